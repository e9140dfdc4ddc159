/*
 * Drives the my-classes screen with two requests: loading the class list and cancelling a sign-up.
 * Both forward to mModel, and each has a callback that forwards to the view; errors go to
 * showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.MyClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.model.MyClassModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.MyClassView;

import java.util.List;

/**
 * 我的班级Presenter
 *
 */
public class MyClassPresenter extends BaseMVPPresenter<MyClassView, MyClassModel> {

    public MyClassPresenter(MyClassView myClassView) {
        attachView(myClassView);
    }

    @Override
    protected MyClassModel initModel() {
        return new MyClassModel(this);
    }

    /**
     * status is passed to the model untouched, alongside the actionType that later returns with
     * the list.
     */
    public void getMyClassList(int actionType, int status, String userId) {
        mModel.getMyClassList(actionType, status, userId);
    }

    public void canalSign(String signupId) {
        mModel.canalSign(signupId);
    }

    /**
     * Carries no data: the view is only told that the cancellation went through.
     */
    public void canalSignSuccess() {
        mView.canalSignSuccess();
    }

    public void getMyClassListSuccess(List<MyClassInfo> myClassInfoList, int actionType) {
        mView.getMyClassListSuccess(myClassInfoList, actionType);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }
}
