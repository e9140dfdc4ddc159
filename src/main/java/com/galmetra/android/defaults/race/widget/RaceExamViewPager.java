/*
 * Pages through exam questions while keeping its own current page number and page count for
 * stepping back and forward. It also asks the adapter's cached question views to save the user's
 * answers. Changing pages through setCurrentItem does not update currentPager; only
 * setCurrentPager and saveLastAnswer do, so callers must keep it in step. pagerCount must be set
 * before showNextPager can move forward.
 */
package com.galmetra.android.defaults.race.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.galmetra.android.defaults.race.adapter.RaceQuestionAdapter;

import java.util.Map;

/**
 * des：考试的viewpager
 */
public class RaceExamViewPager extends ViewPager {

    private int pagerCount = 0;

    /**
     * description 当前页
     */
    private int currentPager = 0;

    public RaceExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any HorizontalScrollView as scrollable lets a scroll view inside a page take
        // horizontal drags instead of the pager turning the page.
        if (v instanceof HorizontalScrollView){
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public int getCurrentPager() {
        return currentPager;
    }

    public void setCurrentPager(int currentPager) {
        this.currentPager = currentPager;
    }

    /**
     * description 切换前一页
     */
    public void showPrePager() {
        // Uses the stored currentPager, not the pager's own current item, to choose the target
        // page.
        if (currentPager > 0) {
            this.setCurrentItem(currentPager - 1);
        }
    }

    /**
     * description 切换下一页
     */
    public void showNextPager() {
        // With pagerCount still 0 this never moves; with 5 pages it stops once currentPager
        // reaches 4.
        if (currentPager < pagerCount - 1) {
            this.setCurrentItem(currentPager + 1);
        }
    }

    public void setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;
    }

    /**
     * Saves the page held in currentPager rather than the argument, then records the argument as
     * the new current page: with currentPager 2 and an argument of 3, view "2" is saved and
     * currentPager becomes 3. If no view is cached for the old page, nothing changes.
     */
    public void saveLastAnswer(int currentPage) {
        RaceQuestionAdapter rqAdapter = (RaceQuestionAdapter) this.getAdapter();
        // The adapter must be a RaceQuestionAdapter, or this cast throws; its views are keyed by
        // page index as a string.
        Map<String, RaceQuestionView> itemViews = rqAdapter.getItemViews();
        RaceQuestionView qView = itemViews.get(String.valueOf(currentPager));
        if (qView != null) {
            qView.saveUserAnswer();
            this.setCurrentPager(currentPage);
        }
    }

    /**
     * @des 保存指定页用户选择的答案
     */
    public void saveUserAnswer(int currentPage) {

        RaceQuestionAdapter rqAdapter = (RaceQuestionAdapter) this.getAdapter();
        Map<String, RaceQuestionView> itemViews = rqAdapter.getItemViews();
        // Unlike saveLastAnswer, this looks up the page passed in and leaves currentPager
        // unchanged.
        RaceQuestionView qView = itemViews.get(String.valueOf(currentPage));
        if (qView != null) {
            qView.saveUserAnswer();
        }
    }
}
