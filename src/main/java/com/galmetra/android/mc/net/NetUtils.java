/*
 * Reports whether the device currently has a connected active network, and returns false when the
 * connectivity service is unavailable.
 */
package com.galmetra.android.mc.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Description: 网络工具类
 */
public class NetUtils {

	/**
	 * @Description: 是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// getSystemService can return null, and the check below handles that case.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// A null here means there is no default network at all, so it counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
