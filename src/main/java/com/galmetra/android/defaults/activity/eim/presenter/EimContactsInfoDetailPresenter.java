/*
 * Loads one contact's user info and shows it. loadData shows progress and asks the model for the
 * user, and the model answers with loadDataSuccess or loadDataFailed, both of which hide progress.
 * On success the user is shown first and then passed to the view's updateUserInfoToLocal.
 * saveUserInfoToLocalContacts writes to the local contacts store.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.eim.model.EimContactsInfoDetailModel;
import com.galmetra.android.defaults.activity.eim.view.EimContactsInfoDetailView;
import com.galmetra.android.defaults.activity.uc.repository.ContactsLocalDataSource;

public class EimContactsInfoDetailPresenter extends BaseMVPPresenter<EimContactsInfoDetailView, EimContactsInfoDetailModel> {

    public EimContactsInfoDetailPresenter(EimContactsInfoDetailView view) {
        attachView(view);
    }

    @Override
    protected EimContactsInfoDetailModel initModel() {
        return new EimContactsInfoDetailModel(this);
    }

    public void loadData(String userId) {
        mView.showProgress();
        mModel.getUserInfo(userId);
    }

    public void loadDataSuccess(UserInfo userInfo) {
        mView.hideProgress();
        mView.showUserInfo(userInfo);
        mView.updateUserInfoToLocal(userInfo);
    }

    public void loadDataFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);

    }

    public void saveUserInfoToLocalContacts(UserInfo userInfo) {
        // Stores only the face URL, keyed by the user's id. userInfo must be non-null.
        ContactsLocalDataSource.updateFaceUrl(userInfo.getUserId(), userInfo.getFaceUrl());
    }
}
