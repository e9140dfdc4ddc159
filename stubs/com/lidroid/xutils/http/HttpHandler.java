/*
 * Stand-in for xUtils 2's HttpHandler (used by the reader, com.drarorel): a request under way,
 * which can be cancelled.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.common.Callback;

public class HttpHandler<T> {
    private final Callback.Cancelable cancelable;

    public HttpHandler(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public void cancel() {
        cancelable.cancel();
    }

    public boolean isCancelled() {
        return cancelable.isCancelled();
    }
}
