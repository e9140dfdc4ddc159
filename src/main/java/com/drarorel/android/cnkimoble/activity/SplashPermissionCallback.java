package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.R;
import com.tbruyelle.rxpermissions.j_2;

class SplashPermissionCallback implements j_2.b_2 {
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
		j_2.a(activity.mContext,activity.mContext.getString(R.string.permission_write_denied));
	}
}
