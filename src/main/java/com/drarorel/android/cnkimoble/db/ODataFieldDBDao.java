/*
 * Writes, scores and reads OData field rows in the per-user table named by ODataDBHelper. Rows are
 * inserted one field at a time with a field_state of 1 or -1 derived from the value;
 * calculateFieldValid then uses getRecordCount and per-field sums of that state to write all_valid
 * and field_valid_count onto every row of each field number, and getRecordByNumber can filter on
 * that result. Each method opens the helper's database, and most close it when done.
 */
package com.drarorel.android.cnkimoble.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.bean.ODataFieldBean;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description OData字段本地库表的CRUD类
 */
public class ODataFieldDBDao {
    private ODataDBHelper mDbHelper;
    private int mDBVersion;
    /**
     * 数据表名
     */
    private static String TABLE_NAME;
    
    /**
     * 字段
     */
    private static final String COLUMN_FIELD_NUMBER = "field_number";
    private static final String COLUMN_FIELD_NAME = "field_name";
    private static final String COLUMN_FIELD_DESC = "field_desc";
    private static final String COLUMN_FIELD_VALUE = "field_value";
    private static final String COLUMN_FIELD_STATE = "field_state";
    private static final String COLUMN_RECORD_NUMBER = "record_number";
    private static final String COLUMN_ALL_VALID = "all_valid";
    private static final String COLUMN_FIELD_VALID_COUNT = "field_valid_count";
    
    public ODataFieldDBDao(Context context,int tableCount){
    	mDbHelper = new ODataDBHelper(context,tableCount);
    	mDBVersion = mDbHelper.getVersion();
    	// Read after the helper is built, since its initUserIdentity sets the quoted name; the
    	// static field is overwritten by each new Dao.
    	TABLE_NAME = ODataDBHelper.ODataFieldTable.TABLE_NAME;
     }
    
