// Stand-in for the old ASP.NET SignalR Java client's Credentials (not served here): adds what it
// needs to each request.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {

    void prepareRequest(Request request);
}
