// Stand-in for the old ASP.NET SignalR Java client's SubscriptionHandler1 (not served here): a hub
// method with one argument.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E> {

    void run(E p1);
}
