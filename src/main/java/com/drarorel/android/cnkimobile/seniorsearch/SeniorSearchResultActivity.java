/*
 * Shows the results of an advanced literature search and lets the user narrow them by year,
 * subject, research level, author, institution or fund. initData reads the query pieces from the
 * intent extras and seeds parmMap, whose entries "1" and "2" are joined into the filter condition
 * that getData sends through SeniorSearchData. Each request answers on one of three Handlers,
 * whose parse methods turn the JSON rows into beans for the main list, the right-hand facet list
 * or the author chips in the list footer. Results are kept per database (Chinese and foreign), so
 * switching tabs can restore a list without a new request. Ordering, paging through the footer and
 * the two stacked right drawers all end in another getData or facet request.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.SeniorSearchData;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.ReferenceBook_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.drarorel.android.cnkimoble.activity.SearchResultParentActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_Right_Layout;
import com.drarorel.android.cnkimoble.adapter.Adapter_Search_FlowLayout;
import com.drarorel.android.cnkimoble.adapter.Adapter_SeniorSearch;
import com.drarorel.android.cnkimoble.bean.CreatorBean;
import com.drarorel.android.cnkimoble.bean.FilterBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView_Creator;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.customview.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every button bound here and as the paging callback of the
 * creator footer, so one onClick switch and onFooterLoading drive most user actions.
 */
public class SeniorSearchResultActivity extends SearchResultParentActivity implements View.OnClickListener, ListView_FooterView_Creator.OnCreatorFooterLoadingListener {
    private Adapter_SeniorSearch adapter;
    private Adapter_Right_Layout adapter_right;
    private ListView listview, right_list;
    /**
     * dataBean backs the main adapter, so it must be changed in place and followed by
     * notifyDataSetChanged. listBean is a scratch list that is filled from one response and
     * cleared after it is copied.
     */
    private ArrayList<SearchResultBean> dataBean, listBean;
    /**
     * Backs the author chips in the list footer; its contents are replaced from parseCreatorrData
     * or from the en_list/cn_list caches.
     */
    private ArrayList<CreatorBean> str_list;
    /**
     * filterData backs the right facet list and grows page by page; filterListBean holds only the
     * rows of the response being parsed.
     */
    private ArrayList<FilterBean> filterData, filterListBean;
    private TextView other_year;
    /**
     * All search type titles, indexed by mCurrentIndex in addSearchLog to recover the type code.
     */
    private ArrayList<String> itemText;
    private RelativeLayout head, right_menu, right_layout;
    private DrawerLayout drawerlayout, right_drawerlayout;
    private ImageView back, arrow_back_left;
    private TextView tittle, title, cancle, sure;
    private RelativeLayout subject_rl, research_rl, writer_rl, institution_rl, founds_rl;
    private TextView fabiaoTime;

    private TextView subject_tv, research_tv, writer_tv, institution_tv, founds_tv;
    private ListView_FooterView_Creator view_footer;
    private LoadDataProgress progress;
    /**
     * True only from onFooterLoading until the parse of that page's response, so parsing appends
     * rows instead of replacing them.
     */
    private boolean isLoadMore;
    /**
     * Set only for the duration of the getData call from the confirm button, so getData drops the
     * cached pages and goes to the server.
     */
    private boolean isSure;
    private PopupWindow pw;
    /**
     * One-based page number sent with the main search request.
     */
    private int currentPage = 1;
    private String currentSearchParm = "";
    private String currentClassify = "";
    // 传递过来的默认值，可能是中文分类
    private String mStrSearchParam = "";
    private String mStrClassify = "";
    // 传递过来的英文分类
    private String mStrEnClassify = "";
    /**
     * Total hit count from the latest search response, used for the footer paging test and the
     * search log.
     */
    private int count;
    private Adapter_Search_FlowLayout grid_adapter;

    private ListView_FooterView right_footer;
    private LoadDataProgress right_progress;
    /**
     * One-based page of the facet list in the inner right drawer, reset to 1 whenever a facet
     * panel is opened.
     */
    private int currentRightPage = 1;
    private String currentFilterCondition = "";
    /**
     * Total facet rows reported by the last facet response; compared with currentRightPage times
     * 30 before another page is fetched.
     */
    private int rightcount;
    /**
     * Key "1" holds the date, source and fund clause and key "2" holds a single facet clause;
     * getData and addSearchLog concatenate them in that order. A single space is used as the
     * neutral value.
     */
    private HashMap<String, String> parmMap;
    /**
     * Author chips cached per database, so a tab switch can restore the chips together with the
     * cached list.
     */
    private ArrayList<CreatorBean> en_list = new ArrayList<CreatorBean>();
    private ArrayList<CreatorBean> cn_list = new ArrayList<CreatorBean>();
    /**
     * Becomes true once a response has produced rows; onScroll checks it so it does not overwrite
     * the progress state of an empty result.
     */
    private boolean hasSearchResults = false;
    /**
     * Every page loaded so far for each database, appended in parseSearchData; getData serves
     * these instead of a request when a tab is shown again.
     */
    private ArrayList<SearchResultBean> journalEnListTemp = new ArrayList<SearchResultBean>();
    private ArrayList<SearchResultBean> journalCnListTemp = new ArrayList<SearchResultBean>();
    private static final String EN_DATABASE = "XSKB_WWWX";
    /**
     * Not final: initData assigns it from the first configured search type. Because it is static,
     * every instance of this activity shares the value.
     */
    private static String CN_DATABASE ;

    private Context context;

