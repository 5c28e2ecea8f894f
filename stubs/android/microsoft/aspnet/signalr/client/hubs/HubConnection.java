// Stand-in for the old ASP.NET SignalR Java client's HubConnection (not served here): long-polls
// the backend replacement's hub.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

/**
 * The protocol spoken with the hub (the backend replacement serves the other side):
 * <ul>
 * <li>The hub URL is the one given (ServerHosts.chat(), ".../signalr"); with useDefaultUrl,
 * "/signalr" is appended when the URL does not end with it.</li>
 * <li>start() picks a connection id (a random UUID) and, on a background thread, loops
 * {@code GET {url}/poll?{query}&connectionId={id}} (long poll), each request carrying the headers
 * that Credentials.prepareRequest put on its Request (e.g. Authorization).</li>
 * <li>The server answers within about 25 s with HTTP 200 and a JSON array, possibly empty, of
 * {@code {"hub":"ChatHub","method":"addMessage","args":[<json>]}} items. Each item goes to the
 * subscriptions of that hub's proxy (hub and method names match without regard to case) for that
 * method, with args[0] deserialized by a plain {@code new Gson()} into the subscription's
 * class.</li>
 * <li>State: Disconnected, then Connecting on start(), Connected when the first poll is answered
 * with 200 (stateChanged runs before that answer's items are dispatched), and Disconnected on
 * disconnect() or a failed poll (any other status, or an I/O error), which ends the loop.</li>
 * <li>stateChanged and the subscriptions run on the polling thread (disconnect() reports its
 * change on the caller's thread).</li>
 * </ul>
 */
public class HubConnection {

    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 40_000;

    private final String mUrl;
    private final String mQuery;
    private final Logger mLogger;
    private final Gson mGson = new Gson();
    private final Map<String, HubProxy> mProxies = new ConcurrentHashMap<>();
    private volatile ConnectionState mState = ConnectionState.Disconnected;
    private volatile Credentials mCredentials;
    private volatile StateChangedCallback mStateChangedCallback;
    private volatile Thread mPollThread;
    private volatile HttpURLConnection mPoll;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        if (useDefaultUrl && !url.endsWith("/signalr")) {
            url = (url.endsWith("/") ? url : url + "/") + "signalr";
        }
        mUrl = url;
        mQuery = queryString;
        mLogger = logger;
    }

    public ConnectionState getState() {
        return mState;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void setCredentials(Credentials credentials) {
        mCredentials = credentials;
    }

    public void stateChanged(StateChangedCallback callback) {
        mStateChangedCallback = callback;
    }

    public HubProxy createHubProxy(String hubName) {
        return mProxies.computeIfAbsent(hubName.toLowerCase(Locale.US), name -> new HubProxy());
    }

    /** Does nothing unless Disconnected. */
    public synchronized void start(ClientTransport transport) {
        if (mState != ConnectionState.Disconnected) return;
        String pollUrl = mUrl + "/poll?" + (mQuery == null || mQuery.isEmpty() ? "" : mQuery + "&")
                + "connectionId=" + UUID.randomUUID();
        setState(ConnectionState.Connecting);
        Thread thread = new Thread(() -> poll(pollUrl), "SignalR poll");
        mPollThread = thread;
        thread.start();
    }

    public void disconnect() {
        Thread thread = mPollThread;
        mPollThread = null;
        if (thread != null) thread.interrupt();
        HttpURLConnection poll = mPoll;
        if (poll != null) poll.disconnect();
        setState(ConnectionState.Disconnected);
    }

    private void poll(String pollUrl) {
        Thread self = Thread.currentThread();
        try {
            while (mPollThread == self) {
                JsonArray items = request(pollUrl);
                if (mPollThread != self) break;
                setState(ConnectionState.Connected);
                for (JsonElement item : items) {
                    dispatch(item);
                }
            }
        } catch (IOException | RuntimeException e) {
            if (mPollThread == self) {
                mLogger.log("Poll failed: " + e, LogLevel.Critical);
                mPollThread = null;
                setState(ConnectionState.Disconnected);
            }
        }
    }

    private JsonArray request(String pollUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pollUrl).openConnection();
        mPoll = connection;
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            Credentials credentials = mCredentials;
            if (credentials != null) {
                Request request = new Request();
                credentials.prepareRequest(request);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** An item that cannot be handled is logged and skipped. */
    private void dispatch(JsonElement item) {
        mLogger.log("Received " + item, LogLevel.Verbose);
        try {
            JsonObject call = item.getAsJsonObject();
            HubProxy proxy = mProxies.get(call.get("hub").getAsString().toLowerCase(Locale.US));
            JsonArray args = call.getAsJsonArray("args");
            if (proxy != null) {
                proxy.invoke(mGson, call.get("method").getAsString(),
                        args != null && args.size() > 0 ? args.get(0) : null);
            }
        } catch (RuntimeException e) {
            mLogger.log("Cannot handle " + item + ": " + e, LogLevel.Critical);
        }
    }

    private void setState(ConnectionState state) {
        ConnectionState old;
        synchronized (this) {
            old = mState;
            if (old == state) return;
            mState = state;
        }
        mLogger.log("State " + old + " -> " + state, LogLevel.Information);
        StateChangedCallback callback = mStateChangedCallback;
        if (callback != null) callback.stateChanged(old, state);
    }
}
