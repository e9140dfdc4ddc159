/*
 * Fetches a time micro course by id for the learning screen and sends the result to one of three
 * presenter callbacks, storing the subscription in the inherited mSubscription. A service error
 * goes to getMultitaskCourseError with an AppErrorInfo. A missing course, or one whose item list
 * ListUtil rejects, goes to getMultitaskCourseFailed with no arguments.
 */
package com.galmetra.android.defaults.activity.tmc.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcMainLearningPresenter;

import rx.Subscriber;

public class TmcMainLearningModel extends BaseMVPModel {

    private TmcMainLearningPresenter mTmcMainLearningPresenter;

    public TmcMainLearningModel(TmcMainLearningPresenter tmcMainLearningPresenter) {
        this.mTmcMainLearningPresenter = tmcMainLearningPresenter;
    }

    public void getMultitaskCourse(String courseId) {
        mSubscription = ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTmcMainLearningPresenter.getMultitaskCourseError(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        // Success needs both a non-null course and a non-empty item list, so a
                        // course with zero items is handled the same way as no course, and
                        // getMultitaskCourseSuccess only sees courses that have items.
                        if (timeMicroCourse != null && ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
                            mTmcMainLearningPresenter.getMultitaskCourseSuccess(timeMicroCourse);
                        } else {
                            mTmcMainLearningPresenter.getMultitaskCourseFailed();
                        }
                    }
                });
    }

}
