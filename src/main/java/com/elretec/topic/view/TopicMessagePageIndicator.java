/*
 * Shows a horizontally scrolling tab strip tied to a ViewPager, with a triangle or line indicator
 * under the tabs and optional badges on each tab. setViewPager builds one TabView (wrapping a
 * badge-capable TabTextView) per adapter page title inside contentLayout. It also installs a pager
 * listener that drives scroll and the text highlighting, then forwards each event to an optional
 * outside listener. Measuring fills shared state: TabTextView raises mMaxTextWidth, and TabView
 * raises mMaxTabWidth and records it per index in tabSizes. onSizeChanged then builds the
 * indicator path and its start offset, scroll moves it, and dispatchDraw paints it. The badge
 * methods look up the tabs that setViewPager creates, so they work only after it.
 */
package com.elretec.topic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.zxg.common.R;

import core.util.CommonUtil;

/**
 * Indicator for topic
 */

public class TopicMessagePageIndicator extends HorizontalScrollView {

    /**
     * The triangle is capped at one sixth of one third of the screen width.
     */
    private static final float RADIO_TRIANGEL = 1.0f / 6.0f;

    /**
     * Instance initializers run after the super constructor returns, so getContext is already set
     * here; e.g. a 1080 px screen gives 1080 / 3 = 360, then 360 * 1/6 = 60 px.
     */
    private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth() / 3 * RADIO_TRIANGEL);

    /**
     * Receives every pager callback after the indicator has handled it; may stay null.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Set by setViewPager; tab clicks call setCurrentItem on it.
     */
    public ViewPager mViewPager;
    /**
     * Tab可见数量
     */
    private int mTabVisibleCount = 3;
    /**
     * ARGB defaults that the constructor replaces with styled attributes when they are set.
     */
    private int COLOR_TEXT_NORMAL = 0x77ffffff;
    private int COLOR_TEXT_HIGHLIGHTCOLOR = 0xffffffff;
    /**
     * These start as dp values; the constructor converts them to pixels before reading attributes,
     * so after construction they hold pixels.
     */
    private int COLOR_TEXT_NORMAL_SIZE = 15;
    private int COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = 16;
    private int COLOR_TRIANGEL = 0xffffffff;
    /**
     * Horizontal padding on both sides of every TabView, also used as the start x of the line
     * indicator.
     */
    private int mDefaultPading = 0;

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 三角形的宽度
     */
    private int mTriangleWidth;
    /**
     * 三角形的高度
     */
    private int mTriangleHeight;
    /**
     * 底部指示器的路径
     */
    private Path mPath;
    /**
     * 滚动偏移的距离
     */
    private float mTranslationX;
    /**
     * 初始的偏移量
     */
    private int mInitTranslationX;
    private int oldWidth = 0;
    /**
     * 底部指示器样式："Line" 或 "Triangle"
     */
    private String mBottom_style = "Triangle";
    /**
     * The scroll view's single child; tabs are added in page order, so child index equals page
     * index.
     */
    LinearLayout contentLayout;
    Boolean firstLayout = false;
    /**
     * Widest tab measured so far; it only grows and sets tab widths, the strip scroll step and the
     * indicator offset.
     */
    private int mMaxTabWidth = 0;
    /**
     * Widest TabTextView measured so far, including its extra 60 px; sizes the line indicator.
     */
    private int mMaxTextWidth = 0;
    /**
     * Width recorded per tab index at measure time; it stores the running maximum at that moment,
     * not the tab's own width.
     */
    SparseArray<Integer> tabSizes = new SparseArray<>();

    /**
     * Only tab clicks and setViewPager change this. Swiping the pager leaves it as it is.
     */
    private int mSelectedTabIndex = 0;

    public TopicMessagePageIndicator(Context context) {
        this(context, null);
    }



    /**
     * Text sizes are converted to pixels before the attributes are read, so a missing attribute
     * still yields a pixel default.
     */
    public TopicMessagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 隐藏滚动条
        this.setHorizontalScrollBarEnabled(false);
        // Cached for TabView.onMeasure, which splits it evenly when the tab count equals the
        // visible count.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        contentLayout = new LinearLayout(context);
        // setViewPager later adds contentLayout with the scroll view's default params, which
        // replace these.
        LinearLayout.LayoutParams layoutParams_parent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams_parent);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams_parent.gravity = Gravity.CENTER;
        contentLayout.setGravity(Gravity.CENTER);

        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGAIndicator);
        /** 跟字体有关的 */
        COLOR_TEXT_NORMAL = a.getColor(R.styleable.BGAIndicator_textColorNormal, COLOR_TEXT_NORMAL);
        COLOR_TEXT_HIGHLIGHTCOLOR = a.getColor(R.styleable.BGAIndicator_textColorSelected, COLOR_TEXT_HIGHLIGHTCOLOR);
        /** 跟底部三角形有关的 */
        COLOR_TRIANGEL = a.getColor(R.styleable.BGAIndicator_bottom_color, COLOR_TRIANGEL);
        /** 可见数量，默认 3 */
        mTabVisibleCount = a.getInt(R.styleable.BGAIndicator_visableItemCount, mTabVisibleCount);

        COLOR_TEXT_NORMAL_SIZE = CommonUtil.dip2px(context, COLOR_TEXT_NORMAL_SIZE);
        COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = CommonUtil.dip2px(context, COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);
        // getDimensionPixelSize returns the passed default when the attribute is absent.
        COLOR_TEXT_NORMAL_SIZE = a.getDimensionPixelSize(R.styleable.BGAIndicator_textSizeNormal, COLOR_TEXT_NORMAL_SIZE);
        COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = a.getDimensionPixelSize(R.styleable.BGAIndicator_textSizeSelected, COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);
        mDefaultPading = a.getDimensionPixelSize(R.styleable.BGAIndicator_mDefaultPading, 0);
        // getString gives null when unset; anything other than exactly "Triangle" selects the line
        // style in onSizeChanged.
        mBottom_style = a.getString(R.styleable.BGAIndicator_bottom_style);
        if (CommonUtil.isNullOrEmpty(mBottom_style)) {
            mBottom_style = "Triangle";
        }
        // 释放资源
        a.recycle();

        // 画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(COLOR_TRIANGEL);
        mPaint.setStyle(Paint.Style.FILL);
        // Rounds the corners of the indicator path with a 3 px radius.
        mPaint.setPathEffect(new CornerPathEffect(3));

    }

    private int screenWidth;
    private int screenHeight;


    /**
     * Builds a 5 px tall bar in negative y, so it rises above the draw origin; e.g. max tab 200
     * and max text 120 give 80 / 2 + 120 = 160 px wide.
     */
    private void initLine() {
        mPath = new Path();
        mTriangleHeight = 5;
        int paddingLine = mMaxTabWidth - mMaxTextWidth;
        int lineWidth = paddingLine / 2 + mMaxTextWidth;
        mPath.moveTo(mDefaultPading, 0);
        mPath.lineTo(mDefaultPading + lineWidth, 0);
        mPath.lineTo(mDefaultPading + lineWidth, -mTriangleHeight);
        mPath.lineTo(mDefaultPading, -mTriangleHeight);
        mPath.close();
    }

    /**
     * Builds an upward-pointing triangle on y = 0; e.g. width 60 gives 30 / √2 ≈ 21 px high.
     */
    private void initTriangle() {
        mPath = new Path();
        mTriangleHeight = (int) (mTriangleWidth / 2 / Math.sqrt(2));
        mPath.moveTo(0, 0);
        mPath.lineTo(mTriangleWidth, 0);
        mPath.lineTo(mTriangleWidth / 2, -mTriangleHeight);
        mPath.close();
    }

    private int widthMode;

    /**
     * Restores normal colour and size on every tab, so that only the tab highlighted next stays
     * highlighted.
     */
    private void resetTextViewColor() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof TabView) {
                ((TabView) view).setTextColor(COLOR_TEXT_NORMAL);
                ((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, COLOR_TEXT_NORMAL_SIZE);
            }
        }
    }

    /**
     * An out-of-range position yields no child, and nothing changes.
     */
    protected void highLightTextView(int position) {
        View view = contentLayout.getChildAt(position);
        if (view instanceof TabView) {
            ((TabView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
            ((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);
        }
    }

    /**
     * 设置可见的Tab数量
     * <p>
     * * @param count
     */
    public void setVisibleTabCount(int count) {
        // Only stored; it takes effect at the next measure, size change or scroll.
        this.mTabVisibleCount = count;

    }

    /**
     * 指示器的移动
     * <p>
     * <p>
     * * @param position
     * * @param offset
     */
    public void scroll(int position, float offset) {
        // The offset is the sum of the recorded widths before position plus the fraction of the
        // current width; e.g. widths 200, 200, 200 with position 1 and offset 0.5 give 300.
        mTranslationX = 0;
        for (int i = 0; i < position; i++) {
            mTranslationX = mTranslationX + tabSizes.get(i);
        }
        mTranslationX = mTranslationX + tabSizes.get(position) * offset;
        Log.e("scroll", mTranslationX + ";" + tabSizes.get(position));
        /**
         * 容器移动，在tab处于倒数第二个位置的时候开始移动
         */
        if (offset > 0 && position >= (mTabVisibleCount - 2)) {
            if (mTabVisibleCount != 1) {
                scrollTo((position - (mTabVisibleCount - 2)) * mMaxTabWidth + (int) (mMaxTabWidth * offset), 0);
            } else {
                // With one visible tab, the strip scrolls a full tab width per page.
                int x = position * mMaxTabWidth + (int) (mMaxTabWidth * offset);
                scrollTo(x, 0);
            }
        }
        // Causes dispatchDraw to repaint the indicator at the new offset.
        invalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is null until some TabView's onSizeChanged has run.
        if (null != mPath) {
            canvas.save();

            // 画笔平移到正确的位置
            canvas.translate(mInitTranslationX + mTranslationX, getHeight() - 3);
            canvas.drawPath(mPath, mPaint);

            canvas.restore();
        }

        // Children are drawn after the path, so tab content covers the indicator where they
        // overlap.
        super.dispatchDraw(canvas);
    }

    public interface PageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

    }


    /**
     * The installed pager listener reads this field on each event, so it may be set before or
     * after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
    }

    /**
     * Passing the already-bound pager returns at once without rebuilding the tabs.
     */
    public void setViewPager(int selectedIndex, ViewPager viewPager) {

        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            //clear the old listeners
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = viewPager;
        mSelectedTabIndex = selectedIndex;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // setOnPageChangeListener keeps a single listener on the pager, so this replaces any
        // other; outside code gets events through onPageChangeListener instead.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                scroll(i, v);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(i, v, i1);
                }


            }

            @Override
            public void onPageSelected(int i) {
                resetTextViewColor();
                highLightTextView(i);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(i);
                }
            }
        });

        // Detaches the previous contentLayout and its tabs before rebuilding, because the scroll
        // view holds one child.
        removeAllViews();
        contentLayout.removeAllViews();
        if (adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                // Each tab keeps its page index, so a click selects the matching page.
                TabView tab = new TabView(getContext(), title.toString(), i);
                contentLayout.addView(tab);
            }
        }
        addView(contentLayout, generateDefaultLayoutParams());
        // The pager raises onPageSelected only when the item actually changes, so the next line
        // highlights the tab explicitly for the case where it is already current.
        mViewPager.setCurrentItem(mSelectedTabIndex);
        highLightTextView(mSelectedTabIndex);
    }

    /**
     * Casts the child at index to TabView, so index must name an existing tab.
     */
    public void showTextBadge(int index, String text) {
        TabView tabView = (TabView) contentLayout.getChildAt(index);
        tabView.showTextBadge(text);
    }

    public void hiddenBadge(int index) {
        TabView tabView = (TabView) contentLayout.getChildAt(index);
        tabView.hiddenBadge();
    }

    public void showCirclePointBadge(int index) {
        TabView tabView = (TabView) contentLayout.getChildAt(index);
        tabView.showCirclePointBadge();
    }

    /**
     * Queries the default display each call; only the field initializer uses it.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * A click stores the index and moves the pager, whose onPageSelected then updates the
     * highlighting.
     */
    private class TabView extends LinearLayout {

        private TabTextView tv;
        private int index;

        public TabView(Context context, String title, int i) {
            super(context, null);
            this.index = i;
            LayoutParams layoutParams_tv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Weight 1 shares any spare width of contentLayout equally among tabs.
            layoutParams_tv.weight = 1;
            setPadding(mDefaultPading, 0, mDefaultPading, 0);
            setGravity(Gravity.CENTER);
            setLayoutParams(layoutParams_tv);
            tv = new TabTextView(context, title);
            addView(tv);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedTabIndex = index;
                    mViewPager.setCurrentItem(mSelectedTabIndex);
                }
            });
        }

        public void setTextColor(int color) {
            this.tv.setTextColor(color);
        }

        public void setTextSize(int unit, int size) {
            this.tv.setTextSize(unit, size);
        }

        public void showTextBadge(String text) {
            this.tv.showTextBadge(text);
        }

        public void hiddenBadge() {
            this.tv.hiddenBadge();
        }

        public void showCirclePointBadge() {
            this.tv.showCirclePointBadge();
        }

        @SuppressLint("NewApi")
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (contentLayout.getChildCount() == mTabVisibleCount) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth / mTabVisibleCount, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (mMaxTabWidth > 0 && getMeasuredWidth() < mMaxTabWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            mMaxTabWidth = (getMeasuredWidth() > mMaxTabWidth) ? getMeasuredWidth() : mMaxTabWidth;
            tabSizes.put(index, mMaxTabWidth);
        }

        @Override
        protected void onSizeChanged(int w, int h, int old_w, int old_h) {
            super.onSizeChanged(w, h, old_w, old_h);
            // 初始化三角形的宽度
            mTriangleWidth = w / mTabVisibleCount;
            mTriangleWidth = Math.min(DIMENSION_TRIANGEL_WIDTH, mTriangleWidth);
            // 初始时的偏移量
            if (mBottom_style.equals("Triangle")) {
                initTriangle();
                // Centres the triangle in the first tab; e.g. max tab 360 and width 60 give 180 -
                // 30 = 150.
                mInitTranslationX = mMaxTabWidth / 2 - mTriangleWidth / 2;
            } else {
                initLine();
                int paddingLine = mMaxTabWidth - mMaxTextWidth;
                int lineWidth = paddingLine / 2 + mMaxTextWidth;
                // e.g. max tab 200, lineWidth 160, padding 0 gives 20; the path already starts at
                // mDefaultPading, so subtracting it here leaves the bar 20 px into the tab.
                mInitTranslationX = (mMaxTabWidth - lineWidth) / 2 - mDefaultPading;
            }
        }
    }


    /**
     * A badge frame wrapping one TextView that starts in the normal colour and size, with its
     * badge at the top right and raised 10 dp.
     */
    private class TabTextView extends BGABadgeFrameLayout {

        TextView tv;

        public TabTextView(Context context, String text) {
            super(context, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv = new TextView(context);
            setTextColor(COLOR_TEXT_NORMAL);
            tv.setText(text);

            setTextSize(TypedValue.COMPLEX_UNIT_PX, COLOR_TEXT_NORMAL_SIZE);
            addView(tv, layoutParams);
            //以下是BadgeView部分也是为了提高重用性，简单配置
            getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);
            getBadgeViewHelper().setBadgeVerticalMarginDp(-10);
            getBadgeViewHelper().setBadgeHorizontalMarginDp(0);
        }

        public void setTextColor(int transparent) {
            tv.setTextColor(transparent);
        }

        public void setTextSize(int unit, int size) {
            tv.setTextSize(unit, size);
        }

        @SuppressLint("NewApi")
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Reports 60 px more than its contents need, and that widened value feeds
            // mMaxTextWidth.
            setMeasuredDimension(getMeasuredWidth() + 60, getMeasuredHeight());
            mMaxTextWidth = (getMeasuredWidth() > mMaxTextWidth) ? getMeasuredWidth() : mMaxTextWidth;
        }
    }



}
