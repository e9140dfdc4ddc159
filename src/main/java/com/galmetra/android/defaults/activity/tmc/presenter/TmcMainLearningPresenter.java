/*
 * Loads a multitask course for the main learning screen and routes the user by how far they have
 * progressed. When TmcUtil.isCompleteAllCourse is true, the user goes to the action-review page;
 * otherwise they go to the multitask-and-details page. The model answers through one success
 * callback and two failure callbacks.
 */
package com.galmetra.android.defaults.activity.tmc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.model.TmcMainLearningModel;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.defaults.activity.tmc.view.TmcMainLearningView;

public class TmcMainLearningPresenter extends BaseMVPPresenter<TmcMainLearningView, TmcMainLearningModel> {

    public TmcMainLearningPresenter(TmcMainLearningView view) {
        super.attachView(view);
    }

    @Override
    protected TmcMainLearningModel initModel() {
        return new TmcMainLearningModel(this);
    }

    /**
     * 加载数据
     */
    public void loadData(String courseMultitaskId){
        mView.showProgress();
        mModel.getMultitaskCourse(courseMultitaskId);
    }

    /**
     * 加载完成，跳转
     */
    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse){
        mView.hideProgress();
        if(TmcUtil.isCompleteAllCourse(timeMicroCourse)){
            mView.navigationToTmcActionReviewActivity(timeMicroCourse);
        }else{
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
        }
    }

    /**
     * 加载失败
     */
    public void getMultitaskCourseError(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * Unlike getMultitaskCourseError, this callback receives no error from the model. It builds
     * its own AppErrorInfo with a fixed code and message, so the view shows the error the same way
     * as any other failure.
     */
    public void getMultitaskCourseFailed(){
        mView.hideProgress();
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setErrorCode("error data");
        appErrorInfo.setCause("数据不正确");
        mView.showErrorMessage(appErrorInfo);
    }
}
