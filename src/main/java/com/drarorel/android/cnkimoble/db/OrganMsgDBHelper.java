/*
 * Uses one SQLite file for every account and keeps a separate message table per account, named
 * from an MD5 hash of the current user name. The constructor first writes that name into the
 * static OrganContentTable.TABLE_NAME and then opens the database, so both onCreate and the
 * explicit create call use it. The DAO reads the static name afterwards, so a helper must be
 * constructed before any DAO statement runs.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MD5Encoder;

public class OrganMsgDBHelper extends SQLiteOpenHelper
{
    private final static int    VERSION       = 1;
    private final static int    VERSION1      = 2;

    private final static String DATABASE_NAME = "extra_cnkidict_orgmsg.db";

    private String              mIdentity;


    public OrganMsgDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, VERSION);
        initUserIdentity();
        // onCreate runs only when the database file is first created, so this call is what creates
        // the table for an account that signs in later. Because the SQL says 'if not exists', it
        // does nothing when that table is already there.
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
        final String sql = "create table if not exists " + OrganContentTable.TABLE_NAME +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                OrganContentTable.COLUMN_NAME + " TEXT , " +
                OrganContentTable.COLUMN_CONTENT + " TEXT , " +
                OrganContentTable.COLUMN_TIME + " TEXT , " +
                OrganContentTable.COLUMN_IMAGEID + " TEXT , " +
                OrganContentTable.COLUMN_TYPE + " TEXT " + ")";
        db.execSQL(sql);
    }


    private void initUserIdentity()
    {
        String mUsername = MyCnkiAccount.getInstance().getUserName();

        try
        {
            // If encoding throws, mIdentity stays null and the table name becomes the prefix
            // followed by '_null'.
            mIdentity = MD5Encoder.encode(mUsername);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LogSuperUtil.i("Tag", "mIdentity" + mIdentity);
        OrganContentTable.TABLE_NAME = OrganContentTable.TABLE_NAME_COMMON + "_" + mIdentity;
        LogSuperUtil.i("Tag", "table=" + OrganContentTable.TABLE_NAME);
    }


    public static class OrganContentTable
    {
        /**
         * Empty until initUserIdentity runs; each helper construction rewrites it, and the DAO
         * reads it afterwards.
         */
        public static String       TABLE_NAME         = "";

        public static final String TABLE_NAME_COMMON  = "table_organmessage_content";
        public static final String COLUMN_NAME        = "name";
        public static final String COLUMN_CONTENT     = "content";
        public static final String COLUMN_TIME        = "time";
        public static final String COLUMN_IMAGEID     = "imageid";
        public static final String COLUMN_TYPE        = "type";
    }


}
