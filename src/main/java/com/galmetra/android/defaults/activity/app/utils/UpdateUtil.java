/*
 * Shows a version-update dialog for a given latest version and download URL. When forceType is 2,
 * the dialog offers only the update button, can't be cancelled and stays open after a tap.
 * Otherwise it offers cancel and update and closes after either one.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.app.Activity;
import android.app.Dialog;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;

/**
 * 版本更新：提示新版本，确认后交给浏览器下载安装包；强制更新（forceType为2）时不能取消
 */
public class UpdateUtil {

	/** 强制更新 */
	public static final int FORCE_UPDATE = 2;

	/**
	 * All four values are fixed at construction, and each call to beginUpdate builds and shows a
	 * new dialog.
	 */
	private final Activity mActivity;
	private final String mLatestVersion;
	private final String mDownloadUrl;
	private final int mForceType;

	public UpdateUtil(Activity activity, String latestVersion, String downloadUrl, int forceType) {
		mActivity = activity;
		mLatestVersion = latestVersion;
		mDownloadUrl = downloadUrl;
		mForceType = forceType;
	}

	/**
	 * 显示更新对话框
	 */
	public void beginUpdate() {
		final boolean force = mForceType == FORCE_UPDATE;
		TbcDialog.Builder builder = new TbcDialog.Builder().context(mActivity)
				.setTitle(R.string.app_version_update)
				.setContent(mActivity.getString(R.string.text_new_version) + " " + mLatestVersion);
		if (force) {
			builder.setBtnList(R.string.app_update);
		} else {
			builder.setBtnList(R.string.app_cancel, R.string.app_update);
		}
		TbcDialog dialog = builder.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
			@Override
			public void itemSelected(String text, int position, Dialog dialog) {
				// A forced dialog has a single button at position 0, so force alone decides; in
				// the normal dialog, position 0 is cancel and position 1 is update.
				boolean update = force || position == 1;
				if (update) {
					ActivityUtils.downloadFile(mActivity, mDownloadUrl);
				}
				// A forced dialog is not dismissed after the download starts, so it stays in front
				// of the activity.
				if (!force) {
					dialog.dismiss();
				}
			}
		}).setShadow(true).build();
		// setCancelable(false) also blocks the back key for forced updates.
		dialog.setCancelable(!force);
		dialog.show();
	}
}
