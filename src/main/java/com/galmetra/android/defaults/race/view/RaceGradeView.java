/*
 * Screen contract with two callbacks: one shows an ExamInfo, and the other receives the ExamItem
 * list holding the last saved answers.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamInfo;

import java.util.List;

public interface RaceGradeView extends BaseMVPView{
	
	/** 读题目
	 * @param exerciseExam
	 */
	public void showExam(ExamInfo exerciseExam);
	
	/** 获取最后一次做提交保存的答案
	 * @param items
	 */
	public void showExamUserAnswer(List<ExamItem> items);

}
