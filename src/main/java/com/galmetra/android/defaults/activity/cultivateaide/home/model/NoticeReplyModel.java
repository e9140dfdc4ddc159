/*
 * Sends two kinds of text submission for a notice and reports each outcome to
 * NoticeReplyPresenter. A reply returns a DiscussionInfo, while the body of a sentence post is
 * ignored. Both methods share one subscription field and one error path, getUserBaseInfoFailed, so
 * the error callback alone does not say which request failed. close() cancels whichever of the two
 * was started last.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.NoticeReplyPresenter;

import rx.Subscription;

public class NoticeReplyModel extends BaseMVPModel {

    private NoticeReplyPresenter presenter;
    /**
     * Overwritten by both noticeReply and saySentence. If both run back to back, close() can
     * cancel only the later one.
     */
    private Subscription mUserSubscription;

    public NoticeReplyModel(NoticeReplyPresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * The four strings are passed to the API in the same order, followed by a fixed fifth argument
     * of 2 that callers cannot change.
     */
    public void noticeReply(String id, String content, String codes, String topicContent) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                noticeReply(id, content, codes, topicContent, 2).compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<DiscussionInfo>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<DiscussionInfo> responseBody) {
                        presenter.noticeReplySuccess(responseBody.getData());
                    }
                });
    }

    /**
     * Takes the same arguments as noticeReply but sends no fixed value. The raw ResponseBody type
     * means no payload is read on success.
     */
    public void saySentence(String id, String content, String codes, String topicContent) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                saySentence(id, content, codes, topicContent).compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Success carries no data, so the presenter learns only that the request
                        // completed.
                        presenter.saySentenceSuccess();
                    }
                });
    }


}
