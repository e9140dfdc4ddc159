/*
 * Backs the course detail screen with two independent ElsService requests. One loads an
 * ElsCourseInfo by id. The other checks whether the user may load a course and returns an
 * ElsCourseVerification. Each reports to the ElsCourseInfoPresenter given at construction through
 * its own pair of success and failure callbacks, and neither depends on the other having run.
 * Errors reach the presenter as an AppErrorInfo built by ThrowableUtil.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;

import rx.Observer;

public class ElsCourseInfoModel extends BaseMVPModel {

    private ElsCourseInfoPresenter elsCourseInfoPresenter;

    public ElsCourseInfoModel(ElsCourseInfoPresenter elsCourseInfoPresenter) {
        this.elsCourseInfoPresenter = elsCourseInfoPresenter;
    }

    /**
     * App移动端课程详情页面
     */
    public void getCourseDetailsById(String couserId) {
        // The id goes to getCourseByIdForApp unchanged, with no null or empty check made here.
        ServiceManager.getService(ElsService.class).getCourseByIdForApp(couserId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {
                    // Completion is ignored, so a stream that ends without a value leaves the
                    // presenter with neither callback.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseInfoPresenter.getCourseInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseInfoPresenter.getCourseInfoSuccess(elsCourseInfo);
                    }
                });
    }

    /**
     * 检查用户是否可以加载课程
     *
     * @param isGlobalManager 是否是管理员
     * @param courseId        课程id
     */
    public void checkUserCanLoadCourse(boolean isGlobalManager, String courseId) {
        // Both arguments go to the service unchanged, and the caller decides the admin flag.
        ServiceManager.getService(ElsService.class).checkUserCanLoadCourse(isGlobalManager, courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ElsCourseVerification>() {
                    // Completing without a value calls neither of the getcheckUserCanLoadCourse
                    // callbacks.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseInfoPresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // Each emitted verification result is forwarded as is, and the presenter
                        // decides what it means.
                        elsCourseInfoPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                    }
                });
    }


}
