// Stand-in for the old ASP.NET SignalR Java client's AndroidPlatformComponent (not served here).
package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

public class AndroidPlatformComponent implements PlatformComponent {
}
