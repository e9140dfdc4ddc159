/*
 * Fetches the current user's profile and the home-page counts, and reports each outcome to the
 * presenter that owns this model. Both requests store their subscription in the one field
 * mUserSubscription, so close() can cancel only whichever request started last. When the service
 * delivers a null profile and a last-login user is cached locally, that cached user is reported,
 * merged with the in-memory user and saved back, so no failure is raised.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.HomeCountInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.CultivateAideMinePresenter;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;

import rx.Subscription;
import rx.Observer;

public class CultivateAideMineModel extends BaseMVPModel {
    /**
     * Set once by the constructor; every result and failure from both requests is sent here.
     */
    private CultivateAideMinePresenter presenter;

    public CultivateAideMineModel(CultivateAideMinePresenter presenter){
        this.presenter = presenter;
    }

    private Subscription mUserSubscription;

    /**
     * Does nothing if no request was started or the stored one has already ended; only the most
     * recently stored subscription is cancelled.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void getUserBaseInfo() {
        // The chain is subscribed at once, and the returned handle overwrites any earlier one in
        // the field without cancelling it.
        mUserSubscription = ServiceManager.getService(UcService.class).getUserInfo()
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // This observer receives a raw Throwable, so it is converted to
                        // AppErrorInfo before the presenter sees it, unlike the
                        // HttpResponseObserver requests below.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        presenter.getUserBaseInfoFailed(appErrorInfo);
                    }
                    @Override
                    public void onNext(UserInfo info) {
                        if(info == null){
                            // Fall back to the locally cached user of the last login
                            UserInfo userInfo = LoginLocalDataSource.getLastLoginUser();
                            // The presenter gets the cached user as loaded, before its face URL is
                            // copied onto the in-memory user.
                            if(userInfo != null){
                                presenter.getUserBaseInfoSuccess(userInfo);
                                UserInfo currentUser = MainApplication.getUserInfo();
                                // When an in-memory user exists, it keeps its own fields and takes
                                // only the cached face URL, and that merged object is saved;
                                // otherwise the cached user is saved back unchanged.
                                if(currentUser != null) {
                                    currentUser.setFaceUrl(userInfo.getFaceUrl());
                                    userInfo = currentUser;
                                }
                                LoginLocalDataSource.saveUserInfo(userInfo);
                                // Called only after the save, and only in the branch where a
                                // cached user was found.
                                RyUtil.setCurrentUserInfo();
                            }else{
                                // With neither a service result nor a cached user, there is no
                                // Throwable to convert, so a failure is built here with a fixed
                                // cause text.
                                AppErrorInfo appErrorInfo = new AppErrorInfo();
                                appErrorInfo.setCause("获取当前用户信息失败");
                                presenter.getUserBaseInfoFailed(appErrorInfo);
                            }
                        }else{
                            presenter.getUserBaseInfoSuccess(info);
                        }
                    }
                });
    }

    public void getHomeCount(String userId) {
        // Shares mUserSubscription with getUserBaseInfo, so starting this replaces the handle to a
        // profile request that may still be running.
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).getHomeCount(userId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<HomeCountInfo>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        // Count failures go through the same presenter failure callback as the
                        // profile request.
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<HomeCountInfo> info) {
                        // Only the payload of the response wrapper is passed on.
                        presenter.getHomeCountSuccess(info.getData());
                    }
                });
    }

}
