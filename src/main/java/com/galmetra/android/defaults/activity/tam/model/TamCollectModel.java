/*
 * Removes a material from the user's collection by calling markMaterialCollected with false. It
 * reports success or an AppErrorInfo to TamCollectPresenter. The request is kept in the inherited
 * mSubscription so that detachModel can cancel it.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamCollectPresenter;

import rx.Observer;

public class TamCollectModel extends BaseMVPModel {

    private TamCollectPresenter mTamCollectPresenter;

    public TamCollectModel(TamCollectPresenter tamCollectPresenter){
        mTamCollectPresenter = tamCollectPresenter;
    }

    /**
     * Passing false selects the un-collect direction of the service call. A repeat call overwrites
     * mSubscription, so only the newest request can be cancelled on detach.
     */
    public void cancelCollect(String materialId) {
        mSubscription = ServiceManager.getService(TamService.class).markMaterialCollected(materialId, false)
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil maps the error into an AppErrorInfo before the presenter
                        // sees it.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamCollectPresenter.cancelCollectFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mTamCollectPresenter.cancelCollectSuccess();
                    }
                });
    }

    @Override
    protected void detachModel() {
        // Null when cancelCollect was never called, and skipped once the request has already
        // terminated.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
