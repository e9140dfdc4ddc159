/*
 * A Context wrapper that redirects greenDAO's database files into a per-user folder under the
 * app's database cache directory. The user id is read once, at construction.
 */
package com.galmetra.android.defaults.activity.app.core.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;

import java.io.File;

public class GreenDaoContext extends ContextWrapper {

	private Context mContext = MainApplication.getInstance();
	
	private String currentUserId;

	public GreenDaoContext() {
		super(MainApplication.getInstance());
		// With no user id the folder name falls back to "tbc", so data without a logged-in user
		// shares that one folder.
		currentUserId = MainApplication.getUserId_2() == null ? "tbc" : MainApplication.getUserId_2();
	}

	/**
	 * 获得数据库路径
	 * @param dbName
	 * @return
	 */
	@Override
	public File getDatabasePath(String dbName) {
		// Example path: cache dir "/data/db", user "42", name "tbc.db" gives "/data/db/42/tbc.db".
		File dbCachePath = AppPathUtil.getDbCacheDir(mContext);
		StringBuffer dbPathBuff = new StringBuffer();
		dbPathBuff.append(dbCachePath.getPath());
		dbPathBuff.append(File.separator);
		dbPathBuff.append(currentUserId); //当前用户id，创建不同用户数据库
		dbPathBuff.append(File.separator);// 用户db存放的文件夹
		// Only the user folder is created here; the database file itself is created by SQLite when
		// it is opened.
		File dbPath = new File(dbPathBuff.toString());
		//判断文件夹是否存在，不存在则创建
		if (!dbPath.exists()) {
			dbPath.mkdirs();
		}
		
		dbPathBuff.append(dbName);
		
		return new File(dbPathBuff.toString());
	}

	/**
	 * 重载这个方法，是用来打开自定义路径上的数据库
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// The mode argument is ignored. The file is opened at the path from getDatabasePath
		// instead of the app's default database directory.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	/**
	 * 包含DatabaseErrorHandler参数的重载
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		// As in the overload above, the mode is ignored, and so is the error handler.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}
}
