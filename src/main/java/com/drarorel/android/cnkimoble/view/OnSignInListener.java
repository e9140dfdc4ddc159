package com.drarorel.android.cnkimoble.view;

/**
 * Tap on the sign-in link of an empty prompt.
 */
public interface OnSignInListener {
	void onClick();
}
