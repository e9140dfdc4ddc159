/*
 * Loads a time micro course by id, and selects a course for the user and then reloads it, passing
 * each result to the presenter. selectCourse chains two service calls with flatMap: the selection
 * request runs first, then findTmCourseByCourseId fetches the course, so the presenter gets the
 * course in one callback. The fetch subscription is kept in mGetTaskSubscription and cancelled in
 * detachModel. The selection subscription goes into the inherited mSubscription.
 */
package com.galmetra.android.defaults.activity.tmc.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcCourseSummaryPresenter;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class TmcCourseSummaryModel extends BaseMVPModel {

    /**
     * Kept so detachModel can cancel a pending course fetch. Each call to getMultitaskCourse
     * overwrites it, so only the latest fetch is cancelled there.
     */
    private Subscription mGetTaskSubscription;

    private TmcCourseSummaryPresenter mTmcCourseSummaryPresenter;

    public TmcCourseSummaryModel(TmcCourseSummaryPresenter tmcCourseSummaryPresenter) {
        this.mTmcCourseSummaryPresenter = tmcCourseSummaryPresenter;
    }

    @Override
    protected void detachModel() {
        // The base class runs first. Then the fetch is unsubscribed if it exists and is still
        // active, so a request still in flight does not call the presenter after detach.
        super.detachModel();
        if (mGetTaskSubscription != null && !mGetTaskSubscription.isUnsubscribed()) {
            mGetTaskSubscription.unsubscribe();
        }
    }

    public void getMultitaskCourse(String courseId) {
        mGetTaskSubscription = ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTmcCourseSummaryPresenter.getMultitaskCourseFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        mTmcCourseSummaryPresenter.getMultitaskCourseSuccess(timeMicroCourse);
                    }
                });
    }

    /**
     * The selection window starts now and ends three calendar months later, and both bounds are
     * sent as epoch milliseconds. For example, a start of 31 January gives an end of 30 April,
     * because Calendar clamps to the last day of the month.
     */
    public void selectCourse(final String microCourseId) {
        Date startDate = new Date();

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(startDate);
        rightNow.add(Calendar.MONTH, 3);

        Date latestEndDate = rightNow.getTime();

        mSubscription = ServiceManager.getService(TmcService.class).selectMicroCourse(microCourseId, startDate.getTime(), latestEndDate.getTime())
                .flatMap(new Func1<Void, Observable<TimeMicroCourse>>() {
                    @Override
                    public Observable<TimeMicroCourse> call(Void selectMicroCourseResult) {
                        return ServiceManager.getService(TmcService.class).findTmCourseByCourseId(microCourseId);
                    }
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTmcCourseSummaryPresenter.selectAndGetCourseFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        mTmcCourseSummaryPresenter.selectAndGetCourseSuccess(timeMicroCourse);
                    }
                });
    }

}
