/*
 * Wraps a SQLite database from SQLHelper with generic insert, update, delete and read calls, plus
 * loaders that fill the HomeData singleton with home-page content. Each method opens its own
 * database handle and closes it after use, so no connection is held between calls. The write
 * methods are serialized on a static lock; the readers are not. queryBySql reads the main row
 * first, then that row's detail tables, stores the results in HomeData's cache, and always posts a
 * status message to the given Handler.
 */
package com.drarorel.android.cnkimobile.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteDao implements SqliteDaoInface {
	public static final String TAG = "SqliteDao";
	private SQLHelper helper = null;
	/**
	 * Static, so it is shared by every instance; deleteCache, addCache, updateCache and
	 * clearFeedTable synchronize on it.
	 */
	public final static Object lock = new Object();	//多线程同步锁
	
	/**
	 * 构造
	 * @param context 上下文
	 */
	public SqliteDao(Context context) {
		helper = new SQLHelper(context);
	}
	
	@Override
	public Map<String, String> viewCache(String table, String where, String[] columns) {
		Map<String, String> readList = new HashMap<String, String>();
		SQLiteDatabase dbo = null;	//数据库对象
		try {
			dbo = helper.getReadableDatabase(); //获得访问数据库的对象
			// With columns null every column is returned, and the columns parameter is bound to
			// the ? placeholders in where as selection arguments.
			Cursor cursor = dbo.query(true, table, null, where, columns, null, null, null, null); //获得对应记录的游标
			int col_num = cursor.getColumnCount();	//列数
			while (cursor.moveToNext()) {	//当前游标的位置后面是否还有记录
				for (int i = 0; i < col_num; i++) {
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));	//将列索引转为key，再获得值
					if (value == null) {
						value = "";
					}
					// The map is flat, so with several matching rows each row overwrites the same
					// keys. For example, two rows with name "a" and then "b" leave name mapped to
					// "b".
					readList.put(key, value);	//加入map
				}
			}
			cursor.close();
		} catch (Exception e) {
			// On failure the map still holds any values read before the error, or is empty.
			MyLog.v(TAG, e.getMessage());
			e.printStackTrace();
			
		} finally {
			if (dbo != null) {
				dbo.close();	//同样，使用完后就关闭，节省资源
			}
		}
		return readList;
	}

	@Override
	public boolean deleteCache(String table, String selector, String[] whereValue) {
		synchronized (lock) {
			boolean isOK = false;
			SQLiteDatabase dbo = null;
			
			try {
				dbo = helper.getWritableDatabase();
				// Returns true only when at least one row was removed; both zero matches and an
				// exception give false.
				isOK = (dbo.delete(table, selector, whereValue)) > 0;
			} catch (Exception e) {
				
			} finally {
				if (dbo != null) {
					dbo.close();
				}
			}
			return isOK;
		}
	}

	@Override
	public long addCache(String table, ContentValues values) {
		synchronized (lock) {
			// -1 is also what insert returns on error, so the caller sees -1 both when the insert
			// fails and when an exception is thrown.
			long rowId = -1;
			SQLiteDatabase dbo = null;
			try {
				dbo = helper.getWritableDatabase();
				rowId = dbo.insert(table, null, values);	//ContentValues对象存储各种数据类型的值，与Map有些相似
			} catch (Exception e) {
				
			} finally {
				if (dbo != null) {
					dbo.close();
				}
			}
			return rowId;
		}
	}

	@Override
	public int updateCache(String table, ContentValues values, String whereClause, String[] whereArgs) {
		synchronized (lock) {
			// 0 covers both "no row matched" and "exception thrown".
			int record = 0;
			SQLiteDatabase dbo = null;
			try {
				dbo = helper.getWritableDatabase();	//get writable DB
				record = dbo.update(table, values, whereClause, whereArgs);
			} catch (Exception e) {
				
			} finally {
				if (dbo != null) {
					dbo.close();
				}
			}
			return record;
		}
	}

	@Override
	public List<Map<String, String>> listCache(String table, String[] columns) {
		List<Map<String, String>> cacheList = new ArrayList<Map<String, String>>();
		SQLiteDatabase dbo = null;
		
		try {
			dbo = helper.getReadableDatabase();
			// Unlike viewCache, each row gets its own map and the rows are kept in cursor order;
			// null columns means all columns.
			Cursor cursor = dbo.query(table, columns, null, null, null, null, null);
			int col_num = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> tmpRecord = new HashMap<String, String>();	//临时存放每一行的记录
				for (int i = 0; i < col_num; i++) {
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));
					
					if (value == null) {
						value = "";
					}
					tmpRecord.put(key, value);
				}
				cacheList.add(tmpRecord);	//加入到list
			}
			cursor.close();
		} catch (Exception e) {
			MyLog.v(TAG, e.getMessage());
			e.printStackTrace();
			
		} finally {
			if (dbo != null) {
				dbo.close();
			}
		}
		return cacheList;
	}
	
	/**
	 * Returns true when at least one row matches selector with whereValue bound to its
	 * placeholders; an error gives false.
	 */
	public boolean isRecordExisted(String table, String selector, String[] whereValue) {
		boolean isOK = false;
		SQLiteDatabase dbo = null;
		
		try {
			dbo = helper.getReadableDatabase();
			//获得一个遍历结果集的游标
			Cursor cursor = dbo.query(false, table, null, selector, whereValue, null, null, null, null);
			MyLog.v(TAG, "count = " + cursor.getCount());
			isOK = (cursor.getCount() > 0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.v(TAG, e.getMessage());
		} finally {
			if (dbo != null) {
				dbo.close();
			}
		}
		return isOK;
	}
	
	/**
	 * getContent must run before the getDetail calls, because it sets the ids that the recommand
	 * and newflash lookups use. The project and conference ids come from whatever HomeData already
	 * holds.
	 */
	public void queryBySql(String string, boolean isUser, Handler handler, int arg, boolean latest) {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			getContent(db, string, isUser);
			getDetail(db, HomeData.INTSANCE.getHomeRecomandData().getId(), "recommand_detail", HomeData.RECOMMAND);
			getDetail(db, HomeData.INTSANCE.getNewFlash().getId(), "newflash_detail", HomeData.NEWFLASH);
			getDetail(db, HomeData.INTSANCE.getProject().getId(), "project_detail", HomeData.PROJECT);
			getDetail(db, HomeData.INTSANCE.getConference().getId(), "conference_detail", HomeData.CONFERENCE);
			// Runs only if every load above succeeded; an exception skips the cache update.
			HomeData.INTSANCE.mUserCache.put(HomeData.NEWFLASH, HomeData.INTSANCE.getNewFlash());
			HomeData.INTSANCE.mUserCache.put(HomeData.RECOMMAND, HomeData.INTSANCE.getHomeRecomandData());
			HomeData.INTSANCE.mUserCache.put(HomeData.CONFERENCE, HomeData.INTSANCE.getConference());
			HomeData.INTSANCE.mUserCache.put(HomeData.PROJECT, HomeData.INTSANCE.getProject());
		} catch (Exception e) {
			MyLog.v(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			// Sent from finally, so the Handler is notified even after a failure. msg.what is arg,
			// and the data bundle carries latest plus one IsHomeEmpty flag per section.
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.getData().putBoolean("latest", latest);
				msg.getData().putBoolean(HomeData.NEWFLASH, HomeData.INTSANCE.IsHomeEmpty(HomeData.NEWFLASH));
				msg.getData().putBoolean(HomeData.RECOMMAND, HomeData.INTSANCE.IsHomeEmpty(HomeData.RECOMMAND));
				msg.getData().putBoolean(HomeData.CONFERENCE, HomeData.INTSANCE.IsHomeEmpty(HomeData.CONFERENCE));
				msg.getData().putBoolean(HomeData.PROJECT, HomeData.INTSANCE.IsHomeEmpty(HomeData.PROJECT));
				msg.what = arg;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Returns the id of the last main row whose name matches, or null when no row matches or the
	 * query fails.
	 */
	public String getItemId(String selector) {
		String itemId = null;
		SQLiteDatabase dbo = null;
		
		try {
			dbo = helper.getReadableDatabase();
			// String.valueOf turns a null selector into the text "null", so only rows whose name
			// is literally "null" would match.
			Cursor cursor = dbo.rawQuery("select id from main where main.name = ?", new String[] { String.valueOf(selector) });
			int col_num = cursor.getColumnCount();
			while (cursor.moveToNext()) {	//当前游标的位置后面是否还有记录
				for (int i = 0; i < col_num; i++) {
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));	//将列索引转为key，再获得值
					if (value == null) {
						value = "";
					}
					if (key.equals("id")) {
						itemId = value;
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
			
		} finally {
			if (dbo != null) {
				dbo.close();	//同样，使用完后就关闭，节省资源
			}
		}
		return itemId;
	}
	
	/**
	 * Copies the id, recommand and newflash columns of each matching main row into HomeData; if
	 * several rows match, the last one wins.
	 */
	private void getContent(SQLiteDatabase db, String string, boolean isUser) {
		Cursor cursor = db.rawQuery("select * from main where main.name = ?", new String[] { String.valueOf(string) });
		int col_num = cursor.getColumnCount();
		while (cursor.moveToNext()) {	//当前游标的位置后面是否还有记录
			int userCol = cursor.getColumnIndex("isuser");
			// A row whose isuser is "1" is kept only when isUser is true; any other value,
			// including null, is kept only when isUser is false. For example, isUser false and
			// isuser "0" gives false != false, which is false, so the row is used.
			if (userCol >= 0 && "1".equals(cursor.getString(userCol)) != isUser) {
				continue;	// row belongs to the other user mode
			}
			for (int i = 0; i < col_num; i++) {
				String key = cursor.getColumnName(i);
				String value = cursor.getString(cursor.getColumnIndex(key));	//将列索引转为key，再获得值
				if (value == null) {
					value = "";
				}
				// skip the isuser column when it does not match the requested user mode
				if (key.equals("isuser")) {
					boolean correct = (value.equals("1") && isUser) ? true : false;
					correct = (isUser == false && value.equals("1") == false) ? true : correct;
					if (correct == false) {
						continue;
					}
				}
				// The same main id is given to both newflash and recommand, because both detail
				// tables are looked up by main_id.
				if (key.equals("id")) {
					HomeData.INTSANCE.getNewFlash().setId(value);
					HomeData.INTSANCE.getHomeRecomandData().setId(value);
				}
				if (key.equals("recommand")) {
					HomeData.INTSANCE.getHomeRecomandData().setContent(value);
				}
				if (key.equals("newflash")) {
					HomeData.INTSANCE.getNewFlash().setContent(value);
				}
			}
		}
		cursor.close();
	}
	
	private void getDetail(SQLiteDatabase db, String id, String table, String option) {
		// The table name is built into the SQL text, while id is bound as a parameter.
		Cursor cursor = db.rawQuery("select * from " + table + " where main_id = ?", new String[] { String.valueOf(id) });
		int col_num = cursor.getColumnCount();
		HomeRoot.HomeDetailRoot subPage;
		// Only the RECOMMAND and NEWFLASH options have their detail maps cleared and filled.
		// Clearing first makes a reload replace old entries instead of merging with them.
		if (option.equals(HomeData.RECOMMAND)) {
			HomeData.INTSANCE.getHomeRecomandData().getDetailData().clear();
		}
		if (option.equals(HomeData.NEWFLASH)) {
			HomeData.INTSANCE.getNewFlash().getDetailData().clear();
		}
		while (cursor.moveToNext()) {
			subPage = new HomeRoot.HomeDetailRoot();
			for (int i = 0; i < col_num; i++) {
				String key = cursor.getColumnName(i);
				String value = cursor.getString(cursor.getColumnIndex(key));	//将列索引转为key，再获得值
				if (value == null) {
					value = "";
				}
				if (key.equals("item_id")) {
					subPage.setItemId(value);
				}
				if (key.equals("main_id")) {
					subPage.setMainId(value);
				}
				if (key.equals("detail")) {
					subPage.setHomeDetail(value);
				}
			}
			if (option.equals(HomeData.RECOMMAND)) {
				// The key is item_id parsed as an Integer, so a repeated item_id replaces the
				// earlier entry. An empty or non-numeric item_id throws NumberFormatException,
				// which ends in queryBySql's catch.
				HomeData.INTSANCE.getHomeRecomandData().getDetailData().put(Integer.valueOf(subPage.getItemId()), subPage);
			}
			if (option.equals(HomeData.NEWFLASH)) {
				HomeData.INTSANCE.getNewFlash().getDetailData().put(Integer.valueOf(subPage.getItemId()), subPage);
			}
		}
		cursor.close();
	}
	
	/**
	 * Sets the AUTOINCREMENT counter in sqlite_sequence back to 0, so the next insert into the
	 * table gets rowid 1. Only tables declared with AUTOINCREMENT have a row there.
	 */
	private void revertSeq(String table) {
		String sql = "update sqlite_sequence set seq=0 where name = ?";
		helper.getWritableDatabase().execSQL(sql, new Object[] { table });
	}
	
	@Override
	public void clearFeedTable(String name) {
		synchronized (lock) {
			// Deleting and resetting the counter under the same lock keeps an insert from landing
			// between the two steps. Exceptions are not caught here and reach the caller.
			String sql = "DELETE FROM " + name + ";";
			helper.getWritableDatabase().execSQL(sql);
			revertSeq(name);
		}
	}
	
}
