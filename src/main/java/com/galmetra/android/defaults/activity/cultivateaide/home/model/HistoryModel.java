/*
 * Keeps the HistoryPresenter given to the constructor in a field. close unsubscribes
 * mUserSubscription only when it is non-null and still subscribed.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.HistoryPresenter;

import rx.Subscription;

/**
 * Description：历史
 */
public class HistoryModel extends BaseMVPModel {
    private HistoryPresenter presenter;
    private Subscription mUserSubscription;

    public HistoryModel(HistoryPresenter historyPresenter) {
        this.presenter = historyPresenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }
}
