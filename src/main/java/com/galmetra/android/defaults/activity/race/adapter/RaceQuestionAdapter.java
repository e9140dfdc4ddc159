/*
 * Pages a ViewPager through ExamItem questions and builds a RaceQuestionView for each page as the
 * pager asks for it. Each built view is also stored in itemViews under its position as a string,
 * so callers can reach the current question views through getItemViews. destroyItem removes the
 * view from the pager but leaves its map entry.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.race.widget.RaceQuestionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceQuestionAdapter extends PagerAdapter {

    private int currentPage;
    boolean viewModel;
    /**
     * Keyed by String.valueOf(position), so a page that is rebuilt replaces the earlier view under
     * the same key.
     */
    private Map<String, RaceQuestionView> itemViews = new HashMap<String, RaceQuestionView>();
    private Activity activity;
    private List<ExamItem> examItemList;

    public RaceQuestionAdapter(Activity activity, boolean viewModel, List<ExamItem> examItemList, int currentPage) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.examItemList = examItemList;
        this.currentPage = currentPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public int getCount() {
        return examItemList.size();
    }

    public Map<String, RaceQuestionView> getItemViews() {
        return itemViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RaceQuestionView questionView =new RaceQuestionView(activity, examItemList.get(position),
                position, viewModel,currentPage);
        // addTemplet gets the same viewModel flag that was already passed to the view's
        // constructor.
        questionView.addTemplet(viewModel);
        itemViews.put(String.valueOf(position), questionView);
        ((ViewPager)container).addView(questionView);
        return questionView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a page matches its key object by equality
        // with the view.
        return view.equals(object);
    }

    public void setItemViews(Map<String, RaceQuestionView> itemViews) {
        this.itemViews = itemViews;
    }

}
