package com.galmetra.android.defaults.activity.app.core.engine.ctrl;

import com.galmetra.android.defaults.activity.app.core.engine.util.AppendCommonParamUtil;

import java.io.IOException;

import okhttp3.K;
import okhttp3.T;
import okhttp3.Z;

public class RewritingRequestInterceptor implements K {
    @Override
    public Z intercept(a_2 chain) throws IOException {
        T tt = chain.request();

        // Every request proceeds with the common parameters appended; the original request is
        // never sent.
        tt = AppendCommonParamUtil.getFullRequest(tt);

        Z response = chain.a(tt);
        return response;
    }

}
