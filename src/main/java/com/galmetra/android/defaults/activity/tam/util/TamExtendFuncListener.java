/*
 * Groups three callback interfaces of no-argument click methods, one for each set of function
 * buttons. The class itself holds no state or logic.
 */
package com.galmetra.android.defaults.activity.tam.util;

/**
 * 活动移动端各端用户点击功能的监听器
 * 
 */
public class TamExtendFuncListener {

	
	/**
	 * 管理员功能监听器(发布阶段)
	 */
	public interface ManagerNormalFunction {

		void onDesignClick();

		void onWallClick();

	}
	
	
	/**
	 * 管理员功能监听器(进行中阶段)
	 */
	public interface ManagerInProgressFunction {

		void onSignClick();

		void onVoteClick();
		
		void onNoticeClick();

	}

	/**
	 * 学员功能监听器
	 */
	public interface StudentFunction {

		void onActionReviewClick();

	}
}