    private void fillData(ODataFieldBean oDataFieldBean,Cursor cursor){
        oDataFieldBean.fieldValue = (cursor.getString(cursor.getColumnIndex(COLUMN_FIELD_VALUE)));
        oDataFieldBean.fieldDesc = (cursor.getString(cursor.getColumnIndex(COLUMN_FIELD_DESC)));
        oDataFieldBean.recordNumber = (cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_NUMBER)));
        oDataFieldBean.fieldNumber = (cursor.getString(cursor.getColumnIndex(COLUMN_FIELD_NUMBER)));
        oDataFieldBean.fieldName = (cursor.getString(cursor.getColumnIndex(COLUMN_FIELD_NAME)));
        oDataFieldBean.fieldState = (cursor.getString(cursor.getColumnIndex(COLUMN_FIELD_STATE)));
        oDataFieldBean.commonValidState = (cursor.getString(cursor.getColumnIndex(COLUMN_ALL_VALID)));
        oDataFieldBean.fieldValidCount = (cursor.getString(cursor.getColumnIndex(COLUMN_FIELD_VALID_COUNT)));
    }
    
    public void addODataFieldBean(ODataFieldBean oDataFieldBean){
    	String insertSQL = "insert into " + TABLE_NAME + " (field_number,field_name,field_desc,field_value,field_state,record_number,all_valid,field_valid_count) values (?,?,?,?,?,?,?,?)";
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
    	// field_state is recomputed from fieldValue rather than taken from the bean, so it is
    	// always "1" or "-1"; all_valid and field_valid_count are stored as the bean carries them
    	// until calculateFieldValid overwrites them.
    	db.execSQL(insertSQL, new String[]{(oDataFieldBean.fieldNumber), (oDataFieldBean.fieldName), (oDataFieldBean.fieldDesc), 
    			(oDataFieldBean.fieldValue),(getFieldValueState(oDataFieldBean.fieldValue)+""),
    			(oDataFieldBean.recordNumber),(oDataFieldBean.commonValidState), (oDataFieldBean.fieldValidCount)
    			});
        db.close();	
    }
    
    public void calculateFieldValid(){
    	// Record numbers are taken to run from 0 up to the maximum, so the count is the maximum
    	// plus one.
    	int recordCount = getRecordCount();
    	//按照字段号分组
    	String querySQL = "select field_number,sum(field_state) from " + TABLE_NAME + " group by field_number order by field_number";
    	SQLiteDatabase db = mDbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery(querySQL, null);
    	String updateFieldValidAllVSQL = "update " + TABLE_NAME + " set all_valid = ? ,field_valid_count = ? where field_number = ?";
    	String queryFieldValidCountSQL = "select count(*) from " + TABLE_NAME + " where field_number = ? and field_state = ?";
    	int fieldNumber=0;
    	int sum =0;
    	String validCount="0";
    	while(cursor.moveToNext()){
    		fieldNumber = cursor.getInt(0);
    		// sum() adds the stored "1" and "-1" texts as numbers. Example: with 5 records where
    		// field 3 has a value in 4 and is empty in 1, the sum is 4 - 1 = 3, not 5, so
    		// all_valid is -2; with values in all 5 the sum is 5 and all_valid is 2.
    		sum = cursor.getInt(1);
    		//判断是否全有效：2 全有效，-2 非全有效
    		String allValid = (sum==recordCount?2:-2)+"";
    		
    		//判断字段个数有效个数
        	Cursor cursor1 = db.rawQuery(queryFieldValidCountSQL, new String[]{fieldNumber+"","1"});
        	// count(*) always returns one row, so validCount is refreshed on each pass; in the
        	// example above it is "4".
        	if(cursor1.moveToNext()){
        		validCount = cursor1.getString(0);
        	}
        	cursor1.close();
    		LogSuperUtil.i("odata_fields", "fieldNumber="+fieldNumber+",sum="+sum+",validCount="+validCount);
    		// Writes the same two values onto every row with this field number, across all
    		// records.
    		db.execSQL(updateFieldValidAllVSQL,new String[]{allValid,validCount,fieldNumber+""});
    	}
    	cursor.close();
    	db.close();
    }
    
    
    /**
     * 获得某个记录的所有字段值
     * @param recordNumber
     * @return
     */
    public List<ODataFieldBean> getRecordByNumber(int recordNumber, boolean onlyShowfAllValid){
        List<ODataFieldBean> records = new ArrayList<ODataFieldBean>();
        // With the filter, only fields marked 2 by calculateFieldValid are returned, so before
        // that pass the result holds only rows whose inserted all_valid was already "2".
        String sql = "select * from " + TABLE_NAME + " where record_number = ? ";
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor =null;
        if(onlyShowfAllValid){
        	cursor = db.rawQuery(sql+" and all_valid = ?", new String[]{recordNumber+"","2"});
        }else{
        	cursor = db.rawQuery(sql, new String[]{recordNumber+""});
        }
        while(cursor.moveToNext()){
        	ODataFieldBean oDataFieldBean = new ODataFieldBean();
            fillData(oDataFieldBean, cursor);
            records.add(oDataFieldBean);
        }
        cursor.close();
        db.close();
        return records;
    }
    
    
    /**
     * 获得个数
     * @return
     */
    public int getRecordCount(){
    	//取最大记录号
    	String querySQL = "select max(record_number) from " + TABLE_NAME;
    	SQLiteDatabase db = mDbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery(querySQL, null);
    	int recordMax=-1 ;
        String number = "";
    	if(cursor.moveToNext()){
    		number = cursor.getString(0);
    		LogSuperUtil.d("odata_fields", "maxRecordNumber="+number);
    		// max() over an empty table gives NULL, read as a null string, so the count becomes -1
    		// + 1 = 0; a maximum of 4 gives 5.
    		if(number!=null){
    			recordMax =  Integer.parseInt(number);
    		}
    	}
    	cursor.close();
    	return recordMax+1;
    }
    
    /**
     *根据是否有值，计算字段的状态：1 有值，-1 无值
     */
    private int getFieldValueState(String fieldValue){
    	// Null and empty strings both count as no value.
    	return TextUtils.isEmpty(fieldValue)?-1:1;
    }
    
    /**
     * Sets all_valid alone for every row of one field number, leaving field_valid_count as it was.
     */
    private void updateAllValid(int fieldNumber, String isAllAvailable){
    	String updateSQL = "update " + TABLE_NAME + " set all_valid = ? where field_number = ?";
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(updateSQL, new String[]{ (isAllAvailable), (fieldNumber+"") });
        db.close();
    }
    
    public void deleleAll(){
    	String updateSQL = "delete from " + TABLE_NAME;
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(updateSQL);
        db.close();
    }
    
    public int getDBVersion(){
        return mDBVersion;
    }
}
