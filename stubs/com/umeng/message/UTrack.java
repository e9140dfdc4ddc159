/*
 * Stand-in for the Umeng push SDK's UTrack (com.umeng.message), which no registry serves:
 * the callback type the push calls answer through.
 */
package com.umeng.message;

import android.content.Context;

public class UTrack {

    private static UTrack instance;

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    private final java.util.List<String> clicked = new java.util.ArrayList<>();

    /** Keeps the clicked message's id (app modules: the push service reports each one). */
    public synchronized void trackMsgClick(com.umeng.message.entity.UMessage msg) {
        clicked.add(msg.msg_id);
    }
}
