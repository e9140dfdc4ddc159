/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves: a small client of the stand-in IM hub (stub.server.ReaderChatRoutes) that the reader's
 * chat (cnkimoble.message.SignalRService) talks to. The connection starts at <url>/signalr/connect,
 * a hub method goes as JSON by POST to .../invoke and its future holds the hub's answer, and the
 * messages the hub keeps for this connection are fetched by polling .../poll and handed to the
 * handlers registered with on(...) and received(...).
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {
    /** How long the poller waits between two asks for this connection's messages. */
    private static final long POLL_MILLIS = 300;

    private final String mUrl;
    private final Logger mLogger;
    private final Map<String, HubProxy> mProxies = new HashMap<String, HubProxy>();
    private MessageReceivedHandler mReceived;
    private volatile String mConnectionId;
    private Thread mPoller;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        mUrl = useDefaultUrl ? url + "/signalr" : url;
        mLogger = logger;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        synchronized (mProxies) {
            mProxies.put(hubName.toLowerCase(), proxy);
        }
        return proxy;
    }

    /** Asks the hub for a connection, then polls for its messages until stop() or the connection is lost. */
    public SignalRFuture<Void> start(ClientTransport transport) {
        JsonObject body = new JsonObject();
        body.addProperty("transport", transport.getName());
        try {
            mConnectionId = post("connect", body).get("connectionId").getAsString();
        } catch (IOException | RuntimeException e) {
            log("no connection to " + mUrl + ": " + e, LogLevel.Critical);
            return SignalRFuture.failed(e);
        }
        log("connected to " + mUrl + " as " + mConnectionId, LogLevel.Information);
        final String connectionId = mConnectionId;
        mPoller = new Thread("signalr-poll") {
            @Override
            public void run() {
                poll(connectionId);
            }
        };
        mPoller.setDaemon(true);
        mPoller.start();
        return SignalRFuture.done(null);
    }

    public void received(MessageReceivedHandler handler) {
        mReceived = handler;
    }

    public void stop() {
        String connectionId = mConnectionId;
        mConnectionId = null;
        mReceived = null;
        if (mPoller != null) {
            mPoller.interrupt();
        }
        if (connectionId != null) {
            try {
                JsonObject body = new JsonObject();
                body.addProperty("connectionId", connectionId);
                post("disconnect", body);
            } catch (IOException e) {
                log("disconnect: " + e, LogLevel.Information);
            }
        }
    }

    /** This connection's id at the hub, or null when it is not connected. */
    String getConnectionId() {
        return mConnectionId;
    }

    private void poll(String connectionId) {
        JsonObject body = new JsonObject();
        body.addProperty("connectionId", connectionId);
        while (connectionId.equals(mConnectionId)) {
            try {
                JsonArray messages = post("poll", body).getAsJsonArray("messages");
                for (JsonElement message : messages) {
                    dispatch(message.getAsJsonObject());
                }
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                if (connectionId.equals(mConnectionId)) {
                    log("connection lost: " + e, LogLevel.Critical);
                    mConnectionId = null;
                }
                return;
            }
        }
    }

    /** Hands one message ({"H": hub, "M": method, "A": arguments}) to the handlers. */
    private void dispatch(JsonObject message) {
        MessageReceivedHandler received = mReceived;
        try {
            if (received != null) {
                received.onMessageReceived(message);
            }
            HubProxy proxy;
            synchronized (mProxies) {
                proxy = mProxies.get(message.get("H").getAsString().toLowerCase());
            }
            if (proxy != null) {
                proxy.dispatch(message.get("M").getAsString(), message.getAsJsonArray("A"));
            }
        } catch (RuntimeException e) {
            log("message " + message + ": " + e, LogLevel.Critical);
        }
    }

    /** Posts a JSON body to the hub's action and reads its JSON answer; any status but 200 fails. */
    JsonObject post(String action, JsonObject body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(mUrl + "/" + action).openConnection();
        try {
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setConnectTimeout(10000);
            http.setReadTimeout(30000);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = http.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = http.getResponseCode();
            InputStream in = status == HttpURLConnection.HTTP_OK ? http.getInputStream() : http.getErrorStream();
            String text = in == null ? "" : read(in);
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(action + ": " + status + " " + text);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } finally {
            http.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void log(String message, LogLevel level) {
        if (mLogger != null) {
            mLogger.log(message, level);
        }
    }
}
