/*
 * Builds the recent-play list in two calls. getUserPlayRecord fetches up to 20 of the latest play
 * records from QtkService. getBatchTracks takes a list of play records, such as that one, and
 * turns their sound ids into a single batch track request to the audio SDK. Both report to the
 * presenter given at construction; neither keeps its subscription in mSubscription.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkRecentPlayPresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class QtkRecentPlayModel extends BaseMVPModel {

  private QtkRecentPlayPresenter mQtkRecentPlayPresenter;

  public QtkRecentPlayModel(QtkRecentPlayPresenter qtkRecentPlayPresenter) {
    mQtkRecentPlayPresenter = qtkRecentPlayPresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * 获取最近播放列表
   */
  public void getUserPlayRecord() {
    // Up to 20 records are requested. The list goes to the presenter as received, including when
    // it is null or empty, with no filtering.
    ServiceManager.getService(QtkService.class)
            .findLastPlayRecord(20)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<List<UserPlayRecord>>() {
              @Override
              public void onError(Throwable ex) {
                mQtkRecentPlayPresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(ex));
              }

              @Override
              public void onNext(List<UserPlayRecord> userPlayRecords) {
                mQtkRecentPlayPresenter.getUserPlayRecordSuccess(userPlayRecords);
              }

              @Override
              public void onCompleted() {

              }
            });
  }

  /**
   * 根据ids获取批量音频
   *
   * @param userPlayRecords
   */
  public void getBatchTracks(List<UserPlayRecord> userPlayRecords) {
    // The sound ids are joined with commas and no trailing separator, so ids 11, 12, 13 give
    // "11,12,13". With a null or empty list nothing is appended, and the request below is still
    // sent.
    StringBuilder SB = new StringBuilder();
    if (userPlayRecords != null && userPlayRecords.size() > 0) {
      for (int i = 0; i < userPlayRecords.size(); i++) {
        SB.append(userPlayRecords.get(i).getSoundId());
        if (i < userPlayRecords.size() - 1) {
          SB.append(",");
        }
      }
    }
    //根据ids批量获取音频列表
    Map<String, String> param = new HashMap<>();
    param.put("ids", SB.toString());
    CommonRequest.getBatchTracks(param, new IDataCallBack<BatchTrackList>() {
      @Override
      public void onError(int i, String s) {
        // Only the SDK's message string reaches the presenter; unlike the other models, it is not
        // wrapped in AppErrorInfo and the error code is dropped.
        mQtkRecentPlayPresenter.getBatchTracksFailed(s);
      }

      @Override
      public void onSuccess(BatchTrackList list) {
        // A null batch result is still reported as success with a null track list, so
        // getBatchTracksSuccess must accept null.
        if (list != null) {
          mQtkRecentPlayPresenter.getBatchTracksSuccess(list.getTracks());
        } else {
          mQtkRecentPlayPresenter.getBatchTracksSuccess(null);
        }
      }
    });
  }

}
