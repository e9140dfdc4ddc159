/*
 * Keeps the last logged-in user in the local database and the auto-login flag in shared
 * preferences. saveUserInfo empties the table before inserting, so the table holds at most one
 * user. That is what lets getLastLoginUser call unique() after sorting by LastLoginTime.
 */
package com.galmetra.android.defaults.activity.uc.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfoDao;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class LoginLocalDataSource {

	public static UserInfo getLastLoginUser() {
		UserInfoDao userInfoDao = DaoUtil.getDao(UserInfo.class);
		System.out.println("dao.loadAll().size()--------->"+userInfoDao.loadAll().size());
		// Returns null when no user has been saved.
		return userInfoDao.queryBuilder().orderDesc(UserInfoDao.Properties.LastLoginTime).unique();
	}

	public static void saveUserInfo(UserInfo userInfo) {
		UserInfoDao userInfoDao = DaoUtil.getDao(UserInfo.class);
		// The table is cleared first so the unique() read above never finds more than one row.
		userInfoDao.deleteAll();
		userInfoDao.insertOrReplace(userInfo);
	}

	public static void updateAutoLoginSp(boolean flag) {
		TbcSharedpreferences.save("auto_login", flag);
	}
}
