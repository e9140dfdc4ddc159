/*
 * String codes for whether a micro-activity is published or stopped.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class MicroActivityState {
	/**
	 * 发布
	 */
	public static final String PUBLISH = "PUBLISH";

	/**
	 * 停止
	 */
	public static final String STOP = "STOP";
}
