/*
 * Opens the OData database and makes sure the logged-in user's field table exists, naming it after
 * the raw user name rather than a hash. The constructor stores tableCount, sets the static table
 * name and then opens the database, so onCreate and the explicit create call both use that name.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class ODataDBHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名
	 */
	private static final String DATABASE_NAME = "extra_cnkimobile_odata.db";
	private int mTableCount=0;
	private String mIdentity;

	// 数据库的版本
	private static final int VERSION = 1;
	
	public static class ODataFieldTable{
		/**
		 * 数据表名
		 */
		public static final String TABLE_NAME_COMMON = "table_odata_field";
		/**
		 * Holds the full quoted name built by initUserIdentity, ready to be concatenated into SQL;
		 * empty until a helper has been constructed.
		 */
		public static String TABLE_NAME = "";

		public static final String COLUMN_FIELD_NUMBER = "field_number";
		public static final String COLUMN_FIELD_NAME = "field_name";
		public static final String COLUMN_FIELD_DESC = "field_desc";
		public static final String COLUMN_FIELD_VALUE = "field_value";
		public static final String COLUMN_FIELD_STATE = "field_state";//1，-1 
		public static final String COLUMN_RECORD_NUMBER = "record_number";
		public static final String COLUMN_ALL_VALID = "all_valid";  //该字段是否全有效
		public static final String COLUMN_FIELD_VALID_COUNT = "field_valid_count";  //该字段有效值的数量
	}

	

	public ODataDBHelper(Context context,int tableCount) {
		super(context, DATABASE_NAME, null, VERSION);
		mTableCount = tableCount;
		// 初始化当前登陆用户的唯一标识
		initUserIdentity();
		// onCreate runs only for a new database file, so this if not exists call is what creates
		// the table for a user other than the first one.
		createODtaTable(getWritableDatabase(),mTableCount);
	}
	
	
	private void createItemODtaTable(SQLiteDatabase db,int tableCount){
		String createSQL = "create table if not exists "
				+ ODataFieldTable.TABLE_NAME
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ODataFieldTable.COLUMN_FIELD_NUMBER + " TINYINT" + " , "
				+ ODataFieldTable.COLUMN_FIELD_NAME + " TEXT" + " , "
				+ ODataFieldTable.COLUMN_FIELD_DESC + " TEXT" + " , "
				+ ODataFieldTable.COLUMN_FIELD_VALUE + " TEXT" + " , "
				+ ODataFieldTable.COLUMN_FIELD_STATE + " TEXT" + " , "
				+ ODataFieldTable.COLUMN_RECORD_NUMBER + " TINYINT" + " , "
				+ ODataFieldTable.COLUMN_ALL_VALID + " TINYINT" + " , "
				+ ODataFieldTable.COLUMN_FIELD_VALID_COUNT + " TINYINT" + " "
				+ ")";
		db.execSQL(createSQL);
	}
	
	private void createODtaTable(SQLiteDatabase db,int tableCount){
		createItemODtaTable(db,tableCount);
	}

	
	/**
	 * Unlike the other helpers, the raw user name is used, e.g. "abc" gives
	 * "table_odata_field_abc". The name is kept as a quoted identifier, so it can be concatenated
	 * into SQL as is.
	 */
	private void initUserIdentity() {
		// 获取当前登陆用户的用户名
		String userName = MainActivity.getMyCnkiAccount().getUserName();
		mIdentity = userName;
		// Doubling each double quote and wrapping the result in double quotes yields an SQL
		// identifier, e.g. user a"b gives "table_odata_field_a""b".
		ODataFieldTable.TABLE_NAME = "\"" + (ODataFieldTable.TABLE_NAME_COMMON
				+ "_"+ mIdentity).replace("\"", "\"\"") + "\"";
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		LogSuperUtil.i("message_chat", "我create");
		//创建表 
		createODtaTable(db,mTableCount);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogSuperUtil.i("message_chat", "oldVersion=" + oldVersion);
	}
	

	public int getVersion() {
		return VERSION;
	}

}
