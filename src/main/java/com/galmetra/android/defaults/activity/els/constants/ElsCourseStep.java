/*
 * String codes for course steps and behavior steps; each value equals its field name, so a stored
 * code can be matched back with equals or a switch on strings.
 */
package com.galmetra.android.defaults.activity.els.constants;

public class ElsCourseStep {
	
	/**
	 * The three BEHAVIOR_ codes carry no description here and are matched the same way as the
	 * documented codes below.
	 */
	public static final String BEHAVIOR_CHECK = "BEHAVIOR_CHECK";
	
	public static final String BEHAVIOR_CONVERT = "BEHAVIOR_CONVERT";
	
	public static final String BEHAVIOR_EVALUATE = "BEHAVIOR_EVALUATE";
	

	/**
	 * 课程学习
	 */
	public static final String COURSE_COURSE_STUDY = "COURSE_COURSE_STUDY";
	

	/**
	 * 课程评价
	 */
	public static final String COURSE_EVALUATE = "COURSE_EVALUATE";
	
	
	/**
	 * 课程考试
	 */
	public static final String COURSE_EXAM = "COURSE_EXAM";
	
	
	/**
	 * 课程预答题
	 */
	public static final String COURSE_PRETEST = "COURSE_PRETEST";
	
	
	/**
	 * 课程体验值说明
	 */
	public static final String STUDY_VALUE = "STUDY_VALUE";
	
	/**
	 * 课程统计报表
	 */
	public static final String STUDY_REPORT = "STUDY_REPORT";
}
