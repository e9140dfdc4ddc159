/*
 * Creates a live activity through a chain of calls. It fetches an access token, uploads the poster
 * file, sends the create request with the stored file id as the poster, and puts the token on the
 * returned activity. Work runs on the schedulers that RxJavaUtil.applySchedulers sets. The results
 * go back to the presenter given to the constructor: the returned activity through
 * createLiveActivitySuccess, or an AppErrorInfo through createLiveActivityFailed.
 */
package com.galmetra.android.defaults.activity.live.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.activity.live.presenter.CreateLivePresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class CreateLiveModel extends BaseMVPModel {
  /**
   * The only route for results, so every outcome of createLiveActivity must end in one of its
   * callbacks.
   */
  private CreateLivePresenter mCreateLivePresenter;

  public CreateLiveModel(CreateLivePresenter presenter) {
    mCreateLivePresenter = presenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * openPelvaDorActivity is mutated: its poster url becomes the uploaded file id before the create
   * request is sent.
   */
  public void createLiveActivity(String filePath, final String userId, final String corpCode,
      final PelvaDorActivityInfo openPelvaDorActivity, String appKey, String appSecret) {
    // Building this chain sends nothing by itself. The upload and create run only when the token
    // flatMap below subscribes to it.
    final Observable<PelvaDorActivityInfo> pelvaDorActivityObservable = FileUploadUtil.upLoadSignGetFileResult(filePath)
        .flatMap(new Func1<FileUploadResult, Observable<PelvaDorActivityInfo>>() {
          @Override
          public Observable<PelvaDorActivityInfo> call(FileUploadResult fileUploadResult) {
            String fileId = fileUploadResult.getStoredFileId();
            // This has to happen before createActivity is called, because the request reads the
            // poster field from this same object.
            openPelvaDorActivity.setPosterUrl(fileId);
            return ServiceManager.getService(PelvaDorLiveService.class).createActivity(openPelvaDorActivity, userId,
                corpCode);
          }
        });

    // The token is fetched first, so a failed token request means no upload or create runs.
    Observable<String> accessTokenObservable = ServiceManager
        .getService(PelvaDorLiveService.class)
        .getAccessTokenStr(corpCode, appKey, appSecret);

    // Emits only when the token and the created activity have both been produced. If either step
    // fails, onError fires. If either completes empty, nothing reaches the presenter.
    Observable<PelvaDorActivityInfo> zipObservable = accessTokenObservable
        .flatMap(new Func1<String, Observable<PelvaDorActivityInfo>>() {
          @Override
          public Observable<PelvaDorActivityInfo> call(final String accessToken) {
            // Puts the token on the activity the server returned, which is not necessarily the
            // object the caller passed in.
            return pelvaDorActivityObservable.map(new Func1<PelvaDorActivityInfo, PelvaDorActivityInfo>() {
              @Override
              public PelvaDorActivityInfo call(PelvaDorActivityInfo pelvaDorActivityInfo) {
                pelvaDorActivityInfo.setAccessToken(accessToken);
                return pelvaDorActivityInfo;
              }
            });
          }
        });

    // Passes each activity through unchanged, so the presenter gets exactly what the token step
    // produced.
    Observable<PelvaDorActivityInfo> flatMapObservable = zipObservable.flatMap(new Func1<PelvaDorActivityInfo, Observable<PelvaDorActivityInfo>>() {
      @Override
      public Observable<PelvaDorActivityInfo> call(PelvaDorActivityInfo pelvaDorActivityInfo) {
        return Observable.just(pelvaDorActivityInfo);
      }
    });

    // The handle is kept in the inherited mSubscription field; the thread for each stage comes
    // from applySchedulers.
    mSubscription = flatMapObservable.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<PelvaDorActivityInfo>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Any failure, from the token, upload or create step, becomes one AppErrorInfo, so the
            // presenter cannot tell which step failed.
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mCreateLivePresenter.createLiveActivityFailed(errorInfo);
          }

          @Override
          public void onNext(PelvaDorActivityInfo openPelvaDorActivities) {
            mCreateLivePresenter.createLiveActivitySuccess(openPelvaDorActivities);

          }
        });
  }
}
