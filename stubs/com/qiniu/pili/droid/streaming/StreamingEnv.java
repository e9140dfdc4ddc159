/*
 * Stand-in for PLDroidMediaStreaming's StreamingEnv (the Qiniu streaming SDK, which no registry
 * serves): the SDK's one-time set-up, which here only keeps the application context.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {

    private static Context context;

    private StreamingEnv() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    static boolean isInitialized() {
        return context != null;
    }
}
