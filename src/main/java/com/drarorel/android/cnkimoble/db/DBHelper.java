/*
 * Opens the chat database, whose per-user message and recent-chat tables are named after an MD5
 * encoding of the logged-in chat user name, plus fastnews and meet tables shared by all users. The
 * constructor sets the static table names and then opens the database, so onCreate or onUpgrade,
 * which run inside that first open, and the explicit create call all use the current user's names.
 * Upgrades to version 4 pick their steps by the old version, and column additions scan every
 * per-user message table so that other users' tables are brought up to date too.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MD5Encoder;

/**
 * 数据库
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名
	 */
	private static final String DATABASE_NAME = "extra_cnkimobile_database.db";

	private String mIdentity;

	// 数据库的版本
	private static final int VERSION = 4;

	public static class RecentChatTable{
		/**
		 * 数据表名
		 */
		public static final String TABLE_NAME_COMMON = "table_recent_chat";
		/**
		 * Filled by initUserIdentity; empty until a DBHelper has been constructed, and shared by
		 * all instances, so it holds the name for the most recently constructed helper.
		 */
		public static String TABLE_NAME = "";

		public static final String COLUMN_CHATID = "chatid";
		public static final String COLUMN_CHATNAME = "chatname";
		public static final String COLUMN_CONTENT = "content";
		public static final String COLUMN_TIME = "time";
		public static final String COLUMN_UNREADCOUNT = "unreadcount";
		public static final String COLUMN_USERTYPE = "usertype";
		public static final String COLUMN_STANDBY1 = "standby1";
		public static final String COLUMN_STANDBY2 = "standby2";
		public static final String COLUMN_STANDBY3 = "standby3";
	}
	
	public static class MessageContentTable {
		/**
		 * 数据表名
		 */
		public static final String TABLE_NAME_COMMON = "table_message_content";
		public static String TABLE_NAME = "";

		public static final String COLUMN_SENDERNAME = "username";
		public static final String COLUMN_SENDERID = "userid";
		public static final String COLUMN_CONTENT = "content";
		public static final String COLUMN_TIME = "time";
		public static final String COLUMN_SENDTYPE = "sendtype";
		public static final String COLUMN_RECEIVERNAME = "sendername";
		public static final String COLUMN_RECEIVERID = "senderid";
		public static final String COLUMN_MSGID = "msgid";
		public static final String COLUMN_MSGTYPE = "msgtype"; 
		public static final String COLUMN_MSGSTATE = "msgstate"; 
		public static final String COLUMN_IMGWIDTH = "imgwidth"; 
		public static final String COLUMN_IMGHEIGHT = "imgheight";
		public static final String COLUMN_MSGLOCALID = "msglocalid";
		public static final String COLUMN_IMGURLLOCAL = "imgurllocal";
	}

	/**
	 * Not suffixed with a user identity, so one table serves every user; it is created only in
	 * onCreate, when the database file is new.
	 */
	private static class FastNewsTable{
		/**
		 * 快报
		 * 数据表名
		 */
		public static final String TABLE_NAME = "fastnews";
		
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_CODE = "code";
		public static final String COLUMN_GRADE = "grade";
		
	}
	
	private static class MeetTable{
		/**
		 * 数据表名
		 */
		public static final String TABLE_NAME = "meet";
		
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_CODE = "code";
		public static final String COLUMN_GRADE = "grade";
	}
	

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		// 初始化当前登陆用户的唯一标识
		initUserIdentity();
		// Needed on every construction because a user other than the one present when the file was
		// created or upgraded gets new table names; if not exists leaves existing tables
		// untouched.
		createMessageTable(getWritableDatabase());
	}

	/**
	 * Builds the current user's tables with the full version 4 message schema, so tables created
	 * here need none of the later column additions.
	 */
	private void createMessageTable(SQLiteDatabase db) {
		// 本地聊天消息内容表 table_message_content
		String createSQL = "create table if not exists "
				+ MessageContentTable.TABLE_NAME
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageContentTable.COLUMN_SENDERNAME + " TEXT" + " , "
				+ MessageContentTable.COLUMN_SENDERID + " TEXT" + " , "
				+ MessageContentTable.COLUMN_CONTENT + " TEXT" + " , "
				+ MessageContentTable.COLUMN_TIME + " TEXT" + " , "
				+ MessageContentTable.COLUMN_SENDTYPE + " TEXT" + " , "
				+ MessageContentTable.COLUMN_RECEIVERNAME + " TEXT" + " , "
				+ MessageContentTable.COLUMN_RECEIVERID + " TEXT" + " , "
				+ MessageContentTable.COLUMN_MSGID + " TEXT" + " , "
				+ MessageContentTable.COLUMN_MSGTYPE + " TEXT" + " , "
				+ MessageContentTable.COLUMN_MSGSTATE + " TEXT" + " , "
				+ MessageContentTable.COLUMN_IMGWIDTH + " TEXT" + " ,"
				+ MessageContentTable.COLUMN_IMGHEIGHT + " TEXT" + " ,"
				+ MessageContentTable.COLUMN_MSGLOCALID + " TEXT" + " ,"
				+ MessageContentTable.COLUMN_IMGURLLOCAL + " TEXT" + " "
				+ ")";
		db.execSQL(createSQL);

		// 最近聊天表 table_recent_chat
		String createSQL1 = "create table if not exists "
				+ RecentChatTable.TABLE_NAME
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ RecentChatTable.COLUMN_CHATID + " TEXT" + " , "
				+ RecentChatTable.COLUMN_CHATNAME + " TEXT" + " , "
				+ RecentChatTable.COLUMN_CONTENT + " TEXT" + " , "
				+ RecentChatTable.COLUMN_TIME + " TEXT" + " , "
				+ RecentChatTable.COLUMN_UNREADCOUNT + " TEXT" + " , "
				+ RecentChatTable.COLUMN_USERTYPE + " TEXT" + " , "
				+ RecentChatTable.COLUMN_STANDBY1 + " TEXT" + " , "
				+ RecentChatTable.COLUMN_STANDBY2 + " TEXT" + " , "
				+ RecentChatTable.COLUMN_STANDBY3 + " TEXT" + " "
				+ ")";
		db.execSQL(createSQL1);
	}

	
	private void initUserIdentity() {
		// 获取当前登陆用户的聊天用户名
		String userName = MainActivity.getMyCnkiAccount().getChatUserName();
		try {
			mIdentity = MD5Encoder.encode(userName);
		} catch (Exception e) {
			LogSuperUtil.e("message_chat", "mIdentity=" + mIdentity
					+ ", e=" + e);
		}
		LogSuperUtil.i("message_chat", "userName=" + userName
				+ ",mIdentity=" + mIdentity);
		// A failed encoding leaves mIdentity null, and concatenation then gives names ending in
		// _null.
		MessageContentTable.TABLE_NAME = MessageContentTable.TABLE_NAME_COMMON
				+ "_" + mIdentity;
		RecentChatTable.TABLE_NAME = RecentChatTable.TABLE_NAME_COMMON
				+ "_" + mIdentity;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogSuperUtil.i("message_chat", "我create");
		//创建表，fastnews,meet
		String fastTable = "create table if not exists "+FastNewsTable.TABLE_NAME
				+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ FastNewsTable.COLUMN_NAME + " TEXT" + " , "
				+ FastNewsTable.COLUMN_CODE + " TEXT" + " , "
				+ FastNewsTable.COLUMN_GRADE + " TEXT" + " "
				+ ")";
		
		String meetTable = "create table if not exists "+MeetTable.TABLE_NAME
				+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MeetTable.COLUMN_NAME + " TEXT" + " , "
				+ MeetTable.COLUMN_CODE + " TEXT" + " , "
				+ MeetTable.COLUMN_GRADE + " TEXT" + " "
				+ ")";
		db.execSQL(fastTable);
		db.execSQL(meetTable);
		createMessageTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogSuperUtil.i("message_chat", "oldVersion=" + oldVersion);
		// Only the target version and, for version 4, the old version are checked; an old version
		// not listed below leaves the schema as it was.
		if (newVersion == 2) { // 升到版本2时新建消息相关的表
			createMessageTable(db);
		} else if (newVersion == 3) { // 升到版本3时在原来的表增加新的字段
			addMessageTableColumn(db);
		}else if(newVersion == 4){  //升到版本4
            if(oldVersion == 3){//原来在版本3的表，只添加一个字段
                // ADD COLUMN fails if the column already exists, so it must run once per table.
                // Every user's message table that lacks the column is altered.
                addColumnsToMessageTables(db, MessageContentTable.COLUMN_IMGURLLOCAL);
            }else if(oldVersion == 2){//原来在版本2，创建不存在的表
                // Creation runs first so the current user's tables exist with the full schema; the
                // scan that follows finds them complete and alters only older tables of other
                // users.
                createMessageTable(db);
                addColumnsToMessageTables(db, MessageContentTable.COLUMN_IMGWIDTH,
                        MessageContentTable.COLUMN_IMGHEIGHT, MessageContentTable.COLUMN_MSGLOCALID,
                        MessageContentTable.COLUMN_IMGURLLOCAL);
            }else if(oldVersion == 1){//原来在版本1，创建不存在的表
                // Only the current user's tables are created; no columns are added to other tables
                // here.
                createMessageTable(db);
            }
        }
	}
	
	 /**
     * 给表增加新的字段
     * @param db
     */
    private void addMessageTableColumn(SQLiteDatabase db){
        // Targets just the current user's message table, and each ALTER fails if the column
        // already exists, so this can succeed only once against that table.
        String addColumnSQL = "alter table "+MessageContentTable.TABLE_NAME+" add column "+MessageContentTable.COLUMN_IMGWIDTH+" TEXT";
        String addColumnSQL1 = "alter table "+MessageContentTable.TABLE_NAME+" add column "+MessageContentTable.COLUMN_IMGHEIGHT+" TEXT";
        String addColumnSQL2 = "alter table "+MessageContentTable.TABLE_NAME+" add column "+MessageContentTable.COLUMN_MSGLOCALID+" TEXT";
        db.execSQL(addColumnSQL);
        db.execSQL(addColumnSQL1);
        db.execSQL(addColumnSQL2);
    }
	
	/**
     * @param db
     * @param columnName
     */
    private void addMessageTableColoumn(SQLiteDatabase db,String columnName){
        // Adds one TEXT column to the current user's message table only; SQLite rejects the
        // statement if the column is already there.
        String addColumnSQL = "alter table "+MessageContentTable.TABLE_NAME+" add column "+columnName+" TEXT";
        db.execSQL(addColumnSQL);
    }

    private void addColumnsToMessageTables(SQLiteDatabase db, String... columnNames) {
        List<String> tableNames = new ArrayList<String>();
        // Names are gathered first and the cursor closed before any ALTER runs, so the schema is
        // not changed while sqlite_master is still being read. The prefix with its trailing
        // underscore picks out the per-user message tables and not the recent-chat ones.
        Cursor tables = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        try {
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                if (table != null && table.startsWith(MessageContentTable.TABLE_NAME_COMMON + "_")) {
                    tableNames.add(table);
                }
            }
        } finally {
            tables.close();
        }
        for (String table : tableNames) {
            List<String> existing = new ArrayList<String>();
            Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (info.moveToNext()) {
                    existing.add(info.getString(info.getColumnIndex("name")));
                }
            } finally {
                info.close();
            }
            for (String column : columnNames) {
                // Checking the existing columns first keeps the ALTER from failing on a column the
                // table already has, e.g. a table made by createMessageTable at version 4 gets
                // nothing added.
                if (!existing.contains(column)) {
                    db.execSQL("alter table " + table + " add column " + column + " TEXT");
                }
            }
        }
    }

	/**
	 * Returns the constant schema version, not the version read from the opened database.
	 */
	public int getVersion() {
		return VERSION;
	}

}
