/*
 * Runs a literature search, shows the results with paging, and lets the user narrow them by
 * category tab, search property, sort order and drawer filters. The keyword is put into a
 * per-property query template from SearchParmJsonUtils, and getData sends the request through
 * SearchData. handler_Search then passes the JSON to parseSearchResultData, which fills dataList.
 * That parser also starts a hot-scholar request answered through handler_Creator and, for
 * logged-in users, per-row favourite checks answered through mpHandler. Filter conditions are kept
 * as text fragments in mFilterParmMap and joined into every request, while the two right drawers
 * load facet lists through handler_Filter. Results for the English type and for the first type are
 * cached together with their keyword and page, and the flags isLoadMore, isSure and isClickSearch
 * must be set before getData runs because they decide between cache and network.
 */
package com.drarorel.android.cnkimoble.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.SearchData;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.data.LibraryData;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.search.tranass.AbsSearchReultTranassHandle;
import com.drarorel.android.cnkimobile.search.tranass.SearchResultTranassHandle;
import com.drarorel.android.cnkimobile.seniorsearch.ChkdQueryCreator;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search_Listview;
import com.drarorel.android.cnkimoble.adapter.Adapter_Right_Layout;
import com.drarorel.android.cnkimoble.adapter.Adapter_SearchResult;
import com.drarorel.android.cnkimoble.adapter.Adapter_Search_FlowLayout;
import com.drarorel.android.cnkimoble.adapter.Adapter_Search_Relative;
import com.drarorel.android.cnkimoble.bean.CreatorBean;
import com.drarorel.android.cnkimoble.bean.FilterBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.SearchRequestUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseSearchResult;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.util.SearchLinkUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView_Creator;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.PushUpListView;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.customview.FlowLayout;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Search_ResultActivity extends SearchResultParentActivity implements
        ListView_FooterView_Creator.OnCreatorFooterLoadingListener, View.OnClickListener {

    /**
     * 搜索的记录
     */
    private static final String SEARCHRESULT = "SearchResult";
    /**
     * Key under which mFilterParmMap holds the date-range fragment; getData concatenates this
     * value first and the FILTER_OTHER_PARAM_KEY value second to form currentFilterCondition.
     */
    private static final String FILTER_YEAR_PARAM_KEY = "1";
    /**
     * 中英文的参数值
     */
    private static final String EN_DATABASE = "XSKB_WWWX";
    /**
     * Not final: getData reassigns it on every call to the first entry of
     * SearchParmJsonUtils.getAllTypes(), so it is null until the first getData, and
     * String.equals(null) comparisons against it are false until then.
     */
    private static String CN_DATABASE;
    /**
     * Key under which mFilterParmMap holds the subject, research-level, author, organisation and
     * fund fragments; commonHandleParamAndText appends to it, and "all" resets it to an empty
     * string.
     */
    private static final String FILTER_OTHER_PARAM_KEY = "2";
    /**
     * Intent extra keys read by initData: the initial keyword, the category (scroll tab) index,
     * and the index of the search property within that category.
     */
    public static final String KEY_SEARCH_KEY = "search";
    public static final String KEY_CLASSIFY_INDEX = "index";
    public static final String KEY_PROPERTY_INDEX = "classifyIndex";
    private Context context;
    private TextView mTvSearch;// 搜索
    private ImageView arrow_down;// 下拉
    private ImageView search_iv;
    private RelativeLayout head;// 头部
    private ImageView back;// 返回键
    private View relative_view;// 联想搜索词
    private PushUpListView mLv;// 搜索结果列表
    private PopupWindow pw;// 资源库分类的pw
    private PopupWindow pw_classify;
    Adapter_SearchResult adapter;// 搜索结果适配器
    private Adapter_Right_Layout adapter_right;// 搜索过滤的列表适配器;
    private RelativeLayout rl_relative_view;
    // 抽屉父容器
    private DrawerLayout drawerlayout;
    private RelativeLayout right_menu;
    private DrawerLayout right_drawerlayout;
    private RelativeLayout right_layout;
    private RelativeLayout mRlSearchClassify;// 主体容器
    private RelativeLayout mRlClassify;// 类别分类
    private TextView mTvProperty;// 类别属性
    private SearchParmJsonUtils instance;// 解析搜索项的json文件单例对象

    /**
     * 缓存的文献题录数据
     */
    private ArrayList<SearchResultBean> dataList, tempDataList;
    /**
     * 缓存的筛选信息
     */
    private ArrayList<FilterBean> filterBeanList, tempFilterBeanList;
    /**
     * mClassifyList holds the database type codes in the same order as the tab titles in itemText.
     * mPropertyTextList (display names) and mPropertySearchList (field names) are parallel lists
     * indexed by mPropertyIndex.
     */
    private ArrayList<String> mClassifyList, mPropertyTextList,
            mPropertySearchList;
    /**
     * Field name of the chosen search property, taken from mPropertySearchList at mPropertyIndex.
     * It is passed to every SearchData call and to the search log, and it is also what
     * isPlainQuery compares against the first property.
     */
    private String mPropertySearch = "";// 检索项

    /**
     * Query template for the chosen property, taken from queryArray. Each request replaces its
     * '#keyword#' placeholder with the escaped keyword in single quotes, so the template itself is
     * never changed.
     */
    private String currentQuery = "";
    /**
     * Comma-separated field list requested for the category; getData appends ",CreatorCode" once
     * when it is missing, and the change stays in this field for later requests.
     */
    private String currentQueryField = "";
    private GeneralNoContentView mNoContentView;

    /**
     * 当前的筛选页数
     */
    private int currentRightPage = 1;
    /**
     * 当前的筛选字段
     */
    private String currentFilterCondition = "";
    /**
     * 加载进度
     */
    public LoadDataProgress progress;
    private LoadDataProgress right_progress;
    /**
     * 联想搜索标记
     */
    private boolean isShouldLinkData = true;

    /**
     * Total hit count from the last parsed search result. onFooterLoading uses it to decide
     * whether another page exists, parseFilterData shows it on the "all" facet row, and
     * addSearchLog sends it.
     */
    private int count;
    /**
     * Total number of facet entries from the last filter response; rightDataFootLoad stops paging
     * once the loaded facet pages cover it.
     */
    private int rightcount;
    /**
     * Largest visible-frame bottom seen so far. A smaller current bottom means something, normally
     * the soft keyboard, covers the lower part of the window.
     */
    private int mVisibleHeight = 0;
    /**
     * Last loaded page of the English and of the first-type result caches; switching language
     * restores these pages so paging continues where the cached rows end.
     */
    private int enPage = 1, cnPage = 1;

    /**
     * Filter fragments keyed by FILTER_YEAR_PARAM_KEY and FILTER_OTHER_PARAM_KEY. Resets store a
     * single space rather than an empty string, which isPlainQuery trims away but
     * TextUtils.isEmpty does not.
     */
    private HashMap<String, String> mFilterParmMap;
    private FrameLayout mFrameLayout;
    Adapter_Search_Relative adapter_Search_Relative;
    private ListView mRelativeListView;
    private EditText mEtSearch;
    private LinearLayout mLinTop;
    private TextView other_year, cancle, sure, fabiaoTime, title,
            founds_tv, subject_tv, research_tv, writer_tv, institution_tv;
    private ImageView arrow_back_left;
    private RelativeLayout subject_rl, research_rl, writer_rl,
            institution_rl, founds_rl;
    private ListView right_list;

    /**
     * 搜索数据来源的滑动Tab
     */
    private ScrollTab scrolltab;
    /**
     * Cleared when the English side is chosen and set when the Chinese side is chosen; getData
     * ANDs it with the tab check to decide whether the filter button shows.
     */
    private boolean showFilter = true;

    /**
     * 中英文参数关键字
     */
    private static final String KEYWORD_EN = "KeyWrods_en";
    private static final String KEYWORD = "KeyWords";

    /**
     * Keyword whose rows sit in journalEnListTemp / journalCnListTemp. parseSearchResultData
     * stores it only for plain queries (first property, no filters), otherwise "", so filtered
     * results are never served again from the cache.
     */
    private String ENsearchParam = "", CNsearchParam = "";

    private ListView_FooterView right_footer;

    /**
     * 底部控件
     */
    private ListView_FooterView_Creator view_footer;

    /**
     * Only afterTextChanged does work: a non-empty box asks the server for suggestions, and an
     * empty box lists the locally stored search records.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isShouldLinkData) {

                currentS = s.toString();
                if (s.length() > 0) {// 当搜索框不为空时可以检索

                    // rl_relative_view normally has one child; adding relative_view makes two.
                    // Other methods check for two children to know the suggestion overlay is
                    // showing and remove it.
                    if (rl_relative_view.getChildCount() == 1) {
                        rl_relative_view.addView(relative_view);
                    }
                    // A new suggestion request is sent for every text change; each response comes
                    // back through SearchRecommendCallBack together with the text it was asked
                    // for.
                    getParm(s.toString());
                } else {// 搜索框为空时显示搜索记录
                    if (rl_relative_view.getChildCount() == 1) {
                        rl_relative_view.addView(relative_view);
                    }

                    // For an empty box the suggestion list is replaced by the saved search records
                    // from SearchRecordUtil instead of making a network request.
                    listData_relative.clear();
                    listData_relative.addAll(SearchRecordUtil
                            .getRecord(context));
                    adapter.notifyDataSetChanged();
                    adapter_Search_Relative.notifyDataSetChanged();
                }
            }

        }
    };
    String currentS;

    /**
     * Swipe-menu actions on a result row; the index it receives is the row's position in dataList.
     */
    Adapter_SearchResult.OnSwipeMenuClickListener onSwipeMenuClickListener = new Adapter_SearchResult.OnSwipeMenuClickListener() {

        @Override
        public void download(int index) {
            SearchResultBean searchResultBean = dataList.get(index);
            PagerDirector_lBean pagerDirector_lBean = CommonUtils.changeBean(searchResultBean);
            // initArticleHodler fills the shared ArticleHolder singleton with this row's data; the
            // download only starts when that leaves articleHolder set.
            initArticleHodler(pagerDirector_lBean);
            if (articleHolder == null) {
                return;
            }
            articleHolder.Download();
        }

        @Override
        public void collection(int position) {
            // Marks the row as a favourite unless it is already flagged collected; favorite shows
            // a toast in that case.
            SearchResultBean searchResultBean = dataList.get(position);
            favorite(searchResultBean, position);
        }

    };

    /**
     * 热门学者列表的数据
     */

    private ArrayList<CreatorBean> str_list;

    /**
     * 热门学者列表的Adapter
     */

    private Adapter_Search_FlowLayout grid_adapter;

    /**
     * Message codes for mpHandler. MyHandler acts only on ADDFAVORITE and HAVE_FAVORITED and
     * ignores all others.
     */
    public static final int LOGIN = 1;
    public static final int REFRESH_DOWNLOAD_BTN = 2;
    public static final int ADDFAVORITE = 3;
    public static final int HAVE_FAVORITED = 4;

    private ArrayList<String> itemText;
    /**
     * Created with this activity and passed to LibraryData, whose replies are dispatched by
     * msg.what in MyHandler.
     */
    private Handler mpHandler = new MyHandler(this);

    /**
     * True while the list holds rows from a successful search; the scroll listener uses it to set
     * the progress layer back to state 2 when the list is scrolled near the top.
     */
    private boolean hasSearchResults = false;
    /**
     * Set by onFooterLoading before getData so the parser appends the new page instead of
     * replacing the list; parseSearchResultData clears it again.
     */
    private boolean isLoadMore;
    /**
     * True only for the duration of the getData call started by the filter "sure" button, so that
     * call skips the cached-language shortcut and goes to the network.
     */
    private boolean isSure;
    /**
     * Built lazily by createTranassView. When isTranass() is true, getData returns at once and
     * search hands the keyword to it.
     */
    private AbsSearchReultTranassHandle mTranassView;

    /**
     * Cached rows for the English type and for the first type, filled page by page in
     * parseSearchResultData and replayed by getData when the user switches language with the same
     * keyword.
     */
    private ArrayList<SearchResultBean> journalEnListTemp = new ArrayList<>();
    private ArrayList<SearchResultBean> journalCnListTemp = new ArrayList<>();

    /**
     * Shared download helper filled by initArticleHodler just before a download starts.
     */
    protected ArticleHolder articleHolder;

    /**
     * 接受筛选数据handler
     */
    private Handler handler_Filter = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            MyLog.v("senior_search", "result " + result);
            parseFilterData(result);
        }
    };

    /**
     * 接受作者数据handler
     */
    private Handler handler_Creator = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            parseCreatorrData(result);
        }
    };

    /**
     * 接受搜索数据handler
     */
    private Handler handler_Search = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isShouldLinkData = true;
            String result = msg.getData().getString("result");
            MyLog.v(TAG, result);
            LogSuperUtil.i("senior_search", "result=" + result);
            parseSearchResultData(result);
        }
    };

    /** 记录每次搜索的热门搜索人 */
    private ArrayList<CreatorBean> en_list = new ArrayList<>();
    private ArrayList<CreatorBean> cn_list = new ArrayList<>();

    /**
     * 是否是点击搜索按钮
     */
    private boolean isClickSearch;

    /**
     * 创建 Search_ResultActivity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls run in this order because each one uses views or objects made by the one
        // before. initData uses views found by initView and the right-drawer texts reset by
        // resetFilterText, and initListener needs grid_adapter, which initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);

        // Pan mode keeps the window size fixed when the keyboard opens; listenerSoftInput
        // therefore compares visible frames rather than relying on a layout resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        listenerSoftInput();
        context = this;

        initView();
        initRightView();
        initData();
        initListener();
        // Counts favourite-check replies; zero means none have arrived for the current rows.
        mIndex = 0;
    }

    /**
     * Watches every global layout pass of the drawer root and switches between the text search
     * button and the icon depending on whether the keyboard appears to be showing.
     */
    private void listenerSoftInput() {
        final View activityRootView = findViewById(R.id.drawerlayout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // Example: with a full-height bottom of 1920, the keyboard opening gives
                        // r.bottom 1100. mVisibleHeight stays 1920, 1920 > 1100 and the input
                        // method is active, so the text button is shown.
                        mVisibleHeight = Math.max(mVisibleHeight, r.bottom);
                        if (im.isActive()) {
                            if (mVisibleHeight > r.bottom) {
                                searchBtnShow(true);
                            } else {
                                searchBtnShow(false);
                            }
                        } else {
                            searchBtnShow(false);
                        }
                    }

                });
    }

    /**
     * The text button is shown while typing and the icon otherwise; when the tranass handler
     * reports that it owns the button text, this method leaves both views alone.
     */
    private void searchBtnShow(boolean isShow) {
        if (mTranassView.searchBtnText()) {
            return;
        }
        if (isShow) {
            mTvSearch.setVisibility(View.VISIBLE);
            search_iv.setVisibility(View.INVISIBLE);
        } else {
            mTvSearch.setVisibility(View.INVISIBLE);
            search_iv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // 加载数据层
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Progress layer laid over the result list; its "back to top" click smoothly scrolls the
        // list to the first row.
        progress = new LoadDataProgress(context);
        mNoContentView = new GeneralNoContentView();
        progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {

            @Override
            public void addToUpClick() {
                mLv.smoothScrollToPosition(0);
            }
        });
        mFrameLayout.addView(progress);
        // A third of the display height is the threshold for treating a layout change as the
        // keyboard opening or closing.
        final int keyHeight = getWindowManager().getDefaultDisplay()
                .getHeight() / 3;

        mFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // The first layout change happens after onCreate has created the adapter and
                // footer, so the builder's null checks can pass here even when the call from
                // initData could not.
                if (mTranassView == null) {
                    createTranassView();
                }
                if (mTranassView.searchBtnText()) {
                    return;
                }
                // Zero bottoms are skipped so the first layout pass, which reports oldBottom 0, is
                // not counted. Example: display 1920, keyHeight 640; bottom dropping from 1800 to
                // 1000 (800 > 640) shows the text button, and rising back by more than 640 shows
                // the icon.
                if (oldBottom != 0 && bottom != 0
                        && oldBottom - bottom > keyHeight) {
                    search_iv.setVisibility(View.INVISIBLE);
                    mTvSearch.setVisibility(View.VISIBLE);
                } else if (oldBottom != 0 && bottom != 0
                        && bottom - oldBottom > keyHeight) {
                    mTvSearch.setVisibility(View.INVISIBLE);
                    search_iv.setVisibility(View.VISIBLE);
                }

            }
        });

        /** top 布局 */
        mLinTop = (LinearLayout) findViewById(R.id.lin_top_search_result);

        mRlSearchClassify = (RelativeLayout) findViewById(R.id.rl_search_classify);// 主体容器
        mRlClassify = (RelativeLayout) findViewById(R.id.rl_classify);// 类别分类
        mTvProperty = (TextView) findViewById(R.id.text_search_type); // 属性
        rl_relative_view = (RelativeLayout) findViewById(R.id.rl_relative_view);
        // Singleton with the parsed search configuration; the title list and the type list are in
        // the same order, so one index addresses both.
        instance = SearchParmJsonUtils.getInstance();

        itemText = instance.getAllTitles();

        mClassifyList = instance.getAllTypes();

        // 加载搜索结果
        mLv = (PushUpListView) findViewById(R.id.listview_search_result);
        pw = new PopupWindow(context);
        pw_classify = new PopupWindow(context);
        arrow_down = (ImageView) findViewById(R.id.arrow_down);
        head = (RelativeLayout) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);
        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        right_menu = (RelativeLayout) findViewById(R.id.right_menu);
        mTvSearch = (TextView) findViewById(R.id.search);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        mEtSearch = (EditText) findViewById(R.id.edit_search);

        scrolltab = (ScrollTab) findViewById(R.id.scrolltab);
        scrolltab.setTabBackgroundResource(R.drawable.tabitem_bg);

        /** 联想搜索词 */
        relative_view = View.inflate(context,
                R.layout.activity_search_relative_view, null);

        mRelativeListView = (ListView) relative_view.findViewById(R.id.listview);

    }

    /**
     * Builds the tranass handler only when every view and the adapter already exist; otherwise
     * mTranassView stays null and callers try again later.
     */
    private void createTranassView() {
        View subMenuView = findViewById(R.id.search_result_submenu);
        RelativeLayout property = (RelativeLayout) findViewById(R.id.rl_classify);
        LinearLayout search = (LinearLayout) findViewById(R.id.search_result_search_layout);
        // At least one tab title is needed; the builder receives the full title list along with
        // the list, footer, progress and edit views it controls.
        if (mTvSearch != null && itemText != null && itemText.size() >= 1) {

            if (search_iv != null && mFrameLayout != null && progress != null && mLv != null && mNoContentView != null && adapter != null && mEtSearch != null) {

                mTranassView = new SearchResultTranassHandle.Builder()
                        .setSubMenu(subMenuView).setPropertyLayout(property)
                        .setSearchLayout(search).setSearchBtn(mTvSearch)
                        .setImageView(search_iv).setTitleList(itemText)
                        .setContext(this).setFrameLayout(mFrameLayout)
                        .setLoadDataProgress(progress).setPushListView(mLv)
                        .setNoContentView(mNoContentView)
                        .setFooter(view_footer).setAdapter(adapter)
                        .setEditText(mEtSearch).setRelate(rl_relative_view)
                        .setRelateList(relative_view)
                        .setOnTopListener(mOnTopListener).build();
            }

        }

    }

    /**
     * Receives the list's top state; setTopVisible gets the inverse, so reaching the top animates
     * the bar to a hidden position and leaving it brings the bar back.
     */
    private PushUpListView.OnTopListener mOnTopListener = new PushUpListView.OnTopListener() {

        @Override
        public void toTop(boolean isTop) {
            setTopVisible(!isTop);
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras the activity starts on category 0 with a null keyword, which
        // escapeQueryLiteral later turns into an empty string.
        Bundle bundle = this.getIntent().getExtras();
        int index = 0;
        if (bundle != null) {
            index = bundle.getInt(KEY_CLASSIFY_INDEX);
        }
        // mCurrentIndex follows the selected tab and is read by resetOrder, addSearchLog and
        // OpenRightMenu.
        mCurrentIndex = index;

        // All per-category lists are loaded for the starting index before initCnLiterature runs,
        // because initProperty inside it reads queryArray.
        mPropertyTextList = instance.getSearchPropertyListByIndex(index);
        mPropertySearchList = instance.getSearchpropertyNameByIndex(index);
        mOrderTextList = instance.getOrderTextList(index);
        orderArray = instance.getOrderFilterList(index);
        queryArray = instance.getSearchFilterList(index);

        currentSearchParm = bundle != null ? bundle.getString(KEY_SEARCH_KEY) : null;

        currentOrderIndex = 0;
        // The starting database type must be set before initCnLiterature, because initProperty
        // looks up the category by currentDataBase.
        currentDataBase = mClassifyList.get(index);
        currentQueryField = instance.getQueryField(index);
        mPropertyIndex = bundle != null ? bundle.getInt(KEY_PROPERTY_INDEX) : 0;


        // 中英显示控制
        initCnLiterature();
        // Categories with no sort options hide the order control.
        if (mOrderTextList.size() < 1) {
            showOrderLayout(false);
        } else {
            showOrderLayout(true);
        }
        showLiteratureLayout();


        addEditorListener();

        // Both filter slots start as a single space, so an unfiltered request carries a condition
        // of two spaces.
        mFilterParmMap = new HashMap<>();
        mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
        mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");

        //无文字的自定义view
        int itemViewIndex = instance.getAllTypes().indexOf(EN_DATABASE);
        ArrayList<Integer> customItemIndexList = new ArrayList<>();
        if (itemViewIndex > -1 && itemViewIndex < itemText.size()) {
            customItemIndexList.add(itemViewIndex);
        }
        SearchParmJsonUtils.getEmptyPropertyItemId(itemText, customItemIndexList);

        scrolltab.addItemViews(itemText, customItemIndexList);
        scrolltab.setCurrentItem(index);

        // Empty lists get one "" entry so the get(0) and get(mPropertyIndex) calls below and in
        // onScrollTabItemClick do not fail on an empty list.
        if (mPropertySearchList.size() < 1) {
            mPropertySearchList.add("");
        }

        if (mOrderTextList.size() < 1) {
            mOrderTextList.add("");
        }

        if (orderArray.size() < 1) {
            orderArray.add("");
        }

        // Descending variant of every order field, parallel to orderArray; for example "FFD"
        // becomes "FFD desc". resetOrder picks from this list.
        orderDescArray = new ArrayList<>();
        for (String field : orderArray) {
            orderDescArray.add(field + " desc");
        }
        // When the language switch bar is selected, the first property is used.
        if (mLayoutLiterature.isSelected()) {
            mPropertyIndex = 0;
        }
        // The text watcher is attached later in initListener, so this setText does not start a
        // suggestion lookup.
        mEtSearch.setText(currentSearchParm);
        if (!TextUtils.isEmpty(currentSearchParm)) {
            mEtSearch.setSelection(currentSearchParm.length());
        }
        if (mPropertyTextList.size() > 0) {
            mTvProperty.setText(mPropertyTextList.get(mPropertyIndex));
        }
        // mPropertySearch and currentQuery come from the same index, so the field and its template
        // always belong together.
        mPropertySearch = mPropertySearchList.get(mPropertyIndex);
        if (queryArray != null && queryArray.size() > 0) {
            currentQuery = queryArray.get(mPropertyIndex);
            LogSuperUtil.i("senior_search", "currentQuery=" + currentQuery);
        }

        currentPage = 1;
        // 初始化文献排序数据
        initOrderData(mOrderTextList);

        tempDataList = new ArrayList<SearchResultBean>();
        tempFilterBeanList = new ArrayList<FilterBean>();

        dataList = new ArrayList<SearchResultBean>();

        // The footer holds both the load-more control and a FlowLayout of hot scholars bound to
        // str_list through grid_adapter.
        view_footer = new ListView_FooterView_Creator(context);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
        view_footer.setOnCreatorFooterLoadingListener(this);
        str_list = new ArrayList<CreatorBean>();
        FlowLayout gridLayout = (FlowLayout) view_footer.getFootView().findViewById(R.id.gridview);
        grid_adapter = new Adapter_Search_FlowLayout(gridLayout, str_list, this);

        adapter = new Adapter_SearchResult(context, dataList);
        adapter.setParm(mPropertySearch, currentSearchParm);
        adapter.setMode(Attributes.Mode.Single);
        adapter.setOnSwipeMenuListener(onSwipeMenuClickListener);
        // State 3 is also what the parser sets when a search brings no rows.
        view_footer.setState(3);
        // The footer is added before setAdapter; getData adds it again if a failed search removed
        // it.
        mLv.addFooterView(view_footer);
        mLv.setAdapter(adapter);

        listData_relative = new ArrayList<String>();
        adapter_Search_Relative = new Adapter_Search_Relative(
                context, listData_relative);

        mRelativeListView.setAdapter(adapter_Search_Relative);


        // Repeats the property label only when the index is inside the list.
        if (0 <= mPropertyIndex && mPropertyIndex < mPropertyTextList.size()) {
            mTvProperty.setText(mPropertyTextList.get(mPropertyIndex));
        }


        // When the tranass handler takes over this category, the first search is left to it and no
        // request is sent here.
        if (mTranassView == null) {
            createTranassView();
        }
        if (mTranassView != null) {
            mTranassView.handleSubMenu(mCurrentIndex);

            if (mTranassView.isTranass()) {
                return;
            }
        }
        // The sort order for the chosen property is set before the first request.
        resetOrder();
        getData();
    }

    /**
     * Rows of the suggestion overlay: server suggestions while typing, stored records when the box
     * is empty.
     */
    ArrayList<String> listData_relative;

    /**
     * GET to the suggestion URL with the text URI-encoded, so "a b" is sent as "a%20b"; the
     * callback receives this activity and the original text.
     */
    public void getParm(String str) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, SearchLinkUtil.getUrl() + Uri.encode(str),
                new SearchRecommendCallBack(this, str));
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // The list slides the top bar through setTopView and reports top or not-top to
        // mOnTopListener.
        mLv.setTopView(mLinTop);
        mLv.setOnTopListener(mOnTopListener);
        scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int index) {
                onScrollTabItemClick(index);
            }
        });

        mEtSearch.addTextChangedListener(mEditTextWatcher);

        mRelativeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onRelativeItemClick(position);

            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                handleItemItemClick(position);
            }
        });

        /**
         * 列表滚过第5项后切换进度层的状态
         */
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Past the fifth visible row the progress layer switches to state 4; nearer the
                // top it goes back to state 2, but only when there are results.
                if (firstVisibleItem > 5) {
                    progress.setState(4);
                } else if (hasSearchResults) {
                    progress.setState(2);
                }
            }
        });
        arrow_down.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        back.setOnClickListener(this);

        mRlClassify.setOnClickListener(this);

        search_iv.setOnClickListener(this);

        // A tap on a hot scholar opens the scholar page with that scholar's code; positions
        // outside str_list are ignored.
        grid_adapter.setOnItemClickListener(new Adapter_Search_FlowLayout.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (position >= 0 && str_list != null && position < str_list.size()) {
                    CreatorBean creatorBean = str_list.get(position);
                    Intent intent = new Intent();
                    intent.setClass(mContext,
                            ScholarHomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", creatorBean.getCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Looks up the category by currentDataBase, so after a language switch the English or first
     * type's property lists are loaded. queryArray is not reloaded here; only its first entry is
     * taken.
     */
    private void initProperty() {
        int index = instance.getAllTypes().indexOf(currentDataBase);

        mPropertyTextList = instance.getSearchPropertyListByIndex(index);
        mPropertySearchList = instance.getSearchpropertyNameByIndex(index);
        currentQueryField = instance.getQueryField(index);
        if (mPropertyTextList.size() > 0) {
            mTvProperty.setText(mPropertyTextList.get(0));
        }
        // An empty property-name list gets one "" entry so mPropertySearch can be read at index 0.
        if (mPropertySearchList.size() < 1) {
            mPropertySearchList.add("");
        }
        mPropertySearch = mPropertySearchList.get(0);
        mPropertyIndex = 0;

        if (queryArray != null && queryArray.size() > 0) {
            currentQuery = queryArray.get(0);
        }
        MyLog.v("general_search", "currentQuery = " + currentQuery);

    }


    /**
     * Records the visit with the browse-record service and then opens the article through
     * CheckLiteratureType. Positions at or past the end of dataList, such as the footer row, are
     * ignored.
     */
    private void handleItemItemClick(int position) {

        if (dataList == null || dataList.size() == 0 || position >= dataList.size()) {
            return;
        }

        SearchResultBean bean = dataList.get(position);
        PagerDirector_lBean pagerDirector_lBean = CommonUtils.changeBean(bean);

        // The record object is filled with this article's parameters and then queued by
        // PersonNetImp.add().
        ScanrecordNetImp rec = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
        Map<String, String> params_rec = new HashMap<String, String>();
        // The record's file id is the file name when there is one, otherwise the plain id.
        if (!TextUtils.isEmpty(pagerDirector_lBean.getFileName())) {
            params_rec.put("fileid", pagerDirector_lBean.getFileName());
        } else {
            params_rec.put("fileid", pagerDirector_lBean.getId());
        }
        params_rec.put("odatatype", pagerDirector_lBean.getType());
        params_rec.put("title", pagerDirector_lBean.getTitle());
        params_rec.put("flag", Integer.valueOf(0).toString());
        params_rec.put("scholar", pagerDirector_lBean.getCreator());
        rec.init(params_rec);
        PersonNetImp.getInstance().add();

        String type = bean.getType();
        String id = bean.getId();
        String physicalTableName = bean.getPhysicalTableName();
        String data = "";
        // Only the first four characters of the physical table name are passed on; for an
        // eight-character name only its first four characters go to checkType.
        if (!TextUtils.isEmpty(physicalTableName)) {
            data = bean.getPhysicalTableName().substring(0, 4);
        } else {
            data = physicalTableName;
        }
        CheckLiteratureType.checkType(context, id, type, position, data);


    }

    /**
     * Sends the search for the current state, or, on a bare language switch with an unchanged
     * plain keyword, replays the cached rows instead. Callers set the page and the flags first;
     * the reply arrives later on handler_Search.
     */
    @Override
    public void getData() {
        MyLog.v(TAG, "currentOrder = " + currentOrder);

        if (mTranassView != null && mTranassView.isTranass()) {
            return;
        }
        // A failed search removes the footer, so it is added back before the next request.
        if (mLv.getFooterViewsCount() == 0) {
            mLv.addFooterView(view_footer);
        }

        // The filter button is shown only when the current tab is not standard, patent, yearbook,
        // reference book or achievement, and only when showFilter is set.
        showFilter(!getScrollTabText().equals(getResources().getString(R.string.standard)) &&
                !getScrollTabText().equals(getResources().getString(R.string.patent)) &&
                !getScrollTabText().equals(getResources().getString(R.string.text_yearbook)) &&
                !getScrollTabText().equals(getResources().getString(R.string.refer_book)) &&
                !getScrollTabText().equals(getResources().getString(R.string.achievement)) && showFilter);
        ArrayList<SearchResultBean> clonedData = new ArrayList<SearchResultBean>();
        ArrayList<CreatorBean> clonedCreatorBeans = new ArrayList<>();
        // CN_DATABASE is refreshed on every call from the first configured type.
        CN_DATABASE = SearchParmJsonUtils.getInstance().getAllTypes().get(0);
        boolean useClonedEnOrCn = true;

        // The flag becomes false when the cached keyword matches the current keyword for the
        // English or first type. Example: cached CN keyword "graphene", current keyword "graphene"
        // and database CN_DATABASE, so the cache may be used.
        if ((ENsearchParam.equals(currentSearchParm)
                && currentDataBase.equals(EN_DATABASE))
                || (CNsearchParam.equals(currentSearchParm) && currentDataBase
                .equals(CN_DATABASE))) {
            useClonedEnOrCn = false;
        }

        // The cache path is taken only when this call is not a page load, re-order, filter confirm
        // or explicit search.
        if (!isLoadMore && !isReOrder && !isSure && !isClickSearch && !useClonedEnOrCn) {

            if (dataList != null) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }

            boolean isSetClonedData = false;

            if (currentDataBase.equals(EN_DATABASE)) {// 判断是否为英文文献

                if (journalEnListTemp != null && journalEnListTemp.size() > 0) {
                    clonedData = journalEnListTemp;
                    clonedCreatorBeans = en_list;
                    isSetClonedData = true;
                }

            } else if (currentDataBase.equals(CN_DATABASE)) {

                if (journalCnListTemp != null && journalCnListTemp.size() > 0) {
                    clonedData = journalCnListTemp;
                    clonedCreatorBeans = cn_list;
                    isSetClonedData = true;
                }

            }
            // On a cache hit the rows, footer and hot scholars are restored locally. The method
            // then returns, so no request is sent and no search log is written.
            if (isSetClonedData) {
                // The other language's 没有找到结果 no longer stands over these rows.
                mNoContentView.remove(mFrameLayout);
                dataList.clear();
                dataList.addAll(clonedData);
                adapter.notifyDataSetChanged();
                if (currentPage > 1) {
                    view_footer.onLoadingFinished();
                } else {
                    mLv.setSelection(0);
                }
                view_footer.setState(1);
                progress.setState(2);
                view_footer.setVisibility(View.VISIBLE);
                str_list.clear();
                str_list.addAll(clonedCreatorBeans);
                grid_adapter.notifyDataSetChanged();
                return;
            }
        }
        // isClickSearch lasts for one request only.
        isClickSearch = false;
        progress.setState(0);
        mNoContentView.remove(mFrameLayout);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                mEtSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Year fragment first, then the others. Example: " and Date Ge '2020' and Date Le '2020'"
        // followed by " and CreatorCode eq 'C1' " gives the full condition; with defaults it is
        // two spaces.
        currentFilterCondition = mFilterParmMap.get(FILTER_YEAR_PARAM_KEY)
                + mFilterParmMap.get(FILTER_OTHER_PARAM_KEY);

        // Example: the keyword it's becomes 'it''s' in place of '#keyword#'. Doubling the quote
        // keeps it inside the quoted literal.
        String query = currentQuery.replace("'#keyword#'", "'" + escapeQueryLiteral(currentSearchParm) + "'");

        // CreatorCode is added to the requested fields once; later calls see it already present.
        if (!currentQueryField.contains("CreatorCode")) {
            currentQueryField = currentQueryField + ",CreatorCode";
        }

        try {
            // The English type uses the foreign-data request. CHKD searched by MMAINKEY first
            // looks up a subject code asynchronously. All other types use the literature request,
            // and every path ends in handler_Search or parseSearchResultData.
            if (currentDataBase.equals(EN_DATABASE)) {
                SearchData.getForeignData(handler_Search, currentDataBase,
                        mPropertySearch, currentPage, query,
                        currentFilterCondition, currentOrder, currentQueryField);
            } else if (currentDataBase.equals("CHKD") && mPropertySearch.equals("MMAINKEY")) {

                LogSuperUtil.i("senior_search", "currentSearchParm=" + currentSearchParm);
                SearchRequestUtil.getSubjectCode(currentSearchParm, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("senior_search", "result=" + result);
                        getCHKDSubjectSearchData(result);
                    }

                    @Override
                    public void onFail(String msg) {
                        LogSuperUtil.i("senior_search", "msg=" + msg);
                        // A failed subject-code lookup is treated like an empty response, which
                        // shows the empty state.
                        parseSearchResultData("");
                    }
                });


            } else {
                if (currentQueryField.contains("CreatorCode")) {
                    MyLog.v(TAG, "currentDataBase=" + currentDataBase + ",currentSearchParm=" + currentSearchParm +
                            ",mPropertySearch=" + mPropertySearch + ",finalQuery=" + query +
                            ",currentFilterCondition=" + currentFilterCondition + ",currentOrder=" + currentOrder);
                }
                SearchData.getLiteratureData(handler_Search, currentDataBase, mPropertySearch, currentPage, query,
                        currentFilterCondition, currentOrder, currentQueryField);
            }

            // The log is sent right after dispatch, so the count it reports is the one from the
            // previous result.
            addSearchLog();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Doubles single quotes so the value stays one quoted literal; a null keyword becomes "".
     */
    private static String escapeQueryLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * True when the current request uses the first search property and no filter condition.
     */
    private boolean isPlainQuery() {
        // Trimming treats the single-space defaults as no filter. Example: right after search()
        // both slots are " ", so with the first property the result is plain and its keyword is
        // recorded for the cache.
        return mPropertySearch.equals(mPropertySearchList.get(0))
                && mFilterParmMap.get(FILTER_YEAR_PARAM_KEY).trim().isEmpty()
                && mFilterParmMap.get(FILTER_OTHER_PARAM_KEY).trim().isEmpty();
    }

    /**
     * Builds the CHKD query from the keyword and the subject code. An empty order becomes "FFD
     * desc", and that value stays in currentOrder for later requests.
     */
    private void getCHKDSubjectSearchData(String code) {
        try {
            String query = ChkdQueryCreator.getChkdQuery(currentSearchParm, code);
            MyLog.v("chkd", "queryCondition = " + query);
            if (TextUtils.isEmpty(currentOrder)) {
                currentOrder = "FFD desc";
            }
            SearchData.getLiteratureData(handler_Search, currentDataBase,
                    mPropertySearch, currentPage, query, currentFilterCondition, currentOrder, currentQueryField);
        } catch (Exception e) {
            e.printStackTrace();
            parseSearchResultData("");
        }


    }

    /**
     * 上报搜索日志
     */
    private void addSearchLog() {

        // Maps the current tab title back to its position in the full title list and takes the
        // type code at that position for the log category.
        int index = SearchParmJsonUtils.getInstance().getAllTitles()
                .indexOf(itemText.get(mCurrentIndex));
        String category = SearchParmJsonUtils.getInstance().getAllTypes()
                .get(index);

        String dateCondition = mFilterParmMap.get(FILTER_YEAR_PARAM_KEY);
        String otherCondition = mFilterParmMap.get(FILTER_OTHER_PARAM_KEY);
        String filterCondition = dateCondition + otherCondition;

        // Example: property field F and keyword it's with default filters give "F like 'it''s'"
        // followed by two spaces.
        String searchCondition = mPropertySearch + " like '"
                + escapeQueryLiteral(currentSearchParm) + "'" + filterCondition;
        String account = MyCnkiAccount.getInstance().isLogin() ? MyCnkiAccount
                .getInstance().getUserName() : "";
        // "1" marks a page-load request, "0" a new search.
        String isNextPage = isLoadMore ? "1" : "0";
        PostUtils.sendSearchLog(category, searchCondition, currentOrder, count,
                account, isNextPage);
    }

    /**
     * 初始化右侧筛选菜单
     */
    public void initRightView() {
        // Two drawers: the first lists the filter categories and the second shows the facet values
        // of one category, loaded into filterBeanList with a progress layer and a paging footer.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.right_frameLayout);
        right_progress = new LoadDataProgress(context);
        frameLayout.addView(right_progress);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_drawerlayout = (DrawerLayout) findViewById(R.id.right_drawerlayout);
        cancle = (TextView) findViewById(R.id.cancle);
        sure = (TextView) findViewById(R.id.sure);

        RelativeLayout rl_fabiao_time = (RelativeLayout) findViewById(R.id.rl_fabiao_time);
        rl_fabiao_time.setOnClickListener(this);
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

        filterBeanList = new ArrayList<FilterBean>();

        adapter_right = new Adapter_Right_Layout(context, filterBeanList);

        // The footer's load-more event fetches the next facet page for whichever category the
        // second drawer's title names.
        right_footer = new ListView_FooterView(context);
        right_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        right_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                rightDataFootLoad();
            }
        });
        right_list.addFooterView(right_footer);

        right_list.setAdapter(adapter_right);

        right_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only real facet rows are accepted, not the footer. A pick stores its condition
                // and closes the second drawer, leaving the category list open.
                if (position >= 0 && position < filterBeanList.size()) {
                    onItemSelectFilter(position);
                    closeRightMenu(right_drawerlayout);
                }
            }
        });

    }

    /**
     * Holds the activity weakly, so a reply arriving after the activity is gone is dropped instead
     * of keeping the activity in memory.
     */
    public class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Search_ResultActivity activity = (Search_ResultActivity) reference
                    .get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case ADDFAVORITE:
                    parserAddFavorite(msg);
                    break;
                case HAVE_FAVORITED:
                    parserHaveFavorite(msg);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Handles one favourite-check reply per row after a search. mIndex counts the replies, and the
     * list is redrawn once when the count reaches dataList.size(); for 20 rows, the 20th reply
     * triggers the redraw. A status of 1 marks the row collected.
     */
    private void parserHaveFavorite(Message msg) {
        try {
            String jsonStr = msg.getData().getString("result");
            int index = msg.getData().getInt("position");
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            Object json = new JSONTokener(jsonStr).nextValue();
            // The reply is counted before its type is checked, so a reply that is not a JSON
            // object still counts toward the redraw.
            mIndex++;
            if (json instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) json;
                boolean isSuccess = jsonObj.getBoolean("result");
                if (isSuccess) {
                    int status = jsonObj.getInt("status");
                    if (1 == status) {
                        dataList.get(index).setCollected(true);
                    }
                } else {
                    String errorInfo = jsonObj.getString("message");
                    CommonUtils.show(
                            mContext,
                            getResources().getString(
                                    R.string.failed_to_favorite)
                                    + errorInfo);
                }
            }
            if (mIndex == dataList.size()) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mIndex == dataList.size()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the reply to an add-favourite request. Success flags the row at "position" as
     * collected and redraws; failure toasts the server message after the failure text.
     */
    private void parserAddFavorite(Message msg) {
        try {
            String jsonStr = msg.getData().getString("result");
            int index = msg.getData().getInt("position");
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            Object json = new JSONTokener(jsonStr).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) json;
                boolean isSuccess = jsonObj.getBoolean("result");
                if (isSuccess) {
                    dataList.get(index).setCollected(true);
                    adapter.notifyDataSetChanged();
                } else {
                    String errorInfo = jsonObj.getString("message");
                    CommonUtils.show(
                            mContext,
                            getResources().getString(
                                    R.string.failed_to_favorite)
                                    + errorInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply counter for the per-row favourite checks, reset to 0 before they are sent.
     */
    private int mIndex;

    /**
     * Rows already flagged collected only get a toast. Otherwise the request is sent only when
     * LibraryData allows user data, and the index goes along so the reply can find the row.
     */
    protected void favorite(SearchResultBean searchResultBean, int index) {
        if (dataList.get(index).getCollected()) {
            Toast.makeText(this,
                    getResources().getString(R.string.has_favorieted),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (LibraryData.canGetUserData(this)) {
            LibraryData.addCollection(searchResultBean.getType(), searchResultBean.getId(),
                    searchResultBean.getTitle(), searchResultBean.getCreator(),
                    searchResultBean.getSource(), mpHandler, ADDFAVORITE, "" + index);
        }

    }

    /**
     * Asks whether one row is a favourite; the reply arrives on mpHandler as HAVE_FAVORITED
     * carrying positionStr.
     */
    public void isCollection(SearchResultBean searchResultBean, String positionStr) {
        LibraryData.hasCollected(searchResultBean.getType(), searchResultBean.getId(), mpHandler, HAVE_FAVORITED, positionStr);
    }

    /**
     * Fills the shared ArticleHolder before a download; both the instance id and the file name
     * come from the bean's file name. saveFileInfo runs after all setters, and the EPUB flag is
     * cleared.
     */
    protected void initArticleHodler(PagerDirector_lBean bean) {
        articleHolder = ArticleHolder.getInstance();
        articleHolder.setTitle(bean.getTitle());
        articleHolder.setCreator(bean.getCreator());
        articleHolder.setType(bean.getType());
        articleHolder.setFileId(bean.getId());
        articleHolder.setInstanceId(bean.getFileName());
        articleHolder.setFileName(bean.getFileName());
        articleHolder.setSomeBean(bean);
        articleHolder.setSize(bean.getFileSize());
        articleHolder.setActivity(this);
        articleHolder.saveFileInfo();
        articleHolder.bIsEpub = false;

    }

    /**
     * 初始化中英文文献切换栏
     */
    protected void initCnLiterature() {
        // Finds the language switch bar, order control, filter button and result count. It then
        // selects the Chinese side, attaches click handlers, and loads the properties and the sub
        // top bar for the current type.
        mLayoutLiterature = (LinearLayout) findViewById(R.id.search_literature_cn_en);
        mLayoutOrder = (RelativeLayout) findViewById(R.id.search_order);
        mTextViewOrderName = (TextView) findViewById(R.id.search_order_name);
        mLayoutFilter = (RelativeLayout) findViewById(R.id.layout_search_filter);
        filterLiterature = (TextView) findViewById(R.id.search_filter);
        mSearchCount = (TextView) getViewbyId(R.id.search_literature_count);
        cnSearch = (TextView) findViewById(R.id.search_cn_search);
        enSearch = (TextView) findViewById(R.id.search_en_search);
        selectCn();
        cnSearch.setOnClickListener(this);
        enSearch.setOnClickListener(this);
        mLayoutOrder.setOnClickListener(this);
        mLayoutFilter.setOnClickListener(this);
        setTextViewDrawables(mTextViewOrderName, 12, 12);
        setTextViewDrawables(filterLiterature, 16, 16);
        initSubtitleEnCn(currentSearchParm);
        initProperty();
        initSubTopBarData();
    }

    /**
     * The category is chosen by comparing the second drawer's title with the string resources set
     * when that drawer was opened.
     */
    private void onItemSelectFilter(int position) {

        String titileText = title.getText().toString();
        FilterBean filterBeanSelect = filterBeanList.get(position);
        if (getResources().getString(R.string.subject).equals(titileText)) {   //学科
            // The subject condition ends its code with "?" inside the quotes, while the other
            // categories use the plain code.
            commonHandleParamAndText(position, " and IndustryCatagoryCode eq '" + filterBeanSelect.getCode() + "?' ", subject_tv);
        } else if (getResources().getString(R.string.research_level)
                .equals(titileText)) {   //研究层次
            commonHandleParamAndText(position, " and DocumentId eq '" + filterBeanSelect.getCode() + "' ", research_tv);
        } else if (getResources().getString(R.string.author).equals(
                titileText)) {   //作者
            commonHandleParamAndText(position, " and CreatorCode eq '" + filterBeanSelect.getCode() + "' ", writer_tv);
        } else if (getResources().getString(R.string.current_organ).equals(
                titileText)) {   //单位
            commonHandleParamAndText(position, " and ContributorCode eq '" + filterBeanSelect.getCode() + "' ", institution_tv);
        } else if (getResources().getString(R.string.fund).equals(
                titileText)) {   //基金
            commonHandleParamAndText(position, " and FundCode eq '" + filterBeanSelect.getCode() + "' ", founds_tv);
        }
        else if (getResources().getString(R.string.years)
                .equals(titileText)) {           //年份
            // Row 0 is the "all" row that parseFilterData puts first. For years it sets a
            // from-current-year condition; any other row limits to one year, so row "2019" gives "
            // and Date Ge '2019' and Date Le '2019'".
            if (position == 0) {
                fabiaoTime.setText(getResources().getString(R.string.text_all));
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY,
                        " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
            } else {
                fabiaoTime.setText(filterBeanSelect.getName());
                String date = filterBeanSelect.getName();
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '"
                        + date + "' and Date Le '" + date + "'");
                fabiaoTime.setTextColor(Color.rgb(42, 131, 211));
            }
        }
    }

    /**
     * Row 0 clears every non-year condition to "". Any other row appends its condition to what is
     * stored, so with the " " default the first pick gives " " plus the condition, and picks in
     * different categories add up.
     */
    private void commonHandleParamAndText(int position, String condition, TextView textView) {
        if (position == 0) {
            textView.setText(getResources().getString(R.string.text_all));
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
            textView.setTextColor(Color.rgb(153, 153, 153));
        } else {
            textView.setText(filterBeanList.get(position).getName());
            String otherCondition = mFilterParmMap.get(FILTER_OTHER_PARAM_KEY);
            String newCondition = !TextUtils.isEmpty(otherCondition) ? otherCondition + condition : condition;
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, newCondition);
            textView.setTextColor(Color.rgb(42, 131, 211));
        }
    }

    /**
     * Parses labels of the form name(...)code: the name runs up to and including the first ")",
     * and the code is the rest. For example "Foo(12)ABC" gives name "Foo(12)" and code "ABC".
     * Unlike commonHandleParamAndText, it replaces the non-year condition instead of appending to
     * it.
     */
    private void changeTextByTitle2(String text) {
        String titleText = title.getText().toString();
        if (getResources().getString(R.string.subject).equals(titleText)) {
            String name = text.substring(0, text.indexOf(")") + 1);
            String code = text.substring(text.indexOf(")") + 1);
            System.out.println(text + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and SubjectSubColumnCode eq '" + code + "?' ");
            subject_tv.setText(name);
            // For the "all" label, the condition and text written just above are overwritten with
            // an empty condition and the plain label.
            if (getResources().getString(R.string.text_all).equals(text)) {
                subject_tv.setText(text);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                subject_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                subject_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.research_level).equals(titleText)) {
            String name = text.substring(0, text.indexOf(")") + 1);
            // Research level takes the code after the last ")" rather than the first.
            String code = text.substring(text.lastIndexOf(")") + 1);
            System.out.println(text + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and DocumentId eq '" + code + "' ");
            research_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(text)) {
                research_tv.setText(text);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                research_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                research_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.author).equals(titleText)) {
            String name = text.substring(0, text.indexOf(")") + 1);
            String code = text.substring(text.indexOf(")") + 1);
            System.out.println(text + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and CreatorCode eq '" + code + "' ");
            writer_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(text)) {
                writer_tv.setText(text);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                writer_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                writer_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.current_organ).equals(titleText)) {
            String name = text.substring(0, text.indexOf(")") + 1);
            String code = text.substring(text.indexOf(")") + 1);
            System.out.println(text + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and ContributorCode eq '" + code + "' ");
            institution_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(text)) {
                institution_tv.setText(text);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                institution_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                institution_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.fund).equals(titleText)) {
            String name = text.substring(0, text.indexOf(")") + 1);
            String code = text.substring(text.indexOf(")") + 1);
            System.out.println(text + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and FundCode eq '" + code + "' ");
            founds_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(text)) {
                founds_tv.setText(text);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                founds_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                founds_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.years).equals(titleText)) {
            fabiaoTime.setText(text);
            if (getResources().getString(R.string.text_all).equals(text)) {
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
            } else {
                // A year label such as "2019(35)" yields "2019", the text before "(".
                String year = text.substring(0, text.indexOf("("));
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + year + "' and Date Le '" + year + "'");
                fabiaoTime.setTextColor(Color.rgb(42, 131, 211));
            }
        }
    }

    /**
     * 右侧筛选列表加载更多
     */
    private void rightDataFootLoad() {
        // Stops when the loaded pages cover rightcount. With a page size of 20 and rightcount 45,
        // page 1 (20) and page 2 (40) allow more, and page 3 (60) stops.
        if (BaseODataUtil.length_filter * currentRightPage >= rightcount) { // 翻页
            TipManager.getInstance().show(this, "-10187");
            right_footer.setNoMore();
        } else {
            currentRightPage++;
            String titleText = title.getText().toString();
            // Each branch repeats the first-page request made by the matching onClick case, but
            // with the incremented page; the years request does not pass the year condition.
            right_progress.setState(0);
            if (getResources().getString(R.string.subject).equals(titleText)) {
                try {
                    String query = currentQuery.replace("'#keyword#'", "'"
                            + escapeQueryLiteral(currentSearchParm) + "'");
                    SearchData.getSubjectFilterData(handler_Filter,
                            currentDataBase, mPropertySearch, currentRightPage,
                            query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getResources().getString(R.string.research_level)
                    .equals(titleText)) {
                try {
                    String query = currentQuery.replace("'#keyword#'", "'"
                            + escapeQueryLiteral(currentSearchParm) + "'");
                    SearchData.getSearchFilterData(handler_Filter,
                            currentDataBase, mPropertySearch, currentRightPage,
                            query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getResources().getString(R.string.author).equals(
                    titleText)) {
                try {
                    String query = currentQuery.replace("'#keyword#'", "'"
                            + escapeQueryLiteral(currentSearchParm) + "'");
                    SearchData.getCreatorFilterData(handler_Filter,
                            currentDataBase, mPropertySearch, currentRightPage,
                            query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getResources().getString(R.string.current_organ)
                    .equals(titleText)) {
                try {
                    String query = currentQuery.replace("'#keyword#'", "'"
                            + escapeQueryLiteral(currentSearchParm) + "'");
                    SearchData.getInstitutionFilterData(handler_Filter,
                            currentDataBase, mPropertySearch, currentRightPage,
                            query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.fund).equals(
                    titleText)) {
                try {
                    String query = currentQuery.replace("'#keyword#'", "'"
                            + escapeQueryLiteral(currentSearchParm) + "'");
                    SearchData.getFoundsFilterData(handler_Filter,
                            currentDataBase, mPropertySearch, currentRightPage,
                            query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getResources().getString(R.string.years).equals(titleText)) {
                try {
                    String query = currentQuery.replace("'#keyword#'", "'"
                            + escapeQueryLiteral(currentSearchParm) + "'");
                    SearchData.getYearFilterData(handler_Filter,
                            currentDataBase, mPropertySearch, currentRightPage,
                            query, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 底部加载更多回调
     */
    @Override
    public void onFooterLoading() {
        // With a page size of 20 and count 45, pages 1 and 2 load another page, and at page 3 (60
        // >= 45) the no-more tip shows. The English and first types keep separate page counters so
        // their caches resume correctly.
        if (currentPage * BaseODataUtil.length < count) { // 翻页
            isLoadMore = true;
            if (currentDataBase.equals(EN_DATABASE)) {
                enPage++;
                currentPage = enPage;
            } else if (currentDataBase.equals(CN_DATABASE)) {
                cnPage++;
                currentPage = cnPage;
            } else {
                currentPage++;
            }
            getData();
        } else {
            TipManager.getInstance().show(this, "-10187");
            view_footer.onLoadingFinished();
        }
    }

    // 创建PopWindow
    private void showPW(View view, final ImageView iv,
                        final ArrayList<String> itemText, int index) {

        // Works on a copy so that removing the English tab and the textless tabs from the grid
        // leaves itemText unchanged.
        ArrayList<String> clonedItemText = (ArrayList<String>) itemText.clone();

        int enIndex = SearchParmJsonUtils.getInstance().getAllTypes()
                .indexOf(EN_DATABASE);

        if (-1 != enIndex) {
            // Titles and types share indexes, so the English type's index removes the English
            // title from the copy.
            clonedItemText.remove(enIndex);
        }

        ArrayList<String> noTitleItemTextList = new ArrayList<>();
        SearchParmJsonUtils.getEmptyPropertyItemTitle(this.itemText,
                noTitleItemTextList);

        int iterIndex = 0;
        for (String noTitleItemText : noTitleItemTextList) {
            try {
                clonedItemText.remove(noTitleItemText);
                iterIndex = clonedItemText.indexOf(this.itemText.get(index));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Position of the current tab in the reduced list, used to highlight it; this is -1 when
        // the current tab was one of the removed ones.
        iterIndex = clonedItemText.indexOf(this.itemText.get(index));

        View popview = View.inflate(context, R.layout.pw_search, null);
        GridView gridView = (GridView) popview.findViewById(R.id.pw_gridview);
        Adapter_PW_Search searchPwadapter = new Adapter_PW_Search(context,
                clonedItemText, iterIndex);
        gridView.setAdapter(searchPwadapter);
        LinearLayout bottom = (LinearLayout) popview.findViewById(R.id.bottom);
        bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    String title = clonedItemText.get(position);
                    // A grid position is mapped back to the full tab index through its title. The
                    // tab is then selected and the tab click handler is called, just as if the tab
                    // had been tapped.
                    position = Search_ResultActivity.this.itemText.indexOf(title);
                    scrolltab.setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                scrolltab.getOnTabItemClickListener().tabItemOnclick(position);
                pw.dismiss();
            }
        });

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                iv.setBackgroundResource(R.mipmap.arrow_down);// 重置图标
            }
        });

        // Full-screen focusable popup with a transparent background; dismissing it restores the
        // down-arrow icon.
        pw.setContentView(popview);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 重置宽度
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 重置高度
        pw.setFocusable(true);// 获取焦点
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int show_height = pw.getHeight();
        pw.update();// 刷新PopWindow
        pw.showAsDropDown(view, 0, show_height);// 显示popwindow

    }

    /**
     * 单击事件回调
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.arrow_down) {
            arrow_down.setBackgroundResource(R.mipmap.arrow_up);
            int index = scrolltab.getCurrentItem();
            showPW(head, arrow_down, itemText, index);
        } else if (id == R.id.rl_classify) {
            // 加载分类pw
            showClassifyPW(mPropertyTextList, mRlSearchClassify);
        } else if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.search_iv) {

            Intent intent = new Intent();
            Bundle bundle = this.getIntent().getExtras();
            // The advanced search screen receives the category index the activity was started
            // with, not the current tab.
            int index = bundle.getInt(KEY_CLASSIFY_INDEX);
            intent.putExtra("item", index);

            intent.setClass(this, SeniorSearchActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.search) {
            // 搜索框的字符串
            String search_str = mEtSearch.getText().toString().trim();
            MyLog.v(TAG, "search_str = " + search_str);
            mTvSearch.clearFocus();
            search(search_str);
        } else if (id == R.id.arrow_back_left) {
            closeRightMenu(right_drawerlayout);
        } else if (id == R.id.layout_search_filter) {  //筛选
            String search_str = mEtSearch.getText().toString().trim();

            // An empty box only shows a toast. A new keyword clears both filter slots and their
            // labels before the first drawer opens.
            if (search_str.isEmpty()) {
                CommonUtils.showToast(this, getResources().getString
                        (R.string.please_input_search_condition));
            } else {
                if (!search_str.equals(currentSearchParm)) {
                    mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
                    mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");
                    resetFilterText();
                }
                currentSearchParm = search_str;
                OpenRightMenu();
            }
        } else if (id == R.id.search_en_search) { /** 英文 */
            currentDataBase.equals(EN_DATABASE);
            // 保存的页数
            currentPage = ENsearchParam.equals(currentSearchParm) ? enPage : 1;
            view_footer.setVisibility(View.GONE);
            selectEn();
            currentDataBase = EN_DATABASE;
            initSubTopBarData();
            initProperty();
            resetOrder();
            showFilter = false;
            getData();
        } else if (id == R.id.search_cn_search) { /** 中文 */
            String cnDataBase = CN_DATABASE;
            currentDataBase.equals(cnDataBase);
            // 保存的页数
            currentPage = CNsearchParam.equals(currentSearchParm) ? cnPage : 1;
            selectCn();
            currentDataBase = cnDataBase;
            initSubTopBarData();
            initProperty();
            resetOrder();
            showFilter = true;
            getData();
        } else if (id == R.id.search_order) {
            showOrderWindow(view);
        } else if (id == R.id.cancle) {
            closeRightMenu(drawerlayout);
        } else if (id == R.id.sure) {
            // Closes the first drawer, resets the order index and page, and fetches with isSure
            // set so the cache is skipped. The flag is cleared right away because getData reads it
            // before returning.
            closeRightMenu(drawerlayout);

            // 清除排序标识
            currentOrderIndex = 0;
            // 清除缓存的页数信息和设置页数信息为1
            currentPage = 1;
            isSure = true;
            getData();
            isSure = false;
        } else if (id == R.id.five_year) {
            // The five-year choice sets a from-current-year condition; the total choice resets the
            // year slot to " ". Both reset the other-year label.
            mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '"
                    + CommonUtils.getCurrentYear() + "'");
            other_year.setText(getResources().getString(R.string.other_year));
            other_year.setTextColor(Color.rgb(153, 153, 153));
        } else if (id == R.id.total) {
            mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
            other_year.setText(getResources().getString(R.string.other_year));
            other_year.setTextColor(Color.rgb(153, 153, 153));
        } else if (id == R.id.rl_fabiao_time) {
            // Opens the second drawer as the years list. The title text chooses the branch in
            // onItemSelectFilter and rightDataFootLoad, and page 1 is requested for the keyword
            // now in the box.
            OpenAnotherRightMenu();
            title.setText(getResources().getString(R.string.years));
            filterBeanList.clear();
            adapter_right.notifyDataSetChanged();
            currentRightPage = 1;
            currentSearchParm = mEtSearch.getText().toString().trim();
            right_progress.setState(0);
            try {
                String query = currentQuery.replace("'#keyword#'", "'"
                        + escapeQueryLiteral(currentSearchParm) + "'");
                MyLog.v("search_industry", "currrentQuery = " + query);
                SearchData.getYearFilterData(handler_Filter, currentDataBase,
                        mPropertySearch, currentRightPage, query, "");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

        } else if (id == R.id.subject_rl) { //学科层次
            // Opens the second drawer as the subject list and requests page 1 of subject facets
            // under the current year condition.
            OpenAnotherRightMenu();
            title.setText(getResources().getString(R.string.subject));
            filterBeanList.clear();
            adapter_right.notifyDataSetChanged();
            currentRightPage = 1;
            currentSearchParm = mEtSearch.getText().toString().trim();
            right_progress.setState(0);
            try {
                String query = currentQuery.replace("'#keyword#'", "'"
                        + escapeQueryLiteral(currentSearchParm) + "'");
                SearchData.getSubjectFilterData(handler_Filter, currentDataBase,
                        mPropertySearch, currentRightPage, query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.research_rl) { //研究层次
            // Same pattern for research levels.
            OpenAnotherRightMenu();
            title.setText(getResources().getString(R.string.research_level));
            filterBeanList.clear();
            adapter_right.notifyDataSetChanged();
            currentRightPage = 1;
            currentSearchParm = mEtSearch.getText().toString().trim();
            right_progress.setState(0);
            try {
                String query = currentQuery.replace("'#keyword#'", "'"
                        + escapeQueryLiteral(currentSearchParm) + "'");

                SearchData.getSearchFilterData(handler_Filter, currentDataBase,
                        mPropertySearch, currentRightPage, query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.writer_rl) {  //作者
            // Same pattern for authors.
            OpenAnotherRightMenu();
            title.setText(getResources().getString(R.string.author));
            filterBeanList.clear();
            adapter_right.notifyDataSetChanged();
            currentRightPage = 1;
            currentSearchParm = mEtSearch.getText().toString().trim();
            right_progress.setState(0);
            try {
                String query = currentQuery.replace("'#keyword#'", "'"
                        + escapeQueryLiteral(currentSearchParm) + "'");
                SearchData.getCreatorFilterData(handler_Filter,
                        currentDataBase, mPropertySearch, currentRightPage,
                        query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
        } else if (id == R.id.institution_rl) {    //单位
            // Same pattern for organisations.
            OpenAnotherRightMenu();
            title.setText(getResources().getString(R.string.current_organ));
            filterBeanList.clear();
            adapter_right.notifyDataSetChanged();
            currentRightPage = 1;
            currentSearchParm = mEtSearch.getText().toString().trim();
            right_progress.setState(0);

            try {
                String query = currentQuery.replace("'#keyword#'", "'"
                        + escapeQueryLiteral(currentSearchParm) + "'");
                SearchData.getInstitutionFilterData(handler_Filter,
                        currentDataBase, mPropertySearch, currentRightPage,
                        query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (id == R.id.founds_rl) {   //基金
            // Same pattern for funds.
            OpenAnotherRightMenu();
            title.setText(getResources().getString(R.string.fund));
            filterBeanList.clear();
            adapter_right.notifyDataSetChanged();
            currentRightPage = 1;
            currentSearchParm = mEtSearch.getText().toString().trim();
            right_progress.setState(0);
            try {
                String query = currentQuery.replace("'#keyword#'", "'"
                        + escapeQueryLiteral(currentSearchParm) + "'");
                SearchData.getFoundsFilterData(handler_Filter, currentDataBase,
                        mPropertySearch, currentRightPage, query, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens and unlocks the filter-category drawer; the subject row is hidden when the current tab
     * is the CHKD type.
     */
    public void OpenRightMenu() {
        drawerlayout.openDrawer(Gravity.RIGHT);
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.RIGHT);
        // 当前为CHKD时隐藏学科筛选项
        if (mCurrentIndex == SearchParmJsonUtils.getInstance().getAllTypes()
                .indexOf("CHKD")) {
            subject_rl.setVisibility(View.GONE);
        } else {
            subject_rl.setVisibility(View.VISIBLE);
        }
    }

    public void OpenAnotherRightMenu() {
        right_drawerlayout.openDrawer(Gravity.RIGHT);
        right_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.RIGHT);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer as well as locking it, so this both closes the
     * drawer and stops swipe-opening.
     */
    public void closeRightMenu(DrawerLayout right_drawerlayout) {

        right_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);
    }

    // 创建检索属性的PopWindow
    private void showClassifyPW(final ArrayList<String> itemText, View view) {
        // Lists the properties of the current category. A pick changes the field and the query
        // template, clears the filters and the order, and, when there is a keyword, fetches page 1
        // with isClickSearch set so the cache is skipped.
        View popview = View.inflate(context, R.layout.pw_search_listview, null);
        ListView lv = (ListView) popview.findViewById(R.id.pw_search_listview);
        Adapter_PW_Search_Listview adapter = new Adapter_PW_Search_Listview(
                context, itemText);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mTvProperty.setText(itemText.get(position));
                mPropertyIndex = position;
                mPropertySearch = mPropertySearchList.get(position);

                if (queryArray != null && queryArray.size() > 0) {
                    currentQuery = queryArray.get(position);
                }
                pw_classify.dismiss();
                resetFilterText();
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");

                resetOrder();
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    currentPage = 1;
                    isClickSearch = true;
                    if (rl_relative_view.getChildCount() == 2) {
                        rl_relative_view.removeView(relative_view);
                    }
                    getData();
                }
            }
        });

        pw_classify.setContentView(popview);
        // 重置宽度
        pw_classify.setWidth(ViewUtils.scale(context, 180));
        pw_classify.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_classify.setFocusable(true);
        pw_classify.setBackgroundDrawable(new BitmapDrawable());
        int show_height = pw.getHeight();
        pw_classify.update();// 刷新PopWindow
        pw_classify.showAsDropDown(view, 0, show_height);
    }

    /**
     * 过滤筛选数据
     *
     * @param jsonStr
     */
    private void parseFilterData(String jsonStr) {
        // Builds the facet list: page 1 starts with an "all" row, then the parsed facets are
        // appended. A missing body, missing rows or a parse error shows the empty view over the
        // main list.
        MyLog.json(TAG, jsonStr);
        right_progress.setState(2);
        try {
            Gson gson = new Gson();
            JournalListBean journalListBean = gson.fromJson(jsonStr,
                    JournalListBean.class);
            if (journalListBean != null) {
                rightcount = journalListBean.Count;
                ArrayList<JournalListBean.JournalBean> rows = journalListBean.Rows;
                if (rows != null) {
                    tempFilterBeanList.addAll(JsonParseSearchResult
                            .parse2FilterBeanList(rows));
                    // The "all" row sits at position 0 and shows the main search's count;
                    // onItemSelectFilter depends on position 0 being this row.
                    if (currentRightPage == 1) {
                        FilterBean allFilter = new FilterBean();
                        allFilter.setName(getResources().getString(R.string.text_all));
                        allFilter.setCode("");
                        allFilter.setNum(count + "");
                        filterBeanList.add(allFilter);
                    }
                    for (int i = 0; i < tempFilterBeanList.size(); i++) {
                        FilterBean filterBean = tempFilterBeanList.get(i);
                        filterBeanList.add(filterBean);
                        int countS = 0;
                        try {
                            countS = Integer.valueOf(filterBean.getNum());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter_right.notifyDataSetChanged();

                    // The staging list is emptied after copying so the next page does not repeat
                    // these facets.
                    tempFilterBeanList.clear();
                    if (currentRightPage > 1) {
                        right_footer.setLoadMoreEnable();
                    } else {
                        right_list.setSelection(0);
                    }
                    // An empty facet set marks the footer as having no more pages and shows the
                    // no-data view over the result frame.
                    if (rightcount == 0) {
                        progress.setState(2);
                        mNoContentView.showView(mFrameLayout,
                                GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                        right_footer.setNoMore();
                    } else {
                        right_footer.setLoadMoreEnable();
                        right_progress.setState(2);
                    }

                } else {
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout,
                            GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                }
            } else {
                progress.setState(2);
                mNoContentView.showView(mFrameLayout,
                        GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
            }
        } catch (Exception e) {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout,
                    GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
            e.printStackTrace();
        }
    }


    /**
     * 获取当前的属性值
     *
     * @return
     */
    private String getCurrentPropertyText() {
        // Returns "" when the property index is past the end of the list.
        if (mPropertyTextList != null && mPropertyTextList.size() >= 0
                && mPropertyIndex < mPropertyTextList.size()) {
            return mPropertyTextList.get(mPropertyIndex);
        }
        return "";
    }

    private ArrayList<String> getEnPropertyTextList() {
        int enIndex = instance.getAllTypes().indexOf(EN_DATABASE);
        if (-1 == enIndex) {
            return null;
        }
        ArrayList<String> searchPropertyTextListEn = instance
                .getSearchPropertyListByIndex(enIndex);
        return searchPropertyTextListEn;
    }

    /**
     * True when the English category offers a property with the same display text as the one
     * currently chosen.
     */
    @Override
    protected boolean isEnContainsCnProperty() {
        String currentPropertyText = getCurrentPropertyText();
        if (TextUtils.isEmpty(currentPropertyText)) {
            return false;
        }
        ArrayList<String> enPropertyTextList = getEnPropertyTextList();
        if (enPropertyTextList == null) {
            return false;
        }
        if (enPropertyTextList.contains(currentPropertyText)) {
            return true;
        }
        return false;
    }

    /**
     * 解析作者数据
     *
     * @param jsonStr
     */
    private void parseCreatorrData(String jsonStr) {
        // Turns each row into a CreatorBean, taking the name from the author-name cell cut at its
        // first comma ("A,B" becomes "A") and the code from CreatorCode. The scholars are then
        // cached for the English or first type.
        try {
            Gson gson = new Gson();
            JournalListBean journalListBean = gson.fromJson(jsonStr,
                    JournalListBean.class);
            if (journalListBean != null) {
                str_list.clear();
                ArrayList<JournalListBean.JournalBean> rows = journalListBean.Rows;
                if (rows != null) {
                    for (JournalListBean.JournalBean rowsBean : rows) {
                        ArrayList<JournalListBean.JournalInfo> cells = rowsBean.Cells;
                        CreatorBean bean = new CreatorBean();
                        for (JournalListBean.JournalInfo Items : cells) {
                            if ("CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)"
                                    .equals(Items.Name)) {
                                String nameTemp = Items.Value;
                                if (nameTemp.contains(",")) {
                                    nameTemp = nameTemp.substring(0,
                                            nameTemp.indexOf(","));
                                }
                                bean.setName(nameTemp);
                            } else if ("CreatorCode".equals(Items.Name)) {
                                bean.setCode(Items.Value);
                            }
                        }
                        str_list.add(bean);
                    }
                    // 缓存中英文文献的热门学者
                    if (currentDataBase.equals(EN_DATABASE)) {
                        en_list.clear();
                        en_list.addAll(str_list);
                    } else if (currentDataBase.equals(CN_DATABASE)) {
                        cn_list.clear();
                        cn_list.addAll(str_list);
                    }
                    grid_adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 解析搜索的数据
     *
     * @param jsonStr
     */
    private void parseSearchResultData(String jsonStr) {
        // Handles the main search reply: it updates the count, replaces or appends rows, updates
        // the language cache and starts the follow-up requests. An empty or unusable reply leaves
        // the empty view and a footer in state 3.
        try {
            // Empty input comes from failed requests. The count reads 0, a new search clears the
            // rows and shows the empty view, and the footer is removed until getData adds it back.
            if (jsonStr.isEmpty()) {
                if (mSearchCount != null) {
                    mSearchCount
                            .setText(String.format(
                                    getResources()
                                            .getString(R.string.result_count),
                                    0));
                }
                TipManager.getInstance().show(this, "-10104");

                if (!isLoadMore) {
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout,
                            GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                    dataList.clear();
                }
                isLoadMore = false;
                adapter.notifyDataSetChanged();

                mLv.removeFooterView(view_footer);
                view_footer.setState(3);
                return;
            }
            JournalListBean journalListBean = GsonUtils.fromJson(jsonStr,
                    JournalListBean.class);
            if (journalListBean != null) {
                count = journalListBean.Count;

                if (mSearchCount != null) {
                    mSearchCount.setText(String.format(
                            getResources().getString(R.string.result_count),
                            count));
                }
                TipManager.getInstance().show(this, "-10069", count);
                // A zero count clears the rows and the hot scholars and shows the empty view.
                if (count == 0) {

                    view_footer.setState(3);
                    hasSearchResults = false;
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout,
                            GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                    str_list.clear();
                    grid_adapter.notifyDataSetChanged();
                    return;
                }
                ArrayList<JournalListBean.JournalBean> rows = journalListBean.Rows;
                if (rows != null) {
                    // New rows are staged in tempDataList and copied to both dataList and the
                    // language cache before the staging list is cleared.
                    tempDataList.addAll(JsonParseSearchResult
                            .parse2SearchResultList(rows));
                    // isLoadMore is cleared further down, so its value is saved here to decide
                    // whether hot scholars are fetched; they are fetched only for a new search.
                    boolean wasLoadMore = isLoadMore;
                    if (!isLoadMore) {
                        dataList.clear();
                    }
                    hasSearchResults = true;
                    dataList.addAll(tempDataList);
                    adapter.notifyDataSetChanged();

                    // A new search replaces the cache and a page load appends to it. The keyword
                    // is recorded only for plain queries, and the page becomes the resume page.
                    if (currentDataBase.equals(EN_DATABASE)) {
                        if (!isLoadMore) {
                            journalEnListTemp.clear();
                        }
                        ENsearchParam = isPlainQuery() ? currentSearchParm : "";
                        enPage = currentPage;
                        journalEnListTemp.addAll(tempDataList);
                    } else if (currentDataBase.equals(CN_DATABASE)) {
                        if (!isLoadMore) {
                            journalCnListTemp.clear();
                        }
                        CNsearchParam = isPlainQuery() ? currentSearchParm : "";
                        cnPage = currentPage;
                        journalCnListTemp.addAll(tempDataList);
                    }

                    if (!isLoadMore) {
                        mLv.smoothScrollToPosition(0);
                    } else {
                        isLoadMore = false;
                    }
                    tempDataList.clear();

                    if (currentPage > 1) {
                        view_footer.onLoadingFinished();
                    } else {
                        mLv.setSelection(0);
                    }

                    if (count == 0) {
                        progress.setState(2);
                        mNoContentView.showView(mFrameLayout,
                                GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                        view_footer.setState(3);
                    } else {
                        view_footer.setState(1);
                        progress.setState(2);
                    }
                    view_footer.setVisibility(View.VISIBLE);
                    // Asks for page 1 of the author facets for this query; handler_Creator turns
                    // the reply into the hot-scholar grid.
                    if (!wasLoadMore) {
                        try {
                            String query = currentQuery.replace("'#keyword#'",
                                    "'" + escapeQueryLiteral(currentSearchParm) + "'");
                            SearchData.getCreatorFilterData(handler_Creator,
                                    currentDataBase, mPropertySearch, 1, query,
                                    "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();

                        }
                    }
                } else {
                    hasSearchResults = false;
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout,
                            GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                    dataList.clear();
                    adapter.notifyDataSetChanged();

                    view_footer.setState(3);
                }

            } else {
                hasSearchResults = false;
                progress.setState(2);
                mNoContentView.showView(mFrameLayout,
                        GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                dataList.clear();
                adapter.notifyDataSetChanged();
                view_footer.setState(3);
            }

            // For a logged-in user each row is checked for favourite status; mIndex is reset so
            // the reply handler can tell when all replies are in.
            if (MainActivity.getMyCnkiAccount().isLogin()) {
                mIndex = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    isCollection(dataList.get(i), i + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the order from the property's preferred order. An empty preference uses the first
     * descending field, a field found in orderArray uses its descending form (index 2 gives
     * orderDescArray.get(2)), and any other string is used as given. A missing preference leaves
     * the order unchanged.
     */
    private void resetOrder() {
        ArrayList<String> propertyOrderPriorList = instance.getSearchpropertyOrderPriorByIndex(mCurrentIndex);
        LogSuperUtil.i("senior_search", "mCurrentIndex="
                + mCurrentIndex + ",mPropertyIndex="
                + mPropertyIndex + ","
                + "propertyOrderPriorList=" + propertyOrderPriorList);
        if (propertyOrderPriorList == null || mPropertyIndex >= propertyOrderPriorList.size()) {
            return;
        }
        String orderPrior = propertyOrderPriorList.get(mPropertyIndex);
        LogSuperUtil.i("senior_search", "orderPrior=" + orderPrior + "," + "orderDescArray=" + orderDescArray);
        if (TextUtils.isEmpty(orderPrior)) {
            currentOrderIndex = 0;
            if (orderDescArray != null && orderDescArray.size() > 0) {
                currentOrder = orderDescArray.get(0);
            } else {
                currentOrder = "";
            }
            LogSuperUtil.i("senior_search", "currentOrder = " + currentOrder);
        } else if (orderArray.contains(orderPrior)) {
            currentOrderIndex = orderArray.indexOf(orderPrior);
            if (currentOrderIndex > -1 && currentOrderIndex < orderDescArray.size()) {
                currentOrder = orderDescArray.get(currentOrderIndex);
            } else {
                currentOrder = "";
            }

            LogSuperUtil.i("senior_search", "currentOrder = " + currentOrder);
        } else {
            currentOrderIndex = 0;
            currentOrder = orderPrior;
            LogSuperUtil.i("senior_search", "currentOrder = " + currentOrder);
        }
        // Redraws the sub top bar so it shows the order just chosen.
        initSubTopBarData();
    }

    /**
     * Resets only the filter labels and colours; callers clear mFilterParmMap themselves.
     */
    private void resetFilterText() {
        fabiaoTime.setText(getResources().getString(R.string.text_all));
        fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
        other_year.setTextColor(Color.rgb(153, 153, 153));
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
     * Searches with the tapped suggestion. The box is filled without another lookup, the overlay
     * is removed, the keyword is saved, and the database follows the current tab. isClickSearch is
     * not set, so a matching language cache can answer.
     */
    private void onRelativeItemClick(int position) {
        String s = listData_relative.get(position);
        currentSearchParm = s;
        currentPage = 1;
        // False stops the watcher from looking up suggestions for the setText below.
        // It is set back right after that setText.
        isShouldLinkData = false;
        mEtSearch.setText(s);
        isShouldLinkData = true;
        rl_relative_view.removeView(relative_view);

        adapter.setParm(mPropertySearch,
                currentSearchParm);
        resetFilterText();
        mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
        mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");
        SearchRecordUtil.putRecord(context, s);
        int item = scrolltab.getCurrentItem();
        currentDataBase = mClassifyList.get(item);
        // Only types whose code contains "Literature{" get their English/Chinese subtitles
        // refreshed for the new keyword.
        if (currentDataBase.trim().contains(
                "Literature{")) {
            initSubtitleEnCn(currentSearchParm);
        }
        resetOrder();
        getData();
    }

    /**
     * Back closes the innermost open layer first: the facet drawer when both drawers are open,
     * otherwise the category drawer. With no drawer open it removes the suggestion overlay if
     * shown, and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        boolean isRightLayoutOpen = drawerlayout.isDrawerOpen(right_menu);
        boolean is2RightLayoutOpen = right_drawerlayout
                .isDrawerOpen(right_layout);
        if (isRightLayoutOpen && !is2RightLayoutOpen) {
            closeRightMenu(drawerlayout);
        } else if (isRightLayoutOpen && is2RightLayoutOpen) {
            closeRightMenu(right_drawerlayout);
        } else {
            if (rl_relative_view.getChildCount() == 2) {
                rl_relative_view.removeView(relative_view);
            } else {
                super.onBackPressed();
            }

        }
    }

    /**
     * Loads the tapped category's lists and resets the page and order. With an empty box it stops
     * there, keeping the old currentDataBase. When the type or keyword changed, the filters are
     * cleared before page 1 is fetched for the first property.
     */
    private void onScrollTabItemClick(int position) {
        if (mTranassView == null) {
            createTranassView();
        }
        mTranassView.handleSubMenu(position);

        this.mCurrentIndex = position;

        mPropertyTextList = instance.getSearchPropertyListByIndex(position);
        mPropertySearchList = instance.getSearchpropertyNameByIndex(position);
        mOrderTextList = instance.getOrderTextList(position);
        orderArray = instance.getOrderFilterList(position);
        currentQueryField = instance.getQueryField(position);
        queryArray = instance.getSearchFilterList(position);

        // Categories without sort options select the English side of the switch; the others select
        // the Chinese side.
        if (mOrderTextList.size() < 1) {
            showOrderLayout(false);
            selectEn();
        } else {
            showOrderLayout(true);
            selectCn();
        }
        String currentDataBaseTmp = mClassifyList.get(position);

        // 清除排序标识
        currentOrderIndex = 0;
        // 重置当前的页数
        currentPage = 1;
        String currentSearchPramTmp = mEtSearch.getText().toString().trim();

        String search_str = mEtSearch.getText().toString().trim();

        // 清空焦点
        mTvSearch.clearFocus();
        if (search_str.isEmpty()) { // 如果搜索栏为空，则不允许搜索
            return;
        }

        // 删除联想层
        if (rl_relative_view.getChildCount() == 2) {
            rl_relative_view.removeView(relative_view);
        }
        if (!currentDataBaseTmp.equals(currentDataBase)
                || !currentSearchPramTmp.equals(currentSearchParm)) {
            resetFilterText();
            mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");

        }
        currentDataBase = currentDataBaseTmp;
        showLiteratureLayout();

        if (mPropertySearchList.size() < 1) {
            mPropertySearchList.add("");
        }

        if (mOrderTextList.size() < 1) {
            mOrderTextList.add("");
        }
        if (orderArray.size() < 1) {
            orderArray.add("");
        }

        orderDescArray = new ArrayList<>();
        for (String field : orderArray) {
            orderDescArray.add(field + " desc");
        }

        if (mPropertyTextList.size() > 0) {
            mTvProperty.setText(mPropertyTextList.get(0));
        }

        mPropertySearch = mPropertySearchList.get(0);
        mPropertyIndex = 0;
        // The template is cleared first so a category without templates does not keep the previous
        // category's query.
        currentQuery = "";
        if (queryArray != null && queryArray.size() > 0) {
            currentQuery = queryArray.get(0);
        }

        resetOrder();
        getData();
    }

    /**
     * Validates the keyword or hands it to the tranass handler. Otherwise it starts a fresh page-1
     * search on the current tab with cleared filters, saves the keyword, and sets isClickSearch so
     * the cache is skipped.
     */
    @Statistics(type = "0201")
    private void search(String search_str) {
        if (search_str.isEmpty()) {
            CommonUtils.showToast(this, getResources().getString
                    (R.string.please_input_search_condition));
        } else {
            if (mTranassView.isTranass()) {
                mTranassView.handleSearch(search_str);
                return;
            }
            if (rl_relative_view.getChildCount() == 2) {
                rl_relative_view.removeView(relative_view);
            }
            int item = scrolltab.getCurrentItem();
            currentDataBase = mClassifyList.get(item);
            if (currentDataBase.trim().contains(
                    "Literature{")) {
                initSubtitleEnCn(search_str);
            }
            currentSearchParm = search_str;
            MyLog.v(TAG, "currentSearchParm = " + currentSearchParm);
            currentPage = 1;
            adapter.setParm(mPropertySearch,
                    currentSearchParm);
            resetFilterText();
            mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");
            SearchRecordUtil.putRecord(context, search_str);
            resetOrder();
            isClickSearch = true;
            getData();
        }
    }

    /**
     * The IME search action, and IME_NULL as sent by a hardware Enter key, hide the keyboard and
     * run search. An empty box only shows a toast and returns false.
     */
    private void addEditorListener() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    String search_str = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(search_str)) {
                        CommonUtils.showToast(Search_ResultActivity.this,
                                getResources().getString(R.string.please_input_search_condition));
                        return false;
                    }
                    search(search_str);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Animates translationY and copies each animated value into the top padding. Hiding runs from
     * 0 to minus the bar height, and showing runs from the current top padding back to 0. For a
     * 120-pixel bar, hiding moves the padding from 0 to -120 over 500 ms.
     */
    private void setTopVisible(boolean isVisible) {
        int fromY = 0;
        int toY = 0;
        if (isVisible) {
            fromY = mLinTop.getPaddingTop();
            toY = 0;
        } else {
            fromY = 0;
            toY = -mLinTop.getHeight();
        }
        ObjectAnimator animator;
        final int paddingLeft = mLinTop.getPaddingLeft();
        final int paddingRight = mLinTop.getPaddingRight();
        final int paddingBottom = mLinTop.getPaddingBottom();
        MyLog.i("myscroll", "fromY=" + fromY + ",toY=" + toY);
        animator = ObjectAnimator.ofFloat(mLinTop, "translationY", fromY, toY);
        animator.setDuration(500).setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated float is read through its string form and truncated to whole pixels
                // for setPadding.
                int value = (int) Float.parseFloat(animator.getAnimatedValue()
                        .toString());
                MyLog.i("myscroll", "value=" + value);
                mLinTop.setPadding(paddingLeft, value, paddingRight, paddingBottom);
            }
        });
        animator.start();
    }

    /**
     * Text of the selected tab, which getData compares with resource strings to decide whether
     * filtering is offered.
     */
    public String getScrollTabText() {
        return scrolltab.getCurrentItemText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The category popup is dismissed if it is still showing so it does not outlive the
        // activity's window.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started from here can return favourite=true with the row position; that row is
        // then flagged collected and redrawn, and positions below 0 are ignored.
        if (Activity.RESULT_OK == resultCode) {
            boolean isFavorite = data.getBooleanExtra("favorite", false);
            if (isFavorite) {
                int index = data.getIntExtra("position", -1);
                if (index > -1) {
                    dataList.get(index).setCollected(true);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

}
