/*
 * Extends BaseMVPView with one command that sends the screen back to sign management.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface TamSignExtensionView extends BaseMVPView {
	
	/**
	 * 返回签到管理界面
	 */
	public void backToSignManage();
	
}
