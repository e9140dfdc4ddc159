/*
 * Drives the welcome/startup flow by issuing backend requests through RxJava and handing each
 * outcome to the IWelcomePresenter given at construction. getUserInfo logs in by obtaining a
 * session id and then the user record, saves both, and registers the device. getAppData starts the
 * startup-page image download, the cloud settings, the mobile app list and the link setting
 * without waiting for any of them. Stored subscriptions let close cancel pending work. Some calls
 * keep no subscription and report nothing back.
 */
package com.galmetra.android.defaults.uc.model;

import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class WelcomeModel {

	private IWelcomePresenter mIWelcomePresenter;
	/**
	 * Static, so every instance and the static methods canShowImall and getIsFirstLogin write the
	 * same slot; close cancels only whichever subscription was stored there last.
	 */
	private static Subscription mSubscription;
	private Subscription mCloudSettingSubscription;
	private Subscription mMobileAppSubscription;
	private String tokenFlag;
	
	public WelcomeModel(IWelcomePresenter IWelcomePresenter) {
		mIWelcomePresenter = IWelcomePresenter;
	}
	
	public void getUserInfo(final String corpCode, final String loginName, final String passWord) {
		// Two stages: the callback supplies a session id, which is stored in MainApplication
		// before the user-info request is built, and the user request starts only on success.
		SessionUtil.getSessionIdNew(corpCode, loginName, passWord, new TalkApiUtil.OnLoginCallback() {
			@Override
			public void onSuccess(String sessionId) {
				MainApplication.setSessionId(sessionId);
				Observable<String> observable = Observable.just(sessionId);
				// The emitted session id is not passed to getUserInfo; the request relies on the
				// session already set on MainApplication one line earlier.
				mSubscription = observable.flatMap(new Func1<String, Observable<UserInfo>>() {
					@Override
					public Observable<UserInfo> call(String s) {
						UcService service = ServiceManager.getService(UcService.class);
						return service.getUserInfo();
					}
				}).compose(RxJavaUtil.<UserInfo>applySchedulers()).subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mIWelcomePresenter.loginFailure(appErrorInfo);
					}

					@Override
					public void onNext(UserInfo userInfo) {
						// 保存当前用户密码为des加密后的密码
						String desPassword = DesEncrypt.encrypt(passWord, "DES_KEY_PLACEHOLDER");
						userInfo.setPassword(desPassword);
						userInfo.setLastLoginTime(new Date().getTime());
						userInfo.setLoginName(loginName);
						MainApplication.setUserInfo(userInfo);
						LoginLocalDataSource.saveUserInfo(userInfo);
						// Saving the user and enabling auto-login happen before loginSuccess, so
						// the presenter sees the stored state; device registration follows and
						// uses the user id just set.
						LoginLocalDataSource.updateAutoLoginSp(true);

						mIWelcomePresenter.loginSuccess();
						registerMobileAppRel(setMobileInfo());
					}
				});
			}
			
			@Override
			public void onError(String message) {
				// Any failure message from the session call is reported with the fixed error code
				// "SocketTimeoutException", whatever the real cause.
				AppErrorInfo appErrorInfo = new AppErrorInfo();
				appErrorInfo.setCause(message);
				appErrorInfo.setErrorCode("SocketTimeoutException");
				mIWelcomePresenter.loginFailure(appErrorInfo);

			}
		});
	}

	/**
	 * Fire-and-forget: the result and any error are ignored, and the subscription is not kept, so
	 * close cannot cancel it.
	 */
	public void registerMobileAppRel(MobileAppRel mobileAppRel){
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<Boolean> getSessionIdNew = ucService.registerMobileAppRel(mobileAppRel);
		getSessionIdNew.compose(RxJavaUtil.<Boolean>applySchedulers())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Boolean sessionId) {
					}
				});
	}

	/**
	 * Reads the user id, corp code and device token from MainApplication, so it is only meaningful
	 * after setUserInfo has run, as in getUserInfo.
	 */
	private MobileAppRel setMobileInfo(){
		tokenFlag = "umeng";
		MobileAppRel mMobileAppRel = new MobileAppRel();
		mMobileAppRel.setAppId("CloudStudy");
		mMobileAppRel.setUserId(MainApplication.getUserId_2());
		mMobileAppRel.setOsFlag("and");
		mMobileAppRel.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
		mMobileAppRel.setToken(MainApplication.device_token);
		mMobileAppRel.setCorpCode(MainApplication.getCorpCode());
		return mMobileAppRel;
	}
	
	/**
	 * Both requests are only started here; initAfterLogin runs without waiting for either of them
	 * to finish.
	 */
	public void getAppData() {
		getCloudSetting();
		getMobileAppList();
		InitCenter.initAfterLogin(MainApplication.getInstance());
		getLinkHttps();
	}

	public void getCloudSetting() {
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<List<PopularizeInfo>> infoByTypeObservable =
				ucService.listEnabledInfoByType("STARTUP_PAGE");
        mCloudSettingSubscription = infoByTypeObservable.map(new Func1<List<PopularizeInfo>, Void>() {
			@Override
			public Void call(List<PopularizeInfo> infoList) {
				// With a null or empty list the download is skipped and the chain goes straight on
				// to load the cloud settings.
				if(null != infoList && infoList.size() >0){
					PopularizeInfo info = infoList.get(0);
					// The URL is the image path, a slash, then the file name; for example "img"
					// and "a.jpg" give "img/a.jpg".
					String startPageUrl = info.getImagePath() +"/"+info.getSubFileName2();
					TbcSharedpreferences.save("AD_IMG_URL",startPageUrl);
					TbcSharedpreferences.save("AD_CONTENT_URL",info.getLinkUrl());
					TbcSharedpreferences.save("AD_CONTENT_TITLE",info.getLinkTitle());
					HttpURLConnection conn = null;
					try {  
						URL url = new URL(startPageUrl);  
						conn = (HttpURLConnection)url.openConnection();  
						// Only the connect timeout is limited, to 6000 ms; reading the body has no
						// timeout set here.
						conn.setConnectTimeout(6*1000);  
						if(conn.getResponseCode()!=200) throw new RuntimeException("请求url失败");  
						InputStream inSream = conn.getInputStream();  
						File file = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(),"welcome.jpg");
						readAsFile(inSream,file);
					} catch (Exception e) {  
						e.printStackTrace();  
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
				// The null Void only carries control on to the next step; its value is not used.
				return null;
			}
		}).flatMap(new Func1<Void, Observable<CloudSetting>>() {
			@Override
			public Observable<CloudSetting> call(Void aVoid) {
				UcService service = ServiceManager.getService(UcService.class);
				return service.loadCloudSetting(
						AppInfoUtil.getVersionName(MainApplication.getInstance()),
						"android");
			}
		}).flatMap(new Func1<CloudSetting, Observable<CloudSetting>>() {
			@Override
			public Observable<CloudSetting> call(CloudSetting cloudSetting) {
				// A setting that has no id is given the current user id before it is saved
				// locally.
				if (cloudSetting != null && cloudSetting.getSettingId() == null) {
					cloudSetting.setSettingId(MainApplication.getUserId_2());
				}

				WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
				return Observable.just(cloudSetting);
			}
		}).compose(RxJavaUtil.<CloudSetting>applySchedulers())
				.subscribe(new Observer<CloudSetting>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mIWelcomePresenter.loadNecessaryDataFailed(errorInfo);
					}

					@Override
					public void onNext(CloudSetting cloudSetting) {
						// Success is reported only for a non-null setting; a null one is still
						// saved above but gets no callback.
						if (cloudSetting != null) {
							mIWelcomePresenter.loadNecessaryDataSuccess();
						}
					}
				});
	}
	
	/**
	 * Copies in chunks of at most 1024 bytes until read returns -1; for example 2500 bytes arrive
	 * as 1024, 1024 and 452. The output is closed before the input, and the input is closed even
	 * if the file cannot be opened.
	 */
	public static void readAsFile(InputStream inSream, File file) throws Exception{  
        try {
            OutputStream outStream = new FileOutputStream(file);  
            try {
                byte[] buffer = new byte[1024];  
                int len;  
                while( (len=inSream.read(buffer)) != -1){  
                    outStream.write(buffer, 0, len);  
                }  
            } finally {
                outStream.close();  
            }
        } finally {
            inSream.close();  
        }
    }
	/** 
	 * 查询是否显示福利社
	 */
	public static void canShowImall(){
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<Boolean> appCredit = ucService.isShowFuLiShe();
		mSubscription = appCredit.compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Any error falls back to hiding the feature.
				MainApplication.setIsshowFuLiShe(false);

			}

			@Override
			public void onNext(Boolean aBoolean) {
				System.out.print(aBoolean+">>>>>>>>>>>>>>");
				MainApplication.setIsshowFuLiShe(aBoolean);
			}
		});
	}
	
	public void getMobileAppList() {
		Observable<List<MobileApp>> observable = ServiceManager.getService(SquareService.class)
				.listMobileApp("ANDROID");

		// The list is saved locally before it reaches the observer, even when it is empty.
		mMobileAppSubscription = observable.flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
			@Override
			public Observable<List<MobileApp>> call(List<MobileApp> appList) {
				MobileAppUtil.saveMaterialInfo(appList);
				MobileAppLocalDataSource.saveMobileAppList(appList);
				return Observable.just(appList);
			}
		}).compose(RxJavaUtil.<List<MobileApp>>applySchedulers()).subscribe(new Observer<List<MobileApp>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mIWelcomePresenter.loadUnnecessaryDataFailed(errorInfo);
			}

			@Override
			public void onNext(List<MobileApp> appList) {
				// An empty list counts as a failure of non-essential data, so the presenter gets
				// the same callback as for a network error.
				if (ListUtil.isEmptyList(appList)) {
					AppErrorInfo errorInfo = new AppErrorInfo();
					errorInfo.setErrorCode("data is null");
					errorInfo.setCause("应用列表数据为空");
					mIWelcomePresenter.loadUnnecessaryDataFailed(errorInfo);
				}
			}
		});
	}

	public static void getIsFirstLogin(String userId){
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<Boolean> isFirstLogin = ucService.isAppFirstInAndAddCoin(userId);
		// Overwrites the shared static mSubscription; the result is only printed.
		mSubscription = isFirstLogin.compose(RxJavaUtil.<Boolean>applySchedulers()).subscribe(new Observer<Boolean>() {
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

	/**
	 * Fire-and-forget: the returned string and any error are ignored, and no subscription is kept.
	 */
	public void registerPelvadorUser() {
		PelvaDorLiveService pelvaDorLiveService = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<String> pelvadorObservable = pelvaDorLiveService.createThirdAccount(MainApplication.getUserId_2(), "PELVADOR",
				MainApplication.getCorpCode());
		pelvadorObservable.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(String s) {
			}
		});
	}
	public static void getLinkHttps(){
		UcService ucService = ServiceManager.getService(UcService.class);
		Observable<String> appCredit = ucService.getH5Protocol();
		appCredit.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(String s) {
					// Any emitted value sets "https"; the string itself is not read, and on error
					// nothing is changed.
					MainApplication.setLinkHttps("https");
			}
		});
	}

	/**
	 * Each subscription is checked for null and for being already cancelled, so calling close
	 * before any request, or twice, does nothing.
	 */
	public void close() {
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
}
