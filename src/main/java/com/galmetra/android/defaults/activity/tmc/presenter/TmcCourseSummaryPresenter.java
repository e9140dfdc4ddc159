/*
 * Handles selecting a time micro course on the summary screen and fetching its multitask course.
 * Each request calls the model, which is built with this presenter and answers through a Success
 * or Failed callback here. Both success paths hide progress and navigate to the next page only
 * when a course object came back, and both failure paths show the error.
 */
package com.galmetra.android.defaults.activity.tmc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.model.TmcCourseSummaryModel;
import com.galmetra.android.defaults.activity.tmc.view.TmcCourseSummaryView;

public class TmcCourseSummaryPresenter extends BaseMVPPresenter<TmcCourseSummaryView, TmcCourseSummaryModel> {

    public TmcCourseSummaryPresenter(TmcCourseSummaryView view) {
        super.attachView(view);
    }

    @Override
    protected TmcCourseSummaryModel initModel() {
        return new TmcCourseSummaryModel(this);
    }

    /**
     * 加载数据
     */
    public void loadData(String courseId){
        // loadData issues the same selectCourse request as selectAndGetCourse, so
        // selectAndGetCourseSuccess or selectAndGetCourseFailed answers both.
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    /**
     * 选择课程
     */
    public void selectAndGetCourse(String courseId){
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    public void selectAndGetCourseSuccess(TimeMicroCourse timeMicroCourse){
        mView.hideProgress();
        // A null result still hides progress but leaves the user on this screen with no error
        // message.
        if (timeMicroCourse !=null){
            mView.navigationToNextPage(timeMicroCourse);
        }
    }

    public void selectAndGetCourseFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void getMultitaskCourse(String courseId){
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }

    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse){
        mView.hideProgress();
        if (timeMicroCourse !=null){
            mView.navigationToNextPage(timeMicroCourse);
        }
    }

    public void getMultitaskCourseFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
