/*
 * Shows the records written by ODataExampleActivity one at a time, reading their fields from
 * ODataFieldDBDao. The record count is read once in initData. Last and Next move mRecordNumber,
 * and loadData clamps it back into range. The filter button flips mIsFieldCommonValid, which is
 * passed to getRecordByNumber together with the record number. The table name from the intent is
 * used only in the title.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.odata.ODataFieldListAdapter;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.bean.ODataFieldBean;
import com.drarorel.android.cnkimoble.db.ODataFieldDBDao;

import java.util.ArrayList;
import java.util.List;

/**
 * OData结构测试展示
 */
public class ODataFieldListActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding the table name; ODataExampleActivity sets it from the name it last
     * saved.
     */
    public static final String KEY_ODATA_TABLE_NAME = "key_odata_table_name";
    private List<ODataFieldBean> mDataList;
    private ListView mLv;
    private ODataFieldListAdapter mAdapter;
    private ODataFieldDBDao mFieldDBDao;
    /**
     * mRecordCount is fixed when the screen opens; mRecordNumber is the zero-based record being
     * shown.
     */
    private int mRecordCount, mRecordNumber;
    private TextView mTvLast, mTvNext;
    private TextView mTvRecordNumber;
    private boolean mIsFieldCommonValid = false;
    private TextView mTvFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odata_field_list);
        setDefaultInit();
    }

    @Override
    protected void initData() {
        String tableName = getIntent().getStringExtra(KEY_ODATA_TABLE_NAME);
        setCommonTitleBarTitle(tableName + " OData fields");
        mDataList = new ArrayList<>();
        // mDataList is shared with the adapter, so loadData refills it in place instead of
        // replacing it.
        mAdapter = new ODataFieldListAdapter(mContext, mDataList);
        mLv.setAdapter(mAdapter);
        mFieldDBDao = new ODataFieldDBDao(mContext, 0);
        mRecordCount = mFieldDBDao.getRecordCount();
        loadData();
    }

    @Override
    protected void initListener() {
        setCommonTitleBackListener();
        mTvLast.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvFilter.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mLv = (ListView) findViewById(R.id.lv_odata_field_list);
        mTvLast = (TextView) findViewById(R.id.tv_last_record_field_list);
        mTvRecordNumber = (TextView) findViewById(R.id.tv_record_number_field_list);
        mTvFilter = (TextView) findViewById(R.id.tv_filter_field_list);
        mTvNext = (TextView) findViewById(R.id.tv_next_record_field_list);
    }

    /**
     * With 3 records, Next on record 2 raises the number to 3, which is reset to 2 with a toast
     * and no reload. With no records the number becomes -1 and the method returns, so the list
     * stays empty and the counter is never set.
     */
    private void loadData() {
        if (mRecordNumber < 0) {
            mRecordNumber = 0;
            showToast("has been the last record");
            return;
        }
        if (mRecordNumber >= mRecordCount) {
            mRecordNumber = mRecordCount - 1;
            showToast("has not more record");
            return;
        }
        // Shows a one-based position, for example "1/3" for record 0.
        mTvRecordNumber.setText((mRecordNumber + 1) + "/" + mRecordCount); // 第几条记录数据
        mDataList.clear();
        List<ODataFieldBean> dataList = mFieldDBDao.getRecordByNumber(mRecordNumber, mIsFieldCommonValid);
        mDataList.addAll(dataList);
        notityDataChanged();
        // The label gives the number of fields returned for this record and whether a tap will
        // turn the filter on or off.
        mTvFilter.setText((mIsFieldCommonValid ? "cancel filter(" : "filter(") + mDataList.size() + ")");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_last_record_field_list) {
            mRecordNumber--;
            loadData();
        } else if (id == R.id.tv_next_record_field_list) {
            mRecordNumber++;
            loadData();
        } else if (id == R.id.tv_filter_field_list) {
            mIsFieldCommonValid = !mIsFieldCommonValid;
            loadData();
        }
    }

    private void notityDataChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
