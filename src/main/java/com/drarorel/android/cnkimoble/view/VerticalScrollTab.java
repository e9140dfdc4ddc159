/*
 * Builds a vertical, scrollable column of tabs from parallel lists of texts and optional
 * drawables, and keeps one tab selected. Every add or remove edits the lists and then calls
 * notifyTabDataSetChanged. That method discards all tab views and rebuilds them in order, so each
 * tab's index equals its list position. Selection goes through setCurrentItem, which recolors
 * every tab and posts a runnable that scrolls the chosen tab to the vertical middle; that runnable
 * is cancelled on detach and posted again on attach. A click selects its tab first and then
 * notifies the listener.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖形tab
 * 
 * 
 */

public class VerticalScrollTab extends LinearLayout {
	

    /**
     * Interface definition for a callback to be invoked when a tab is pressed.
     */
    public interface OnTabItemClickListener {
        void tabItemOnclick(int index);
    }

    /**
     * -1 means new tabs get no background; any other value is applied as a resource id in addTab.
     */
    private int tabBackgroundResource = -1;
    /**
     * Text size and the two colors are read when tabs are built or reselected, so their setters
     * take effect only on the next rebuild or setCurrentItem call.
     */
    private int tabTextSize = 36;
    private int tabTextColor = Color.rgb(102, 102, 102);
    private int tabSelectColor = Color.rgb(42, 131, 211);
    /**
     * Pending scroll-to-tab job; non-null from the time animateToTab posts it until it runs and
     * clears itself.
     */
    private Runnable mTabSelector;
    private int mSelectedTabIndex = 0;
	private Context mContext;
	private OnTabItemClickListener onTabItemClickListener;
	private ScrollView mTabScrollView;
	/** Tab容器**/
	private LinearLayout mTabLayout;
	/** 每一个Tab**/
	private List<TextView> tabItemList;
	/** 每一个Tab的内容文字 **/
	private List<String> tabItemTextList;
	/** 每一个Tab的图标 **/
	private List<Drawable> tabItemDrawableList;
	/**
	 * Set by onMeasure from the height spec: 15% of the height with three or more tabs, a fifth of
	 * it with exactly two, and -1 otherwise.
	 */
	public int mMaxTabWidth;

	public VerticalScrollTab(Context context) {
		this(context, null);
	}

	public VerticalScrollTab(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public VerticalScrollTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		// Hierarchy: this layout holds the ScrollView, which holds mTabLayout, which holds one
		// TabItemView per tab.
		mTabScrollView = new ScrollView(mContext);
		mTabScrollView.setVerticalScrollBarEnabled(false);
		mTabScrollView.setHorizontalScrollBarEnabled(false);
		mTabScrollView.setSmoothScrollingEnabled(true);
		
		mTabLayout = new LinearLayout(mContext);
		mTabLayout.setOrientation(LinearLayout.VERTICAL);
		mTabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mTabScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mTabScrollView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		tabItemList = new ArrayList<TextView>();
		tabItemTextList = new ArrayList<String>();
		tabItemDrawableList = new ArrayList<Drawable>();
	}
	
	public void addItemView(String item) {
		tabItemTextList.add(item);
		notifyTabDataSetChanged();
	}
	
	public void addItemViews(List<String> items) {
		tabItemTextList.addAll(items);
		notifyTabDataSetChanged();
	}
	
	/**
	 * Texts and drawables are paired by index. A text past the end of the drawables gets none.
	 */
	public void addItemView(String item, Drawable drawable) {
		tabItemTextList.add(item);
		tabItemDrawableList.add(drawable);
		notifyTabDataSetChanged();
	}
	
	/**
	 * Texts and drawables go into separate lists, so index pairing holds only while both lists
	 * grow together; drawables beyond the last text are never shown, because the rebuild loops
	 * over the texts.
	 */
	public void addItemViews(List<String> items, List<Drawable> drawables) {
		tabItemTextList.addAll(items);
		tabItemDrawableList.addAll(drawables);
		notifyTabDataSetChanged();
	}
	
	public int getCurrentItem() {
		return mSelectedTabIndex;
	}
	
	public String getCurrentItemText() {
		// Throws IndexOutOfBoundsException when there are no tabs.
		return tabItemTextList.get(mSelectedTabIndex);
	}
	
	public OnTabItemClickListener getOnTabItemClickListener() {
		return onTabItemClickListener;
	}
	
