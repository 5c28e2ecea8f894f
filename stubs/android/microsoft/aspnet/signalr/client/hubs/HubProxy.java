// Stand-in for the old ASP.NET SignalR Java client's HubProxy (not served here): the client methods
// subscribed on one hub.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Method names match without regard to case. */
public class HubProxy {

    private interface Subscription {
        void invoke(Gson gson, JsonElement argument);
    }

    private final Map<String, List<Subscription>> mSubscriptions = new ConcurrentHashMap<>();

    HubProxy() {
    }

    public <E> void on(String eventName, SubscriptionHandler1<E> handler, Class<E> parameter1) {
        mSubscriptions.computeIfAbsent(eventName.toLowerCase(Locale.US), name -> new CopyOnWriteArrayList<>())
                .add((gson, argument) -> handler.run(gson.fromJson(argument, parameter1)));
    }

    /** Runs each subscription of the method with the first argument, if there is one. */
    void invoke(Gson gson, String method, JsonElement argument) {
        List<Subscription> subscriptions = mSubscriptions.get(method.toLowerCase(Locale.US));
        if (subscriptions == null) return;
        for (Subscription subscription : subscriptions) {
            subscription.invoke(gson, argument);
        }
    }
}
