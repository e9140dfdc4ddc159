/*
 * Backs a contact detail screen. It loads a user's profile with statistics from UcService and,
 * through RyService, checks, sets and lifts a gag that an owner places on a target user. Each
 * operation writes its own Subscription field, with the profile load using the inherited
 * mSubscription, so the requests run independently and detachModel cancels whichever are still
 * active. Gag and ungag share one pair of presenter callbacks and differ only in the boolean
 * passed on success.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.ry.api.RyService;
import com.galmetra.android.defaults.activity.tam.presenter.TamContactInfoDetailPresenter;
import com.galmetra.android.defaults.activity.uc.api.UcService;

import rx.Subscriber;
import rx.Subscription;
import rx.Observer;

public class TamContactInfoDetailModel extends BaseMVPModel {
    private TamContactInfoDetailPresenter mTamContactInfoDetailPresenter;
    /**
     * There is one handle per RyService operation, so starting one request never drops the
     * cancellation handle of another.
     */
    private Subscription mGagSubscription;
    private Subscription mCancelGagSubscription;
    private Subscription mGagStatusSubscription;

    public TamContactInfoDetailModel(TamContactInfoDetailPresenter tamContactInfoDetailPresenter) {
        mTamContactInfoDetailPresenter = tamContactInfoDetailPresenter;
    }

    /**
     * Lifts the gag that ownerId placed on goUserId. On success it passes false to
     * doGagOrCancelSuccess, where gagUser passes true. Failure goes to the same
     * doGagOrCancelFailed that gagUser uses. A repeat call replaces mCancelGagSubscription.
     */
    public void cancelGagUser(String ownerId, final String goUserId) {
        mCancelGagSubscription = ServiceManager.getService(RyService.class).unGagUser(ownerId, goUserId)
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamContactInfoDetailPresenter.doGagOrCancelFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mTamContactInfoDetailPresenter.doGagOrCancelSuccess(false);
                    }
                });
    }

    @Override
    protected void detachModel() {
        // The profile, gag-status, gag and ungag requests are cancelled when the model detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mGagStatusSubscription != null && !mGagStatusSubscription.isUnsubscribed()) {
            mGagStatusSubscription.unsubscribe();
        }
        if (mGagSubscription != null && !mGagSubscription.isUnsubscribed()) {
            mGagSubscription.unsubscribe();
        }
        if (mCancelGagSubscription != null && !mCancelGagSubscription.isUnsubscribed()) {
            mCancelGagSubscription.unsubscribe();
        }
    }

    /**
     * Gags goUserId for ownerId and always sends the fixed value "43200" as the third argument. On
     * success it passes true, so the presenter can tell this result from cancelGagUser. Repeated
     * calls replace mGagSubscription.
     */
    public void gagUser(String ownerId, final String goUserId) {
        mGagSubscription = ServiceManager.getService(RyService.class).gagUser(ownerId, goUserId, "43200")
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamContactInfoDetailPresenter.doGagOrCancelFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mTamContactInfoDetailPresenter.doGagOrCancelSuccess(true);
                    }
                });
    }

    /**
     * Asks whether ownerId has gagged goUserId and forwards the emitted Boolean unchanged to
     * loadUserShieldStatusSuccess. Errors go to loadUserShieldStatusFailed, separate from the gag
     * and ungag callbacks.
     */
    public void getIsUserGaged(String ownerId, String goUserId) {
        mGagStatusSubscription = ServiceManager.getService(RyService.class)
                .isUserBeGaged(ownerId, goUserId)
                .compose(RxJavaUtil.<Boolean>applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamContactInfoDetailPresenter.loadUserShieldStatusFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Boolean isBeGaged) {
                        mTamContactInfoDetailPresenter.loadUserShieldStatusSuccess(isBeGaged);
                    }
                });
    }

    /**
     * Loads the profile with statistics for userId into the inherited mSubscription. A new call
     * replaces it, so only the latest load is cancelled on detach.
     */
    public void getUserWithStatisticsByUserId(String userId) {
        mSubscription = ServiceManager.getService(UcService.class).getUserWithStatistics(userId)
                .compose(RxJavaUtil.<UserInfo>applySchedulers())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure reaches the presenter as an AppErrorInfo produced by
                        // ThrowableUtil.
                        mTamContactInfoDetailPresenter.getUserWithStatisticsByUserIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mTamContactInfoDetailPresenter.getUserWithStatisticsByUserIdSuccess(userInfo);
                    }
                });
    }

}
