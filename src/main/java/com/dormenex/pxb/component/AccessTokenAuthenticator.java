/*
 * Answers an OkHttp authentication challenge by retrying the failed request with a current access
 * token from PxbServiceFactory. Requests sent without an Authorization header, or made when no
 * login name is stored, are not retried. Concurrent failures are serialized so that only one of
 * them refreshes the token, and the others reuse its result.
 */
package com.dormenex.pxb.component;

import android.support.annotation.NonNull;

import com.dormenex.pxb.lib.util.Utils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class AccessTokenAuthenticator implements Authenticator {

    private boolean isRequestWithAccessToken(@NonNull Response response) {
        return response.request().header("Authorization") != null;
    }

    @NonNull
    private Request newRequestWithAccessToken(@NonNull Request request, @NonNull String accessToken) {
        return request.newBuilder()
                .header("Authorization", accessToken)
                .build();
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Read before taking the lock, so that a different value inside the lock shows another
        // thread has already refreshed the token.
        String oldAccessToken = PxbServiceFactory.getAccessToken();
        String openId = PxbServiceFactory.getLoginName();

        // 请求中没有accessToken或者未登录时，不进行token刷新。
        if (!isRequestWithAccessToken(response) || Utils.isEmpty(openId)) {
            // Returning null makes OkHttp stop retrying and hand the failed response back to the
            // caller.
            return null; // Give up, we've already failed to authenticate.
        }

        // Locks on this instance, so callers that share one authenticator refresh one at a time.
        synchronized (this) {

            String newAccessToken = PxbServiceFactory.getAccessToken();
            // accessToken已经被其他请求刷新过，直接用新的accessToken重试。
            if (!oldAccessToken.equals(newAccessToken)) {
                return newRequestWithAccessToken(response.request(), newAccessToken);
            }
            // 上锁刷新token，获取最新accessToken
            newAccessToken = PxbServiceFactory.refreshAccessToken();
            return newRequestWithAccessToken(response.request(), newAccessToken);
        }
    }
}
