/*
 * Launches a sign-in for an activity and reports back to a TamLaunchSignView. launchSign shows
 * progress and forwards the sign type, target position tip and location flag to the model. Three
 * outcomes each hide progress first: success returns to the chat with the activity id and sign
 * type, failed shows a dialog with a tip string, and error shows an AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamLaunchSignModel;
import com.galmetra.android.defaults.activity.tam.view.TamLaunchSignView;

/**
 * Tam发布签到Presenter.
 */
public class TamLaunchSignPresenter extends BasePresenter<TamLaunchSignView>
        implements ITamLaunchSignPresenter {

    private TamLaunchSignView mLaunchSignView;
    private TamLaunchSignModel mLaunchSignModel;

    public TamLaunchSignPresenter(TamLaunchSignView launchSignView) {
        mLaunchSignView = launchSignView;
        mLaunchSignModel = new TamLaunchSignModel(this);
    }

    @Override
    public void attachView(TamLaunchSignView launchSignView) {
        mLaunchSignView = launchSignView;
    }

    @Override
    public void detachView() {
        mLaunchSignView = null;
    }

    /**
     * 发送签到
     *
     * @param activityId
     * @param signType
     * @param targetPosTip
     * @param actSignLocationTip
     */
    public void launchSign(String activityId, int signType, int targetPosTip, boolean actSignLocationTip) {
        mLaunchSignView.showProgress();
        mLaunchSignModel.launchSign(activityId, signType, targetPosTip, actSignLocationTip);
    }

    @Override
    public void launchSignSuccess(String activityId, int signType) {
        mLaunchSignView.hideProgress();
        mLaunchSignView.backToTamChat(activityId, signType);
    }

    @Override
    public void launchSignFailed(String failedTip) {
        mLaunchSignView.hideProgress();
        mLaunchSignView.showFailedTipDialog(failedTip);
    }

    @Override
    public void launchSignError(AppErrorInfo errorInfo) {
        mLaunchSignView.hideProgress();
        mLaunchSignView.showErrorMessage(errorInfo);
    }
}
