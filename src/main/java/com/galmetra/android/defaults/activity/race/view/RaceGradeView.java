/*
 * View contract with two callbacks: one delivers exam metadata as ExamInfo, the other the list of
 * ExamItem entries for the user's answers.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import java.util.List;

public interface RaceGradeView extends BaseMVPView{

	void showExam(ExamInfo examInfo);

	void showExamUserAnswer(List<ExamItem> examItemList);
}
