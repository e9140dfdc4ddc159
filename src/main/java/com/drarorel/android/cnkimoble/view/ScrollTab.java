/*
 * Builds a horizontally scrolling strip of text or icon tabs from the label and icon lists held
 * here. Each notifyTabDataSetChanged call discards every TabItemView and rebuilds them from those
 * lists, then hides the listed positions and reselects the current index. A tab click goes through
 * setCurrentItem, which recolours the tabs and posts a runnable that smooth-scrolls the chosen tab
 * to the middle. That runnable is kept in mTabSelector, so a newer selection, attach or detach can
 * cancel or re-post it. Style setters only store values, so they affect tabs built by the next
 * rebuild or recoloured by the next selection.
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
 * 自定义滚动tab
 *
 */
public class ScrollTab extends LinearLayout {

    private HorizontalScrollView mTabScrollView;// 可滚动的容器
    private LinearLayout mTabLayout;// 容纳tab的容器
    private Context mContext;//
    /**
     * Holds the inner TextView of each tab, not the TabItemView, in position order; it is cleared
     * and refilled on every rebuild and is used by setTabPadding.
     */
    private List<TextView> tabItemList;// tab内的Item view集合
    private List<String> tabItemTextList;// 标签文本类的集合
    /**
     * Paired with tabItemTextList by index; it may be shorter, and tabs past its end get no icon.
     */
    private List<Drawable> tabItemDrawableList;// 标签图标集合
    /**
     * Kept across rebuilds and clamped by notifyTabDataSetChanged to the last tab when the list
     * shrinks.
     */
    private int mSelectedTabIndex = 0;// 当前选中第几个tab
    private OnTabItemClickListener onTabItemClickListener;// 监听的回调函数
    /**
     * -1 means no background resource is applied to new tabs.
     */
    private int tabBackgroundResource = -1;// 设置背景图片
    private int tabTextSize = 36;// 设置字体大小
    private int tabTextColor = Color.rgb(188, 222, 252);// 设置字体颜色
    private int tabSelectColor = Color.rgb(255, 255, 255);// 设置选中颜色
    /**
     * Pending scroll-to-center action; animateToTab sets it and it resets itself to null once it
     * runs, so non-null means a scroll is still waiting.
     */
    private Runnable mTabSelector;

    /**
     * Set on every measure: 40% of the width with three or more tabs, half with two, otherwise -1;
     * e.g. a width of 1000 px gives 400 or 500.
     */
    public int mMaxTabWidth;// 最大tab的宽度
    /**
     * Positions (not view ids) of tabs to set GONE after each rebuild; only the two-argument
     * addItemViews sets it, and it is kept for later rebuilds.
     */
    private ArrayList<Integer> mHideId;//不显示的tab

    public ScrollTab(Context context) {
        this(context, null);
    }

    public ScrollTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTab(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
        this.setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        // The root holds one HorizontalScrollView whose only child, mTabLayout, is the row that
        // receives the tab views.
        mTabScrollView = new HorizontalScrollView(mContext);

        mTabScrollView.setHorizontalScrollBarEnabled(false);
        mTabScrollView.setSmoothScrollingEnabled(true);

        mTabLayout = new LinearLayout(mContext);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTabScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mTabScrollView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tabItemList = new ArrayList<TextView>();
        tabItemTextList = new ArrayList<String>();
        tabItemDrawableList = new ArrayList<Drawable>();
    }

