/*
 * Loads the detail of one notice for a user and reports it to InformDetailPresenter, routing
 * failures to its getUserBaseInfoFailed callback. noticeId, userId and token are passed to the API
 * in that order without checks. The one stored subscription lets close() cancel the latest request
 * while it is still running.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformDetailInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.InformDetailPresenter;

import rx.Subscription;

public class InformDetailModel extends BaseMVPModel {
    private InformDetailPresenter presenter;

    public InformDetailModel(InformDetailPresenter presenter){
        this.presenter = presenter;
    }

    private Subscription mUserSubscription;

    /**
     * Does nothing when no detail request was started or the stored one has already ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void myNoticeDetail(String noticeId, String userId,String token) {
        // Each call replaces the stored subscription, so an earlier detail request keeps running
        // and can still reach the presenter after a newer one starts.
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).myNoticeDetail(noticeId,userId,token)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<InformDetailInfo>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }
                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<InformDetailInfo> info) {
                        // Only the wrapper's data is forwarded, with no total, because the
                        // response holds a single item.
                        presenter.myNoticeDetailSuccess(info.getData());
                    }
                });
    }

}
