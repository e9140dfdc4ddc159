/*
 * Runs two requests for ElsCourseInfoView through ElsCourseInfoModel: loading a course's details,
 * and checking whether the user may load the course. Each request shows progress first, and the
 * model reports back through a Failed or Success method here. Both Failed methods handle errors
 * the same way in the view. Since both requests share one progress indicator, the first callback
 * to arrive hides it even if the other request is still pending.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.model.ElsCourseInfoModel;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;

/**
 * @ClassName: ElsCourseInfoPresenter
 * @Description: 课程信息 Presenter
 */
public class ElsCourseInfoPresenter extends BaseMVPPresenter<ElsCourseInfoView, ElsCourseInfoModel> {

    public ElsCourseInfoPresenter(ElsCourseInfoView view) {
        attachView(view);
    }

    @Override
    protected ElsCourseInfoModel initModel() {
        return new ElsCourseInfoModel(this);
    }

    public void loadData(String courseId) {
        mView.showProgress();
        mModel.getCourseDetailsById(courseId);
    }

    public void getCourseInfoFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getCourseInfoSuccess(ElsCourseInfo courseInfo) {
        mView.hideProgress();
        mView.showCourseInfo(courseInfo);
    }

    /**
     * isForce is passed to the model unchanged; its effect on the check is decided by the model.
     */
    public void loadCourse(boolean isForce, String courseId) {
        mView.showProgress();
        mModel.checkUserCanLoadCourse(isForce, courseId);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    /**
     * The verification result goes to the view's checkUserCanLoadCourse, which decides what to do
     * next.
     */
    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification courseVerification) {
        mView.hideProgress();
        mView.checkUserCanLoadCourse(courseVerification);
    }
}
