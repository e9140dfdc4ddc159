/*
 * Screen contract for the exercise detail page, adding seven display callbacks to the base view.
 * Each takes one object: an ExerciseProject, an ExamInfo, an ExerciseCategory for the category,
 * story or search result, or an ExerciseBaseInfo for the wrong and collected item counts or the
 * collected library data.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.domain.ExerciseProject;

public interface RaceDetailView extends BaseMVPView{
	
	/** 
	 * 显示exercise数据item数据
	 * @param exercise
	 */
	public void showExercise(ExerciseProject exercise);
	
	/** 
	 * 显示Category数据
	 * @param exercise
	 */
	public void showCategory(ExerciseCategory exercise);
	
	/** 
	 * Exam数据
	 * @param exam
	 */
	public void showExam(ExamInfo exam);
	
	/**
	 * LibraryCount数据，错题题目数和收藏题目数
	 * @param exam
	 */
	public void showLibraryCount(ExerciseBaseInfo exam);

	/**
	 * 故事数据
	 * @param exerciseCategory
	 */
	public void showEsoterica(ExerciseCategory exerciseCategory);

	/**
	 * 搜索
	 * @param exerciseCategory
	 */
	public void showSearch(ExerciseCategory exerciseCategory);
	/**
	 * 题库收藏和练习的数据
	 * @param exerciseBaseInfo
	 */
	public void showCollectionLibrary(ExerciseBaseInfo exerciseBaseInfo);
	
}
