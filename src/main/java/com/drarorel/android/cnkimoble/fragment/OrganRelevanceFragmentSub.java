/*
 * Inflates the sub-screen shown after confirming an organization link and hands itself to the view
 * operator's init once the view exists.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_view_oper;

/**
 * 机构关联，点击确定后，进来的界面信息
 * 
 */
public class OrganRelevanceFragmentSub extends OrganRelevanceBaseFragment {
	/** 机构关联，子界面，确定进来的 视图处理类 */
	private Relevance_Organ_view_oper mRovo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_add_organ_sub,
				container, false);
		return mRootView;
	}

	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init is skipped silently if setOper was not called before the view was created.
		if (this.mRovo != null) {
			this.mRovo.init(this);
		}
	}

	public void setOper(Relevance_Organ_view_oper rovo) {
		this.mRovo = rovo;
	}

}
