/*
 * Declares the add-score screen's callbacks: progress, a success tip, an AppErrorInfo error, and a
 * return to the live show.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

public interface TamLiveShowAddScoreView {
	
	public void showProgress();
	
	public void hideProgress();
	
	public void showSuccessTip();
	
	public void showErrorMessage(AppErrorInfo appErrorInfo);
	
	public void backToLiveShow();
	
}
