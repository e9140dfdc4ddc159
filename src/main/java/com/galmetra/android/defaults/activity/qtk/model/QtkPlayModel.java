/*
 * Drives the full player screen. Track lists and a category's album list come through the audio
 * SDK's CommonRequest. Play records and favorites are read and written through QtkService. The two
 * SDK loads take a UserPlayRecord and hand it back unchanged with their result, so the presenter
 * can tie each reply to the record it was loading for. None of the methods here store a
 * subscription in mSubscription, and saveUserPlayRecord reports nothing back to the presenter.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkPlayPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class QtkPlayModel extends BaseMVPModel {

  /**
   * Target of every callback in this model; assigned once in the constructor.
   */
  private QtkPlayPresenter mQtkPlayPresenter;

  public QtkPlayModel(QtkPlayPresenter qtkPlayPresenter) {
    this.mQtkPlayPresenter = qtkPlayPresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * 根据专辑id获取音频列表
   *
   * @param albumId
   */
  public void getCustomizedAlbumColumDetail(int albumId, final UserPlayRecord userPlayRecord) {
    // The int album id is converted with String.valueOf, so 4521 becomes "4521". One page of at
    // most 100 tracks, sorted by time ascending, is requested; this is half the page size the
    // index model asks for.
    Map<String, String> param = new HashMap<>();
    // 专辑id
    param.put("album_id", String.valueOf(albumId));
    // 每页结果数
    param.put("count", "100");
    // 排序方式 asc 升  desc 降
    param.put("sort", "time_asc");

    CommonRequest.getTracks(param, new IDataCallBack<TrackList>() {
      @Override
      public void onError(int errorCode, String errorMsg) {
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setCause(errorMsg);
        // A failure reaches the presenter through the ...TotalFailed callback carrying only the
        // SDK message. Both errorCode and userPlayRecord are dropped on this path.
        mQtkPlayPresenter.getCustomizedAlbumDetailTotalFailed(appErrorInfo);
      }

      @Override
      public void onSuccess(TrackList trackList) {
        // userPlayRecord is final so the anonymous callback can capture it. It is returned exactly
        // as the caller passed it in.
        mQtkPlayPresenter.getCustomizedAlbumDetailSuccess(trackList, userPlayRecord);
      }
    });
  }

  /**
   * 根据分类发现精品专辑
   */
  public void getCustomizedAlbumColumns(String dimensions, final UserPlayRecord userPlayRecord) {
    // 封装查询参数
    Map<String, String> map = new HashMap<>();
    // The id is the same fixed value on every call; only dimensions changes between requests, and
    // at most 100 albums come back in one page.
    map.put("id", "654");
    map.put("dimensions", dimensions);
    // 每页数量
    map.put("count", "100");

    CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
      @Override
      public void onSuccess(AlbumList albumList) {
        // On success the album list and the caller's record travel together, mirroring the
        // track-list load above.
        mQtkPlayPresenter.getCustomizedAlbumColumnSuccess(albumList, userPlayRecord);
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setCause(errorMsg);
        mQtkPlayPresenter.getCustomizedAlbumColumnsTotalFailed(appErrorInfo);
      }
    });
  }


  /**
   * 保存当前播放记录
   * @param userPlayRecord
   */
  public void saveUserPlayRecord(UserPlayRecord userPlayRecord) {
    // The save has empty callbacks. The returned key and any error are both discarded, so callers
    // learn nothing of the outcome, and a failed save is not attempted again here.
    ServiceManager.getService(QtkService.class)
            .saveOrUpdateUserPlayRecord(userPlayRecord)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<String>() {
              @Override
              public void onError(Throwable ex) {
              }

              @Override
              public void onNext(String pk) {
              }

              @Override
              public void onCompleted() {

              }
            });
  }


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
                // Service exceptions are converted to AppErrorInfo before reaching the presenter.
                mQtkPlayPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(String favoriteId) {
                // A reply judged blank by StringUtils means no favorite id was issued. It becomes
                // addMyFavoriteFailed with a fixed cause instead of addMyFavoriteSuccess.
                if(StringUtils.isNotBlank(favoriteId)){
                  mQtkPlayPresenter.addMyFavoriteSuccess();

                }else{
                  AppErrorInfo appErrorInfo = new AppErrorInfo();
                  appErrorInfo.setCause("添加喜欢失败");
                  mQtkPlayPresenter.addMyFavoriteFailed(appErrorInfo);
                }
              }

              @Override
              public void onCompleted() {

              }
            });
  }

  public void checkIsExistByReferId(String referId) {
    ServiceManager.getService(QtkService.class)
            .checkIsExistByReferId(referId)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<Boolean>() {
              @Override
              public void onError(Throwable ex) {
                mQtkPlayPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(Boolean isturn) {
                // A null reply is reported as a successful check with false, which avoids unboxing
                // null and keeps the failure callback for real errors only.
                if(isturn != null){
                  mQtkPlayPresenter.checkIsExistByReferIdSuccess(isturn);

                }else{
                  mQtkPlayPresenter.checkIsExistByReferIdSuccess(false);
                }
              }

              @Override
              public void onCompleted() {

              }
            });
  }

  public void removeMyFavorite(String referType, String referId) {
    ServiceManager.getService(QtkService.class)
            .removeMyFavorite(referType, referId)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<Integer>() {
              @Override
              public void onError(Throwable ex) {
                mQtkPlayPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(Integer i) {
                // Success needs a non-null, non-zero reply. For example, 1 calls
                // removeMyFavoriteSuccess, while 0 or null sends a fixed-cause error to
                // removeMyFavoriteFailed.
                if(i != null && i != 0){
                  mQtkPlayPresenter.removeMyFavoriteSuccess();
                }else{
                  AppErrorInfo appErrorInfo = new AppErrorInfo();
                  appErrorInfo.setCause("取消喜欢失败");
                  mQtkPlayPresenter.removeMyFavoriteFailed(appErrorInfo);
                }
              }

              @Override
              public void onCompleted() {

              }
            });
  }

  /**
   * 获取用户最后一次播放记录
   */
  public void getUserPlayRecord() {
    // Requests a single record from the service; unlike the index model, the subscription is not
    // kept in mSubscription.
    ServiceManager.getService(QtkService.class)
            .findLastPlayRecord(1)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<List<UserPlayRecord>>() {
              @Override
              public void onError(Throwable ex) {
                mQtkPlayPresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(List<UserPlayRecord> userPlayRecords) {
                UserPlayRecord userPlayRecord = null;
                // The first element, or null when the list is null or empty, is passed to
                // getUserPlayRecordSuccess, so null there means "nothing played before".
                if (userPlayRecords != null && userPlayRecords.size() > 0) {
                  userPlayRecord = userPlayRecords.get(0);
                }
                mQtkPlayPresenter.getUserPlayRecordSuccess(userPlayRecord);
              }

              @Override
              public void onCompleted() {

              }
            });
  }

}
