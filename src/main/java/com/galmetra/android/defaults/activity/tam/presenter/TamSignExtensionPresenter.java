/*
 * Extends the sign-in period of an activity: extensionSign shows progress and passes the activity
 * id and time limit to the model, and the success or failure method hides progress, then returns
 * to sign management or shows the error.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamSignExtensionModel;
import com.galmetra.android.defaults.activity.tam.view.TamSignExtensionView;

/**
 * tam延长签到的Presenter.
 */
public class TamSignExtensionPresenter extends BaseMVPPresenter<TamSignExtensionView, TamSignExtensionModel> {

    public TamSignExtensionPresenter(TamSignExtensionView tamSignExtensionView) {
        attachView(tamSignExtensionView);
    }

    @Override
    protected TamSignExtensionModel initModel() {
        return new TamSignExtensionModel(this);
    }

    /**
     * 延长签到
     */
    public void extensionSign(String activityId, int signTimeLimit) {
        mView.showProgress();
        // signTimeLimit is passed through as given; no range check happens here.
        mModel.extensionSign(activityId, signTimeLimit);
    }

    /**
     * 延长签到成功
     */
    public void extensionSignSuccess() {
        mView.hideProgress();
        mView.backToSignManage();
    }

    /**
     * 延长签到失败
     */
    public void extensionSignFaied(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
