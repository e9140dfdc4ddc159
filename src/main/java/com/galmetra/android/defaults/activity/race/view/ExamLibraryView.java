/*
 * View contract for an exam-item list screen. Items arrive either with a page count
 * (showExamItems) or alone (showPageExamItems), and the delete and save callbacks identify the
 * affected entry by its int list position.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.race.domain.ExerciseExam;

import java.util.List;

public interface ExamLibraryView extends BaseMVPView{

	/**
	 * pagerCount arrives as a String, not an int, so any numeric use needs parsing first.
	 */
	void showExamItems(List<ExamItem> examItemList, String pagerCount);

	void showExamLibrary(ExerciseExam exerciseExam);

	void saveExamItem();

	void showPageExamItems(List<ExamItem> examItemList);

	void deleteExerciseErrorList(int position, String errorListId);

	void saveExercise(int position, boolean isCorrect);
}
