/*
 * Keeps one row per chat partner in DBHelper's recent-chat table, keyed by the partner's id in
 * COLUMN_CHATID. Each row holds the latest message's text, its time and the user type. Every
 * method opens its own database handle and closes it before returning, so the methods can be
 * called in any order. Times and user types are written as text and parsed back in queryAll, which
 * sorts the rows newest first.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarorel.android.cnkimoble.bean.RecentContactBean;
import com.drarorel.android.cnkimoble.db.DBHelper;
import com.drarorel.android.cnkimoble.db.DBHelper.RecentChatTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The recent chats table of DBHelper: one row per chat partner with the latest message's text and
 * time.
 */
public class RecentChatDBDao {
    private DBHelper mDbHelper;

    public RecentChatDBDao(Context context) {
        mDbHelper = new DBHelper(context);
    }

    /**
     * Inserts with no check for an existing row of the same partner; addOrUpdateChatContent is the
     * call that checks first.
     */
    public void addRecentChatBean(RecentContactBean bean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insert(RecentChatTable.TABLE_NAME, null, values(bean));
        db.close();
    }

    /**
     * Changes only the text and time of the partner's row. When chatId has no row, nothing is
     * written.
     */
    public void updateChatContent(String chatId, String content, long time) {
        ContentValues values = new ContentValues();
        values.put(RecentChatTable.COLUMN_CONTENT, content);
        values.put(RecentChatTable.COLUMN_TIME, String.valueOf(time));
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.update(RecentChatTable.TABLE_NAME, values, RecentChatTable.COLUMN_CHATID + " = ?", new String[]{chatId});
        db.close();
    }

    /**
     * Updates the chat's row, or adds one when the partner has none yet.
     */
    public void addOrUpdateChatContent(RecentContactBean bean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select " + RecentChatTable.COLUMN_CHATID + " from " + RecentChatTable.TABLE_NAME
                + " where " + RecentChatTable.COLUMN_CHATID + " = ?", new String[]{bean.userId});
        // Any row with this id means the partner already has an entry.
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (exists) {
            // Rewrites every column from the bean, including the name and the user type.
            db.update(RecentChatTable.TABLE_NAME, values(bean), RecentChatTable.COLUMN_CHATID + " = ?",
                    new String[]{bean.userId});
        } else {
            db.insert(RecentChatTable.TABLE_NAME, null, values(bean));
        }
        db.close();
    }

    /**
     * All recent chats, the latest message first.
     */
    public ArrayList<RecentContactBean> queryAll() {
        ArrayList<RecentContactBean> list = new ArrayList<RecentContactBean>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + RecentChatTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            RecentContactBean bean = new RecentContactBean();
            bean.userId = cursor.getString(cursor.getColumnIndex(RecentChatTable.COLUMN_CHATID));
            bean.userName = cursor.getString(cursor.getColumnIndex(RecentChatTable.COLUMN_CHATNAME));
            bean.content = cursor.getString(cursor.getColumnIndex(RecentChatTable.COLUMN_CONTENT));
            // Times are stored as text. A value that does not parse becomes 0 and so sorts after
            // every real time.
            bean.timeStamp = parseLong(cursor.getString(cursor.getColumnIndex(RecentChatTable.COLUMN_TIME)));
            // The user type is also stored as text; it is parsed as a long and narrowed to int.
            bean.userType = (int) parseLong(cursor.getString(cursor.getColumnIndex(RecentChatTable.COLUMN_USERTYPE)));
            list.add(bean);
        }
        cursor.close();
        db.close();
        Collections.sort(list, new Comparator<RecentContactBean>() {
            @Override
            public int compare(RecentContactBean a, RecentContactBean b) {
                // Comparing b before a gives descending order: a row at time 200 comes before one
                // at time 100.
                return Long.compare(b.timeStamp, a.timeStamp);
            }
        });
        return list;
    }

    /**
     * Any parse failure, null included, yields 0 instead of an exception.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The single column mapping shared by the insert and update paths. Because of it, every write
     * stores the same text forms that queryAll parses back.
     */
    private ContentValues values(RecentContactBean bean) {
        ContentValues values = new ContentValues();
        values.put(RecentChatTable.COLUMN_CHATID, bean.userId);
        values.put(RecentChatTable.COLUMN_CHATNAME, bean.userName);
        values.put(RecentChatTable.COLUMN_CONTENT, bean.content);
        values.put(RecentChatTable.COLUMN_TIME, String.valueOf(bean.timeStamp));
        values.put(RecentChatTable.COLUMN_USERTYPE, String.valueOf(bean.userType));
        return values;
    }
}
