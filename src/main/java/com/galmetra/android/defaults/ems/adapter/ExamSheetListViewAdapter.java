/*
 * Turns a flat list of exam questions into an answer sheet with one row per question type, each
 * row holding a five-column grid of question cells. The constructor numbers every question and
 * sorts it into per-type groups. For each group, getView builds an ExamLocatedAdapter and passes
 * it the shared currentPosition. A grid tap updates currentPosition from that cell adapter and
 * redraws the list. refresh reloads the stored answers from ExamDao, and getNotAnswerCount scans
 * them for blank answers.
 */
package com.galmetra.android.defaults.ems.adapter;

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
 * 考试答题卡adapter，按题型分组展示试题
 */

public class ExamSheetListViewAdapter extends BaseAdapter {
    /**
     * These are the caller's own objects: initMap calls setIndex on them, so the numbering is
     * visible to the caller too.
     */
    private List<ExamItem> list;
    private int notAnswerCount = 0;
    /**
     * Handed to every ExamLocatedAdapter built in getView; it is changed only by refresh or by a
     * tap on a grid cell.
     */
    private int currentPosition = 0;
    private Activity activity;
    private String mExamId;  //考试id
    LayoutInflater mInflater;
    private boolean viewModel; // false,模拟考试、考核或者考试     true,考试试题查看
    private List<ExamResultDetail> examResultDetailList;  //每个ExamItem对应的ExamResultDetail，根据userAnswer判断用户是否已答题
    private ExamDao examDao;


    public ExamSheetListViewAdapter(List<ExamItem> list,
                                    Activity activity,
                                    String mExamId, boolean viewModel){
        super();
        this.list = list;
        this.activity = activity;
        this.mExamId = mExamId;
        this.viewModel = viewModel;
        mInflater = LayoutInflater.from(activity);
        examDao = new ExamDao();
        // Must run in the constructor because getCount and getView read lists, which stays null
        // until initMap fills it.
        initMap();

    }

    //考试试题分类填入
    List<List<ExamItem>> lists;
    /**
     * These start-up lists are replaced in initMap. Each one collects a single question type, and
     * lists keeps only the non-empty ones.
     */
    List<ExamItem> singleList = new ArrayList<>();
    List<ExamItem> multipleList = new ArrayList<>();
    List<ExamItem> judgmentList = new ArrayList<>();
    List<ExamItem> ascertainList = new ArrayList<>();
    List<ExamItem> fillList = new ArrayList<>();
    List<ExamItem> questionsList = new ArrayList<>();

    /**
     * Holds the header and grid of an inflated row so that a recycled row skips the findViewById
     * calls.
     */
    private class ViewHolder {
        GridViewForListView gridView;
        TextView tvType;
    }

    private void initMap() {
        lists = new ArrayList<>();
        singleList = new ArrayList<>();
        multipleList = new ArrayList<>();
        judgmentList = new ArrayList<>();
        ascertainList = new ArrayList<>();
        fillList = new ArrayList<>();
        questionsList = new ArrayList<>();
        // Numbering is 1-based and follows input order across all types. For items SINGLE, FILL,
        // SINGLE, the fill item gets index 2 and the two singles get 1 and 3.
        int i = 1;
        for (ExamItem examItem : list) {
            examItem.setIndex(i++);
            // With the literal first, a null item type cannot throw. An item with a null type, or
            // with any type outside these six, still takes an index but joins no group.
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

        // Only non-empty groups become rows, in the fixed order single, multiple, judgment,
        // ascertain, fill, questions. For example, 3 single and 2 fill items give two rows.
        if (ListUtil.isNotEmptyList(singleList)){
            lists.add(singleList);
        }
        if (ListUtil.isNotEmptyList(multipleList)){
            lists.add(multipleList);
        }
        if (ListUtil.isNotEmptyList(judgmentList)){
            lists.add(judgmentList);
        }
        if (ListUtil.isNotEmptyList(ascertainList)){
            lists.add(ascertainList);
        }
        if (ListUtil.isNotEmptyList(fillList)){
            lists.add(fillList);
        }
        if (ListUtil.isNotEmptyList(questionsList)){
            lists.add(questionsList);
        }
    }

    @Override
    public int getCount() {
        // One row per non-empty group, so the count runs from 0 to 6.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.exam_paper_sheet_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvType = (TextView)convertView.
                    findViewById(R.id.paper_sheet_item_type);
            viewHolder.gridView = (GridViewForListView)convertView.
                    findViewById(R.id.paper_sheet_item_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new grid adapter is created on every bind and receives the whole group plus the
        // current currentPosition.
        final ExamLocatedAdapter adapter = new ExamLocatedAdapter(lists.get(position), activity,
                mExamId, viewModel, currentPosition);
        viewHolder.gridView.setNumColumns(5);
        viewHolder.gridView.setAdapter(adapter);
        // Taking element 0 cannot fail, because initMap adds only non-empty groups; the header
        // text comes from the first item's type.
        viewHolder.tvType.setText(ExamUtil.getQuestionType(lists.get(position)
                .get(0).getItemType()));
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                //点击gridview，知道后退到哪里
                notifyDataSetChanged();
                // This is set after notifyDataSetChanged, but the list rebinds its rows on a later
                // layout pass. The rebuilt grid adapters therefore receive this new value.
                currentPosition = adapter.currentPosition - 1;
                adapter.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void refresh(int currentPosition) {
        // Reloads every stored answer row for this exam. getNotAnswerCount reads this list, and it
        // stays null until refresh has run once.
        examResultDetailList = ExamDao.getExamResultDetailList(mExamId);
        this.currentPosition = currentPosition;
        this.notifyDataSetChanged();

    }

    /**
     * Counts blank answers among the stored rows only. For example, 10 rows with 3 blank answers
     * return 3.
     */
    public int getNotAnswerCount(){
        notAnswerCount = 0;
        for (ExamResultDetail examResultDetail : examResultDetailList){
            if (StringUtils.isBlank(examResultDetail.getItemUserAnswer())) {
                notAnswerCount ++;
            }
        }
        return notAnswerCount;
    }

}
