/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves. The reader's chat (cnkimoble.message.SignalRService) talks to an IM server that is not
 * rebuilt here, so this plain stand-in makes no connection: a hub connection never starts, and
 * every call it would send fails, which the chat code reports as "not connected".
 */
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler4<E1, E2, E3, E4> {
    void run(E1 p1, E2 p2, E3 p3, E4 p4);
}
