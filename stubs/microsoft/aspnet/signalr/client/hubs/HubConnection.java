/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves. The reader's chat (cnkimoble.message.SignalRService) talks to an IM server that is not
 * rebuilt here, so this plain stand-in makes no connection: a hub connection never starts, and
 * every call it would send fails, which the chat code reports as "not connected".
 */
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {
    private final String mUrl;
    private final Logger mLogger;
    private MessageReceivedHandler mReceived;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        mUrl = url;
        mLogger = logger;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public HubProxy createHubProxy(String hubName) {
        return new HubProxy(this, hubName);
    }

    /** The chat server is not part of this build: the start fails. */
    public SignalRFuture<Void> start(ClientTransport transport) {
        if (mLogger != null) {
            mLogger.log("no chat server for " + mUrl, LogLevel.Information);
        }
        return SignalRFuture.failed(new java.io.IOException("no chat server for " + mUrl));
    }

    public void received(MessageReceivedHandler handler) {
        mReceived = handler;
    }

    public void stop() {
        mReceived = null;
    }
}
