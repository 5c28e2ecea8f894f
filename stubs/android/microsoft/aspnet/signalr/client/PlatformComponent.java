// Stand-in for the old ASP.NET SignalR Java client's PlatformComponent (not served here): the
// stand-in needs none.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
}
