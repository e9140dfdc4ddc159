/*
 * Loads the index screen's data from two independent sources. An album's tracks come through the
 * audio SDK's CommonRequest, and the user's latest play record comes from QtkService. Both results
 * go to the presenter given at construction, and the two requests may finish in either order. SDK
 * failures are wrapped from their message text, while service failures are converted from the
 * Throwable.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkIndexPresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class QtkIndexModel extends BaseMVPModel {

  private QtkIndexPresenter mQtkIndexPresenter;

  public QtkIndexModel(QtkIndexPresenter qtkIndexPresenter) {
    this.mQtkIndexPresenter = qtkIndexPresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * 根据专辑id获取音频列表
   * @param albumId
   */
  public void getTrackListById(String albumId) {
    // Only one page is requested: up to 200 tracks sorted by time ascending. No page parameter is
    // sent, so an album with more tracks returns only the page the SDK picks.
    Map<String, String> param = new HashMap<>();
    // 专辑id
    param.put("album_id", albumId);
    // 每页结果数
    param.put("count", "200");
    // 排序方式 asc 升  desc 降
    param.put("sort", "time_asc");

    CommonRequest.getTracks(param, new IDataCallBack<TrackList>() {
      @Override
      public void onError(int errorCode, String errorMsg) {
        // Only the SDK's message becomes the cause; errorCode is not passed on.
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setCause(errorMsg);
        mQtkIndexPresenter.getTrackListByIdFailed(appErrorInfo);
      }

      @Override
      public void onSuccess(TrackList trackList) {
        mQtkIndexPresenter.getTrackListByIdSuccess(trackList);
      }
    });
  }


  /**
   * 获取用户最后一次播放记录
   */
  public void getUserPlayRecord() {
    // Asks the service for a single record. The subscription replaces any earlier one held in
    // mSubscription.
    mSubscription = ServiceManager.getService(QtkService.class)
            .findLastPlayRecord(1)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<List<UserPlayRecord>>() {
              @Override
              public void onError(Throwable ex) {
                mQtkIndexPresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(List<UserPlayRecord> userPlayRecords) {
                UserPlayRecord userPlayRecord = null;
                // A null or empty list yields null, so getUserPlayRecordSuccess must treat null as
                // "no earlier playback".
                if(userPlayRecords != null && userPlayRecords.size() > 0){
                  userPlayRecord = userPlayRecords.get(0);
                }
                mQtkIndexPresenter.getUserPlayRecordSuccess(userPlayRecord);
              }

              @Override
              public void onCompleted() {

              }
            });
  }

}
