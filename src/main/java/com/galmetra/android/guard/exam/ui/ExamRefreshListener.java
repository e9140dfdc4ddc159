/*
 * Turns the pull-down and load-more gestures on ExamActivity's list into exam list loads. Both
 * read the activity's current employee code and batch number. Pull-down passes true as the last
 * argument and load-more passes false.
 */
package com.galmetra.android.guard.exam.ui;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class ExamRefreshListener implements OnRefreshLoadMoreListener {
    final ExamActivity activity;

    ExamRefreshListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.mPresenter.loadExams(activity.employeeCode,activity.batchNumber,false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.mPresenter.loadExams(activity.employeeCode,activity.batchNumber,true);
    }
}
