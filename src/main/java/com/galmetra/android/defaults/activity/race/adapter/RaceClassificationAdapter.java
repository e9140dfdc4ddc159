/*
 * Drives a two-level expandable list of exercise categories: each ExerciseCategory is a group row
 * showing its name and two indicator icons, and each entry of its child category list is a child
 * row showing that child's name. Group and child counts fall back to zero for any list ListUtil
 * does not accept as non-empty. Every time a group row is bound, its indicator ImageViews are
 * stored under the group position. setLeftIndicatorState and setRightIndicatorState can then swap
 * the icons for that position later, for instance from an expand or collapse handler, without
 * rebinding the row.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;

import java.util.List;

public class RaceClassificationAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<ExerciseCategory> list;
	/**
	 * Maps group position to the indicator views of the row last bound for it; when a recycled row
	 * is bound to another position it is stored under that position too, while the old key keeps
	 * pointing at the same view.
	 */
	private SparseArray<ImageView> leftIndicators;
	private SparseArray<ImageView> rightIndicators;

	public RaceClassificationAdapter(Context context, List<ExerciseCategory> list) {
		mContext = context;
		this.list = list;
		initData();
	}

	private void initData() {
		leftIndicators = new SparseArray<>();
		rightIndicators = new SparseArray<>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// childPosition stays in range because getChildrenCount reports zero children whenever the
		// child list is not accepted as non-empty.
		return list.get(groupPosition).getChildCategoryList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ChildItemViewHolder holder = null;
		if (view == null) {
			// Inflated with a null parent, so the layout attributes on the item's root in XML are
			// not turned into layout params here.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_classification_second_item_layout, null);
			holder = new ChildItemViewHolder();
			holder.childNumber = (TextView) view.findViewById(R.id.race_classification_second_item_name_text);
			view.setTag(holder);
		}else{
			holder = (ChildItemViewHolder) view.getTag();	
		}
		
		holder.childNumber.setText(list.get(groupPosition).getChildCategoryList().get(childPosition).getCategoryName());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childrenCount = 0;
		// A group whose child list is not accepted as non-empty reports zero children, so it can
		// be shown but has nothing to expand.
		if (ListUtil.isNotEmptyList(list.get(groupPosition).getChildCategoryList())) {
			childrenCount = list.get(groupPosition).getChildCategoryList().size();
		}
		return childrenCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		int groupCount = 0;
		if (ListUtil.isNotEmptyList(list)) {
			groupCount = list.size();
		}
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; with hasStableIds returning false the list does not rely on
		// them staying tied to the same category.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		GroupItemViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_classification_first_item_layout, parent, false);
			holder = new GroupItemViewHolder();
			holder.classificationName = (TextView) view.findViewById(R.id.race_classification_first_item_name_text);
			holder.leftIndicator = (ImageView) view.findViewById(R.id.race_classification_left_indicator);
			holder.rightIndicator = (ImageView) view.findViewById(R.id.race_classification_indicator);
			view.setTag(holder);
		} else {
			holder = (GroupItemViewHolder) view.getTag();
		}
		// 设置标头名称
		holder.classificationName.setText(list.get(groupPosition).getCategoryName());
		
		// 保存父项的所有Indicator指示图标,便于点击时动态切换图片
		leftIndicators.put(groupPosition, holder.leftIndicator);
		// Both maps are refreshed on every bind, so the stored views always belong to the row
		// drawn most recently for this position.
		rightIndicators.put(groupPosition, holder.rightIndicator);

		// 根据ExpandableListView是否展开，动态修改Indicator的View显示
		setLeftIndicatorState(groupPosition, isExpanded);//修改左indicator
		setRightIndicatorState(groupPosition, isExpanded);//修改右indicator

		return view;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	/**
	 * 设置维度数据列表
	 */

	public void setData(List<ExerciseCategory> list) {
		// Replaces the whole category list and redraws; the indicator maps keep their entries for
		// old positions until those groups are bound again.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
     * 设置ExpandableListView左侧Indicator状态,不需要点击动画
     */
	public void setLeftIndicatorState(int groupPosition, boolean isExpanded) {

		// Precondition: getGroupView must already have bound this group position, otherwise the
		// map holds no view to update.
		if (isExpanded) {
			leftIndicators.get(groupPosition)
					.setImageResource(R.drawable.race_classification_true);
		} else {
			leftIndicators.get(groupPosition)
					.setImageResource(R.drawable.race_classification_false);
		}

	}
	/**
     * 设置ExpandableListView右侧Indicator状态
     */
	public void setRightIndicatorState(int groupPosition, boolean isExpanded) {

		// Same lookup rule as the left indicator: the position must have been bound by
		// getGroupView first. The expanded flag picks between the two night drawables.
		if (isExpanded) {
			rightIndicators.get(groupPosition)
					.setImageResource(R.drawable.race_classfiticaion_night_img_down);
		} else {
			rightIndicators.get(groupPosition)
					.setImageResource(R.drawable.race_classfiticaion_night_img);
		}

	}

	private static class GroupItemViewHolder {
		TextView classificationName;
		ImageView leftIndicator;
		ImageView rightIndicator;
	}

	private static class ChildItemViewHolder {
		TextView childNumber;
	}

}
