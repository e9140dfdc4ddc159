/*
 * Fetches the newest app version for the index screen and reports the outcome to the
 * IndexPresenter given at construction. getAppLatestVersionInfo sends the installed version name,
 * together with fixed app and platform identifiers, to UcService. It applies the shared RxJava
 * schedulers and keeps the resulting subscription in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.index.model;

import android.content.Context;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

public class IndexModel extends BaseMVPModel {
    private IndexPresenter mIndexPresenter;

    public IndexModel(IndexPresenter indexPresenter) {
        mIndexPresenter = indexPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    public void getAppLatestVersionInfo(Context context){
        String currentVersionName = AppInfoUtil.getVersionName(context);
        Observable<AppVersion> observable = ServiceManager.getService(UcService.class)
                .getLatestAppVersion("CloudStudy", "Android", currentVersionName);
        mSubscription = observable.compose(RxJavaUtil.<AppVersion>applySchedulers())
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Every failure is converted to AppErrorInfo before it reaches the
                        // presenter, so the presenter never handles the raw Throwable.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mIndexPresenter.getLatestVersionInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        // A null result calls neither presenter method, so the presenter hears
                        // nothing on that path. Otherwise the force-upgrade flag is passed
                        // alongside the version object it came from.
                        if (appVersion != null) {
                            mIndexPresenter.getLatestVersionInfoSuccess(appVersion.getForceUpgrade(),appVersion);
                        }
                    }
                });
    }

}
