/*
 * Fetches the Android mobile app list for the app square and reports it to the presenter given at
 * construction. getMobileApps calls SquareService.listMobileApp for the platform ANDROID and
 * passes the result to MobileAppUtil and MobileAppLocalDataSource inside flatMap. It then applies
 * the shared RxJava schedulers and forwards either the list or a converted AppErrorInfo to
 * AppSquarePresenter. The subscription is stored in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.activity.square.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.square.api.SquareService;
import com.galmetra.android.defaults.activity.square.presenter.AppSquarePresenter;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

public class AppSquareModel extends BaseMVPModel {

  /**
   * Receives every outcome of getMobileApps; it is assigned only in the constructor.
   */
  private AppSquarePresenter mAppSquarePresenter;

  public AppSquareModel(AppSquarePresenter appSquarePresenter) {
    mAppSquarePresenter = appSquarePresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

    public void getMobileApps() {
        mSubscription = ServiceManager
                .getService(SquareService.class)
                .listMobileApp("ANDROID")
                .flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
                    @Override
                    public Observable<List<MobileApp>> call(List<MobileApp> mobileApps) {
                        // Both saves finish before the list is re-emitted, so the presenter only
                        // gets a list that has already gone through them. An exception thrown here
                        // reaches onError instead of onNext.
                        MobileAppUtil.saveMaterialInfo(mobileApps);   //保存物料信息
                        MobileAppLocalDataSource.saveMobileAppList(mobileApps);
                        return Observable.just(mobileApps);
                    }
                })
                .compose(RxJavaUtil.<List<MobileApp>>applySchedulers())
                .subscribe(new Observer<List<MobileApp>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mAppSquarePresenter.getMobileAppsFailed(errorInfo);
            }

            @Override
            public void onNext(List<MobileApp> mobileApps) {
                mAppSquarePresenter.getMobileAppsSuccess(mobileApps);
            }
        });
    }

}
