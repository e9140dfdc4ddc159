/*
 * Groups exam items into one list row per question type and shows each group as a five-column grid
 * of answer-sheet cells. Every grid adapter built in getView gets the shared currentPosition,
 * which grid taps and refresh update before redrawing all rows. refresh also loads the result
 * details that getNotAnswerCount reads, so it must run before counting.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.ems.view.GridViewForListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡页面考试结果属性适配器
 */
public class RaceSheetListViewAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<List<ExamItem>> lists;
	private List<ExamItem> list;
	private Activity activity;
	private String mExamId;
	private List<ExamResultDetail> examResultDetailList;
	private boolean viewModel;
	private int notAnswerCount = 0;
	/**
	 * Position given to every grid adapter built in getView; refresh and grid taps both set it.
	 */
	private int currentPosition = 0;
	List<ExamItem> singleList = new ArrayList<ExamItem>();
	List<ExamItem> multipleList = new ArrayList<ExamItem>();
	List<ExamItem> judgmentList = new ArrayList<ExamItem>();
	List<ExamItem> ascertainList = new ArrayList<ExamItem>();
	List<ExamItem> fillList = new ArrayList<ExamItem>();
	List<ExamItem> questionsList = new ArrayList<ExamItem>();

	public RaceSheetListViewAdapter(List<ExamItem> show_list, Activity context, String examId, boolean viewModel) {
		super();
		this.list = show_list;
		this.activity = context;
		this.mExamId = examId;
		this.viewModel = viewModel;
		mInflater = LayoutInflater.from(context);
		initMap();
	}

	/**
	 * Items get a 1-based index in input order, then join a group by case-insensitive type match;
	 * an item of any other type is indexed but shown in no row. Groups are added in the order
	 * SINGLE, MULTIPLE, JUDGMENT, ASCERTAIN, FILL, QUESTIONS, and empty ones are skipped, e.g.
	 * types FILL, SINGLE, FILL give indexes 1, 2, 3 and rows [item 2] then [items 1, 3].
	 */
	private void initMap() {
		lists = new ArrayList<List<ExamItem>>();
		singleList = new ArrayList<ExamItem>();
		multipleList = new ArrayList<ExamItem>();
		judgmentList = new ArrayList<ExamItem>();
		ascertainList = new ArrayList<ExamItem>();
		fillList = new ArrayList<ExamItem>();
		questionsList = new ArrayList<ExamItem>();
		int index = 1;
		for (ExamItem examItem : list) {
			examItem.setIndex(index++);
			if ("SINGLE".equalsIgnoreCase(examItem.getItemType())) {
				singleList.add(examItem);
			} else if ("MULTIPLE".equalsIgnoreCase(examItem.getItemType())) {
				multipleList.add(examItem);
			} else if ("JUDGMENT".equalsIgnoreCase(examItem.getItemType())) {
				judgmentList.add(examItem);
			} else if ("ASCERTAIN".equalsIgnoreCase(examItem.getItemType())) {
				ascertainList.add(examItem);
			} else if ("FILL".equalsIgnoreCase(examItem.getItemType())) {
				fillList.add(examItem);
			} else if ("QUESTIONS".equalsIgnoreCase(examItem.getItemType())) {
				questionsList.add(examItem);
			}
		}
		if (ListUtil.isNotEmptyList(singleList)) {
			lists.add(singleList);
		}
		if (ListUtil.isNotEmptyList(multipleList)) {
			lists.add(multipleList);
		}
		if (ListUtil.isNotEmptyList(judgmentList)) {
			lists.add(judgmentList);
		}
		if (ListUtil.isNotEmptyList(ascertainList)) {
			lists.add(ascertainList);
		}
		if (ListUtil.isNotEmptyList(fillList)) {
			lists.add(fillList);
		}
		if (ListUtil.isNotEmptyList(questionsList)) {
			lists.add(questionsList);
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole group list for the row, not a single item.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled rows reuse the holder kept in the view tag instead of looking the views up
		// again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_paper_sheet_item, parent, false);
			holder = new ViewHolder();
			holder.tvType = (TextView) convertView.findViewById(R.id.paper_sheet_item_type);
			holder.gridView = (GridViewForListView) convertView.findViewById(R.id.paper_sheet_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new grid adapter is built on every bind, so it gets the latest currentPosition.
		final RaceExamLocatedAdapter adapter = new RaceExamLocatedAdapter(lists.get(position), activity, mExamId,
				viewModel, currentPosition);
		holder.gridView.setNumColumns(5);
		holder.gridView.setAdapter(adapter);
		// The heading comes from the first item's type; get(0) always finds one because initMap
		// skips empty groups.
		holder.tvType.setText(ExamUtil.getQuestionType(lists.get(position).get(0).getItemType()));

		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectPosition(position);
				notifyDataSetChanged();
				// Stores one less than the grid adapter's currentPosition so grids rebuilt by
				// later getView calls receive it.
				currentPosition = adapter.currentPosition-1;
				adapter.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public void refresh(int currentPostion){
		examResultDetailList = ExamDao.getExamResultDetailList(mExamId);
		this.currentPosition = currentPostion;
		notifyDataSetChanged();
	}

	public int getNotAnswerCount() {
		notAnswerCount = 0;
		// Counts details whose user answer is blank; the total is reset first so repeat calls do
		// not add up.
		for (ExamResultDetail examResultDetail: examResultDetailList) {
			if (StringUtils.isBlank(examResultDetail.getItemUserAnswer())) {
				notAnswerCount ++;
			}
		}
		return notAnswerCount;
	}

	private class ViewHolder {
		TextView tvType;
		GridViewForListView gridView;
	}
}
