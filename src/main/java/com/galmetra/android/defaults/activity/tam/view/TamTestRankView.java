/*
 * Extends BaseMVPView with the test-rank screen's callbacks: progress, an AppErrorInfo error, and
 * the loaded tests as a list of ActMatRel.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;

import java.util.List;

public interface TamTestRankView extends BaseMVPView {
	
	public void showProgress();
	
	public void hideProgress();
	
	public void showTestList(List<ActMatRel> actMatRels);
	
	public void showErrorMessage(AppErrorInfo appErrorInfo);
	
}
