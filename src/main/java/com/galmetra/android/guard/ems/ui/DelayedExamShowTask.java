/*
 * An RxJava Func1 that receives a timer tick, shows a short toast of a fixed prefix plus the exam
 * mark formatted to two decimals, and passes the tick on unchanged.
 */
package com.galmetra.android.guard.ems.ui;

import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import app.exam.util.ExamUtils;
import rx.functions.Func1;

/**
 * Runs two seconds after a judged exam is reloaded and shows its mark.
 */
class DelayedExamShowTask implements Func1<Long, Object> {
	final ExamPaperActivity activity;
	final ExamInfo exam;

	DelayedExamShowTask(ExamPaperActivity activity, ExamInfo exam) {
		this.activity = activity;
		this.exam = exam;
	}

	@Override
	public Object call(Long tick) {
		ActivityUtils.showShortToast(activity, "\u5f97\u5206\uff1a" + ExamUtils.formatTwoDecimals(exam.getDoubleMark().doubleValue()));
		return tick;
	}
}
