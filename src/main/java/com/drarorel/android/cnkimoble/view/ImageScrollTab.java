/*
 * Shows a row of equal-width tabs inside a horizontal scroll view, built from a list of titles and
 * a parallel list of optional icons. Any change to those lists calls notifyTabDataSetChanged,
 * which throws away every tab view and builds them again in order, so each tab's stored index
 * equals its child position. A tap on a tab goes through onclick, which flips that tab's arrow
 * between down and up on repeated taps, tells the listener which way, and recolours all tabs. Each
 * selection posts a runnable that scrolls the strip so the selected tab sits centred.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;
import java.util.List;

public class ImageScrollTab extends LinearLayout {
	private int mSelectedTabIndex = 0;
	/**
	 * Set on each measure pass from the width the parent offers; -1 when there are fewer than two
	 * tabs or the width mode is UNSPECIFIED.
	 */
	public int mMaxTabWidth;
	private Context mContext;
	private HorizontalScrollView mTabScrollView;
	private LinearLayout mTabLayout;

	private List<TextView> tabItemList;
	private List<String> tabItemTextList;
	private List<Drawable> tabItemDrawableList;

	private Runnable mTabSelector;

	private OnTabItemClickListener onTabItemClickListener;

	/**
	 * Tab last tapped through onclick, with count holding how many taps it has had in a row: an
	 * odd count shows the down arrow, an even count the up arrow.
	 */
	private int monclickIndex = -1;
	private int count = 0;

	/**
	 * -1 means no background is set, so each tab keeps its default.
	 */
	private int tabBackgroundResource = -1;// 选项卡背景
	/**
	 * Read only in addTab, so this value and the colours below reach existing tabs only after the
	 * next rebuild.
	 */
	private int tabTextSize = 36;// 默认字体大小
	private int tabTextColor = Color.rgb(188, 222, 252);// 默认字体颜色
	private int tabSelectColor = Color.rgb(255, 255, 255);// 选中状态字体颜色

	public ImageScrollTab(Context context) {
		this(context, null);
	}

	public ImageScrollTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageScrollTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		mTabScrollView = new HorizontalScrollView(context);
		mTabScrollView.setHorizontalScrollBarEnabled(false);
		mTabScrollView.setSmoothScrollingEnabled(true);

		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTabLayout.setGravity(Gravity.CENTER);
		// 放置选项卡布局
		mTabScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addView(mTabScrollView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tabItemList = new ArrayList<TextView>();
		tabItemTextList = new ArrayList<String>();
		tabItemDrawableList = new ArrayList<Drawable>();
	}

	/**
	 * 添加一项
	 * 
	 * @param itemText
	 *            标题
	 */
	public void addItemView(String itemText) {
		// The new tab has no icon unless the drawable list already reaches this position.
		tabItemTextList.add(itemText);
		notifyTabDataSetChanged();
	}

	/**
	 * 添加一组
	 * 
	 * @param itemTextList
	 *            标题
	 */
	public void addItemViews(List<String> itemTextList) {
		tabItemTextList.addAll(itemTextList);
		notifyTabDataSetChanged();
	}

	public void addItemView(String itemText, Drawable itemDrawable) {
		// Tabs added before without a drawable hold a null, so this drawable stays with its own title.
		while (tabItemDrawableList.size() < tabItemTextList.size()) tabItemDrawableList.add(null);
		tabItemTextList.add(itemText);
		tabItemDrawableList.add(itemDrawable);
		notifyTabDataSetChanged();
	}

	/**
	 * Both lists are read by position, so each title is read with the drawable at the same index,
	 * if there is one.
	 */
	public void addItemViews(List<String> itemTextList, List<Drawable> itemDrawableList) {
		while (tabItemDrawableList.size() < tabItemTextList.size()) tabItemDrawableList.add(null);
		// Titles past the end of the drawable list get no icon.
		tabItemTextList.addAll(itemTextList);
		tabItemDrawableList.addAll(itemDrawableList);
		notifyTabDataSetChanged();
	}

	public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
		this.onTabItemClickListener = onTabItemClickListener;
	}

	/**
	 * 删除所有
	 */
	public void removeAllItemViews() {
		// Rebuilding with no titles resets the selection to 0; setCurrentItem then finds no
		// children and does nothing.
		mTabLayout.removeAllViews();
		tabItemList.clear();
		tabItemDrawableList.clear();
		tabItemTextList.clear();
		notifyTabDataSetChanged();
	}

	public void notifyTabDataSetChanged() {
		mTabLayout.removeAllViews();
		tabItemList.clear();
		// Every rebuild creates fresh tab views, so padding set through setTabPadding and any
		// arrow state from onclick are lost.
		final int count = tabItemTextList.size();
		for (int i = 0; i < count; i++) {
			// A tab reads the drawable at its own index; a tab past the drawable list's end has none.
			if (i < tabItemDrawableList.size()) {
				addTab(tabItemTextList.get(i), i, tabItemDrawableList.get(i));
			} else {
				addTab(tabItemTextList.get(i), i);
			}
		}
		// Keeps the selection inside the new range: with 5 tabs and tab 4 selected, removing one
		// leaves count 4, so the selection moves to 3.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(count - 1, 0);
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	/**
	 * 删除
	 * 
	 * @param location
	 */
	public void removeItemView(int location) {
		// The stored view and list entries are removed first, and the rebuild that follows then
		// gives every later tab an index one lower.
		mTabLayout.removeViewAt(location);
		tabItemList.remove(location);
		// The drawable list can be shorter than the title list, so only an existing entry is
		// removed.
		if (location < tabItemDrawableList.size()) {
			tabItemDrawableList.remove(location);
		}
		tabItemTextList.remove(location);
		notifyTabDataSetChanged();
	}

	private OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The stored index matches the child position because tabs are added in list order.
			int index = ((ImageTabItemView) view).getmIndex();
			onclick(index);
		}
	};

	public void onclick(int index) {
		ImageTabItemView tabView = (ImageTabItemView) mTabLayout.getChildAt(index);

		// A tap on a different tab starts a new run at count 1 and always shows the down arrow.
		if (monclickIndex != index) {
			count = 0;
			count++;
			monclickIndex = index;
			tabView.setIVVisible();
			tabView.setTabIV(R.mipmap.arrow_down_blue);
			if (onTabItemClickListener != null) {
				onTabItemClickListener.tabItemOnclickDown(tabView.getmIndex());
			}

		} else {
			// Same tab again: e.g. taps 1, 2 and 3 on one tab give counts 1, 2 and 3, so down, up,
			// down.
			count++;
			tabView.setIVVisible();
			if (count % 2 == 0) {
				tabView.setTabIV(R.mipmap.arrow_up_blue);
				if (onTabItemClickListener != null) {
					onTabItemClickListener.tabItemOnclickUp(tabView.getmIndex());
				}

			} else {
				tabView.setTabIV(R.mipmap.arrow_down_blue);
				if (onTabItemClickListener != null) {
					onTabItemClickListener.tabItemOnclickDown(tabView.getmIndex());
				}
			}
		}

		// The tapped tab takes the selected colour and is scrolled into view, while every other
		// tab loses its arrow.
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {

			final ImageTabItemView child = (ImageTabItemView) mTabLayout.getChildAt(i);
			final boolean isSelected = (i == index);
			child.setSelected(isSelected);
			if (isSelected) {
				child.setTabTextColor(tabSelectColor);
				animateToTab(i);
			} else {
				child.setTabTextColor(tabTextColor);
				child.setIVGone();
			}
		}
	}

	/**
	 * 选中一项并显示向下箭头，不通知监听器
	 * 
	 * @param index
	 * @param lastIndex
	 */
	public void onclick(int index, int lastIndex) {
		// Selects a tab as a fresh first tap, so the next tap on the same tab shows the up arrow
		// and reports tabItemOnclickUp.
		monclickIndex = lastIndex;
		ImageTabItemView tabView = (ImageTabItemView) mTabLayout.getChildAt(index);
		count = 0;
		count++;
		monclickIndex = index;
		tabView.setIVVisible();
		tabView.setTabIV(R.mipmap.arrow_down_blue);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {

			final ImageTabItemView child = (ImageTabItemView) mTabLayout.getChildAt(i);
			final boolean isSelected = (i == index);
			child.setSelected(isSelected);
			if (isSelected) {
				child.setTabTextColor(tabSelectColor);
				animateToTab(i);
			} else {
				child.setTabTextColor(tabTextColor);
				child.setIVGone();
			}
		}
	}

	/**
	 * Used when the drawable list has no entry for this position.
	 */
	private void addTab(String itemText, int index) {
		addTab(itemText, index, null);
	}

	private void addTab(String itemText, int index, Drawable itemDrawable) {

		ImageTabItemView tabItem = new ImageTabItemView(mContext);
		if (tabBackgroundResource != -1) {
			tabItem.setBackgroundResource(tabBackgroundResource);
		}

		if (itemDrawable != null) {
			// 设置图标
			tabItem.setTabCompoundDrawables(null, itemDrawable, null, null);
		}
		tabItem.setPadding(0, 0, 0, 0);
		tabItem.setTabTextColor(tabTextColor);
		tabItem.setTabTextSize(tabTextSize);
		tabItem.initText(index, itemText);
		// The down arrow is set now but kept hidden until the tab is tapped.
		tabItem.setTabIV(R.mipmap.arrow_down_blue);
		tabItem.setIVGone();

		tabItemList.add(tabItem.getmTextView());

		tabItem.setOnClickListener(mTabClickListener);
		// Width 0 with weight 1 makes all tabs share the strip's width equally.
		mTabLayout.addView(tabItem, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void animateToTab(int index) {
		final View tabView = mTabLayout.getChildAt(index);
		// Cancels a scroll that has not run yet, so only the latest selection scrolls.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}

		// Posted so it runs after layout, when tab positions and widths are known.
		mTabSelector = new Runnable() {

			@Override
			public void run() {
				final int tabVisibleWidth = getWidth(); // 选项卡可视宽度

				// Puts the tab's centre at the middle of the visible width: with width 600 and a
				// tab at left 400 that is 200 wide, 400 - 300 + 100 = 200.
				int scrollPos = tabView.getLeft() - tabVisibleWidth / 2 + tabView.getWidth()
						/ 2;// 选项卡滚动位移
				mTabScrollView.smoothScrollTo(scrollPos, 0);
				// Cleared once it has run, so reattaching does not scroll again.
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The runnable stays stored, so onAttachedToWindow posts it again.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = (widthMode == MeasureSpec.EXACTLY);
		// Stretches the inner tab row to at least the scroll view's width, so the weighted tabs
		// fill the strip.
		mTabScrollView.setFillViewport(true);

		final int tabCount = mTabLayout.getChildCount();
		// 确保至少有两个选项卡和MeasureSepc_Mode是支持的
		if (tabCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			// For example, at 1000 px wide, three or more tabs give 400 and two tabs give 500.
			if (tabCount > 2) {
				mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			mMaxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// When the exact width changes, the selected tab is centred again for the new width.
		if (lockedExpanded && oldWidth != newWidth) {
			// 必要的重新布局
			setCurrentItem(mSelectedTabIndex);
		}
	}

	/**
	 * 切换动画
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		// Updates colours and scrolling only; arrows are left as they are and the listener is not
		// called.
		mSelectedTabIndex = index;
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final ImageTabItemView child = (ImageTabItemView) mTabLayout.getChildAt(i);
			final boolean isSelected = (i == index);
			child.setSelected(isSelected);
			if (isSelected) {
				child.setTabTextColor(tabSelectColor);
				animateToTab(i);
			} else {
				child.setTabTextColor(tabTextColor);
			}
		}
	}

	/**
	 * 获取当前项索引
	 * 
	 * @return
	 */
	public int getCurrentItem() {
		return mSelectedTabIndex;
	}

	/**
	 * 获取当前项文本
	 * 
	 * @return
	 */
	public String getCurrentItemText() {
		// Throws IndexOutOfBoundsException when there are no titles, because the selection is then
		// 0.
		return tabItemTextList.get(mSelectedTabIndex);
	}

	public interface OnTabItemClickListener {
		public void tabItemOnclickDown(int index);

		public void tabItemOnclickUp(int index);
	}

	/**
	 * 设置选项卡背景
	 * 
	 * @param resId
	 */
	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
	}

	/**
	 * 设置选项卡布局背景
	 * 
	 * @param resId
	 */
	public void setTabLayoutBackgroundResource(int resId) {
		// Applied at once, because the inner tab row lives as long as this view.
		mTabLayout.setBackgroundResource(resId);
	}

	public OnTabItemClickListener getOnTabItemClickListener() {
		return onTabItemClickListener;
	}

	/**
	 * 设置选项卡的内边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setTabPadding(int left, int top, int right, int bottom) {
		// Reaches only the title views that exist now.
		for (int i = 0; i < tabItemList.size(); i++) {
			tabItemList.get(i).setPadding(left, top, right, bottom);
		}
	}

	/**
	 * 设置选项卡标题字体大小
	 * 
	 * @param tabTextSize
	 */
	public void setTabTextSize(int tabTextSize) {
		this.tabTextSize = tabTextSize;
	}

	/**
	 * 设置选项卡标题字体颜色
	 * 
	 * @param tabTextColor
	 */
	public void setTabTextColor(int tabTextColor) {
		this.tabTextColor = tabTextColor;
	}

	/**
	 * 设置选中字体颜色
	 * 
	 * @param tabSelectColor
	 */
	public void setTabSelectColor(int tabSelectColor) {
		this.tabSelectColor = tabSelectColor;
	}
}
