/*
 * Passes each outgoing request through AppendCommonParamUtil.getFullRequest, sends the rewritten
 * request on down the chain, and returns its response untouched.
 */
package com.galmetra.android.defaults.activity.app.core.engine.ctrl;

import com.galmetra.android.defaults.activity.app.core.engine.util.AppendCommonParamUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RewritingRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request tt = chain.request();

        tt = AppendCommonParamUtil.getFullRequest(tt);

        return chain.proceed(tt);
    }

}
