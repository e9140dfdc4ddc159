/*
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK's StreamingEnv (no registry serves the
 * streaming SDK, and its engine is not rebuilt): records that the environment was initialised
 * with the application's context. Written for com.elretec.base.CAppContext (issue 4); the
 * streaming part may add what its code calls.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
