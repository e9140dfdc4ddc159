/*
 * Pages through exam questions in a ViewPager, building one RaceQuestionView per item on demand
 * with the viewModel flag and currentPage. Each built view is also stored in a map keyed by its
 * position as a string, so callers can reach live question views through getItemViews. destroyItem
 * only detaches the view from the pager and leaves its map entry in place. An entry can therefore
 * refer to a detached view until that position is built again and its entry is replaced.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.race.widget.RaceQuestionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceQuestionAdapter extends PagerAdapter {

	private Activity activity;
	private List<ExamItem> examItemList;
	boolean viewModel;
	private Map<String, RaceQuestionView> itemViews = new HashMap<>();
	private int currentPage;

	public RaceQuestionAdapter(Activity activity, boolean viewModel, List<ExamItem> examItemList, int currentPage) {
		super();
		this.activity = activity;
		this.viewModel = viewModel;
		this.examItemList = examItemList;
		this.currentPage = currentPage;
	}

	@Override
	public int getCount() {
		return examItemList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check matches
		// page to view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		RaceQuestionView questionView = new RaceQuestionView(activity, examItemList.get(position), position, viewModel,
				currentPage);
		// The template is added before the view is attached to the pager.
		questionView.addTemplet(viewModel);
		// Position 4 is stored under "4", and building the same position again replaces that
		// entry.
		itemViews.put(String.valueOf(position), questionView);
		((ViewPager) view).addView(questionView);
		return questionView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public Map<String, RaceQuestionView> getItemViews() {
		return itemViews;
	}

	/**
	 * Replaces the whole map; later instantiations write into the new one.
	 */
	public void setItemViews(Map<String, RaceQuestionView> itemViews) {
		this.itemViews = itemViews;
	}

}
