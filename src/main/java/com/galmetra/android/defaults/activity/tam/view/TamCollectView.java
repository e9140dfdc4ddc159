/*
 * Gives the collection screen a single command: switch to the list of all collections.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface TamCollectView extends BaseMVPView {
	
	/**
	 * 跳转到收藏列表主界面
	 */
	public void showAllCollections();
	
}
