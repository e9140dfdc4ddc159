/*
 * Feeds a two-level expandable list: each ExerciseCategory in the list is a group, and its child
 * category list supplies that group's rows. getGroupView binds the group name and stores the
 * group's two indicator images in position-keyed SparseArrays. setLeftIndicatorState and
 * setRightIndicatorState then look those images up to swap drawables as a group opens or closes.
 * setData swaps in a new list and asks the list view to redraw. The indicator setters only work
 * for a position whose group view has already been bound.
 */
package com.galmetra.android.defaults.race.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;

import java.util.List;

public class RaceClassificationAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ExerciseCategory> list;

    /**
     * Indicator views keyed by group position; getGroupView overwrites the entry on every bind, so
     * each entry holds the view last bound for that position.
     */
    private SparseArray<ImageView> leftIndicators;
    private SparseArray<ImageView> rightIndicators;

    public RaceClassificationAdapter(Context mContext, List<ExerciseCategory> list) {
        this.mContext = mContext;
        this.list = list;
        initData();
    }

    private void initData() {
        leftIndicators = new SparseArray<>();
        rightIndicators = new SparseArray<>();
    }

    public void setData(List<ExerciseCategory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Precondition: getGroupView must already have bound groupPosition, because the ImageView is
     * read from leftIndicators and a missing key gives null. An expanded group shows
     * race_classification_true and a collapsed one shows race_classification_false.
     */
    public void setLeftIndicatorState(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            leftIndicators.get(groupPosition).setImageResource(R.drawable.race_classification_true);
        } else {
            leftIndicators.get(groupPosition).setImageResource(R.drawable.race_classification_false);
        }
    }

    /**
     * Same lookup rule as the left indicator, but it reads from rightIndicators and switches
     * between the down-pointing image and the plain image.
     */
    public void setRightIndicatorState(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            rightIndicators.get(groupPosition).setImageResource(R.drawable.race_classfiticaion_night_img_down);
        } else {
            rightIndicators.get(groupPosition).setImageResource(R.drawable.race_classfiticaion_night_img);
        }
    }

    @Override
    public int getGroupCount() {
        // When ListUtil reports the list as empty, no groups are drawn instead of calling size on
        // it.
        return ListUtil.isNotEmptyList(list) ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Applies the same emptiness check to the group's child list, so a category without
        // children shows as a group with zero rows.
        return ListUtil.isNotEmptyList(list.get(groupPosition).getChildCategoryList()) ? list.get(groupPosition).getChildCategoryList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildCategoryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 0 of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup parent) {
        GroupItemViewHolder groupItemViewHolder;
        // A fresh row is inflated with attachToRoot false, so the parent's layout params apply but
        // the list view does the attaching. The holder is cached in the tag so recycled rows skip
        // findViewById.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_classification_first_item_layout, parent, false);
            groupItemViewHolder = new GroupItemViewHolder();
            groupItemViewHolder.classificationName = (TextView) view.findViewById(R.id.race_classification_first_item_name_text);
            groupItemViewHolder.leftIndicator = (ImageView) view.findViewById(R.id.race_classification_left_indicator);
            groupItemViewHolder.rightIndicator = (ImageView) view.findViewById(R.id.race_classification_indicator);
            view.setTag(groupItemViewHolder);
        } else {
            groupItemViewHolder = (GroupItemViewHolder) view.getTag();
        }
        groupItemViewHolder.classificationName.setText(list.get(groupPosition).getCategoryName());
        // The row's indicator views must be registered under this position before the two setters
        // run, because the setters read them back from the arrays.
        leftIndicators.put(groupPosition, groupItemViewHolder.leftIndicator);
        rightIndicators.put(groupPosition, groupItemViewHolder.rightIndicator);
        setLeftIndicatorState(groupPosition, isExpanded);
        setRightIndicatorState(groupPosition, isExpanded);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildItemViewHolder childHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_classification_second_item_layout, null);
            childHolder = new ChildItemViewHolder();
            childHolder.childNumber = (TextView) view.findViewById(R.id.race_classification_second_item_name_text);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildItemViewHolder) view.getTag();
        }
        // Children are themselves ExerciseCategory objects, so the row shows the child's category
        // name.
        childHolder.childNumber.setText(((ExerciseCategory) list.get(groupPosition).getChildCategoryList().get(childPosition)).getCategoryName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ChildItemViewHolder {
        TextView childNumber;
    }

    private static class GroupItemViewHolder {
        TextView classificationName;
        ImageView leftIndicator;
        ImageView rightIndicator;
    }

}
