/*
 * Shows a list of strings two at a time in a ViewSwitcher, sliding each new pair in from below.
 * setText stores the list and the period and starts a Handler loop. Each loop message fills the
 * off-screen view's two text views with the next two strings, wrapping at the end, and shows that
 * view with the slide animations. When scrolling is on, the message schedules itself again after
 * the period in seconds. A single string with scrolling off is shown once in the current view with
 * its second line hidden, and detaching stops the loop.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

public class XAutoTextView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

	/**
	 * Message codes for mHandlerUpdateText; what_init is accepted and ignored.
	 */
	private static final int what_init = 17;
	private static final int what_loop = 18;

	private List<String> mStringList = new ArrayList<>();
	/**
	 * Cursor into mStringList for the next string to show; it moves by two per loop tick and wraps
	 * to 0 at the end.
	 */
	private int mIndex = 0;
	private boolean mIsStop = false;
	private boolean mIsScrollable = true;

	private TranslateAnimation minTranup;
	private TranslateAnimation moutTranout;
	private Context mContext;
	/**
	 * Seconds between loop ticks.
	 */
	private int mPeriod;
	/**
	 * Slide duration in ms, read from the auto3d mrecycleTime attribute, default 500.
	 */
	private int mRecycleTime;

	public XAutoTextView(Context context) {
		this(context, null);
	}

	public XAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.auto3d);
		mRecycleTime = typedArray
				.getInt(R.styleable.auto3d_mrecycleTime, 500);
		typedArray.recycle();
		mContext = context;

		init();
	}

	private TranslateAnimation createTransAnim(float mFromXDelta,
			float mFromYDelta, float mToXDelta, float mToYDelta) {
		// The platform constructor takes fromX, toX, fromY, toY, and the arguments are passed on
		// in that order.
		TranslateAnimation mtranslim = new TranslateAnimation(mFromXDelta,
				mFromYDelta, mToXDelta, mToYDelta);
		mtranslim.setDuration(mRecycleTime);
		mtranslim.setFillAfter(false);
		mtranslim.setInterpolator(new AccelerateInterpolator());
		return mtranslim;
	}

	private void init() {
		this.setFactory(this);
		// With that order the entering view moves from 100 px below into place, and the leaving
		// view moves from its place to 100 px above.
		minTranup = createTransAnim(0, 0, 100, 0);
		moutTranout = createTransAnim(0, 0, 0, -100);
		this.setInAnimation(minTranup);
		this.setOutAnimation(moutTranout);
	}

	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the view.
	 */
	private Handler mHandlerUpdateText = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case what_init: // noneed to do this
				break;
			case what_loop:
				if (mIsStop) {
					return;
				}
				LogSuperUtil.d("expert_news", "view init ");
				// Trace for [A, B, C]: the first tick shows A and B and leaves mIndex 2. The
				// second shows C and A and leaves 1. The third shows B and C and leaves 3, which
				// wraps to 0 on the next tick.
				mIndex = mIndex >= mStringList.size() ? 0 : mIndex;
				String text1 = mStringList.get(mIndex);
				TextView textView1;
				TextView text2;
				mIndex++;
				boolean isTv1 = true;
				// This branch fills the view already displayed and skips the slide.
				if (!mIsScrollable && mStringList.size() == 1) { // 只有一个元素且不可滑动
					textView1 = (TextView) getCurrentView().findViewById(
							R.id.tv1_xauto_textview);
					text2 = (TextView) getCurrentView().findViewById(
							R.id.tv2_xauto_textview);
					LogSuperUtil.e("expert_news", "only one ");
					text2.setVisibility(GONE);
				} else {
					textView1 = (TextView) getNextView().findViewById(
							R.id.tv1_xauto_textview);
					text2 = (TextView) getNextView().findViewById(
							R.id.tv2_xauto_textview);
					mIndex = mIndex >= mStringList.size() ? 0 : mIndex;
					String text2Str = mStringList.get(mIndex);
					text2.setText(text2Str);
					text2.setVisibility(VISIBLE);
					isTv1 = false;
				}
				textView1.setText(text1);
				// Centers vertically whichever view is about to be shown.
				FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) (isTv1 ? getCurrentView()
						.getLayoutParams() : getNextView().getLayoutParams());
				layoutParam.gravity = Gravity.CENTER_VERTICAL;
				if (isTv1) {
					setDisplayedChild(0);
				} else {
					showNext();
				}
				mIndex++;
				if (mIsScrollable) {
					// Only scrollable instances repeat; otherwise a single tick is shown and the
					// loop ends.
					sendEmptyMessageDelayed(what_loop, mPeriod * 1000);
				}
				break;
			}
		};
	};

    /**
     * Called by the ViewSwitcher for each of its two children; the layout must contain
     * tv1_xauto_textview and tv2_xauto_textview.
     */
    public View makeView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		return inflater.inflate(R.layout.layout_xautotextview, null);
	}

    public String getText1() {
        // Returns the string at the cursor, which after a tick is the next one to show (C after A
        // and B are shown); it throws when the list is empty.
        return mStringList.get(mIndex >= mStringList.size() ? 0 : mIndex);
    }
	public void setIsScrollable(boolean isSc) {
		mIsScrollable = isSc;
	}

	public void setText(List<String> stringList, int period) {
		// Keeps the caller's list reference, so later edits to that list are seen by the loop.
		mStringList = stringList;
		mPeriod = period;
		// Clears pending ticks so that repeated calls never run two loops at once; an empty list
		// leaves the loop stopped.
		mHandlerUpdateText.removeMessages(what_loop);
		if (!mStringList.isEmpty() && mStringList.size() > 0) {
			mIndex = 0;
			mHandlerUpdateText.sendEmptyMessage(what_loop);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// From here on every loop message returns early, and setText does not clear this flag.
		mIsStop = true;
		super.onDetachedFromWindow();
	}

	/**
	 * Sets only the minimum height, so the view can still grow taller.
	 */
	public void setHeight(int heightPerView) {
		this.setMinimumHeight(heightPerView);
	}

}
