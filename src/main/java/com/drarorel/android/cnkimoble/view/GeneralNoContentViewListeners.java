/*
 * Holds the callbacks an empty-state view can fire: sign-in, retry and go-to-search. Each getter
 * returns null until its setter is called. GeneralNoContentHandle2 null-checks this holder and
 * reads the sign-in and retry listeners when a prompt is clicked.
 */
package com.drarorel.android.cnkimoble.view;

public class GeneralNoContentViewListeners {
	
	private OnSignInListener mOnSignInListener ;
	private OnRetryListener mRetryListener ;
	private OnGotoSearchListener mOnGotoSearchListener ;
	
	public OnGotoSearchListener getGotoSearchListener() {
		return mOnGotoSearchListener;
	}

	public OnSignInListener getOnSignInListener() {
		return mOnSignInListener;
	}

	public OnRetryListener getRetryListener() {
		return mRetryListener;
	}

	public void setOnGotoSearchListener(OnGotoSearchListener mOnGotoSearchListener) {
		this.mOnGotoSearchListener = mOnGotoSearchListener;
	}

	public void setOnRetryListener(OnRetryListener listener){
		this.mRetryListener = listener ;
	}
	
	public void setOnSignInListener(OnSignInListener listener){
		this.mOnSignInListener =listener ;
	}
	
	
}
