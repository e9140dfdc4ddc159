/*
 * Loads the details of one class and hands them to ClassPresenter. On success the ClassInfo held
 * in the response goes to getClsDetailsSuccess, and on error the AppErrorInfo goes to
 * getUserBaseInfoFailed. The call runs on RxJavaUtil's schedulers, and its subscription is kept
 * for close.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.ClassPresenter;

import rx.Subscription;

public class ClassModel extends BaseMVPModel {
    private ClassPresenter presenter;
    private Subscription mUserSubscription;

    public ClassModel(ClassPresenter classPresenter) {
        this.presenter = classPresenter;
    }

    /**
     * Unsubscribes the most recent getClsDetails request when one was made and is still active;
     * otherwise it does nothing.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void getClsDetails(String classId) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .getClsDetails(classId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<ClassInfo>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<ClassInfo> responseBody) {
                        // Only getData() is handed over; the response wrapper stays here.
                        presenter.getClsDetailsSuccess(responseBody.getData());
                    }
                });
    }
}
