/*
 * Opens the detail screen for a tapped exam row. The position indexes ExamActivity.exams directly,
 * which works because the adapter displays that same list instance.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.guard.exam.domain.ExamBean;

class ExamItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final ExamActivity activity;

    ExamItemClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExamBean exam = activity.exams.get(position);
        ExamDetailActivity.toActivity(activity,exam.getExamId());
    }
}
