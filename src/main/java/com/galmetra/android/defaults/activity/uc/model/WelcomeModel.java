/*
 * Runs the startup and login network calls for the welcome screen and reports the results to an
 * IWelcomePresenter. getAppData always loads the startup ad and cloud setting. Only when no user
 * is loaded, or the employee code does not start with "abc", does it also fetch the app list, run
 * post-login init and fetch the H5 protocol link. getUserInfo gets a session, loads the user,
 * saves login details and then chains the gesture fetch and device registration. Results are
 * written to TbcSharedpreferences, local data sources and MainApplication statics, and close()
 * cancels whichever stored subscriptions are still active.
 */
package com.galmetra.android.defaults.activity.uc.model;

import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.init.InitCenter;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.CloudSetting;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.activity.square.api.SquareService;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.activity.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.activity.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.guard.locus.GestureApi;
import com.galmetra.android.guard.locus.model.GestureInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.dormenex.pxb.component.PxbServiceFactory;

import app.network.RetrofitManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Observer;

public class WelcomeModel {

  /**
   * Held so that close() can cancel the startup-ad and cloud-setting chain.
   */
  private Subscription mCloudSettingSubscription;
  private Subscription mMobileAppSubscription;
  /**
   * Static and shared by getIsFirstLogin, canShowImall and getUserInfo, so each call replaces the
   * handle of the one before it and close() can cancel only the most recent one.
   */
  private static Subscription mSubscription;
  /**
   * Set by setMobileInfo and not read anywhere in this class.
   */
  private String tokenFlag ; // umeng
  private IWelcomePresenter mIWelcomePresenter;

  public WelcomeModel(IWelcomePresenter iWelcomePresenter) {
    mIWelcomePresenter = iWelcomePresenter;
  }

