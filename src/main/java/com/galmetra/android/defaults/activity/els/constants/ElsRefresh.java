/*
 * Holds how many newest courses to show, fixed at 20.
 */
package com.galmetra.android.defaults.activity.els.constants;

public class ElsRefresh {
	/**
	 * 最新课程显示数量
	 */
	public static final int NEWEST_COURSES_COUNT = 20;
}
