/*
 * Listens for connectivity-change broadcasts and reports Wi-Fi and mobile state to one optional
 * NetState listener. The Context constructor registers the receiver at once, and close() must
 * later be called on the same instance to unregister it.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络的接口
 *
 */

public class NetStateDetect extends BroadcastReceiver  {
	private Context mContext;

	/**
	 * Registers nothing and leaves mContext null, so close() may only follow the Context
	 * constructor.
	 */
	public NetStateDetect() {
	}

	public NetStateDetect(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(this, filter);
		mContext = context;
	}

	public void close() {
		mContext.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// wifi 网络的接连
		boolean wifiConnected;
		// 移动网络的连接
		boolean mobileConnected;
		// 当网络变化时就会执行到动作
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获得wifi的状态
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 获得移动网络的状态
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A network counts as up only when it is non-null, connected and available.
		wifiConnected = (wifiInfo != null && wifiInfo.isConnected() && wifiInfo.isAvailable()) ? true : false;
		mobileConnected = (mobileInfo != null && mobileInfo.isConnected() && mobileInfo.isAvailable()) ? true : false;

		// With Wi-Fi up, the listener gets onWifiConneted and then onConnected from the else
		// branch below.
		if (wifiConnected && mNetState != null) {
			mNetState.onWifiConneted();
		}

		// If either network is up, only onConnected fires; for example, mobile alone triggers
		// onConnected without any Wi-Fi callback.
		if (!wifiConnected && !mobileConnected) {
			boolean wifiOver;
			boolean mobileOver;
			// A network counts as over only when its info is missing or its state is DISCONNECTED;
			// a CONNECTING Wi-Fi triggers neither callback below.
			wifiOver = wifiInfo == null || wifiInfo.getState() == NetworkInfo.State.DISCONNECTED;
			mobileOver = mobileInfo == null || mobileInfo.getState() == NetworkInfo.State.DISCONNECTED;

			if (wifiOver && mNetState != null) {
				mNetState.onWifiDisConnected();
			}

			// Both flags are true whenever this fires, so the listener always receives (true,
			// true).
			if (wifiOver && mobileOver && mNetState != null) {
				mNetState.onDisConnected(wifiOver, mobileOver);
			}

		} else if (mNetState != null) {
			mNetState.onConnected();

		}
	}

	/**
	 * May stay null; every callback above checks it first, so broadcasts without a listener are
	 * ignored.
	 */
	private NetState mNetState;

	public void setConnectedListener(NetState netState) {
		mNetState = netState;
	}

	public interface NetState {
		void onWifiConneted();
		void onWifiDisConnected();
		void onConnected();
		void onDisConnected(boolean wifi, boolean mobile);
	}
}
