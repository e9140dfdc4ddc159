/*
 * Requests one page of the user's notices, twenty per page, and passes the list and the
 * server-reported total to InformPresenter. Errors go to the presenter's getUserBaseInfoFailed
 * callback. One subscription field keeps the latest request so close() can cancel it, and each new
 * call overwrites it without cancelling the earlier one.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformInfto;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.InformPresenter;

import java.util.List;

import rx.Subscription;

public class InformModel extends BaseMVPModel {
    private InformPresenter presenter;

    public InformModel(InformPresenter presenter){
        this.presenter = presenter;
    }

    private Subscription mUserSubscription;

    /**
     * Does nothing when no list request was started or the stored one has already ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void myNoticeList(int pageNo, String userId) {
        // Arguments are pageNo, the fixed page size 20, then userId; a total of 41 needs three
        // pages, the last holding 1 notice.
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).myNoticeList(pageNo,20,userId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<InformInfto>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        // Failures reuse the presenter's generic failure callback rather than one
                        // specific to notices.
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<InformInfto>> info) {
                        // The list and the total come from the same response, so the two always
                        // describe the same request.
                        presenter.myNoticeListSuccess(info.getData(), info.getTotal());
                    }
                });
    }

}
