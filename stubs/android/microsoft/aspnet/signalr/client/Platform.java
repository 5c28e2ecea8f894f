// Stand-in for the old ASP.NET SignalR Java client's Platform (not served here): keeps the loaded
// component.
package microsoft.aspnet.signalr.client;

public final class Platform {

    private static PlatformComponent sComponent;

    private Platform() {
    }

    public static void loadPlatformComponent(PlatformComponent component) {
        sComponent = component;
    }
}
