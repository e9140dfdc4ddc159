/*
 * Drives a questionnaire through the cultivate API by fetching it for assessment, fetching a
 * finished one, and submitting answers, and reports every result to QuestionnairePresenter.
 * questAssess and myQuestEnd both return a QuestionnaireBean and both report through
 * questAssessSuccess, so the presenter handles them the same way. answerSubmit only signals
 * success. All three share one subscription field and one error callback, getUserBaseInfoFailed,
 * and close() cancels only the request started last.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.AnswerInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.QuestionnairePresenter;

import java.util.List;

import rx.Subscription;

public class QuestionnaireModel extends BaseMVPModel {

    private QuestionnairePresenter presenter;
    /**
     * Reassigned by every request method. An earlier request that is still running after a later
     * one starts cannot be cancelled through close().
     */
    private Subscription mUserSubscription;

    public QuestionnaireModel(QuestionnairePresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * Looks up the questionnaire by task id. The result goes to the same presenter method that
     * myQuestEnd uses.
     */
    public void questAssess(String questTaskId) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                questAssess(questTaskId).compose(RxJavaUtil.applySchedulers()).
                subscribe(new HttpResponseObserver<ResponseBody<QuestionnaireBean>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<QuestionnaireBean> responseBody) {
                        presenter.questAssessSuccess(responseBody.getData());
                    }
                });
    }


    /**
     * Uses a different id and API endpoint from questAssess but delivers its QuestionnaireBean
     * through questAssessSuccess too, so any change to that presenter method affects both.
     */
    public void myQuestEnd(String myTaskId) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                myQuestEnd(myTaskId).compose(RxJavaUtil.applySchedulers()).
                subscribe(new HttpResponseObserver<ResponseBody<QuestionnaireBean>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<QuestionnaireBean> responseBody) {
                        presenter.questAssessSuccess(responseBody.getData());
                    }
                });
    }


    /**
     * The whole answer list goes in one request. An empty or null list is passed to the API
     * without a check.
     */
    public void answerSubmit(List<AnswerInfo> answerInfoList) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                answerSubmit(answerInfoList).compose(RxJavaUtil.applySchedulers()).
                subscribe(new HttpResponseObserver<ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The response body is not read, and success only triggers
                        // answerSubmitSuccess.
                        presenter.answerSubmitSuccess();
                    }
                });
    }
}
