/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves. The reader's chat (cnkimoble.message.SignalRService) talks to an IM server that is not
 * rebuilt here, so this plain stand-in makes no connection: a hub connection never starts, and
 * every call it would send fails, which the chat code reports as "not connected".
 */
package microsoft.aspnet.signalr.client.hubs;

import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, Object> mSubscriptions = new HashMap<String, Object>();

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return invoke(Void.class, method, args);
    }

    /** Fails unless the connection is up; this stand-in never connects. */
    public <E> SignalRFuture<E> invoke(Class<E> resultClass, String method, Object... args) {
        return SignalRFuture.failed(new IllegalStateException(
                "hub " + mHubName + ": not connected, cannot invoke " + method));
    }

    public <E1, E2> void on(String event, SubscriptionHandler2<E1, E2> handler, Class<E1> c1, Class<E2> c2) {
        mSubscriptions.put(event.toLowerCase(), handler);
    }

    public <E1, E2, E3, E4> void on(String event, SubscriptionHandler4<E1, E2, E3, E4> handler, Class<E1> c1,
                                    Class<E2> c2, Class<E3> c3, Class<E4> c4) {
        mSubscriptions.put(event.toLowerCase(), handler);
    }
}
