/*
 * Keeps scholar messages in one SQLite file with one table per account, named
 * table_schlormessage_content plus an underscore and an MD5 hash of the current user name. The
 * constructor sets that name in the static ScholarContentTable.TABLE_NAME before it opens the
 * database, so onCreate and the explicit create call both build the table for the current account.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.util.MD5Encoder;

public class ScholarMsgDBHelper extends SQLiteOpenHelper
{
    private final static int    VERSION       = 1;
    private final static int    VERSION1      = 2;

    private final static String DATABASE_NAME = "extra_cnkidict_schmsg.db";

    private String              mIdentity;


    public ScholarMsgDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, VERSION);
        initUserIdentity();
        // Needed because onCreate runs only once per database file. This call gives a different
        // account its own table later, and 'if not exists' skips a table that is already there.
        createMessageTable(getWritableDatabase());
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createMessageTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }


    // 创建表
    private void createMessageTable(SQLiteDatabase db)
    {
        final String sql = "create table if not exists " + ScholarContentTable.TABLE_NAME +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ScholarContentTable.COLUMN_EXPCODE + " TEXT , " +
                ScholarContentTable.COLUMN_REALNAME + " TEXT , " +
                ScholarContentTable.COLUMN_TIME + " TEXT " + ")";
        db.execSQL(sql);
    }


    private void initUserIdentity()
    {
        String mUsername = MyCnkiAccount.getInstance().getUserName();

        try
        {
            // A failed hash leaves mIdentity null, so the name becomes the prefix followed by
            // '_null'.
            mIdentity = MD5Encoder.encode(mUsername);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ScholarContentTable.TABLE_NAME = ScholarContentTable.TABLE_NAME_COMMON + "_" + mIdentity;
    }

    public static class ScholarContentTable
    {
        /**
         * Written by each helper construction and then read by the DAO; empty before the first
         * helper is built.
         */
        public static String       TABLE_NAME         = "";

        public static final String TABLE_NAME_COMMON  = "table_schlormessage_content";
        public static final String COLUMN_EXPCODE     = "expcode";
        public static final String COLUMN_REALNAME    = "realname";
        public static final String COLUMN_TIME        = "time";
    }

}
