/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves. The reader's chat (cnkimoble.message.SignalRService) talks to an IM server that is not
 * rebuilt here, so this plain stand-in makes no connection: a hub connection never starts, and
 * every call it would send fails, which the chat code reports as "not connected".
 */
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {
    String getName();
}
