/*
 * Overlays an entry prompt on the activity's window, added as a sibling of the view with id
 * main_root inside its FrameLayout parent. The prompt is skipped when that view is missing, when
 * its parent is not a FrameLayout, or when the stored account has user info and is set to
 * auto-login. Every button on the prompt schedules its removal 300 ms later through a Handler
 * message, and the login button also brings LoginActivity forward. The tips text gets its left
 * icon resized to a square of the dp16 dimension.
 */
package com.drarorel.android.cnkimobile.pre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;

public class Pre_main implements View.OnClickListener {
	private FrameLayout frameLayout;
	private View tempView;
	private Activity mActivity;
	/**
	 * Message code for the delayed overlay removal; the handler acts on no other code.
	 */
	private static final int REMOVEVIEW = 40;

	public Pre_main(Activity activity) {
		mActivity = activity;
		init();
	}

	private void init() {
		View root = mActivity.getWindow().getDecorView()
				.findViewById(R.id.main_root);
		if (null == root) {
			return;
		}
		// A user with saved info and auto-login enabled never sees the prompt.
		boolean hasAccount = MainActivity.getMyCnkiAccount().hasUserInfo();
		if (hasAccount && MainActivity.getMyCnkiAccount().isAutoLogin()) {
			return;
		}
		ViewParent vp = root.getParent();
		if (vp instanceof FrameLayout) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			frameLayout = (FrameLayout) vp;
			tempView = inflater.inflate(R.layout.pre_entry_main, null, false);
			frameLayout.addView(tempView);

			tempView.findViewById(R.id.pre_entry_longin).setOnClickListener(
					this);
			tempView.findViewById(R.id.pre_entry_close).setOnClickListener(this);
			tempView.findViewById(R.id.pre_entry_preview).setOnClickListener(
					this);

			int icon_w = mActivity.getResources().getDimensionPixelSize(
					R.dimen.dp16);
			TextView tips_tv = (TextView) tempView
					.findViewById(R.id.pre_entry_tips);
			Drawable[] drawables = tips_tv.getCompoundDrawables();
			// setCompoundDrawables uses the bounds given, so the left icon must be sized first;
			// the array from getCompoundDrawables holds four entries and only a non-null left one
			// is resized.
			if (drawables.length > 3 && drawables[0] != null) {
				drawables[0].setBounds(0, 0, icon_w, icon_w);
				tips_tv.setCompoundDrawables(drawables[0], drawables[1],
						drawables[2], drawables[3]);
			}

		}

	}

	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case REMOVEVIEW:
				// Both are null when init returned early, so a stray message then does nothing.
				if(frameLayout != null && tempView != null){
					frameLayout.removeView(tempView);
				}
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.pre_entry_longin){
			Intent intent = new Intent(mActivity, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mActivity.startActivity(intent);
		}
		// Runs for any of the three buttons, so close and preview only dismiss the overlay.
		mHandler.sendEmptyMessageDelayed(REMOVEVIEW, 300);
	}
}
