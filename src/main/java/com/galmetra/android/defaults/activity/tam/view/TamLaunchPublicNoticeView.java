/*
 * Declares the public-notice screen's callbacks: progress, errors, and a return to the chat screen
 * carrying the kind, stage code and notice text.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

public interface TamLaunchPublicNoticeView {
	
	/**
	 * 显示进度
	 */
	public void showProgress();
	
	/**
	 * 隐藏进度
	 */
	public void hideProgress();
	
	
	/**
	 * 显示错误信息
	 */
	public void showErrorMessage(AppErrorInfo appErrorInfo);
	
	/**
	 * 通知tamChat界面返回
	 */
	public void backToTamChat(String kind,String stageCode, String publicNoticeContent);
	
}
