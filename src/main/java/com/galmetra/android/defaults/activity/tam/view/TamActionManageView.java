/*
 * Declares the callbacks a screen implements so its logic can show and hide progress, report an
 * AppErrorInfo failure, and display a user's name, nickname and icon.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

public interface TamActionManageView{
	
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
	 * 显示用户信息
	 */
	public void showUserInfo(String username, String nickName,String icon);
	
}