    /**
     * The three init calls must run in this order: initView creates parmMap and the title view,
     * and initRightView binds the facet labels, all of which initData uses before it starts the
     * first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_seniorsearchresult);
        context = this;
        initView();
        initRightView();
        initData();
    }

    /**
     * Drops pending responses so that no parse method runs against the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler_Creator.removeCallbacksAndMessages(null);
        handler_Filter.removeCallbacksAndMessages(null);
        handler_Search.removeCallbacksAndMessages(null);
    }

    /**
     * Builds parmMap "1" from the extras timeFrom, timeTo, source and fund. For example, "2015",
     * "2018", "" and "" give " and Date Ge '2015' and Date Le '2018'". If any of the four extras
     * is absent, bundle.get returns null and toString throws, so the catch replaces the whole
     * clause with the current year only. The method then copies the classification and the query
     * into the current fields and starts the first search.
     */
    private void initData() {
        CN_DATABASE = SearchParmJsonUtils.getInstance().getAllTypes().get(0);
        Intent mIntent = this.getIntent();
        Bundle bundle = mIntent.getExtras();
        int mCurrentIndex = bundle.getInt("index");
        bHideEnSwitch = bundle.getBoolean("hideEnSwitch", false);
        this.mCurrentIndex = mCurrentIndex;
        String timeFroms;
        try {
            Object timeFrom = bundle.get("timeFrom");

            // An empty timeFrom stays "" and adds nothing to the concatenation below; the same
            // holds for the other three parts.
            timeFroms = timeFrom.toString();
            if (!TextUtils.isEmpty(timeFroms)) {
                timeFroms = " and Date Ge '" + timeFroms + "'";
                MyLog.v("senior_search", "timeFrom = " + timeFroms);
            }
            Object timeTo = bundle.get("timeTo");
            String timeTo1 = timeTo.toString();
            if (!TextUtils.isEmpty(timeTo1)) {
                Calendar.getInstance();
                timeTo1 = " and Date Le '" + timeTo1 + "'";
                MyLog.v("senior_search", "timeFrom = " + timeFroms);
            }
            Object xueya = bundle.get("source");
            String xy = xueya.toString();
            if (xy.equals("")) {

                xy = "";
            } else {

                xy = " and Source like '" + xy + "'";
            }
            Object foundsObj = bundle.get("fund");
            String founds = foundsObj.toString();
            if (founds.equals("")) {

                founds = "";
            } else {

                founds = " and Fund like '" + founds + "'";
            }

            parmMap.put("1", timeFroms + timeTo1 + xy + founds);
        } catch (Exception e) {
            e.printStackTrace();
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR) ;
            timeFroms = " and Date Ge '"+ currentYear +"'" ; //默认取当前年份的数据
            parmMap.put("1", timeFroms);
        }
        mStrClassify = bundle.getString("classify");
        currentClassify = mStrClassify;
        // Kept apart from mStrClassify because getData picks one of them depending on whether the
        // foreign database is selected.
        mStrEnClassify = bundle.getString("EN_classify");
        MyLog.v(TAG, "currentClassify = " + currentClassify);
        mStrSearchParam = bundle.getString("search");

        currentSearchParm = mStrSearchParam;
        LogSuperUtil.i("senior_search","currentClassify="+currentClassify+",currentSearchParm="+currentSearchParm);
        currentPage = 1;

        tittle.setText(bundle.getString("tittle"));

        // preSearch, initSubtitleEnCn and initSubTopBarData prepare the inherited order list, so
        // the size check and currentOrder below must follow them.
        this.preSearch(mCurrentIndex);
        this.initSubtitleEnCn(this.currentSearchParm);
        this.initSubTopBarData();

        if (mOrderTextList.size() < 1) {
            this.showOrderLayout(false);
        } else {
            this.showOrderLayout(true);
        }

        this.initOrderData(mOrderTextList);

        // The first entry of orderDescArray is the default sort order, and the order and confirm
        // handlers later reset to it as well.
        if (null != this.orderDescArray && this.orderDescArray.size() > 0) {
            this.currentOrder = this.orderDescArray.get(0);
        }

