/*
 * String codes for a user's attendance in an activity: complete, uncompleted or invalid.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class UserAttendState {
	
	/**
	 * 完成
	 */
	public static final String COMPLETE = "COMPLETE";

	/**
	 * 未完成
	 */
	public static final String UNCOMPLETED = "UNCOMPLETED";
	
	/**
	 * 无效
	 */
	public static final String INVALID = "INVALID";
}
