/*
 * Drives the sign-in flow for an activity against TamService and reports each step to
 * TamActivitySignPresenter. getCurrentValidSignInfo fetches the active sign record. When that
 * record has pictures enabled, the model asks getTmsActivityPicTransferType which photo path to
 * take; otherwise it calls the presenter's directSign. This class's own directSign posts a sign
 * result built from a LaunchSignInfo. The lookup and the transfer-type query share mSubscription,
 * the sign post has its own field, and detachModel cancels both.
 */
package com.galmetra.android.defaults.activity.tam.model;

import android.util.Log;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamActivitySignPresenter;

import rx.Subscription;
import rx.Observer;

public class TamActivitySignModel extends BaseMVPModel {
    /**
     * Holds only the sign-result post, so that request can be cancelled independently of the
     * lookups kept in mSubscription.
     */
    private Subscription mUserSignInfoSubscription;
    private TamActivitySignPresenter mTamActivitySignPresenter;
    private String sign_id;

    public TamActivitySignModel(TamActivitySignPresenter tamActivitySignPresenter) {
        mTamActivitySignPresenter = tamActivitySignPresenter;
    }

    /**
     * Each reference is null-checked because either request may never have started, and ones that
     * already terminated are skipped through isUnsubscribed.
     */
    @Override
    protected void detachModel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (mUserSignInfoSubscription != null && !mUserSignInfoSubscription.isUnsubscribed()) {
            mUserSignInfoSubscription.unsubscribe();
        }
    }

    /**
     * Builds a UserSignInfo from the launch record's sign id and activity id plus the current user
     * id, then posts it with saveSignResultV2. A second call replaces mUserSignInfoSubscription,
     * so detachModel cancels only the latest post.
     */
    public void directSign(final LaunchSignInfo launchSignInfo) {

        TamService tamService = ServiceManager.getService(TamService.class);
        final UserSignInfo userSignInfo = new UserSignInfo();
        userSignInfo.setSignId(launchSignInfo.getSignId());
        userSignInfo.setUserId(MainApplication.getUserId_2());
        userSignInfo.setActivityId(launchSignInfo.getActivityId());
        // No stored picture file is attached on this path.
        userSignInfo.setPicStorefileid(null);
        mUserSignInfoSubscription = tamService.saveSignResultV2(userSignInfo)
                .compose(RxJavaUtil.<UserSignInfo>applySchedulers())
                .subscribe(new Observer<UserSignInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Non-members get a dedicated failure so they can be asked to join the activity
                        if ("您还不是该活动的成员，确认要申请参加吗？".equals(ThrowableUtil.throwableToAppErrorInfo(e).getCause().toString())) {
                            // This overload also passes the UserSignInfo built for the request, so
                            // the presenter can reuse its sign, user and activity ids.
                            mTamActivitySignPresenter.signFailed(ThrowableUtil.throwableToAppErrorInfo(e), userSignInfo);
                        } else {
                            mTamActivitySignPresenter.signFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(UserSignInfo userSignInfo) {
                        // Clears the static hasValidSign flag on EimPopupActUtil after each
                        // successful sign; the guard only skips a write when the flag is already
                        // false.
                        if (EimPopupActUtil.hasValidSign) {
                            EimPopupActUtil.hasValidSign = false;
                        }
                        mTamActivitySignPresenter.signSuccess(userSignInfo, launchSignInfo);
                    }
                });
    }

    /**
     * Fetches the currently valid sign record for activityId and picks the next step. A null
     * record goes to getEmptySignInfo. A true getEnablePic leads to the transfer-type query. A
     * false or null getEnablePic leads to the presenter's directSign.
     */
    public void getCurrentValidSignInfo(final String activityId) {
        TamService tamService = ServiceManager.getService(TamService.class);
        mSubscription = tamService.getCurrentValidSignInfo(activityId)
                .compose(RxJavaUtil.<LaunchSignInfo>applySchedulers())
                .subscribe(new Observer<LaunchSignInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTamActivitySignPresenter.getCurrentValidSignInfoFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(final LaunchSignInfo launchSignInfo) {
                        if (launchSignInfo != null) {
                            // getEnablePic returns a boxed Boolean, so the null check keeps a
                            // missing flag from being unboxed and treats it as false.
                            Boolean enablePic = launchSignInfo.getEnablePic();
                            if (enablePic != null && enablePic) {
                                // The follow-up request reassigns mSubscription from inside this
                                // callback. From then on, detachModel cancels the transfer-type
                                // query rather than the finished lookup.
                                getTmsActivityPicTransferType(activityId, launchSignInfo.getSignId(), MainApplication.getUserId_2(), launchSignInfo);
                            } else {
                                mTamActivitySignPresenter.directSign(launchSignInfo);
                            }
                        } else {
                            mTamActivitySignPresenter.getEmptySignInfo();
                        }
                    }
                });
    }

    /**
     * Asks how a photo sign should proceed. "NORMAL" and "TO_TRANSFER" both open the photo sign,
     * and "TRANSFER_RE" opens the transfer step. Any other value produces no presenter call,
     * and an error is reported as a failed sign-info lookup.
     */
    public void getTmsActivityPicTransferType(String activityId, String sign_id, String user_id, final LaunchSignInfo launchSignInfo) {
        this.sign_id = sign_id;
        TamService tamService = ServiceManager.getService(TamService.class);
        // Writes the same mSubscription field used by getCurrentValidSignInfo.
        mSubscription = tamService.getTmsActivityPicTransferType(activityId, sign_id, user_id)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mTamActivitySignPresenter.getCurrentValidSignInfoFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(String s) {
                        Log.e("------->>>>>", s);
                        // The constants are compared with equals against s, so a null emission
                        // also falls through with no presenter call.
                        if ("NORMAL".equals(s) || "TO_TRANSFER".equals(s)) {
                            mTamActivitySignPresenter.getPhotographSignInfo(launchSignInfo);
                        } else if ("TRANSFER_RE".equals(s)) {
                            mTamActivitySignPresenter.goTransfer(launchSignInfo);
                        }
                    }
                });
    }
}