        // First request of the page, always on page 1, since currentPage was reset above.
        getData();

    }

    /**
     * Binds the inherited sub bar views: the Chinese/foreign switch, the order button and the
     * filter button. The Chinese tab is selected first, matching the database initData searches
     * first.
     */
    private void initSubBar() {

        mLayoutLiterature = (LinearLayout) this.findViewById(R.id.search_literature_cn_en);

        mLayoutOrder = (RelativeLayout) this.findViewById(R.id.search_order);
        mTextViewOrderName = (TextView) this.findViewById(R.id.search_order_name);

        //筛选
        mLayoutFilter = (RelativeLayout) this.findViewById(R.id.layout_search_filter);
        filterLiterature = (TextView) this.findViewById(R.id.search_filter);

        cnSearch = (TextView) this.findViewById(R.id.search_cn_search);
        enSearch = (TextView) this.findViewById(R.id.search_en_search);

        this.selectCn();

        cnSearch.setOnClickListener(this);
        enSearch.setOnClickListener(this);
        mLayoutOrder.setOnClickListener(this);
        mLayoutFilter.setOnClickListener(this);

        this.setTextViewDrawables(mTextViewOrderName);

        setTextViewDrawables(filterLiterature, 16, 16);
    }

    /**
     * Reports each search to the server log. The condition string is built like the request: for
     * example, currentClassify "Title", query "x" and filters " and Date Ge '2020'" plus " " give
     * "Title like 'x' and Date Ge '2020' ". The loadMore flag is "1" for a footer page and "0" for
     * a fresh search.
     */
    private void addSearchLog() {

        // An index of -1 means no search type is selected, so there is no type code to log.
        if (mCurrentIndex == -1) {
            return;
        }
        // Maps the selected title back to its position in the title list, which is the same
        // position in the type code list.
        int pos = SearchParmJsonUtils.getInstance().getAllTitles()
                .indexOf(itemText.get(mCurrentIndex));
        String typeCode = SearchParmJsonUtils.getInstance().getAllTypes().get(pos);

        //所有的筛选参数
        String filterparm = parmMap.get("1") + parmMap.get("2");
        String searchCondition = currentClassify + " like '" + currentSearchParm + "'" + filterparm;

        String userName = "";

        if (MyCnkiAccount.getInstance().isLogin()) {
            userName = MyCnkiAccount.getInstance().getUserName();
        }

        String loadMore = "0";

        if (isLoadMore) {
            loadMore = "1";
        }

        PostUtils.sendSearchLog(typeCode, searchCondition, currentOrder, count, userName, loadMore);
    }

    /**
     * Builds the main list: the progress overlay, the sub bar, the footer with its author chip
     * layout, item clicks and scroll handling. It also creates parmMap with key "2" set to a space
     * so that the first concatenation never contains "null".
     */
    private void initView() {
        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.frameLayout);

        progress = new LoadDataProgress(SeniorSearchResultActivity.this);
        // The progress view's up action scrolls the result list back to its first row.
        progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {
            @Override
            public void addToUpClick() {
                listview.smoothScrollToPosition(0);
            }
        });
        frameLayout.addView(progress);
        initSubBar();

        pw = new PopupWindow(SeniorSearchResultActivity.this);
        head = (RelativeLayout) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);

        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        right_menu = (RelativeLayout) findViewById(R.id.right_menu);
        parmMap = new HashMap<>();
        parmMap.put("2", " ");
        back.setOnClickListener(this);
        itemText = SearchParmJsonUtils.getInstance().getAllTitles();

        ArrayList<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.topics_sorting));
        list.add(getResources().getString(R.string.fabiao_time_));
        list.add(getResources().getString(R.string.citation));
        list.add(getResources().getString(R.string.download));
        mSearchCount = (TextView) getViewbyId(R.id.search_literature_count);

        listBean = new ArrayList<SearchResultBean>();
        filterListBean = new ArrayList<FilterBean>();
        filterData = new ArrayList<FilterBean>();
        dataBean = new ArrayList<SearchResultBean>();
        listview = (ListView) findViewById(R.id.listview);
        // The adapter holds dataBean itself, so every later change to dataBean followed by a
        // notify refreshes the list.
        adapter = new Adapter_SeniorSearch(this, dataBean);
        view_footer = new ListView_FooterView_Creator(this);
        view_footer.setTag("footer");
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnCreatorFooterLoadingListener(this);

        str_list = new ArrayList<CreatorBean>();

        // The chip layout lives inside the footer view, so the author chips scroll at the end of
        // the result list.
        FlowLayout contentView = (FlowLayout) view_footer.getFootView().findViewById(R.id.gridview);

        grid_adapter = new Adapter_Search_FlowLayout(contentView, str_list, this);
        grid_adapter.setOnItemClickListener(new Adapter_Search_FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Guards against stale positions, since str_list can be cleared by a new response
                // between layout and click.
                if (pos < 0 || pos >= str_list.size()) {
                    return;
                }
                CreatorBean pagerBean = str_list.get(pos);
                Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", pagerBean.getCode());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // The footer starts in state 3, the same state later used when a search returns no rows.
        view_footer.setState(3);
        listview.addFooterView(view_footer);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The footer occupies position dataBean.size(), so this bound also ignores taps on
                // the footer.
                if (position < 0 || position >= dataBean.size() || dataBean == null || dataBean.size() == 0) {
                    return;
                }

                SearchResultBean item = dataBean.get(position);
                // Items of type "CRFD" open the reference book detail page directly. Every other
                // type first records a browse history entry and then lets CheckLiteratureType pick
                // the detail page by type.
                if (item.getType().equals("CRFD")) {
                    Intent intent = new Intent(context, ReferenceBook_DetailNewActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type", item.getType());
                    startActivity(intent);
                } else {
                    //保存浏览记录
                    PagerDirector_lBean pagerBean = CommonUtils.changeBean(item);
                    PersonNetImp personinstans = PersonNetImp.getInstance();
                    ScanrecordNetImp scaninstans = (ScanrecordNetImp) personinstans
                            .getPerNetData(2);
                    Map<String, String> scandata = new HashMap<String, String>();
                    // The history entry is keyed by file name when there is one, otherwise by the
                    // item id.
                    if (!TextUtils.isEmpty(pagerBean.getFileName())) {
                        scandata.put("fileid", pagerBean.getFileName());
                    } else {
                        scandata.put("fileid", pagerBean.getId());
                    }
                    scandata.put("odatatype", pagerBean.getType());
                    scandata.put("title", pagerBean.getTitle());
                    scandata.put("flag", Integer.valueOf(0).toString());
                    scandata.put("scholar", pagerBean.getCreator());
                    // The record is given its data through init before add is called on the shared
                    // PersonNetImp instance.
                    scaninstans.init(scandata);
                    personinstans.add();

                    String dataBaseType = item.getType();
                    String itemId = item.getId();
                    CheckLiteratureType.checkType(SeniorSearchResultActivity.this, itemId, dataBaseType);
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Once the first visible row index passes 5 the progress view switches to state 4;
                // near the top it returns to state 2, but only when a search has produced rows.
                if (firstVisibleItem > 5) {
                    progress.setState(4);
                } else {
                    if (hasSearchResults) {
                        System.out.println("LOAD_SECCESS onScroll");
                        progress.setState(2);
                    }
                }
            }
        });

        tittle = (TextView) findViewById(R.id.tittle);
        tittle.setVisibility(View.VISIBLE);

    }

    /**
     * Last page loaded for each database. Tab switches copy one of them into currentPage, and
     * onFooterLoading increments the one for the selected database.
     */
    private int enPage = 1;
    private int cnPage = 1;
    /**
     * Created on the main thread, so facet responses are parsed there and may touch views. Each
     * message carries the JSON text under "result". Every facet panel, including the author panel,
     * answers here.
     */
    private Handler handler_Filter = new Handler() {

        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String result = b.getString("result");
            LogSuperUtil.i("senior_search", "filter data=" + result);
            parseFilterData(result);
        }

        ;
    };
    /**
     * Receives only the author request made after a fresh search, which fills the footer chips
     * rather than the facet panel.
     */
    private Handler handler_Creator = new Handler() {

        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String result = b.getString("result");
            System.out.println(result);
            parseCreatorrData(result);
        }

        ;
    };
    /**
     * Receives every main search page, both fresh searches and footer loads.
     */
    private Handler handler_Search = new Handler() {

        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String result = b.getString("result");
            MyLog.v("senior_search", "result=" + result);
            parseSearchData(result);
        }

        ;
    };

    /**
     * Turns an author grouping response into CreatorBeans for the footer chips. A name value is
     * cut at its first comma, so "A,B" becomes "A", and the code comes from the CreatorCode cell.
     * The result is also copied into the cache of the selected database. Any exception abandons
     * the parse and leaves the chips as they are.
     */
    private void parseCreatorrData(String result) {
        try {
            JournalListBean jsonbean = GsonUtils.fromJson(result, JournalListBean.class);
            if (jsonbean == null) {
                return;
            }

            // Cleared before the row check, so a response without rows leaves no old chips in
            // str_list.
            str_list.clear();
            ArrayList<JournalListBean.JournalBean> rows = jsonbean.Rows;
            if (rows == null || rows.size() <= 0) {
                return;
            }

            for (JournalListBean.JournalBean rs : rows) {
                ArrayList<JournalListBean.JournalInfo> cells = rs.Cells;
                CreatorBean bean = new CreatorBean();
                for (JournalListBean.JournalInfo info : cells) {
                    if ("CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)".equals(info.Name)) {
                        String codeName = info.Value;
                        if (codeName.contains(",")) {
                            codeName = codeName.substring(0, codeName.indexOf(","));
                        }
                        bean.setName(codeName);
                    } else if ("CreatorCode".equals(info.Name)) {
                        bean.setCode(info.Value);
                    }
                }
                str_list.add(bean);
            }

            // Cached per database so that getData can restore these chips together with a cached
            // result list.
            if (currentDataBase.equals(EN_DATABASE)) {           //数据缓存
                en_list.clear();
                en_list.addAll(str_list);
            } else if (currentDataBase.equals(CN_DATABASE)) {
                cn_list.clear();
                cn_list.addAll(str_list);
            }

            grid_adapter.notifyDataSetChanged();

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Turns a facet response into FilterBeans. The name comes from whichever grouping column is
     * present with "#" and "$" removed, the code from whichever code column is present, and the
     * count from "count(*)". New rows are appended to filterData. A Year column sorts the whole
     * list by YearSort.
     */
    private void parseFilterData(String result) {
        try {

            MyLog.v("senior_search", "result = " + result);

            JournalListBean jsonbean = GsonUtils.fromJson(result, JournalListBean.class);
            if (jsonbean == null) {
                right_progress.setState(1);
                return;
            }
            // Total facet rows, used by rightDataFootLoad to decide whether a next page exists.
            rightcount = jsonbean.Count;
            ArrayList<JournalListBean.JournalBean> rows = jsonbean.Rows;
            if (rows == null) {
                right_progress.setState(1);
                return;
            }
            FilterBean bean;

            int filteryear = 0;
            int coutAll = 0;
            for (JournalListBean.JournalBean rs : rows) {
                ArrayList<JournalListBean.JournalInfo> cells = rs.Cells;
                bean = new FilterBean();
                for (JournalListBean.JournalInfo info : cells) {
                    if ("Year".equals(info.Name)) {
                        //年份取值处理
                        bean.setName(info.Value.replace("#", "").replace("$", ""));
                        filteryear = 1;
                    } else if ("CODENAME(__GROUPNAME#HYCLS#0#1)".equals(info.Name)) {
                        bean.setName(info.Value.replace("#", "").replace("$", ""));
                    } else if ("CODENAME(__GROUPNAME#SYS_DOCCODENAME#0#1)".equals(info.Name)) {
                        bean.setName(info.Value.replace("#", "").replace("$", ""));
                    } else if ("CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)".equals(info.Name)) {
                        bean.setName(info.Value.replace("#", "").replace("$", ""));
                    } else if ("CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1)".equals(info.Name)) {
                        bean.setName(info.Value.replace("#", "").replace("$", ""));
                    } else if ("CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1)".equals(info.Name)) {
                        bean.setName(info.Value.replace("#", "").replace("$", ""));
                    } else if ("count(*)".equals(info.Name)) {
                        bean.setNum(info.Value);
                    } else if ("CreatorCode".equals(info.Name)) {
                        bean.setCode(info.Value);
                    } else if ("SubjectSubColumnCode".equals(info.Name)) {
                        bean.setCode(info.Value);
                    } else if ("ContributorCode".equals(info.Name)) {
                        bean.setCode(info.Value);
                    } else if ("FundCode".equals(info.Name)) {
                        bean.setCode(info.Value);
                    } else if ("DocumentId".equals(info.Name)) {
                        bean.setCode(info.Value);
                    } else if ("IndustryCatagoryCode".equals(info.Name)) {
                        bean.setCode(info.Value);
                    }
                }
                filterListBean.add(bean);
                // The counts of this response's rows are summed for the "all" entry; for example,
                // rows counting 5 and 3 give an "all" count of 8.
                coutAll += Integer.valueOf(bean.getNum());
            }
            // Only the first page gets an "all" entry, and it is added ahead of the rows, which
            // keeps it at position 0 for the item click handler unless the year sort moves it.
            if (currentRightPage == 1) {
                FilterBean mFilterBeanAll = new FilterBean();
                mFilterBeanAll.setName(getResources().getString(R.string.text_all));
                mFilterBeanAll.setCode("");
                mFilterBeanAll.setNum(coutAll + "");
                filterData.add(mFilterBeanAll);
            }
            filterData.addAll(filterListBean);

            if (filteryear == 1) {
                //按年份排序
                Collections.sort(filterData, new YearSort());
            }

            adapter_right.notifyDataSetChanged();
            // The scratch list must be emptied, or the next page would append these rows a second
            // time.
            filterListBean.clear();
            // A later page re-enables the footer for further loading; the first page scrolls the
            // list back to the top.
            if (currentRightPage > 1) {
                right_footer.setLoadMoreEnable();
            } else {
                right_list.setSelection(0);
            }
            if (rightcount == 0) {
                right_progress.setState(1);
                right_footer.setState(3);
            } else {
                right_footer.setState(1);
                right_progress.setState(2);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts beans with a null or empty name last and sorts the rest by name in descending string
     * order. For four-digit years this equals newest first, for example "2018","2020" becomes
     * "2020","2018".
     */
    private class YearSort implements Comparator<FilterBean> {

        @Override
        public int compare(FilterBean lhs, FilterBean rhs) {
            if (lhs == null || TextUtils.isEmpty(lhs.getName())) {
                return 1;
            } else if (rhs == null || TextUtils.isEmpty(rhs.getName())) {
                return -1;
            }
            return -lhs.getName().compareTo(rhs.getName());
        }
    }

    /**
     * Handles one page of the main search. An empty or row-less response clears the list and sets
     * the count and progress view. Rows are mapped cell by cell into SearchResultBeans, then
     * either replace dataBean (fresh search) or are appended to it (footer load), and the page is
     * also appended to the cache of the selected database. A fresh search then requests the author
     * chips. isLoadMore is reset here once the response is handled.
     */
    private void parseSearchData(String result) {

        // An empty answer to a fresh search shows a count of 0, clears the list and removes the
        // footer; getData adds the footer back before the next request.
        if (result.isEmpty() && !isLoadMore) {
            if (null != mSearchCount) {//异常状态下统计次数置为0
                mSearchCount.setText(String.format(getResources().getString(R.string.result_count), Integer.valueOf(0)));
            }

            TipManager.getInstance().show(this,"-10069",0);   //显示浮动提示
            progress.setState(1);

            dataBean.clear();
            adapter.notifyDataSetChanged();

            listview.removeFooterView(view_footer);
            view_footer.setState(3);
            return;
        }

        try {

            // Gson returns null for empty input, so an empty footer page lands in the first branch
            // below and only finishes the footer's loading.
            JournalListBean jsonbean = new Gson().fromJson(result, JournalListBean.class);
            if (jsonbean == null && isLoadMore) {
                isLoadMore = false;
                view_footer.onLoadingFinished();
                return;
            }
            if (jsonbean == null) {
                hasSearchResults = false;
                progress.setState(1);
                dataBean.clear();
                adapter.notifyDataSetChanged();

                view_footer.setState(3);
                return;
            }

            // The total hit count for the whole query, not the number of rows in this page.
            count = jsonbean.Count;
            if(null != mSearchCount){
                String countText = String.format(getResources().getString(R.string.result_count), Integer.valueOf(count));
                mSearchCount.setText(countText);
            }

            TipManager.getInstance().show(this, "-10069",count);

            // With no hits the list is emptied instead of keeping rows from an earlier search.
            if (count == 0) {
                view_footer.setState(3);
                hasSearchResults = false;
                dataBean.clear();
                adapter.notifyDataSetChanged();
                progress.setState(1);
                return;
            }

            ArrayList<JournalListBean.JournalBean> rows = jsonbean.Rows;
            if (rows == null) {
                hasSearchResults = false;
                progress.setState(1);
                dataBean.clear();
                adapter.notifyDataSetChanged();
                view_footer.setState(3);
            } else {
                SearchResultBean bean;
                for (JournalListBean.JournalBean rs : rows) {
                    ArrayList<JournalListBean.JournalInfo> cells = rs.Cells;
                    String type = rs.Type;

                    bean = new SearchResultBean();
                    bean.setType(type);
                    bean.setId(rs.Id);
                    for (JournalListBean.JournalInfo info : cells) {
                        if ("Title".equals(info.Name)) {
                            // The server marks matched text with "###" and "$$$"; in Title and
                            // Creator these become red font tags for display, while KeyWords
                            // simply drops them.
                            bean.setTitle(info.Value.replace("###", "<font color=\"#FF0000\">").replace("$$$", "</font>"));
                        } else if ("CitedTimes".equals(info.Name)) {
                            bean.setCitedTimes(info.Value);
                        } else if ("DownloadedTimes".equals(info.Name)) {
                            bean.setDownloadedTimes(info.Value);
                        } else if ("Creator".equals(info.Name)) {
                            bean.setCreator(info.Value.replace("###", "<font color=\"#FF0000\">").replace("$$$", "</font>"));
                        } else if ("Source".equals(info.Name)) {
                            bean.setSource(info.Value);
                        } else if ("UpdateDate".equals(info.Name)) {
                            bean.setUpdateDate(info.Value);
                        } else if ("Summary".equals(info.Name)) {
                            bean.setSummary(info.Value);
                        } else if ("Year".equals(info.Name)) {
                            bean.setYear(info.Value);
                        } else if ("FileName".equals(info.Name)) {
                            bean.setFileName(info.Value);
                        } else if ("PublishDate".equals(info.Name)) {
                            bean.setPublishDate(info.Value);
                        } else if ("SourceCode".equals(info.Name)) {
                            bean.setSourceCode(info.Value);
                        } else if ("PageRange".equals(info.Name)) {
                            bean.setPageRange(info.Value);
                        } else if ("Date".equals(info.Name)) {
                            bean.setDate(info.Value);
                        } else if ("ISSN".equals(info.Name)) {
                            bean.setISSN(info.Value);
                        } else if ("KeyWords".equals(info.Name)) {
                            bean.setKeyWords(info.Value.replace("###", "").replace("$$$", ""));
                        } else if ("PageCount".equals(info.Name)) {
                            bean.setPageCount(info.Value);
                        } else if ("FileSize".equals(info.Name)) {
                            bean.setFileSize(info.Value);
                        } else if ("Contributor".equals(info.Name)) {
                            bean.setContributor(info.Value);
                        } else if ("YearIssue".equals(info.Name)) {
                            bean.setYearIssue(info.Value);
                        } else if ("CreatorCode".equals(info.Name)) {
                            bean.setCreatorCode(info.Value);
                        } else if ("Subject".equals(info.Name)) {
                            bean.setSubject(info.Value);
                        } else if ("Tutor".equals(info.Name)) {
                            bean.setTutor(info.Value);
                        } else if ("Id".equals(info.Name)) {
                            // Overrides the row id set above with the Id cell when present,
                            // without its "#" and "$" marks.
                            bean.setId(info.Value.replace("#", "").replace("$", ""));
                        } else if ("ConferenceName".equals(info.Name)) {
                            bean.setConferenceName(info.Value);
                        } else if ("Sponsor".equals(info.Name)) {
                            bean.setSponsor(info.Value);
                        } else if ("PhysicalTableName".equals(info.Name)) {
                            bean.setPhysicalTableName(info.Value);
                        } else if ("TableName".equals(info.Name)) {
                            bean.setTableName(info.Value.replace("#", "").replace("$", ""));
                        } else if ("CoreJournal".equals(info.Name)) {
                            bean.setCoreJournal(info.Value);
                        } else if ("IsPublishAhead".equals(info.Name)) {
                            bean.setIsPublishAhead(info.Value);
                        } else if ("JournalDbCodes".equals(info.Name)) {
                            bean.setJournalDbCodes(info.Value);
                        } else if ("Tutor".equals(info.Name)) {
                            bean.setTutor(info.Value);
                        } else if ("Id".equals(info.Name)) {
                            bean.setId(info.Value);
                        } else if ("ConferenceName".equals(info.Name)) {
                            bean.setConferenceName(info.Value);
                        } else if ("Sponsor".equals(info.Name)) {
                            bean.setSponsor(info.Value);
                        } else if ("ABS_LINK".equals(info.Name)) {
                            bean.setABS_LINK(info.Value);
                        } else if ("PhysicalTableName".equals(info.Name)) {
                            bean.setPhysicalTableName(info.Value);
                        } else if ("TableName".equals(info.Name)) {
                            bean.setTableName(info.Value.replace("#", "").replace("$", ""));
                        } else if ("ItemTitle".equals(info.Name)) {
                            bean.setItemTitle(info.Value);
                        } else if ("Annotations".equals(info.Name)) {
                            bean.setAnnotations(info.Value);
                        } else if ("ItemWordNumber".equals(info.Name)) {
                            bean.setItemWordNumber(info.Value);
                        } else if ("BookTitle".equals(info.Name)) {
                            bean.setBookTitle(info.Value);
                        }
                    }

                    listBean.add(bean);
                }

                // A fresh search replaces the visible rows, while a footer load keeps them and
                // appends.
                if (!isLoadMore) {
                    dataBean.clear();
                }

                hasSearchResults = true;

                dataBean.addAll(listBean);

                adapter.notifyDataSetChanged();


                if (!isLoadMore) {
                    listview.smoothScrollToPosition(0);
                }

                //缓存中英文列表数据
                if (currentDataBase.equals(EN_DATABASE)) {
                    enPage = currentPage;
                    journalEnListTemp.addAll(listBean);
                } else if (currentDataBase.equals(CN_DATABASE)) {
                    cnPage = currentPage;
                    journalCnListTemp.addAll(listBean);
                }
                listBean.clear();

                // After a footer page the footer leaves its loading state; after a first page the
                // list jumps to the top.
                if (currentPage > 1) {
                    view_footer.onLoadingFinished();
                } else {
                    listview.setSelection(0);
                }
                if (count == 0) {
                    progress.setState(1);
                    view_footer.setState(3);
                } else {
                    view_footer.setState(1);
                    progress.setState(2);
                }
            }

            view_footer.setVisibility(View.VISIBLE);

            // Only a fresh search refreshes the author chips, always from page 1, so footer loads
            // keep the chips already shown.
            if (!isLoadMore) {
                try {
                    SeniorSearchData.getSeniorCreatorFilterData(handler_Creator, currentDataBase,
                            currentClassify, 1, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            isLoadMore = false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (isLoadMore) {
                isLoadMore = false;
                view_footer.onLoadingFinished();
            } else {
                progress.setState(1);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next page of the open facet panel. More pages are requested only while
     * currentRightPage times 30 is below rightcount: with 70 rows, pages 1 and 2 lead to pages 2
     * and 3, and on page 3 (90 ≥ 70) only the end-of-list tip is shown. The panel is identified by
     * the drawer title text, so the request matches the one that opened the panel.
     */
    private void rightDataFootLoad() {
        if (currentRightPage * 30 >= rightcount) {
            TipManager.getInstance().show(this,"-10187");   //显示浮动提示已经到底部了
            right_footer.setLoadMoreEnable();
        } else {
            this.currentRightPage++;
            String string = title.getText().toString();

            right_progress.setState(0);
            if (getResources().getString(R.string.subject).equals(string)) {
                try {
                    MyLog.v("senior_search", "filter currentClassify = " + currentClassify
                            + ",currentSearchParm = " + currentSearchParm);
                    SeniorSearchData.getSeniorSubjectFilterData(handler_Filter, currentDataBase,
                            currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.research_level).equals(string)) {
                try {
                    SeniorSearchData.getSeniorSearchFilterData(handler_Filter, currentDataBase,
                            currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.author).equals(string)) {
                try {
                    SeniorSearchData.getSeniorCreatorFilterData(handler_Filter, currentDataBase,
                            currentClassify, currentRightPage, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.current_organ).equals(string)) {
                try {
                    SeniorSearchData.getSeniorInstitutionFilterData(handler_Filter, currentDataBase,
                            currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.fund).equals(string)) {
                try {
                    SeniorSearchData.getSeniorFoundsFilterData(handler_Filter, currentDataBase,
                            currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.years).equals(string)) {
                try {
                    SeniorSearchData.getSeniorYearFilterData(handler_Filter, currentDataBase,
                            currentClassify, currentRightPage, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the inner right drawer: its progress overlay, the facet labels of the outer drawer,
     * the facet list with its paging footer and its item click handler.
     */
    public void initRightView() {
        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.right_frameLayout);

        right_progress = new LoadDataProgress(SeniorSearchResultActivity.this);
        frameLayout.addView(right_progress);

        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_drawerlayout = (DrawerLayout) findViewById(R.id.right_drawerlayout);

        cancle = (TextView) findViewById(R.id.cancle);
        sure = (TextView) findViewById(R.id.sure);
        RelativeLayout rlFabiaoTime = (RelativeLayout) findViewById(R.id.rl_fabiao_time);
        rlFabiaoTime.setOnClickListener(this);
        other_year = (TextView) findViewById(R.id.other_year);
        fabiaoTime = (TextView) findViewById(R.id.tv_fabiao_time);
        arrow_back_left = (ImageView) findViewById(R.id.arrow_back_left);
        subject_rl = (RelativeLayout) findViewById(R.id.subject_rl);
        research_rl = (RelativeLayout) findViewById(R.id.research_rl);
        writer_rl = (RelativeLayout) findViewById(R.id.writer_rl);
        institution_rl = (RelativeLayout) findViewById(R.id.institution_rl);
        founds_rl = (RelativeLayout) findViewById(R.id.founds_rl);

        subject_tv = (TextView) findViewById(R.id.subject_tv);
        research_tv = (TextView) findViewById(R.id.research_tv);
        writer_tv = (TextView) findViewById(R.id.writer_tv);
        institution_tv = (TextView) findViewById(R.id.institution_tv);
        founds_tv = (TextView) findViewById(R.id.founds_tv);

        cancle.setOnClickListener(this);
        sure.setOnClickListener(this);
        subject_rl.setOnClickListener(this);
        research_rl.setOnClickListener(this);
        writer_rl.setOnClickListener(this);
        institution_rl.setOnClickListener(this);
        founds_rl.setOnClickListener(this);
        arrow_back_left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        right_list = (ListView) findViewById(R.id.right_list);
        adapter_right = new Adapter_Right_Layout(this, filterData);
        right_footer = new ListView_FooterView(this);
        right_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        right_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

            @Override
            public void onFooterLoading() {
                rightDataFootLoad();
            }
        });
        right_list.addFooterView(right_footer);
        right_list.setAdapter(adapter_right);
        // Position 0 is the "all" entry and passes only its name. Other rows pass
        // "name(count)code", for example "Physics(12)A005", which changeTextByTitle splits at the
        // ")".
        right_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= filterData.size()) {
                    return;
                }
                FilterBean filterbean = filterData.get(position);
                String filterCon = "";
                if (position == 0) {
                    filterCon = filterbean.getName();
                } else {
                    filterCon = filterbean.getName() + "(" + filterbean.getNum() + ")"
                            + filterbean.getCode();

                }

                changeTextByTitle(filterCon);
                closeRightMenu(right_drawerlayout);
            }
        });
    }

    /**
     * The outer drawer holds the facet menu and the inner drawer holds one facet list. Back closes
     * the inner one first, then the outer one, and only with both closed leaves the activity.
     */
    @Override
    public void onBackPressed() {
        boolean open = drawerlayout.isDrawerOpen(right_menu);
        boolean rightopen = right_drawerlayout.isDrawerOpen(right_layout);
        if (open && !rightopen) {
            closeRightMenu(drawerlayout);
        } else if (open && rightopen) {            //延伸菜单栏
            closeRightMenu(right_drawerlayout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.arrow_back_left:
                closeRightMenu(right_drawerlayout);
                break;
            // The filter button needs a non-empty trimmed query. All filters and their labels are
            // reset only when the trimmed query differs from currentSearchParm; otherwise the
            // earlier choices stay in the menu.
            case R.id.layout_search_filter://筛选
                String search = mStrSearchParam.trim();//去掉前后空格
                if (search.isEmpty()) {
                    CommonUtils.showToast(SeniorSearchResultActivity.this, getResources().getString(R.string.please_input_search_condition));
                    return;
                }

                if (!search.equals(this.currentSearchParm)) {
                    parmMap.put("1", " ");
                    parmMap.put("2", " ");
                    setFilter();
                }
                this.currentSearchParm = search;

                OpenRightMenu();
                break;
            case R.id.cancle:
                closeRightMenu(drawerlayout);
                break;
            // Applies the chosen filters as a new search from page 1 with the default order.
            // isSure is true only during this getData call, so getData clears the cache of the
            // selected database and requests fresh data.
            case R.id.sure:
                closeRightMenu(drawerlayout);
                this.currentOrder = this.orderDescArray.get(0);
                currentPage = 1;
                isSure = true;
                getData();
                isSure = false;
                break;
            // Limits the date clause to rows dated from the current year on and resets the label
            // of the other-years choice.
            case R.id.five_year:
                parmMap.put("1", " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                other_year.setText(getResources().getString(R.string.other_year));
                other_year.setTextColor(Color.rgb(153, 153, 153));
                break;
            // A single space in key "1" removes any date limit.
            case R.id.total:
                parmMap.put("1", " ");
                other_year.setText(getResources().getString(R.string.other_year));
                other_year.setTextColor(Color.rgb(153, 153, 153));
                break;
            // Each facet row opens the inner drawer, sets its title, empties the list and requests
            // page 1 of that facet. The title text set here is what rightDataFootLoad and
            // changeTextByTitle later use to tell the facets apart.
            case R.id.rl_fabiao_time:
                OpenAnotherRightMenu();
                String years = getResources().getString(R.string.years);
                title.setText(years);
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                right_progress.setState(0);
                try {
                    SeniorSearchData.getSeniorYearFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.subject_rl:
                OpenAnotherRightMenu();
                String subject = getResources().getString(R.string.subject);
                title.setText(subject);
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                right_progress.setState(0);
                try {
                    SeniorSearchData.getSeniorSubjectFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.research_rl:
                OpenAnotherRightMenu();
                String research_level = getResources().getString(R.string.research_level);
                title.setText(research_level);
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                right_progress.setState(0);
                try {
                    SeniorSearchData.getSeniorSearchFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.writer_rl:
                OpenAnotherRightMenu();
                String author = getResources().getString(R.string.author);
                title.setText(author);
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                right_progress.setState(0);
                try {
                    SeniorSearchData.getSeniorCreatorFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.institution_rl:
                OpenAnotherRightMenu();
                String current_organ = getResources().getString(R.string.current_organ);
                title.setText(current_organ);
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                right_progress.setState(0);
                try {
                    SeniorSearchData.getSeniorInstitutionFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.founds_rl:
                OpenAnotherRightMenu();
                String fund = getResources().getString(R.string.fund);
                title.setText(fund);
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                right_progress.setState(0);
                try {
                    SeniorSearchData.getSeniorFoundsFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            // Switching to the foreign database restores its last page number, hides the filter
            // button and reloads. Because the flags are clear, getData shows the cached foreign
            // list when there is one.
            case R.id.search_en_search:
                if (currentDataBase.equals(EN_DATABASE)) {
                }

                currentPage = enPage;
                view_footer.setState(3);

                selectEn();

                currentDataBase = EN_DATABASE;

                this.initSubTopBarData();

                this.currentOrder = this.orderDescArray.get(0);

                this.showFilter(false);

                getData();

                break;
            // Same as the foreign tab, but for the Chinese database with the filter button shown.
            case R.id.search_cn_search:
                String db = CN_DATABASE;
                if (currentDataBase.equals(db)) {
                }

                currentPage = cnPage;
                view_footer.setState(3);

                this.selectCn();

                currentDataBase = db;

                this.initSubTopBarData();

                this.currentOrder = this.orderDescArray.get(0);

                this.showFilter(true);

                getData();

                break;
            case R.id.search_order:
                this.showOrderWindow(v);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the chosen facet entry into a filter clause chosen by the inner drawer's title. For
     * non-year facets, "Physics(12)A005" gives the label "Physics(12)" and key "2" " and
     * IndustryCatagoryCode eq 'A005' " (or the matching code column); there is only one key "2",
     * so choosing another facet replaces the previous facet clause. For years, "2019(40)" sets key
     * "1" to both bounds of 2019. The "all" entry empties the clause and greys the label; an
     * active choice shows it in blue.
     */
    public void changeTextByTitle(String filterCon) {
        String subject = getResources().getString(R.string.subject);
        String titleName = title.getText().toString();
        if (subject.equals(titleName)) {

            // For the "all" entry there is no ")", so indexOf gives -1, the name becomes "" and
            // the code the whole text; the "all" check below then overrides both.
            String name = filterCon.substring(0, filterCon.indexOf(")") + 1);
            String code = filterCon.substring(filterCon.indexOf(")") + 1);
            System.out.println(filterCon + "-----" + code);

            parmMap.put("2", " and IndustryCatagoryCode eq '" + code + "' ");
            subject_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(filterCon)) {
                subject_tv.setText(filterCon);
                parmMap.put("2", "");
                subject_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                subject_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.research_level).equals(titleName)) {
            String name = filterCon.substring(0, filterCon.indexOf(")") + 1);
            String code = filterCon.substring(filterCon.indexOf(")") + 1);
            System.out.println(filterCon + "-----" + code);
            parmMap.put("2", " and DocumentId eq '" + code + "' ");
            research_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(filterCon)) {
                research_tv.setText(filterCon);
                parmMap.put("2", "");
                research_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                research_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.author).equals(titleName)) {
            String name = filterCon.substring(0, filterCon.indexOf(")") + 1);
            String code = filterCon.substring(filterCon.indexOf(")") + 1);
            System.out.println(filterCon + "-----" + code);
            parmMap.put("2", " and CreatorCode eq '" + code + "' ");
            writer_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(filterCon)) {
                writer_tv.setText(filterCon);
                parmMap.put("2", "");
                writer_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                writer_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.current_organ).equals(titleName)) {
            String name = filterCon.substring(0, filterCon.indexOf(")") + 1);
            String code = filterCon.substring(filterCon.indexOf(")") + 1);
            System.out.println(filterCon + "-----" + code);
            parmMap.put("2", " and ContributorCode eq '" + code + "' ");
            institution_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(filterCon)) {
                institution_tv.setText(filterCon);
                parmMap.put("2", "");
                institution_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                institution_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.fund).equals(titleName)) {
            String name = filterCon.substring(0, filterCon.indexOf(")") + 1);
            String code = filterCon.substring(filterCon.indexOf(")") + 1);
            System.out.println(filterCon + "-----" + code);
            parmMap.put("2", " and FundCode eq '" + code + "' ");
            founds_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(filterCon)) {
                founds_tv.setText(filterCon);
                parmMap.put("2", "");
                founds_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                founds_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.years).equals(titleName)) {
            fabiaoTime.setText(filterCon);
            if (getResources().getString(R.string.text_all).equals(filterCon)) {
                parmMap.put("1", " ");
                fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
            } else {
                // The year is the text before "(", so "2019(40)" limits the search to Date Ge
                // '2019' and Date Le '2019'.
                String year = filterCon.substring(0, filterCon.indexOf("("));
                parmMap.put("1", " and Date Ge '" + year + "' and Date Le '" + year + "'");
                fabiaoTime.setTextColor(Color.rgb(42, 131, 211));
            }
        }

    }

    /**
     * Resets every facet label to the "all" text in grey; the caller resets parmMap itself.
     */
    private void setFilter() {
        fabiaoTime.setText(getResources().getString(R.string.text_all));
        fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
        founds_tv.setText(getResources().getString(R.string.text_all));
        subject_tv.setText(getResources().getString(R.string.text_all));
        research_tv.setText(getResources().getString(R.string.text_all));
        writer_tv.setText(getResources().getString(R.string.text_all));
        institution_tv.setText(getResources().getString(R.string.text_all));
        founds_tv.setTextColor(Color.rgb(153, 153, 153));
        subject_tv.setTextColor(Color.rgb(153, 153, 153));
        research_tv.setTextColor(Color.rgb(153, 153, 153));
        writer_tv.setTextColor(Color.rgb(153, 153, 153));
        institution_tv.setTextColor(Color.rgb(153, 153, 153));
    }

    /**
     * Locking the right drawer closed also closes it and keeps it from being swiped open until an
     * open method unlocks it again.
     */
    public void closeRightMenu(DrawerLayout drawerLayout) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    /**
     * Opens and unlocks the outer facet menu. The subject row is hidden when the selected type is
     * the one at the position of "CHKD" in the type list.
     */
    public void OpenRightMenu() {
        drawerlayout.openDrawer(Gravity.RIGHT);
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        if (this.mCurrentIndex == SearchParmJsonUtils.getInstance().getAllTypes().indexOf("CHKD")) {
            subject_rl.setVisibility(View.GONE);
        } else {
            subject_rl.setVisibility(View.VISIBLE);
        }

    }

    public void OpenAnotherRightMenu() {
        right_drawerlayout.openDrawer(Gravity.RIGHT);
        right_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Either restores the cached pages of the selected database or sends a new search request. The
     * cache is used only for a plain reload, meaning no footer load, no reorder and no confirm,
     * and only when it holds rows. A reorder or confirm first empties the cache, so the request
     * result rebuilds it from scratch.
     */
    @Override
    public void getData() {
        // Puts back the footer that an empty fresh result removed in parseSearchData.
        if (listview.getFooterViewsCount() == 0) {
            listview.addFooterView(view_footer);
        }

        ArrayList<SearchResultBean> journalTempList = new ArrayList<>();
        ArrayList<CreatorBean> creatorBeanList = new ArrayList<>();

        if (this.isReOrder || this.isSure) {
            if (currentDataBase.equals(EN_DATABASE)) {
                journalEnListTemp.clear();
            } else if (currentDataBase.equals(CN_DATABASE)) {
                journalCnListTemp.clear();
            }
        }

        boolean validData = false;

        if (!isLoadMore && !isReOrder && !isSure) {
            if (currentDataBase.equals(EN_DATABASE)) {
                if (journalEnListTemp != null && journalEnListTemp.size() > 0) {   //英文列表list为null或size小于1则实时在线获取数据
                    journalTempList = journalEnListTemp;
                    creatorBeanList = en_list;
                    validData = true;
                }
            } else if (currentDataBase.equals(CN_DATABASE)) {
                if (journalCnListTemp != null && journalCnListTemp.size() > 0) {
                    journalTempList = journalCnListTemp;
                    creatorBeanList = cn_list;
                    validData = true;
                }
            }

            // Cache hit: the list and author chips come back without a request, and the progress
            // view is set as after a successful load.
            if (validData) {
                dataBean.clear();
                dataBean.addAll(journalTempList);
                adapter.notifyDataSetChanged();
                if (currentPage > 1) {
                    view_footer.onLoadingFinished();
                } else {
                    listview.setSelection(0);
                }
                view_footer.setState(1);
                progress.setState(2);
                view_footer.setVisibility(View.VISIBLE);
                str_list.clear();
                str_list.addAll(creatorBeanList);
                grid_adapter.notifyDataSetChanged();
                return;
            }
        }

        progress.setState(0);

        // The clause sent to the server is key "1" followed by key "2", for example " and Date Ge
        // '2020'" + " and FundCode eq 'F1' ".
        currentFilterCondition = parmMap.get("1") + parmMap.get("2");

        try {
            // Drops a trailing connector: if the last four characters, trimmed, are "and" or "or",
            // they are removed, so "Title like 'x' and " loses "and " and " or " at the end is cut
            // too.
            if (!TextUtils.isEmpty(this.mStrEnClassify)) {
                int length = this.mStrEnClassify.length();
                String strCurrentClassifyTemp = this.mStrEnClassify.substring(length - 4, length);
                if (strCurrentClassifyTemp.trim().equals("and") || strCurrentClassifyTemp.trim().equals("or")) {
                    this.mStrEnClassify = this.mStrEnClassify.substring(0, length - 4);
                }
            }

            // The foreign database is searched with the English classification, every other
            // database with the original one.
            if (currentDataBase.equals(EN_DATABASE)) {
                currentClassify = mStrEnClassify;
            } else {
                currentClassify = mStrClassify;
            }

            MyLog.v("senior_search", "currentClassify = " + currentClassify + ",currentFilterCondition = " + currentFilterCondition);
            SeniorSearchData.getSeniorLiteratureData(handler_Search, currentDataBase, currentClassify, currentPage, currentFilterCondition, currentOrder);
            addSearchLog();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterLoading() {

        // Pages continue only while currentPage times 15 is below count. With count 40, page 2
        // (30) goes on to page 3, and page 3 (45) only shows the end-of-list tip and ends the
        // footer's loading.
        if (currentPage * 15 < count) {
            this.isLoadMore = true;

            // The page counter of the selected database is advanced and copied into currentPage,
            // so the caches and tab switches keep the right page number.
            if (currentDataBase.equals(EN_DATABASE)) {
                enPage++;
                currentPage = enPage;
            } else if (currentDataBase.equals(CN_DATABASE)) {
                cnPage++;
                currentPage = cnPage;
            }
            getData();
        } else {
            TipManager.getInstance().show(this,"-10187");   //显示浮动提示已经到底部了
            view_footer.onLoadingFinished();
        }

    }

}
