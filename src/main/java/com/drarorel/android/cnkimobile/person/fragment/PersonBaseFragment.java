/*
 * Base fragment that holds its parent PersonViewFragment and its root view. It calls the init hook
 * once the view is created and provides a no-op click handler for subclasses to override.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

@Deprecated
public class PersonBaseFragment extends Fragment implements View.OnClickListener {
	protected PersonViewFragment mParent;  
	protected View mRootView;  
	
	public PersonBaseFragment() {
		super();
	}
	
	/**
	 * mParent stays null until this is called, so subclasses that use it need it called first.
	 */
	public void init(PersonViewFragment parent) {
		mParent = parent;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
