package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * Hides the first-use guide and remembers that it was seen.
 */
class GuideClickListener implements View.OnClickListener {
	final ExamPaperActivity activity;

	GuideClickListener(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.guideImage.setVisibility(View.GONE);
		TbcSharedpreferences.save("exam_guide_view", false);
	}
}
