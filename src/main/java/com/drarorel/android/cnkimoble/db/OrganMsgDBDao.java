/*
 * Stores and reads message records (name, content, time, image id, type) in the per-account SQLite
 * table that OrganMsgDBHelper creates. The constructor builds the helper first, because the helper
 * fixes the table name for the current account, and then copies that name into a static field that
 * every statement here uses. Each public method gets the database from the helper, runs one
 * statement or one batch, and closes the database before returning. Reads pass each cursor row
 * through fillData to fill a bean.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.drarorel.android.cnkimoble.bean.OrganMsgBean;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

public class OrganMsgDBDao
{

    /**
     * Static, so it is shared by all instances, and each new DAO overwrites it with the name the
     * helper set for the account current at that moment.
     */
    private static String                TABLE_NAME;

    @SuppressWarnings("unused")
    private int                          mDBVersion;

    private OrganMsgDBHelper             mOrganDBHelper;

    private static final String          COLUMN_NAME        = "name";
    private static final String          COLUMN_CONTENT     = "content";
    private static final String          COLUMN_TIME        = "time";
    private static final String          COLUMN_IMAGEID     = "imageid";
    private static final String          COLUMN_TYPE        = "type";


    public OrganMsgDBDao(Context context)
    {
        // The helper must be built before the name is read, because its constructor is what
        // assigns OrganContentTable.TABLE_NAME.
        mOrganDBHelper = new OrganMsgDBHelper(context);
        TABLE_NAME = OrganMsgDBHelper.OrganContentTable.TABLE_NAME;
        LogSuperUtil.i("Tag", "table=" + TABLE_NAME);
    }


    /**
     * Finds each column by name, so the id column returned by select * is ignored and column order
     * does not matter; every field is read as a string.
     */
    private void fillData(OrganMsgBean bean, Cursor cursor)
    {
        bean.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        bean.content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
        bean.time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
        bean.imageid = cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEID));
        bean.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
    }


    public int getDBVersion()
    {
        return mDBVersion;
    }


    public void addOrganContentBean(OrganMsgBean bean)
    {
        // Values are bound as parameters, but the table name is concatenated because SQL
        // placeholders cannot stand for identifiers.
        String sql = "insert into " + TABLE_NAME + " (name,content,time,imageid,type) values (?,?,?,?,?)";
        SQLiteDatabase db = mOrganDBHelper.getWritableDatabase();
        db.execSQL(sql, new String[] { bean.name, bean.content, bean.time, bean.imageid, bean.type });
        db.close();
    }


    public void deleteAllLocal()
    {
        // Removes every row from this account's table and keeps the table itself.
        String sql = "DELETE FROM " + TABLE_NAME;
        SQLiteDatabase db = mOrganDBHelper.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }


    public void deleteLocalWithTime(String time)
    {
        // Deletes the rows whose time text equals the argument exactly; if nothing matches,
        // nothing is deleted.
        String sql = "delete from " + TABLE_NAME + " where time =?";
        SQLiteDatabase db = mOrganDBHelper.getWritableDatabase();
        db.execSQL(sql, new String[] { time });
        db.close();
    }


    /**
     * Inserts the whole list in one transaction, reusing one compiled statement for every row. A
     * null or empty list returns false without opening the database. If any insert gives a
     * negative row id, or any bind or insert throws (bindString throws on a null field), the
     * method leaves before setTransactionSuccessful. endTransaction in finally then rolls back
     * every row of the batch. For example, if the third of five beans fails, the first two are
     * discarded as well.
     */
    public boolean insertBySql(List<OrganMsgBean> objects)
    {
        if (mOrganDBHelper == null
                || objects == null || objects.size() <= 0)
        {
            return false;
        }
        SQLiteDatabase mDB = null;
        SQLiteStatement insertStmt = null;
        try
        {
            mDB = mOrganDBHelper.getWritableDatabase();
            String sql = "insert into " + TABLE_NAME + " (name,content,time,imageid,type) values (?,?,?,?,?)";
            insertStmt = mDB.compileStatement(sql);
            mDB.beginTransaction();
            for (OrganMsgBean bean : objects)
            {
                insertStmt.bindString(1, bean.name);
                insertStmt.bindString(2, bean.content);
                insertStmt.bindString(3, bean.time);
                insertStmt.bindString(4, bean.imageid);
                insertStmt.bindString(5, bean.type);

                long result = insertStmt.executeInsert();
                if (result < 0)
                {
                    return false;
                }
            }
            mDB.setTransactionSuccessful();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit path: the statement is closed, the transaction is ended, which
            // commits it only if it was marked successful, and then the database is closed.
            if (null != mDB)
            {
                try
                {
                    if (null != insertStmt)
                    {
                        insertStmt.close();
                    }
                    mDB.endTransaction();
                    mDB.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    public ArrayList<OrganMsgBean> queryAll()
    {
        ArrayList<OrganMsgBean> mList = new ArrayList<OrganMsgBean>();

        // time is a TEXT column, so rows are sorted by descending string comparison, not by parsed
        // date.
        String sql = "select * from " + TABLE_NAME + " order by time desc";
        SQLiteDatabase db = mOrganDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, null);
        // An empty table gives an empty list, not null.
        while (cursor.moveToNext())
        {
            OrganMsgBean bean = new OrganMsgBean();
            fillData(bean, cursor);
            mList.add(bean);
        }
        cursor.close();
        db.close();
        return mList;
    }

}
