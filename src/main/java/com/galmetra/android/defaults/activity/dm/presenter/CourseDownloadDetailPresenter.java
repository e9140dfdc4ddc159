/*
 * Connects the course download detail view to its model. loadData shows progress and asks the
 * model for the course. The model then calls back one of the two result methods, and each of them
 * hides progress before showing the data or the error.
 */
package com.galmetra.android.defaults.activity.dm.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.dm.model.CourseDownloadDetailModel;
import com.galmetra.android.defaults.activity.dm.view.CourseDownloadDetailView;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseAndScoInfo;

public class CourseDownloadDetailPresenter extends BaseMVPPresenter<CourseDownloadDetailView, CourseDownloadDetailModel>{

    public CourseDownloadDetailPresenter(CourseDownloadDetailView courseDownloadDetailView){
        attachView(courseDownloadDetailView);
    }

    /**
     * Passes this presenter in so the model can report results back to it.
     */
    @Override
    protected CourseDownloadDetailModel initModel(){
        return new CourseDownloadDetailModel(this);
    }

    /**
     * Progress is shown before the model call, because the offline path may call back, and hide
     * it, before that call returns.
     */
    public void loadData(String courseId){
        mView.showProgress();
        mModel.getCourseAndScoInfo(courseId);
    }

    public void getCourseAndScoInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getCourseAndScoInfoSuccess(ElsCourseAndScoInfo elsCourseAndScoInfo) {
        mView.hideProgress();
        mView.showCourseAndScoList(elsCourseAndScoInfo);
    }
}
