/*
 * Keeps scholar message records (expcode, real name, time) in the per-account table that
 * ScholarMsgDBHelper names and creates. Construction builds the helper, which sets the static
 * table name for the current account, and then copies that name into a static field used by every
 * statement. Each public method opens the database, runs its statement or batch, and closes it.
 * Reads turn rows into beans through fillData.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.drarorel.android.cnkimoble.bean.ScholarMsgBean;

import java.util.ArrayList;
import java.util.List;

public class ScholarMsgDBDao
{

    /**
     * Static, so the DAO constructed last decides which table every instance works on.
     */
    private static String                TABLE_NAME;

    @SuppressWarnings("unused")
    private int                          mDBVersion;

    private ScholarMsgDBHelper           mScholarMsgDBHelper;

    private static final String          COLUMN_EXPCODE     = "expcode";
    private static final String          COLUMN_REALNAME    = "realname";
    private static final String          COLUMN_TIME        = "time";


    public ScholarMsgDBDao(Context context)
    {
        // Order matters: the helper's constructor is what assigns ScholarContentTable.TABLE_NAME.
        mScholarMsgDBHelper = new ScholarMsgDBHelper(context);
        TABLE_NAME = ScholarMsgDBHelper.ScholarContentTable.TABLE_NAME;
    }


    private void fillData(ScholarMsgBean bean, Cursor cursor)
    {
        // Columns are found by name, so the id column returned by select * is skipped.
        bean.expcode = cursor.getString(cursor.getColumnIndex(COLUMN_EXPCODE));
        bean.realname = cursor.getString(cursor.getColumnIndex(COLUMN_REALNAME));
        bean.time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
    }


    public int getDBVersion()
    {
        return mDBVersion;
    }


    public void addScholarContentBean(ScholarMsgBean bean)
    {
        // Returns nothing; a failure shows up as an exception thrown by execSQL.
        String sql = "insert into " + TABLE_NAME + " (expcode,realname,time) values (?,?,?)";
        SQLiteDatabase db = mScholarMsgDBHelper.getWritableDatabase();
        db.execSQL(sql, new String[] { bean.expcode, bean.realname, bean.time });
        db.close();
    }


    public void deleteAllLocal()
    {
        String sql = "DELETE FROM " + TABLE_NAME;
        SQLiteDatabase db = mScholarMsgDBHelper.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }


    public void deleteLocalWithTime(String time)
    {
        // Matches time by exact text equality.
        String sql = "delete from " + TABLE_NAME + " where time =?";
        SQLiteDatabase db = mScholarMsgDBHelper.getWritableDatabase();
        db.execSQL(sql, new String[] { time });
        db.close();
    }


    /**
     * Batch insert in one transaction. It returns false for a null or empty list, for a negative
     * row id, or for any exception. In each of these false cases endTransaction runs without
     * setTransactionSuccessful, so no row of the batch is kept. For example, in a list of three
     * where the second bean has a null realname, bindString throws on that row and the first row
     * is rolled back too.
     */
    public boolean insertBySql(List<ScholarMsgBean> objects)
    {
        if (mScholarMsgDBHelper == null
                || objects == null || objects.size() <= 0)
        {
            return false;
        }
        SQLiteDatabase mDB = null;
        SQLiteStatement insertStmt = null;
        try
        {
            mDB = mScholarMsgDBHelper.getWritableDatabase();
            String sql = "insert into " + TABLE_NAME + " (expcode,realname,time) values (?,?,?)";
            insertStmt = mDB.compileStatement(sql);
            mDB.beginTransaction();
            for (ScholarMsgBean bean : objects)
            {
                insertStmt.bindString(1, bean.expcode);
                insertStmt.bindString(2, bean.realname);
                insertStmt.bindString(3, bean.time);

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
            // The statement is released before the transaction is ended and the database is
            // closed.
            if (null != insertStmt)
            {
                insertStmt.close();
            }
            if (null != mDB)
            {
                try
                {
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


    public ArrayList<ScholarMsgBean> queryAll()
    {
        ArrayList<ScholarMsgBean> mList = new ArrayList<ScholarMsgBean>();

        // Sorted by descending string order of time, since the column is TEXT.
        String sql = "select * from " + TABLE_NAME + " order by time desc";
        SQLiteDatabase db = mScholarMsgDBHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            ScholarMsgBean bean = new ScholarMsgBean();
            fillData(bean, cursor);
            mList.add(bean);
        }
        cursor.close();
        db.close();
        return mList;
    }

}
