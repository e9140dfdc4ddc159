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
}
