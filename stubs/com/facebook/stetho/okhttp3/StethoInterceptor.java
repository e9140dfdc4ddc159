/*
 * Stand-in for Stetho's okhttp3 network interceptor (com.facebook.stetho:stetho-okhttp3), which
 * the registry here does not serve. Stetho shows requests in Chrome's developer tools; with no
 * inspector here the interceptor passes each request on unchanged.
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
