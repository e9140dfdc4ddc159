/*
 * Fetches the course schedule of a class for one term. The resulting list of ClassScheduleInfo
 * goes to ClassSchedulePresenter.getCourseListSuccess, or the error goes to getUserBaseInfoFailed.
 * The request goes through the API built by CultivateServiceManager, runs on RxJavaUtil's
 * schedulers, and its subscription is stored for close.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.ClassSchedulePresenter;

import java.util.List;

import rx.Subscription;

/**
 * Description：班级课程表
 */
public class ClassScheduleModel extends BaseMVPModel {
    private ClassSchedulePresenter presenter;
    private Subscription mUserSubscription;

    public ClassScheduleModel(ClassSchedulePresenter classSchedulePresenter) {
        this.presenter = classSchedulePresenter;
    }

    /**
     * Cancels the stored request only if one exists and has not already ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * classId and term are sent unchanged. Calling again with another term starts a second request
     * and replaces the stored subscription, so close then reaches only that newer one.
     */
    public void getCourseList(String classId, String term) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .getCourseList(classId, term)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<ClassScheduleInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<ClassScheduleInfo>> responseBody) {
                        presenter.getCourseListSuccess(responseBody.getData());
                    }
                });
    }
}
