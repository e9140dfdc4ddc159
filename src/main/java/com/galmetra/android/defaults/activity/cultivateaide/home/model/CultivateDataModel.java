/*
 * Pages through the documents of one class. Each page, together with the server's total, goes to
 * CultivateDataPresenter.getClsDocListSuccess, or the error goes to getUserBaseInfoFailed.
 * Requests go out on RxJavaUtil's schedulers, and the latest subscription is stored for close.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateDataPresenter;

import java.util.List;

import rx.Subscription;

public class CultivateDataModel extends BaseMVPModel {
    private CultivateDataPresenter presenter;
    private Subscription mUserSubscription;

    public CultivateDataModel(CultivateDataPresenter cultivateDataPresenter) {
        this.presenter = cultivateDataPresenter;
    }

    /**
     * Cancels the latest page request if it has not finished.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * Each page holds twenty items, so page 2 of class "c1" becomes getClsDocList(2, 20, "c1"). A
     * second call before the first finishes overwrites the stored subscription.
     */
    public void getClsDocList(int page, String classId) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .getClsDocList(page, 20, classId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<CultivateDataInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<CultivateDataInfo>> responseBody) {
                        // The list and getTotal() are both read from the same response.
                        presenter.getClsDocListSuccess(responseBody.getData(), responseBody.getTotal());
                    }
                });
    }
}
