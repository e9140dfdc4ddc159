/*
 * Shows an answer sheet for the current page of questions, one numbered circle per ExamItem, with
 * numbers that continue across pages. The selected item uses exam_sheet_circie_bule_bg, answered
 * items use the green drawable, and unanswered items use exam_sheet_circie_write_bg. refresh
 * updates both the selected index and the page, then rebinds every item. A click reports the
 * position within the current page to the listener given through setOnSheetClickListener.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceSheetAdapter extends RecyclerView.Adapter<RaceSheetAdapter.SheetViewHolder> {

    private Activity mActivity;
    /**
     * The selected item's index within list, compared directly with the adapter position.
     */
    private int currentIndex;
    /**
     * A 1-based page number, used only to compute the displayed question numbers.
     */
    private int currentPage;
    private List<ExamItem> list;
    LayoutInflater mInflater;
    private OnItemClickListener clickListener;

    /**
     * 竞赛相关卡片类
     */
    public class SheetViewHolder extends RecyclerView.ViewHolder {
        ImageView answerMark;
        TextView questionOrder;
        RelativeLayout relativeLayout;
        public SheetViewHolder(View view) {
            super(view);
            questionOrder = (TextView) view.findViewById(R.id.exam_located_item_text);
            answerMark = (ImageView) view.findViewById(R.id.exam_located_item_img);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.exam_paper_locate_layout);
        }
    }

    public RaceSheetAdapter(List<ExamItem> list, Activity mActivity, int currentIndex, int currentPage) {
        this.list = list;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(this.mActivity);
        this.currentIndex = currentIndex;
        this.currentPage = currentPage;
    }

    /**
     * 组件属性设置
     * @param position
     * @param holder
     */
    private void setComponent(final int position, SheetViewHolder holder) {
        ExamItem examItem = list.get(position);
        // The shown number counts DOWN_LOAD_COUNT items for each earlier page plus position + 1.
        // For example, if DOWN_LOAD_COUNT is 20, page 3 at position 4 gives 2 * 20 + 5 = 45.
        final int num = (currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT + position+1;
        holder.questionOrder.setText(String.valueOf(num));
        // Numbers of 9999 and above drop to text size 15; both branches set the size because
        // holders are reused.
        if (num >= 9999) {
            holder.questionOrder.setTextSize(15);
        }
        else {
            holder.questionOrder.setTextSize(20);
        }
        /* 选中是状态，根据用户答题情况进行自动标示 **/
        if (StringUtils.isNotEmpty(examItem.getUserAnswer())) {
            holder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
            if (currentIndex == position ) {
                holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
            }
            else{
                holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_green_bg);
            }
        } else {
            holder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
            if (currentIndex == position) {
                holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
            }
            else{
                holder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
            }
        }
        /* 页面状态变更 **/
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position within this page, not the global number shown in the circle.
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public SheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_located_img_item, parent, false);
        return new SheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SheetViewHolder holder, final int position) {
        setComponent(position, holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only the selection and the page numbering change here; the list given at construction stays
     * the same.
     */
    public void refresh(int currentIndex, int currentPage) {
        this.currentIndex = currentIndex;
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    public void setOnSheetClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
