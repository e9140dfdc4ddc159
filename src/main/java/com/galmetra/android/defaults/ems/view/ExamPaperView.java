/*
 * Two screen callbacks, each given a JsonStatus: one shows an exam result, the other a temporary
 * exam.
 */
package com.galmetra.android.defaults.ems.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.ems.domain.JsonStatus;

/**
 * ExamPaperView
 */
public interface ExamPaperView extends BaseMVPView{
	
	/**
	 * 显示考试结果
	 * @param jsonStatus
	 */
	void showExamResult(JsonStatus jsonStatus);

	void showTemporaryExam(JsonStatus jsonStatus);
}
