/*
 * Drives an answer-sheet grid of question numbers for one exam. Each bound cell looks up the
 * stored user answer for its item through ExamDao and picks its background and mark from it. When
 * viewModel is true, cells separate answered from unanswered questions. When it is false, cells
 * show right and wrong marks. currentPosition holds the 1-based index of the highlighted question.
 * setSelectPosition updates it and reports the 0-based index to the hosting Activity, which must
 * implement CallBack.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceExamLocatedAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    private List<ExamItem> list;
    /**
     * 1-based, matched against ExamItem.getIndex(); the constructor adds 1 to the 0-based position
     * it receives, so position 0 highlights the item with index 1.
     */
    public int currentPosition = 0;
    private Activity mActivity;
    private boolean viewModel;
    private String mExamId;
    private CallBack callBack;

    private class ViewHolder {
        TextView questionOrder;
        ImageView answerMark;
        ImageView determinedImg;
    }

    public RaceExamLocatedAdapter(List<ExamItem> list, Activity mActivity, String mExamId, boolean viewModel, int currentPosition) {
        this.list = list;
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mExamId = mExamId;
        this.viewModel = viewModel;
        this.currentPosition = currentPosition + 1;
        // The hosting Activity must implement CallBack, or this cast throws ClassCastException.
        this.callBack = (CallBack) mActivity;
    }

    /**
     * Takes an adapter position, stores that item's 1-based index and reports index minus one. For
     * example, an item with index 5 sends 4. It does not call notifyDataSetChanged, so refreshing
     * the highlight is left to the caller.
     */
    public void setSelectPosition(int position) {
        currentPosition = list.get(position).getIndex();
        callBack.setIndex(currentPosition - 1);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.exam_located_img_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.questionOrder = (TextView) convertView.findViewById(R.id.exam_located_item_text);
            viewHolder.answerMark = (ImageView) convertView.findViewById(R.id.exam_located_item_img);
            viewHolder.determinedImg = (ImageView) convertView.findViewById(R.id.exam_paper_determined_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setComponent(position, viewHolder);
        return convertView;
    }

    /**
     * 设置历史考试试题的位次图片
     *
     * @param position  位次(索引）
     * @param viewHolder viewHolder
     */
    private void setComponent(int position, ViewHolder viewHolder) {
        // One DAO lookup per bound cell, keyed by the item's own exam id; isAlreadyMade instead
        // uses mExamId.
        ExamResultDetail examResult = ExamDao.getUserAnswer(list.get(position).getExamId(), list.get(position).getItemId());
        viewHolder.questionOrder.setText(list.get(position).getIndex() + "");
        // The Boolean is checked for null before unboxing, so a null value counts as not flagged
        // and hides the flag image.
        if (null != examResult.getUndetermined() && examResult.getUndetermined()) {//存在
            viewHolder.determinedImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.determinedImg.setVisibility(View.GONE);
        }
        // In this mode the answer mark is always hidden. The current question gets the blue
        // circle, other answered questions the green one and unanswered ones the white one.
        if (viewModel) {
            viewHolder.answerMark.setVisibility(View.GONE);
            if (isAlreadyMade(position)) {
                viewHolder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
                if (list.get(position).getIndex() == currentPosition) {
                    viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
                } else {
                    viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_green_bg);
                }
            } else {
                viewHolder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
                if (list.get(position).getIndex() == currentPosition) {
                    viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
                } else {
                    viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
                }
            }
        } else {
            // Visibility is reset to VISIBLE on each bind because a recycled cell may have been
            // hidden by an earlier bind.
            viewHolder.answerMark.setVisibility(View.VISIBLE);
            if (list.get(position).getIndex() == currentPosition) {
                viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
            } else {
                viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
            }
            // For FILL, QUESTIONS and ASCERTAIN items, only a score equal to the standard score
            // earns the right mark; anything less hides the mark rather than showing the error
            // icon. All other types are judged by ExamUtil.isPassed.
            if (examResult.getItemType().equals("FILL") || examResult.getItemType().equals("QUESTIONS") || examResult.getItemType().equals("ASCERTAIN")) {
                if (examResult.getItemScore() != null && examResult.getItemScore().equals(examResult.getStandardScore())) {
                    viewHolder.answerMark.setImageResource(R.drawable.exam_paper_item_right);
                } else {
                    viewHolder.answerMark.setVisibility(View.GONE);
                }
            } else if (ExamUtil.isPassed(examResult)) {
                viewHolder.answerMark.setImageResource(R.drawable.exam_paper_item_right);
            } else {
                viewHolder.answerMark.setImageResource(R.drawable.exam_paper_item_error);
            }
        }
    }

    /**
     * 是否已答题
     *
     * @param position 索引
     * @return 是否已作答
     */
    private boolean isAlreadyMade(int position) {
        // A question counts as answered when its stored user answer string is not empty according
        // to StringUtils.isEmpty.
        ExamResultDetail examResult = ExamDao.getUserAnswer(mExamId, list.get(position).getItemId());
        String answer = examResult.getItemUserAnswer();
        return !StringUtils.isEmpty(answer);
    }

    public interface CallBack {
        void setIndex(int index);
    }
}
