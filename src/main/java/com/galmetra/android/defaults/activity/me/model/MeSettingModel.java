/*
 * Carries out the settings screen's background work and reports each outcome to the
 * MeSettingPresenter passed to the constructor. Clearing the cache deletes the image disk cache
 * directory on a new thread. Turning the gesture lock off sends an encrypted gesture update
 * through a Retrofit service. The version check asks the UC service for the newest app version and
 * compares it with the running one, and updating is handed to UpdateUtil. Only the version
 * request's Subscription is kept, so close() can cancel that request and nothing else.
 */
package com.galmetra.android.defaults.activity.me.model;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.app.utils.UpdateUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.me.presenter.MeSettingPresenter;
import com.galmetra.android.defaults.activity.me.util.VersionUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.guard.locus.GestureApi;
import com.galmetra.android.guard.locus.model.GestureInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import app.network.RetrofitManager2;

import java.io.File;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;

public class MeSettingModel {

    private MeSettingPresenter mMeSettingPresenter;
    /**
     * Handle of the most recent version request. Each getLatestVersionInfo call overwrites it, so
     * close() cancels only the latest one, and closeGesture's request is never stored here.
     */
    private          Subscription mSubscription;

    public MeSettingModel(MeSettingPresenter presenter) {
        mMeSettingPresenter = presenter;
    }

    /** 递归删除文件 */
    private void deleteFile(File file) {
        // Works depth first: a directory's children are removed before the directory itself,
        // because File.delete fails on a non-empty directory. Failed deletes are ignored. A path
        // that is neither a file nor a directory, such as one that no longer exists, is left
        // alone.
        if (null == file) return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // A null listing (an I/O error) and an empty one both leave nothing to recurse into,
            // so only the directory itself is deleted.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    /**
     * Runs the deletion off the calling thread, then calls clearCacheSuccess once deleteFile
     * returns, whether or not every file was removed.
     */
    public void clearCache() {
        // 清除本地缓存目录
        Thread       t    = new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance());
                deleteFile(dir);
                //通知关闭Dialog
                mMeSettingPresenter.clearCacheSuccess();
            }
        });
        t.start();
    }

    /**
     * Does nothing when no version request was started, or when it has already finished or been
     * cancelled.
     */
    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /** 关闭手势密码请求接口 */
    public void closeGesture() {
        // Builds the request from saved preferences. The user id and the gesture default to an
        // empty string if absent, and the gesture is DES-encrypted before it is sent.
        GestureInfo gestureInfo = new GestureInfo();
        gestureInfo.userId = TbcSharedpreferences.get("auto_login_id", "");
        gestureInfo.gestures = DesEncrypt.encrypt(TbcSharedpreferences.get("gesture_locus", ""), "DES_KEY_PLACEHOLDER");
        gestureInfo.gesturesSwitch = "0";
        final GestureApi gestureApi = RetrofitManager2.getInstance().createDefaultService(GestureApi.class);
        // Runs on the IO scheduler and delivers on the main thread. Only onNext reaches the
        // presenter, so completion and errors produce no callback.
        gestureApi.updateGestures(gestureInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<Object> objectBaseResponse) {
                mMeSettingPresenter.closeGestureSuccess();
            }
        });
    }

    /** 获取最新版应用信息 */
    public void getLatestVersionInfo(final String currentVersionName) {

        // Each call replaces mSubscription. Errors are turned into an AppErrorInfo by
        // ThrowableUtil, and a null body is reported as a failure with a string resource as its
        // cause.
        mSubscription = ServiceManager.getService(UcService.class)
                .getLatestAppVersion("CloudStudy", "Android", currentVersionName)
                .compose(RxJavaUtil.<AppVersion>applySchedulers())
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mMeSettingPresenter.getLatestVersionInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        if (appVersion != null) {
                            // The result of comparing the running version name with the server's
                            // decides which dialog the presenter shows.
                            boolean hasUpdate = VersionUtil.checkHasUpdate(currentVersionName, appVersion.getVersion());
                            mMeSettingPresenter.getLatestVersionInfoSuccess(hasUpdate, appVersion);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.app_get_latest_version_info_empty));
                            mMeSettingPresenter.getLatestVersionInfoFailed(appErrorInfo);
                        }
                    }
                });
    }

    /** 更新当前应用的版本 */
    public void updateApplication(Activity context, String serverVersionName, String clientVersionName, boolean isForceUpdate) {
        // isForceUpdate becomes the last UpdateUtil argument, 2 when true and 1 otherwise. For
        // example, a forced update builds new UpdateUtil(context, server, client, 2).
        UpdateUtil util = new UpdateUtil(context, serverVersionName, clientVersionName, isForceUpdate ? 2 : 1);
        util.beginUpdate();
    }

}