    /**
     * 设置tab点击的监听
     *
     * @param onTabItemClickListener
     */
    public void setOnTabItemClickListener(
            OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    public OnTabItemClickListener getOnTabItemClickListener() {
        return this.onTabItemClickListener;
    }

    /**
     * 单个item点击事件监听
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every child added by addTab is a TabItemView, so the cast holds; selection is
            // updated before the callback, so the listener already sees the new getCurrentItem.
            TabItemView tabView = (TabItemView) view;
            setCurrentItem(tabView.getmIndex());
            // 如果不为空执行点击事件
            if (onTabItemClickListener != null)
                onTabItemClickListener.tabItemOnclick(tabView.getmIndex());
        }
    };

    /**
     * 设置当前位置
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // The index is stored even if no tab has it; then no tab is shown selected and no scroll
        // is posted.
        mSelectedTabIndex = position;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final TabItemView child = (TabItemView) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                // 选中颜色
                child.setTabTextColor(tabSelectColor);
                // Only the selected tab starts a centering scroll, and it replaces any scroll
                // still pending.
                animateToTab(i);
            } else {
                // 未选中颜色
                child.setTabTextColor(tabTextColor);
            }
        }
    }

    /**
     * 添加不带图标的tab
     *
     * @param text
     *            显示文本
     * @param position
     */
    private void addTab(String text, int position) {
        addTab(text, position, null);
    }

    /**
     * tab标签定义
     *
     * @param text
     *            显示文本
     * @param position
     */
    private void addTab(String text, int position, Drawable drawable) {
        // Style fields are read when the tab is created, so tabs built before a setter call keep
        // the old look until the next rebuild.
        TabItemView tabItemView = new TabItemView(mContext);
        // 设置item项的背景
        if (tabBackgroundResource != -1) {
            tabItemView.setBackgroundResource(tabBackgroundResource);
        }
        // 设置item文字的小图标
        if (drawable != null) {
            // The icon goes above the text.
            tabItemView.setTabCompoundDrawables(null, drawable, null, null);
        }
        // 设置padding
        tabItemView.setPadding(20, 0, 20, 0);
        // 设置字体颜色
        tabItemView.setTabTextColor(tabTextColor);
        // 设置字体大小
        tabItemView.setTabTextSize(tabTextSize);
        // 初始化
        tabItemView.initText(position, text);
        // tabItemList stays in the same order as mTabLayout's children because both are appended
        // together here.
        tabItemList.add(tabItemView.getmTextView());
        tabItemView.setOnClickListener(mTabClickListener);
        mTabLayout.addView(tabItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll cancelled at detach that never ran is still stored, so it is posted again here.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending scroll but keeps mTabSelector so that reattaching can re-post it.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // Fill-viewport stretches mTabLayout to at least the visible width when the tabs are
        // narrower than the strip.
        mTabScrollView.setFillViewport(true);

        final int childCount = mTabLayout.getChildCount();
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            // An UNSPECIFIED width or fewer than two tabs gives no limit.
            mMaxTabWidth = -1;
        }

        // The widths before and after measuring are compared to detect a size change.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Only an exact width that changed re-runs the selection, which posts a fresh centering
        // scroll computed against the new width.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled)
            // position.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    /**
     * 添加view
     *
     * @param lables
     */
    public void addItemViews(List<String> lables) {
        // Appends to any existing labels rather than replacing them; every add method rebuilds all
        // tabs.
        tabItemTextList.addAll(lables);
        notifyTabDataSetChanged();
    }

    public void addItemViews(List<String> lables,ArrayList<Integer> hideViewId) {
        // Replaces any earlier hide list; the other add methods leave it as it is.
        this.mHideId=hideViewId;
        tabItemTextList.addAll(lables);
        notifyTabDataSetChanged();
    }

    public void addItemViews(List<String> lables, List<Drawable> list) {
        tabItemTextList.addAll(lables);
        // Icons are appended to the end of the icon list, so they line up with these labels only
        // if both lists were the same length; e.g. 3 labels with 1 icon, then 2 labels with 2
        // icons, puts the icons on tabs 1 and 2, not 3 and 4.
        tabItemDrawableList.addAll(list);
        notifyTabDataSetChanged();
    }

    public void addItemView(String lable) {
        tabItemTextList.add(lable);
        notifyTabDataSetChanged();
    }

    public void addItemView(String lable, Drawable drawable) {
        tabItemTextList.add(lable);
        // If earlier tabs were text-only, this icon lands on the first text-only position, not on
        // this label.
        tabItemDrawableList.add(drawable);
        notifyTabDataSetChanged();
    }

    /**
     * 底层需要刷新页面
     */
    public void notifyTabDataSetChanged() {
        // Full rebuild: the old views and their TextViews are dropped, so padding set by
        // setTabPadding is lost.
        mTabLayout.removeAllViews();
        tabItemList.clear();
        int size = tabItemTextList.size();
        for (int i = 0; i < size; i++) {
            // Tabs beyond the end of the drawable list are built as text-only tabs.
            if (i < tabItemDrawableList.size()) {
                addTab(tabItemTextList.get(i), i, tabItemDrawableList.get(i));
            } else {
                addTab(tabItemTextList.get(i), i);
            }
        }
        // Each hide index is applied on its own; an index with no child throws inside the try and
        // is skipped, and the other hides still apply.
        if (mHideId!=null&&mHideId.size()>0){
            for (int hideviewId:mHideId) {
                try {
                    mTabLayout.getChildAt(hideviewId).setVisibility(GONE);
                }catch (Exception e){

                }
            }
        }
        // Example: five tabs with index 4 selected, shrunk to three, selects index 2; an empty
        // list leaves the index untouched.
        if (size > 0 && mSelectedTabIndex >= size) {
            mSelectedTabIndex = size - 1;
        }
        // New tabs all start in the unselected color, so reselecting is what colors and centers
        // the current one.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    /**
     * 移除单个tab item
     *
     * @param index
     */
    public void removeItemView(int index) {
        // These views would be rebuilt by the final refresh anyway; what matters is removing the
        // same index from the label and icon lists so later tabs stay paired with their icons.
        mTabLayout.removeViewAt(index);
        tabItemList.remove(index);
        // 纯文本的tab没有图标
        if (index < tabItemDrawableList.size()) {
            tabItemDrawableList.remove(index);
        }
        // Positions in mHideId are not adjusted, so after a removal they refer to whichever tab
        // now sits at that position.
        tabItemTextList.remove(index);
        notifyTabDataSetChanged();
    }

    /**
     * 移除所有的tab item
     */
    public void removeAllItemViews() {
        mTabLayout.removeAllViews();
        tabItemList.clear();
        tabItemDrawableList.clear();
        tabItemTextList.clear();
        // The final refresh builds nothing, and mSelectedTabIndex and mHideId keep their values.
        notifyTabDataSetChanged();
    }

    /**
     * 设置tab字体的颜色
     *
     * @param color
     */
    public void setTabTextColor(int color) {
        // Takes effect on unselected tabs at the next setCurrentItem or rebuild.
        this.tabTextColor = color;
    }

    /**
     * 设置tab选中字体颜色
     *
     * @param color
     */
    public void setTabSelectColor(int color) {
        // Takes effect on the selected tab at the next setCurrentItem or rebuild.
        this.tabSelectColor = color;
    }

    /**
     * 设置tab字体的大小
     *
     * @param size
     */
    public void setTabTextSize(int size) {
        // Applied only when tabs are next built.
        this.tabTextSize = size;
    }

    /**
     * 设置tab背景的颜色视图,分为三类，android:drawable="@drawable/测试图样"，
     * android:drawable="@android:color/holo_purple"
     * android:drawable="#FF001E8C"
     *
     * @param drawableId
     */
    public void setTabBackgroundResource(int drawableId) {
        // A resource id applied to each tab view created afterwards; existing tabs are unchanged.
        this.tabBackgroundResource = drawableId;
    }

    /**
     * 设置顶部标题栏背景的视图颜色,同上
     *
     * @param drawableId
     */
    public void setTabLayoutBackgroundResource(int drawableId) {
        // Unlike the per-tab setters, this applies at once to the row behind all tabs.
        mTabLayout.setBackgroundResource(drawableId);
    }

    /**
     * 获取当前标签栏显示的位置id
     *
     * @return
     */
    public int getCurrentItem() {
        return mSelectedTabIndex;
    }

    public String getCurrentItemText() {
        // Reads the label list, so mSelectedTabIndex must be within it; with no labels, get throws
        // IndexOutOfBoundsException.
        return tabItemTextList.get(mSelectedTabIndex);
    }

    /**
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTabPadding(int left, int top, int right, int bottom) {
        // Changes only the current tabs' TextViews; the next rebuild creates new ones with the
        // padding from TabItemView.
        for (int i = 0; i < tabItemList.size(); i++) {
            tabItemList.get(i).setPadding(left, top, right, bottom);
        }
    }

    /*
     * @param i
     */
    private void animateToTab(final int i) {
        final View tabView = mTabLayout.getChildAt(i);
        // Cancelling first means rapid selections leave only the last scroll pending.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        // Posted rather than run now, so it runs on a later message-loop turn after the tab's
        // position and width are set.
        mTabSelector = new Runnable() {
            public void run() {
                // 将选中的tab滚动到居中位置
                final int scrollPos = tabView.getLeft() - (getWidth() / 2)
                        + (tabView.getWidth() / 2);
                mTabScrollView.smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    /**
     * 点击事件接口回调
     *
     */
    public interface OnTabItemClickListener {
        /**
         * Receives the index of the clicked tab after that tab has been selected.
         */
        public void tabItemOnclick(int postion);
    }

}
