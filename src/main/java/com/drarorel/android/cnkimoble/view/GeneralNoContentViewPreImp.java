/*
 * Inflates the empty-state layout for a given type and keeps references to its root, container,
 * image and text views for the getters. getView must run first, since every getter returns null
 * until then, and each call replaces the previous references.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.view.View;

import com.drarorel.android.cnkimobile.R;

public class GeneralNoContentViewPreImp implements GeneralNoContentViewPre {
	
	private View mParentView = null ;
	private View mPromptImage = null ;
	private View mPromptTxt = null ;
	private View mRootView = null ;

	@Override
	public View getPromptImage() {
		return mPromptImage;
	}

	@Override
	public View getPromptParent() {
		return mParentView;
	}

	@Override
	public View getPromptTxt() {
		return mPromptTxt;
	}
	
	@Override
	public View getRootView() {
		return mRootView;
	}

	@Override
	public View getView(Context context, GeneralNoContentView.EMPTY_TYPE type) {
		// NO_DATA, NO_LIBRARY_DATA and NO_LOGIN share the sign-in prompt layout, whose text holder
		// is general_empty_prompt_layout_txt. All other types fall through to the general layout,
		// which uses general_empty_prompt_txt.
		switch (type) {
		case NO_DATA:
		case NO_LIBRARY_DATA:
		case NO_LOGIN:
			// A new view is inflated on every call with no parent attached, so adding it to a
			// container is left to the caller.
			mRootView = View.inflate(context, R.layout.layout_no_sign_in_prompt, null) ;
			mParentView = mRootView.findViewById(R.id.general_empty_prompt_layout) ;
			mPromptImage = mRootView.findViewById(R.id.general_empty_prompt_img) ;
			mPromptTxt = mRootView.findViewById(R.id.general_empty_prompt_layout_txt) ;
			break;
		default:
			mRootView = View.inflate(context, R.layout.layout_general_empty_prompt, null);
			mParentView = mRootView.findViewById(R.id.general_empty_prompt_layout) ;
			mPromptImage = mRootView.findViewById(R.id.general_empty_prompt_img) ;
			mPromptTxt = mRootView.findViewById(R.id.general_empty_prompt_txt) ;
			break;
		}
		return mRootView ;
	}
}
