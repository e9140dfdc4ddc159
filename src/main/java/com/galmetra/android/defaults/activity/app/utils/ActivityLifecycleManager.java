/*
 * Keeps one static, process-wide list of activities, each at most once, so finishAll can close
 * every registered one in a single call.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的页面，退出应用时全部关闭
 */
public class ActivityLifecycleManager {

	private static final List<Activity> sActivities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (!sActivities.contains(activity)) {
			sActivities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		sActivities.remove(activity);
	}

	/**
	 * 关闭所有已打开的页面
	 */
	public static void finishAll() {
		// Loops over a copy so the list can change during the loop, for example by removeActivity,
		// without breaking the iteration.
		for (Activity activity : new ArrayList<Activity>(sActivities)) {
			activity.finish();
		}
		sActivities.clear();
	}
}
