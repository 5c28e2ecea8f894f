// Stand-in for the old ASP.NET SignalR Java client's AutomaticTransport (not served here): long
// polling, see HubConnection.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class AutomaticTransport implements ClientTransport {

    public AutomaticTransport(Logger logger) {
    }
}
