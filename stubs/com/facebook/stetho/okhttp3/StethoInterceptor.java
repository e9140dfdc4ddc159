/*
 * Stand-in for Facebook's Stetho OkHttp interceptor (com.facebook.stetho:stetho-okhttp3), which
 * the registry refuses here: with no developer tools to report to, it passes each request on
 * unchanged. Written from its callers.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
