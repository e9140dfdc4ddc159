/*
 * Stores and queries the followed-scholar update records of the logged-in user in a per-user
 * SQLite table. The constructor builds an AttentMsgDBHelper, which sets the shared static table
 * name from the current account and creates the table, then copies that name into this class's
 * static TABLE_NAME, which every query concatenates. Each write opens the helper's database and
 * closes it again afterwards. The batch method combines the two lookup methods with the insert
 * method to decide which incoming beans are stored, and queryAll maps every row back to an
 * AttentBean, newest time first.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarorel.android.cnkimoble.bean.AttentBean;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;

/**
 * @Description  修改学者动态本地库表的CRUD类
 */
public class AttentMsgDBDao {
    private AttentMsgDBHelper mAttentDBHelper;
    private int mDBVersion;
    /**
     * 数据表名
     */
    private static String TABLE_NAME;
    
    /**
     * 字段
     */
    private static final String COLUMN_MID = "mid";
    private static final String COLUMN_SORTCODE = "sortcode";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PATHNAME = "pathname";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_UPDATECOUNT = "updatecount";
    
    public AttentMsgDBDao(Context context){
    	mAttentDBHelper = new AttentMsgDBHelper(context);
    	// Read only after the helper is constructed, because the helper's initUserIdentity is what
    	// fills AttentContentTable.TABLE_NAME; being static, the value is replaced by every new
    	// Dao, so all instances target the table of the most recently constructed one.
    	TABLE_NAME = AttentMsgDBHelper.AttentContentTable.TABLE_NAME;
    	LogSuperUtil.i("Tag", "table="+TABLE_NAME);
     }
    
