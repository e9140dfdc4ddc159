/*
 * Requests one page of PlanInfo records from the cultivate API, filtered by a type value and a
 * course id, and passes the list and total to PlanPresenter. Errors go to the presenter's
 * getUserBaseInfoFailed. The single stored subscription lets close() stop the most recent request.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.PlanPresenter;

import java.util.List;

import rx.Subscription;

public class PlanModel extends BaseMVPModel {

    private PlanPresenter presenter;
    private Subscription mUserSubscription;

    public PlanModel(PlanPresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * Arguments are sent in the order page, fixed size 20, ctsableType, courseId. ctsableType is
     * forwarded without any check, so the API decides which values are valid. Each call replaces
     * the stored handle.
     */
    public void getCtsable(int page, int ctsableType, String courseId) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                getCtsable(page, 20, ctsableType, courseId).compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<PlanInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<PlanInfo>> listResponseBody) {
                        // The page's list and the envelope total are handed over together in one
                        // presenter call.
                        presenter.getCtsableSuccess(listResponseBody.getData(), listResponseBody.getTotal());
                    }
                });
    }
}
