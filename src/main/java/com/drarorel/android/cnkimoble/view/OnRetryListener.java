package com.drarorel.android.cnkimoble.view;

/**
 * Tap on the retry link of a failed-load prompt.
 */
public interface OnRetryListener {
	void retry();
}
