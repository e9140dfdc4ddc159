/*
 * Shows daily headlines as a one-row vertical ticker that moves up one row at a time. setData
 * builds one child row per headline, and with two or more headlines it fixes the view's height to
 * one 35 dp row and starts a Handler timer. Each timer tick starts a Scroller animation, rotates
 * the list by moving its first item to the end, rebinds every row and schedules the next tick.
 * computeScroll drives the animation by moving the content on each frame. Each tick reorders the
 * list passed to setData in place, because scrollList holds that same reference.
 */
package com.galmetra.android.defaults.activity.home.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.List;

/**
 * 首页头条View
 */
public class HomeHeadlineScrollTopView extends LinearLayout {
    private List<DailyHeadline> scrollList;
    private Scroller mScroller;
    /**
     * Duration of the scroll animation in milliseconds, passed to Scroller.startScroll.
     */
    private final int SCROLL_SPEED = 1000;
    /**
     * Delay in milliseconds before the first tick and between later ticks.
     */
    private final int SHOW_DURING = 2500;
    /**
     * Row height in dp. It is converted to pixels for each row, for the visible height and for the
     * scroll distance, for example 70 px at density 2.
     */
    private final int HEIGHT = 35;
    private OnAdapterClickListener<DailyHeadline> click;

    /**
     * Stored on each row view as its tag, so addContentView can rebind an existing row without
     * looking up the text view again.
     */
    private class ViewHolder {
        TextView nameTv;
    }

    /**
     * 自定义点击监听
     */
    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View view, T t);
    }

    public HomeHeadlineScrollTopView(Context context) {
        super(context);
        init();
    }

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }


    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, and that ends the
        // redraw loop.
        if (mScroller.computeScrollOffset()) {
            //scrollTo是移动画布的
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //通过不断的重绘不断的调用computeScroll方法
            postInvalidate();
        }
        super.computeScroll();
    }
    
    public void setClickListener(OnAdapterClickListener<DailyHeadline> click) {
        this.click = click;
    }
    
    public void setData(List<DailyHeadline> data) {
        this.scrollList = data;
        if (scrollList != null) {
            removeAllViews();
            int size = data.size();
            // A single headline gets one row, an empty list gets none, and neither runs the auto-scroll timer.
            if (size <= 1) {
                cancelAuto();
                // Stopping the animation and going back to offset 0 keeps a leftover scroll from
                // hiding the single row.
                mScroller.abortAnimation();
                scrollTo(0, 0);
                if (size == 1) {
                    addContentView(0);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    addContentView(i);;
                }
                // getLayoutParams must not return null here, so the view needs layout params (set
                // when it is inflated or added to a parent) before setData is called.
                getLayoutParams().height = DensityUtils.dpToPx(getContext(), HEIGHT);
                // Removing any pending tick first keeps a single timer chain running when setData
                // is called again.
                cancelAuto();
                mHandler.sendEmptyMessageDelayed(0, SHOW_DURING);
                smoothScrollBy(0,DensityUtils.dpToPx(getContext(), HEIGHT));
            }
        }
    }

    private void addContentView(int index) {
        ViewHolder viewHolder;
        // A row is created only for an index beyond the current children and existing rows are
        // reused, so rebinding after a rotation inflates nothing.
        if (index >= getChildCount()) {
            viewHolder = new ViewHolder();
            View view = View.inflate(getContext(), R.layout.home_headline_item, null);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.home_headline_item_content);
            view.setTag(viewHolder);
            addView(view, -1, DensityUtils.dpToPx(getContext(), HEIGHT));
        } else {
            viewHolder = (ViewHolder) getChildAt(index).getTag();
        }
        final DailyHeadline headline = scrollList.get(index);
        viewHolder.nameTv.setText(headline.getTitle());
        viewHolder.nameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (click != null) {
                    // The listener receives null for the view, along with the headline captured
                    // when the row was bound.
                    click.onAdapterClick(null, headline);
                }
            }
        });
    }

    public void smoothScrollBy(int dx, int dy) {
        //设置mScroller的滚动偏移量
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, SCROLL_SPEED);
        invalidate();//这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
    }

    /**
     * 取消自动滚动
     */
    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    Handler mHandler = new Handler() {
        // Bound to the looper of the thread that creates the view. Message what 0 is the only
        // message the timer uses.
        public void handleMessage(Message msg) {
            mHandler.removeMessages(0);
            smoothScrollBy(0, DensityUtils.dpToPx(getContext(), HEIGHT));// 下滑动画
            resetView();
            mHandler.sendEmptyMessageDelayed(0, SHOW_DURING);
        }

        ;
    };

    private void resetView() {
        // Rotates the list, so [A, B, C] becomes [B, C, A] and the row at index 0 then shows B.
        // setData starts the timer only when there are two or more items.
        DailyHeadline headline = scrollList.get(0);
        scrollList.remove(0);
        scrollList.add(headline);
        for (int i = 0; i < scrollList.size(); i++) {
            addContentView(i);

        }
    }
}
