/*
 * Drives the action-review screen through three request and response pairs: reading the user's
 * available score, removing a selected micro course and unlocking a course item. Each request
 * method shows a loading indicator and calls the model that initModel builds with this presenter.
 * The model answers through the matching Success or Failed method, and each of those hides the
 * indicator before it updates the view.
 */
package com.galmetra.android.defaults.activity.tmc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tmc.model.TmcActionReviewModel;
import com.galmetra.android.defaults.activity.tmc.view.TmcActionReviewView;

public class TmcActionReviewPresenter extends BaseMVPPresenter<TmcActionReviewView, TmcActionReviewModel> {

    public TmcActionReviewPresenter(TmcActionReviewView view) {
        super.attachView(view);
    }

    public void getUserAvailableScore(){
        // The score lookup uses its own loading indicator rather than showProgress, which the
        // remove and unlock requests share.
        mView.showGetScoreLodingView();
        mModel.getUserAvailableScore();
    }

    public void getUserAvailableScoreSuccess(double availableScore){
        mView.hideGetScoreLodingView();
        // Only the success path enables the unlock OK button; the failure path leaves the button
        // alone.
        mView.setUnlockOkBtnEnable();
        mView.showAvailableScore(availableScore);
    }

    public void getUserAvailableScoreFailed(AppErrorInfo appErrorInfo){
        mView.hideGetScoreLodingView();
        mView.showErrorMessage(appErrorInfo);
    }

    public void removeSelectMicroCourse(String courseId){
        mView.showProgress();
        mModel.removeSelectMicroCourse(courseId);
    }

    public void removeSelectMicroCourseSuccess(){
        mView.hideProgress();
        mView.backToOptionalCourseActivity();
    }

    public void removeSelectMicroCourseFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void unlockCourseItem(String courseId, Double useScore, String useType){
        mView.showProgress();
        mModel.unlockCourseItem(courseId, useScore, useType);
    }

    public void unlockCourseItemSuccess(String combineCourseId){
        mView.hideProgress();
        mView.showUnlockSuccessHints(combineCourseId);
        // The item list is refreshed after the success hint is shown.
        mView.updateList();
    }

    public void unlockCourseItemFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    @Override
    protected TmcActionReviewModel initModel() {
        return new TmcActionReviewModel(this);
    }
}
