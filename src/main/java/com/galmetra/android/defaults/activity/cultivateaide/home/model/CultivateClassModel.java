/*
 * Searches courses page by page. Each page, together with the server's total, goes to
 * CultivateClassPresenter.queryCoursesListSuccess, and errors go to getUserBaseInfoFailed.
 * Requests run on RxJavaUtil's schedulers, and the newest subscription is kept for close.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateClassPresenter;

import java.util.List;

import rx.Subscription;

public class CultivateClassModel extends BaseMVPModel {
    private CultivateClassPresenter presenter;
    private Subscription mUserSubscription;

    public CultivateClassModel(CultivateClassPresenter cultivateClassPresenter) {
        this.presenter = cultivateClassPresenter;
    }

    /**
     * Cancels the newest search if it is still running.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * The page size is fixed at 20 and only page and keyword vary, so page 3 with keyword "java"
     * becomes queryCoursesList(3, 20, "java"). Each call replaces mUserSubscription.
     */
    public void queryCoursesList(int page, String keyword) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .queryCoursesList(page, 20, keyword)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<CultivateClassInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<CultivateClassInfo>> responseBody) {

                        // The total comes from the response wrapper, not from the list, so the
                        // presenter gets both the page and the overall count.
                        presenter.queryCoursesListSuccess(responseBody.getData(), responseBody.getTotal());
                    }
                });
    }
}
