/*
 * Declares the cache store's operations by table name: adding, deleting and updating rows, reading
 * one row or every row as column-to-text maps, and clearing a feed table.
 */
package com.drarorel.android.cnkimobile.data.sqlite;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * 主页缓存数据库的增删改查
 */
public interface SqliteDaoInface {

	long addCache(String table, ContentValues values);

	boolean deleteCache(String table, String selector, String[] whereValue);

	int updateCache(String table, ContentValues values, String whereClause, String[] whereArgs);

	Map<String, String> viewCache(String table, String where, String[] columns);

	List<Map<String, String>> listCache(String table, String[] columns);

	void clearFeedTable(String name);
}
