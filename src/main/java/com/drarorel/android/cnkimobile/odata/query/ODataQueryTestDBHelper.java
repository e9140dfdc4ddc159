/*
 * Opens a version-1 SQLite database file and makes sure the query-history table exists in it. The
 * table name lives in a static field of the nested table class; the constructor fills it from a
 * common prefix, an underscore and the identity field before opening the database, and the
 * data-access class reads it afterwards. The table is created both by onCreate on first open and
 * again by the constructor, the statement skipping it when it already exists.
 */
package com.drarorel.android.cnkimobile.odata.query;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class ODataQueryTestDBHelper  extends SQLiteOpenHelper {
    private static final int VERSION=1;
    private static final String DATABASE_NAME="odata_test.db"; //数据库的名称
    private String mIdentity;
    public ODataQueryTestDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        // Must run before getWritableDatabase, because opening a new file calls onCreate, which
        // builds its statement from the table name set here.
        initUserIdentity();
        // Runs even when the file already exists, so a table under the current name is created if
        // missing; onCreate alone would only cover a new file.
        createTable(getWritableDatabase());
    }



    private void createTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append(ODataQueryHistoryTable.TABLE_NAME)
                .append("(")
                .append(ODataQueryHistoryTable.COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(ODataQueryHistoryTable.COLUMN_DATABASE).append(" TEXT , ")
                .append(ODataQueryHistoryTable.COLUMN_QUERY).append(" TEXT , ")
                .append(ODataQueryHistoryTable.COLUMN_TIME).append(" TEXT , ")
                .append(ODataQueryHistoryTable.COLUMN_STATE).append(" TEXT , ")
                .append(ODataQueryHistoryTable.COLUMN_STANDBY1).append(" TEXT , ")
                .append(ODataQueryHistoryTable.COLUMN_STANDBY2).append(" TEXT , ")
                .append(ODataQueryHistoryTable.COLUMN_STANDBY3).append(" TEXT ")
                .append(")");
        db.execSQL(sb.toString());
    }

    private void initUserIdentity() {
        mIdentity = "";
        ODataQueryHistoryTable.TABLE_NAME = ODataQueryHistoryTable.TABLE_NAME_COMMON +"_"+mIdentity;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogSuperUtil.i("message_chat","我create");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no schema change is made for any version step.
        LogSuperUtil.i("message_chat","oldVersion="+oldVersion);
    }

    public int getVersion(){
        return VERSION;
    }

    public static class ODataQueryHistoryTable{

        public static String TABLE_NAME=""; //表的名称
        public static final String TABLE_NAME_COMMON = "table_odata_query_history"; //表的名称
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DATABASE = "database";
        public static final String COLUMN_QUERY = "query";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_STANDBY1 = "standby1";
        public static final String COLUMN_STANDBY2 = "standby2";
        public static final String COLUMN_STANDBY3 = "standby3";
    }
}
