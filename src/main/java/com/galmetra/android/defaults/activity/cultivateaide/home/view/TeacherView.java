/*
 * Callback contract delivering a list of TeacherBean on success or an AppErrorInfo on failure. Its
 * success method has the same name, questAssessSuccess, as in QuestionnaireView but takes a list
 * instead.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherBean;

import java.util.List;

/**
 * Package com.galmetra.android.defaults.activity.cultivateaide.home.view
 *
 * @title TeacherView
 */
public interface TeacherView extends BaseMVPView {
	void questAssessSuccess(List<TeacherBean> info);

	void showErrorMessage(AppErrorInfo error);
}
