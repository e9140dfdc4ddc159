/*
 * Loads one page of notices from the cultivate API and reports the list, with the server's total,
 * to NoticePresenter. getNoticeList subscribes to the API call through the shared RxJavaUtil
 * transformer and routes errors to the presenter's getUserBaseInfoFailed. The subscription handle
 * is kept so close() can cancel a request still in flight.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.NoticePresenter;

import java.util.List;

import rx.Subscription;

public class NoticeModel extends BaseMVPModel {

    private NoticePresenter presenter;
    private Subscription mUserSubscription;


    public NoticeModel(NoticePresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * Page size is fixed at 20, and the page number is passed through unchanged, so whether
     * counting starts at zero or one is up to the API. Calling again replaces the stored handle,
     * leaving any earlier request beyond close().
     */
    public void getNoticeList(int page) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class)
                .getNoticeList(page, 20).compose(RxJavaUtil.applySchedulers()).subscribe(new HttpResponseObserver<ResponseBody<List<NoticeInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<NoticeInfo>> responseBody) {
                        // The total is forwarded with the page data. With the fixed size of 20, a
                        // total of 45 would span three pages.
                        presenter.getNoticeListSuccess(responseBody.getData(), responseBody.getTotal());
                    }
                });
    }
}
