/*
 * Loads the current valid sign-in for an activity and routes each outcome to a TamActivitySignView
 * page. loadData shows progress and queries the model; the result comes back through
 * getEmptySignInfo, getPhotographSignInfo or getCurrentValidSignInfoFailed, each of which hides
 * progress first. directSign submits a sign-in through the model, and signSuccess or one of the
 * two signFailed overloads closes it. goTransfer only hands the sign info to the view for
 * navigation.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.model.TamActivitySignModel;
import com.galmetra.android.defaults.activity.tam.view.TamActivitySignView;

/**
 * TAM发布签到Presenter.
 */
public class TamActivitySignPresenter extends BaseMVPPresenter<TamActivitySignView, TamActivitySignModel> {

    public TamActivitySignPresenter(TamActivitySignView signView) {
        attachView(signView);
    }

    @Override
    protected TamActivitySignModel initModel() {
        return new TamActivitySignModel(this);
    }

    /**
     * 作用：获取当前有效的签到信息
     *
     * @param activityId
     */
    public void loadData(String activityId) {
        mView.showProgress();
        mModel.getCurrentValidSignInfo(activityId);
    }

    /**
     * 获取当前有效的签到信息失败
     */
    public void getCurrentValidSignInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.getCurrentValidSignInfoFailed(errorInfo);
    }

    /**
     * 作用：无签到数据
     */
    public void getEmptySignInfo() {
        mView.hideProgress();
        mView.showEmptySignInfoPage();
    }

    /**
     * 作用：图片签到数据
     */
    public void getPhotographSignInfo(LaunchSignInfo launchSignInfo) {
        mView.hideProgress();
        mView.showPhotographSignInfoPage(launchSignInfo);
    }

    /**
     * 作用：跳转lbs签到
     *
     * @param launchSignInfo
     */
    public void goTransfer(LaunchSignInfo launchSignInfo) {
        // Does not touch progress; it only forwards the info to the view.
        mView.gotoTransfer(launchSignInfo);
    }

    /**
     * 发起签到
     *
     * @param launchSignInfo
     */
    public void directSign(LaunchSignInfo launchSignInfo) {
        // No progress is shown here, though signSuccess and both signFailed overloads call
        // hideProgress.
        mModel.directSign(launchSignInfo);
    }

    /**
     * 签到成功
     */
    public void signSuccess(UserSignInfo userSignInfo, LaunchSignInfo launchSignInfo) {
        mView.hideProgress();
        mView.showSignSuccessPage(userSignInfo, launchSignInfo);
    }

    /**
     * 发起图片签到失败
     *
     * @param userSignInfo
     */
    public void signFailed(AppErrorInfo appError, UserSignInfo userSignInfo) {
        // This overload, taking a UserSignInfo, routes the error and that info to showApplySign;
        // the single-argument overload below only shows the error message.
        mView.hideProgress();
        mView.showApplySign(appError, userSignInfo);
    }

    /**
     * 发起高级签到失败
     *
     * @param signPhotoFailedTip
     */
    public void signFailed(AppErrorInfo signPhotoFailedTip) {
        mView.hideProgress();
        mView.showErrorMessage(signPhotoFailedTip);
    }
}
