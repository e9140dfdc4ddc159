/*
 * Renders the answer-sheet grid of an exam: one cell per ExamItem showing its index, styled by
 * whether it is the current question and, depending on the mode, whether it has been answered or
 * whether it was answered correctly. The per-item result detail is read from ExamLocalStore on
 * every bind, so each cell reflects the store at the moment it is drawn. The hosting Activity must
 * implement CallBack. setSelectPosition records a tapped item as current and reports its
 * zero-based position back to the Activity.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.character.StringUtils;

import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.List;

/**
 * 题目状态适配器
 *
 */
public class RaceExamLocatedAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    private List<ExamItem> list;
    private Activity mActivity;
    /**
     * true selects answering mode (answered or unanswered backgrounds, result mark hidden); false
     * selects result mode, which shows right or error marks.
     */
    private boolean viewModel;
    private String mExamId;

    /**
     * Compared against ExamItem.getIndex(). The constructor turns the caller's zero-based position
     * into this numbering by adding one, e.g. position 0 highlights the item whose index is 1.
     */
    public int currentPosition = 0;

    private CallBack callBack;

    /**
     * 构造函数
     *
     * @param list         题目列表对象
     * @param mActivity    当前Activity
     */
    public RaceExamLocatedAdapter(List<ExamItem> list, Activity mActivity, String id,
            boolean viewModel, int currentPosition) {
        this.list = list;
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(this.mActivity);
        this.mExamId = id;
        this.viewModel = viewModel;
        this.currentPosition = currentPosition + 1;
        // Throws ClassCastException at construction if the Activity does not implement CallBack.
        callBack = (CallBack) mActivity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.exam_located_img_item, viewGroup, false);
            holder = new ViewHolder();
            holder.questionOrder = (TextView) view.findViewById(R.id.exam_located_item_text);
            holder.answerMark = (ImageView) view.findViewById(R.id.exam_located_item_img);
            holder.determinedImg = (ImageView) view.findViewById(R.id.exam_paper_determined_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setComponent(i, holder);
        return view;
    }

    private boolean isAlreadyMade(int i) {
        ExamResultDetail resultDetail = ExamLocalStore
                .queryExamResultDetail(mExamId, list.get(i).getItemId());
        // An item counts as answered when its stored user answer is non-empty per StringUtils;
        // this lookup uses the exam id given to the constructor.
        return !StringUtils.isEmpty(resultDetail.getItemUserAnswer());
    }

    private void setComponent(int i, ViewHolder holder) {
        ExamResultDetail resultDetail = ExamLocalStore
                .queryExamResultDetail(list.get(i).getExamId(), list.get(i).getItemId());
        holder.questionOrder.setText(list.get(i).getIndex() + "");
        // getUndetermined may be null; only an explicit true shows the undetermined marker, and
        // every other case hides it so recycled cells do not keep it.
        if (resultDetail.getUndetermined() != null && resultDetail
                .getUndetermined()) {
            holder.determinedImg.setVisibility(View.VISIBLE);
        } else {
            holder.determinedImg.setVisibility(View.GONE);
        }
        if (viewModel) {
            holder.answerMark.setVisibility(View.GONE);
            // In answering mode the current question always gets exam_sheet_circie_bule_bg;
            // otherwise answered items get the green background and unanswered ones the write
            // background.
            if (isAlreadyMade(i)) {
                holder.questionOrder.setTextColor(ResourcesUtils
                        .getColor(R.color.black));
                if (list.get(i).getIndex() == currentPosition) {
                    holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
                } else {
                    holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_green_bg);
                }
            } else {
                holder.questionOrder.setTextColor(ResourcesUtils
                        .getColor(R.color.black));
                if (list.get(i).getIndex() == currentPosition) {
                    holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
                } else {
                    holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
                }
            }
        }
        else {
            holder.answerMark.setVisibility(View.VISIBLE);
            if (list.get(i).getIndex() == currentPosition) {
                holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
            } else {
                holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
            }
            // For FILL, QUESTIONS and ASCERTAIN items correctness is judged by score. The right
            // mark appears only when the item score equals the standard score, e.g. 5 of 5. A
            // lower score or no score at all hides the mark instead of showing the error icon.
            if (resultDetail.getItemType().equals("FILL") ||
                    resultDetail.getItemType().equals("QUESTIONS") ||
                    resultDetail.getItemType().equals("ASCERTAIN")) {
                if (resultDetail.getItemScore() != null) {
                    if (resultDetail.getItemScore().equals(resultDetail.getStandardScore())) {
                        holder.answerMark.setImageResource(R.drawable.exam_paper_item_right);
                    } else {
                        holder.answerMark.setVisibility(View.GONE);
                    }
                } else {
                    holder.answerMark.setVisibility(View.GONE);
                }
            } else {
                // Every other item type defers to ExamUtils.isResultCorrect and always shows
                // either the right or the error icon.
                if (ExamUtils.isResultCorrect(resultDetail)) {
                    holder.answerMark.setImageResource(R.drawable.exam_paper_item_right);
                } else {
                    holder.answerMark.setImageResource(R.drawable.exam_paper_item_error);
                }
            }
        }
    }

    /**
     * pos is an adapter position. The item's index becomes current and index minus one goes to the
     * Activity, e.g. an item with index 3 reports 2. No redraw is triggered here, so the new
     * highlight appears only when the cells are bound again.
     */
    public void setSelectPosition(int pos) {
        currentPosition = list.get(pos).getIndex();
        callBack.setIndex(currentPosition - 1);
    }

    public interface CallBack {

        void setIndex(int index);
    }

    private class ViewHolder {

        TextView questionOrder;
        ImageView answerMark;
        ImageView determinedImg;
    }


}
