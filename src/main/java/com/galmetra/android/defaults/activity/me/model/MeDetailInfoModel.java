/*
 * Runs the data work behind the user detail screen and reports each outcome to the presenter given
 * to the constructor. Remote calls come from ServiceManager services or MeUtil, pass through
 * RxJavaUtil.applySchedulers() and are then subscribed. Each live call is kept in its own
 * Subscription field so that close() can cancel it. A new call overwrites its field, so close()
 * cancels only the latest call of each kind. getUserInfo is the one synchronous path and reads the
 * last logged-in user from local storage.
 */
package com.galmetra.android.defaults.activity.me.model;

import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.me.api.MeService;
import com.galmetra.android.defaults.activity.me.presenter.MeDetailInfoPresenter;
import com.galmetra.android.defaults.activity.me.util.MeUtil;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class MeDetailInfoModel extends BaseMVPModel {

    private MeDetailInfoPresenter mMeDetailInfoPresenter;
    private Subscription mUploadSubscription;
    private Subscription mFirstImproveSubscription;
    private Subscription mModifySubscription;
    private Subscription mUpdateFaceSubscription;

    public MeDetailInfoModel(MeDetailInfoPresenter meDetailInfoPresenter) {
        mMeDetailInfoPresenter = meDetailInfoPresenter;
    }


    /**
     * Each field stays null until its method has run once, which is why the null check is needed.
     * The isUnsubscribed check skips calls that have already finished or been cancelled.
     */
    public void close() {
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        if (mModifySubscription != null && !mModifySubscription.isUnsubscribed()) {
            mModifySubscription.unsubscribe();
        }
        if (mUpdateFaceSubscription != null && !mUpdateFaceSubscription.isUnsubscribed()) {
            mUpdateFaceSubscription.unsubscribe();
        }
        if (mFirstImproveSubscription != null && !mFirstImproveSubscription.isUnsubscribed()) {
            mFirstImproveSubscription.unsubscribe();
        }
    }

    /**
     * Uploads the file at filePath and, on success, hands the presenter two values built from the
     * first upload result only; later entries are ignored.
     */
    public void getHeadImgServerUrl(String filePath) {
        mUploadSubscription = new MeUtil().getFileResult(filePath)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<List<FileUploadResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mMeDetailInfoPresenter.getHeadImgServerPathFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<FileUploadResult> fileUploadResultList) {
                        // The first result's signed URL gets /tiny appended, so a signed URL u
                        // becomes u/tiny. An empty list makes get(0) throw. RxJava 1's subscribe
                        // wraps the subscriber, so that throw reaches onError and becomes
                        // getHeadImgServerPathFailed.
                        String docID = fileUploadResultList.get(0).getSignedUrl() + "/tiny";
                        String tinyImage = fileUploadResultList.get(0).getStoredFileId();
                        mMeDetailInfoPresenter.getHeadImgServerPathSuccess(docID, tinyImage);
                    }
                });

    }


    /**
     * Reads from local storage with no network call; a null stored user is turned into an error
     * whose cause is a string resource.
     */
    public void getUserInfo() {
        UserInfo userInfo = LoginLocalDataSource.getLastLoginUser();
        if(userInfo != null){
            mMeDetailInfoPresenter.getUserInfoSuccess(userInfo);
        } else {
            AppErrorInfo appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.me_main_get_user_info_empty));
            mMeDetailInfoPresenter.getUserInfoFailed(appErrorInfo);
        }
    }

    public void isFirstImprovePersonalData(){
        mFirstImproveSubscription = ServiceManager.getService(MeService.class).isFirstImprovePersonalData(MainApplication.getUserId_2(), "cloudStudy")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isfirst) {
                        System.out.print(isfirst);
                    }
                });
    }

    /**
     * Sends userInfo to the server. Local state changes only after the server emits a result, so a
     * failed call leaves app memory and storage untouched.
     */
    public void upLoadUserInfo(UserInfo userInfo){
        mModifySubscription = ServiceManager.getService(UcService.class).updateUserDetail(userInfo)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so TalkApiUtil is refreshed after local
                        // state has been saved; it runs on completion even if no item was emitted.
                        TalkApiUtil.getInstance().refreshTbcUserInfo(userInfo.getUserId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mMeDetailInfoPresenter.upLoadUserInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Updates the in-memory user, then the stored copy, then RyUtil's current
                        // user, all before the presenter hears of success.
                        MainApplication.setUserInfo(userInfo);
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        RyUtil.refreshCurrentUserInfo();
                        mMeDetailInfoPresenter.upLoadUserInfoSuccess();
                    }
                });
    }

    /**
     * Success is silent, and the presenter is not told either way; a failure shows up only as a
     * short toast.
     */
    public void updateUserFace(final String tinyImage){
        mUpdateFaceSubscription = ServiceManager.getService(UcService.class).updateUserFace(tinyImage)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        ActivityUtils.showShortToast(MainApplication.getInstance(),appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

}
