/*
 * When the undetermined checkbox is tapped, reads its new state and writes it into the locally
 * stored answer of the question on the current page. The state is also recorded in a static map on
 * ExamPaperActivity, keyed by item id.
 */
package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;

import exam.local.ExamLocalStore;

/**
 * Marks the current question as undetermined (or clears the mark) in the stored answer.
 */
class UndeterminedClickListener implements View.OnClickListener {
	final ExamPaperActivity activity;

	UndeterminedClickListener(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean checked = activity.undeterminedCheck.isChecked();
		String examId = activity.examInfo.getExamId();
		String itemId = activity.examItems.get(activity.viewPager.getCurrentItem()).getItemId();
		ExamResultDetail detail = ExamLocalStore.queryExamResultDetail(examId, itemId);
		// A question with no stored answer yet gets only the in-memory mark.
		if (detail != null) {
			detail.setUndetermined(checked);
			ExamLocalStore.saveExamResultDetail(detail);
		}
		ExamPaperActivity.undeterminedItems.put(itemId, checked);
	}
}
