/*
 * Shows and removes one empty-state view inside a parent ViewGroup. showView asks the
 * GeneralNoContentViewPre to inflate a layout for the type, hands the parent and the Pre to a
 * ViewPositionHandle, and then has the content handle fill in the image and text. Both later steps
 * read the views the Pre has just stored, so this order matters. The last shown type is
 * remembered, so a repeated call with the same type does nothing until remove clears it.
 */
package com.drarorel.android.cnkimoble.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public class GeneralNoContentView {
	
	public enum EMPTY_TYPE{
		NO_DOWNLOADING,
		GENERAL,
		GENERAL2,
		NO_FAVORITE,
		NO_MESSAGE,
		FAIL_LOAD,
		NO_HISTORY,
		NO_COMMENT,
		NO_SUPPORT,
		NO_LOGIN,
		NO_LIBRARY_DATA,
		NO_SEARCH_DATA,
		ADD_SUBSCRIBE,
		NO_DATA,
	}
	
	private EMPTY_TYPE mLastType ;
	private View mNoDataView ;
	/**
	 * Both collaborators are created once and reused for every showView call.
	 */
	private GeneralNoContentHanlde mViewHandle = new GeneralNoContentHandle2();
	private GeneralNoContentViewPre mPre = new GeneralNoContentViewPreImp() ;
	private ViewPositionHandle mPositionHandle ;
	
	public void setListener(GeneralNoContentViewListeners listener){
		if(this.mViewHandle != null){
			this.mViewHandle.setListeners(listener);
		}
	}
	
	public void showView(@NonNull ViewGroup parent,EMPTY_TYPE type) {
		if(parent == null){
			return ;
		}
		// The same type is already shown, so the layout is not rebuilt.
		if(mLastType == type){
			return ;
		}
		mLastType = type ;
		// The previous empty view is taken out of the parent before a new one is built. Any
		// exception from the removal is printed and ignored.
		if(this.mNoDataView != null){
			try{
			    parent.removeView(mNoDataView);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(mPositionHandle == null){
			mPositionHandle = new ViewPositionHandleImp();
		}
		View current_view = mPre.getView(parent.getContext(),type) ;
		if(current_view == null){
			return ;
		}
		this.mNoDataView = current_view ;
		mPositionHandle.handlePosition(parent, mPre) ;
		mViewHandle.handleResource(type, mPre);
	}
	
	public void remove(ViewGroup parent){
		// The remembered type is cleared first, so the next showView always rebuilds, even when
		// parent is null.
		this.mLastType = null ;
		if(parent != null && mNoDataView != null){
			try{
			     parent.removeView(mNoDataView);
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
	}
}
