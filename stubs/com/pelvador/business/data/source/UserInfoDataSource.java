/*
 * Stand-in for the Pelvador live SDK's user source (com.pelvador.business, which no registry
 * serves): the sign-in callback that the app implements.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.UserInfo;

public interface UserInfoDataSource {

    interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int code, String msg);
    }
}
