/*
 * Re-filters the exam adapter after every edit of the search box, passing the whole current text
 * rather than the changed part. The two other callbacks do nothing.
 */
package com.galmetra.android.guard.ems.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing filters the rows already loaded by their exam name.
 */
class KeywordTextWatcher implements TextWatcher {
	final ExamIndexActivity activity;

	KeywordTextWatcher(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.examAdapter.filterByKeyword(s.toString());
	}
}
