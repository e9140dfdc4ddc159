/*
 * Adds the current access token from PxbServiceFactory as the Authorization header of each
 * outgoing OkHttp request. The one exception is a request whose User-Agent is exactly "auth",
 * which is sent as it is.
 */
package com.dormenex.pxb.component;

import android.support.annotation.NonNull;

import com.dormenex.pxb.lib.util.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 这里添加一个登录状态的拦截器，
 */
public class AccessTokenInterceptor implements Interceptor {
    @NonNull
    private Request newRequestWithAccessToken(@NonNull Request request, String accessToken) {
        // A missing token becomes an empty string, so the header is still set, with an empty
        // value.
        if (accessToken == null) {
            accessToken = "";
        }
        return request.newBuilder()
                .header("Authorization", accessToken)
                .build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String tag = request.header("User-Agent");
        String accessToken = PxbServiceFactory.getAccessToken();
        if (!Utils.isEmpty(tag) && tag.equals("auth")) {
            // User-Agent为auth的请求不添加accessToken，直接执行。
            return chain.proceed(request.newBuilder()
                    .build());
        }
        // header() replaces any Authorization value the request already carried.
        return chain.proceed(newRequestWithAccessToken(request, accessToken));
    }
}
