/*
 * Extends the platform progress dialog so a caller can learn when the Back key was pressed: the
 * dialog's default Back handling runs first, then the optional listener set through the setter is
 * notified.
 */
package com.drarorel.android.customview;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogPressBack extends ProgressDialog {

	public interface OnBackPressedListener {
		public void onBackPressedListener();
	}

	private OnBackPressedListener mListener;

	public ProgressDialogPressBack(Context context) {
		super(context);
	}

	public ProgressDialogPressBack(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mListener != null){
			mListener.onBackPressedListener();
		}
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		mListener = listener;
	}
}
