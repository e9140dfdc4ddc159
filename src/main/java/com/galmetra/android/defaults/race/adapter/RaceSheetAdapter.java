/*
 * Draws an answer sheet: one numbered circle for each question on the current page. The number is
 * the question's order across all pages. The circle's background depends on whether the question
 * is the current one, answered, or unanswered. refresh moves the current index and page and
 * rebinds every row. Taps go to the listener set with setOnSheetClickListener, which has to be set
 * before the first tap.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceSheetAdapter extends RecyclerView.Adapter<RaceSheetAdapter.SheetViewHolder> {
    private List<ExamItem> list;
    private Activity mActivity;
    LayoutInflater mInflater;
    /**
     * Position within this page's list, not the global question order.
     */
    private int currentIndex;
    private int currentPage;

    private OnItemClickListener clickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public RaceSheetAdapter(List<ExamItem> list, Activity activity, int currentPosition, int currentPage){
        this.list = list;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        this.currentIndex = currentPosition;
        this.currentPage = currentPage;
    }

    @Override
    public SheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_located_img_item,parent, false);
        return new SheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SheetViewHolder holder, int position) {
        setComponent(position, holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    private void setComponent(final int position, SheetViewHolder viewHolder){
        ExamItem examItem = list.get(position);
        // Converts the in-page position to a global 1-based order. On page 1 this is position + 1.
        // On page 3 the first item is 2 × DOWN_LOAD_COUNT + 1.
        int showOrder = (currentPage -1) * ExerciseConstants.DOWN_LOAD_COUNT + position + 1;
        viewHolder.questionOrder.setText(String.valueOf(showOrder));
        // Orders from 9999 up use size 15 instead of 20. Both sizes are set because holders are
        // recycled.
        if (showOrder >= 9999) {
            viewHolder.questionOrder.setTextSize(15);
        } else {
            viewHolder.questionOrder.setTextSize(20);
        }

        String userAnswer = examItem.getUserAnswer();
        // A non-empty user answer counts as answered. The current position gets the same
        // background either way; the others get the answered or unanswered background.
        if (StringUtils.isNotEmpty(userAnswer)){
            viewHolder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
            if (currentIndex == position){
                viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
            }else{
                viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_green_bg);
            }
        }else {
            viewHolder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
            if (currentIndex == position){
                viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
            }else{
                viewHolder.questionOrder.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
            }
        }

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position within this page, not the global order shown in the circle.
                clickListener.onItemClick(position);
            }
        });
    }
    /**
     * Both values change together because the global order in every row depends on currentPage.
     */
    public void refresh(int position, int currentPage){
        this.currentIndex = position;
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }
    public void setOnSheetClickListener(OnItemClickListener itemClickListener){
        this.clickListener = itemClickListener;
    }

    public class SheetViewHolder extends RecyclerView.ViewHolder{

        TextView questionOrder;
        ImageView answerMark;
        RelativeLayout relativeLayout;

        public SheetViewHolder(View itemView) {
            super(itemView);
            questionOrder = (TextView) itemView.findViewById(R.id.exam_located_item_text);
            answerMark = (ImageView) itemView.findViewById(R.id.exam_located_item_img);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.exam_paper_locate_layout);
        }
    }
}