  public void getCloudSetting() {


    // The first enabled startup-page entry is cached and its image downloaded before the cloud
    // setting is requested, so the setting request waits for the download to finish or fail.
    mCloudSettingSubscription = ServiceManager.getService(UcService.class).listEnabledInfoByType("STARTUP_PAGE")
            .map(new Func1<List<PopularizeInfo>, Void>() {
              @Override
              public Void call(List<PopularizeInfo> popularizeInfos) {
                // An empty or null list skips the caching, but the map still emits null and the
                // chain goes on to load the cloud setting.
                if(popularizeInfos != null && popularizeInfos.size() > 0) {
                  PopularizeInfo popularizeInfo = popularizeInfos.get(0);
                  String adImgUrl = popularizeInfo.getImagePath() + "/" + popularizeInfo.getSubFileName2();
                  TbcSharedpreferences.save("AD_IMG_URL", adImgUrl);
                  TbcSharedpreferences.save("AD_CONTENT_URL", popularizeInfo.getLinkUrl());
                  TbcSharedpreferences.save("AD_CONTENT_TITLE", popularizeInfo.getLinkTitle());

                  URL url = null;
                  HttpURLConnection conn = null;
                  try {
                    url = new URL(adImgUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(6 * 1000);
                    // Only a 200 response is saved. Any other code throws, and that exception is
                    // caught and printed just below, so a failed download never fails the chain.
                    if (conn.getResponseCode() == 200) {
                      InputStream inputStream = conn.getInputStream();
                      // Each download is written to the same "welcome.jpg" in the image disk
                      // cache, so the new ad image replaces the previous one.
                      File file = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), "welcome.jpg") ;
                      readAsFile(inputStream, file);
                    }else{
                      throw new RuntimeException("请求url失败");
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  } finally {
                    if (conn != null) {
                      conn.disconnect();
                    }
                  }

                }
                // Returns null because only the side effects matter; the next flatMap ignores the
                // value.
                return null;
              }
            })
        .flatMap(new Func1<Void, Observable<CloudSetting>>() {
          @Override
          public Observable<CloudSetting> call(Void aVoid) {
            return ServiceManager.getService(UcService.class)
                .loadCloudSetting(AppInfoUtil.getVersionName(MainApplication.getInstance()), "android");
          }
        })
        .flatMap(new Func1<CloudSetting, Observable<CloudSetting>>() {
          @Override
          public Observable<CloudSetting> call(CloudSetting cloudSetting) {
            if (cloudSetting != null) {
              // A setting that comes back without an id is given the current user id before it is
              // saved.
              if (cloudSetting.getSettingId() == null)
              {
                cloudSetting.setSettingId(MainApplication.getUserId_2());
              }

            }
            // Runs even when the setting is null, so whatever the server returned becomes the
            // locally stored setting.
            WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
            return Observable.just(cloudSetting);
          }
        })
            .compose(RxJavaUtil.applySchedulers()) 
        .subscribe(new Observer<CloudSetting>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mIWelcomePresenter.loadNecessaryDataFailed(appErrorInfo);
          }

          @Override
          public void onNext(CloudSetting cloudSetting) {
            // A null setting calls neither loadNecessaryDataSuccess nor loadNecessaryDataFailed,
            // because only errors reach onError.
            if (cloudSetting != null) {
              mIWelcomePresenter.loadNecessaryDataSuccess();
            }
          }
        });
  }

  /**
   * Copies the stream into the file in 1024-byte chunks and overwrites any existing file. The
   * outer finally closes the input stream even if the file cannot be opened. The inner finally
   * closes the output even if a read or write throws, and the exception still reaches the caller.
   */
  public static void readAsFile(InputStream in, File file) throws Exception {
    try {
      FileOutputStream fos = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[1024];
        int len = 0;
        while ( (len = in.read(buffer)) !=  -1) {
          fos.write(buffer, 0, len);
        }
      } finally {
        fos.close();
      }
    } finally {
      in.close();
    }
  }



  public  void  getAppData() {
    // Always runs first, whatever the user state, because its success callback is the presenter's
    // signal that the required data has loaded.
    getCloudSetting();
    UserInfo userInfo = MainApplication.getUserInfo();
    // Users whose employee code starts with "abc" skip the app list, post-login init and protocol
    // fetch. A null user info takes the full path.
    if (userInfo == null || !MainApplication.getUserInfo().getEmployeeCode().startsWith("abc")) {
      getMobileAppList();
      InitCenter.initAfterLogin(MainApplication.getInstance());
      getLinkHttps();//获取h5 设置的协议
    }
  }

  public void getMobileAppList() {

    mMobileAppSubscription = ServiceManager.getService(SquareService.class).listMobileApp("ANDROID")
            .flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
              @Override
              public Observable<List<MobileApp>> call(List<MobileApp> mobileAppList) {

                // Material info and the list are saved before the list is emitted, so the local
                // data is already stored when onNext runs.
                MobileAppUtil.saveMaterialInfo(mobileAppList);
                MobileAppLocalDataSource.saveMobileAppList(mobileAppList);
                return Observable.just(mobileAppList);
              }
            })

            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<List<MobileApp>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
              }

              @Override
              public void onNext(List<MobileApp> mobileAppList) {
                // A missing or empty list counts as a failure of optional data and is reported
                // with its own error code. A non-empty list produces no callback.
                if (ListUtil.isEmptyList(mobileAppList)) {
                  AppErrorInfo errorInfo = new AppErrorInfo();
                  errorInfo.setErrorCode("data is null");
                  errorInfo.setCause("应用列表数据为空");
                  mIWelcomePresenter.loadUnnecessaryDataFailed(errorInfo);
                }
              }
            });
  }
  public static void getIsFirstLogin(String userId){
    // The result is only printed. Any error is ignored.
    mSubscription = ServiceManager.getService(UcService.class).isAppFirstInAndAddCoin(userId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(Boolean aBoolean) {
        System.out.print(aBoolean);
      }
    });
  }

  public static void canShowImall() {

    mSubscription = ServiceManager.getService(UcService.class)
            .isShowFuLiShe()
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new Observer<Boolean>() {
              @Override public void onCompleted() {
              }

              // A failed request stores false, so the flag is never left unset after an error.
              @Override public void onError(Throwable e) {
                MainApplication.setIsshowFuLiShe(false);
              }

              @Override public void onNext(Boolean isFuLiShe) {
                System.out.print(isFuLiShe + ">>>>>>>>>>>>>>");
                MainApplication.setIsshowFuLiShe(isFuLiShe);
              }
            });
  }


  /**
   * The subscription is not stored, so close() cannot cancel this request. Errors leave the stored
   * link unchanged.
   */
  public static  void getLinkHttps(){
    ServiceManager.getService(UcService.class)
            .getH5Protocol()
            .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {
      @Override public void onNext(String linkHttps) {
        MainApplication.setLinkHttps(linkHttps);
      }

      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {


      }
    });
  }

  public void close() {

    // Each handle is checked before unsubscribing so that finished or already cancelled chains are
    // skipped.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
    if (mCloudSettingSubscription != null && !mCloudSettingSubscription.isUnsubscribed()) {
      mCloudSettingSubscription.unsubscribe();
    }

    if (mMobileAppSubscription != null && !mMobileAppSubscription.isUnsubscribed()) {
      mMobileAppSubscription.unsubscribe();
    }

  }

  public void getGestureInfo(){
    GestureInfo gestureInfo=new GestureInfo();
    // Uses the user id saved at login. When none is saved, the request is sent with an empty id.
    String  userId = TbcSharedpreferences.get("auto_login_id", "");
    gestureInfo.userId=userId;
    // Builds its service through RetrofitManager2 and sets its schedulers directly instead of
    // using RxJavaUtil.
    RetrofitManager2.getInstance().createDefaultService(GestureApi.class)
            .getGestureInfo(gestureInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseResponse<GestureInfo>>() {

              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onNext(BaseResponse<GestureInfo> gestureInfoBaseResponse) {
                // Nothing is written unless both the response and its data are present, so the
                // reset values saved at login stay in place when the server returns no gesture.
                if(gestureInfoBaseResponse!=null && gestureInfoBaseResponse.data!=null){
                  // The server's gesture string is decrypted with the same DES key string that
                  // getUserInfo uses to encrypt the password.
                  TbcSharedpreferences.save("gesture_locus", DesEncrypt.decrypt(gestureInfoBaseResponse.data.gestures, "DES_KEY_PLACEHOLDER"));
                  // Gesture login is enabled only when the switch value is exactly "1". Any other
                  // value stores false.
                  TbcSharedpreferences.save("gesture_enable", gestureInfoBaseResponse.data.gesturesSwitch.equals("1"));
                }
              }
            });
  }

  public void getUserInfo(final String userId, final String loginName, final String pwd) {
    // Any session failure is reported as a login failure with the error code
    // "SocketTimeoutException", whatever the actual cause.
    SessionUtil.getSessionIdNew(userId, loginName, pwd, new TalkApiUtil.OnLoginCallback() {
      @Override public void onError(String msg) {
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setCause(msg);
        errorInfo.setErrorCode("SocketTimeoutException");
        mIWelcomePresenter.loginFailure(errorInfo);
      }

      @Override public void onSuccess(String sessionId) {
        // The session id is stored before getUserInfo is called, so the later service calls can
        // use it.
        MainApplication.setSessionId(sessionId);
        mSubscription = Observable.just(sessionId).flatMap(new Func1<String, Observable<UserInfo>>() {
          @Override public Observable<UserInfo> call(String s) {
            return ServiceManager.getService(UcService.class).getUserInfo();
          }
        }).flatMap(userInfo -> {
          // The secondary auth result is discarded and its errors are swallowed, so the loaded
          // user continues down the chain whether auth succeeds or fails.
          return PxbServiceFactory.auth(userInfo.getLoginName(), pwd)
            .flatMap(s -> Observable.just(userInfo))
            .onErrorResumeNext(e -> {
              return Observable.just(userInfo);
            });
        }).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<UserInfo>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

            e.printStackTrace();
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mIWelcomePresenter.loginFailure(appErrorInfo);
          }

          @Override public void onNext(UserInfo userInfo) {
            // The password is stored DES-encrypted, and that encrypted value is what is saved as
            // the auto-login password below.
            userInfo.setPassword(DesEncrypt.encrypt(pwd, "DES_KEY_PLACEHOLDER"));//登录密码
            userInfo.setLastLoginTime(new Date().getTime());
            MainApplication.setUserInfo(userInfo);
            //等到登录的时候记录用户名密码
            TbcSharedpreferences.save("auto_login_id", userInfo.getUserId());
            TbcSharedpreferences.save("auto_login_name", loginName);
            TbcSharedpreferences.save("auto_login_pwd", userInfo.getPassword());
            // The gesture lock is cleared on each login and only restored if getGestureInfo later
            // returns data.
            TbcSharedpreferences.save("gesture_locus", "null");//重置手势密码
            TbcSharedpreferences.save("gesture_enable", false);//重置手势密码
            LoginLocalDataSource.saveUserInfo(userInfo);
            LoginLocalDataSource.updateAutoLoginSp(true);
            // The presenter is told about success before the gesture fetch and device registration
            // start. Those two calls finish later, and their failures are not reported.
            mIWelcomePresenter.loginSuccess();

            //获取手势密码
            getGestureInfo();
            // The device and user details for push registration are built only after
            // MainApplication holds the new user.
            MobileAppRel mobileAppRel = setMobileInfo();
            registerMobileAppRel(mobileAppRel);

          }
        });
      }
    });
  }

  /**
   * The outcome is ignored and the subscription is not stored, so close() cannot cancel it.
   */
  public void registerMobileAppRel(MobileAppRel mobileAppRel) {
    ServiceManager.getService(UcService.class).registerMobileAppRel(mobileAppRel)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<Boolean>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(Boolean aBoolean) {

          }
        });
  }

  /**
   * Reads the user id, corp code and device token from MainApplication, so it gives correct values
   * only after the user has been set.
   */
  private MobileAppRel setMobileInfo() {
    tokenFlag = "umeng";
    MobileAppRel mobileAppRel = new MobileAppRel();
    mobileAppRel.setAppId("CloudStudy");
    mobileAppRel.setUserId(MainApplication.getUserId_2());
    mobileAppRel.setOsFlag("and");
    mobileAppRel.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
    mobileAppRel.setToken(MainApplication.device_token);
    mobileAppRel.setCorpCode(MainApplication.getCorpCode());

    return mobileAppRel;
  }

  /**
   * Creates the third-party account for the current user and corp. The result and any error are
   * ignored, and the request is not tracked for close().
   */
  public void registerPelvadorUser() {
    ServiceManager.getService(PelvaDorLiveService.class)
        .createThirdAccount(MainApplication.getUserId_2(), "PELVADOR",
            MainApplication.getCorpCode())
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<String>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onNext(String s) {
          }
        });
  }
}
