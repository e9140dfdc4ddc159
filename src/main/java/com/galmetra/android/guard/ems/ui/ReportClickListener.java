package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.defaults.activity.cultivateaide.home.bean.SaveRsBean;

/**
 * Reports to (or, for SignClickListener, signs in to) the exam of the class.
 */
class ReportClickListener implements View.OnClickListener {
	final ExamEntranceActivity activity;
	private final boolean sign;

	ReportClickListener(ExamEntranceActivity activity) {
		this(activity, false);
	}

	ReportClickListener(ExamEntranceActivity activity, boolean sign) {
		this.activity = activity;
		this.sign = sign;
	}

	@Override
	public void onClick(View v) {
		// 0 (report) or 1 (sign): markSubmitted marks that button once the record is saved.
		activity.pendingAction = sign ? 1 : 0;
		SaveRsBean bean = new SaveRsBean();
		bean.classId = activity.classId;
		bean.examId = activity.examId;
		bean.isReport = sign ? activity.reportFlag : "1";
		bean.isSign = sign ? "1" : activity.signFlag;
		activity.mPresenter.saveRecord(bean);
	}
}
