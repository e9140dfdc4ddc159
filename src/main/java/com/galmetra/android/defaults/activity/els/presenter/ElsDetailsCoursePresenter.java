/*
 * Runs six course-detail actions for ElsDetailsCourseView through ElsDetailsCourseModel: getting
 * play data for a SCO, loading the user's study record, toggling the collection, applying for the
 * course, sharing it, and removing it from the selected list. Each action shows progress, calls
 * the model, and waits for a matching Failed or Success method here. Each callback hides progress
 * before it passes the result on. All Failed methods show the error the same way. All actions
 * share one progress indicator, so whichever callback arrives first hides it, even while another
 * request is still running.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.model.ElsDetailsCourseModel;
import com.galmetra.android.defaults.activity.els.view.ElsDetailsCourseView;

/**
 * @ClassName: ElsDetailsCoursePresenter
 * @Description: 课程详情 Presenter
 */
public class ElsDetailsCoursePresenter extends BaseMVPPresenter<ElsDetailsCourseView, ElsDetailsCourseModel> {

    public ElsDetailsCoursePresenter(ElsDetailsCourseView view) {
        attachView(view);
    }

    @Override
    protected ElsDetailsCourseModel initModel() {
        return new ElsDetailsCourseModel(this);
    }

    /**
     * The model answers with getElsPlayerResultFailed or getElsPlayerResultSuccess. On success the
     * view's playSco starts playback.
     */
    public void loadCoursePlayData(String courseId, String scoId) {
        mView.showProgress();
        mModel.getElsScoPlayerResult(courseId, scoId);
    }

    public void getElsPlayerResultFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getElsPlayerResultSuccess(ElsPlayerResult elsPlayerResult) {
        mView.hideProgress();
        mView.playSco(elsPlayerResult);
    }

    /**
     * loadData here calls the model's selectCourse, and its answer comes back as an
     * OpenPhoneCourseStudyRecord through the selectCourse callbacks.
     */
    public void loadData(String courseId) {
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    public void selectCourseFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void selectCourseSuccess(OpenPhoneCourseStudyRecord courseStudyRecord) {
        mView.hideProgress();
        mView.showOpenPhoneCourseStudyRecord(courseStudyRecord);
    }

    /**
     * currentRating is passed to the model unchanged. The model decides whether to collect or
     * cancel, and the view gets the Boolean result.
     */
    public void collectionOrCancelCourse(String courseId, String currentRating) {
        mView.showProgress();
        mModel.collectionOrCancelCourse(courseId, currentRating);
    }

    public void collectionOrCancelCourseFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void collectionOrCancelCourseSuccess(Boolean result) {
        mView.hideProgress();
        mView.collectionOrCancelCourse(result);
    }

    public void applyCourse(String courseId) {
        mView.showProgress();
        mModel.applyCourse(courseId);
    }

    public void applyCourseFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    /**
     * The success callback carries no data. The view's showApplyCourse is called only to report
     * that the apply request finished.
     */
    public void applyCourseSuccess() {
        mView.hideProgress();
        mView.showApplyCourse();
    }

    public void shareCourseToWb(String courseId, String userId) {
        mView.showProgress();
        mModel.shareCourseToWb(courseId, userId);
    }

    public void shareCourseToWbFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void shareCourseToWbSuccess(Boolean result) {
        mView.hideProgress();
        mView.shareCourseToWb(result);
    }

    /**
     * The model method called is removeSelectedCourse. The boolean it returns reaches the view
     * through showremoveSelectedCourse.
     */
    public void removeCourse(String courseId) {
        mView.showProgress();
        mModel.removeSelectedCourse(courseId);
    }

    public void removeSelectedCourseFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void removeSelectedCourseSuccess(boolean operationType) {
        mView.hideProgress();
        mView.showremoveSelectedCourse(operationType);
    }
}
