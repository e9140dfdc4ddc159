/*
 * Wraps a full-width PopupWindow that inflates R.layout.bottom_menu and shows at the bottom of the
 * root view given to the constructor. The window is built once, in the constructor, and show and
 * dimiss only display or close it. The three menu callbacks have empty bodies.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.interfaces.BottomMenu;

public class BottomMenuImp implements BottomMenu {

	private Context mContext;
	private View mRootView;
	private PopupWindow mPopWindow;
	private BottomMenu mBottomMenu;

	public BottomMenuImp(Context context, View view) {
		mContext = context;
		mRootView = view;
		init();
	}

	/**
	 * Errors while building the window are printed, not thrown, so the constructor always returns.
	 * If the constructor itself fails, show and dimiss find mPopWindow null and do nothing.
	 */
	private void init() {
		try {
			mPopWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			View menuView = LayoutInflater.from(mContext).inflate(
					R.layout.bottom_menu, null);
			mPopWindow.setContentView(menuView);
			mPopWindow.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			mPopWindow.setBackgroundDrawable(dw);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFirst() {
	}

	@Override
	public void onSecond() {
	}

	@Override
	public void onThird() {
	}

	@Override
	public void show() {
		try {
			if (mPopWindow != null) {
				// Showing an already visible window is skipped, so repeated show calls do not
				// stack windows.
				if (!mPopWindow.isShowing()) {
					mPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
					// These settings are made after showAtLocation. Under PopupWindow's rules they
					// apply from the next show or update.
					mPopWindow.setOutsideTouchable(true);
					mPopWindow.setFocusable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dimiss() {
		try {
			if (mPopWindow != null) {
				// Errors from dismiss are printed and swallowed.
				mPopWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBottomMenu(BottomMenu menu) {
		mBottomMenu = menu;
	}
}
