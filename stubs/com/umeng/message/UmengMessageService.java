/*
 * Stand-in for the Umeng push SDK (com.umeng.message, which no registry serves): push is a
 * service that is not rebuilt; nothing arrives from a server, and these are the plain types
 * through which the app handles a message that is handed to it.
 * The service a message is handed to: the body comes in the intent's "body" extra and goes to
 * onMessage on a worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }
}
