/*
 * Reads and writes query-history rows in the table named by the helper; data methods get the
 * database from the helper and close it when done. Deleting a single entry is soft: its state
 * becomes 0, and every read or duplicate check looks only at rows with state 1, while clearing
 * removes all rows outright. Adding first checks for a live row with the same database, query and
 * standby1, then either refreshes its time or inserts a new row. Reads return beans ordered by
 * time, optionally limited and filtered by database.
 */
package com.drarorel.android.cnkimobile.odata.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ODataQueryTestDao {
    /**
     * Static and copied from the helper's table class in the constructor, so it stays null until a
     * Dao is built and every Dao shares it.
     */
    private static String TABLE_NAME; //表的名称
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_DATABASE = "database";
    private static final String COLUMN_QUERY = "query";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_STATE = "state";
    private static final String COLUMN_STANDBY1 = "standby1";
    private static final String COLUMN_STANDBY2= "standby2";
    private static final String COLUMN_STANDBY3 = "standby3";
    private ODataQueryTestDBHelper mDbHelper;
    private int mDBVersion;

    public ODataQueryTestDao(Context context) {
        mDbHelper = new ODataQueryTestDBHelper(context);
        mDBVersion = mDbHelper.getVersion();
        // Must come after creating the helper, whose constructor is what assigns the table name
        // read here.
        TABLE_NAME = ODataQueryTestDBHelper.ODataQueryHistoryTable.TABLE_NAME;
    }
    //填充数据
    private void fillData(ODataQueryHistoryBean bean, Cursor cursor) {
        // Columns are looked up by name, so the column order of select * does not matter; time is
        // read as a long though inserted as text.
        bean.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        bean.database = cursor.getString(cursor.getColumnIndex(COLUMN_DATABASE));
        bean.database = cursor.getString(cursor.getColumnIndex(COLUMN_DATABASE));
        bean.query = cursor.getString(cursor.getColumnIndex(COLUMN_QUERY));
        bean.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
        bean.state = cursor.getString(cursor.getColumnIndex(COLUMN_STATE));
        bean.standby1 = cursor.getString(cursor.getColumnIndex(COLUMN_STANDBY1));
        bean.standby2 = cursor.getString(cursor.getColumnIndex(COLUMN_STANDBY2));
        bean.standby3 = cursor.getString(cursor.getColumnIndex(COLUMN_STANDBY3));
    }

    /**
     * 增
     * 先查询是否有该记录，如果没有，插入，如果有，更新时间
     */
    public void addHistory(ODataQueryHistoryBean bean) {
        // Worked case: adding the same database, query and standby1 twice finds the first live
        // row, so only its time changes and the second bean's standby2 and standby3 are not
        // stored. A row soft-deleted earlier has state 0, is not matched, and a fresh row is
        // inserted instead.
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ").append(TABLE_NAME)
                .append(" where ")
                .append(COLUMN_DATABASE).append(" =? and ")
                .append(COLUMN_QUERY).append(" =? and ")
                .append(COLUMN_STANDBY1).append(" =? and ")
                .append(COLUMN_STATE).append(" =1");
        SQLiteDatabase sdb = mDbHelper.getWritableDatabase();
        Cursor cursor = sdb.rawQuery(sb.toString(),
                new String[]{bean.database, bean.query, bean.standby1});
        // Only the first matching row is used; its id is read before the cursor is closed.
        if (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            cursor.close();
            updateTime(id,bean.time);
        } else {
            cursor.close();
            //插入
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("insert into ")
                    .append(TABLE_NAME)
                    .append(" (")
                    .append(COLUMN_DATABASE).append(",")
                    .append(COLUMN_QUERY).append(",")
                    .append(COLUMN_TIME).append(",")
                    .append(COLUMN_STATE).append(",")
                    .append(COLUMN_STANDBY1).append(",")
                    .append(COLUMN_STANDBY2).append(",")
                    .append(COLUMN_STANDBY3).append(")")
                    .append(" values (?,?,?,?,?,?,?)");
            // State is inserted as 1 so the new row is visible to reads and duplicate checks; time
            // is bound as its decimal text.
            sdb.execSQL(sqlBuffer.toString(), new String[]{bean.database, bean.query, bean.time + "", "1",
                    bean.standby1, bean.standby2, bean.standby3
            });
            sdb.close();
        }

    }




    /**
     * 删
     * 设置状态为0
     */
    public void delHistory(int id) {
        // Keeps the row but hides it from getHistorys and addHistory, which both filter on state
        // 1; deleleAll is what removes rows.
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append(TABLE_NAME)
                .append(" set ")
                .append(COLUMN_STATE).append(" = 0 where ")
                .append(COLUMN_ID).append(" = ?");
        SQLiteDatabase sdb = mDbHelper.getWritableDatabase();
        sdb.execSQL(sb.toString(),
                new String[]{id + ""});
        sdb.close();
    }
    /**
     * 全部清空
     */
    public void deleleAll(){
        StringBuffer sb = new StringBuffer();
        // Removes every row, live or soft-deleted, since there is no where clause.
        sb.append("delete from ").append(TABLE_NAME);
        SQLiteDatabase sdb = mDbHelper.getWritableDatabase();
        sdb.execSQL(sb.toString());
        sdb.close();
    }

    public int getDBVersion(){
        return mDBVersion;
    }

    /**
     * 获取历史记录（按时间排序，降序/升序）
     *
     * @param database 哪个库的历史记录
     * @param count    条数（0的话为全部的，否则为limit的数量,0或-1都认为是全部）
     * @param isDesc   是否降序查询（true降序，false升序）
     */
    public List<ODataQueryHistoryBean> getHistorys(String database, int count, boolean isDesc) {
        List<ODataQueryHistoryBean> hisList = new ArrayList<>();
        StringBuffer sqlBuffer = new StringBuffer();
        // Example: database X, count 20 and isDesc true give rows of X with state 1, newest time
        // first, at most 20; a count of 0 or below adds no limit.
        sqlBuffer.append("select * from ").append(TABLE_NAME).append(" where ")
                .append(COLUMN_DATABASE).append(" = ?")
                .append(" and ")
                .append(COLUMN_STATE).append(" =1 ");
        String sortStr ="";
        if (isDesc) {
            sortStr = " order by "+COLUMN_TIME + " desc";
        } else {
            sortStr = " order by "+COLUMN_TIME + " asc";
        }
        sqlBuffer.append(sortStr);
        if (count > 0) {
            sqlBuffer.append(" limit ").append(count);
        }
        SQLiteDatabase sdb = mDbHelper.getReadableDatabase();
        // The database name is bound as a parameter; only the table name, sort order and limit are
        // built into the text.
        Cursor cursor = sdb.rawQuery(sqlBuffer.toString(), new String[]{database});
        while (cursor.moveToNext()) {
            ODataQueryHistoryBean bean = new ODataQueryHistoryBean();
            fillData(bean, cursor);
            hisList.add(bean);
        }
        cursor.close();
        sdb.close();
        return hisList;
    }

    /**
     * 更新
     * @param id 数据的ID
     */
    public void updateTime(int id, long time) {
        StringBuffer sb = new StringBuffer();
        // Sets time on the row with this id whatever its state, so it can also change a
        // soft-deleted row.
        sb.append("update ").append(TABLE_NAME)
                .append(" set ")
                .append(COLUMN_TIME).append(" = ? where ")
                .append(COLUMN_ID).append(" = ?");
        SQLiteDatabase sdb = mDbHelper.getWritableDatabase();
        sdb.execSQL(sb.toString(),
                new String[]{time + "",id + ""});
        sdb.close();
    }

    /**
     * 获取所有历史记录（按时间排序，降序/升序）
     * @param count 条数（0的话为全部的，否则为limit的数量,0或-1都认为是全部）
     * @param isDesc 是否降序查询（true降序，false升序）
     *
     */
    public List<ODataQueryHistoryBean> getHistorys(int count, boolean isDesc) {
        List<ODataQueryHistoryBean> hisList = new ArrayList<>();
        StringBuffer sqlBuffer = new StringBuffer();
        // Same as the overload above but across all databases, so the query has no bind arguments.
        sqlBuffer.append("select * from ").append(TABLE_NAME).append(" where ")
                .append(COLUMN_STATE).append(" =1 ");
        String sortStr ="";
        if (isDesc) {
            sortStr = " order by "+COLUMN_TIME + " desc";
        } else {
            sortStr = " order by "+COLUMN_TIME + " asc";
        }
        sqlBuffer.append(sortStr);
        if (count > 0) {
            sqlBuffer.append(" limit ").append(count);
        }
        SQLiteDatabase sdb = mDbHelper.getReadableDatabase();
        Cursor cursor = sdb.rawQuery(sqlBuffer.toString(), null);
        while (cursor.moveToNext()) {
            ODataQueryHistoryBean bean = new ODataQueryHistoryBean();
            fillData(bean, cursor);
            hisList.add(bean);
        }
        cursor.close();
        sdb.close();
        return hisList;
    }
}
