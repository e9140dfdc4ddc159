/*
 * Pages through exam questions, with one ExamQuestionView per page held by an ExamQuestionAdapter,
 * and keeps its own page counter and page total beside the pager's position. Callers set
 * pagerCount and keep currentPager in step, because setCurrentItem here does not update the field.
 * The answer methods find the view for a page by using its position as a string key in the
 * adapter's item-view map.
 */
package com.galmetra.android.defaults.ems.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.galmetra.android.defaults.ems.adapter.ExamQuestionAdapter;
import com.galmetra.android.defaults.ems.view.question.ExamQuestionView;

import java.util.Map;

/**
 * 这个类是考试页自定义viewpager
 */
public class ExamViewPager extends ViewPager {
    /**
     * ExamViewPager的总页数
     */
    private int pagerCount = 0;

    /**
     * ExamViewPager的当前页号
     */
    private int currentPager = 0;

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在水平滚动区域内滚动时,不换页
     *
     * @param v
     * @param checkView
     * @param dx
     * @param x
     * @param y
     * @return
     */
    @Override
    protected boolean canScroll(View v, boolean checkView, int dx, int x, int y) {
        // Reporting any HorizontalScrollView as scrollable makes the pager leave horizontal drags
        // inside it to that view instead of turning the page.
        if (v instanceof HorizontalScrollView) {
            return true;
        } else {
            return super.canScroll(v, checkView, dx, x, y);
        }
    }


    public int getCurrentPager() {
        return currentPager;
    }

    public void setCurrentPager(int currentPager) {
        this.currentPager = currentPager;
    }

    public void showPrePager() {
        if (currentPager > 0) {
            setCurrentItem(currentPager - 1);
        }
    }

    public void showNextPager() {
        // With pagerCount 5 and currentPager 4 this does nothing, and with pagerCount 0 no move is
        // made.
        if (currentPager < pagerCount - 1) {
            setCurrentItem(currentPager + 1);
        }
    }

    public void saveLastAnswer(int currentPager, boolean ansIsRight) {
        ExamQuestionAdapter adapter = (ExamQuestionAdapter) getAdapter();
        Map<String, ExamQuestionView> itemViews = adapter.getItemViews();
        // Saves on the page held in the field, then moves the field to the page passed in; a view
        // must be stored under the field's page key.
        itemViews.get(String.valueOf(this.currentPager)).saveUserAnswer(0, ansIsRight);
        setCurrentPager(currentPager);
    }

    public void saveUserAnswer(int pagerPosition, int saveFlag, boolean ansIsRight) {
        ExamQuestionAdapter adapter = (ExamQuestionAdapter) getAdapter();
        Map<String, ExamQuestionView> itemViews = adapter.getItemViews();
        ExamQuestionView examQuestionView = itemViews.get(String.valueOf(pagerPosition));
        examQuestionView.saveUserAnswer(saveFlag, ansIsRight);
    }

    public boolean isPassed(int pagerPosition) {
        boolean isPassed = false;
        ExamQuestionAdapter adapter = (ExamQuestionAdapter) getAdapter();
        Map<String, ExamQuestionView> itemViews = adapter.getItemViews();
        ExamQuestionView examQuestionView = itemViews.get(String.valueOf(pagerPosition));
        // A page with no stored view counts as not passed and leaves currentPager unchanged; only
        // a found view moves it.
        if (examQuestionView == null) {
            isPassed = false;
        } else {
            setCurrentPager(pagerPosition);
            isPassed = examQuestionView.isPassed();
        }
        return isPassed;
    }

    public int getPagerCount() {
        return pagerCount;
    }

    public void setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;
    }
}
