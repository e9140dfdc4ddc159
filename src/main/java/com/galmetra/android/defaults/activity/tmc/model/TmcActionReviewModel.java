/*
 * Fetches the user's available score, removes a selected micro course and unlocks a course item
 * through TmcService, and reports each outcome to the presenter given to the constructor. Each
 * method subscribes to a service call composed with RxJavaUtil.applySchedulers(). onError turns
 * the throwable into an AppErrorInfo through ThrowableUtil. onNext checks the payload and builds
 * an AppErrorInfo from a string resource when it is null, false, empty or an explicit FAILURE. No
 * subscription is kept, and detachModel does nothing.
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
import com.galmetra.android.defaults.activity.tmc.presenter.TmcActionReviewPresenter;
import com.galmetra.android.mc.character.StringUtils;

import rx.Subscriber;

public class TmcActionReviewModel extends BaseMVPModel {

    /**
     * Receives every success and failure callback. It is set once in the constructor and never
     * replaced.
     */
    private TmcActionReviewPresenter mTmcActionReviewPresenter;

    public TmcActionReviewModel(TmcActionReviewPresenter tmcActionReviewPresenter) {
        this.mTmcActionReviewPresenter = tmcActionReviewPresenter;
    }

    /**
     * Loads the current integral. A non-null Double goes to getUserAvailableScoreSuccess, and a
     * null value is reported as a failure with the tmc_unlock_get_availabe_score_null message, so
     * the success callback never gets a null score.
     */
    public void getUserAvailableScore() {
        ServiceManager.getService(TmcService.class).loadUserCurrentIntegral()
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Subscriber<Double>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                    mTmcActionReviewPresenter.getUserAvailableScoreFailed(appErrorInfo);
                }

                @Override
                public void onNext(Double userAvailableScore) {
                    if (userAvailableScore != null) {
                        mTmcActionReviewPresenter.getUserAvailableScoreSuccess(userAvailableScore);
                    } else {
                        AppErrorInfo appErrorInfo = new AppErrorInfo();
                        appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_unlock_get_availabe_score_null));
                        mTmcActionReviewPresenter.getUserAvailableScoreFailed(appErrorInfo);
                    }
                }
            });
    }

    /**
     * Asks the service to drop the course with this id from the user's selection.
     */
    public void removeSelectMicroCourse(String courseId) {
        ServiceManager.getService(TmcService.class).removeSelectedCourse(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                mTmcActionReviewPresenter.removeSelectMicroCourseFailed(appErrorInfo);
            }

            @Override
            public void onNext(Boolean removeSelectedCourseResult) {
                // Boolean.TRUE is the only success. Null and false both become a failure with the
                // tmc_delete_course_failed message, and the null check keeps unboxing from
                // throwing.
                if (removeSelectedCourseResult != null && removeSelectedCourseResult) {
                    mTmcActionReviewPresenter.removeSelectMicroCourseSuccess();
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_delete_course_failed));
                    mTmcActionReviewPresenter.removeSelectMicroCourseFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * Spends unLockIntegral to unlock itemId of courseId. The service answers with a string that
     * is matched against the UnlockResult constant names.
     */
    public void unlockCourseItem(String courseId,Double unLockIntegral, String itemId) {
        ServiceManager.getService(TmcService.class).unlockCourseItem(courseId, unLockIntegral, itemId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mTmcActionReviewPresenter.unlockCourseItemFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String unlockCourseItemResult) {
                        // A null or empty answer is reported with tmc_unlock_failed, which is a
                        // different resource from the tmc_unlock_failure used for an explicit
                        // FAILURE answer.
                        if (StringUtils.isNotEmpty(unlockCourseItemResult)) {
                            // Comparison uses name() with equals, so the server text must match a
                            // constant exactly, including case.
                            if (UnlockResult.SUCCESS.name().equals(unlockCourseItemResult)) {
                                //解锁成功
                                mTmcActionReviewPresenter.unlockCourseItemSuccess(ResourcesUtils.getString(R.string.tmc_unlock_success));
                            } else if (UnlockResult.FAILURE.name().equals(unlockCourseItemResult)) {
                                //解锁失败
                                AppErrorInfo appErrorInfo = new AppErrorInfo();
                                appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_unlock_failure));
                                mTmcActionReviewPresenter.unlockCourseItemFailed(appErrorInfo);
                            } else if (UnlockResult.NO_NEED.name().equals(unlockCourseItemResult)) {
                                //无需解锁
                                mTmcActionReviewPresenter.unlockCourseItemSuccess(ResourcesUtils.getString(R.string.tmc_unlock_no_need));
                            }
                        } else {
                            //解锁失败
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.tmc_unlock_failed));
                            mTmcActionReviewPresenter.unlockCourseItemFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * Nothing is stored by this model, so there is nothing to release here.
     */
    @Override
    protected void detachModel() {

    }

    /**
     * Only name() of each constant is used, to compare with the server's string, so renaming a
     * constant changes which answers are recognised.
     */
    private enum UnlockResult {
        /*** 解锁成功*/
        SUCCESS,
        /*** 解锁失败*/
        FAILURE,
        /*** 已解锁  未解锁需解锁的内容*/
        NO_NEED
    }
}
