/*
 * Declares the callbacks for the design screen. Progress is toggled around loading, the result
 * arrives as a list of ActStage or an AppErrorInfo, and backToTamChat hands a kind string and the
 * chosen MaterialInfo back to the chat screen.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;

import java.util.List;

public interface TamDesignView {
	
	/**
	 * 显示进度
	 */
	public void showProgress();
	
	/**
	 * 隐藏进度
	 */
	public void hideProgress();
	
	/**
	 * 显示设计列表
	 */
	public void showDesignList(List<ActStage> actStages);
	
	/**
	 * 显示错误信息
	 */
	public void showErrorMessage(AppErrorInfo appErrorInfo);
	
	/**
	 * 通知tamChat界面返回
	 */
	public void backToTamChat(String kind,MaterialInfo materialInfo);
	
}
