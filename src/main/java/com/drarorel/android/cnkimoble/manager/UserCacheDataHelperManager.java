/*
 * Builds per-user preference keys by prefixing the account's user name when logged in or offline,
 * otherwise an empty name: "alice" with "k" gives "alice_k", a guest gives "_k".
 */
package com.drarorel.android.cnkimoble.manager;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class UserCacheDataHelperManager {

	/**
	 * 获取以用户名为前缀的唯一键值
	 * @param suffixFlag 后缀标识符，即后缀
	 */
	public static String getUserCachePrefixName(String suffixFlag) {
		
		String userName = "";
		
		if(MainActivity.getMyCnkiAccount().isLogin()) {
			userName = MainActivity.getMyCnkiAccount().getUserName();
		} else if(MainActivity.getMyCnkiAccount().isOutLine()) {
			userName = MainActivity.getMyCnkiAccount().getUserName();
		}
		LogSuperUtil.i("mylogin", "username="+userName);
		return userName+"_"+suffixFlag;
	}
}
