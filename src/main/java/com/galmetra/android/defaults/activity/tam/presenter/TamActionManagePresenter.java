/*
 * Fetches the operator's user info and drives a TamActionManageView around that request.
 * getUserInfo shows progress and asks the model, which is built with this presenter;
 * getUserInfoSuccess or getUserInfoFailed then hide progress and show either the name, avatar url
 * and user id or the error. The view field is used by all three methods, replaced by attachView
 * and cleared by detachView.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamActionManageModel;
import com.galmetra.android.defaults.activity.tam.view.TamActionManageView;

/**
 * TAM操作管理Presenter实现类.
 */
public class TamActionManagePresenter extends BasePresenter<TamActionManageView> implements ITamActionManagePresenter {

    /**
     * Held here rather than read from the base class; every method dereferences it without a null
     * check, so calls are expected only while a view is attached.
     */
    private TamActionManageView mReviewManageView;
    private TamActionManageModel mReviewManageModel;

    public TamActionManagePresenter(TamActionManageView reviewManageView) {
        mReviewManageView = reviewManageView;
        mReviewManageModel = new TamActionManageModel(this);
    }

    @Override
    public void attachView(TamActionManageView tamPrimaryView) {
        mReviewManageView = tamPrimaryView;
    }

    @Override
    public void detachView() {
        mReviewManageView = null;
    }

    /**
     * 作用：获取操作者用户信息
     */
    public void getUserInfo() {
        mReviewManageView.showProgress();
        mReviewManageModel.getUserInfo();
    }

    @Override
    public void getUserInfoFailed(AppErrorInfo errorInfo) {
        mReviewManageView.hideProgress();
        mReviewManageView.showErrorMessage(errorInfo);
    }

    @Override
    public void getUserInfoSuccess(String name, String url, String userId) {
        mReviewManageView.hideProgress();
        mReviewManageView.showUserInfo(name, url, userId);
    }

}
