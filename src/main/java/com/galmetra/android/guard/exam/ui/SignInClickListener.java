/*
 * Sends a sign-in for the exam shown in ExamDetailActivity, using the current user's id and the
 * activity's location text. It returns early with a toast while the location is null or empty. It
 * reads the exam id with the key "exam_id", which must equal ExamDetailActivity.EXAM_ID.
 */
package com.galmetra.android.guard.exam.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;

class SignInClickListener implements View.OnClickListener {
    final ExamDetailActivity activity;

    SignInClickListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.location)) {
            Toast.makeText(activity.getApplicationContext(), "未获取到位置信息，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.mPresenter.signin(
                activity.getIntent().getStringExtra("exam_id"),
                MainApplication.getCurrentUserId(),
                activity.location);
    }
}
