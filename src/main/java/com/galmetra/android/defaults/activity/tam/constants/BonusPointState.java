/*
 * String codes for how bonus points are earned: by exam ranking or by a teacher adding score.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class BonusPointState {

	
	/**
	 * 考试成绩
	 */
	public static final String EXAM_RANK = "EXAM_RANK";
	
	/**
	 * 老师加分
	 */
	public static final String TEACHER_ADD_SCORE = "TEACHER_ADD_SCORE";
}
