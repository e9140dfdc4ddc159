/*
 * Runs ExamIndexActivity.search when the keyboard's search action fires and returns true to mark
 * the action handled. Any other action returns false, so the editor's default handling still
 * applies.
 */
package com.galmetra.android.guard.ems.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key runs the keyword search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ExamIndexActivity activity;

	SearchEditorActionListener(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search();
			return true;
		}
		return false;
	}
}
