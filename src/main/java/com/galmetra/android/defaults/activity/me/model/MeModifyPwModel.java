/*
 * Sends a password change to the server and forwards success or failure to the presenter given to
 * the constructor, keeping the one live call so that close() can cancel it.
 */
package com.galmetra.android.defaults.activity.me.model;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.me.presenter.MeModifyPwPresenter;
import com.galmetra.android.defaults.activity.uc.api.UcService;

import rx.Subscriber;
import rx.Subscription;

public class MeModifyPwModel {

    private MeModifyPwPresenter mMeModifyPwPresenter;

    private Subscription mSubscription;

    public MeModifyPwModel(MeModifyPwPresenter meModifyPwPresenter) {
        mMeModifyPwPresenter = meModifyPwPresenter;
    }

    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * All three strings go to the server unchanged; nothing here checks that newPassword matches
     * repeatPassword. A second call replaces mSubscription, so close() then cancels only that
     * call.
     */
    public void updatePwToServer(String password, String newPassword, String repeatPassword) {
        mSubscription = ServiceManager.getService(UcService.class).modifyUserPassword(password, newPassword, repeatPassword)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted to an AppErrorInfo first, so the presenter
                        // never receives the raw exception.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mMeModifyPwPresenter.modifyPassWordFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Called from onNext, so success is reported only if the service emits an
                        // item; completion alone reports nothing.
                        mMeModifyPwPresenter.modifyPassWordSuccess();
                    }
                });
    }
}
