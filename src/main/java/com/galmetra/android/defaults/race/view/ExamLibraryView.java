package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.race.domain.ExerciseExam;

import java.util.List;

/**
 * Exercise question screen. It handles paged loading, saving and removal from the error list.
 */
public interface ExamLibraryView extends BaseMVPView{
	
	/** 读题目
	 * @param mExam
	 */
	public void showExamLibrary(ExerciseExam mExam);
	
	/** 获取练习题目
	 * @param mExamItems
	 * @param exerciseId
	 */
	public void showExamItems(List<ExamItem> mExamItems,String exerciseId);
	
	/**
	 * 获取分页部分考试题目
	 * @param mPageItem
	 */
	public void showPageExamItems(List<ExamItem> mPageItem);
	
	/** 执行完接口
	 */
	public void saveExamItem();
	
	/** 执行完接口
	 * @param next
	 * @param isRandom
	 */
	public void saveExercise(int next,boolean isRandom);
	/** 
	 * @param position
	 * @param itemId
	 */
	public void deleteExerciseErrorList(int position, String itemId);
	
}
