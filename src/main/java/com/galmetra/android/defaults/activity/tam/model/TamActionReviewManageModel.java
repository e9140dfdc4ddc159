/*
 * Marks a published micro activity with an importance type through TamService and reports the
 * outcome to TamActionReviewManagePresenter. The request is held in the inherited mSubscription.
 * Results reach the presenter only through onNext or onError, because onCompleted does nothing.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamActionReviewManagePresenter;

import rx.Observer;

public class TamActionReviewManageModel extends BaseMVPModel {

    private TamActionReviewManagePresenter mTamActionReviewManagePresenter;

    public TamActionReviewManageModel(TamActionReviewManagePresenter tamActionReviewManagePresenter){
        this.mTamActionReviewManagePresenter = tamActionReviewManagePresenter;
    }

    /**
     * activityId and importantType go to the service unchanged. Success is signalled from onNext,
     * so the presenter hears of success only if the service emits an item. A repeat call replaces
     * mSubscription, leaving only the newest request referenced.
     */
    public void markImportant(String activityId, final String importantType) {
        mSubscription = ServiceManager.getService(TamService.class).markPublishedMicroActivityImportantType(activityId, importantType)
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil converts any failure into an AppErrorInfo, so the
                        // presenter deals only with that type.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamActionReviewManagePresenter.markImportantFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mTamActionReviewManagePresenter.markImportantSuccess();
                    }
        });
    }

    @Override
    protected void detachModel() {

    }
}
