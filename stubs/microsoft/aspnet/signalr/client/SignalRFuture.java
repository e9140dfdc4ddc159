/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves: a small client of the stand-in IM hub (stub.server.ReaderChatRoutes) that the reader's
 * chat (cnkimoble.message.SignalRService) talks to. The connection starts at <url>/signalr/connect,
 * a hub method goes as JSON by POST to .../invoke and its future holds the hub's answer, and the
 * messages the hub keeps for this connection are fetched by polling .../poll and handed to the
 * handlers registered with on(...) and received(...).
 */
package microsoft.aspnet.signalr.client;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A finished call (the stand-in waits for the hub's answer): it holds either a result or the error that ended it. */
public class SignalRFuture<V> implements Future<V> {
    private final V mResult;
    private final Throwable mError;

    private SignalRFuture(V result, Throwable error) {
        mResult = result;
        mError = error;
    }

    public static <V> SignalRFuture<V> done(V result) {
        return new SignalRFuture<V>(result, null);
    }

    public static <V> SignalRFuture<V> failed(Throwable error) {
        return new SignalRFuture<V>(null, error);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        if (mError != null) {
            throw new ExecutionException(mError);
        }
        return mResult;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        return get();
    }
}
