/*
 * Runs the chat screen's data work: each public method starts one asynchronous request, over HTTP
 * or through the RongCloud IM SDK, and reports through EimChatPresenter callbacks or by writing
 * users and discussions into the IM caches. connectOnWallUrl, getPublishActivities and getActInfo
 * keep their subscription in the inherited mSubscription, so starting one replaces the reference
 * held for another. saveActMember, saveTargetUserInfo and getDiscussionChatInfo have empty error
 * handlers and give the presenter no failure signal.
 */
package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.eim.presenter.EimChatPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Observer;

/**
 * 聊天页：活动群的活动信息、已发布的微活动、上墙；把群成员、讨论组成员、私聊对方放进融云的用户缓存
 */
public class EimChatModel extends BaseMVPModel {

    /**
     * Set once at construction; callbacks report results to this presenter, and the model never
     * clears it.
     */
    private EimChatPresenter mPresenter;

    public EimChatModel(EimChatPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 上墙：扫到的上墙地址带上会话参数（sessionId、corpCode、resourceId、userId）请求一次
     */
    public void connectOnWallUrl(final String redirectUrl, final String params) {
        // fromCallable defers the blocking HTTP call until subscription, so it runs on the
        // schedulers applySchedulers chooses.
        mSubscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                // Joins with & when the URL already has a query and with ? otherwise: "w?a=1" plus
                // "s=x" gives "w?a=1&s=x", while "w" gives "w?s=x"; params is appended as given,
                // without encoding.
                String url = redirectUrl + (redirectUrl.contains("?") ? "&" : "?") + params;
                // A new OkHttpClient is built on each call, so no connection pool or settings are
                // shared with other clients.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                // Closing before the status check is fine because code and message stay readable
                // after close, and the connection is already released when the check throws.
                response.close();
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an IOException whose message is code and reason,
                    // such as "404 Not Found", and it surfaces in the observer's
                    // onError(AppErrorInfo).
                    throw new IOException(response.code() + " " + response.message());
                }
                return true;
            }
        }).compose(RxJavaUtil.<Boolean>applySchedulers())
                .subscribe(new HttpResponseObserver<Boolean>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.connectOnWallUrlFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(Boolean ok) {
                        mPresenter.connectOnWallUrlSuccess();
                    }
                });
    }

    /**
     * 活动已发布的微活动
     */
    public void getPublishActivities(String activityId) {
        mSubscription = ServiceManager.getService(TamService.class).loadPublishedMicroActivities(activityId)
                .compose(RxJavaUtil.<List<ActMatRel>>applySchedulers())
                .subscribe(new HttpResponseObserver<List<ActMatRel>>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getPublishActivitiesFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(List<ActMatRel> actMatRels) {
                        mPresenter.getPublishActivitiesSuccess(actMatRels);
                    }
                });
    }

    /**
     * 群所属的活动（以群id查询）
     */
    public void getActInfo(final String groupId) {
        mSubscription = ServiceManager.getService(TamService.class).findActivityInfoForSendMessage(groupId)
                .compose(RxJavaUtil.<ActInfo>applySchedulers())
                .subscribe(new HttpResponseObserver<ActInfo>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getActInfoFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(ActInfo actInfo) {
                        // groupId is captured as a final parameter because the callback runs
                        // later, and it is passed back together with the ActInfo.
                        mPresenter.getActInfoSuccess(groupId, actInfo);
                    }
                });
    }

    /**
     * 活动的成员放进用户缓存
     */
    public void saveActMember(String activityId) {
        // Not stored in mSubscription and onError is empty, so a failure leaves the user cache
        // unchanged and notifies no one.
        ServiceManager.getService(TamService.class).loadContactsUserList(activityId)
                .compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
                .subscribe(new Observer<List<EimContacts>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<EimContacts> contacts) {
                        RyUtil.setUserInfoProvider(contacts);
                        RyUtil.refreshUserInfoProvider(contacts);
                    }
                });
    }

    /**
     * 私聊对方放进用户缓存，并以他的名字做标题
     */
    public void saveTargetUserInfo(String targetUserId) {
        EimUtil.loadContactsWithPinyinByUserId(targetUserId)
                .compose(RxJavaUtil.<EimContacts>applySchedulers())
                .subscribe(new Observer<EimContacts>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EimContacts contacts) {
                        // A null contact skips the cache but is still passed to
                        // getTargetUserInfoSuccess, so the presenter must accept null.
                        if (contacts != null) {
                            RyUtil.setUserInfoProvider(contacts);
                            RyUtil.refreshUserInfoProvider(contacts);
                        }
                        mPresenter.getTargetUserInfoSuccess(contacts);
                    }
                });
    }

    /**
     * 讨论组放进缓存，成员放进用户缓存
     */
    public void getDiscussionChatInfo(String discussionId) {
        // The result only feeds the discussion and user caches; the presenter hears of neither
        // success nor failure.
        RongIM.getInstance().getDiscussion(discussionId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                RongIM.getInstance().refreshDiscussionCache(discussion);
                RyUtil.setUserInfoProviderByIds(discussion.getMemberIdList());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
