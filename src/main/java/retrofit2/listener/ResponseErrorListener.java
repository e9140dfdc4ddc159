/*
 * Callback for errors raised while a request runs, given a Context for the handling. EMPTY is a
 * shared implementation that ignores every error.
 */
package retrofit2.listener;

import android.content.Context;

/**
 * ================================================
 * 网络请求错误的处理监听
 * ================================================
 */
public interface ResponseErrorListener {
    /**
     * 处理请求中出现的错误
     * @param context
     * @param t {@link Throwable}
     */
    void handleResponseError(Context context, Throwable t);

    ResponseErrorListener EMPTY = new ResponseErrorListener() {
        @Override
        public void handleResponseError(Context context, Throwable t) {

        }
    };
}
