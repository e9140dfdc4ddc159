/*
 * ViewPager for exam questions that tracks its own current page index and total page count,
 * separate from ViewPager's current item. Answer saving looks up a RaceQuestionView in the
 * RaceQuestionAdapter's map, keyed by the page index as a string. Callers must keep currentPager
 * in step through setCurrentPager or saveLastAnswer, because showNextPager and showPrePager step
 * from it rather than from getCurrentItem.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.galmetra.android.defaults.activity.race.adapter.RaceQuestionAdapter;

/**
 * 根据当前位置判断是否需要滑动 HorizontalScrollView
 */
public class RaceExamViewPager extends ViewPager {

    private int currentPager = 0;
    private int pagerCount = 0;

    public RaceExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any HorizontalScrollView as scrollable leaves horizontal drags inside such a
        // child to that child instead of turning the page.
        if (v instanceof HorizontalScrollView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * 获取当前Pager
     *
     * @return currentPager
     */
    public int getCurrentPager() {
        return currentPager;
    }

    /**
     * 保存上一个题答案
     */
    public void saveLastAnswer(int itemPos) {
        RaceQuestionAdapter pagerAdapter = (RaceQuestionAdapter) getAdapter();
        // Saves the answer of the page recorded as current, then moves the record to itemPos; if
        // no view is stored for that page, currentPager stays unchanged.
        RaceQuestionView fragment = pagerAdapter.getItemViews().get(String.valueOf(currentPager));
        if(fragment == null) {
            return;
        }

        fragment.saveUserAnswer();
        setCurrentPager(itemPos);
    }
    /**
     * 保存当前题答案
     */
    public void saveUserAnswer(int itemPos) {
        RaceQuestionAdapter pagerAdapter = (RaceQuestionAdapter) getAdapter();
        RaceQuestionView fragment = pagerAdapter.getItemViews().get(String.valueOf(itemPos));
        if(fragment == null) {
            return;
        }
        fragment.saveUserAnswer();
    }

    /**
     * 设置当前Pager
     *
     * @param currentPager
     */
    public void setCurrentPager(int currentPager) {
        this.currentPager = currentPager;
    }

    /**
     * 试卷题数
     *
     * @param pagerCount
     */
    public void setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;
    }

    /**
     * 显示下一题
     */
    public void showNextPager() {
        // With pagerCount 10 and currentPager 9, nothing happens. With the default pagerCount of 0
        // the guard also returns, so setPagerCount must be called first.
        if (currentPager >= pagerCount - 1) {
            return;
        }
        int nextPager = this.currentPager + 1;
        this.setCurrentItem(nextPager);
    }

    /**
     * 显示上一题
     */
    public void showPrePager() {
        if (currentPager <= 0) {
            return;
        }
        int prePager = this.currentPager - 1;
        this.setCurrentItem(prePager);
    }
}
