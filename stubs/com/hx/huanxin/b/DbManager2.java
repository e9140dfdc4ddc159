/*
 * Stand-in for the chat kit part under com.hx.huanxin (the Easemob demo's storage and models,
 * which no registry serves):  the SQLite database of contacts and invitations of the current user.
 */
package com.hx.huanxin.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbManager2 {
    private static final DbManager2 INSTANCE = new DbManager2();
    private SQLiteOpenHelper helper;

    public static DbManager2 getInstance() {
        return INSTANCE;
    }

    synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "huanxin.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE uers (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
                    db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized void closeDb() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
