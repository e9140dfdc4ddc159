/*
 * Hands out a single DAO from the shared session, clearing the session's entity cache each time so
 * callers start from rows read fresh.
 */
package com.galmetra.android.defaults.activity.app.core.db;

import com.galmetra.android.defaults.activity.app.mapper.DaoSession;

import de.greenrobot.dao.AbstractDao;

/**
 * <p>封装getDAO 方法只返回和传入类相关的Dao而不返回DaoSession</p>
 * <p>方便中间缓存和调用数据库</p>
 */
public class DaoUtil {
	
	/**
	 * 根据实体类获取Dao
	 * @param Classz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractDao> T getDao(Class<?> Classz){
		DaoSession  mDaoSession = DaoSessionUtil.getDaoSession();

		// 清空会话缓存
		mDaoSession.clear();

		// The unchecked cast fails only when the caller uses the result as a different DAO type.
		return (T) mDaoSession.getDao(Classz);
	}
}
