/*
 * Builds a horizontally scrolling strip of tabs from a list of labels and an optional list of top
 * icons, highlighting one selected tab and keeping it centred. The outer LinearLayout wraps a
 * HorizontalScrollView, which wraps an inner horizontal LinearLayout holding one
 * RedPointTabItemView per label. Every add or remove edits the lists and then calls
 * notifyTabDataSetChanged. That method discards all tab views, rebuilds them in list order, clamps
 * the selected index and selects it again. Selection recolours the labels and posts a Runnable
 * that smooth-scrolls the chosen tab to the middle. A tab click runs the same selection before
 * telling the registered listener.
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

import java.util.ArrayList;
import java.util.List;

/**
 * tab 横屏滑动
 */
public class RedPointScrollTab extends LinearLayout {
    /**
     * Receives the index of a tapped tab after the selection has already moved to it; it may stay
     * null, in which case clicks only change the selection.
     */
    private OnTabItemClickListener onTabItemClickListener;
    public interface OnTabItemClickListener {
        void tabItemOnclick(int i);
    }

    private Context mContext;
    /**
     * Pending centring task. It is non-null only between posting and running, so
     * onAttachedToWindow and onDetachedFromWindow can post it again or cancel it.
     */
    private Runnable mTabSelector;
    private HorizontalScrollView mTabScrollView;
    private LinearLayout mTabLayout;
    /**
     * Recomputed on every onMeasure from the width spec; it is -1 when there are fewer than two
     * tabs or the width mode is UNSPECIFIED.
     */
    public int mMaxTabWidth;
    /**
     * Index of the highlighted tab. setCurrentItem stores it without a range check; it is only
     * clamped after a rebuild.
     */
    private int mSelectedTabIndex = 0;

    /**
     * -1 keeps the item view's own background; any other value is applied as a resource id when a
     * tab is built.
     */
    private int tabBackgroundResource = -1;
    private int tabTextSize = 28;
    private int tabTextColor = Color.rgb(0x33, 0x33, 0x33);
    private int tabSelectColor = Color.rgb(0x2a, 0x83, 0xd3);;
    /**
     * TextViews of the current tab views, in tab order. The list is cleared and refilled on every
     * rebuild and is what setTabPadding walks.
     */
    private List<TextView> tabItemList;
    /**
     * The texts decide how many tabs exist; drawables are matched to texts by index and may be the
     * shorter list.
     */
    private List<String> tabItemTextList;
    private List<Drawable> tabItemDrawableList;

    private void addTab(String text, int index) {
        addTab(text, index, null);
    }

    /**
     * Cancels any centring task still pending so only the latest selection scrolls, then posts a
     * new one. Posting defers the maths until after layout, when getLeft and getWidth hold real
     * values.
     */
    private void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Puts the tab's centre at the middle of this view. With a 600 px wide strip and a
                // tab at left 400 and width 100, scrollPos is 400 - 300 + 50 = 150, so the tab
                // centre at 450 appears at 300.
                final int scrollPos = tabView.getLeft() - (getWidth() / 2) + (tabView.getWidth() / 2);
                mTabScrollView.smoothScrollTo(scrollPos, 0);
                // Cleared after running so a later attach does not post a finished scroll again.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    // 添加
    public void addItemView(String text) {
        // Appends a text-only tab and rebuilds the whole strip; the current selection index is
        // kept.
        tabItemTextList.add(text);
        notifyTabDataSetChanged();
    }

    // 批量添加
    public void addItemViews(List<String> texts) {
        // Appends every text in order, then does a single rebuild for the whole batch.
        tabItemTextList.addAll(texts);
        notifyTabDataSetChanged();
    }

    public RedPointScrollTab(Context context) {
        this(context, null);
    }

