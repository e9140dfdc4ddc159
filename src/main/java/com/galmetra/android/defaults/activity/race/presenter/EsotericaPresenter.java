/*
 * Drives two separate loads for one view: category data for a category id and exam id pair, and a
 * time micro course for a page id. Each load shows the progress indicator, then delegates to the
 * model; the matching success or error method hides it and forwards the result. For the course,
 * the success path opens one of two screens depending on whether TmcUtil reports that every course
 * is complete. toTmcCourseSummary only forwards to the view and never touches the model or the
 * indicator.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.model.EsotericaModel;
import com.galmetra.android.defaults.activity.race.view.EsotericaView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;

/**
 * 奥秘模块
 *
 */
public class EsotericaPresenter extends BaseMVPPresenter<EsotericaView, EsotericaModel> {
    public EsotericaPresenter(EsotericaView view) {
        this.attachView(view);
    }

    /**
     * 获取奥秘数据
     */
    public void getEsoterica(String cateogryId, String examId) {
        mView.showProgress();
        mModel.getEsotericaData(cateogryId, examId);
    }

    public void getEsotericaSuccess(ExerciseCategory category) {
        mView.hideProgress();
        mView.showEsoterica(category);
    }

    public void getEsotericaFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }


    @Override
    protected EsotericaModel initModel() {
        return new EsotericaModel(this);
    }

    /**
     * No indicator is shown here, because nothing is loaded; the activity id goes straight to the
     * view.
     */
    public void toTmcCourseSummary(String activityId) {
        mView.toTmcCourseSummary(activityId);
    }

    public void getMultitaskCourse(String pageId){
        mView.showProgress();
        mModel.getMultitaskCourse(pageId);
    }
    public void getMultitaskCourseSuccess(TimeMicroCourse course){
        mView.hideProgress();
        // When isCompleteAllCourse is true the action review screen opens, otherwise the multitask
        // and details screen; in both cases the indicator is already hidden.
        if (TmcUtil.isCompleteAllCourse(course)) {
            mView.navigationToTmcActionReviewActivity(course);
        } else {
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(course);
        }
    }
    public void getMultitaskCourseError(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
