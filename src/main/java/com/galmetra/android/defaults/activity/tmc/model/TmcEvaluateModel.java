/*
 * Sends a user's helpful or not-helpful vote on a course and reads back the user's current vote
 * and counts, reporting to the presenter given at construction. evaluateCourse posts the
 * UserPraiseRecord. On success it raises the matching count by one on that same object before
 * handing it back. getUserIsEvaluated loads the record for a course id and treats a null record as
 * a failure.
 */
package com.galmetra.android.defaults.activity.tmc.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcEvaluatePresenter;

import rx.Subscriber;
import rx.Subscription;

public class TmcEvaluateModel extends BaseMVPModel {

    private Subscription mEvaluateSubscription;
    private TmcEvaluatePresenter mTmcEvaluatePresenter;

    public TmcEvaluateModel(TmcEvaluatePresenter tmcEvaluatePresenter) {
        this.mTmcEvaluatePresenter = tmcEvaluatePresenter;
    }

    /**
     * The record is final because onNext changes its counts after the request succeeds. The
     * caller's object is updated in place.
     */
    public void evaluateCourse(final UserPraiseRecord userPraiseRecord) {
        mEvaluateSubscription = ServiceManager.getService(TmcService.class).courseEvaluate(userPraiseRecord)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                    mTmcEvaluatePresenter.evaluateCourseFailed(appErrorInfo);
                }

                @Override
                public void onNext(Void aVoid) {
                    //自增一下
                    if ("USEFUL".equals(userPraiseRecord.getStatus())) {
                        //有帮助
                        userPraiseRecord.setPraiseCount(userPraiseRecord.getPraiseCount() + 1);
                    } else {
                        //无帮助
                        userPraiseRecord.setUnPraiseCount(userPraiseRecord.getUnPraiseCount() + 1);
                    }
                    // The instance passed in is handed back, now carrying the incremented count.
                    mTmcEvaluatePresenter.evaluateCourseSuccess(userPraiseRecord);
                }
            });
    }

    /**
     * Looks up the user's current vote status and the praise counts for the course.
     */
    public void getUserIsEvaluated(String courseId) {
        ServiceManager.getService(TmcService.class).findPraiseCountAndPraiseStatus(courseId)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Subscriber<UserPraiseRecord>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                    mTmcEvaluatePresenter.getUserIsEvaluatedFailed(appErrorInfo);
                }

                @Override
                public void onNext(UserPraiseRecord userPraiseRecord) {
                    // Apart from a service error, a null record is the only failure case, and the
                    // presenter then gets the tmc_course_evaluate_get_data_failed message.
                    if (userPraiseRecord != null) {
                        mTmcEvaluatePresenter.getUserIsEvaluatedSuccess(userPraiseRecord);
                    } else {
                        // 没有成功和失败之分，只有获取状态失败
                        AppErrorInfo appErrorInfo = new AppErrorInfo();
                        appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_course_evaluate_get_data_failed));
                        mTmcEvaluatePresenter.getUserIsEvaluatedFailed(appErrorInfo);
                    }
                }
            });
    }

}
