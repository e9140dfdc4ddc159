/*
 * Declares the user-score screen's callbacks: progress, an AppErrorInfo error, or the loaded
 * UserScoreInfo to display.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;

public interface TamUserScoreView {
    
    public void showProgress();
    
    public void hideProgress();
    
    public void showUserScoreInfo(UserScoreInfo userScoreInfo);
    
    public void showErrorMessage(AppErrorInfo appErrorInfo);
	
}
