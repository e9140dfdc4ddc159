/*
 * Checks whether the user has already rated a course and lets them submit a rating.
 * getUserIsEvaluated and evaluateCourse show progress and call the model, which answers through
 * the Success and Failed callbacks here. Once a record arrives, the view switches between a
 * statistics layout for an existing rating and an operate layout for entering one.
 */
package com.galmetra.android.defaults.activity.tmc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.activity.tmc.model.TmcEvaluateModel;
import com.galmetra.android.defaults.activity.tmc.view.TmcEvaluateView;
import com.galmetra.android.mc.character.StringUtils;

public class TmcEvaluatePresenter extends BaseMVPPresenter<TmcEvaluateView, TmcEvaluateModel> {

    public TmcEvaluatePresenter(TmcEvaluateView view) {
        super.attachView(view);
    }

    @Override
    protected TmcEvaluateModel initModel() {
        return new TmcEvaluateModel(this);
    }

    /**
     * 获取用户是否评价过课程
     */
    public void getUserIsEvaluated(String courseId){
        mView.showProgress();
        mModel.getUserIsEvaluated(courseId);
    }

    /**
     * 获取用是否评价过课程成功
     */
    public void getUserIsEvaluatedSuccess(UserPraiseRecord userPraiseRecord){
        mView.hideProgress();
        // A status for which isNotEmpty is true means a rating exists, so statistics are shown;
        // any other status leads to the operate layout. The record must be non-null here because
        // getStatus is called on it directly.
        if (StringUtils.isNotEmpty(userPraiseRecord.getStatus())){
            mView.showStatisticsLayout();
            mView.setStatisticsInfo(userPraiseRecord);
        }else{
            mView.showOperateLayout();
            mView.setOperateInfo(userPraiseRecord);
        }
    }

    /**
     * 获取用是否评价过课程失败
     */
    public void getUserIsEvaluatedFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 评价课程
     */
    public void evaluateCourse(UserPraiseRecord userPraiseRecord){
        mView.showProgress();
        mModel.evaluateCourse(userPraiseRecord);
    }

    /**
     * 评价课程成功
     */
    public void evaluateCourseSuccess(UserPraiseRecord userPraiseRecord){
        mView.hideProgress();
        // After a submission the statistics layout is filled straight from the returned record,
        // with no second getUserIsEvaluated request.
        mView.showStatisticsLayout();
        mView.setStatisticsInfo(userPraiseRecord);
    }

    /**
     * 评价课程失败
     */
    public void evaluateCourseFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
