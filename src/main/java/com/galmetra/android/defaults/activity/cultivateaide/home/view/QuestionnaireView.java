/*
 * Callback contract for a questionnaire flow. questAssessSuccess delivers the QuestionnaireBean to
 * show, answerSubmitSuccess reports that answers were submitted without returning data, and
 * showErrorMessage covers failures of either.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireBean;

/**
 * Package com.galmetra.android.defaults.activity.cultivateaide.home.view
 *
 * @title QuestionnaireView
 */
public interface QuestionnaireView extends BaseMVPView {
	void questAssessSuccess(QuestionnaireBean info);

	void answerSubmitSuccess();

	void showErrorMessage(AppErrorInfo error);
}
