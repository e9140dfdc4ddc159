/*
 * Opens the greenDAO database and, on a version change, migrates every DAO registered in
 * RegistereDomainDao.
 */
package com.galmetra.android.defaults.activity.app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.activity.app.mapper.DaoMaster;

/**
 * <p>升级数据库帮助类</p> 
 */
public final class UpgradeOpenHelper extends DaoMaster.OpenHelper {

	public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both version numbers are ignored; every upgrade runs the same migration over the full
		// DAO list.
		MigrationHelper.migrate(db, RegistereDomainDao.getRegistereDomainDaoList());
	}
}