    public RedPointScrollTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 添加tab
    private void addTab(String text, int index, Drawable drawable) {
        // Styling fields are read here, so later calls to setTabTextColor, setTabTextSize or
        // setTabBackgroundResource only affect tabs built by the next rebuild.
        final RedPointTabItemView tabView = new RedPointTabItemView(mContext);
        if (tabBackgroundResource != -1)
            tabView.setTabBackgroundResource(tabBackgroundResource);
        if (drawable != null) {
            // A supplied drawable is shown above the label.
            tabView.setTabCompoundDrawables(null, drawable, null, null);
        }
        tabView.setPadding(25, 0, 25, 0);
        tabView.setTabTextColor(tabTextColor);
        tabView.setTabTextSize(tabTextSize);
        // The stored index is what the click listener reports, so it must equal the view's
        // position in mTabLayout; building in list order keeps the two equal.
        tabView.initText(index, text);
        tabItemList.add(tabView.getmTextView());
        tabView.setOnClickListener(mTabClickListener);
        // Width wraps the label; height fills the strip.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    private OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final RedPointTabItemView tabView = (RedPointTabItemView) view;
            // Selection changes before the listener runs, so getCurrentItem called inside the
            // callback already returns the tapped index.
            setCurrentItem(tabView.getmIndex());
            if (onTabItemClickListener != null)
                onTabItemClickListener.tabItemOnclick(tabView.getmIndex());
        }
    };

    // 修改tab数据时更新
    public void notifyTabDataSetChanged() {
        // Old views and their TextViews are dropped, so padding set earlier through setTabPadding
        // does not carry over to the new tabs.
        mTabLayout.removeAllViews();
        tabItemList.clear();
        int count = tabItemTextList.size();
        for (int i = 0; i < count; i++) {
            // The drawable list is read by the same index as the texts; a text past its end gets
            // no drawable.
            if (i < tabItemDrawableList.size())
                addTab(tabItemTextList.get(i), i, tabItemDrawableList.get(i));
            else
                addTab(tabItemTextList.get(i), i);
        }
        // 选中有效数据
        if (mSelectedTabIndex >= count && count > 0) {
            // Example: with five tabs and tab 4 selected, removing one leaves count 4, so the
            // selection moves to 3. With no tabs the index is left unchanged.
            mSelectedTabIndex = count - 1;
        }
        // Recolours the rebuilt tabs and schedules centring on the selected one.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A centring task cancelled on detach is still held in the field, so it runs once the view
        // is back in a window.
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only cancels the task; the field is kept so a later attach can post it again.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // Lets the inner tab row stretch to the scroll view's width when the tabs together are
        // narrower than it.
        mTabScrollView.setFillViewport(true);
        final int childCount = mTabLayout.getChildCount();
        // With a bounded width, the cap is 40% of the width for three or more tabs and half of it
        // for exactly two. A 1000 px spec gives 400 or 500.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }
        // The measured width before and after measuring is compared to detect a size change.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Only for EXACTLY specs: a new width moves the centre point, so the selected tab is
        // centred again.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    // 清除所有的tabitemview视图
    public void removeAllItemViews() {
        // Clears all three lists. The rebuild that follows leaves an empty strip and keeps
        // mSelectedTabIndex unchanged, since the clamp needs at least one tab.
        mTabLayout.removeAllViews();
        tabItemList.clear();
        tabItemDrawableList.clear();
        tabItemTextList.clear();
        notifyTabDataSetChanged();
    }

    // 删除tabview
    public void removeItemView(int position) {
        // An out-of-range position makes the list removals throw. The rebuild afterwards recreates
        // every view, so the remaining tabs are renumbered from 0.
        mTabLayout.removeViewAt(position);
        tabItemList.remove(position);
        // 仅文字的tab没有对应的图标
        if (position < tabItemDrawableList.size()) {
            tabItemDrawableList.remove(position);
        }
        tabItemTextList.remove(position);
        notifyTabDataSetChanged();
    }

    // 设置选中项
    public void setCurrentItem(int item) {
        // A value that matches no child leaves every tab unselected and starts no scroll.
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // The cast holds because addTab is the only code that adds children to mTabLayout.
            final RedPointTabItemView child = (RedPointTabItemView) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                // 选中字体颜色设置
                child.setTabTextColor(tabSelectColor);
                // Only the selected tab triggers centring.
                animateToTab(item);
            } else {
                // 默认字体颜色设置
                child.setTabTextColor(tabTextColor);
            }
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    // 获取当前选项的值
    public String getCurrentItemText() {
        // Throws IndexOutOfBoundsException when there are no tabs or the stored index is past the
        // end of the text list.
        return tabItemTextList.get(mSelectedTabIndex);
    }

    public int getCurrentItem() {
        return this.mSelectedTabIndex;
    }

    public OnTabItemClickListener getOnTabItemClickListener() {
        return onTabItemClickListener;
    }


    public void setTabBackgroundResource(int tabBackgroundResource) {
        this.tabBackgroundResource = tabBackgroundResource;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public void setTabSelectColor(int tabSelectColor) {
        // Read by setCurrentItem, so the new colour shows at the next selection change or rebuild.
        this.tabSelectColor = tabSelectColor;
    }

    // 设置tab item 内边距
    public void setTabPadding(int left, int top, int right, int bottom) {
        // Pads only the TextViews of tabs that exist now; the item views keep the 25 px side
        // padding set in addTab.
        for (int i = 0; i < tabItemList.size(); i++) {
            tabItemList.get(i).setPadding(left, top, right, bottom);
        }
    }

    // 设置tablayout背景色
    public void setTabLayoutBackgroundResource(int backgroundResource) {
        mTabLayout.setBackgroundResource(backgroundResource);
    }

    // 初始化
    public RedPointScrollTab(Context context, AttributeSet attrs, int defStyle) {
        // Builds the fixed view tree once. The lists start empty, so no tabs show until one of the
        // add methods runs.
        super(context, attrs, defStyle);
        this.mContext = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        mTabScrollView = new HorizontalScrollView(context);
        mTabScrollView.setHorizontalScrollBarEnabled(false);
        mTabScrollView.setSmoothScrollingEnabled(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        mTabLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTabScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mTabScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabItemList = new ArrayList<>();
        tabItemTextList = new ArrayList<>();
        tabItemDrawableList = new ArrayList<>();
    }

    /**
     * The drawable is appended to its own list. It pairs with this text only if every earlier text
     * was also added with a drawable.
     */
    public void addItemView(String text, Drawable tabBackground) {
        tabItemTextList.add(text);
        tabItemDrawableList.add(tabBackground);
        notifyTabDataSetChanged();
    }

    public void addItemViews(List<String> texts, List<Drawable> tabBackgrounds) {
        tabItemTextList.addAll(texts);
        // Both lists grow independently, so a shorter drawable list leaves the last texts without
        // icons.
        tabItemDrawableList.addAll(tabBackgrounds);
        notifyTabDataSetChanged();
    }

}
