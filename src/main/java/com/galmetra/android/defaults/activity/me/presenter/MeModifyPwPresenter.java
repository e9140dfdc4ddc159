/*
 * Sends a password change from the view to MeModifyPwModel and routes the result back: success
 * makes the view return with the new password, and failure shows the error. The presenter keeps
 * its own view and model fields, and attachView and detachView only set or clear that view field.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.me.model.MeModifyPwModel;
import com.galmetra.android.defaults.activity.me.view.MeModifyPwView;

public class MeModifyPwPresenter extends BasePresenter<MeModifyPwView> implements IMeModifyPwPresenter {

    /**
     * Every callback reads this field, and it stays null from detachView until attachView runs.
     */
    private MeModifyPwView  mMeModifyPwView;
    private MeModifyPwModel mMeModifyPwModel;

    public MeModifyPwPresenter(MeModifyPwView view) {
        mMeModifyPwView = view;
        mMeModifyPwModel = new MeModifyPwModel(this);
    }

    /**
     * 提交服务器最新密码
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     */
    public void updatePwToServer(String oldPassword, String newPassword, String confirmPassword) {
        // All three passwords go to the model as given, and no check is done here.
        mMeModifyPwModel.updatePwToServer(oldPassword, newPassword, confirmPassword);
    }

    @Override
    public void modifyPassWordSuccess() {
        mMeModifyPwView.backWithNewPsw();
    }

    @Override
    public void modifyPassWordFailed(AppErrorInfo appErrorInfo) {
        mMeModifyPwView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void detachView() {
        mMeModifyPwView = null;
    }

    @Override
    public void attachView(MeModifyPwView view) {
        this.mMeModifyPwView = view;
    }
}
