/*
 * Runs a questionnaire through a QuestionnaireModel built with this presenter. questAssess loads a
 * QuestionnaireBean for a classId, myQuestEnd sends a dwId, and answerSubmit sends a list of
 * AnswerInfo. Success methods exist for loading and submitting; myQuestEnd has no matching success
 * method here, and the error method has an empty body.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.AnswerInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.QuestionnaireModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.QuestionnaireView;

import java.util.List;

public class QuestionnairePresenter extends BaseMVPPresenter<QuestionnaireView, QuestionnaireModel> {

    public QuestionnairePresenter(QuestionnaireView view) {
        attachView(view);
    }

    @Override
    protected QuestionnaireModel initModel() {
        return new QuestionnaireModel(this);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {

    }

    public void questAssess(String classId) {
        mModel.questAssess(classId);
    }
    public void myQuestEnd(String dwId) {
        mModel.myQuestEnd(dwId);
    }
    /**
     * The bean goes to the view without changes.
     */
    public void questAssessSuccess(QuestionnaireBean bean) {
        mView.questAssessSuccess(bean);
    }
    /**
     * The AnswerInfo list reference goes to the model as is; no check for null or empty lists
     * happens here.
     */
    public void answerSubmit(List<AnswerInfo> map){
        mModel.answerSubmit(map);
    }
    public void answerSubmitSuccess() {
        mView.answerSubmitSuccess();
    }
}
