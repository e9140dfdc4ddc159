/*
 * Asks the live service whether a user in a company may create an activity. It reports the Boolean
 * answer or an AppErrorInfo back to the presenter given to the constructor.
 * PelvaDorLiveMainPresenter.loadData starts the call, and the result reaches the view as a button
 * state or an error message.
 */
package com.galmetra.android.defaults.activity.live.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.activity.live.presenter.PelvaDorLiveMainPresenter;

import rx.Observable;
import rx.Observer;

public class PelvaDorLiveMainModel extends BaseMVPModel {

  private PelvaDorLiveMainPresenter mPelvaDorLiveMainPresenter;

  public PelvaDorLiveMainModel(PelvaDorLiveMainPresenter presenter) {
    mPelvaDorLiveMainPresenter = presenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }
  
  /**
   * Each call makes a new request and subscription, so repeated loads can each deliver their own
   * callback to the presenter.
   */
  public void canCreateActivity(String userId, String companyId) {
    Observable<Boolean> canCreateObservable = ServiceManager.getService(PelvaDorLiveService.class)
        .canCreateActivity(userId, companyId);

    canCreateObservable.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onCompleted() {

          }
          @Override
          public void onError(Throwable e) {
            // The throwable becomes an AppErrorInfo, so the presenter and view deal with one error
            // type.
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mPelvaDorLiveMainPresenter.getCanCreateActivityInfoFailed(errorInfo);
          }
          @Override
          public void onNext(Boolean isCanCreate) {
            // The service's Boolean goes on unchanged, including a null if the service emits one.
            mPelvaDorLiveMainPresenter.getCanCreateActivityInfoSuccess(isCanCreate);
          }
        });
  }
}
