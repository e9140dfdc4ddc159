/*
 * Checks, for the player screen, whether a given refer id is already a favorite and reports the
 * answer to the presenter passed in at construction. The request goes through
 * QtkService.checkIsExistByReferId, composed with RxJavaUtil.applySchedulers. Its Subscription is
 * kept in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkBasePlayPresenter;

import rx.Subscriber;

/**
 * 倾听课
 */

public class QtkBasePlayModel  extends BaseMVPModel{

    private QtkBasePlayPresenter mQtkBasePlayPresenter;

    public QtkBasePlayModel(final QtkBasePlayPresenter presenter) {

        this.mQtkBasePlayPresenter = presenter;
    }


    /**
     * 判断该专辑是否被收藏
     * @param referId
     */
    public void checkIsExistByReferId(final String referId) {
        // Storing the Subscription replaces whatever mSubscription held before. A second call
        // before the first finishes leaves only the newer one referenced.
        mSubscription = ServiceManager.getService(QtkService.class)
                .checkIsExistByReferId(referId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable theThrowable) {
                        // Errors are turned into AppErrorInfo by ThrowableUtil before reaching the
                        // presenter.
                        mQtkBasePlayPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(theThrowable));
                    }

                    @Override
                    public void onNext(final Boolean isExist) {
                        // A null from the service counts as not favorited, so on success the
                        // presenter always gets true or false.
                        if (isExist != null) {
                            mQtkBasePlayPresenter.checkIsExistByReferIdSuccess(isExist);
                        } else {
                            mQtkBasePlayPresenter.checkIsExistByReferIdSuccess(false);
                        }
                    }
                });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
