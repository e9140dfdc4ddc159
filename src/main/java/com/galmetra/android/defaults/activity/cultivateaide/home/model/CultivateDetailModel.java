/*
 * Sends a request for a document id through the cultivate API on RxJavaUtil's schedulers. Its
 * subscription is kept so close can cancel it while it is pending. The presenter passed to the
 * constructor is held in a field.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateDetailPresenter;

import rx.Subscription;

/**
 * Description：详情
 */
public class CultivateDetailModel extends BaseMVPModel {
    private CultivateDetailPresenter presenter;
    private Subscription mUserSubscription;

    public CultivateDetailModel(CultivateDetailPresenter cultivateDetailPresenter) {
        this.presenter = cultivateDetailPresenter;
    }

    /**
     * Unsubscribes only when a request was started and is still subscribed.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * docId is the only argument. Each call replaces the stored subscription, so close reaches
     * only the latest request.
     */
    public void getClsAddDocCount(String docId) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .getClsAddDocCount(docId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                    }
                });
    }
}
