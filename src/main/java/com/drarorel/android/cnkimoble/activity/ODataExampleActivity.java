/*
 * Runs an OData query entered by the user and stores the returned rows as per-field records in a
 * local database for inspection. A Get tap checks the table, query, order and count boxes. It then
 * saves the query to history, loads the table's field list and asks MyLibraryODataUtil for the
 * data. A successful reply is parsed and handed to DataHandler, which writes one row per message
 * with a 200 ms gap and appends a line to the progress log for each row. The mIsDataReady flag is
 * cleared while a request or write loop is running, and it blocks both Get and Open until it is
 * set again. Open launches ODataFieldListActivity for the last table saved to SPUtil, and the
 * history popup fills the query box from earlier queries.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.MyLibraryODataUtil;
import com.drarorel.android.cnkimobile.odata.query.ODataQueryHistoryAdapter;
import com.drarorel.android.cnkimobile.odata.query.ODataQueryHistoryBean;
import com.drarorel.android.cnkimobile.odata.query.ODataQueryTestDao;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ODataFieldBean;
import com.drarorel.android.cnkimoble.db.ODataFieldDBDao;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.CrashLogUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.KeyBoardUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ODataExampleActivity extends CommonBaseActivity implements View.OnClickListener{
    /**
     * Preference keys: KEY_TABLE_NAME is written by getOData and read by openData, and KEY_COUNT
     * restores the count box in initData.
     */
    private static final String KEY_TABLE_NAME = "key_odata_record_table_name";
    private static final String KEY_QUERY = "key_odata_record_query";
    private static final String KEY_COUNT = "key_odata_record_count";
    private EditText mEtTable;
    private EditText mEtQuery, mEtOrder, mEtCount;
    private TextView mTvGet, mTvOpen;
    private TextView mTvProgress;
    private ScrollView mContentScrollView;
    private String mTableName, mStrQuery, mStrOrder;
    private int mCount;
    /**
     * Progress log shown in mTvProgress; beginFileProgress empties it so each run starts a fresh
     * log, and later steps only append to it.
     */
    private StringBuilder mStrBuilder = new StringBuilder();
    /**
     * False from the moment getOData has a usable field list until the request fails, the reply
     * parses to null, or DataHandler finishes; Get and Open refuse to run while it is false.
     */
    private boolean mIsDataReady = true;
    /**
     * Field definitions for the current table, taken from CrashLogUtil.parseODataFields;
     * DataHandler refills these same bean objects for every row and passes each one to the field
     * DAO with that row's number.
     */
    private List<ODataFieldBean> mFieldBeanList;
    private ODataFieldDBDao mFieldDBDao;
    private ODataQueryTestDao mQueryDao;
    private ImageView mIvQuerySelect;
    private ODataQueryHistoryAdapter mHistoryAdapter;
    private ODataQueryHistoryBean mHistoryBean;
    private PopupWindow mHistoryPopup;
    private ListView mHistoryListView;
    private List<ODataQueryHistoryBean> mHistoryDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odata_example);
        setDefaultInit();
    }

    @Override
    protected void initData() {
        mQueryDao = new ODataQueryTestDao(mContext);
        // Takes the first entry the DAO returns when asked for one, and uses its table, query and
        // order to prefill the form; the order is kept in standby1, where getOData stores it.
        List<ODataQueryHistoryBean> historyDataList = mQueryDao.getHistorys(1, true);
        if (historyDataList.size() > 0) {
            ODataQueryHistoryBean queryHistoryBean = historyDataList.get(0);
            mTableName = queryHistoryBean.database;
            mStrQuery = queryHistoryBean.query;
            mStrOrder = queryHistoryBean.standby1;
        }
        // Any value still null, for example when there is no history at all, becomes "" so the
        // setText and length calls below never receive null.
        mTableName = mTableName == null ? "" : mTableName;
        mStrQuery = mStrQuery == null ? "" : mStrQuery;
        mStrOrder = mStrOrder == null ? "" : mStrOrder;
        mCount = SPUtil.getInstance().getInt(KEY_COUNT);
        // A count of 0 from SPUtil falls back to 5, so a saved count of 0 is shown as 5 the next
        // time.
        mCount = mCount == 0 ? 5 : mCount;

        // These EditTexts are looked up in initView, so initView has to run before initData.
        mEtTable.setText(mTableName);
        // Puts the cursor after the restored table name.
        mEtTable.setSelection(mTableName.length());
        mEtQuery.setText(mStrQuery);
        mEtOrder.setText(mStrOrder);
        mEtCount.setText(mCount + "");
        mFieldDBDao = new ODataFieldDBDao(mContext, 0);
    }

    @Override
    protected void initListener() {
        setCommonTitleBackListener();
        mTvGet.setOnClickListener(this);
        mTvOpen.setOnClickListener(this);
        mEtTable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit of the table name looks up to 20 history entries for the trimmed text and
            // opens the popup under the query box when any exist; an empty result leaves the popup
            // as it is.
            @Override
            public void afterTextChanged(Editable editable) {
                String database = editable.toString().trim();
                List<ODataQueryHistoryBean> historyDataList = mQueryDao.getHistorys(database, 20, true);
                if (historyDataList.size() > 0) {
                    showHisotry(historyDataList);
                }
            }
        });
        mIvQuerySelect.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setCommonTitleBarTitle("OData Test");
        mEtTable = (EditText) findViewById(R.id.et_database_table_odata_example);
        mEtQuery = (EditText) findViewById(R.id.et_query_odata_example);
        mEtOrder = (EditText) findViewById(R.id.et_order_odata_example);
        mEtCount = (EditText) findViewById(R.id.et_count_odata_example);
        mTvGet = (TextView) findViewById(R.id.tv_get_odata_example);
        mTvOpen = (TextView) findViewById(R.id.tv_open_odata_example);
        mTvProgress = (TextView) findViewById(R.id.tv_progress_odata_example);
        mContentScrollView = (ScrollView) findViewById(R.id.scrollview_content_odata_example);
        mIvQuerySelect = (ImageView) findViewById(R.id.iv_select_query_odata_example);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_odata_example) {
            // A second Get while a request or write loop is in progress is refused.
            if (!mIsDataReady) {
                showToast("please wait,data is being created");
                return;
            }
            String database = mEtTable.getText().toString().trim();
            if (TextUtils.isEmpty(database)) {
                showToast("table name should not be null");
                return;
            }
            // An empty query is allowed and sent as is; only the table and the count are required.
            String query = mEtQuery.getText().toString().trim();

            String order = mEtOrder.getText().toString().trim();
            String count = mEtCount.getText().toString().trim();
            if (TextUtils.isEmpty(count)) {
                showToast("count should not be null");
                return;
            }
            KeyBoardUtils.hideKeyboard(mEtQuery);
            try {
                int tempCount = Integer.parseInt(count);
                // Accepts 0 to 50 inclusive: "50" is sent, "51" and "-1" show the range toast, and
                // "abc" throws NumberFormatException, which lands in the catch below.
                if ((tempCount >= 0 && tempCount <= 50)) {
                    getOData(database, query, order, tempCount);
                } else {
                    showToast("count should be more than 0 and less than 50");
                }
            } catch (Exception e) {
                LogSuperUtil.e("odata_example", "e=" + e);
                showToast("count should be number");
            }
        } else if (id == R.id.tv_open_odata_example) {
            // Open is blocked until the flag is set again, so the list screen is not opened while
            // records are being written.
            if (mIsDataReady) {
                openData();
            } else {
                showToast("please wait,data is being created");
            }
        } else if (id == R.id.iv_select_query_odata_example) {
            // A tap while the popup is already showing does nothing.
            if (mHistoryPopup != null && mHistoryPopup.isShowing()) {
                return;
            }
            String databaseTable = mEtTable.getText().toString().trim();

            // Unlike the text watcher, this path reports an empty result with a toast.
            List<ODataQueryHistoryBean> historyDataList = mQueryDao.getHistorys(databaseTable, 20, true);
            if (historyDataList.size() > 0) {
                showHisotry(historyDataList);
            } else {
                showToast("暂无相关查询记录");
            }
        }
    }

    /**
     * Builds the popup once and reuses it. Later calls refill the same mHistoryDataList in place
     * and notify the adapter, so the adapter keeps its original list reference. Each call anchors
     * the popup below the query box.
     */
    private void showHisotry(List<ODataQueryHistoryBean> queryHistoryBeanList) {
        if (mHistoryPopup == null) {
            View contentView = View.inflate(mContext, R.layout.layout_popup_history_odata_example, null);
            mHistoryPopup = new PopupWindow(this);
            mHistoryPopup.setContentView(contentView);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            mHistoryPopup.setBackgroundDrawable(new BitmapDrawable());
            mHistoryPopup.setOutsideTouchable(true);;

            mHistoryListView = (ListView) contentView.findViewById(R.id.listview_history_odata_example);
            mHistoryDataList = new ArrayList<>();
            mHistoryDataList.addAll(queryHistoryBeanList);
            mHistoryAdapter = new ODataQueryHistoryAdapter(this, mHistoryDataList);
            mHistoryListView.setAdapter(mHistoryAdapter);
            // Choosing an entry copies only its query text into the query box; the table and order
            // boxes stay unchanged.
            mHistoryListView.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                ODataQueryHistoryBean queryHistoryBean = mHistoryDataList.get(position);
                mEtQuery.setText(queryHistoryBean.query);
                mHistoryPopup.dismiss();
            });
        } else {
            mHistoryDataList.clear();
            mHistoryDataList.addAll(queryHistoryBeanList);
            mHistoryAdapter.notifyDataSetChanged();
        }
        mHistoryPopup.showAsDropDown(mEtQuery);
    }

    /**
     * Removes the stored history row with this id through mQueryDao; the popup's current list is
     * not changed here.
     */
    public void delItem(int id) {
        mQueryDao.delHistory(id);
    }

    private void getODataOld(String database, String code, int count) {
        mFieldBeanList = CrashLogUtil.parseODataFields(mContext, database);
        String strFields = "";
        for (int i = 0; i < mFieldBeanList.size(); i++) {
            strFields += mFieldBeanList.get(i).fieldName + ",";
        }
        if (strFields.length() == 0) {
            showToast("ODataFiels_" + database + ".txt not exist or its content is invalid");
            return;
        }
        mIsDataReady = false;

        SPUtil.getInstance().putString(KEY_TABLE_NAME, database);
        SPUtil.getInstance().putInt(KEY_COUNT, count);
        strFields = strFields.substring(0, strFields.length() - 1);
        String filter = "";
        String query = "IndustryCatagoryCode eq '?" + code + "'";
        if ("Scholar".equals(database)) {
            filter = "ZjclsCode eq '" + code + "'";
        } else if ("JournalInfo".equals(database)) {
            StringBuilder builder = new StringBuilder();
            long currentTime = CommonUtils.getCurrentTimeAsSecond();
            long beforeTime = currentTime - 3600 * 24 * 300;
            // 从1970年1月1日凌晨0点到现在的毫秒数
            beforeTime = beforeTime * 1000;

            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
            sf.format(beforeTime);
            String[] states = "SJBZ,JCYS,AHYX".split(",");
            List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(states));
            int size = list.size();
            for (int i = 0; i < size; i++) {
            }
            filter = builder.toString();

        } else if ("JournalYearInfo".equals(database)) {
            StringBuilder builder = new StringBuilder();
            String[] databases = "SYCH, SJBZ, JCYS, AHYX, ZWSB, ZRZY, DZDZ, GTZY, DZKX, GHZH, BJRD, XBZY, ZRZX".split(",");
            for (int i = 0; i < databases.length; i++) {
                if (i >= 50) {
                    break;
                }
                builder.append("Id eq '" + databases[i] + "'");
                if (i < databases.length - 1) {
                    builder.append(" or ");
                }
            }
            filter = builder.toString();

            // add status field
            ODataFieldBean bean = new ODataFieldBean();
            bean.fieldNumber = "21";
            bean.fieldName = "status";
            bean.fieldDesc = "status a";
            strFields = strFields + "," + bean.fieldName;
            mFieldBeanList.add(bean);
        } else if (!"JournalInfoExpress".equals(database) && !"MMEETING".equals(database) && !"MPROJECTS".equals(database)) {
            filter = query;
        }
        LogSuperUtil.i("odata_example", "query=" + filter);
    }

    private void getOData(String database, String query, String order, int count) {
        // The query is saved to history before the field list is checked, so it is recorded even
        // when the request below is never sent.
        ODataQueryHistoryBean queryHistoryBean = new ODataQueryHistoryBean();
        queryHistoryBean.database = database;
        queryHistoryBean.query = query;
        queryHistoryBean.standby1 = order;
        queryHistoryBean.time = DateUtil.getCurrentTimeBySystem();
        mQueryDao.addHistory(queryHistoryBean);
        mFieldBeanList = CrashLogUtil.parseODataFields(mContext, database);
        String strFields = "";
        // Joins field names with a trailing comma: [Title, Author] gives "Title,Author,", which
        // the substring below trims to "Title,Author".
        for (int i = 0; i < mFieldBeanList.size(); i++) {
            strFields += mFieldBeanList.get(i).fieldName + ",";
        }
        // With no field names there is nothing to request; the method returns before clearing
        // mIsDataReady, so the form stays usable.
        if (strFields.length() == 0) {
            showToast("ODataFiels_" + database + ".txt not exist or its content is invalid");
            return;
        }
        // From here until onFail, a null parse in parseResult, or the end of DataHandler's loop,
        // Get and Open are blocked.
        mIsDataReady = false;

        SPUtil.getInstance().putString(KEY_TABLE_NAME, database);
        SPUtil.getInstance().putString(KEY_QUERY, query);
        SPUtil.getInstance().putInt(KEY_COUNT, count);
        strFields = strFields.substring(0, strFields.length() - 1);
        MyLibraryODataUtil.getODataTest(database, strFields, order, query, "", count, new BaseODataUtil.ODataCallback() {
            @Override
            public void onFail(String msg) {
                // A failure only re-enables the form and logs the message; no toast is shown.
                mIsDataReady = true;
                LogSuperUtil.i("odata_example", "msg=" + msg);
            }

            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("odata_example", "data=" + data);
                parseResult(data);
            }
        });

    }

    /**
     * Parses the reply as JournalListBean and passes its Rows to a new DataHandler, so the row
     * index starts at 0 for every successful reply.
     */
    private void parseResult(String succ) {
        JournalListBean journalListBean = GsonUtils.fromJson(succ, JournalListBean.class);
        if (journalListBean != null) {
            int count = journalListBean.Count;
            ArrayList<JournalListBean.JournalBean> journalBeanList = journalListBean.Rows;
            DataHandler dataHandler = new DataHandler();
            dataHandler.setJournalBeanList(journalBeanList);
            dataHandler.startLoop();
        } else {
            // No handler is started on this path, so the flag has to be reset here.
            mIsDataReady = true;
            showToast(0 + " files created");
        }
    }

    /**
     * The scroll is posted rather than run at once, so it happens after the text change just made;
     * its target is the bottom of the scroll view's child plus the progress view's bottom padding.
     */
    private void toBottom() {
        // to end
        mContentScrollView.post(() -> mContentScrollView.scrollTo(0, mContentScrollView.getChildAt(0).getBottom() + mTvProgress.getPaddingBottom()));
    }

    /**
     * Uses the table name last saved by getOData, not the text currently in the table box.
     */
    private void openData() {
        Intent intent = new Intent(mContext, ODataFieldListActivity.class);
        intent.putExtra(ODataFieldListActivity.KEY_ODATA_TABLE_NAME, SPUtil.getInstance().getString(KEY_TABLE_NAME));
        mContext.startActivity(intent);
    }

    private void test() {
        mFieldDBDao.getRecordCount();
    }

    /**
     * Writes the reply's rows into the field database one per message, so the progress log can
     * update between rows. It is built with the no-argument Handler constructor, which binds it to
     * the Looper of the thread that creates it in parseResult. mIndex counts the rows written so
     * far and starts at 0.
     */
    private class DataHandler extends Handler {
        private ArrayList<JournalListBean.JournalBean> mJournalBeanList;
        private int mIndex;

        public void setJournalBeanList(ArrayList<JournalListBean.JournalBean> journalBeanList) {
            mJournalBeanList = journalBeanList;
        }

        /**
         * When there are rows, it first deletes every stored record so the list screen shows only
         * this reply, then posts the first message. When Rows is null, it closes the log and
         * re-enables the form at once.
         */
        public void startLoop() {
            if (mJournalBeanList != null) {
                mFieldDBDao.deleleAll();
                beginFileProgress();
                sendEmptyMessage(11);
            } else {
                endFileProgress();
                mIsDataReady = true;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // mJournalBeanList is non-null here because startLoop only posts when it is. With 3
            // rows, messages at about 0, 200 and 400 ms write rows 0, 1 and 2, and the fourth
            // message finds mIndex == 3 and ends the run.
            if (mIndex < mJournalBeanList.size()) {

                // Fills the shared field beans with this row's cell values; the loop then stamps
                // each bean with the row number and stores it, so every record is the full field
                // list tagged with its index.
                GsonUtils.parse2ExampleFile(mJournalBeanList.get(mIndex).Cells, mFieldBeanList, mIndex);
                for (int i = 0; i < mFieldBeanList.size(); i++) {
                    ODataFieldBean bean = mFieldBeanList.get(i);
                    bean.recordNumber = String.valueOf(mIndex);
                    mFieldDBDao.addODataFieldBean(bean);
                }
                updateFileProgress(mIndex);
                mIndex++;
                // Reuses the message code from startLoop; the 200 ms gap lets each progress line
                // show before the next row is written.
                sendEmptyMessageDelayed(11, 200);
            } else {
                endFileProgress();
                // Field validity is computed only after all rows are stored, and the form is
                // re-enabled after that.
                updateFieldValid();
                mIsDataReady = true;
            }
        }
    }

    private void beginFileProgress() {
        mStrBuilder.delete(0, mStrBuilder.length());
        mStrBuilder.append("file begin to be created.");
        mTvProgress.setText(mStrBuilder);
    }

    /**
     * Logs index + 1, so row 0 appears as file 1.
     */
    private void updateFileProgress(int index) {
        mStrBuilder.append("\n" + (index + 1) + "st file created.");
        mTvProgress.setText(mStrBuilder);
        toBottom();
    }

    private void endFileProgress() {
        mStrBuilder.append("\nall file created.");
        mTvProgress.setText(mStrBuilder);
        toBottom();
    }

    /**
     * calculateFieldValid runs synchronously on the handler's thread, between the two progress
     * updates.
     */
    private void updateFieldValid() {
        mStrBuilder.append("\nto calculate db field valid.");
        mTvProgress.setText(mStrBuilder);
        mFieldDBDao.calculateFieldValid();
        mStrBuilder.append("\ndb field valid updated");
        mStrBuilder.append("\nend.");
        mTvProgress.setText(mStrBuilder);
        toBottom();
    }
}
