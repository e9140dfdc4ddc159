/*
 * Stand-in for the Umeng push SDK (com.umeng.message, which no registry serves): push is a
 * service that is not rebuilt; nothing arrives from a server, and these are the plain types
 * through which the app handles a message that is handed to it.
 * What a tap on a push notification does; the app overrides the custom action.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /** Runs the tap: a custom action goes to dealWithCustomAction. */
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }
}
