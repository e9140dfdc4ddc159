/*
 * Loads an activity's stage list and publishes the activity, reporting both to a TamDesignView.
 * Each request method shows progress and calls the model, which is built with this presenter; the
 * matching success or failure method hides progress and then shows the stages, returns to the chat
 * with the IM account and material info, or shows the error. The view field is set in the
 * constructor, swapped by attachView and cleared by detachView.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.model.TamDesignModel;
import com.galmetra.android.defaults.activity.tam.view.TamDesignView;

import java.util.List;

/**
 * Tam活动流程管理Presenter.
 */
public class TamDesignPresenter extends BasePresenter<TamDesignView> implements ITamDesignPresenter {

    /**
     * Every method dereferences this without a null check, so calls are expected only while a view
     * is attached.
     */
    private TamDesignView mTamDesignView;
    private TamDesignModel mTamDesignModel;

    public TamDesignPresenter(TamDesignView tamDesignView) {
        mTamDesignView = tamDesignView;
        mTamDesignModel = new TamDesignModel(this);
    }

    @Override
    public void attachView(TamDesignView tamDesignView) {
        mTamDesignView = tamDesignView;
    }

    @Override
    public void detachView() {
        mTamDesignView = null;
    }

    /**
     * 获取流程信息
     *
     * @param activityId
     */
    public void getDesignList(String activityId) {
        mTamDesignView.showProgress();
        mTamDesignModel.getDesignList(activityId);
    }

    @Override
    public void getDesignListFailed(AppErrorInfo appErrorInfo) {
        mTamDesignView.hideProgress();
        mTamDesignView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void getDesignListSuccess(List<ActStage> stageList) {
        mTamDesignView.hideProgress();
        mTamDesignView.showDesignList(stageList);
    }

    /**
     * 发布活动
     */
    public void publishAct(String activityId, MaterialInfo materialInfo) {
        mTamDesignView.showProgress();
        mTamDesignModel.publishAct(activityId, materialInfo);
    }

    @Override
    public void publishActFailed(AppErrorInfo appErrorInfo) {
        mTamDesignView.hideProgress();
        mTamDesignView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void publishActSuccess(String imAccount, MaterialInfo materialInfo) {
        mTamDesignView.hideProgress();
        // On success the view returns to the chat, given the IM account and the material info
        // received here.
        mTamDesignView.backToTamChat(imAccount, materialInfo);
    }

}
