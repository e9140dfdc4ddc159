/*
 * Integer codes for video playback events plus the UI refresh period; 1000 ms means one refresh
 * per second.
 */
package com.galmetra.android.defaults.activity.els.constants;

public class ElsPlayConstant {
	/**
	 * The five event codes 35, 33, 31, 10 and 11 all differ, so one switch can tell each apart.
	 */
	public static final int VIDEO_START = 35;
	public static final int VIDEO_PAUSE = 33;
	public static final int VIDEO_PLAY = 31;

	/**
	 * 进度条改变
	 */
	public static final int VIDEO_PROGRESS_CHANGED = 10;
	/**
	 * 播放结束
	 */
	public static final int VIDEO_PLAY_FINISHED = 11;

	/**界面更新的时间间隔（毫秒）*/
	public static final int UPDATE_UI_INTERVAL = 1000;
}
