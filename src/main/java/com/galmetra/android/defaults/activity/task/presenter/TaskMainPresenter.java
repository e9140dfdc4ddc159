/*
 * Connects TaskMainView to TaskMainModel for loading a micro course. getMultitaskCourseInfo shows
 * progress and asks the model, which later calls exactly one of the three result methods. Each
 * result method hides progress before anything else. On success, the view opens the action review
 * screen when TmcUtil reports every course completed, and otherwise opens the multitask details
 * screen. Errors and bad data both end in showErrorMessage.
 */
package com.galmetra.android.defaults.activity.task.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.task.model.TaskMainModel;
import com.galmetra.android.defaults.activity.task.view.TaskMainView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;

public class TaskMainPresenter extends BaseMVPPresenter<TaskMainView, TaskMainModel> {

    public TaskMainPresenter(TaskMainView view) {
        attachView(view);
    }

    @Override
    protected TaskMainModel initModel() {
        return new TaskMainModel(this);
    }

    public void getMultitaskCourseError(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getMultitaskCourseInfo(String courseId) {
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }

    public void getMultitaskCourseSuccess(TimeMicroCourse course) {
        mView.hideProgress();
        if (TmcUtil.isCompleteAllCourse(course)) {
            mView.navigationToTmcActionReviewActivity(course);
        } else {
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(course);
        }
    }

    /**
     * Builds its own error info, because bad data arrives without a Throwable to convert.
     */
    public void getMultitaskCourseFailed() {
        mView.hideProgress();
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("error data");
        errorInfo.setCause("数据不正确");
        mView.showErrorMessage(errorInfo);
    }
}
