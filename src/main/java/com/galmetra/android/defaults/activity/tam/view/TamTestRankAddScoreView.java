/*
 * Extends BaseMVPView with add-score callbacks. Beyond progress, a success tip and errors, it has
 * two resets: one makes the add-score button clickable again after success or failure, and one
 * restores the OK button after a success or a back press.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

public interface TamTestRankAddScoreView extends BaseMVPView {
	
	/**
	 * 显示进度
	 */
	public void showProgress();
	
	/**
	 * 隐藏进度
	 */
	public void hideProgress();
	
	/**
	 * 显示成功提示信息
	 */
	public void showSuccessTip();

	
	/**
	 * 显示错误信息
	 */
	public void showErrorMessage(AppErrorInfo appErrorInfo);
	
	/**
	 * 加分失败、成功后恢复加分按钮可点击
	 */
	public void updateAddScoreBtnState();

	/**
	 * 加分成功和 按了返回键后均重置点击确定按钮前状态
	 */
	public void resetOkBtn();

}
