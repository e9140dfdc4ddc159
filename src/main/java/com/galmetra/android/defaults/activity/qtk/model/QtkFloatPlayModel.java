/*
 * Backs the floating player's favorite controls. Each public method makes one asynchronous call
 * through the QtkService that ServiceManager supplies, then reports the outcome to the presenter
 * given at construction. addMyFavorite and removeMyFavorite turn an unusable server reply into a
 * failure with a fixed cause. checkIsExistByReferId turns a null reply into "not a favorite". Only
 * the existence check stores its subscription in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkFloatPlayPresenter;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;

public class QtkFloatPlayModel extends BaseMVPModel {

  /**
   * Receives every success and failure callback below; it is set once in the constructor and never
   * reassigned.
   */
  private QtkFloatPlayPresenter mQtkFloatPlayPresenter;

  public QtkFloatPlayModel(QtkFloatPlayPresenter qtkFloatPlayPresenter) {
    this.mQtkFloatPlayPresenter = qtkFloatPlayPresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * The refer type is always AUDIO here. The four arguments go into the request exactly as the
   * caller passes them, with no checks.
   */
  public void addMyFavorite(String referId, String referName, String albumId, String dimension) {
    MyFavorite myFavorite = new MyFavorite();
    myFavorite.setReferType("AUDIO");
    myFavorite.setReferId(referId);
    myFavorite.setReferName(referName);
    myFavorite.setAlbumId(albumId);
    myFavorite.setDimension(dimension);

    ServiceManager.getService(QtkService.class)
            .addMyFavorite(myFavorite)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<String>() {
              @Override
              public void onError(Throwable ex) {
                // Every exception from the call is converted to AppErrorInfo first, so the
                // presenter never handles a raw Throwable.
                mQtkFloatPlayPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(String favoriteId) {
                // A reply that StringUtils judges blank means no favorite id came back. It is
                // reported through addMyFavoriteFailed with a fixed cause, not through the success
                // path.
                if(StringUtils.isNotBlank(favoriteId)){
                  mQtkFloatPlayPresenter.addMyFavoriteSuccess();

                }else{
                  AppErrorInfo appErrorInfo = new AppErrorInfo();
                  appErrorInfo.setCause("添加喜欢失败");
                  mQtkFloatPlayPresenter.addMyFavoriteFailed(appErrorInfo);
                }
              }

              @Override
              public void onCompleted() {

              }
            });
  }

  public void checkIsExistByReferId(String referId) {
    // Assigning the inherited field replaces any subscription it held before, so only the most
    // recent existence check is kept there.
    mSubscription = ServiceManager.getService(QtkService.class)
            .checkIsExistByReferId(referId)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<Boolean>() {
              @Override
              public void onError(Throwable ex) {
                mQtkFloatPlayPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(Boolean isturn) {
                // A null Boolean would throw if unboxed, so it is reported as a successful check
                // with false rather than as an error.
                if(isturn != null){
                  mQtkFloatPlayPresenter.checkIsExistByReferIdSuccess(isturn);

                }else{
                  mQtkFloatPlayPresenter.checkIsExistByReferIdSuccess(false);
                }
              }

              @Override
              public void onCompleted() {

              }
            });
  }

  /**
   * Unlike addMyFavorite, the refer type comes from the caller, so removal works for any type the
   * service accepts.
   */
  public void removeMyFavorite(String referType, String referId) {
    ServiceManager.getService(QtkService.class)
            .removeMyFavorite(referType, referId)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<Integer>() {
              @Override
              public void onError(Throwable ex) {
                mQtkFloatPlayPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(Integer i) {
                // Only a non-null, non-zero reply counts as success. A reply of 0 or null raises
                // removeMyFavoriteFailed with a fixed cause, while 1, or any other number
                // including a negative one, calls removeMyFavoriteSuccess.
                if(i != null && i != 0){
                  mQtkFloatPlayPresenter.removeMyFavoriteSuccess();
                }else{
                  AppErrorInfo appErrorInfo = new AppErrorInfo();
                  appErrorInfo.setCause("取消喜欢失败");
                  mQtkFloatPlayPresenter.removeMyFavoriteFailed(appErrorInfo);
                }
              }

              @Override
              public void onCompleted() {

              }
            });
  }

}
