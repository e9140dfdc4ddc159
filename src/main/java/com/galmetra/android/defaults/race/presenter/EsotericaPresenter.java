/*
 * Drives a screen that loads category data for a parent id and search type, and that opens a
 * micro-course. Each request shows the progress indicator and forwards its arguments to the model.
 * The matching success or failure method hides the indicator and hands the result or error to the
 * view. A loaded course leads to one of two screens, chosen by TmcUtil.isCompleteAllCourse.
 * toTmcCourseSummary goes straight to the view without loading anything.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.model.EsotericaModel;
import com.galmetra.android.defaults.race.view.EsotericaView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.util.TmcUtil;

/**
 * 竞赛宝典.<br>
 *
 */
public class EsotericaPresenter extends BaseMVPPresenter<EsotericaView, EsotericaModel> {

    /* (non-Javadoc)
     * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected EsotericaModel initModel() {
        return new EsotericaModel(this);
    }

    public EsotericaPresenter(EsotericaView view) {
        attachView(view);
    }
    
    /** 获取宝典信息.<br>
     */
    public void getEsoterica(String parentId, String searchType) {
        mView.showProgress();
        mModel.getEsotericaData(parentId, searchType);
    }
    
    public void getEsotericaSuccess(ExerciseCategory result){
        mView.hideProgress();
        mView.showEsoterica(result);
    }
    
    public void getEsotericaFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /** 获取微课课程.<br>
     */
    public void getMultitaskCourse(String courseId) {
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }
    
    public void getMultitaskCourseSuccess(TimeMicroCourse course){
        mView.hideProgress();
        // When TmcUtil.isCompleteAllCourse returns true, the view opens the action review screen.
        // Otherwise it opens the multitask and details screen, so each loaded course triggers
        // exactly one navigation.
        if(TmcUtil.isCompleteAllCourse(course)){
            mView.navigationToTmcActionReviewActivity(course);
        } else {
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(course);
        }
    }
    
    /**
     * No request is made, so the progress indicator is neither shown nor hidden.
     */
    public void toTmcCourseSummary(String courseId){
        mView.toTmcCourseSummary(courseId);
    }
    
    public void getMultitaskCourseError(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}
