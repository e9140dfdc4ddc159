/*
 * Connects the user detail screen to MeDetailInfoModel: view requests go to the model built by
 * initModel, and the model's callbacks become view updates. Uploading user info shows a progress
 * indicator, and both the success and the failure callback hide it. A successful head image upload
 * first shows the server URL, then asks the model to store the returned userFace, chaining two
 * model steps.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.me.model.MeDetailInfoModel;
import com.galmetra.android.defaults.activity.me.view.MeDetailInfoView;

public class MeDetailInfoPresenter extends BaseMVPPresenter<MeDetailInfoView, MeDetailInfoModel> implements IMeDetailInfoPresenter {

    public MeDetailInfoPresenter(MeDetailInfoView view) {
        super();
        attachView(view);
    }

    public void getUserInfo() {
        mModel.getUserInfo();
    }

    /**
     * Shows progress before the model starts, so upLoadUserInfoSuccess or upLoadUserInfoFailed
     * must follow to hide it.
     */
    public void upLoadUserInfo(UserInfo userInfo) {
        mView.showProgress();
        mModel.upLoadUserInfo(userInfo);
    }

    public void upLoadUserInfoSuccess() {
        mView.hideProgress();
        mView.returnBackAfterModify();
    }

    public void upLoadUserInfoFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }


    public void getHeadImgServerPath(String localHeadImgUrl) {
        mModel.getHeadImgServerUrl(localHeadImgUrl);
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        mView.showInfo(userInfo);
    }

    @Override
    public void getUserInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void getHeadImgServerPathSuccess(String serverHeadImgUrl, String userFace) {
        mView.updateHeadImgInfo(serverHeadImgUrl);
        mModel.updateUserFace(userFace);
    }

    @Override
    public void getHeadImgServerPathFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void isFirstImprovePersonalData() {
        mModel.isFirstImprovePersonalData();
    }

    /**
     * Gives the model this presenter as its callback target.
     */
    @Override
    protected MeDetailInfoModel initModel() {
        return new MeDetailInfoModel(this);
    }
}
