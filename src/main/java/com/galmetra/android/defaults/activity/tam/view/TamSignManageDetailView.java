/*
 * Extends BaseMVPView with commands for the sign-detail screen: hide its right button, clear the
 * list of rewritten sign states after paging, refresh the list after a failure, and go back to
 * sign management.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface TamSignManageDetailView extends BaseMVPView {
	
	/**
	 * 隐藏右按钮
	 */
	public void hideRightBtn();
	
	/**
	 * 翻页后清除复写状态list数据
	 */
	public void clearUpdateSignInfoList();
	
	/**
	 * 签到失败后更新列表UI
	 */
	public void updateListViewAfterFiled();
	
	/**
	 * 跳转到签到管理界面
	 */
	public void backToTamSignManage();

}
