// Stand-in for the old ASP.NET SignalR Java client's LogLevel (not served here).
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
