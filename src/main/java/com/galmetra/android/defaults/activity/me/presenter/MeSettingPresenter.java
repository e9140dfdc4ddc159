/*
 * Drives the settings screen. Each user action shows the progress bar and hands the work to the
 * MeSettingModel created in the constructor, and the model's callbacks hide the bar and choose
 * what the view shows. The version check ends in one of three outcomes: an update dialog, a
 * no-update dialog or an error message. updateApplication goes straight to the model without
 * showing the progress bar.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.me.model.MeSettingModel;
import com.galmetra.android.defaults.activity.me.view.MeSettingView;

public class MeSettingPresenter extends BasePresenter<MeSettingView> implements IMeSettingPresenter {

    private MeSettingModel mMeSettingModel;

    /**
     * Set in the constructor and by attachView, and cleared by detachView. Every callback and
     * action reads it.
     */
    private MeSettingView mMeSettingView;

    public MeSettingPresenter(MeSettingView view) {
        this.mMeSettingView = view;
        this.mMeSettingModel = new MeSettingModel(this);
    }

    public void clearCache() {
        mMeSettingView.showProgressBar();
        mMeSettingModel.clearCache();
    }

    public void closeGesture() {
        mMeSettingView.showProgressBar();
        mMeSettingModel.closeGesture();
    }

    /**
     * Only hides the progress bar; no message is shown once the gesture lock is off.
     */
    public void closeGestureSuccess() {
        mMeSettingView.hideProgressBar();
    }

    /** 获取最新版应用信息 */
    public void getLatestVersionInfo(final String currentVersionName) {
        mMeSettingView.showProgressBar();
        mMeSettingModel.getLatestVersionInfo(currentVersionName);
    }

    /** 更新当前应用的版本 */
    public void updateApplication(Activity context, String serverVersionName, String clientVersionName, boolean isForceUpdate) {
        mMeSettingModel.updateApplication(context, serverVersionName, clientVersionName, isForceUpdate);
    }

    @Override
    public void clearCacheSuccess() {
        mMeSettingView.hideProgressBar();
        mMeSettingView.showClearCacheSuccessMessage();
    }

    /**
     * The bar is hidden in both cases. For example, hasUpdate true shows the dialog for
     * appVersion, and false shows the no-update dialog.
     */
    @Override
    public void getLatestVersionInfoSuccess(boolean hasUpdate, AppVersion appVersion) {
        mMeSettingView.hideProgressBar();
        if (hasUpdate){
            mMeSettingView.showVersionInfoDialog(appVersion);
        }else {
            mMeSettingView.showNoUpdateDialog();
        }
    }

    @Override
    public void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo) {
        mMeSettingView.hideProgressBar();
        mMeSettingView.showErrorMessage(appErrorInfo);
    }



    /**
     * Clears only the view. The model and any request it holds are left running.
     */
    @Override
    public void detachView() {
        mMeSettingView = null;
    }

    @Override
    public void attachView(MeSettingView view) {
        this.mMeSettingView = view;
    }
}
