/*
 * Model layer of the index screen. It runs two network requests and reports their results to the
 * IndexPresenter passed to its constructor. getAppLatestVersionInfo asks the user-center service
 * for the newest app version and passes success or failure to the presenter. getOnLineService
 * fetches the online customer-service settings, saves them to shared preferences and then notifies
 * the presenter. The first request's subscription goes into the inherited mSubscription and the
 * second into its own field, which detachModel cancels after the parent's cleanup.
 */
package com.galmetra.android.defaults.activity.index.model;

import android.content.Context;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.data.web.api.IndexService;
import com.galmetra.android.defaults.data.web.dto.OnLineServiceInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import app.network.RetrofitManager2;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;

public class IndexModel extends BaseMVPModel {
    private IndexPresenter mIndexPresenter;
    /**
     * Kept apart from the inherited subscription so detachModel can cancel this request on its
     * own.
     */
    private Subscription mOnLineServiceSubscription;

    /**
     * 构造方法
     *
     * @param indexPresenter indexPresenter
     */
    public IndexModel(IndexPresenter indexPresenter) {
        this.mIndexPresenter = indexPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // Skips the call when the request never started or is already unsubscribed.
        if (mOnLineServiceSubscription != null && !mOnLineServiceSubscription.isUnsubscribed()) {
            mOnLineServiceSubscription.unsubscribe();
        }
    }

    /**
     * 请求后台是否有新版本
     */
    public void getAppLatestVersionInfo(Context context) {
        String versionName = AppInfoUtil.getVersionName(context);// 获取当前版本号
        // Passes two fixed strings and the current version name. The resulting subscription
        // replaces the inherited mSubscription.
        mSubscription = ServiceManager.getService(UcService.class)
                .getLatestAppVersion("CloudStudy", "Android", versionName)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<AppVersion>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts any failure into an AppErrorInfo, so the presenter always
                        // receives one error type.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mIndexPresenter.getLatestVersionInfoFailed(errorInfo);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        // A null version is dropped without telling the presenter, so neither
                        // callback fires in that case.
                        if (appVersion != null) {
                            mIndexPresenter.getLatestVersionInfoSuccess(appVersion
                                    .getForceUpgrade(), appVersion);
                        }
                    }
                });
    }

    /**
     * 获取在线客服信息
     */
    public void getOnLineService() {
        String userId = MainApplication.getUserId_2();
        String baseUrl = AppEnvConstants.baseApi;

        Subscriber<BaseResponse<OnLineServiceInfo>> subscriber = new Subscriber<BaseResponse<OnLineServiceInfo>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored: nothing is saved and the presenter is not notified.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<OnLineServiceInfo> onLineServiceInfoBaseResponse) {
                if (onLineServiceInfoBaseResponse != null && onLineServiceInfoBaseResponse.data != null) {
                    // All four values are saved before the presenter is told, so code that reads
                    // these keys during the callback already sees the new settings.
                    TbcSharedpreferences.save("online_service_switch", onLineServiceInfoBaseResponse.data.onLineServiceSwitch);
                    TbcSharedpreferences.save("online_service_half", onLineServiceInfoBaseResponse.data.halfIconUrl);
                    TbcSharedpreferences.save("online_service_full", onLineServiceInfoBaseResponse.data.fullIconUrl);
                    TbcSharedpreferences.save("online_service_url", onLineServiceInfoBaseResponse.data.linkUrl);
                    mIndexPresenter.getOnLineServiceSuccess(onLineServiceInfoBaseResponse.data);
                }

            }
        };
        // The request runs on the IO scheduler and results arrive on the Android main thread. Each
        // call replaces the stored subscription, so detachModel cancels only the most recent one.
        mOnLineServiceSubscription = RetrofitManager2
                .getInstance()
                .createService(baseUrl, IndexService.class)
                .getOnLineServiceInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
