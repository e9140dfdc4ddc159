package com.drarorel.android.cnkimoble.fragment;

import android.app.Fragment;
import android.view.View;

/**
 * A page of the organisation relevance screen (framework fragment, as that screen adds them):
 * the subclass inflates mRootView in onCreateView, and Relevance_Organ_view_oper wires its views
 * through getRootView.
 */
public class OrganRelevanceBaseFragment extends Fragment {
	protected View mRootView;

	public View getRootView() {
		return mRootView;
	}
}
