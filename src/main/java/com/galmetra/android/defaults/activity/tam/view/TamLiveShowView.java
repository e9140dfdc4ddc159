/*
 * Declares the live-show screen's callbacks: progress, an AppErrorInfo error, and the member list
 * as EimContacts entries.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.List;

public interface TamLiveShowView {
	
	public void showProgress();
	
	public void hideProgress();
	
	public void showMemberList(List<EimContacts> memberList);
	
	public void showErrorMessage(AppErrorInfo appErrorInfo);
	
}
