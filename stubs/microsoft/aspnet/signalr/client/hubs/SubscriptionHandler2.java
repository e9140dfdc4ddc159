/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves: a small client of the stand-in IM hub (stub.server.ReaderChatRoutes) that the reader's
 * chat (cnkimoble.message.SignalRService) talks to. The connection starts at <url>/signalr/connect,
 * a hub method goes as JSON by POST to .../invoke and its future holds the hub's answer, and the
 * messages the hub keeps for this connection are fetched by polling .../poll and handed to the
 * handlers registered with on(...) and received(...).
 */
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler2<E1, E2> {
    void run(E1 p1, E2 p2);
}