    /**
     * Copies one cursor row into the bean, so the cursor must already be positioned on a row;
     * updatecount is stored as TEXT but read with getInt, which relies on SQLite converting the
     * numeric text.
     */
    private void fillData(AttentBean attentBean,Cursor cursor){
    	attentBean.id = (cursor.getString(cursor.getColumnIndex(COLUMN_MID)));
        attentBean.sortcode = (cursor.getString(cursor.getColumnIndex(COLUMN_SORTCODE)));
        attentBean.name = (cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        attentBean.pathname = (cursor.getString(cursor.getColumnIndex(COLUMN_PATHNAME)));
        attentBean.time = (cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
        attentBean.updatecount = (cursor.getInt(cursor.getColumnIndex(COLUMN_UPDATECOUNT)));
    }
    
    /**
     * 插入收藏学者数据的方法，时间取当前系统时间
     * @param tranHistoryContentBean
     */
    public void addOrganContentBean(AttentBean tranHistoryContentBean){
    	// The stored time is the insert time formatted by DateUtil, not the bean's own time field,
    	// so a later lookup by the bean's time matches this row only if the two strings happen to
    	// be equal.
    	long time = DateUtil.getCurrentTimeBySystem();
    	String strTime = DateUtil.getAsFormat2(time);
    	String insertSQL = "insert into " + TABLE_NAME + " (mid,sortcode,name,pathname,time,updatecount) values (?,?,?,?,?,?)";
    	SQLiteDatabase db = mAttentDBHelper.getWritableDatabase();
    	// updatecount is bound as its decimal string, e.g. 3 becomes "3", matching the TEXT
    	// column.
    	db.execSQL(insertSQL,
    			new String[]{ tranHistoryContentBean.id,
    			tranHistoryContentBean.sortcode,
    			tranHistoryContentBean.name,
    			tranHistoryContentBean.pathname,
    			strTime,
    			(tranHistoryContentBean.updatecount+"")});
        db.close();
    }
    
    /**
     * 判断本地是否已经存在该学者数据
     * @param sortcode
     * @return
     */
    public boolean hasSortcode(String sortcode){
        Cursor cursor = null;
        try {
            // 1.查询sql
            String sql = "select * from " + TABLE_NAME + " where sortcode =?";
            SQLiteDatabase db = mAttentDBHelper.getReadableDatabase();
            // 2.查询
            cursor = db.rawQuery(sql, new String[]{ sortcode });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // moveToNext returns true when at least one row matched, so any number of duplicate rows
        // for the sortcode still gives true.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }
    
    /**
     * 判断updatecount值是否相同
     * @param sortcode
     * @param updatecount
     * @param time
     * @return
     */
    public boolean sameUpdatecount(String sortcode,String updatecount, String time){
        Cursor cursor = null;
        try {
            // 1.查询sql
            String sql = "select * from " + TABLE_NAME + " where sortcode = ? and updatecount =? and time =?";
            SQLiteDatabase db = mAttentDBHelper.getReadableDatabase();
            // 2.查询
            cursor = db.rawQuery(sql, new String[]{ sortcode, updatecount, time });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when one row has the same sortcode, the same updatecount text and the same
        // time string; a difference in any one of the three gives false.
        boolean same = cursor.moveToNext();
        cursor.close();
        return same;
    }
    
    /**
     * 删除所有本地的
     */
    public void deleteAllLocal(){
    	String sqlDeleteAll = "DELETE FROM " + TABLE_NAME;
    	SQLiteDatabase db = mAttentDBHelper.getWritableDatabase();
        db.execSQL(sqlDeleteAll);
        db.close();
    }
    
    /**
     * 删除一个本地的，通过收藏时间
     */
    public void deleteLocalWithTime(String time){
    	String sqlDeleteAll = "delete from " + TABLE_NAME + " where time =?";
    	SQLiteDatabase db = mAttentDBHelper.getWritableDatabase();
        db.execSQL(sqlDeleteAll, new String[]{ time });
        db.close();
    }
    
    public int getDBVersion(){
        return mDBVersion;
    }
    
    /**
     * 更新某个学者
     * @param count
     * @param mid
     * @param sortcode
     * @param name
     * @param pathname
     * @param time
     */
    public void updateLocal(int count, String mid, String sortcode, String name, String pathname, String time){
    	// Changes only updatecount, and only on rows where all five other columns equal the given
    	// values; if none match, no row changes.
    	String updateSQL = "update " + TABLE_NAME + " set updatecount = ? where mid = ? and sortcode =? and name =? and pathname =? and time =?";
    	SQLiteDatabase db = mAttentDBHelper.getWritableDatabase();
        db.execSQL(updateSQL, new String[]{ (count+""), mid, sortcode, name, pathname, time });
        db.close();
    }
    
    /**
     * 批量插入获取的学者的本地数据库
     * @param tranHistoryContentSet
     * @return
     */
    public int updateTransHistoryContentBean(ArrayList<AttentBean> tranHistoryContentSet){
    	int updateSchall=0;
    	String sortcode;
    	String name;
    	String pathname;
    	String time;
    	int count;
    	String mid;
        // A bean is inserted when its count is above zero and either no row has its sortcode yet
        // or no row has the same sortcode, count and time together; rows are never updated here,
        // so a changed count adds a new row. Example: with stored row (s1, 2, t1), incoming (s1,
        // 3, t1) inserts a second s1 row, (s1, 2, t1) is skipped, and (s2, 0, t2) is skipped
        // because its count is 0.
        for(int i=0; i<tranHistoryContentSet.size(); i++){
        	mid = tranHistoryContentSet.get(i).id;
        	sortcode = tranHistoryContentSet.get(i).sortcode;
        	name = tranHistoryContentSet.get(i).name;
        	pathname = tranHistoryContentSet.get(i).pathname;
        	time = tranHistoryContentSet.get(i).time;
        	count = tranHistoryContentSet.get(i).updatecount;
        	if(hasSortcode(sortcode)){
        		if(!sameUpdatecount(sortcode, count+"", time)){
        			if(count>0){
        				addOrganContentBean(tranHistoryContentSet.get(i));
        				updateSchall++;
        			}
        		}
            }else{
            	if(count>0){
            		LogSuperUtil.i("Tag", "2222222"+"sortcode="+sortcode+"count="+count+"time="+time);
    		    	addOrganContentBean(tranHistoryContentSet.get(i));
    		    	updateSchall++;
            	}
            }
        }
        // The number of beans inserted, 0 for an empty list.
        return updateSchall;
    }
    
    /**
     * 查询所有记录
     * @return
     */
    public ArrayList<AttentBean> queryAll(){
    	ArrayList<AttentBean> records = new ArrayList<AttentBean>();
        // time is a TEXT column, so descending order compares the formatted strings.
        String sql = "select * from " + TABLE_NAME + " order by time desc";
        SQLiteDatabase db = mAttentDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        while(cursor.moveToNext()){
        	AttentBean tranHistoryBean = new AttentBean();
            fillData(tranHistoryBean, cursor);
            records.add(tranHistoryBean);
        }
        cursor.close();
        db.close();
        return records;
    }
    
}
