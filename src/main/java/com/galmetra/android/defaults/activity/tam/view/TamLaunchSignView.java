/*
 * Declares the sign-launch screen's callbacks. Besides progress and AppErrorInfo errors, a failure
 * reason arrives as plain text for a dialog, and the return to chat carries a kind and an int
 * duration.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

public interface TamLaunchSignView {
	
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
	 * 显示失败原因对话框
	 */
	public void showFailedTipDialog(String content);
	
	/**
	 * 通知tamChat界面返回
	 */
	public void backToTamChat(String kind,int duration);
	
}
