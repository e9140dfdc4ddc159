package com.drarorel.android.cnkimoble.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarorel.android.cnkimoble.bean.RecentContactBean;
import com.drarorel.android.cnkimoble.db.DBHelper;
import com.drarorel.android.cnkimoble.db.DBHelper.RecentChatTable;

/**
 * The recent chats table of DBHelper: one row per chat partner with the latest message's text and
 * time.
 */
public class RecentChatDBDao {
    private DBHelper mDbHelper;

    public RecentChatDBDao(Context context) {
        mDbHelper = new DBHelper(context);
    }

    public void addRecentChatBean(RecentContactBean bean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insert(RecentChatTable.TABLE_NAME, null, values(bean));
        db.close();
    }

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
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (exists) {
            db.update(RecentChatTable.TABLE_NAME, values(bean), RecentChatTable.COLUMN_CHATID + " = ?",
                    new String[]{bean.userId});
        } else {
            db.insert(RecentChatTable.TABLE_NAME, null, values(bean));
        }
        db.close();
    }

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
