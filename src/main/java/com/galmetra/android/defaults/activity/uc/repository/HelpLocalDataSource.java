/*
 * Stores the first-login flag in shared preferences under the "first_login" key.
 */
package com.galmetra.android.defaults.activity.uc.repository;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class HelpLocalDataSource {
	public static void updateFirstLoginSp(boolean flag) {
		TbcSharedpreferences.save("first_login", flag);
	}
}
