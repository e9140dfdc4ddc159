/*
 * Relays one permission result to SplashActivity: a grant continues startup via performGoToNext
 * with the stored delay, a one-time denial shows a toast and closes the splash, and a permanent
 * denial shows the library's denied-permission dialog.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.R;
import com.tbruyelle.rxpermissions.PermissionHelper;

class SplashPermissionCallback implements PermissionHelper.PermissionListener {
	final SplashActivity activity;
	final long time;
	SplashPermissionCallback(SplashActivity splashActivity, long time)
	{
		activity=splashActivity;
		this.time = time;
	}

	@Override
	public void granted(String permission)
	{
		activity.performGoToNext(time);
	}

	@Override
	public void deniedOnce(String permission)
	{
		activity.showToast(R.string.forbidden);
		activity.finish();
	}

	@Override
	public void deniedWithNeverAskAgain(String permission)
	{
		PermissionHelper.showPermissionDeniedDialog(activity.mContext,activity.mContext.getString(R.string.permission_write_denied));
	}
}
