/*
 * String codes for an activity's state, covering not started, approval and rejection, enrollment,
 * in progress, ending soon, finished and closed. Each value equals its constant name, so states
 * are compared as plain strings.
 */
package com.galmetra.android.defaults.activity.tam.constants;

/**
 * STOP holds the same string as MicroActivityState.STOP, so a string comparison alone cannot tell
 * the two apart.
 */
public class ActivityState {
	
	/**
	 * 即将结束
	 */
	public static final String COMING_ENDING = "COMING_ENDING";
	
	/**
	 * 已完成
	 */
	public static final String FINISHED = "FINISHED";

	/**
	 * 进行中
	 */
	public static final String IN_PROGRESS = "IN_PROGRESS";
	
	/**
	 * 尚未开始
	 */
	public static final String NOT_START = "NOT_START";

	/**
	 * 未审批
	 */
	public static final String APPROVAL = "APPROVAL";

	/**
	 *  未通过审批
	 */
	public static final String NOTPASS = "NOTPASS";
	/**
	 *  未关闭
	 */
	public static final String STOP = "STOP";
	/**
	 * 报名结束  活动进行中
	 */
	public static final String ENROLL_FINISHED = "ENROLL_FINISHED";
	/**
	 * 报名中
	 */
	public static final String ENROLL = "ENROLL";
	
	/**
	 * 已结束
	 */
	public static final String CLOSE = "CLOSE";
}
