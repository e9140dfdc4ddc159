/*
 * Logs in through the shared SyncUtility on its own thread, retrying failed attempts and reporting
 * the outcome once through a CnkiTokenCallback. Up to MAX_REPET attempts are made, FALED_CYCLE
 * milliseconds apart, and the callback runs on this thread.
 */
package com.drarorel.android.server;

import com.drarorel.android.cnkimoble.activity.MainActivity;

public class CnkiTokenLoginThread extends Thread {

	private String mUserName;
	private String mPassword;
	private CnkiToken.CnkiTokenCallback mCallback;
	private final int MAX_REPET = 3;
	private final int NORMAL_CYCLE = 0;
	private final int FALED_CYCLE = 2 * 1000;
	private boolean mIsStop = false;
	private int mRepetCount = 0;

	/**
	 * Starts itself as its last step, after the credentials and callback are stored.
	 */
	CnkiTokenLoginThread(String userName, String password, CnkiToken.CnkiTokenCallback callback) {
		mUserName = userName;
		mPassword = password;
		mCallback = callback;
		this.start();
	}

	@Override
	public void run() {
		String msg = null;
		boolean success = false;
		SyncUtility su = MainActivity.GetSyncUtility();
		while (!mIsStop) {
			su.login(mUserName, mPassword);
			if (su.isLogin()) {
				msg = null;
				success = true;
			} else {
				msg = su.getWrongInfo();
				success = false;
			}
			// A stop requested during the login call suppresses both callbacks.
			if (mIsStop)
				break;
			if (success) {
				mCallback.onSuccess(msg);
				mRepetCount = 0;
				break;
			}
			// Retry after a pause until MAX_REPET attempts have failed
			++mRepetCount;
			// Failed attempts 1 and 2 each lead to a 2-second pause. The third failure reports the
			// last error message and ends the thread.
			if (mRepetCount < MAX_REPET) {
				try {
					Thread.sleep(FALED_CYCLE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				mCallback.onFailure(msg);
				break;
			}
		}
	}

	public void stopThread() {
		mIsStop = true;
	}
}
