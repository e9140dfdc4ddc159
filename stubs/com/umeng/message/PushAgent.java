/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves.
 * Push services are not rebuilt: this keeps the app's registration state on the device only
 * (app started, aliases set per type) and answers the alias callbacks from that state.
 */
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<>();
    private boolean started;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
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
