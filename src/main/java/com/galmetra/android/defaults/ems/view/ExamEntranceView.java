/*
 * Callbacks through which the exam-entry presenter hands data to its screen: exam details, a
 * JsonStatus for the load check, the paper's question items and the user's stored answers.
 */
package com.galmetra.android.defaults.ems.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.JsonStatus;

import java.util.List;

/**
 * ExamEntranceView
 */
public interface ExamEntranceView extends BaseMVPView{
	
	/**
	 * 显示考试信息
	 * @param course
	 */
	void showExamData(ExamInfo course);

	void checkUserCanLoadExam(JsonStatus status);

	void showExamPaperItem(List<ExamItem> allExamItems);

	void showExamUserAnswer(List<ExamItem> dbItemInfos);
}
