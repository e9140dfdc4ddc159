/*
 * Stand-in for Facebook's Stetho debug bridge (com.facebook.stetho:stetho), which the registry
 * refuses here. It opens the app to desktop developer tools, which don't exist here: starting it
 * does nothing. Written from its callers.
 */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
