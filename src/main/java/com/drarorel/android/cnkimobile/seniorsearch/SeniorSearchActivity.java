/*
 * Drives an advanced-search screen: the user picks a database in a spinner, fills a variable list
 * of condition rows in listLayout (field spinner, text, exact/fuzzy toggle, relation spinner), and
 * can add a date range, source and fund, then either opens a result screen or saves the conditions
 * as a search pattern. The rows are not mirrored in fields; getFilter2, getSearchConditionList and
 * getSearchContentList read them from the views each time they are called, and getFilter2 also
 * rebuilds the shared mSbEn buffer. The pattern count comes from SearchPatternManager: a broadcast
 * reaches SeniorSearchReceiver, goes through refreshPatternMore as a message, and mHandler updates
 * the view. searchImmediately validates with getFilter2, then builds the final filter
 * asynchronously through SearchConditionLooperHandler, and every call is reported to StatisticsAop
 * through a hand-built AspectJ join point. An EventBus Boolean event re-applies the exact-match
 * toggles.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern.PatternContent;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern.SearchPattern;
import com.drarorel.android.cnkimobile.searchpattern.SearchPatternManager;
import com.drarorel.android.cnkimobile.seniorsearch.CnkiServerDataSearchConditionSet.SearchCondition;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.google.gson.Gson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SeniorSearchActivity extends CommonBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String special_type_MMAINKEY = "MMAINKEY";
    /**
     * Message code mHandler handles by parsing a "result" string into mSeniorDataSet.
     */
    public final static int SENIOR_SEARCH_RESULT_WEBAPI_MSG = 2;
    /**
     * Message code sent by refreshPatternMore; mHandler shows or hides the pattern count on it.
     */
    public final static int REFRESH_SEARCHPATTERN = 3;
    public final static int SERACH_ORDER_DEFAULT = 3;
    /**
     * Database selector; its data list pairs a label with an Integer item id, which
     * getClassSpinnerId maps back to a spinner position.
     */
    private MySpinner mSpninnerDataBase;
    private Context context;
    /**
     * Position of the "XSKB_WWWX" type in getAllTypes, set by init and added to the spinner's
     * disabled ids; indexOf gives -1 when the type is absent.
     */
    private int mIntHideId;
    /**
     * Container of the condition rows; each child holds search_condition_content,
     * search_senior_type_select, search_senior_relation_select and search_check.
     */
    private ListLayout listLayout;
    private TextView mTvSearchPatternCount;

    private SearchOrderPopupWindowListAdapter mSearchOrderAdapter = null;

    private SeniorSearchReceiver mReceiver;
    private EditText mEtTimeFrom;
    private EditText mEtTimeTo;
    private EditText mEtLiteratureSource;
    private EditText mEtSupportFund;
    private CnkiServerDataSet mDataSet;
    /**
     * mHandler refills this set only when a message's obj is this very instance, so results aimed
     * at another set are ignored.
     */
    private CnkiServerDataSet mSeniorDataSet;
    //英文限定条件
    private StringBuilder mSbEn = new StringBuilder();

    /**
     * Registered in initListener for ACTION_SEARCH_PATTERN_DOWN; the "success" extra defaults to
     * false when missing, which hides the count view.
     */
    private class SeniorSearchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("success", false);
            refreshPatternMore(success);
        }

    }


    /**
     * Static description of searchImmediately's execution, built once when the class loads and
     * combined with this instance on every call to form the join point passed to StatisticsAop.
     */
    private static JoinPoint.StaticPart searchImmediatelyJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory
                ("SeniorSearchActivity.java", SeniorSearchActivity.class);
        // Describes a method execution by name, declaring class, empty parameter list and void
        // return type, matching searchImmediately below.
        searchImmediatelyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "searchImmediately", "com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity",
                        "", "", "", "void"), 262);
    }

    static {
        initJoinPoints();
    }

    public SeniorSearchActivity() {

    }

    /**
     * Runs on the looper of the thread that created the activity, so both cases may touch views;
     * super.handleMessage is still called after the switch.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENIOR_SEARCH_RESULT_WEBAPI_MSG: {
                    String text = msg.getData().getString("result");
                    if (text != null && text.length() > 0) {
                        // Identity comparison, not equals: a reply carrying a different dataset
                        // object is dropped without clearing anything.
                        if (mSeniorDataSet == msg.obj) {
                            mSeniorDataSet.clear();
                            JSONReader.parseJsonForSearch(text, mSeniorDataSet);
                        }
                    }
                }
                break;
                case REFRESH_SEARCHPATTERN: {
                    Bundle data = msg.getData();
                    boolean success = data.getBoolean("success");
                    if (success) {
                        mTvSearchPatternCount.setVisibility(View.VISIBLE);
                        // The count is read from the SearchPatternManager singleton when the
                        // message is handled, not taken from the broadcast.
                        int count = SearchPatternManager.INSTANCE.getSearchPattern().getCount();
                        String pattern = getResources().getString(R.string.subscribed_count);

                        // subscribed_count is a format string with one placeholder filled by the
                        // count.
                        mTvSearchPatternCount.setText(String.format(pattern, count));
                    } else {
                        mTvSearchPatternCount.setVisibility(View.GONE);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onStart() {
        // Requests patterns on every start, including returning to the screen; the count view
        // changes only when a ACTION_SEARCH_PATTERN_DOWN broadcast later reaches mReceiver.
        SearchPatternManager.INSTANCE.downLoadPatterns(null);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; the receiver is checked for null because it
        // exists only after initListener has run.
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senior_search_view);
        // Registration lets onEventMainThread re-apply the exact-match toggles whenever a Boolean
        // is posted; it must be undone in onDestroy.
        EventBus.getDefault().register(this);
        setDefaultInit();
    }

    @Override
    public void initView() {
        findViewById(R.id.search_senior_btn_subsribe).setOnClickListener(this);
        mTvSearchPatternCount = (TextView) findViewById(R.id.senior_search_pattern_count);

        mTvSearchPatternCount.setVisibility(View.GONE);

        Drawable drawable = getResources().getDrawable(R.mipmap.searchtype_more);

        int size = getResources().getDimensionPixelSize(R.dimen.dp9);
        // setCompoundDrawables draws a drawable at its own bounds, so bounds must be set first or
        // the icon has no size.
        drawable.setBounds(0, 0, size, size);
        mTvSearchPatternCount.setCompoundDrawables(null, null, drawable, null);

        Drawable smallTriangleDrawable = getResources().getDrawable(R.mipmap.down_triangle_gray);
        int arrowSize = getResources().getDimensionPixelSize(R.dimen.down_arrow_size);
        // One triangle drawable instance is shared by the spinner and both date fields, all with
        // the same bounds.
        smallTriangleDrawable.setBounds(0, 0, arrowSize, arrowSize);
        mSpninnerDataBase = (MySpinner) findViewById(R.id.search_type_select_spinner);
        mSpninnerDataBase.setCompoundDrawables(null, null, smallTriangleDrawable, null);
        listLayout = (ListLayout) findViewById(R.id.list_conditions);
        mEtTimeFrom = (EditText) findViewById(R.id.publish_time_from);
        mEtTimeTo = (EditText) findViewById(R.id.publish_time_to);

        mEtTimeFrom.setCompoundDrawables(null, null, smallTriangleDrawable, null);
        mEtTimeTo.setCompoundDrawables(null, null, smallTriangleDrawable, null);
        mEtTimeFrom.setOnClickListener(this);
        mEtTimeTo.setOnClickListener(this);
        // Not focusable, so a tap reaches onClick and opens the date dialog instead of the
        // keyboard.
        mEtTimeFrom.setFocusable(false);
        mEtTimeTo.setFocusable(false);

        mEtLiteratureSource = (EditText) findViewById(R.id.et_literature_source);
        mEtSupportFund = (EditText) findViewById(R.id.et_support_fund);
    }

    @Override
    public void initListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SearchPatternManager.ACTION_SEARCH_PATTERN_DOWN);
        mReceiver = new SeniorSearchReceiver();
        registerReceiver(mReceiver, filter);
        // ADJUST_PAN pans the window for the keyboard rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTvSearchPatternCount.setOnClickListener(this);
        findViewById(R.id.search_senior_btn_search).setOnClickListener(this);
        findViewById(R.id.search_senior_btn_add).setOnClickListener(this);
        findViewById(R.id.search_senior_btn_sub).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // Changing the database rebuilds the rows for its title index; existing row texts and
        // relations are passed in so they survive the switch.
        mSpninnerDataBase.setOnItemSelectedListener(new MySpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Captured before listLayout.initial rebuilds the rows, otherwise the typed text
                // would be lost.
                List<SearchContent> contentList = getSearchContentList();
                String text = mSpninnerDataBase.getCurText();
                ArrayList<String> inTextList = SearchParmJsonUtils.getInstance().getAllTitles();
                if (inTextList == null) {
                    return;
                }
                // A title not in the list gives -1 and leaves the rows as they are.
                int inTextIndex = inTextList.indexOf(text);
                if (-1 == inTextIndex) {
                    return;
                }

                if (null != contentList && contentList.size() >= 1) {
                    listLayout.initial(inTextIndex, contentList);
                } else {
                    listLayout.initial(inTextIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    @Override
    public void initData() {
        context = this;
        String tittleString = getIntent().getStringExtra("title");
        if (null != tittleString && !tittleString.isEmpty()) {
            TextView tittle = (TextView) findViewById(R.id.tittle);
            tittle.setText(tittleString);
        }

        init();

        // With no "item" extra the id is 0; if no spinner entry carries that id, setup stops here
        // and no rows are built.
        int id = getIntent().getIntExtra("item", 0);
        MyLog.v(TAG, "id = " + id);
        // For example, item values 5, 7, 9 and id 7 give position 1.
        int classSpinnerId = getClassSpinnerId(id);
        if (-1 == classSpinnerId) {
            return;
        }
        mSpninnerDataBase.setSelection(classSpinnerId);

        List<SearchContent> contentList = getSearchContentList();
        String text = mSpninnerDataBase.getCurText();
        ArrayList<String> inTextList = SearchParmJsonUtils.getInstance().getAllTitles();
        if (inTextList == null) {
            return;
        }
        int inTextIndex = inTextList.indexOf(text);
        if (-1 == inTextIndex) {
            return;
        }

        if (null != contentList && contentList.size() >= 1) {

            listLayout.initial(inTextIndex, contentList);
        } else {
            listLayout.initial(inTextIndex);
        }


        // Rows may contain edit fields; the keyboard is dismissed so the screen opens without it.
        HideKeyboard(listLayout);

        // Run after the rows exist, since it reads each row's field spinner.
        changeAccuracy();


    }

    /**
     * Only hides the keyboard when the input method reports itself active.
     */
    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * One row's text and relation spinner position, used to carry rows across a database change.
     */
    public static class SearchContent {
        public String content;
        public int operator;
    }

    /**
     * Returns one entry per row in display order, empty rows included; the field spinner choice is
     * not carried over.
     */
    private List<SearchContent> getSearchContentList() {
        List<SearchContent> dataList = new ArrayList<>();

        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View linearLayout = listLayout.getChildAt(i);
            EditText editText = (EditText) linearLayout.findViewById(R.id.search_condition_content);
            MySpinner seniorTypeSelect = (MySpinner) linearLayout.findViewById(R.id.search_senior_type_select);
            MySpinner relationSelect = (MySpinner) linearLayout.findViewById(R.id.search_senior_relation_select);

            int typeIndex = seniorTypeSelect.getCurId();
            int operator = relationSelect.getCurId();
            SearchContent content = new SearchContent();
            content.content = editText.getText().toString();
            content.operator = operator;

            dataList.add(content);

        }

        return dataList;
    }


    /**
     * Linear scan returning the first position whose pair value equals id, or -1 if none matches
     * or there is no list; each value is cast to Integer.
     */
    private int getClassSpinnerId(int id) {

        List<Pair<String, Object>> list = mSpninnerDataBase.getDataList();


        if (list == null)
            return -1;

        for (int i = 0; i < list.size(); i++) {
            int nValue = (Integer) list.get(i).second;
            if (id == nValue)
                return i;
        }

        return -1;
    }

    /**
     * Fills the spinner from a shallow copy of the titles and passes the ids to disable alongside
     * the labels.
     */
    private void init() {
        ArrayList<String> arrayList = (ArrayList<String>) SearchParmJsonUtils.getInstance().getAllTitles().clone();
        mIntHideId = SearchParmJsonUtils.getInstance().getAllTypes().indexOf("XSKB_WWWX");
        String[] strArray = arrayList.toArray(new String[arrayList.size()]);

        ArrayList<Integer> disableIds = new ArrayList<Integer>();
        // Adds to disableIds the positions of titles it reports as empty, filled in through the
        // list argument.
        SearchParmJsonUtils.getEmptyPropertyItemId(arrayList, disableIds);

        disableIds.add(mIntHideId);
        
        //TRANASS节点去除
        int index_ITOT = SearchParmJsonUtils.getInstance().getAllTypes().indexOf("TRANASS");
        // Only a positive index is added, so an absent type (-1) disables nothing.
        if (index_ITOT > 0 ) disableIds.add(index_ITOT);

        mSpninnerDataBase.setListData(strArray, disableIds);
    }

    /**
     * Shows the pattern-name popup at the bottom of the window; both of its buttons share one
     * listener that knows this popup.
     */
    private void showEditPatternNameWindow() {
        PopupWindow popupWindow = new PatternPopUpWindow(this);
        View contentView = popupWindow.getContentView();
        Button btnScan = (Button) contentView.findViewById(R.id.seniorsearch_pattern_scan);
        PopUpWindowClickListener listener = new PopUpWindowClickListener(popupWindow);
        btnScan.setOnClickListener(listener);
        ((Button) contentView.findViewById(R.id.seniorsearch_pattern_done)).setOnClickListener(listener);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles both popup buttons; neither acts while the name field is empty.
     */
    private class PopUpWindowClickListener implements View.OnClickListener {
        private PopupWindow mPopupWindow;

        public PopUpWindowClickListener(PopupWindow mPopupWindow) {
            this.mPopupWindow = mPopupWindow;
        }

        private boolean isEmpterEditText() {
            View contentView = mPopupWindow.getContentView();
            EditText etName = (EditText) contentView.findViewById(R.id.seniorsearch_pattern_name);
            return etName.getText().toString().isEmpty();
        }

        @Override
        public void onClick(View v) {
            // An empty name shows a prompt and leaves the popup open.
            if (isEmpterEditText()) {
                CommonUtils.show(context, R.string.please_input_search_pattern);
            } else {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.seniorsearch_pattern_scan:
                        // Reuses the search button through performClick, so the normal onClick
                        // path and its statistics reporting run.
                        View button = findViewById(R.id.search_senior_btn_search);
                        button.performClick();
                        mPopupWindow.dismiss();
                        break;
                    case R.id.seniorsearch_pattern_done:
                        View contentView = mPopupWindow.getContentView();
                        EditText etName = (EditText) contentView.findViewById(R.id.seniorsearch_pattern_name);
                        String name = etName.getText().toString();
                        // Names longer than 99 characters are cut to their first 99 and a tip is
                        // shown; saving then continues with the shortened name.
                        if (name.length() > 99) {
                            name = name.substring(0, 99);
                            TipManager.getInstance().show(context, "-10067");
                        }
                        // The popup closes and the pattern list opens only when addSearchPattern
                        // returns true.
                        if (addSearchPattern(name)) {
                            mPopupWindow.dismiss();
                            gotoSearchPatternView();
                        }
                        break;
                }
            }
        }

    }

    /**
     * Depends on an existing MainActivity instance; it sets the target view first, then
     * REORDER_TO_FRONT brings that activity forward with "figure" set to 1.
     */
    private void gotoSearchPatternView() {
        MainActivity mainActivity = MainActivity.getInstance();
        mainActivity.setTargetViewIndex(4);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("figure", 1);
        startActivity(intent);
    }


    /**
     * Requires a non-empty filter and no identical stored pattern, then uploads the conditions
     * under patternName with the English database name and closes this screen.
     */
    private boolean addSearchPattern(String patternName) {
        String filter = getFilter2();
        if (filter == null || filter.isEmpty()) {
            TipManager.getInstance().show(this, "-10073");
            return false;
        }
        List<SearchCondition> searchConditionList = getSearchConditionList();

        // A null list means the database label could not be resolved; this returns true without
        // uploading, so the caller still closes the popup and navigates.
        if (searchConditionList == null) {
            return true;
        }

        // Compares against patterns already held by SearchPatternManager; a match shows a message
        // and returns false.
        if (isDuplicateExist()) {
            CommonUtils.show(mContext, R.string.search_pattern_existed);
            return false;
        }
        String dataBase = mSpninnerDataBase.getText().toString();
        // The spinner label is turned into the database name sent with the upload.
        dataBase = SeniorSearchUtil.dataBase2En(dataBase);

        LogSuperUtil.i("senior_search", "spinnerText=" + mSpninnerDataBase.getText().toString() + ",dataBase=" + dataBase);
        SearchPatternManager.INSTANCE.upLoadPatterns(searchConditionList, patternName, dataBase);

        // The activity finishes before returning true, and the caller then starts MainActivity.
        finish();
        return true;
    }

    /**
     * True when some stored pattern has an entry keyed by the current database type whose
     * conditions equal the current rows; with no stored patterns it returns false at once.
     */
    private boolean isDuplicateExist() {
        DownSearchPattern searchPatternList = SearchPatternManager.INSTANCE.getSearchPattern();
        if (searchPatternList.getCount() < 1) {
            return false;
        }
        // Built once and compared against every pattern.
        List<SearchCondition> itemList = getSearchConditionList();

        for (int i = 0; i < searchPatternList.getData().size(); i++) {
            SearchPattern pattern = searchPatternList.getData().get(i);
            Map<String, List<PatternContent>> contentMap = pattern.getContentMap();
            if (contentMap.size() < 1) {
                continue;
            }
            Iterator<String> iterator = contentMap.keySet().iterator();

            // The spinner's current id goes through getClassSpinnerId to a position, which indexes
            // getAllTypes; the result is the same on each pass of the loop.
            int id = mSpninnerDataBase.getCurId();
            int index = getClassSpinnerId(id);
            // An unknown id ends the whole check with false.
            if (-1 == index) {
                return false;
            }

            String type = SearchParmJsonUtils.getInstance().getAllTypes().get(index);

            while (iterator.hasNext()) {
                String temp = iterator.next();
                if (type.equals(temp)) {
                    if (duplicatePatternItem(contentMap.get(temp), itemList)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Turns the current conditions into PatternContent objects and compares both lists as Gson
     * JSON, so order and every serialized field must match exactly; the same rows in a different
     * order are not a duplicate.
     */
    private boolean duplicatePatternItem(
            List<PatternContent> patternContentList,
            List<SearchCondition> itemList) {

        List<PatternContent> contentList = new ArrayList<PatternContent>();

        for (SearchCondition item : itemList) {
            PatternContent content = new PatternContent();
            content.setTypeen(item.type);
            content.setSeaval(item.content);
            content.setSearlation(item.operator);
            contentList.add(content);
        }

        Gson gson = new Gson();

        try {
            // Any exception during serialization is swallowed and the lists count as different.
            if (gson.toJson(patternContentList).toString().equals(gson.toJson(contentList).toString())) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Builds typed conditions from non-empty rows: the database label is looked up in
     * getAllTypeTexts, the field name comes from the property list at the row's field spinner
     * position, and the relation text becomes an English operator.
     */
    private List<SearchCondition> getSearchConditionList() {
        List<SearchCondition> list = new ArrayList<SearchCondition>();

        List<Pair<String, Object>> datalist = mSpninnerDataBase.getDataList();

        for (int i = 0; i < datalist.size(); i++) {

            Pair<String, Object> pair = datalist.get(i);


        }

        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View linearLayout = listLayout.getChildAt(i);
            EditText editText = (EditText) linearLayout.findViewById(R.id.search_condition_content);
            String text = editText.getText().toString();
            if (text.isEmpty())
                continue;
            SearchCondition condition = new SearchCondition();
            MySpinner seniorTypeSelect = (MySpinner) linearLayout.findViewById(R.id.search_senior_type_select);
            MySpinner relationSelect = (MySpinner) linearLayout.findViewById(R.id.search_senior_relation_select);

            int typeIndex = mSpninnerDataBase.getCurId();
            String dataBaseName = mSpninnerDataBase.getCurText();

            int searchParamIndex = SearchParmJsonUtils.getInstance().getAllTypeTexts().indexOf(dataBaseName);

            LogSuperUtil.i("senior_search", "typeIndex=" + typeIndex + ",searchParamIndex=" + searchParamIndex);

            // An unknown database label makes the whole result null rather than skipping the row;
            // addSearchPattern checks for this.
            if (-1 == searchParamIndex) {
                return null;
            }

            List<String> searchpropertyNameByIndex = SearchParmJsonUtils.getInstance().getSearchpropertyNameByIndex(searchParamIndex);
            LogSuperUtil.i("senior_search", "propertyNameList=" + searchpropertyNameByIndex);

            int propertyIndex = seniorTypeSelect.getCurId();
            LogSuperUtil.i("senior_search", "propertyIndex=" + propertyIndex);

            condition.type = searchpropertyNameByIndex.get(propertyIndex);

            condition.content = text;
            condition.operator = SeniorSearchUtil.oper2English(relationSelect.getCurText());
            list.add(condition);
        }
        return list;
    }

    /**
     * 检索条件
     *
     * @return
     * @deprecated
     */
    private String getFilter2() {
        //清除英文限定条件
        mSbEn.delete(0, mSbEn.length());

        // Joins the non-empty rows into one filter; returning "" when a lookup fails lets callers
        // treat it as no condition.
        StringBuilder filter = new StringBuilder();

        List<SearchCondition> conditions = new ArrayList<SearchCondition>();
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View view = listLayout.getChildAt(i);
            EditText editText = (EditText) view.findViewById(R.id.search_condition_content);
            MyTextView mySearchCheck = (MyTextView) view.findViewById(R.id.search_check);

            String editTextStr = editText.getText().toString();

            if (editTextStr.isEmpty())
                continue;

            MySpinner seniorTypeSelect = (MySpinner) view.findViewById(R.id.search_senior_type_select);
            MySpinner relationSelect = (MySpinner) view.findViewById(R.id.search_senior_relation_select);

            int typeSelectIndex = seniorTypeSelect.getCurId();

            SearchCondition condition = new SearchCondition();
            condition.content = editTextStr;

            // The database is looked up again for each row; with no non-empty rows these checks
            // never run and the result is "".
            String text = mSpninnerDataBase.getCurText();
            ArrayList<String> inTextList = SearchParmJsonUtils.getInstance().getAllTitles();
            if (inTextList == null) {
                return "";
            }
            int inTextIndex = inTextList.indexOf(text);
            if (-1 == inTextIndex) {
                return "";
            }


            ArrayList<String> searchpropertyNameByIndex = SearchParmJsonUtils.getInstance().getSearchpropertyNameByIndex
                    (inTextIndex);
            // A field position outside the property list aborts with "" instead of throwing.
            if (typeSelectIndex < 0 || typeSelectIndex >= searchpropertyNameByIndex.size()) {

                return "";
            }
            condition.type = searchpropertyNameByIndex.get(typeSelectIndex);

            LogSuperUtil.i("senior_search", "text=" + text + ",typeIndex=" + inTextIndex + ",propertyIndex=" + typeSelectIndex
                    + ",sc.type = " + condition.type);

            // Strips the "'#keyword#'" placeholder from the property name before the comparison
            // keyword is appended.
            condition.type = condition.type.replace("'#keyword#'", "");

            // A chosen exact toggle gives " eq ", otherwise " like "; changeAccuracy sets this
            // toggle.
            if (mySearchCheck.getChoosed())
                condition.type = condition.type + " eq ";
            else
                condition.type = condition.type + " like ";
            condition.operator = relationSelect.getCurText();
            conditions.add(condition);
        }

        // Each condition becomes its type followed by XLS('content'), joined by the English form
        // of the preceding row's relation; for two rows this yields "T eq  XLS('a')  OP U like
        // XLS('b') ", so the last row's relation is never used.
        for (int i = 0; i < conditions.size(); i++) {
            SearchCondition sc = conditions.get(i);
            String type = sc.type;
            String content = sc.content;
            // mSbEn only collects fields whose type contains Title, KeyWords or Creator, and each
            // part there ends with its own operator, including the last one.
            if (type.contains("Title") || type.contains("KeyWords") || type.contains("Creator")) {
                mSbEn.append(type).append(" XLS('" + content + "') " + SeniorSearchUtil.oper2English(sc.operator) + " ");
            }
            filter.append(type);

            filter.append(" XLS('" + content + "') ");
            if (i < conditions.size() - 1)
                filter.append(" " + SeniorSearchUtil.oper2English(sc.operator) + " ");

        }
        return filter.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_senior_btn_subsribe:
                // Subscribing needs at least one condition that produces a non-empty filter.
                if (checkConditionValid()) {
                    showEditPatternNameWindow();
                } else {
                    CommonUtils.show(context, R.string.please_input_search_condition);
                }
                break;
            case R.id.search_senior_btn_add:
                addField();
                break;
            case R.id.search_senior_btn_sub:
                subField();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search_senior_btn_search:
                searchImmediately();
                break;
            case R.id.senior_search_pattern_count:
                gotoSearchPatternView();
                break;
            case R.id.publish_time_from:
                // The field is cleared before the dialog opens, so dismissing it without a choice
                // leaves it empty.
                mEtTimeFrom.setText("");
                CommonUtils.showDateDialog(context, mEtTimeFrom);
                mEtTimeFrom.setFocusable(false);
                break;
            case R.id.publish_time_to:
                mEtTimeTo.setText("");
                CommonUtils.showDateDialog(context, mEtTimeTo);
                mEtTimeTo.setFocusable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Valid means getFilter2 yields a non-empty string; as a side effect mSbEn is rebuilt.
     */
    private boolean checkConditionValid() {
        return !TextUtils.isEmpty(getFilter2());
    }

    /**
     * Appends a row built for the current database's title index; an unknown title adds nothing.
     */
    private void addField() {

        String text = mSpninnerDataBase.getCurText();
        ArrayList<String> inTextList = SearchParmJsonUtils.getInstance().getAllTitles();
        if (inTextList == null) {
            return;
        }
        int inTextIndex = inTextList.indexOf(text);
        if (-1 == inTextIndex) {
            return;
        }

        listLayout.addToLast(inTextIndex);

    }

    private void subField() {
        // Removing rows is left entirely to ListLayout.
        listLayout.subFromLast();
    }

    //修改精确检索按钮的颜色和状态
    private void changeAccuracy() {
        // For each row, sets the exact toggle from the selected field label: yearbook and unit are
        // unchecked and gray with flag false; CLC number and subject under the chkd database are
        // checked with flag true; any other field is checked with flag false.
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View view = listLayout.getChildAt(i);

            MyTextView mySearchCheck = (MyTextView) view.findViewById(R.id.search_check);
            MySpinner curType = (MySpinner) view.findViewById(R.id.search_senior_type_select);

            // Strings come from the application's resources and are compared with the row's
            // current field text.
            Resources resource = CnkiApplication.getInstance().getResources();
            String text = curType.getCurText();
            if (resource.getString(R.string.text_yearbook).equals(text) ||
                    resource.getString(R.string.unit).equals(text)) {
                //可以模糊不可精确
                mySearchCheck.inintCheckBtn(R.mipmap.search_uncheckbtn);
                mySearchCheck.setTextColor(resource.getColor(R.color.gray_99));
                mySearchCheck.setChoosed(false);
                mySearchCheck.setFlag(false);

            } else if (resource.getString(R.string.CLC_number).equals(text)) {
                mySearchCheck.inintCheckBtn(R.mipmap.search_checkbtn);
                mySearchCheck.setTextColor(resource.getColor(R.color.accurate_green));
                mySearchCheck.setChoosed(true);
                mySearchCheck.setFlag(true);
            } else
            //主题
            if (resource.getString(R.string.search_subject).equals(text) && resource.getString(R.string.chkd).equals(mSpninnerDataBase.getCurText())) {
                //禁用模糊状态，只能精确检索
                mySearchCheck.inintCheckBtn(R.mipmap.search_checkbtn);
                mySearchCheck.setTextColor(resource.getColor(R.color.accurate_green));
                mySearchCheck.setChoosed(true);
                mySearchCheck.setFlag(true);
            } else {

                mySearchCheck.inintCheckBtn(R.mipmap.search_checkbtn);
                mySearchCheck.setTextColor(resource.getColor(R.color.accurate_green));
                mySearchCheck.setChoosed(true);
                mySearchCheck.setFlag(false);
            }

        }


    }

    @Statistics(type = "0203")
    public void searchImmediately() {
        JoinPoint joinPoint = Factory.makeJP(searchImmediatelyJoinPoint, this, this);
        try {
            // Used only as a check here; the filter passed to the result screen comes from the
            // callback.
            String filter = getFilter2();

            if (filter == null || filter.isEmpty()) {
                CommonUtils.show(context, R.string.please_input_search_condition);
                return;
            }

            // The callback runs later, when SearchConditionLooperHandler has processed the rows;
            // nothing after this line waits for it.
            getFilter(new SearchConditionLooperHandler.SearchConditionLooperCallBack() {
                @Override
                public void onResult(String filter, StringBuilder sbEn) {

                    // Replaces the shared buffer with the one the handler built, so later reads of
                    // mSbEn see the handler's version.
                    mSbEn = sbEn;
                    // Dates are put in order before their texts are copied into the bundle.
                    changeTime(mEtTimeFrom, mEtTimeTo);
                    Intent i = new Intent(context, SeniorSearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    // The same filter is sent under both "search" and "classify".
                    bundle.putString("search", filter);
                    bundle.putString("classify", filter);
                    bundle.putString("EN_classify", mSbEn.toString());
                    bundle.putString("tittle", mSpninnerDataBase.getText().toString());
                    bundle.putString("timeFrom", mEtTimeFrom.getText().toString());
                    bundle.putString("timeTo", mEtTimeTo.getText().toString());
                    bundle.putString("source", mEtLiteratureSource.getText().toString());
                    bundle.putString("fund", mEtSupportFund.getText().toString());
                    String text = mSpninnerDataBase.getCurText();
                    ArrayList<String> inTextList = SearchParmJsonUtils.getInstance().getAllTitles();
                    // If the database title cannot be found, no result screen is started.
                    if (inTextList == null) {
                        return;
                    }
                    int inTextIndex = inTextList.indexOf(text);
                    if (-1 == inTextIndex) {
                        return;
                    }
                    bundle.putInt("index", inTextIndex);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            });
        } finally {
            StatisticsAop.aspectOf().onStatistics(joinPoint);
        }

    }

    /**
     * 如果起始时间大于结束时间,交换起始结束时间
     *
     * @param mEtTimeFrom
     * @param mEtTimeTo
     */
    public void changeTime(EditText mEtTimeFrom, EditText mEtTimeTo) {
        //获取起始时间的值
        String timeFrom = mEtTimeFrom.getText().toString();
        //获取结束时间的值
        String timeTo = mEtTimeTo.getText().toString();
        // Swaps the texts only when both are non-empty, parse as yyyy-MM-dd and the start is later
        // than the end; a parse failure prints a stack trace and leaves both fields unchanged.
        String temp;

        if (timeFrom != null && !timeFrom.equals("")
                && timeTo != null && !timeTo.equals("")) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1 = s.parse(timeFrom);
                Date date2 = s.parse(timeTo);
                if (date1.after(date2)) {
                    temp = timeFrom;
                    mEtTimeFrom.setText(timeTo);
                    mEtTimeTo.setText(temp);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only listView1 is handled: tapping a new position highlights it, and tapping the highlighted
     * one again flips its order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        switch (parent.getId()) {
            case R.id.listView1:
                if (position != mSearchOrderAdapter.getHightId())
                    mSearchOrderAdapter.setHighLightId(position);
                else
                    mSearchOrderAdapter.changeOrder(position);
                break;
        }


    }

    /**
     * Hands the result to mHandler as a REFRESH_SEARCHPATTERN message instead of touching the view
     * directly.
     */
    public void refreshPatternMore(boolean success) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            Bundle data = message.getData();
            data.putBoolean("success", success);
            message.what = REFRESH_SEARCHPATTERN;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Clears the English buffer, gives a new SearchConditionLooperHandler the rows, the database
     * label and the callback, then starts it with message 11.
     */
    private void getFilter(SearchConditionLooperHandler.SearchConditionLooperCallBack callBack) {
        //清除英文限定条件
        mSbEn.delete(0, mSbEn.length());

        SearchConditionLooperHandler handler = new SearchConditionLooperHandler();
        handler.init(listLayout, mSpninnerDataBase.getCurText(), callBack);
        handler.sendEmptyMessage(11);//调用loop
    }

    /**
     * Delivered on the main thread for any posted Boolean; the value is ignored and the toggles
     * are simply re-applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Boolean status) {
        changeAccuracy();
    }


}