	public void notifyTabDataSetChanged() {
		// Drops every view and every text-view reference first, so that tabItemList matches the
		// new views one to one.
		mTabLayout.removeAllViews();
		tabItemList.clear();
		int count = tabItemTextList.size();
		for (int i = 0; i < count; i++) {
			// A tab past the end of the drawable list is built as a text-only tab.
			if (i < tabItemDrawableList.size()) {
				addTab(tabItemTextList.get(i), i, tabItemDrawableList.get(i));
			} else {
				addTab(tabItemTextList.get(i), i);
			}
		}
		// Clamps the selection after removals. For example, with five tabs, index 4 selected and
		// two tabs removed, the selection becomes 2. With no tabs the index is left as it is.
		if (mSelectedTabIndex >= count && count > 0) {
			mSelectedTabIndex = count - 1;
		}
		// Reapplies the colors to the fresh views, which addTab built with the normal color.
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        // A job posted while detached was removed from the queue on detach but kept in the field,
        // so it is posted again here.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int mode = MeasureSpec.getMode(heightMeasureSpec);
		// Only an exact height can move the scroll target without a change in the data, so only
		// then is the selection centered again.
		boolean lockedExpanded = mode == MeasureSpec.EXACTLY;
		mTabScrollView.setFillViewport(true);
		
		final int childCount = mTabLayout.getChildCount();
		// For example, an exact height of 1000 px gives 150 with three tabs and 200 with two.
		if (childCount > 1
                && (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)) {

            if (childCount > 2) {
                mMaxTabWidth = (int)(MeasureSpec.getSize(heightMeasureSpec) * 0.15f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(heightMeasureSpec) / 5;
            }
        } else {
            mMaxTabWidth = -1;
        }
		final int oldHeight = getMeasuredHeight();
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newHeight = getMeasuredHeight();
		// A new exact height changes the center offset used in animateToTab, so the selected tab
		// is scrolled again.
		if (lockedExpanded && oldHeight != newHeight) {
			setCurrentItem(mSelectedTabIndex);
		}
	}
	
	public void removeAllItemViews() {
		mTabLayout.removeAllViews();
		tabItemList.clear();
		// All three lists are emptied before the rebuild, so it creates no tabs and leaves the
		// selected index unchanged.
		tabItemDrawableList.clear();
		tabItemTextList.clear();
		notifyTabDataSetChanged();
	}
	
	/**
	 * The index must exist in the view list and in the text and tab lists.
	 */
	public void removeItemView(int index) {
		mTabLayout.removeViewAt(index);
		tabItemList.remove(index);
		// The drawable list may be shorter than the text list, so it is trimmed only when it has
		// an entry at this index.
		if (index < tabItemDrawableList.size()) {
			tabItemDrawableList.remove(index);
		}
		tabItemTextList.remove(index);
		// Later tabs shift down one place; the rebuild gives them new indices and clamps the
		// selection if it fell off the end.
		notifyTabDataSetChanged();
	}
	
	public void setCurrentItem(int index) {
		// The index is not range-checked: a value with no matching tab leaves every tab unselected
		// and posts no scroll.
		mSelectedTabIndex = index;
		
		final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // Every child of mTabLayout is created by addTab as a TabItemView, so this cast holds.
            final TabItemView child = (TabItemView) mTabLayout.getChildAt(i);
            final boolean isSelected = i == index;
            child.setSelected(isSelected);
            if (isSelected) {
            	child.setTabTextColor(tabSelectColor);
                animateToTab(index);
            } else {
            	child.setTabTextColor(tabTextColor);
            }
        }
	}

	public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
		this.onTabItemClickListener = onTabItemClickListener;
	}
	
	public void setTabBackgroundResource(int backgroundResource) {
		this.tabBackgroundResource = backgroundResource;
	}
	
	public void setTabLayoutBackgroundResource(int resId) {
		mTabLayout.setBackgroundResource(resId);
	}
	
	/**
	 * Applies only to the text views of tabs that exist now; a later rebuild makes new views that
	 * do not get this padding.
	 */
	public void setTabPadding(int left, int top, int right, int bottom) {
		for (int i = 0; i < tabItemList.size(); i++) {
			tabItemList.get(i).setPadding(left, top, right, bottom);
		}
	}
	
	public void setTabSelectColor(int tabSelectColor) {
		this.tabSelectColor = tabSelectColor;
	}

	public void setTabTextColor(int tabTextColor) {
		this.tabTextColor = tabTextColor;
	}

	public void setTabTextSize(int tabTextSize) {
		this.tabTextSize = tabTextSize;
	}

	private void addTab(String text, int index) {
		addTab(text, index, null);
	}
	
	private void addTab(String text, int index, Drawable drawable) {
		TabItemView tabItemView = new TabItemView(mContext);
		if (tabBackgroundResource != -1) {
			tabItemView.setBackgroundResource(tabBackgroundResource);
		}
		if (drawable != null) {
			tabItemView.setTabCompoundDrawables(null, drawable, null, null);
		}
		// Zeroes the padding of the tab container; setTabPadding pads the inner text views
		// instead.
		tabItemView.setPadding(0, 0, 0, 0);
		tabItemView.setTabTextColor(tabTextColor);
		tabItemView.setTabTextSize(tabTextSize);
		// The index stored here is what the click listener reads back through getmIndex.
		tabItemView.initText(index, text);
		tabItemList.add(tabItemView.getmTextView());
		tabItemView.setOnClickListener(mTabClickListener);
		// Each tab fills the width and gets a fixed height, which ViewUtils.scale derives from 96.
		mTabLayout.addView(tabItemView, new LayoutParams(LayoutParams.FILL_PARENT, 
                ViewUtils.scale(mContext, 96)));
	}
	
	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
        // Cancels any earlier pending scroll, so only the latest selection is scrolled to.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centers the tab in this view: tab top 500, view height 400 and tab height 96
                // give 500 - 200 + 48 = 348. The values are read when the job runs after layout,
                // not when it is posted.
                final int scrollPos = tabView.getTop() - (getHeight() / 2) + (tabView.getHeight() / 2);
                mTabScrollView.smoothScrollTo(0, scrollPos);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
	}
	
	private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	TabItemView tabItemView = (TabItemView) v;
        	// The selection changes before the listener runs, so getCurrentItem inside the
        	// callback already returns the clicked index.
        	setCurrentItem(tabItemView.getmIndex());
        	if (onTabItemClickListener != null) {
        		onTabItemClickListener.tabItemOnclick(tabItemView.getmIndex());
        	}
        }
    };
}
