/*
 * Builds an answer-sheet list for an exam. It numbers every item in input order and sorts the
 * items by item type into six groups. Each non-empty group becomes one ListView row. A row shows
 * the group's type name above a five-column grid, backed by a new RaceExamLocatedAdapter that gets
 * the shared currentPosition. Tapping a grid cell updates that grid's selection, copies its
 * position back into this adapter and redraws every row. refresh loads the stored result details
 * for mExamId that getNotAnswerCount reads, so refresh must run before any count is taken.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.guard.ems.view.GridViewForListView;
import com.galmetra.android.mc.character.StringUtils;

import app.exam.util.ExamUtils;
import exam.local.ExamLocalStore;

import java.util.ArrayList;
import java.util.List;

public class RaceSheetListViewAdapter extends BaseAdapter {
    private List<ExamItem> list;
    private Activity activity;
    /**
     * Reset and recomputed on every getNotAnswerCount call, so it holds no running total.
     */
    private int notAnswerCount = 0;
    private boolean viewModel;
    LayoutInflater mInflater;
    private String mExamId;
    /**
     * Shared by all rows: handed to each new grid adapter and overwritten by grid clicks and by
     * refresh.
     */
    private int currentPosition = 0;

    public RaceSheetListViewAdapter(List<ExamItem> list, Activity activity,String mExamId,boolean viewModel) {
        this.list = list;
        this.activity = activity;
        this.mExamId = mExamId;
        this.viewModel = viewModel;

        mInflater = LayoutInflater.from(activity);
        // initMap runs only here, so later changes to the passed list are not regrouped.
        initMap();
    }

    /**
     * Holds only the non-empty groups in fixed type order, so a row position does not map to a
     * fixed type; with no MULTIPLE items, row 1 is the JUDGMENT group.
     */
    List<List<ExamItem>> lists;
    List<ExamItem> singleList = new ArrayList<ExamItem>();
    List<ExamItem> multipleList = new ArrayList<ExamItem>();
    List<ExamItem> judgmentList = new ArrayList<ExamItem>();
    List<ExamItem> ascertainList = new ArrayList<ExamItem>();
    List<ExamItem> fillList = new ArrayList<ExamItem>();
    List<ExamItem> questionsList = new ArrayList<ExamItem>();
    private List<ExamResultDetail> examResultDetailList;


    private void initMap(){
        int index = 1;
        lists = new ArrayList<>();
        singleList = new ArrayList<ExamItem>();
        multipleList = new ArrayList<ExamItem>();
        judgmentList = new ArrayList<ExamItem>();
        ascertainList = new ArrayList<ExamItem>();
        fillList = new ArrayList<ExamItem>();
        questionsList = new ArrayList<ExamItem>();
        for (ExamItem item : list) {
            // Numbering runs across all items, not per group: for types SINGLE, FILL, SINGLE the
            // indices are 1, 2, 3, and the single group holds 1 and 3.
            item.setIndex(index++);
            // SINGLE 单选 MULTIPLE 多选 JUDGMENT 判断 ASCERTAIN 确定 FILL 填空 QUESTIONS 问答
            if ("SINGLE".equalsIgnoreCase(item.getItemType())) {
                singleList.add(item);
            } else if ("MULTIPLE".equalsIgnoreCase(item.getItemType())) {
                multipleList.add(item);
            } else if ("JUDGMENT".equalsIgnoreCase(item.getItemType())) {
                judgmentList.add(item);
            } else if ("ASCERTAIN".equalsIgnoreCase(item.getItemType())) {
                ascertainList.add(item);
            } else if ("FILL".equalsIgnoreCase(item.getItemType())) {
                fillList.add(item);
            } else if ("QUESTIONS".equalsIgnoreCase(item.getItemType())) {
                questionsList.add(item);
            }
        }

        // Groups are appended in this fixed order whatever the input order; items matching none of
        // the six types are numbered but shown in no row.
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
        // One row per non-empty group, so the count ranges from 0 to 6.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group sublist shown in that row, not a single item.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getNotAnswerCount(){
        notAnswerCount = 0;
        // examResultDetailList stays null until refresh has loaded it.
        for (ExamResultDetail detail : examResultDetailList) {
            // Counts each stored detail whose user answer StringUtils.isBlank reports as blank.
            if (StringUtils.isBlank(detail.getItemUserAnswer())) {
                notAnswerCount ++;
            }
        }
        return notAnswerCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder ;
        if (view == null){
            view = mInflater.inflate(R.layout.exam_paper_sheet_item, parent, false);
            holder = new ViewHolder();
            holder.tvType = (TextView) view.findViewById(R.id.paper_sheet_item_type);
            holder.gridView = (GridViewForListView) view.findViewById(R.id.paper_sheet_item_gridview);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // A fresh grid adapter is built on every getView, so selection state carries across
        // redraws only through currentPosition.
        final RaceExamLocatedAdapter adapter =  new RaceExamLocatedAdapter(lists.get(position),activity,mExamId,viewModel,currentPosition);
        holder.gridView.setNumColumns(5);
        holder.gridView.setAdapter(adapter);

        // get(0) always exists because initMap adds only non-empty groups; the first item's type
        // names the whole row.
        holder.tvType.setText(ExamUtils.getQuestionTypeName(lists.get(position).get(0).getItemType()));

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // This position shadows the row position and is the cell index within this group's
                // grid.
                adapter.setSelectPosition(position);
                notifyDataSetChanged();
                // Stores the grid adapter's position minus one, so the next getView passes it to
                // every group's grid.
                currentPosition = adapter.currentPosition-1;
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    private class ViewHolder{
        TextView tvType;
        GridViewForListView gridView;
    }

    public void refresh (int currentPosition) {
        // Reloads the details from local storage by exam id before redrawing, which keeps
        // getNotAnswerCount in step with saved answers.
        examResultDetailList = ExamLocalStore.queryExamResultDetails(mExamId);
        this.currentPosition = currentPosition;
        this.notifyDataSetChanged();
    }
}
