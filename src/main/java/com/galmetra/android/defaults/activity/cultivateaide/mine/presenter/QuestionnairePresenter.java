/*
 * Loads the user's questionnaires and assessments through the model and shows them in the
 * questionnaire view. myQuestAssess forwards to mModel. On success the list goes to the view and
 * then the loading indicator is hidden; on failure the error info is shown.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.QuestionnaireInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.model.QuestionnaireModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.QuestionnaireView;

import java.util.List;

public class QuestionnairePresenter extends BaseMVPPresenter<QuestionnaireView, QuestionnaireModel> {

    public QuestionnairePresenter(QuestionnaireView questionnaireView) {
        attachView(questionnaireView);
    }

    @Override
    protected QuestionnaireModel initModel() {
        return new QuestionnaireModel(this);
    }

    public void myQuestAssess(int actionType, String userId) {
        mModel.myQuestAssess(actionType, userId);
    }

    /**
     * actionType travels back unchanged, tying the list to the request that asked for it.
     */
    public void myQuestAssessSuccess(List<QuestionnaireInfo> questionnaireInfoList, int actionType) {
        mView.myQuestAssessSuccess(questionnaireInfoList, actionType);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }
}
