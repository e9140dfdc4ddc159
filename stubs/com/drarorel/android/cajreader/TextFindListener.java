/*
 * Callback of the native reading library's text search (part of its JNI binding, not served):
 * each hit (its text, its page) and whether the search should stop.
 */
package com.drarorel.android.cajreader;

public interface TextFindListener {
	void newResult(String str, int num);

	boolean stop();
}
