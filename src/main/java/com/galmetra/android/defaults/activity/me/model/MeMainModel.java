/*
 * Loads what the main user page shows and reports each result to the presenter given to the
 * constructor. getUserBaseInfo and getUserScoreInfo fetch from remote services through
 * RxJavaUtil.applySchedulers() and keep their Subscription so that close() can cancel them.
 * getMeAppList builds its list in memory and returns at once. A null user from the server falls
 * back to the last logged-in user in local storage, and that path also writes the user back to
 * storage.
 */
package com.galmetra.android.defaults.activity.me.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.me.adapter.MeMainAppGridViewAdapter;
import com.galmetra.android.defaults.activity.me.api.MeService;
import com.galmetra.android.defaults.activity.me.domain.UserStatistics;
import com.galmetra.android.defaults.activity.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class MeMainModel extends BaseMVPModel {

    private MeMainPresenter mMeMainPresenter;
    private Subscription mUserSubscription;
    private Subscription mScoreSubscription;
    private Subscription mUploadSubscription;

    public MeMainModel(MeMainPresenter meMainPresenter) {
        mMeMainPresenter = meMainPresenter;
    }

    public void getUserBaseInfo(){
        mUserSubscription = ServiceManager.getService(UcService.class).getUserInfo()
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mMeMainPresenter.getUserBaseInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null item is handled here rather than in onError, so a null reply
                        // still reaches the presenter as a success when a local user exists.
                        if (userInfo == null) {
                            UserInfo lastLoginUser = LoginLocalDataSource.getLastLoginUser();
                            if (lastLoginUser != null) {
                                mMeMainPresenter.getUserBaseInfoSuccess(lastLoginUser);
                                // Merges into the in-memory user if there is one, copying only the
                                // face URL from the stored user; otherwise the stored user itself
                                // is saved back. Either way, storage is rewritten before
                                // RyUtil.setCurrentUserInfo runs.
                                UserInfo tempInfo = MainApplication.getUserInfo();
                                if (tempInfo != null) {
                                    tempInfo.setFaceUrl(lastLoginUser.getFaceUrl());
                                } else {
                                    tempInfo = lastLoginUser;
                                }
                                LoginLocalDataSource.saveUserInfo(tempInfo);
                                RyUtil.setCurrentUserInfo();
                            } else {
                                AppErrorInfo appErrorInfo = new AppErrorInfo();
                                // Both the server and the local store came back empty, so a fixed
                                // message is used as the error cause.
                                appErrorInfo.setCause("获取当前用户信息失败");
                                mMeMainPresenter.getUserBaseInfoFailed(appErrorInfo);
                            }
                        } else {
                            mMeMainPresenter.getUserBaseInfoSuccess(userInfo);
                        }
                    }
                });
    }

    public void getUserScoreInfo(){
        mScoreSubscription = ServiceManager.getService(MeService.class).getUserStatisticsNew(MainApplication.getUserId_2())
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<UserStatistics>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mMeMainPresenter.getUserScoreInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(UserStatistics userStatistics) {
                        // A null statistics item is reported through the same failure callback as
                        // a network error, with a string resource as the cause.
                        if(userStatistics != null) {
                            mMeMainPresenter.getUserScoreInfoSuccess(userStatistics);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.me_main_get_user_info_empty));
                            mMeMainPresenter.getUserScoreInfoFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * The null checks are needed because each field is set only once its method has run;
     * isUnsubscribed skips subscriptions that have already ended.
     */
    public void close() {
        if (mScoreSubscription != null && !mScoreSubscription.isUnsubscribed()) {
            mScoreSubscription.unsubscribe();
        }
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * Pairs each code in MeMainAppGridViewAdapter.appCodeArr with the display name at the same
     * index, so i = 2 gives the third code and the third name. The loop runs over appCodeArr, so
     * more than five codes would throw ArrayIndexOutOfBoundsException on nameArr, and fewer would
     * leave the trailing names unused.
     */
    public void getMeAppList(){
        String[] nameArr = {"签到中心", "离线下载", "我的收藏", "我的课程", "我的考试"};
        List<MobileApp> list = new ArrayList<>();
        for(int i=0; i<MeMainAppGridViewAdapter.appCodeArr.length; i++){
            String appCode = MeMainAppGridViewAdapter.appCodeArr[i];
            MobileApp mobileApp = new MobileApp();
            mobileApp.setAppCode(appCode);
            mobileApp.setAppName(nameArr[i]);
            list.add(mobileApp);
        }
        // Delivered synchronously, so the presenter receives the list before this method returns.
        mMeMainPresenter.getGridViewAppListSuccess(list);
    }
}
