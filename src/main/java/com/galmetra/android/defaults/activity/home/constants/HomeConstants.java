package com.galmetra.android.defaults.activity.home.constants;

/**
 * ClassName: HomeConstants <br>
 * @Description HomeConstants
 *
 */
public class HomeConstants {

	public final static int LATEST_COURSES_COUNT = 6;
	/**
	 * Compile-time constants are inlined into callers, so changing them requires rebuilding every
	 * user.
	 */
	public final static int TODAYTASK_COUNT = 4;
}
