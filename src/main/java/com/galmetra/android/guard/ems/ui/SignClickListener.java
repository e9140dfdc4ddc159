package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.defaults.activity.cultivateaide.home.bean.SaveRsBean;

/**
 * Signs in to the exam of the class.
 */
class SignClickListener implements View.OnClickListener {
	final ExamEntranceActivity activity;

	SignClickListener(ExamEntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 1: markSubmitted marks the sign button once the record is saved.
		activity.pendingAction = 1;
		SaveRsBean bean = new SaveRsBean();
		bean.classId = activity.classId;
		bean.examId = activity.examId;
		bean.isSign = "1";
		bean.isReport = activity.reportFlag;
		activity.mPresenter.saveRecord(bean);
	}
}
