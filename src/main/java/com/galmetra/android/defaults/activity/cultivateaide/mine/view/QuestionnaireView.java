/*
 * Callbacks for the questionnaire screen: receive the questionnaire list together with the
 * actionType of its request, show an error, or hide the loading indicator.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.QuestionnaireInfo;

import java.util.List;

public interface QuestionnaireView extends BaseMVPView {
    void hideLoading();
    void showErrorMessage(AppErrorInfo errorInfo);
    void myQuestAssessSuccess(List<QuestionnaireInfo> questionnaireInfoList, int actionType);
}
