package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.view.View;

/**
 * Builds the prompt view of an EMPTY_TYPE and keeps its parts for positioning and filling.
 */
public interface GeneralNoContentViewPre {
	View getPromptImage();

	View getPromptParent();

	View getPromptTxt();

	View getRootView();

	View getView(Context context, GeneralNoContentView.EMPTY_TYPE type);
}
