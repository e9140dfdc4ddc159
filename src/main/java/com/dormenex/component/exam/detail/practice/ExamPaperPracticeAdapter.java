/*
 * A practice-mode adapter that only supplies view holders. Each page inflates the same pager item
 * layout as the result adapter and wraps it in the practice base adapter's ViewHolder; nothing is
 * bound here.
 */
package com.dormenex.component.exam.detail.practice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenex.component.exam.detail.ExamPaperPracticeBaseAdapter;
import com.dormenex.pxb.component.R;

public class ExamPaperPracticeAdapter extends ExamPaperPracticeBaseAdapter<ExamPaperPracticeBaseAdapter.ViewHolder> {
    @Override
    public ExamPaperPracticeBaseAdapter<ExamPaperPracticeBaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_paper_item_pager2, parent, false);
        return new ExamPaperPracticeBaseAdapter.ViewHolder(layout);
    }
}
