/*
 * Stand-in for the ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * serves. The reader's chat (cnkimoble.message.SignalRService) talks to an IM server that is not
 * rebuilt here, so this plain stand-in makes no connection: a hub connection never starts, and
 * every call it would send fails, which the chat code reports as "not connected".
 */
package microsoft.aspnet.signalr.client;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A finished call: it holds either a result or the error that ended it. */
public class SignalRFuture<V> implements Future<V> {
    private final V mResult;
    private final Throwable mError;

    private SignalRFuture(V result, Throwable error) {
        mResult = result;
        mError = error;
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
