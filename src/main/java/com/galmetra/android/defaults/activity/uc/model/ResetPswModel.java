/*
 * Runs the password reset flow's two remote calls through the UcService obtained from
 * ServiceManager: sending a phone security code, and changing the password after checking that
 * code. Each call runs on the schedulers from RxJavaUtil.applySchedulers and reports back only
 * through the ResetPswPresenter passed to the constructor. Failures are converted to AppErrorInfo
 * and sent to showError. Both calls pass the fixed string "lbox" alongside the caller's arguments.
 * Nothing is returned to the caller, so the presenter must be ready to receive callbacks as soon
 * as either method is called.
 */
package com.galmetra.android.defaults.activity.uc.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.presenter.ResetPswPresenter;

import java.util.Map;

import rx.Observer;

/**
 *  reset password model
 */
public class ResetPswModel extends BaseMVPModel {
    /**
     * All success, failure and error callbacks go to this presenter; it is set once in the
     * constructor.
     */
    private ResetPswPresenter pswPresenter;

    /**
     * initialization the model
     * @param pswPresenter the pswPresenter
     */
    public ResetPswModel(ResetPswPresenter pswPresenter) {
        this.pswPresenter = pswPresenter;
    }

    /**
     * modify the user password with a phone security code
     * @param userId 用户ID
     * @param password 用户密码
     * @param mobile 手机号码
     * @param authenticationCode 认证码
     */
    public void modifyUserPasswordCheckPhoneSecurity(String userId, String password,
                                                        String mobile, final String authenticationCode) {
        // The service call emits Void, so success is reported only from onNext; onCompleted does
        // nothing, and errors go to showError.
        ServiceManager.getService(UcService.class).modifyUserPasswordCheckPhoneSecurity(userId, password, mobile, "lbox",authenticationCode)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The raw Throwable is converted so the presenter receives a single
                        // AppErrorInfo type for network and server errors alike.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        pswPresenter.showError(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        pswPresenter.modifyUserPasswordCheckPhoneSecuritySuccess();
                    }
                });
    }

    /**
     *  send the phoneSecurity code
     * @param mobile mobile phone
     */
    public void sendPhoneSecurityCode(String mobile){
        ServiceManager.getService(UcService.class).sendPhoneSecurityCode("lbox",mobile ).compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Map<String,String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(throwable);
                        pswPresenter.showError(appErrorInfo);

                    }

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        // The reply is a string map; its "message" value goes to the presenter on
                        // both paths.
                        String message = stringStringMap.get("message");
                        // Only a "success" value equal to "false", ignoring case, counts as
                        // failure; for example, {"success":"FALSE","message":"m"} calls
                        // sendPhoneSecurityCodeFailed("m"), while any other value such as "true"
                        // or "0" calls sendPhoneSecurityCodeSuccess.
                        if (stringStringMap.get("success").equalsIgnoreCase("false")) {
                            pswPresenter.sendPhoneSecurityCodeFailed(message);

                        } else {
                            pswPresenter.sendPhoneSecurityCodeSuccess(message);
                        }
                    }
                });
    }

}
