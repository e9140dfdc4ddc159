/*
 * Marks an item of an activity as important: markImportant shows progress and passes the activity
 * and text ids to the model, and the two result methods hide progress, the failure one also
 * showing the error.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamActionReviewManageModel;
import com.galmetra.android.defaults.activity.tam.view.TamPrimaryMVPView;

/**
 * tam互动管理的presenter.
 */
public class TamActionReviewManagePresenter extends BaseMVPPresenter<TamPrimaryMVPView, TamActionReviewManageModel> {

    public TamActionReviewManagePresenter(TamPrimaryMVPView tamPrimaryMVPView) {
        attachView(tamPrimaryMVPView);
    }

    @Override
    protected TamActionReviewManageModel initModel() {
        // The model receives this presenter as its back reference, which is how it can reach
        // markImportantFailed and markImportantSuccess.
        return new TamActionReviewManageModel(this);
    }

    /**
     * 标记为重要
     *
     * @param activityId
     * @param textId
     */
    public void markImportant(String activityId, String textId) {
        mView.showProgress();
        mModel.markImportant(activityId, textId);
    }

    /**
     * 标记为重要失败
     *
     * @param appErrorInfo
     */
    public void markImportantFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 标记为重要成功
     */
    public void markImportantSuccess() {
        // Success only hides progress; no other view update follows.
        mView.hideProgress();
    }

}
