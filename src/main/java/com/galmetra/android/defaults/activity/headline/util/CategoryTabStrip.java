/*
 * Shows a horizontally scrolling row of tab labels that follows a ViewPager. setViewPager stores
 * the pager, installs the inner PageListener, builds one inflated tab per adapter page through
 * notifyDataSetChanged, and highlights the pager's current page. While pages move, the listener
 * records the page index and swipe fraction. calculateIndicatorRect turns these into an indicator
 * rectangle blended between the current and next labels, and scrollToChild scrolls the strip so
 * that rectangle stays within scrollOffset of the visible edges. When scrolling stops, the strip
 * snaps to the start, to the end or to the current tab, and selecting a page restyles the labels.
 * setViewPager must run before any page event or rebuild, because both use pager.
 */
package com.galmetra.android.defaults.activity.headline.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

public class CategoryTabStrip extends HorizontalScrollView{
	
	private LayoutInflater mLayoutInflater;
	private LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	private ViewPager pager;
	private int tabCount;
	
	/**
	 * Label views indexed by page position, in the same order as the children of tabsContainer;
	 * notifyDataSetChanged reallocates this array at the adapter's count, and it is null before
	 * that.
	 */
	private TextView[] tabTextViews;
	
	/**
	 * Page index and swipe fraction (0 up to 1 toward the next page) last reported by
	 * onPageScrolled; calculateIndicatorRect reads both.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	
	/**
	 * Reused rectangle that calculateIndicatorRect fills in, measured in this view's content
	 * coordinates with padding added.
	 */
	private Rect indicatorRect;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	
	/**
	 * Margin kept between the indicator and the visible edges; the constructor converts this 10
	 * from dp to pixels.
	 */
	private int scrollOffset = 10;
	private int lastScrollX = 0;
	
	
	/**
	 * Inflates one tab item, sets its label text and inserts it at the given index. Since
	 * attachToRoot is false, this view is used only to build params, and addView then applies
	 * defaultTabLayoutParams (content width, full height). A click jumps the pager straight to the
	 * captured position without a smooth scroll.
	 */
	private void addTab(final int position, String title) {
		
		ViewGroup tabItemLayout = (ViewGroup) mLayoutInflater.inflate(R.layout.headline_index_category_item,
                this,
                false);
		
		
		TextView textView =(TextView) tabItemLayout.findViewById(R.id.headline_index_category_item_name);
		textView.setText(title);
		textView.setFocusable(true);
		
		tabItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position,false);
            }
        });

        tabsContainer.addView(tabItemLayout, position, defaultTabLayoutParams);
        tabTextViews[position] = textView;
	}
	

	/**
	 * Measures the current tab's label as the tab's left plus the label's left inside it. If no
	 * child exists at currentPosition, for example before tabs are built, the method returns and
	 * the rect stays unchanged.
	 */
	private void calculateIndicatorRect(Rect indicatorRect){
        ViewGroup currentTab = (ViewGroup) tabsContainer.getChildAt(currentPosition);
        
        if(currentTab == null){
        	return;
        }
        TextView textView = (TextView) currentTab.findViewById(R.id.headline_index_category_item_name);
        float indicatorLeft = (float) (currentTab.getLeft() + textView.getLeft());
        float indicatorRight = indicatorLeft + textView.getWidth();

        // During a swipe each edge is blended toward the next label by the fraction. With the
        // current label at 100–160, the next at 200–280 and an offset of 0.25, left = 0.25·200 +
        // 0.75·100 = 125 and right = 0.25·280 + 0.75·160 = 190. The last tab has no next tab,
        // hence the bound check.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
        	
        	 ViewGroup nextTab = (ViewGroup) tabsContainer.getChildAt(currentPosition + 1);
             TextView next_text = (TextView) nextTab.findViewById(R.id.headline_index_category_item_name);

             // 滑动中（手势没有离开）
             float nextIndicatorLeft = (float) (nextTab.getLeft() + next_text.getLeft());
             float nextIndicatorRight = nextIndicatorLeft + next_text.getWidth();

             indicatorLeft = currentPositionOffset * nextIndicatorLeft + (1f - currentPositionOffset) * indicatorLeft;
             indicatorRight = currentPositionOffset * nextIndicatorRight + (1f - currentPositionOffset) * indicatorRight;
        }

        // The float edges are cut to int and shifted by the left padding; the vertical span is the
        // label's own top and height inside its tab.
        indicatorRect.set((int) indicatorLeft + getPaddingLeft(),
                getPaddingTop() + currentTab.getTop() + textView.getTop(),
                (int) indicatorRight + getPaddingLeft(),
                currentTab.getTop() + getPaddingTop() + textView.getTop() + textView.getHeight());
        
       
    }

	/**
	 * Gives the label at pos the highlight color and the larger dimen size, and gives every other
	 * label the normal color and the smaller size. Sizes are passed with COMPLEX_UNIT_PX, so
	 * getDimen values are taken as pixels. Does nothing before tabs are built.
	 */
	private void changeTabColor(final int pos) {
       if (tabTextViews != null) {
    	   for (int i = 0; i < tabTextViews.length; i++) {
    		   
    		   TextView tab = tabTextViews[i];
    		   
    		   if (i == pos) {
    			   tab.setTextColor(ResourcesUtils.getColor(R.color.headline_highligth_text_color));
    			   tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimen(R.dimen.mc_sp_16));
    		   } else {
    			   tab.setTextColor(ResourcesUtils.getColor(R.color.headline_black_text_color));
    			   tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimen(R.dimen.mc_sp_15));
    		   }
    	   }
       }
    }


	 /**
	  * Furthest horizontal scroll: content width minus view width plus both paddings, floored at
	  * 0. For example, 1000 px of tabs in a 400 px view with no padding gives 600.
	  */
	 private int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth()
                - getWidth()
                + getPaddingLeft()
                + getPaddingRight()) : 0;
    }


    /**
     * Scrolls only far enough to bring the indicator inside the margin. With a 20 px margin,
     * scrollX at 40 and the indicator's left at 30, the check 30 < 60 holds, so scrollX becomes 30
     * − 20 = 10. The target comes from the indicator rect alone.
     */
    private void scrollToChild(int position, int offset) {

        if (tabCount == 0) {
            return;
        }

        calculateIndicatorRect(indicatorRect);

        // Starting from the real scroll position means scrollTo runs only when the target actually changes.
        int newScrollX = getScrollX();

        if (indicatorRect.left < getScrollX() + scrollOffset) {
            newScrollX = indicatorRect.left - scrollOffset;
        } else if (indicatorRect.right > getScrollX() + getWidth() - scrollOffset) {
            newScrollX = indicatorRect.right - getWidth() + scrollOffset;
        }
        if (newScrollX != getScrollX()) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }

       

    }


    /**
     * Recomputes indicatorRect after the normal draw so it matches the latest layout; the
     * invalidate call in onPageScrolled is what triggers this.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        calculateIndicatorRect(indicatorRect);
    }
	
	/**
	 * Removes all tab views and builds one per adapter page. Each page title must be non-null
	 * because toString is called on it, and pager must already be set.
	 */
	public void notifyDataSetChanged() {
		 tabsContainer.removeAllViews();
		 tabCount = pager.getAdapter().getCount();
		 tabTextViews = new TextView[tabCount];
		 
		 for (int i = 0; i < tabCount; i++) {
			 addTab(i, pager.getAdapter().getPageTitle(i).toString());
		 }
	}
	
	
	 /**
	  * Rejects a pager that has no adapter, replaces the pager's page change listener with this
	  * strip's listener, builds the tabs and highlights the current item.
	  */
	 public void setViewPager(ViewPager pager) {
	        this.pager = pager;

	        if (pager.getAdapter() == null) {
	            throw new IllegalStateException("ViewPager does not have adapter instance.");
	        }

	        pager.setOnPageChangeListener(pageListener);

	        notifyDataSetChanged();
	        changeTabColor(pager.getCurrentItem());
	    }
	
	
	public CategoryTabStrip(Context context) {
		this(context,null);
	}

	
	public CategoryTabStrip(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}


	/**
	 * setWillNotDraw(false) makes sure draw is called on this scroll view, and setFillViewport
	 * stretches the tab row to the view's width when the tabs are narrower. scrollOffset still
	 * holds its field value of 10 here and is converted from dp to pixels.
	 */
	public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		mLayoutInflater = LayoutInflater.from(context);
		indicatorRect = new Rect();
		 setFillViewport(true);
	     setWillNotDraw(false);
	     tabsContainer = new LinearLayout(context);
	     tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
	     LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	     tabsContainer.setLayoutParams(fl);
	     addView(tabsContainer);
	     scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, getResources().getDisplayMetrics());
	     defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}



	/**
	 * Passes ViewPager callbacks into the strip's position state, its scrolling and its label
	 * styling.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		 @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	            currentPosition = position;
	            currentPositionOffset = positionOffset;

	            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
	            invalidate();
	            
	        }

	        @Override
	        public void onPageScrollStateChanged(int state) {

	            // Once scrolling is idle, the first page pins the strip to the left end and the
	            // last page to getScrollRange, so tabs at either edge are fully shown; any other
	            // page scrolls only if its indicator lies outside the margin.
	            if (state == ViewPager.SCROLL_STATE_IDLE) {

	                // 滚动停止
	                if (pager.getCurrentItem() == 0) {
	                    scrollTo(0, 0);
	                } else if (pager.getCurrentItem() == tabCount - 1) {
	                    scrollTo(getScrollRange(), 0);
	                } else {
	                    scrollToChild(pager.getCurrentItem(), 0);
	                }

	            }
	        }
		
		@Override
		public void onPageSelected(int position) {
			changeTabColor(position);
		}
	}
}
