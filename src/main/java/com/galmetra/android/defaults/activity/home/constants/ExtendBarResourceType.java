package com.galmetra.android.defaults.activity.home.constants;

/**
 * ClassName: ExtendBarResourceType </p>
 * @Description 入口跳转类型
 */
public class ExtendBarResourceType {

	//1.入口跳转类型
	public static final String LINK_TYPE_ALL = "ALL";

	/**
	 * Types are matched as plain strings. "EXAM" and "SURVEY" also appear in TodayTaskType, so one
	 * value matches constants in both classes.
	 */
	public static final String LINK_TYPE_MATERIAL = "MATERIAL";//资料中心

	public static final String LINK_TYPE_COURSE = "COURSE";//课程

	public static final String LINK_TYPE_EXAM = "EXAM";//考试

	public static final String LINK_TYPE_ACTIVITY = "ACTIVITY";//活动

	public static final String LINK_TYPE_SUBJECT = "SUBJECT";//专题

	public static final String LINK_TYPE_LINK = "LINK";//链接

	public static final String LINK_TYPE_SURVEY = "SURVEY";//微评估

	//2.资源类型
	public static final String MICRO_COURSE = "MICRO_COURSE";//微课程

	public static final String TRAINING = "TRAINING";//培训班

	public static final String ELE_LIVE = "ELE_LIVE";//直播

	public static final String EXERCISE = "EXERCISE";//练习

	public static final String MICRO_WEBSITE = "MICRO_WEBSITE";//微网站
}
