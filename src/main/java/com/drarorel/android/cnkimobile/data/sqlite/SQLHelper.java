/*
 * Opens the home-page cache database and creates it on first use. The database holds one main
 * table and four detail tables that share the same column layout.
 */
package com.drarorel.android.cnkimobile.data.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 主页缓存数据库：main 表存每个用户各模块的头部数据，*_detail 表存各模块的细节数据
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "homecache.db";
	public static final int VERSION = 1;

	private static final String[] DETAIL_TABLES = {
			"newflash_detail", "recommand_detail", "conference_detail", "project_detail" };

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists main (id integer primary key autoincrement, name text, isuser integer, "
				+ "newflash text, recommand text, reference text, project text)");
		for (String table : DETAIL_TABLES) {
			db.execSQL("create table if not exists " + table
					+ " (id integer primary key autoincrement, item_id integer, main_id integer, detail text)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning the create statements only adds tables that are missing, because each one uses
		// if not exists. Existing tables keep their rows and their current columns.
		onCreate(db);
	}
}
