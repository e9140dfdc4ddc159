/*
 * Requests one page of the user's discussions, twenty per page, and hands the list and the
 * server-reported total to DiscussionPresenter, or passes the error to its failure callback. A
 * single subscription field holds the latest request so close() can cancel it. A new call replaces
 * that field without cancelling the earlier request.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.DiscussionPresenter;

import java.util.List;

import rx.Subscription;

public class DiscussionModel extends BaseMVPModel {
    private DiscussionPresenter presenter;

    public DiscussionModel(DiscussionPresenter presenter){
        this.presenter = presenter;
    }

    private Subscription mUserSubscription;

    /**
     * Does nothing when no request was started or the stored one has already ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void getMyDiscuss(int pageNo, String userId) {
        // The page size is fixed at 20 and passed between pageNo and userId; a total of 45 spans
        // two full pages and a third page holding 5.
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).getMyDiscuss(pageNo,20,userId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<DiscussionInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        // Failures use the presenter's getUserBaseInfoFailed callback, the same
                        // callback name every model here uses.
                        presenter.getUserBaseInfoFailed(error);
                    }
                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<DiscussionInfo>> info) {
                        // The page list and the total both come from the same response wrapper.
                        presenter.getMyDiscussSuccess(info.getData(), info.getTotal());
                    }
                });
    }

}
