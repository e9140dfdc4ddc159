/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves.
 * Push services are not rebuilt: this keeps the app's registration state on the device only
 * (app started, aliases set per type, the device token made at the first registration and kept in
 * the app's preferences, the notification click handler and the message service class that the
 * app registers) and answers the alias and registration callbacks from that state.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private boolean started;
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private String pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Registers the device; the callback gets its token (made once, kept on the device). */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = java.util.UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** What a tap on a push notification runs. */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** The service that arriving messages are handed to (their body under "body"). */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass == null ? null : serviceClass.getName();
    }

    public String getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /** Marks the app as started (the SDK counts launches from this). */
    public void onAppStart() {
        started = true;
    }

    /** Binds the alias of the given type to this device; the callback tells whether it was set. */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean ok = alias != null && aliasType != null;
        if (ok) {
            aliases.put(aliasType, alias);
        }
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "alias " + alias + " set for " + aliasType : "alias or type missing");
        }
    }

    /** Removes the alias of the given type if it is the one bound. */
    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean ok = alias != null && alias.equals(aliases.get(aliasType));
        if (ok) {
            aliases.remove(aliasType);
        }
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "alias " + alias + " removed" : "alias " + alias + " not bound");
        }
    }
}
