/*
 * Fetches one notice's details by id from the cultivate API and hands the result or the error to
 * NoticeDetailsPresenter. getNoticeDetails builds the API proxy through CultivateServiceManager,
 * applies the shared RxJavaUtil transformer and subscribes. Its callback forwards either the
 * unwrapped data or the AppErrorInfo to the presenter. close() cancels the stored subscription if
 * it is still active.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeDetailsInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.NoticeDetailsPresenter;

import rx.Subscription;

public class NoticeDetailsModel extends BaseMVPModel {

    private NoticeDetailsPresenter presenter;
    /**
     * Holds only the handle of the most recent request. It stays null until getNoticeDetails runs,
     * which close() checks for.
     */
    private Subscription mUserSubscription;

    public NoticeDetailsModel(NoticeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * Each call replaces the stored handle, so after two calls close() can cancel only the second.
     */
    public void getNoticeDetails(String id) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class)
                .getNoticeDetails(id).compose(RxJavaUtil.applySchedulers()).subscribe(new HttpResponseObserver<ResponseBody<NoticeDetailsInfo>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<NoticeDetailsInfo> responseBody) {
                        // Only the data payload is passed on, and any other fields of the response
                        // envelope are dropped here.
                        presenter.getNoticeDetailsSuccess(responseBody.getData());
                    }
                });
    }


}
