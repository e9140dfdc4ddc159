/*
 * Callbacks through which the detail-info model returns user info and the server path of an
 * uploaded head image, each with a success and a failure form.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;

public interface IMeDetailInfoPresenter {

    void getUserInfoSuccess(UserInfo userInfo);

    void getUserInfoFailed(AppErrorInfo appErrorInfo);

    void getHeadImgServerPathSuccess(String serverHeadImgUrl, String userFace);

    void getHeadImgServerPathFailed(AppErrorInfo appErrorInfo);
}
