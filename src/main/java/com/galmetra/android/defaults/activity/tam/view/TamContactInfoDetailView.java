/*
 * Declares how contact-detail logic drives its screen: show a UserInfo, show the tip for being
 * gagged or for the gag being cancelled, and set or hide the gag button.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;

public interface TamContactInfoDetailView extends BaseMVPView {
	
	/**
	 * 显示用户信息
	 * @param user
	 */
	public void showUserInfo(UserInfo user);
	
	/**
	 * 显示被禁言提示
	 */
	public void showGagedTip();
	
	/**
	 * 显示取消禁言提示
	 */
	public void showCancelGagTip();

	/**
	 * The flag is passed straight through, so the screen alone decides how true and false are
	 * drawn on the button.
	 */
	public void setGagBtn(boolean isGag);

	public void hideGagBtn();

}
