/*
 * Pages exam questions in a ViewPager, one ExamQuestionView per ExamItem. When not read-only, the
 * constructor has ExamUtils remove items from the list it was given before any page is counted.
 * answerType should be set before pages are created, because instantiateItem renders with whatever
 * value it holds at that moment. Created views are kept in itemViews by position so callers can
 * reach them; destroyItem removes a view from the pager but leaves its map entry.
 */
package com.galmetra.android.guard.ems.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.exam.util.ExamUtils;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.enums.ViewAnswerType;
import com.galmetra.android.guard.ems.view.question.ExamQuestionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamQuestionAdapter extends PagerAdapter {

	private Activity activity;
	
	boolean readOnly;
	
	private ExamInfo examInfo;
	
	private List<ExamItem> examItems;
	
	/**
	 * Keyed by the position as a string; re-creating a page at the same position replaces the
	 * entry.
	 */
	private Map<String, ExamQuestionView> itemViews = new HashMap<String, ExamQuestionView>();

	private ViewAnswerType answerType;
	
	public ExamQuestionAdapter(Activity activity, boolean readOnly,
			ExamInfo examInfo, List<ExamItem> examItems) {
		super();
		this.activity = activity;
		this.readOnly = readOnly;
		this.examInfo = examInfo;
		this.examItems = examItems;
		
		// Runs before getCount is first used, so the page count reflects the list after removal.
		removeCorrectItems();
	}

	private void removeCorrectItems() {
		if(!readOnly) { 
			ExamUtils.removeCorrectItems(examItems,examInfo);
		}
	}

	public ViewAnswerType getAnswerType() {
		return answerType;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return examItems.size();
	}

	public Map<String, ExamQuestionView> getItemViews() {
		return itemViews;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ExamQuestionView itemView = new ExamQuestionView(activity,
				examItems.get(position), position, readOnly);
		// answerType is null here if setAnswerType has not been called yet.
		itemView.render(readOnly, answerType);
		itemViews.put(String.valueOf(position), itemView);
		((ViewPager) container).addView(itemView);
		
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity with the view
		// decides ownership.
		return view.equals(object);
	}

	public void setItemViews(Map<String, ExamQuestionView> itemViews) {
		this.itemViews = itemViews;
	}

	public void setAnswerType(ViewAnswerType answerType) {
		this.answerType = answerType;
	}

}
