/*
 * For each DAO class, rebuilds its table to the current schema while keeping old rows: an existing
 * table is renamed to NAME_TEMP, the DAO's static createTable builds the new one, rows are copied
 * through the columns both share, and the temp table is dropped. A table that did not exist is
 * only created. Classes are handled in the order passed.
 */
package com.galmetra.android.defaults.activity.app.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p>数据库升级时迁移数据：旧表改名为临时表，按新结构建表，再把两边都有的列的数据拷回</p>
 */
class MigrationHelper {

	public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
		for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
			// DaoConfig supplies the table name and the new column list from the DAO class.
			DaoConfig config = new DaoConfig(db, daoClass);
			String table = config.tablename;
			String tempTable = table + "_TEMP";
			boolean exists = tableExists(db, table);
			if (exists) {
				// Clears a temp table left by an interrupted earlier run, which would otherwise
				// make the rename fail.
				db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
				db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
			}
			// ifNotExists is false, which works because the old table has just been renamed away.
			createTable(db, daoClass);
			if (exists) {
				List<String> oldColumns = getColumns(db, tempTable);
				List<String> columns = new ArrayList<String>();
				// Example: old columns _id, NAME, AGE and new _id, NAME, EMAIL copy _id and NAME;
				// EMAIL takes its column default and AGE is dropped.
				for (String column : config.allColumns) {
					if (oldColumns.contains(column)) {
						columns.add("\"" + column + "\"");
					}
				}
				// With no shared columns nothing is copied and the new table stays empty.
				if (!columns.isEmpty()) {
					String joined = TextUtils.join(",", columns);
					// The same quoted list on both sides puts each value in the column of the same
					// name.
					db.execSQL("INSERT INTO \"" + table + "\" (" + joined + ") SELECT " + joined + " FROM \"" + tempTable + "\"");
				}
				db.execSQL("DROP TABLE \"" + tempTable + "\"");
			}
		}
	}

	private static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
		try {
			Method method = daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class);
			// createTable is static on greenDAO DAOs, so it is invoked with a null receiver.
			method.invoke(null, db, false);
		} catch (Exception e) {
			// Any reflection failure becomes an unchecked exception and stops the migration.
			throw new IllegalStateException("cannot create table of " + daoClass.getSimpleName(), e);
		}
	}

	private static boolean tableExists(SQLiteDatabase db, String table) {
		// The name is bound as a parameter, so quotes in it cannot break the query.
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private static List<String> getColumns(SQLiteDatabase db, String table) {
		List<String> columns = new ArrayList<String>();
		// LIMIT 0 returns no rows, but the cursor still reports the table's column names.
		Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
		try {
			for (String name : cursor.getColumnNames()) {
				columns.add(name);
			}
		} finally {
			cursor.close();
		}
		return columns;
	}
}
