// Stand-in for the old ASP.NET SignalR Java client's http.Request (not served here): the headers of
// an outgoing request.
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
