package com.galmetra.android.defaults.activity.home.constants;

/** 
 * ClassName: TodayTaskType </p> 
 * @Description 今日任务类型
 */
public class TodayTaskType {
	public final static String EXAM = "EXAM";
	public final static String RACE = "RACE";
	/**
	 * The constant names differ from their values here and for QUES ("SURVEY"). Compare by value.
	 */
	public final static String EVALUATION = "EVAL";
	public final static String MICRO = "MICRO";
	public final static String MOOC = "MOOC";
	public final static String QUES = "SURVEY";
}
