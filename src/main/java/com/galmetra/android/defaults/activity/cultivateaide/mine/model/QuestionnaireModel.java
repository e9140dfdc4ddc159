/*
 * Requests one page of the user's questionnaires and assessments, twenty per page, and forwards
 * the list and total to QuestionnairePresenter. Errors go to the presenter's getUserBaseInfoFailed
 * callback. The latest request's subscription is kept in one field for close(), and a new call
 * overwrites that field without cancelling the earlier request.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.QuestionnaireInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.QuestionnairePresenter;

import java.util.List;

import rx.Subscription;

public class QuestionnaireModel extends BaseMVPModel {
    private QuestionnairePresenter presenter;

    public QuestionnaireModel(QuestionnairePresenter presenter){
        this.presenter = presenter;
    }

    private Subscription mUserSubscription;

    /**
     * Does nothing when no request was started or the stored one has already ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    public void myQuestAssess(int pageNo, String userId) {
        // Arguments are pageNo, the fixed page size 20, then userId; a total of 25 fills one full
        // page and a second page of 5.
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).myQuestAssess(pageNo,20,userId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<QuestionnaireInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        // Failures reuse the shared failure callback name found in every model
                        // here.
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<QuestionnaireInfo>> info) {
                        // The page data and the total are read from the same response wrapper and
                        // passed on unchanged.
                        presenter.myQuestAssessSuccess(info.getData(), info.getTotal());
                    }
                });
    }

}
