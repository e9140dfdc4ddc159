package com.drarorel.android.cnkimobile.BroadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * On the logout broadcast, sends the given message code to the given handler.
 */
public class LogoutBroadCastReceiver extends BroadcastReceiver {
	private Handler mHandler;
	private int mWhat;

	public LogoutBroadCastReceiver(Handler handler, int what) {
		mHandler = handler;
		mWhat = what;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(mWhat);
		}
	}
}
