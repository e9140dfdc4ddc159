/*
 * Ends the app or the login session. logout clears the session id, turns off auto-login, stops
 * MaintainSessionService, closes every registered activity and opens LoginNewActivity in a fresh
 * task. manualLogoutApp runs that directly, while broadcastLogoutApp only sends BROADCAST_LOGOUT
 * for a receiver to act on.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.activity.uc.service.MaintainSessionService;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;

/**
 * 退出应用与退出登录
 */
public class AppCommonUtil {

	/** 被动退出登录（会话过期、在别处登录）的广播 */
	public static final String BROADCAST_LOGOUT = "broadcast_logout";

	/**
	 * 退出应用：关闭所有页面
	 */
	public static void exitApp(Activity activity) {
		ActivityLifecycleManager.finishAll();
		// The calling activity is finished separately, since finishAll closes only activities
		// registered in ActivityLifecycleManager.
		activity.finish();
	}

	/**
	 * 用户主动退出登录：结束会话，关闭所有页面，回到登录页
	 */
	public static void manualLogoutApp(Activity activity) {
		logout(activity);
	}

	/**
	 * 通知应用退出登录（由MainApplication收到后调用logout）
	 */
	public static void broadcastLogoutApp(Context context) {
		context.sendBroadcast(new Intent(BROADCAST_LOGOUT));
	}

	/**
	 * 结束会话（不再自动登录，停止保持会话的服务），关闭所有页面，打开登录页
	 */
	public static void logout(Context context) {
		MainApplication.setSessionId(null);
		LoginLocalDataSource.updateAutoLoginSp(false);
		context.stopService(new Intent(context, MaintainSessionService.class));
		ActivityLifecycleManager.finishAll();
		Intent intent = new Intent(context, LoginNewActivity.class);
		// NEW_TASK lets a non-activity context start the login page, and CLEAR_TASK drops anything
		// left in the task so Back cannot return past it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
