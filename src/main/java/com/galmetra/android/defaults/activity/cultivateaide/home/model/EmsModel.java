/*
 * Loads a list of EmsBean for a class id and passes it to EmsPresenter.emsListSuccess, or passes
 * the error to getUserBaseInfoFailed. The request runs on RxJavaUtil's schedulers, and its
 * subscription is kept so close can cancel it.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.EmsBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.EmsPresenter;

import java.util.List;

import rx.Subscription;

public class EmsModel extends BaseMVPModel {
    private EmsPresenter presenter;
    private Subscription mUserSubscription;

    public EmsModel(EmsPresenter eamPresenter) {
        this.presenter = eamPresenter;
    }

    /**
     * Cancels the pending list request, if any is still active.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void getEmsList(String clsId) {
        // Besides clsId, the call always sends the fixed strings "1" and "20". Repeated calls for
        // the same class therefore send identical arguments, and each one replaces the stored
        // subscription.
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .getEmsList(clsId, "1", "20")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<EmsBean>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<EmsBean>> responseBody) {
                        presenter.emsListSuccess(responseBody.getData());
                    }
                });
    }
}
