/*
 * Full-width, wrap-height popup that shows the senior search layout over a half-transparent black
 * background. A touch released above the inner pop_layout view dismisses it, and every touch on
 * the content is consumed.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;

/**
 * 方案对话框
 * 
 */
public class PatternPopUpWindow extends PopupWindow {

	private Context	mContext;

	public PatternPopUpWindow(Context c) {
		mContext = c;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View popupView = inflater.inflate(R.layout.seniorsearch_popupwindow, null);

		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setOutsideTouchable(true);
		setFocusable(true);

		// ARGB value: alpha 0x80 (about half opacity) over black.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		popupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Both the child's top and the touch y are measured relative to popupView, so y <
				// height means the touch landed in the dimmed strip above the inner layout.
				int height = popupView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
					if (y < height)
						dismiss();
				return true;
			}
		});

		// Resizes the popup when the soft keyboard opens so its input fields stay visible.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}
}
