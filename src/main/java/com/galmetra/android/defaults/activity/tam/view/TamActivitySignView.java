/*
 * Declares the outcomes a sign-in flow can push to its screen, on top of BaseMVPView. They are: a
 * photo sign-in page built from LaunchSignInfo, an empty-info page, a success page that needs both
 * the user's and the launch's sign info, an error prompt carrying the user's sign info, a failure
 * report for loading the current valid sign info, and a jump to a transfer page.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;

public interface TamActivitySignView extends BaseMVPView{
	
	/**
	 * 进入到带图签到页面
	 * @param launchSignInfo
	 */
	public void showPhotographSignInfoPage(LaunchSignInfo launchSignInfo);
	
	/**
	 * 进入签到信息为空页
	 */
	public void showEmptySignInfoPage();
	
	/**
	 * 进入到签到成功页面
	 * @param userSignInfo
	 * @param launchSignInfo
	 */
	public void showSignSuccessPage(UserSignInfo userSignInfo,LaunchSignInfo launchSignInfo);
	
	
	/**
	 * 弹出异常提示
	 * @param appErrorInfo
	 * @param userSignInfo
	 */
	public void showApplySign(AppErrorInfo appErrorInfo,UserSignInfo userSignInfo);
	
	/**
	 * 获取失败则跳转至异常提示页面
	 * @param appErrorInfo
	 */
	public void getCurrentValidSignInfoFailed(AppErrorInfo appErrorInfo);
	
	
	/**
	 * 跳转到中转页
	 * @param launchSignInfo
	 */
	void gotoTransfer(LaunchSignInfo launchSignInfo);

}
