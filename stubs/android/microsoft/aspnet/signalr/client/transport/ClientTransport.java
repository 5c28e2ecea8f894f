// Stand-in for the old ASP.NET SignalR Java client's ClientTransport (not served here): the stand-
// in always long-polls.
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {
}
