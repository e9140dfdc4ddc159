/*
 * Shows a vertical text menu in a popup window. Each constructor inflates a LinearLayout root and
 * adds one TextView per entry, with a divider view between entries; add appends further entries.
 * Each item's view id is its menu id, so the single shared click listener dismisses the popup and
 * passes that id to the registered listener. show creates a new PopupWindow around the same root
 * on every call and places it relative to the anchor.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class PopupMenu {

	public static interface OnPopupItemClickListener {
		boolean onPopupItemClick(int itemId);
	}

	private static final String TAG = "PopupMenu";
	private LinearLayout mRootView;
	private int mRootViewHeight = 0;
	private int mRootViewWidth = 0;
	private LayoutInflater mInflater;
	private PopupWindow mPopup;
	private int mAnimationStyle = 0;
	private View mAnchor;
	private Context mContext;

	private OnPopupItemClickListener mPopupItemClickListener;
	/**
	 * Shared by every item; a failure while dismissing is only printed, so the item listener still
	 * runs, and its boolean result is ignored.
	 */
	View.OnClickListener tv_click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mPopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mPopupItemClickListener != null)
				mPopupItemClickListener.onPopupItemClick(v.getId());
		}
	};

	/**
	 * menuTexts and ids are parallel arrays, and ids needs at least as many elements as menuTexts.
	 * A divider goes before every item but the first, so three texts give five children: item,
	 * line, item, line, item.
	 */
	public PopupMenu(Context context, View anchor, String[] menuTexts, int[] ids) {
		mContext = context;
		mAnchor = anchor;
		mInflater = LayoutInflater.from(mContext);
		mRootView = (LinearLayout) mInflater.inflate(R.layout.popupmenu, null);
		for (int i = 0; i < menuTexts.length; i++) {
			if (i != 0) {
				mRootView.addView(mInflater.inflate(R.layout.popupmenuitem_line, null));
			}
			TextView tv = (TextView) mInflater.inflate(R.layout.popupmenuitem, null);
			tv.setText(menuTexts[i]);
			tv.setId(ids[i]);
			tv.setOnClickListener(tv_click_listener);
			mRootView.addView(tv);
		}
	}

	public PopupMenu(Context context, View anchor, List<String> data) {
		mContext = context;
		mAnchor = anchor;
		mInflater = LayoutInflater.from(mContext);
		mRootView = (LinearLayout) mInflater.inflate(R.layout.popupmenu, null);
		for (int i = 0; i < data.size(); i++) {
			if (i != 0) {
				mRootView.addView(mInflater.inflate(R.layout.popupmenuitem_line, null));
			}
			TextView tv = (TextView) mInflater.inflate(R.layout.popupmenuitem, null);
			tv.setText(data.get(i));
			// Here each item's id is its list position, 0 to size-1, which is what the click
			// listener reports.
			tv.setId(i);
			tv.setOnClickListener(tv_click_listener);
			mRootView.addView(tv);
		}
	}

	public void add(String[] menuTexts, int[] ids) {
		for (int i = 0; i < menuTexts.length; i++) {
			// The divider depends on the current child count, so adding to an empty root adds no
			// leading divider, while adding to a filled root begins with one.
			if (mRootView.getChildCount() != 0) {
				View line = mInflater.inflate(R.layout.popupmenuitem_line, null);
				mRootView.addView(line);
			}
			TextView tv = (TextView) mInflater.inflate(R.layout.popupmenuitem, null);
			tv.setText(menuTexts[i]);
			tv.setId(ids[i]);
			tv.setOnClickListener(tv_click_listener);
			mRootView.addView(tv);
		}
	}

	/**
	 * Measures the root on the first call and caches both height and width; a stored 0 means not
	 * yet measured.
	 */
	public int getRootViewHeigth() {
		if (mRootViewHeight == 0) {
			mRootView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mRootViewHeight = mRootView.getMeasuredHeight();
			mRootViewWidth = mRootView.getMeasuredWidth();
		}
		return mRootViewHeight;
	}

	public int getRootViewWidth() {
		if (mRootViewWidth == 0) {
			mRootView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mRootViewHeight = mRootView.getMeasuredHeight();
			mRootViewWidth = mRootView.getMeasuredWidth();
		}
		return mRootViewWidth;
	}

	public void setAnimationStyle(int animationStyle) {
		mAnimationStyle = animationStyle;
	}

	public void setOnPopupItemClickListener(OnPopupItemClickListener item) {
		mPopupItemClickListener = item;
	}

	/**
	 * The arguments go straight to showAtLocation, so axis_x is used as the gravity, axis_y as the
	 * x offset and gap_y as the y offset.
	 */
	public void show(int axis_x, int axis_y, int gap_y) {
		mPopup = new PopupWindow(mContext);
		mPopup.setContentView(mRootView);
		mPopup.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		if (mAnimationStyle != 0) {
			mPopup.setAnimationStyle(mAnimationStyle);
		}
		// A background is set together with outside-touchable so PopupWindow can close on taps
		// outside the menu.
		BitmapDrawable bgd = new BitmapDrawable();
		mPopup.setBackgroundDrawable(bgd);
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.update();
		mPopup.showAtLocation(mAnchor, axis_x, axis_y, gap_y);
	}

}
