/*
 * Screen contract with two display callbacks added to the base view, one for an ExamInfo and one
 * for a UserExamRank.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.domain.UserExamRank;

public interface RaceAchievementView extends BaseMVPView{
	
	/** 
	 * Exam数据
	 * @param exam
	 */
	public void showExam(ExamInfo exam);
	/** 
	 * 显示所有数据
	 * @param exercise
	 */
	public void showAchievement(UserExamRank exercise);
}
