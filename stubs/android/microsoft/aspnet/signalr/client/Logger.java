// Stand-in for the old ASP.NET SignalR Java client's Logger (not served here).
package microsoft.aspnet.signalr.client;

public interface Logger {

    void log(String message, LogLevel level);
}
