/*
 * OkHttp interceptor that logs one line before passing a request down the chain and one line after
 * the response returns, timing the call between the two.
 */
package com.galmetra.android.defaults.activity.cultivateaide.api;

import com.galmetra.android.defaults.activity.app.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OKHttp log打印：请求的方法和地址，应答的状态码和用时
 */
public class HttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime is monotonic, so the elapsed time is not affected by changes to the wall clock.
        long start = System.nanoTime();
        LogUtil.debug("--> " + request.method() + " " + request.url());
        // If proceed throws, the IOException propagates and no response line is logged.
        Response response = chain.proceed(request);
        // Integer division truncates to whole milliseconds; for example, 2,499,999 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        LogUtil.debug("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
