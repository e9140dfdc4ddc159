/*
 * Builds the exam answer sheet as a list with one row per question type. groupItems numbers every
 * question in paper order and sorts them into up to six type lists, kept in a fixed order. Each
 * row shows the type name and a five-column grid backed by a fresh ExamSheetItemAdapter that
 * receives the shared selectedIndex. setSelectedIndex loads the stored results and redraws;
 * countUnanswered reads those results, so setSelectedIndex must run first.
 */
package com.galmetra.android.guard.ems.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.guard.ems.view.GridViewForListView;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;

import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamSheetTypeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Activity activity;
	private List<ExamItem> items;
	/**
	 * Contains only the non-empty type lists, so getCount counts question types, not questions.
	 */
	List<List<ExamItem>> groups;

	private List<ExamResultDetail> results;
	/**
	 * Overwritten by each countUnanswered call; it serves only as that method's running total.
	 */
	private int unansweredCount = 0;

	// 用户选择的题目的位置
	int selectedIndex = 0;

	// 单选题
	List<ExamItem> singleItems = new ArrayList<>();
	// 多选
	List<ExamItem> multipleItems = new ArrayList<>();
	// 判断
	List<ExamItem> judgmentItems = new ArrayList<>();
	// 不定向选择题
	List<ExamItem> ascertainItems = new ArrayList<>();
	// 填空
	List<ExamItem> fillItems = new ArrayList<>();
	// 问答
	List<ExamItem> questionItems = new ArrayList<>();

	private String examId;
	private boolean reviewMode;

	private ExamLocalStore answerRepository;

	public ExamSheetTypeAdapter(List<ExamItem> items, Activity activity,
			String examId, boolean reviewMode) {
		this.items = items;
		this.activity = activity;
		this.examId = examId;
		this.reviewMode = reviewMode;
		this.inflater = LayoutInflater.from(this.activity);
		this.answerRepository = new ExamLocalStore();
		groupItems();
	}

	// 把集体按照所属类型分组
	private void groupItems() {
		// The lists are recreated so that grouping again cannot add the same items twice.
		groups = new ArrayList<List<ExamItem>>();
		singleItems = new ArrayList<>();
		multipleItems = new ArrayList<>();
		judgmentItems = new ArrayList<>();
		ascertainItems = new ArrayList<>();
		fillItems = new ArrayList<>();
		questionItems = new ArrayList<>();
		// Numbers follow input order across all types, not group order; for example, the types
		// SINGLE, FILL, SINGLE get 1, 2, 3, and the single group holds 1 and 3. Items of an
		// unlisted type still use up a number but join no group.
		int index = 1;
		for (ExamItem item : items) {
			item.setIndex(index++);
			// Calling equalsIgnoreCase on the literal means an item with a null type matches
			// nothing instead of throwing.
			if ("SINGLE".equalsIgnoreCase(item.getItemType())) {
				singleItems.add(item);
			} else if ("MULTIPLE".equalsIgnoreCase(item.getItemType())) {
				multipleItems.add(item);
			} else if ("JUDGMENT".equalsIgnoreCase(item.getItemType())) {
				judgmentItems.add(item);
			} else if ("ASCERTAIN".equalsIgnoreCase(item.getItemType())) {
				ascertainItems.add(item);
			} else if ("FILL".equalsIgnoreCase(item.getItemType())) {
				fillItems.add(item);
			} else if ("QUESTIONS".equalsIgnoreCase(item.getItemType())) {
				questionItems.add(item);
			}
		}
		// Empty lists are skipped, so getView's get(0) on a group always finds an item.
		if (ListUtil.isNotEmptyList(singleItems)) {
			groups.add(singleItems);
		}
		if (ListUtil.isNotEmptyList(multipleItems)) {
			groups.add(multipleItems);
		}
		if (ListUtil.isNotEmptyList(judgmentItems)) {
			groups.add(judgmentItems);
		}
		if (ListUtil.isNotEmptyList(ascertainItems)) {
			groups.add(ascertainItems);
		}
		if (ListUtil.isNotEmptyList(fillItems)) {
			groups.add(fillItems);
		}
		if (ListUtil.isNotEmptyList(questionItems)) {
			groups.add(questionItems);
		}

	}

	@Override
	public int getCount() {
	    return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_paper_sheet_item,
					parent, false);
			viewHolder = new TypeViewHolder();
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.paper_sheet_item_type);
			viewHolder.sheetGrid = (GridViewForListView) convertView
					.findViewById(R.id.paper_sheet_item_gridview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TypeViewHolder) convertView.getTag();
		}
		// A new item adapter and click listener are built on every getView, even for recycled
		// rows, so each grid carries the latest selectedIndex.
		ExamSheetItemAdapter adapter = new ExamSheetItemAdapter(
				groups.get(position), activity, examId, reviewMode, selectedIndex);
		// 每行显示数据的数目
		viewHolder.sheetGrid.setNumColumns(5);
		viewHolder.sheetGrid.setAdapter(adapter);
		// The header uses the first item's type, since all items in a group share it, ignoring
		// case.
		viewHolder.typeText.setText(ExamUtils.getQuestionTypeName(groups
				.get(position).get(0).getItemType()));
		// 每个item 的点击事件
		viewHolder.sheetGrid
				.setOnItemClickListener(new ExamSheetItemClickListener(this,
						adapter));
		return convertView;
	}

	/**
	 * 设置在list中选择的题目
	 */
	public void setSelectedIndex(int selectedIndex) {
		// The only place results is assigned; countUnanswered depends on it.
		results = ExamLocalStore.queryExamResultDetails(examId);
				this.selectedIndex = selectedIndex;
				notifyDataSetChanged();
	}

	/**
	 * 统计未答总数
	 */
	public int countUnanswered() {
		// The count is reset each call and covers every stored result for examId, including items
		// that fall in no group.
		unansweredCount = 0;
		for (ExamResultDetail itemResult : results) {
			if (StringUtils.isBlank(itemResult.getItemUserAnswer())) {
				unansweredCount++;
			}
		}
		return unansweredCount;
	}

	private class TypeViewHolder {
		TextView typeText;
		GridViewForListView sheetGrid;
	}

}
