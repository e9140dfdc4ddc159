/*
 * Loads the app-square list for the Android platform from the remote SquareService, persists it
 * locally, then reports the result to the presenter it was created with. The steps run in a fixed
 * order: material info is saved, then the table is rewritten with the filtered list, and only then
 * does the presenter receive the complete, unfiltered server list through onNext. Errors from the
 * request or either save step reach the presenter through getMobileAppsFailed. The subscription is
 * kept in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.square.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.presenter.AppSquarePresenter;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 应用广场model层
 */
public class AppSquareModel extends BaseMVPModel {

    /**
     * Receives every success and failure callback from getMobileApps; set once in the constructor.
     */
    private AppSquarePresenter mAppSquarePresenter;

    public AppSquareModel(AppSquarePresenter presenter) {
        mAppSquarePresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 获取应用广场信息
     */
    public void getMobileApps() {

        // "ANDROID" is the platform value passed to the request.
        Observable<List<MobileApp>> observable = ServiceManager.getService(SquareService.class).listMobileApp("ANDROID");

        // Both saves happen inside flatMap, so they finish before onNext fires; an exception
        // thrown there is routed by RxJava to onError instead of onNext.
        mSubscription = observable.flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
            @Override
            public Observable<List<MobileApp>> call(List<MobileApp> mobileApps) {
                MobileAppUtil.saveMaterialInfo(mobileApps);

                //保存应用信息
                MobileAppLocalDataSource.saveMobileAppList(mobileApps);

                return Observable.just(mobileApps);
            }
        }).compose(RxJavaUtil.<List<MobileApp>>applySchedulers()).subscribe(new Observer<List<MobileApp>>() {

            // Nothing to do on completion; the single result has already been delivered in onNext.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The raw throwable is converted to an AppErrorInfo before the presenter sees it.
                AppErrorInfo appInfo = ThrowableUtil.throwableToAppErrorInfo(e);

                mAppSquarePresenter.getMobileAppsFailed(appInfo);
            }

            @Override
            public void onNext(List<MobileApp> mobileApps) {
                // The list passed here is the server's full list; the database holds only the
                // subset kept by MobileAppLocalDataSource.getFilterMobileApps.
                mAppSquarePresenter.getMobileAppsSuccess(mobileApps);
            }
        });
    }
}
