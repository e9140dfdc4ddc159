/*
 * String codes for the sign-in state of an activity; each value spells out its own constant name.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class ActivitySignState {
	
	/**
	 * 解不开
	 */
	public static final String SIGN_FILED = "SIGN_FILED";

	/**
	 * 进行中
	 */
	public static final String SIGN_ING = "SIGN_ING";
	
	/**
	 * 已截止
	 */
	public static final String SIGN_END = "SIGN_END";
}
