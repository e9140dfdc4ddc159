/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves: a small client of the stand-in IM hub (stub.server.ReaderChatRoutes) that the reader's
 * chat (cnkimoble.message.SignalRService) talks to. The connection starts at <url>/signalr/connect,
 * a hub method goes as JSON by POST to .../invoke and its future holds the hub's answer, and the
 * messages the hub keeps for this connection are fetched by polling .../poll and handed to the
 * handlers registered with on(...) and received(...).
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private static final Gson GSON = new Gson();

    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, Subscription> mSubscriptions = new HashMap<String, Subscription>();

    /** A handler registered with on(...) and the types of its arguments. */
    private static class Subscription {
        final Object handler;
        final Class<?>[] types;

        Subscription(Object handler, Class<?>... types) {
            this.handler = handler;
            this.types = types;
        }
    }

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return invoke(Void.class, method, args);
    }

    /** Sends the hub method with its arguments and waits for the hub's answer (its result, or the error it names). */
    public <E> SignalRFuture<E> invoke(Class<E> resultClass, String method, Object... args) {
        String connectionId = mConnection.getConnectionId();
        if (connectionId == null) {
            return SignalRFuture.failed(new IllegalStateException(
                    "hub " + mHubName + ": not connected, cannot invoke " + method));
        }
        JsonObject body = new JsonObject();
        body.addProperty("connectionId", connectionId);
        body.addProperty("hub", mHubName);
        body.addProperty("method", method);
        body.add("args", GSON.toJsonTree(args));
        try {
            JsonObject answer = mConnection.post("invoke", body);
            if (answer.has("error")) {
                return SignalRFuture.failed(new IllegalStateException(
                        "hub " + mHubName + ", " + method + ": " + answer.get("error").getAsString()));
            }
            return SignalRFuture.done(GSON.fromJson(answer.get("result"), resultClass));
        } catch (IOException | RuntimeException e) {
            return SignalRFuture.failed(e);
        }
    }

    public <E1, E2> void on(String event, SubscriptionHandler2<E1, E2> handler, Class<E1> c1, Class<E2> c2) {
        subscribe(event, new Subscription(handler, c1, c2));
    }

    public <E1, E2, E3, E4> void on(String event, SubscriptionHandler4<E1, E2, E3, E4> handler, Class<E1> c1,
                                    Class<E2> c2, Class<E3> c3, Class<E4> c4) {
        subscribe(event, new Subscription(handler, c1, c2, c3, c4));
    }

    private void subscribe(String event, Subscription subscription) {
        synchronized (mSubscriptions) {
            mSubscriptions.put(event.toLowerCase(), subscription);
        }
    }

    /** Calls the handler registered for a method the hub sent, its arguments read as the handler's types. */
    @SuppressWarnings("unchecked")
    void dispatch(String method, JsonArray args) {
        Subscription subscription;
        synchronized (mSubscriptions) {
            subscription = mSubscriptions.get(method.toLowerCase());
        }
        if (subscription == null) {
            return;
        }
        Object[] values = new Object[subscription.types.length];
        for (int i = 0; i < values.length; i++) {
            JsonElement arg = i < args.size() ? args.get(i) : null;
            values[i] = arg == null ? null : GSON.fromJson(arg, subscription.types[i]);
        }
        if (subscription.handler instanceof SubscriptionHandler2) {
            ((SubscriptionHandler2<Object, Object>) subscription.handler).run(values[0], values[1]);
        } else {
            ((SubscriptionHandler4<Object, Object, Object, Object>) subscription.handler)
                    .run(values[0], values[1], values[2], values[3]);
        }
    }
}
