/*
 * Fetches the users of a class by class code through the cultivate API's classUserList call and
 * hands the TeacherBean list to TeacherPresenter. Errors are routed to getUserBaseInfoFailed. The
 * stored subscription lets close() cancel a pending request.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.TeacherPresenter;

import java.util.List;

import rx.Subscription;

public class TeacherModel extends BaseMVPModel {

    private TeacherPresenter presenter;
    private Subscription mUserSubscription;

    public TeacherModel(TeacherPresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * The method name differs from the API call it makes. classCode is forwarded without a check,
     * and each call replaces the stored handle.
     */
    public void questTeacherList(String classCode) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                classUserList(classCode).compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<TeacherBean>>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<TeacherBean>> responseBody) {
                        // The list reaches the presenter through questAssessSuccess, the only
                        // success callback this model uses.
                        presenter.questAssessSuccess(responseBody.getData());
                    }
                });
    }
}
