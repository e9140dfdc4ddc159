/*
 * Stand-in for the Pelvador live SDK's entry (com.pelvador.business, the live service's client,
 * which no registry serves). Its sign-in goes to the maker's live service, which is not rebuilt:
 * every login is refused, through the callback, on the main thread.
 */
package com.pelvador.business;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.data.source.UserInfoDataSource;

public final class PelvadorSDK {

    public static final int ERROR_NO_SERVICE = -1;

    private static final PelvadorSDK INSTANCE = new PelvadorSDK();

    private PelvadorSDK() {
    }

    public static PelvadorSDK getInstance() {
        return INSTANCE;
    }

    public void login(String accountId, String password, final UserInfoDataSource.UserInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NO_SERVICE, "the Pelvador live service is not available");
            }
        });
    }
}
