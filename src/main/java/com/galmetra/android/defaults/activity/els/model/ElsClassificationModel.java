/*
 * Loads ELS course category data from ElsService and hands the ElsCategory result, or an
 * AppErrorInfo on failure, to the ElsClassificationPresenter passed to the first constructor. The
 * request's Subscription is kept in mSubscription, a field this class inherits from BaseMVPModel.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.presenter.ElsClassificationPresenter;
import com.galmetra.android.defaults.activity.els.presenter.ElsClassifitionPresenter;

import rx.Observer;

public class ElsClassificationModel extends BaseMVPModel {

    private ElsClassificationPresenter elsClassificationPresenter;

    public ElsClassificationModel(ElsClassificationPresenter elsClassificationPresenter) {
        this.elsClassificationPresenter = elsClassificationPresenter;
    }

    /**
     * 获取Els分类
     */
    public void getCourseCategory() {
        // Each call overwrites mSubscription with the new request's Subscription, so only the most
        // recent request stays reachable through that field.
        mSubscription = ServiceManager.getService(ElsService.class).getCourseCategory()
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ElsCategory>() {
                    // Completion does nothing, so a stream that completes without emitting calls
                    // neither presenter method.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is turned into an AppErrorInfo before the presenter sees
                        // it.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsClassificationPresenter.getElsClassificationFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCategory elsCategory) {
                        elsClassificationPresenter.getElsClassificationSuccess(elsCategory);
                    }
                });
    }

    public ElsClassificationModel(ElsClassifitionPresenter presenter) {
    }

}
