package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.defaults.activity.cultivateaide.home.bean.SaveRsBean;

/**
 * Reports to the exam of the class.
 */
class ReportClickListener implements View.OnClickListener {
	final ExamEntranceActivity activity;

	ReportClickListener(ExamEntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 0: markSubmitted marks the report button once the record is saved.
		activity.pendingAction = 0;
		SaveRsBean bean = new SaveRsBean();
		bean.classId = activity.classId;
		bean.examId = activity.examId;
		bean.isReport = "1";
		bean.isSign = activity.signFlag;
		activity.mPresenter.saveRecord(bean);
	}
}
