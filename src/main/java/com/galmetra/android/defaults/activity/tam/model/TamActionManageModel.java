/*
 * Resolves the current user's display details for the action-management screen and hands them to
 * the presenter synchronously, with no network request. It reads the user cached on
 * MainApplication first and falls back to the last logged-in user kept by LoginLocalDataSource.
 * When neither exists, it reports an AppErrorInfo built from a string resource.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.presenter.TamActionManagePresenter;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;

public class TamActionManageModel {
    private TamActionManagePresenter mManagePresenter;

    public TamActionManageModel(TamActionManagePresenter managePresenter){
        mManagePresenter=managePresenter;
    }

    /**
     * Exactly one presenter callback fires per call. On the fallback path the success callback
     * runs before the user is cached with setUserInfo, so anything the presenter reads from
     * MainApplication inside that callback still sees no user.
     */
    public void getUserInfo(){
        UserInfo userInfo=MainApplication.getUserInfo();
        if(userInfo==null){
            UserInfo defaultUserInfo=LoginLocalDataSource.getLastLoginUser();
            if(defaultUserInfo==null){
                AppErrorInfo errorInfo=new AppErrorInfo();
                errorInfo.setCause(ResourcesUtils.getString(R.string.uc_get_user_info_failed));
                mManagePresenter.getUserInfoFailed(errorInfo);
            }else{
                mManagePresenter.getUserInfoSuccess(defaultUserInfo.getUserName(),defaultUserInfo.getFaceUrl(),defaultUserInfo.getOrganizeName());
                // Caching the fallback user means later calls take the first branch and skip the
                // local lookup.
                MainApplication.setUserInfo(defaultUserInfo);
            }
        }else{
            mManagePresenter.getUserInfoSuccess(userInfo.getUserName(),userInfo.getFaceUrl(),userInfo.getOrganizeName());
        }
    }
}
