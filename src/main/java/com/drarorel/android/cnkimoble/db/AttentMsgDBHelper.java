/*
 * Opens the followed-scholar database and makes sure the current user's message table exists,
 * naming it after an MD5 encoding of the account's user name. The constructor sets the shared
 * static table name first and only then opens the database, so both onCreate and the explicit
 * create call build the table under that name.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MD5Encoder;

public class AttentMsgDBHelper extends SQLiteOpenHelper{
	/**
     * 数据库名
     */
    private static final String DATABASE_NAME = "extra_cnkidict_attentmsg.db";
    
	/**
	 * 当前登录用户的唯一标识
	 */
	private String mIdentity;
	
	// 数据库的版本
    private static final int VERSION = 1;
    private static final int VERSION1 = 2;
    
	public AttentMsgDBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		// 初始化当前登陆用户的唯一标识
        initUserIdentity();
        // onCreate only runs when the database file is first made, so the table is created here
        // with if not exists on every construction; a user who logs in later gets a differently
        // named table in the same file.
        createMessageTable(getWritableDatabase());
	}
	
	private void createMessageTable(SQLiteDatabase db){
    	//关注学者消息表
    	String createSQL = "create table if not exists " + AttentContentTable.TABLE_NAME 
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AttentContentTable.COLUMN_MID + " TEXT" + " , "
                + AttentContentTable.COLUMN_SORTCODE + " TEXT" + " , "
                + AttentContentTable.COLUMN_NAME + " TEXT" + " , "
                + AttentContentTable.COLUMN_PATHNAME + " TEXT" + " , "
                + AttentContentTable.COLUMN_TIME + " TEXT" + " , "
                + AttentContentTable.COLUMN_UPDATECOUNT + " TEXT" + " "
                + ")";
       db.execSQL(createSQL);
	}
	
    private void initUserIdentity(){ 
    	 String userName = MyCnkiAccount.getInstance().getUserName();
         try {
			mIdentity = MD5Encoder.encode(userName);
			} catch (Exception e) {
			e.printStackTrace();
		}
		LogSuperUtil.i("Tag", "mIdentity"+mIdentity);
		// If encoding throws, mIdentity stays null and string concatenation gives a table name
		// ending in _null.
		AttentContentTable.TABLE_NAME = AttentContentTable.TABLE_NAME_COMMON + "_" + mIdentity;
		LogSuperUtil.i("Tag", "table="+AttentContentTable.TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createMessageTable(db);
	}
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	
	public static class AttentContentTable{
    	/**
         * 数据表名
         */
		 public static final String TABLE_NAME_COMMON = "table_attentmessage_content";
        public static String TABLE_NAME = "";
        
		 public static final String COLUMN_MID = "mid";
		 public static final String COLUMN_SORTCODE = "sortcode";
		 public static final String COLUMN_NAME = "name";
		 public static final String COLUMN_PATHNAME = "pathname";
		 public static final String COLUMN_TIME = "time";
		 public static final String COLUMN_UPDATECOUNT = "updatecount";
    }		
}
