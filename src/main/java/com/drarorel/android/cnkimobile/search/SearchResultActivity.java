/*
 * Runs keyword searches against a set of databases picked from a scrolling tab bar, shows the
 * results as pages in a push-up list, and offers a filter drawer whose rows open a second drawer
 * of facet values. onCreate builds the views, then initData loads the property, order and query
 * lists for the chosen tab from SearchParmJsonUtils and calls getData. getData joins the two
 * mFilterParmMap entries into a filter condition and sends the request through SearchData; the
 * reply comes back on handler_Search to parseSearchResultData, which fills dataList, caches the
 * English and Chinese results, and asks for an author list that arrives on handler_Creator. Facet
 * lists arrive on handler_Filter; picking a facet value writes a clause into mFilterParmMap, and
 * the drawer's confirm button reruns getData. The flags isLoadMore, isClickSearch and isSure,
 * together with the cached keywords, decide whether getData may serve the cached English or
 * Chinese list instead of going to the network.
 */
package com.drarorel.android.cnkimobile.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.Display;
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
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Search result screen. Most of the shared state (current page, database, order, query template)
 * lives in SearchResultParentActivity and is read and written here; every list below is mutated in
 * place because adapters hold the same instances.
 */
public class SearchResultActivity extends SearchResultParentActivity
implements ListView_FooterView_Creator.OnCreatorFooterLoadingListener, View.OnClickListener {

    private LinearLayout mLinTop;
    private EditText mEtSearch;
    private RelativeLayout mRlClassify;
    private RelativeLayout mRlSearchClassify;
    private TextView mTvProperty;

    private FrameLayout mFrameLayout;
    public LoadDataProgress progress;
    private GeneralNoContentView mNoContentView;
    Adapter_SearchResult adapter;
    Adapter_Search_Relative adapter_Search_Relative;
    private Context context;
    private PushUpListView mLv;
    private TextView mTvSearch;
    private ImageView search_iv;
    private ImageView arrow_down;// 顶部滚动条搜索
    private PopupWindow pw;// 滚动条搜索选择弹窗
    private PopupWindow pw_classify;// 领域选择
    private DrawerLayout drawerlayout;// 筛选侧滑
    private ConfigOdata2UI configOdata2UI;
    private TextView filter;

    /**
     * Total hit count from the last search reply. onFooterLoading uses it to decide whether
     * another page exists, and parseFilterData shows it on the "All" row of each facet list.
     */
    private int count;
    /**
     * Backing list of the result adapter. It is cleared and refilled in place and never replaced,
     * because the adapter and the swipe-menu callbacks index into this same instance by position.
     */
    private ArrayList<SearchResultBean> dataList;
    /**
     * Staging list for one reply page: parseSearchResultData fills it, copies it into dataList and
     * the language cache, then clears it.
     */
    private ArrayList<SearchResultBean> tempDataList;// 临时数据集合
    private ArrayList<FilterBean> tempFilterBeanList;// 临时筛选集合
    /**
     * Holds exactly two filter clauses, keyed by FILTER_YEAR_PARAM_KEY and FILTER_OTHER_PARAM_KEY.
     * The values are raw " and ... " fragments that getData concatenates in year-then-other order;
     * a single space stands for "no filter", so trimming the values, as isPlainQuery does, tells
     * whether a filter is set.
     */
    private HashMap<String, String> mFilterParmMap;

    private ArrayList<String> itemText;// text集合
    private ArrayList<String> mClassifyList;// 检索编号集合
    private RelativeLayout head;
    private ScrollTab scrolltab;
    private LoadDataProgress right_progress;

    /**
     * True only while a next-page request is in flight. While it is set, parseSearchResultData
     * appends instead of replacing, and getData skips the cache.
     */
    private boolean isLoadMore;// 是否为加载更多
    /**
     * Set only for the duration of the getData call made by the drawer's confirm button, so that
     * the call always goes to the network.
     */
    private boolean isSure;// 是否点击筛选侧滑的确定按钮
    /**
     * Set by search() and by a property change in the popup so the next getData bypasses the
     * cache; getData clears it once it has passed the cache check.
     */
    private boolean isClickSearch;
    private TextView sure;
    private TextView cancle;
    private RelativeLayout right_menu;
    private ImageView arrow_back_left;
    private Adapter_Right_Layout adapter_right;
    private DrawerLayout right_drawerlayout;
    private TextView title;
    private TextView other_year;
    private ListView right_list;
    private ArrayList<FilterBean> filterBeanList;
    private TextView fabiaoTime;
    private RelativeLayout subject_rl;
    private RelativeLayout research_rl;
    private RelativeLayout writer_rl;
    private RelativeLayout institution_rl;
    private RelativeLayout founds_rl;
    private TextView subject_tv;
    private TextView research_tv;
    private TextView writer_tv;
    private TextView institution_tv;
    private TextView founds_tv;
    private RelativeLayout right_layout;
    private ListView_FooterView right_footer;

    public static final int LOGIN = 1;
    public static final int REFRESH_DOWNLOAD_BTN = 2;
    public static final int ADDFAVORITE = 3;
    public static final int HAVE_FAVORITED = 4;
    public static final String KEY_CLASSIFY_INDEX = "index";
    public static final String KEY_PROPERTY_INDEX = "classifyIndex";
    public static final String KEY_SEARCH_KEY = "search";
    /**
     * Map keys for the year clause and for the combined facet clause; only these two keys are ever
     * written.
     */
    private static final String FILTER_YEAR_PARAM_KEY = "1";
    private static final String FILTER_OTHER_PARAM_KEY = "2";
    /**
     * Total facet rows reported by the last filter reply; rightDataFootLoad compares it with the
     * pages loaded so far.
     */
    private int rightcount;
    private String mPropertySearch = "";// 当前检索项字段
    private String currentQuery = "";
    private String currentQueryField = "";
    /**
     * Page number of the facet list in the second drawer; each facet row click resets it to 1.
     */
    private int currentRightPage = 1;// 当前侧滑页
    private String currentFilterCondition = "";// 当前筛选条件

    private ArrayList<String> mPropertyTextList;// 检索项集合
    private ArrayList<String> mPropertySearchList;
    /**
     * While false, text edits do not open the suggestion overlay. onRelativeItemClick turns it off
     * before putting the chosen text into the box, and the next search reply turns it back on.
     */
    private boolean isShouldLinkData = true;// 是否加载关联数据
    private RelativeLayout rl_relative_view;
    private ListView mRelativeListView;
    private View relative_view;
    ArrayList<String> listData_relative;
    /**
     * Largest visible-frame bottom seen so far. A smaller current bottom means the soft keyboard
     * covers part of the window.
     */
    private int mVisibleHeight = 0;
    private ListView_FooterView_Creator view_footer;
    /**
     * Page counters kept separately for the English and Chinese databases, so switching language
     * and back can resume at the page that is already cached.
     */
    private int enPage = 1;
    private int cnPage = 1;
    private boolean showFilter = true; //是否显示侧滑筛选按钮

    /**
     * Keyword the cached English and Chinese lists belong to. They are empty when the cache came
     * from a query with a filter or a non-default property, so getData never restores a cache that
     * was built under filters.
     */
    private String ENsearchParam = "";
    private String CNsearchParam = "";
    /**
     * Counts replies to the favorite-status queries sent for the current page; the adapter is
     * refreshed once it reaches dataList.size().
     */
    private int mIndex;
    private SearchParmJsonUtils instance;

    private ImageView back;

    private Adapter_Search_FlowLayout grid_adapter;

    String currentS;

    private ArrayList<CreatorBean> str_list;

    private boolean hasSearchResult = false;

    // 中英文检索结果缓存
    private ArrayList<SearchResultBean> journalEnListTemp = new ArrayList<>();
    private ArrayList<SearchResultBean> journalCnListTemp = new ArrayList<>();
    private ArrayList<CreatorBean> en_list = new ArrayList<>();
    private ArrayList<CreatorBean> cn_list = new ArrayList<>();

    private static final String SEARCHRESULT = "SearchResult";
    /**
     * 英文文献数据库编号
     */
    private static final String EN_DATABASE = "XSKB_WWWX";
    /**
     * Type of the first configured database. getData assigns it on every call, so it is null until
     * the first getData runs.
     */
    private static String CN_DATABASE;
    private static final String KEYWORD = "KeyWords";
    private static final String KEYWORD_EN = "KeyWrods_en";

    /**
     * Receives the favorite replies (ADDFAVORITE and HAVE_FAVORITED) that LibraryData sends back.
     */
    private Handler mpHandler = new MyHandler(this);

    protected ArticleHolder articleHolder;

    /**
     * Wires the keyboard's search or enter action to search(). The keyboard is hidden before the
     * text is checked, so it closes even when the empty-text toast is shown.
     */
    private void addEditorListener() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a
                // hardware keyboard. Returning false for empty input leaves the event to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v
                                        .getApplicationWindowToken(),
                                0);

                    }
                    // Trimmed text decides everything: a box holding only spaces counts as empty
                    // and starts no request.
                    String str = mEtSearch.getText().toString().trim();
                    if(TextUtils.isEmpty(str)){
                        CommonUtils.showToast(SearchResultActivity.this,getResources().getString(R.string.please_input_search_condition));
                        return false;
                    }else {
                        search(str);
                    }
                    //处理事件
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reports each search to the log service. The classify value comes from mapping the title at
     * mCurrentIndex back to its database type through the parallel getAllTitles and getAllTypes
     * lists; the condition has the form "property like 'keyword'" followed by the year and facet
     * clauses.
     */
    private void addSearchLog() {
        String keyword = escapeQuotes(currentSearchParm);

        int index_WWWX = SearchParmJsonUtils.getInstance().getAllTitles().indexOf(itemText.get(mCurrentIndex));
        String classify = SearchParmJsonUtils.getInstance().getAllTypes().get(index_WWWX);

        // Joined in the same order getData uses for currentFilterCondition, so the logged filter
        // matches the one sent.
        String filter = mFilterParmMap.get(FILTER_YEAR_PARAM_KEY) + mFilterParmMap.get(FILTER_OTHER_PARAM_KEY);

        String condition = mPropertySearch + " like '" + keyword + "'" + filter;

        String order = currentOrder;

        String userName = "";
        if (MyCnkiAccount.getInstance().isLogin()) {
            userName = MyCnkiAccount.getInstance().getUserName();
        }

        // The load-more flag is sent as the string "1" or "0".
        String isLoadMoreStr = "0";
        if(isLoadMore) {
            isLoadMoreStr = "1";
        }

        // getData calls this right after dispatching the request, so count still holds the total
        // from the previous reply at that moment.
        PostUtils.sendSearchLog(classify, condition, order, count, userName, isLoadMoreStr);
    }

    /**
     * Handles the swipe-menu buttons on a result row; the positions are indexes into dataList.
     */
    Adapter_SearchResult.OnSwipeMenuClickListener onSwipeMenuClickListener = new Adapter_SearchResult.OnSwipeMenuClickListener() {
        @Override
        public void collection(int position) {
            SearchResultBean searchResultBean = dataList.get(position);
            favorite(searchResultBean,position);
        }

        @Override
        public void download(int position) {
            // The download path converts the row to a PagerDirector_lBean, loads it into the
            // shared ArticleHolder, and only then starts the download.
            SearchResultBean searchResultBean = dataList.get(position);
            PagerDirector_lBean bean=CommonUtils.changeBean(searchResultBean);
            initArticleHodler(bean);
            if (articleHolder == null) {
                return;
            }
            articleHolder.Download();
        }
    };



    /**
     * 分类更改
     *
     * @param  title:领域、研究层次、作者、所属机构、基金、年份
     */
    private void changeTextByTitle2(String title) {
        String upName = this.title.getText().toString();
        if (getResources().getString(R.string.subject).equals(upName)) {
            // A label without ")" gives an empty name, and the whole label becomes the code.
            String name = title.substring(0, title.indexOf(")") + 1);
            String code = title.substring(title.indexOf(")") + 1);

            System.out.println(title + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and SubjectSubColumnCode eq '" + code + "?' ");
            subject_tv.setText(name);
            // The "All" label is checked only after its clause has been written; this check then
            // overwrites the clause with empty text and restores the grey colour.
            if (getResources().getString(R.string.text_all).equals(title)) {
                subject_tv.setText(title);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                subject_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                subject_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.research_level).equals(upName)) {
            String name = title.substring(0, title.indexOf(")") + 1);
            String code = title.substring(title.lastIndexOf(")") + 1);

            System.out.println(title + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and DocumentId eq '" + code + "' ");
            research_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(title)) {
                research_tv.setText(title);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                research_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                research_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.author).equals(upName)) {
            String name = title.substring(0, title.indexOf(")") + 1);
            String code = title.substring(title.indexOf(")") + 1);

            System.out.println(title + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and CreatorCode eq '" + code + "' ");
            writer_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(title)) {
                writer_tv.setText(title);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                writer_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                writer_tv.setTextColor(Color.rgb(42, 131, 211));
            }

        } else if (getResources().getString(R.string.current_organ).equals(upName)) {
            String name = title.substring(0, title.indexOf(")") + 1);
            String code = title.substring(title.indexOf(")") + 1);

            System.out.println(title + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and ContributorCode eq '" + code + "' ");
            institution_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(title)) {
                institution_tv.setText(title);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                institution_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                institution_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.fund).equals(upName)) {
            String name = title.substring(0, title.indexOf(")") + 1);
            String code = title.substring(title.indexOf(")") + 1);

            System.out.println(title + "-----" + code);
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " and FundCode eq '" + code + "' ");
            founds_tv.setText(name);
            if (getResources().getString(R.string.text_all).equals(title)) {
                founds_tv.setText(title);
                mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
                founds_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                founds_tv.setTextColor(Color.rgb(42, 131, 211));
            }
        } else if (getResources().getString(R.string.years).equals(upName)) {
            fabiaoTime.setText(title);
            if (getResources().getString(R.string.text_all).equals(title)) {
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
            } else {
                String name = title.substring(0, title.indexOf("("));
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + name + "' and Date Le '" + name + "'");
                fabiaoTime.setTextColor(Color.rgb(42, 131, 211));
            }
        }
    }

    /**
     * Shared body of onItemSelectFilter for the five non-year facets. Row 0 is the "All" row that
     * parseFilterData puts first on page 1; choosing it empties the whole facet entry, including
     * clauses that other facets added, but resets only this facet's label.
     */
    private void commonHandleParamAndText(int which, String condition, TextView textView) {

        if (which == 0) {
            textView.setText(getResources().getString(R.string.text_all));
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, "");
            textView.setTextColor(Color.rgb(153, 153, 153));
        } else {
            textView.setText(filterBeanList.get(which).getName());
            // Clauses from different facets accumulate. Starting from the default " ", picking a
            // fund gives "  and FundCode eq 'F1' ", and a later author pick appends its own " and
            // CreatorCode eq '...' ". TextUtils.isEmpty is false for " ", so the first pick is
            // appended to the space rather than replacing it.
            String filterParam = mFilterParmMap.get(FILTER_OTHER_PARAM_KEY);
            if (!TextUtils.isEmpty(filterParam)) {
                filterParam = filterParam + condition;
            } else {
                filterParam = condition;
            }

            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, filterParam);

            textView.setTextColor(Color.rgb(42, 131, 211));
        }

    }

    /**
     * Doubles each single quote so a keyword can sit inside a single-quoted literal: O'Neil
     * becomes O''Neil. Null passes through unchanged.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * True when the current request uses the first search property and no filter condition.
     */
    private boolean isPlainQuery() {
        // The entries are reset to a single space, so trimming is needed for that default to count
        // as no filter. A true result lets parseSearchResultData record the keyword that makes the
        // language cache reusable.
        return mPropertySearch.equals(mPropertySearchList.get(0))
                && mFilterParmMap.get(FILTER_YEAR_PARAM_KEY).trim().isEmpty()
                && mFilterParmMap.get(FILTER_OTHER_PARAM_KEY).trim().isEmpty();
    }

    /**
     * Second step of a CHKD search by MMAINKEY. result is a JSON array of objects carrying "Code",
     * and each code becomes a clause that matches the code together with the keyword in MCNTEXT or
     * MENTEXT, or the keyword as the main key. Codes "A" and "B" give two parenthesised clauses
     * joined by " or "; a single code gets no outer parentheses.
     */
    private void getCHKDSubjectSearchData(String result) {
        String queryCondition = "";
        String keyword = escapeQuotes(currentSearchParm);
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                if (jsonArray.length() == 1) {
                    queryCondition += "(MMAINKEY like '" + escapeQuotes(jsonArray.getJSONObject(0).getString("Code")) + "' and" +
                            "(MCNTEXT like '" + keyword + "' or MENTEXT like '" + keyword + "'))" +
                            " or MMAINKEY like '" + keyword + "'";
                } else {
                    for (int m = 0; m < jsonArray.length(); m++) {
                        queryCondition += "((MMAINKEY like '" + escapeQuotes(jsonArray.getJSONObject(m).getString("Code")) + "' and" +
                                "(MCNTEXT like '" + keyword + "' or MENTEXT like '" + keyword + "'))" +
                                " or MMAINKEY like '" + keyword + "')";
                        if (m < jsonArray.length() - 1) {
                            queryCondition += " or ";
                        }
                    }
                }
                // Uses "FFD desc" as the order when none is set. The value is written back to
                // currentOrder, so later requests keep it.
                if (TextUtils.isEmpty(currentOrder)) {
                    currentOrder = "FFD desc";
                }
                LogSuperUtil.i("senior_search", "currentDataBase=" + currentDataBase + ",currentSearchParm=" + currentSearchParm
                        + ",mPropertySearch=" + mPropertySearch + ",queryCondition=" + queryCondition
                        + ",currentFilterCondition=" + currentFilterCondition + ",currentOrder=" + currentOrder);
                SearchData.getLiteratureData(handler_Search, currentDataBase, mPropertySearch, currentPage, queryCondition, currentFilterCondition, currentOrder, currentQueryField);
            } else {
                parseSearchResultData("");
            }
        } catch (Exception e) {
            parseSearchResultData("");
        }
    }

    /**
     * Returns the display text of the selected search property, or "" when the index is past the
     * end of the list.
     */
    private String getCurrentPropertyText() {
        if (null != mPropertyTextList && mPropertyTextList.size() >= 0 && mPropertyIndex < mPropertyTextList.size()) {
            return mPropertyTextList.get(mPropertyIndex);
        }
        return "";
    }

    /**
     * Returns the property display texts configured for the English database, or null when
     * EN_DATABASE is not among the configured types.
     */
    private ArrayList<String> getEnPropertyTextList() {
        int indexEn = instance.getAllTypes().indexOf(EN_DATABASE);
        if (-1 == indexEn) {
            return null;
        }
        return instance.getSearchPropertyListByIndex(indexEn);
    }


    /**
     * Sends the search for the current database, page, property, order and filters, or restores a
     * cached English or Chinese page without any request. Results come back asynchronously on
     * handler_Search, except on the CHKD subject path, which first resolves subject codes.
     */
    @Override
    public void getData() {
        MyLog.v(TAG, "currentOrder = " + currentOrder);
        // parseSearchResultData removes the footer after an empty reply, so it is added back here
        // before the next request.
        if (mLv.getFooterViewsCount() == 0) {
            mLv.addFooterView(view_footer);
        }

        //国标专利标准年鉴等不显示
        showFilter(!(getScrollTabText().equals(getResources().getString(R.string.standard))
                || getScrollTabText().equals(getResources().getString(R.string.patent))
                || getScrollTabText().equals(getResources().getString(R.string.text_yearbook)) ||
                getScrollTabText().equals(getResources().getString(R.string.refer_book))
                || getScrollTabText().equals(getResources().getString(R.string.achievement))) && showFilter);

        //缓存的检索结果
        ArrayList<SearchResultBean> relativeData = new ArrayList<>();
        //缓存的作者列表
        ArrayList<CreatorBean> creatorData = new ArrayList<>();

        CN_DATABASE = SearchParmJsonUtils.getInstance().getAllTypes().get(0);
        // isBeyond is false only when the current keyword equals the cached keyword of the current
        // database. Example: a plain search for "graphene" on the Chinese database stores
        // CNsearchParam = "graphene"; switching to English and back finds CNsearchParam equal
        // again, so the Chinese rows are replayed.
        boolean isBeyond = !(ENsearchParam.equals(currentSearchParm) && currentDataBase.equals(EN_DATABASE)
                || CNsearchParam.equals(currentSearchParm) && currentDataBase.equals(CN_DATABASE));
        // The cache is used only when nothing demands fresh data: no next page, re-order,
        // confirmed filter or explicit search. Even then it falls through to the network if the
        // matching cache list is empty.
        if (!isLoadMore && !isReOrder && !isSure && !isClickSearch && !isBeyond) {
            if (dataList != null) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }


            boolean hasContent = false;

            if (currentDataBase.equals(EN_DATABASE)) {
                if (journalEnListTemp != null && journalEnListTemp.size() > 0) {
                    hasContent = true;
                    relativeData = journalEnListTemp;
                    creatorData = en_list;
                }
            } else if (currentDataBase.equals(CN_DATABASE)) {
                if (journalCnListTemp != null && journalCnListTemp.size() > 0) {
                    hasContent = true;
                    relativeData = journalCnListTemp;
                    creatorData = cn_list;
                }
            }

            if (hasContent) {
                dataList.clear();
                dataList.addAll(relativeData);
                adapter.notifyDataSetChanged();
                if (currentPage > 1) {
                    view_footer.onLoadingFinished();
                } else {
                    mLv.setSelection(0);
                }
                // Replays the footer and progress states that a successful network reply would
                // leave, then returns before any request is made and before isClickSearch is
                // cleared.
                view_footer.setState(1);
                progress.setState(2);
                view_footer.setVisibility(View.VISIBLE);
                str_list.clear();
                str_list.addAll(creatorData);
                grid_adapter.notifyDataSetChanged();
                return;
            }
        }

        isClickSearch = false;

        progress.setState(0);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Year clause first, then the facet clause; both may be the single-space default.
        currentFilterCondition = mFilterParmMap.get(FILTER_YEAR_PARAM_KEY) + mFilterParmMap.get(FILTER_OTHER_PARAM_KEY);
        // The query template carries the literal '#keyword#', quotes included; it is replaced with
        // the escaped keyword in quotes.
        String query = currentQuery.replace("'#keyword#'", "'" + escapeQuotes(currentSearchParm) + "'");

        // Adds CreatorCode to the requested fields once; the contains check stops it from piling
        // up across calls.
        if (!currentQueryField.contains("CreatorCode")) {
            currentQueryField += ",CreatorCode";
        }
        try {
            // Three routes: English goes to getForeignData; CHKD searched by MMAINKEY first
            // fetches subject codes and builds the condition in getCHKDSubjectSearchData; every
            // other database sends the template query to getLiteratureData.
            if (currentDataBase.equals(EN_DATABASE)) {
                SearchData.getForeignData(handler_Search, currentDataBase, mPropertySearch, currentPage, query, currentFilterCondition, currentOrder, currentQueryField);
            } else if (currentDataBase.equals("CHKD") && mPropertySearch.equals("MMAINKEY")) {
                LogSuperUtil.i("senior_search", "currentSearchParm=" + currentSearchParm);
                SearchRequestUtil.getSubjectCode(currentSearchParm, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("senior_search", "result=" + result);
                        // An empty subject-code reply goes straight to the empty-result handling.
                        if (TextUtils.isEmpty(result)) {
                            parseSearchResultData(result);
                            return;
                        }

                        getCHKDSubjectSearchData(result);
                    }

                    @Override
                    public void onFail(String result) {
                        LogSuperUtil.i("senior_search", "msg=" + result);
                        parseSearchResultData("");
                    }
                });
            } else {
                currentQueryField.contains("CreatorCode");
                MyLog.v(TAG, "currentDataBase=" + currentDataBase + ",currentSearchParm=" + currentSearchParm
                        + ",mPropertySearch=" + mPropertySearch + ",finalQuery=" + query
                        + ",currentFilterCondition=" + currentFilterCondition + ",currentOrder=" + currentOrder);
                SearchData.getLiteratureData(handler_Search, currentDataBase, mPropertySearch, currentPage, query, currentFilterCondition, currentOrder, currentQueryField);
            }
            // Logged for every route, including the CHKD route whose real request is still waiting
            // on the subject-code reply.
            addSearchLog();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches suggestions for the typed text: a GET to the suggestion URL with the keyword
     * URI-encoded appended, whose callback object is given this activity and the keyword.
     */
    public void getParm(String keyword) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, SearchLinkUtil.getUrl() + Uri.encode(keyword),
                new SearchResultActivity$13(this, keyword));
    }

    /**
     * Opens a tapped result. The bounds checks also reject a tap on the footer row, whose position
     * equals dataList.size().
     */
    private void handleItemItemClick(int position) {
        if (null == dataList || dataList.size() == 0)
            return;
        if (position >= dataList.size())
            return;

        SearchResultBean searchResultBean = dataList.get(position);
        PagerDirector_lBean lBean = CommonUtils.changeBean(searchResultBean);
        PersonNetImp perNetData = PersonNetImp.getInstance();
        // Records the opened item as a browse record; fileid prefers the file name and falls back
        // to the id.
        ScanrecordNetImp scanrecordNetImp = (ScanrecordNetImp) perNetData.getPerNetData(2);
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(lBean.getFileName())) {
            map.put("fileid", lBean.getFileName());
        } else {
            map.put("fileid", lBean.getId());
        }
        map.put("odatatype", lBean.getType());
        map.put("title", lBean.getTitle());
        map.put("flag", Integer.valueOf(0).toString());
        map.put("scholar", lBean.getCreator());
        scanrecordNetImp.init(map);
        perNetData.add();
        String file_id = searchResultBean.getId();
        String file_type = searchResultBean.getType();
        String fileId = searchResultBean.getPhysicalTableName();

        // The stamp passed on is the first four characters of the physical table name, so a
        // non-empty name needs at least four characters. With an empty name, that empty value is
        // passed instead.
        if (!TextUtils.isEmpty(fileId)) {
            String readTimeStamp= searchResultBean.getPhysicalTableName().substring(0, 4);
            CheckLiteratureType.checkType(context,file_id,file_type,position,readTimeStamp);
        }else{
            CheckLiteratureType.checkType(context,file_id,file_type,position,fileId);
        }



    }

    /**
     * Sets up the first search from the intent extras: the tab index, the keyword and the property
     * index. The order matters: the lists must be filled before initCnLiterature and resetOrder
     * read them, the filter map must exist before getData, and the adapters and footer are created
     * before the final getData call.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        int mIndex = 0;
        if (bundle != null)
            mIndex = bundle.getInt(KEY_CLASSIFY_INDEX);
        ConfigOdata2UIHelpEx mco2uiEx = new ConfigOdata2UIHelpEx();

            // The property, order and query lists are parallel per-tab lists taken from the same
            // configuration index, so mPropertyIndex must be a valid index into each of them.
            mCurrentIndex = mIndex;
            mPropertyTextList = instance.getSearchPropertyListByIndex(mIndex);
            mPropertySearchList = instance.getSearchpropertyNameByIndex(mIndex);
            mOrderTextList = instance.getOrderTextList(mIndex);
            orderArray = instance.getOrderFilterList(mIndex);
            queryArray = instance.getSearchFilterList(mIndex);
            currentSearchParm = bundle.getString(KEY_SEARCH_KEY);
            currentOrderIndex = 0;
            currentDataBase = mClassifyList.get(mIndex);
            currentQueryField = instance.getQueryField(mIndex);


        mPropertyIndex = bundle.getInt(KEY_PROPERTY_INDEX);

        // initCnLiterature runs initProperty, which reloads the property lists for currentDataBase
        // and sets mPropertyIndex back to 0.
        initCnLiterature();
        if (mOrderTextList.size() < 1) {
            showOrderLayout(false);
        } else {
            showOrderLayout(true);
        }

        showLiteratureLayout();

        addEditorListener();



        mFilterParmMap = new HashMap<>();
        mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
        mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");



        int indexEn = SearchParmJsonUtils.getInstance().getAllTypes().indexOf(EN_DATABASE);

        // The English database is hidden from the tab bar, together with every title that has no
        // search properties, by passing their indexes as empties.
        ArrayList<Integer> empties = new ArrayList<>();
        if (indexEn > -1 && indexEn < itemText.size()) {
            empties.add(indexEn);
        }

        SearchParmJsonUtils.getEmptyPropertyItemId(itemText, empties);

        scrolltab.addItemViews(itemText, empties);

        scrolltab.setCurrentItem(mIndex);


        /*列表为空时补充默认值*/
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

        // Each order field gets a descending form: ["Date"] becomes ["Date desc"], and the ""
        // placeholder becomes " desc".
        for (String order : orderArray) {
            orderDescArray.add(order + " desc");
        }



        if (mLayoutLiterature.isSelected())
            mPropertyIndex = 0;


        mEtSearch.setText(currentSearchParm);
        if (!TextUtils.isEmpty(currentSearchParm))
            mEtSearch.setSelection(currentSearchParm.length());

        if (mPropertyTextList.size() > 0)
            mTvProperty.setText(mPropertyTextList.get(mPropertyIndex));
        mPropertySearch = mPropertySearchList.get(mPropertyIndex);
        if (queryArray != null && queryArray.size() > 0) {
            currentQuery = queryArray.get(mPropertyIndex);
            LogSuperUtil.i("senior_search","currentQuery=" + currentQuery);
        }

        currentPage = 1;


        initOrderData(mOrderTextList);
        tempDataList = new ArrayList<>();
        tempFilterBeanList = new ArrayList<>();
        dataList = new ArrayList<>();
        view_footer = new ListView_FooterView_Creator(context);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
        view_footer.setOnCreatorFooterLoadingListener(this);


        str_list = new ArrayList<>();

        FlowLayout gridView = (FlowLayout) view_footer.getFootView().findViewById(R.id.gridview);
        grid_adapter = new Adapter_Search_FlowLayout(gridView, str_list, this);

        adapter = new Adapter_SearchResult(context, dataList);
        adapter.setParm(mPropertySearch, currentSearchParm);
        adapter.setMode(Attributes.Mode.Single);
        adapter.setOnSwipeMenuListener(onSwipeMenuClickListener);
        // The footer is added before setAdapter, which older platform versions require; getData
        // then sees a footer count of 1 and does not add it again.
        view_footer.setState(3);
        mLv.addFooterView(view_footer);
        mLv.setAdapter(adapter);
        listData_relative = new ArrayList<>();

        adapter_Search_Relative = new Adapter_Search_Relative(context, listData_relative);
        mRelativeListView.setAdapter(adapter_Search_Relative);

        if (mPropertyTextList.size() > 0)
            mTvProperty.setText(mPropertyTextList.get(mPropertyIndex));


        // resetOrder picks the order for the initial property before getData sends the first
        // request.
        resetOrder();
        getData();
    }

    /**
     * Attaches the listeners. Runs after initData because grid_adapter and the adapters are
     * created there.
     */
    private void initListener() {
        mLv.setTopView(mLinTop);
        // The list reports whether it has reached the top, and the header bar is animated the
        // opposite way.
        mLv.setOnTopListener(new PushUpListView.OnTopListener() {
            @Override
            public void toTop(boolean isTop) {
                setTopVisible(!isTop);
            }
        });

        scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int index) {
                onScrollTabItemClick(index);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // rl_relative_view has one child normally and two while the suggestion overlay is
                // attached; the child-count check keeps the overlay from being added twice.
                if (isShouldLinkData) {
                    currentS = s.toString();
                    if (s.length() > 0) {
                        //显示关联词视图
                        if (rl_relative_view.getChildCount() == 1) {
                            rl_relative_view.addView(relative_view);
                        }

                        // Non-empty text requests suggestions; empty text fills the overlay with
                        // the stored search history instead.
                        getParm(s.toString());
                    } else {
                        //显示检索历史记录
                        if (rl_relative_view.getChildCount() == 1) {
                            rl_relative_view.addView(relative_view);
                        }

                        listData_relative.clear();
                        listData_relative.addAll(SearchRecordUtil.getRecord(context));
                        adapter.notifyDataSetChanged();
                        adapter_Search_Relative.notifyDataSetChanged();
                    }
                }
            }
        });
        mRelativeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                onRelativeItemClick(position);
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemItemClick(position);
            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Past the fifth row the progress view switches to state 4, which carries the
                // scroll-to-top click set in initView; near the top it returns to state 2 only
                // when results exist.
                if (firstVisibleItem > 5) {
                    progress.setState(4);
                } else {
                    if (hasSearchResult) {
                        progress.setState(2);
                    }
                }
            }
        });


        arrow_down.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        mRlClassify.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        // Tapping an author in the footer's author grid opens that scholar's page with the author
        // code.
        grid_adapter.setOnItemClickListener(new Adapter_Search_FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                CreatorBean data = str_list.get(position);
                Intent intent = new Intent(SearchResultActivity.this.mContext,
                        ScholarHomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", data.getCode());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * Loads the property lists by the position of currentDataBase among the configured types
     * rather than by tab index, so the English database, which has no tab, still gets its own
     * properties. queryArray is not reloaded here, so currentQuery takes the first template of the
     * list loaded for the current tab.
     */
    private void initProperty() {
        int indexCurrentDb = instance.getAllTypes().indexOf(currentDataBase);
        mPropertyTextList = instance.getSearchPropertyListByIndex(indexCurrentDb);
        mPropertySearchList = instance.getSearchpropertyNameByIndex(indexCurrentDb);
        currentQueryField = instance.getQueryField(indexCurrentDb);


        if (mPropertyTextList.size() > 0) {
            mTvProperty.setText(mPropertyTextList.get(0));
        }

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
     * Finds and creates the views. Runs after context is set and before initData, which reads
     * instance, itemText, mClassifyList, mLv and scrolltab from here.
     */
    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        mNoContentView = new GeneralNoContentView();
        progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {
            @Override
            public void addToUpClick() {
                mLv.smoothScrollToPosition(0);
            }
        });
        mFrameLayout.addView(progress);


        //屏幕高度的三分之一作为软键盘弹出的判断阈值
        Display display = getWindowManager().getDefaultDisplay();
        // A third of the display height is the threshold: on a 1920-pixel screen, the bottom edge
        // dropping by more than 640 pixels counts as the keyboard opening, and rising by more than
        // 640 as it closing.
        int height = display.getHeight();
        final int keyHeight = height / 3;

        mFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    search_iv.setVisibility(View.INVISIBLE);
                    mTvSearch.setVisibility(View.VISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    mTvSearch.setVisibility(View.INVISIBLE);
                    search_iv.setVisibility(View.VISIBLE);
                }
            }
        });

        mLinTop = (LinearLayout) findViewById(R.id.lin_top_search_result);
        mRlSearchClassify = (RelativeLayout) findViewById(R.id.rl_search_classify);
        mRlClassify = (RelativeLayout) findViewById(R.id.rl_classify);
        mTvProperty = (TextView) findViewById(R.id.text_search_type);
        rl_relative_view = (RelativeLayout) findViewById(R.id.rl_relative_view);

        // Titles and types come from the same configuration as parallel lists: itemText[i] is the
        // tab title and mClassifyList[i] its database type.
        instance = SearchParmJsonUtils.getInstance();
        itemText = instance.getAllTitles();
        mClassifyList = instance.getAllTypes();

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
        relative_view = View.inflate(context, R.layout.activity_search_relative_view, null);
        mRelativeListView = (ListView) relative_view.findViewById(R.id.listview);


    }

    /**
     * 监听软键盘变化，调整搜索按钮
     */
    private void listenerSoftInput() {
        final View activityRootView = findViewById(R.id.drawerlayout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                mVisibleHeight = Math.max(mVisibleHeight, r.bottom);
                if (imm.isActive()) {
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
     * Turns a tapped row of the second drawer into a filter clause for the facet named in the
     * drawer title. Row 0 is the "All" row; the subject facet matches IndustryCatagoryCode with a
     * "?" appended to the code.
     */
    private void onItemSelectFilter(int which) {
        String upName = this.title.getText().toString();
        FilterBean proTypeBean = filterBeanList.get(which);
        if (getResources().getString(R.string.subject).equals(upName)) {
            commonHandleParamAndText(which, " and IndustryCatagoryCode eq '" + proTypeBean.getCode() + "?' ", subject_tv);
        } else if (getResources().getString(R.string.research_level).equals(upName)) {
            commonHandleParamAndText(which, " and DocumentId eq '" + proTypeBean.getCode() + "' ", research_tv);
        } else if (getResources().getString(R.string.author).equals(upName)) {
            commonHandleParamAndText(which, " and CreatorCode eq '" + proTypeBean.getCode() + "' ", writer_tv);
        } else if (getResources().getString(R.string.current_organ).equals(upName)) {
            commonHandleParamAndText(which, " and ContributorCode eq '" + proTypeBean.getCode() + "' ", institution_tv);
        } else if (getResources().getString(R.string.fund).equals(upName)) {
            commonHandleParamAndText(which, " and FundCode eq '" + proTypeBean.getCode() + "' ", founds_tv);
        } else if (getResources().getString(R.string.years).equals(upName)) {
            // The year "All" row does not clear the year entry; it sets a lower bound of the
            // current year, the same as the five-year button. Any other row uses its name as both
            // date bounds.
            if (which == 0) {
                fabiaoTime.setText(getResources().getString(R.string.text_all));
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                fabiaoTime.setTextColor(Color.rgb(153, 153, 153));
            } else {
                fabiaoTime.setText(proTypeBean.getName());
                String name1 = proTypeBean.getName();
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + name1 + "' and Date Le '" + name1 + "'");

                fabiaoTime.setTextColor(Color.rgb(42, 131, 211));

            }


        }
    }

    /**
     * Runs a search for a tapped suggestion or history entry. It does not set isClickSearch, so
     * getData may still replay a cache whose keyword matches.
     */
    private void onRelativeItemClick(int position) {
        String data = listData_relative.get(position);
        currentSearchParm = data;
        currentPage = 1;
        // Cleared before setText so the text watcher ignores this text change and does not reopen
        // the overlay; handler_Search sets it back on the next reply.
        isShouldLinkData = false;
        mEtSearch.setText(data);
        rl_relative_view.removeView(relative_view);
        adapter.setParm(mPropertySearch, currentSearchParm);// 对展示项进行搜索关键词高亮显示
        // 当搜索条件改变时将分类重置
        resetFilterText();
        mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
        mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");
        SearchRecordUtil.putRecord(context, data);

        int classifyIndex = scrolltab.getCurrentItem();
        currentDataBase = mClassifyList.get(classifyIndex);

        // Only database types containing "Literature{" switch the English and Chinese subtitles by
        // keyword.
        if(currentDataBase.trim().contains("Literature{")){
            //根据检索词切换中英标题
            initSubtitleEnCn(currentSearchParm);
        }

        resetOrder();
        getData();
    }

    /**
     * Switches to another tab. The parameter shadows the field of the same name and is copied into
     * it first. The tab's lists are loaded even when the box is empty, but the search, and the
     * change of currentDataBase, happen only when there is text.
     */
    private void onScrollTabItemClick(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
        mPropertyTextList = instance.getSearchPropertyListByIndex(mCurrentIndex);
        mPropertySearchList = instance.getSearchpropertyNameByIndex(mCurrentIndex);
        mOrderTextList = instance.getOrderTextList(mCurrentIndex);
        orderArray = instance.getOrderFilterList(mCurrentIndex);
        currentQueryField = instance.getQueryField(mCurrentIndex);
        queryArray = instance.getSearchFilterList(mCurrentIndex);

        // A tab without order options hides the order bar and selects English; otherwise it shows
        // the bar and selects Chinese.
        if (mOrderTextList.size() < 1) {
            showOrderLayout(false);
            selectEn();
        } else {
            showOrderLayout(true);
            selectCn();
        }

        String selectCurrentDatabase = mClassifyList.get(mCurrentIndex);
        currentOrderIndex = 0;

        currentPage = 1;


        String search_str = mEtSearch.getText().toString().trim();
        String sssearch_str = mEtSearch.getText().toString().trim();

        mTvSearch.clearFocus();

        if (sssearch_str.isEmpty()) {
            return;
        }

        if (rl_relative_view.getChildCount() == 2) {
            rl_relative_view.removeView(relative_view);
        }


        //如果模块切换，重置所有选项
        if (!selectCurrentDatabase.equals(currentDataBase) || !search_str.equals(currentSearchParm)) {
            resetFilterText();
            mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
            mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");
        }


        currentDataBase = selectCurrentDatabase;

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

        for (String order : orderArray) {
            orderDescArray.add(order + " desc");
        }

        if (mPropertyTextList.size() > 0) {
            mTvProperty.setText(mPropertyTextList.get(0));
        }

        mPropertySearch = mPropertySearchList.get(0);
        mPropertyIndex = 0;
        // Cleared first so a tab without query templates does not keep the previous tab's
        // template.
        currentQuery = "";
        if (queryArray != null && queryArray.size() > 0) {
            currentQuery = queryArray.get(0);
        }
        resetOrder();
        getData();
    }

    /**
     * Builds the author grid from a creator facet reply. Each row's cells give a name, cut at the
     * first comma so "A,B" shows "A", and a CreatorCode. The list is copied into the English or
     * Chinese author cache so getData's cache path can restore it; parse errors leave the grid as
     * it was.
     */
    private void parseCreatorrData(String result) {
        try {
            Gson gson = new Gson();
            JournalListBean journalBean = gson.fromJson(result, JournalListBean.class);
            if (journalBean != null) {
                str_list.clear();
                ArrayList<JournalListBean.JournalBean> journalList = journalBean.Rows;
                if (journalList != null) {
                    for (JournalListBean.JournalBean b : journalList) {
                        ArrayList<JournalListBean.JournalInfo> stringList = b.Cells;
                        CreatorBean temp = new CreatorBean();

                        String creator;
                        for (JournalListBean.JournalInfo j : stringList) {
                            if ("CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)".equals(j.Name)) {
                                creator = j.Value;
                                if (creator.contains(",")) {
                                    creator = creator.substring(0, creator.indexOf(","));
                                }
                                temp.setName(creator);
                            } else if ("CreatorCode".equals(j.Name)) {
                                temp.setCode(j.Value);
                            }
                        }

                        str_list.add(temp);
                    }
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
     * Fills the facet list in the second drawer, one page per reply. Page 1 starts with an "All"
     * row whose count is the main search total; later pages append below the existing rows.
     */
    private void parseFilterData(String result) {
        MyLog.json(TAG, result);
        right_progress.setState(2);
        try {
            Gson gson = new Gson();
            JournalListBean journalBean = gson.fromJson(result, JournalListBean.class);
            if (journalBean != null) {
                rightcount = journalBean.Count;
                ArrayList<JournalListBean.JournalBean> journalList = journalBean.Rows;
                if (journalList != null) {
                    tempFilterBeanList.addAll(JsonParseSearchResult.parse2FilterBeanList(journalList));
                    if (currentRightPage == 1) {
                        FilterBean filterBean = new FilterBean();
                        filterBean.setName(getResources().getString(R.string.text_all));
                        filterBean.setCode("");
                        filterBean.setNum(count + "");
                        filterBeanList.add(filterBean);

                    }

                    for (int i = 0; i < tempFilterBeanList.size(); i++) {
                        FilterBean filterBean = tempFilterBeanList.get(i);
                        filterBeanList.add(filterBean);
                        try {
                            int tempNum = Integer.valueOf(filterBean.getNum());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    adapter_right.notifyDataSetChanged();
                    tempFilterBeanList.clear();
                    if (currentRightPage > 1) {
                        right_footer.setLoadMoreEnable();
                    } else {
                        right_list.setSelection(0);
                    }

                    // A facet total of 0 shows the empty view on the main result frame and
                    // disables further paging.
                    if (rightcount == 0) {
                        progress.setState(2);
                        mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);

                        right_footer.setNoMore();
                    } else {
                        right_footer.setLoadMoreEnable();
                        right_progress.setState(2);
                    }
                } else {
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);

                }
            } else {
                progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);

            }
        } catch (Exception e) {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);

            e.printStackTrace();
        }

    }

    /**
     * Central handler for search replies, also called with "" for failures and empty lookups. The
     * empty string path clears results only for fresh searches, always clears isLoadMore, and
     * removes the footer, which getData adds back. A parsed reply replaces or appends rows
     * depending on isLoadMore, updates the language caches, and on fresh searches requests the
     * author list.
     */
    private void parseSearchResultData(String result) {
        try {
            /*空结果处理*/
            if (result.isEmpty()) {
                if (mSearchCount != null) {
                    mSearchCount.setText(String.format(getResources().getString(R.string.result_count), 0));
                }
                TipManager.getInstance().show(this, "-10104");

                /*非加载更多则显示无结果提示框*/
                if (!isLoadMore) {
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                    dataList.clear();
                }
                isLoadMore = false;
                adapter.notifyDataSetChanged();
                mLv.removeFooterView(view_footer);
                view_footer.setState(3);
                return;
            }
            JournalListBean journalBean = GsonUtils.fromJson(result, JournalListBean.class);
            if (journalBean != null) {
                count = journalBean.Count;

                if (mSearchCount != null) {
                    mSearchCount.setText(String.format(getResources().getString(R.string.result_count), count));
                }

                TipManager.getInstance().show(this, "-10069", new Object[]{count});

                // A zero total also clears the author grid and returns before the row handling.
                if (count == 0) {
                    view_footer.setState(3);
                    hasSearchResult = false;
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);


                    str_list.clear();
                    grid_adapter.notifyDataSetChanged();
                    return;
                }

                ArrayList<JournalListBean.JournalBean> journalList = journalBean.Rows;

                if (journalList != null) {
                    tempDataList.addAll(JsonParseSearchResult.parse2SearchResultList(journalList));

                    // Captured before isLoadMore is cleared below, so the author list is requested
                    // only for fresh searches and not for appended pages.
                    boolean wasLoadMore = isLoadMore;
                    //不为加载更多，则清空数据列表
                    if (!isLoadMore) {
                        dataList.clear();
                    }
                    hasSearchResult = true;
                    dataList.addAll(tempDataList);
                    adapter.notifyDataSetChanged();

                    /*将英文数据缓存*/
                    if (currentDataBase.equals(EN_DATABASE)) {
                        if (!isLoadMore) {
                            journalEnListTemp.clear();
                        }
                        // Records the keyword only for plain queries, so getData never replays a
                        // cache built under a filter or a non-default property.
                        ENsearchParam = isPlainQuery() ? currentSearchParm : "";
                        enPage = currentPage;
                        journalEnListTemp.addAll(tempDataList);

                    } else if (currentDataBase.equals(CN_DATABASE)) {
                        if (!isLoadMore) {
                            journalCnListTemp.clear();
                        }
                        CNsearchParam = isPlainQuery() ? currentSearchParm : "";
                        cnPage = currentPage;
                        /*将中文数据缓存*/
                        journalCnListTemp.addAll(tempDataList);
                    }

                    // isLoadMore is cleared here after a page was appended. A fresh search
                    // scrolls back to the top instead.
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


                        mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);


                        view_footer.setState(3);
                    } else {
                        view_footer.setState(1);
                        progress.setState(2);
                    }
                    view_footer.setVisibility(View.VISIBLE);

                    if (!wasLoadMore) {
                        try {
                            String finalQuery = currentQuery.replace("'#keyword#'", "'"
                                    + escapeQuotes(currentSearchParm) + "'");
                            // The author list is requested for page 1 with only the year clause as
                            // an extra filter; its reply goes to handler_Creator.
                            SearchData.getCreatorFilterData(handler_Creator, currentDataBase,
                                    mPropertySearch, 1, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    hasSearchResult = false;
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);

                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    view_footer.setState(3);
                }

            } else {
                hasSearchResult = false;
                progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
                dataList.clear();
                adapter.notifyDataSetChanged();
                view_footer.setState(3);
            }

            // When logged in, one favorite-status query is sent per row, with the row index as a
            // string, and mIndex is reset so parserHaveFavorite can count the replies.
            if (MainActivity.getMyCnkiAccount().isLogin()) {
                mIndex = 0;
                for (int i = 0; i < dataList.size(); ++i) {
                    isCollection(dataList.get(i), i + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the reply to an add-favorite request. The reply must be a JSON object: a true
     * "result" marks the row at the returned position as collected, false shows its "message".
     * Empty or non-object replies change nothing.
     */
    private void parserAddFavorite(Message msg) {
        try {
            String content = msg.getData().getString("result");
            int pos = msg.getData().getInt("position");

            if (TextUtils.isEmpty(content)) {
                return;
            }
            Object jsonArray = new JSONTokener(content).nextValue();
            if (jsonArray instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) jsonArray;
                if (jsonObject.getBoolean("result")) {
                    dataList.get(pos).setCollected(true);
                    adapter.notifyDataSetChanged();
                } else {
                    String message = jsonObject.getString("message");
                    CommonUtils.show(mContext, getResources().getString(R.string.failed_to_favorite) + message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one favorite-status reply. A true "result" with "status" 1 marks the row as
     * collected. The adapter is refreshed only when the reply count reaches dataList.size(), so a
     * page of 20 rows redraws once, after the twentieth reply. Empty replies return before being
     * counted.
     */
    private void parserHaveFavorite(Message msg) {
        try {
            String content = msg.getData().getString("result");
            int pos = msg.getData().getInt("position");

            if (TextUtils.isEmpty(content)) {
                return;
            }
            Object jsonArray = new JSONTokener(content).nextValue();
            mIndex++;
            if (jsonArray instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) jsonArray;
                if (jsonObject.getBoolean("result")) {
                    if (1 == jsonObject.getInt("status")) {
                        dataList.get(pos).setCollected(true);
                    }
                } else {
                    String message = jsonObject.getString("message");
                    CommonUtils.show(mContext, getResources().getString(R.string.failed_to_favorite) + message);
                }

            }
            if (mIndex == dataList.size())
                adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (mIndex == dataList.size())
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets only the labels and colours of the filter rows; callers reset the map entries
     * themselves.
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
     * Picks the order for the current property from that property's priority entry. Empty means
     * the first descending order. A known field, such as "Cited" in ["Date","Cited"], gives index
     * 1 and "Cited desc". An unknown value is used as given with index 0. When the priority list
     * is missing or too short, the order is left unchanged and the sub top bar is not refreshed.
     */
    private void resetOrder() {
        ArrayList<String> propertyOrderPriorList = instance.getSearchpropertyOrderPriorByIndex(mCurrentIndex);
        LogSuperUtil.i("senior_search", "mCurrentIndex=" + mCurrentIndex + ",mPropertyIndex=" + mPropertyIndex
                + ",propertyOrderPriorList=" + propertyOrderPriorList);
        if (null != propertyOrderPriorList) {
            if (mPropertyIndex < propertyOrderPriorList.size()) {
                String currentOrderPrior = propertyOrderPriorList.get(mPropertyIndex);
                LogSuperUtil.i("senior_search", "orderPrior=" + currentOrderPrior + ",orderDescArray=" + orderDescArray);
                if (TextUtils.isEmpty(currentOrderPrior)) {
                    currentOrderIndex = 0;
                    if (null != orderDescArray && orderDescArray.size() > 0) {
                        currentOrder = orderDescArray.get(0);
                    } else {
                        currentOrder = "";
                    }
                    LogSuperUtil.i("senior_search", "currentOrder = " + currentOrder);
                } else {
                    if (orderArray.contains(currentOrderPrior)) {
                        currentOrderIndex = orderArray.indexOf(currentOrderPrior);
                        currentOrder = orderDescArray.get(currentOrderIndex);
                        LogSuperUtil.i("senior_search", "currentOrder = " + currentOrder);
                    } else {
                        currentOrderIndex = 0;
                        currentOrder = currentOrderPrior;
                        LogSuperUtil.i("senior_search", "currentOrder = " + currentOrder);
                    }
                }
                initSubTopBarData();
            }
        }
    }

    /**
     * Loads the next facet page unless the loaded pages cover the total. With a page size of 20
     * and 45 rows, pages 1 and 2 load more, and page 3 stops because 60 ≥ 45. The facet is chosen
     * from the drawer title, the same way it was when the list was opened.
     */
    private void rightDataFootLoad() {
        if (currentRightPage * BaseODataUtil.length_filter >= rightcount) {
            TipManager.getInstance().show(this, "-10187");
            right_footer.setNoMore();
        } else {
            currentRightPage += 1;
            String upName = this.title.getText().toString();
            right_progress.setState(0);
            if (getResources().getString(R.string.subject).equals(upName)) {
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getSubjectFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.research_level).equals(upName)) {
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getSearchFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.author).equals(upName)) {
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getCreatorFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.current_organ).equals(upName)) {
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getInstitutionFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.fund).equals(upName)) {
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getFoundsFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getResources().getString(R.string.years).equals(upName)) {
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    // The year facet is requested without the year clause, unlike the other
                    // facets.
                    SearchData.getYearFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a fresh search for the given keyword on the current tab's database. It resets the
     * page, the filters and the order, stores the keyword in history, and sets isClickSearch so
     * getData goes to the network.
     */
    @Statistics(type = "0201")
    private void search(String currentSearchParm) {
        if (currentSearchParm.isEmpty()) {
            CommonUtils.showToast(SearchResultActivity.this,getResources().getString(R.string.please_input_search_condition));
            return;
        }
        if (rl_relative_view.getChildCount() == 2) {
            rl_relative_view.removeView(relative_view);
        }


        //根据检索模块切换选项参数
        int classifyIndex = scrolltab.getCurrentItem();
        currentDataBase = mClassifyList.get(classifyIndex);

        if(currentDataBase.trim().contains("Literature{")){
            //根据检索词切换中英标题
            initSubtitleEnCn(currentSearchParm);
        }



        // The parameter shadows the field, so the field is assigned through the outer instance.
        SearchResultActivity.this.currentSearchParm = currentSearchParm;

        MyLog.v(TAG, "currentSearchParm = " + currentSearchParm);

        currentPage = 1;

        adapter.setParm(mPropertySearch, currentSearchParm);

        // 当搜索条件改变时将分类重置
        resetFilterText();
        mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
        mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");

        SearchRecordUtil.putRecord(context, currentSearchParm);
        resetOrder();
        isClickSearch = true;
        getData();
    }

    /**
     * Shows either the text search button or the advanced-search icon, never both.
     */
    private void searchBtnShow(boolean isShow) {
        if (isShow) {
            mTvSearch.setVisibility(View.VISIBLE);
            search_iv.setVisibility(View.INVISIBLE);
        } else {
            mTvSearch.setVisibility(View.INVISIBLE);
            search_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the header bar. The same animated value drives translationY and the top padding:
     * hiding a 120-pixel bar runs both from 0 to -120 over 500 ms, and showing runs from the
     * current top padding back to 0.
     */
    private void setTopVisible(boolean isTopVisible) {
        int fromY;
        int toY;
        if (isTopVisible) {
            fromY = mLinTop.getPaddingTop();
            toY = 0;
        } else {
            fromY = 0;
            toY = -mLinTop.getHeight();
        }
        final int paddingLeft = mLinTop.getPaddingLeft();
        final int paddingRight = mLinTop.getPaddingRight();
        final int paddingBottom = mLinTop.getPaddingBottom();
        MyLog.i("myscroll", "fromY=" + fromY + ",toY=" + toY);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mLinTop,
                "translationY", fromY, toY).setDuration(500);
        anim.setRepeatCount(0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float curValue = Float.parseFloat(valueAnimator.getAnimatedValue() + "");
                int curValueInt = (int) curValue;
                MyLog.i("myscroll", "value=" + curValueInt);
                mLinTop.setPadding(paddingLeft, curValueInt, paddingRight, paddingBottom);
            }
        });
        anim.start();
    }

    /**
     * Popup listing the search properties. Picking one updates the property, the query template
     * and the order, clears the filters, and searches again only when the box has text.
     */
    private void showClassifyPW(final ArrayList<String> propertyTextList, final View anchor) {
        ListView lv_pw_classify;
        View v_pw_classify = View.inflate(context, R.layout.pw_search_listview, null);
        lv_pw_classify = (ListView) v_pw_classify.findViewById(R.id.pw_search_listview);
        lv_pw_classify.setAdapter(new Adapter_PW_Search_Listview(context, propertyTextList));
        lv_pw_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvProperty.setText(propertyTextList.get(position));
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
        pw_classify.setContentView(v_pw_classify);
        pw_classify.setWidth(ViewUtils.scale(context, 180.0F));
        pw_classify.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_classify.setFocusable(true);
        pw_classify.setBackgroundDrawable(new BitmapDrawable());
        // 当前PopupWindow的高度
        int height = pw.getHeight();
        pw_classify.update();
        pw_classify.showAsDropDown(anchor, 0, height);
    }

    /**
     * 显示滚动条小蓝点选择框
     *
     * @param v
     */
    private void showPW(View v, final ImageView iv, ArrayList<String> itemText, int position) {

        final ArrayList<String> itemTexts = (ArrayList<String>) itemText.clone();
        // Removes by index, relying on titles and types being parallel lists.
        itemTexts.remove(SearchParmJsonUtils.getInstance().getAllTypes().indexOf(EN_DATABASE));
        int currentSelect = 0;
        ArrayList<String> empties = new ArrayList<>();
        SearchParmJsonUtils.getEmptyPropertyItemTitle(this.itemText, empties);

        for (String empty : empties) {

            try {
                itemTexts.remove(empty);
                currentSelect = itemTexts.indexOf(this.itemText.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentSelect = itemTexts.indexOf(this.itemText.get(position));
        View v_pw = View.inflate(context, R.layout.pw_search, null);
        GridView gv_pw = (GridView) v_pw.findViewById(R.id.pw_gridview);
        gv_pw.setAdapter(new Adapter_PW_Search(context, itemTexts, currentSelect));
        LinearLayout bottom = (LinearLayout) v_pw.findViewById(R.id.bottom);
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        gv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String item = itemTexts.get(position);
                    // The grid position is turned back into a tab index, and the tab listener is
                    // then called directly so onScrollTabItemClick runs.
                    position = SearchResultActivity.this.itemText.indexOf(item);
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
                iv.setBackgroundResource(R.mipmap.arrow_down);
            }
        });
        pw.setContentView(v_pw);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 将窗口设置为得到焦点，这样在点击屏幕其它地方的时候，PopupWindow会消失
        pw.setFocusable(true);
        // A transparent background together with focus lets touches outside the window dismiss it.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        // 当前PopupWindow的高度
        int height = pw.getHeight();
        pw.update();
        // 设置PopupWindow弹出窗体显示的位置（坐标）
        pw.showAsDropDown(v, 0, height);
    }

    public void OpenAnotherRightMenu() {
        // 打开右侧抽屉
        right_drawerlayout.openDrawer(Gravity.RIGHT);
        // LOCK_MODE_UNLOCKED allows swipe gestures while the
        // drawer is open.
        right_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Opens the filter drawer and hides the subject row when the current tab is CHKD.
     */
    public void OpenRightMenu() {
        /* 打开右侧抽屉 */
        drawerlayout.openDrawer(Gravity.RIGHT);
        // 设置手势滑动开关
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        if (this.mCurrentIndex == SearchParmJsonUtils.getInstance().getAllTypes().indexOf("CHKD")) {
            subject_rl.setVisibility(View.GONE);
        } else {
            subject_rl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Closing is done through the lock mode: LOCKED_CLOSED closes the drawer and blocks swipes
     * until an open method unlocks it.
     */
    public void closeRightMenu(DrawerLayout drawer) {
        // 设置手势滑动开关
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    /**
     * Already collected rows only get a toast. Otherwise the add request is sent only when
     * LibraryData.canGetUserData allows it, and its reply goes to mpHandler as ADDFAVORITE with
     * the position as a string.
     */
    protected void favorite(SearchResultBean searchResultBean ,int position) {
        if (dataList.get(position).getCollected()) {
            Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.has_favorieted), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (LibraryData.canGetUserData(SearchResultActivity.this)) {
                LibraryData.addCollection(searchResultBean.getType(), searchResultBean.getId(), searchResultBean.getTitle(), searchResultBean.getCreator(), searchResultBean.getSource(), mpHandler, ADDFAVORITE, "" + position);
            }



        }
    }

    /**
     * 获取顶部滚动条选中文本
     *
     * @return 顶部滚动条选中文本
     */
    public String getScrollTabText() {
        return scrolltab.getCurrentItemText();
    }

    /**
     * Loads the shared ArticleHolder with the tapped item. The instance id and the file name both
     * come from getFileName, and saveFileInfo runs after all the setters.
     */
    protected void initArticleHodler(PagerDirector_lBean pagerDirector_lBean) {
        articleHolder = ArticleHolder.getInstance();
        articleHolder.setTitle(pagerDirector_lBean.getTitle());
        articleHolder.setCreator(pagerDirector_lBean.getCreator());
        articleHolder.setType(pagerDirector_lBean.getType());
        articleHolder.setFileId(pagerDirector_lBean.getId());
        articleHolder.setInstanceId(pagerDirector_lBean.getFileName());
        articleHolder.setFileName(pagerDirector_lBean.getFileName());
        articleHolder.setSomeBean(pagerDirector_lBean);
        String string1 = pagerDirector_lBean.getFileSize();
        articleHolder.setSize(string1);
        articleHolder.setActivity(this);

        articleHolder.saveFileInfo();
        articleHolder.bIsEpub = false;
    }

    /**
     * Binds the Chinese/English switch, the order bar, the filter button and the result count,
     * starts on Chinese, then loads the properties and the sub top bar.
     */
    protected void initCnLiterature() {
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


        //侧滑筛选按钮
        setTextViewDrawables(filterLiterature, 16, 16);
        initSubtitleEnCn(currentSearchParm);
        initProperty();
        initSubTopBarData();
    }


    /**
     * Builds the second drawer that lists facet values. The footer loads further pages, and a tap
     * outside the data rows, such as on the footer, is ignored.
     */
    public void initRightView() {
        /* 右侧筛选布局 */
        FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.right_frameLayout);
        right_progress = new LoadDataProgress(context);
        mFrameLayout.addView(right_progress);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_drawerlayout = (DrawerLayout) findViewById(R.id.right_drawerlayout);
        cancle = (TextView) findViewById(R.id.cancle);
        sure = (TextView) findViewById(R.id.sure);
        RelativeLayout rl_year = (RelativeLayout) findViewById(R.id.rl_fabiao_time);
        rl_year.setOnClickListener(this);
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

        filterBeanList = new ArrayList<>();
        adapter_right = new Adapter_Right_Layout(context, filterBeanList);
        right_footer = new ListView_FooterView(context);
        right_footer.setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= filterBeanList.size()) {
                    return;
                }
                onItemSelectFilter(position);
                closeRightMenu(right_drawerlayout);
            }
        });
    }

    /**
     * Sends an asynchronous favorite-status query; the reply arrives on mpHandler as
     * HAVE_FAVORITED.
     */
    public void isCollection(SearchResultBean searchResultBean, String position) {
        LibraryData.hasCollected(searchResultBean.getType(), searchResultBean.getId(), mpHandler, HAVE_FAVORITED, position);
    }

    @Override
    protected boolean isEnContainsCnProperty() {
        // 判断当前检索项是否也存在于英文文献的检索项中
        String cnPropertyText = getCurrentPropertyText();
        ArrayList<String> enPropertyTextList;
        if (TextUtils.isEmpty(cnPropertyText))
            return false;
        enPropertyTextList = getEnPropertyTextList();
        // Compares display texts, so a property counts as shared only if its label is the same in
        // both lists.
        return (null != enPropertyTextList && enPropertyTextList
                .contains(cnPropertyText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another screen reports a favorite by returning "favorite" true and the row position; a
        // position of -1 is ignored.
        if (resultCode == RESULT_OK) {
            if (data.getBooleanExtra("favorite", false)) {
                int position = data.getIntExtra("position", -1);
                if (position > -1) {
                    dataList.get(position).setCollected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Back closes one layer at a time: the facet drawer when both drawers are open, otherwise the
     * filter drawer, then the suggestion overlay, and only then the screen.
     */
    @Override
    public void onBackPressed() {
        // 筛选抽屉是否打开
        boolean mOpen = drawerlayout.isDrawerOpen(right_menu);
        // 右布局是否打开
        boolean mOpen_right = right_drawerlayout.isDrawerOpen(right_layout);
        // 判断是否已经打开
        if (mOpen && !mOpen_right) {
            // 关闭抽屉
            closeRightMenu(drawerlayout);
        } else if (mOpen && mOpen_right) {
            // 关闭抽屉
            closeRightMenu(right_drawerlayout);
        } else if (rl_relative_view.getChildCount() == 2) {
            rl_relative_view.removeView(relative_view);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_down:// 点击顶部滚动条向下按钮
                arrow_down.setBackgroundResource(R.mipmap.arrow_up);
                int position = scrolltab.getCurrentItem();
                showPW(head, arrow_down, itemText, position);
                break;

            case R.id.rl_classify:
                showClassifyPW(mPropertyTextList, mRlSearchClassify);
                break;
            case R.id.back:
                finish();
                break;
            // Opens advanced search with the tab index originally passed in the extras, not the
            // tab currently selected.
            case R.id.search_iv://进入高级检索
                Intent intent = new Intent();
                Bundle bundle = getIntent().getExtras();
                intent.putExtra("item", bundle.getInt("index"));
                intent.setClass(this, SeniorSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.search:
                String search_str = mEtSearch.getText().toString().trim();
                MyLog.v(TAG, "search_str = " + search_str);

                mTvSearch.clearFocus();
                search(search_str);

                break;

            case R.id.arrow_back_left:
                closeRightMenu(right_drawerlayout);
                break;
            case R.id.layout_search_filter:
                final String etStr = mEtSearch.getText().toString().trim();
                if (etStr.isEmpty()) {
                    CommonUtils.showToast(SearchResultActivity.this, getResources().getString(R.string.please_input_search_condition));
                } else {
                    // A keyword that differs from the last search clears the filters before the
                    // drawer opens, because facets are counted for the keyword.
                    if (!etStr.equals(currentSearchParm)) {
                        mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
                        mFilterParmMap.put(FILTER_OTHER_PARAM_KEY, " ");
                        resetFilterText();
                    }
                    currentSearchParm = etStr;
                    OpenRightMenu();
                }

                break;
            case R.id.search_en_search:
                //切换到英文文献
                currentDataBase.equals(EN_DATABASE);
                // Each language resumes its own page counter while its cached keyword still
                // matches. The footer stays hidden until results arrive, and the filter button
                // is turned off for EN.
                currentPage = ENsearchParam.equals(currentSearchParm) ? enPage : 1;
                view_footer.setVisibility(View.GONE);
                selectEn();
                // currentDataBase must be set before initProperty, which looks up the property
                // lists by the database type.
                currentDataBase = EN_DATABASE;
                initSubTopBarData();
                initProperty();
                resetOrder();

                showFilter = false;
                getData();
                break;
            case R.id.search_cn_search:
                //切换到中文文献
                currentDataBase.equals(CN_DATABASE);
                currentPage = CNsearchParam.equals(currentSearchParm) ? cnPage : 1;
                selectCn();
                currentDataBase = CN_DATABASE;
                initSubTopBarData();
                initProperty();
                resetOrder();
                showFilter = true;
                getData();
                break;
            case R.id.search_order:

                showOrderWindow(v);
                break;
            case R.id.cancle:
                closeRightMenu(drawerlayout);
                break;
            case R.id.sure:
                closeRightMenu(drawerlayout);
                currentOrderIndex = 0;
                currentPage = 1;

                // isSure is true only for this call, forcing a network request with the new
                // filters.
                isSure = true;
                getData();
                isSure = false;
                break;
            // Five years is sent as a lower bound of the current year only.
            case R.id.five_year:
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                other_year.setText(getResources().getString(R.string.other_year));
                other_year.setTextColor(Color.rgb(153, 153, 153));
                break;
            case R.id.total:
                //重置筛选的年度（不包括其他筛选）
                mFilterParmMap.put(FILTER_YEAR_PARAM_KEY, " ");
                other_year.setText(getResources().getString(R.string.other_year));
                other_year.setTextColor(Color.rgb(153, 153, 153));


                break;
            // Each facet row opens the second drawer, empties its list, restarts at page 1, takes
            // the keyword from the box, and requests the facet with the year clause (the year
            // facet itself goes without it).
            case R.id.rl_fabiao_time:
                OpenAnotherRightMenu();
                title.setText(getResources().getString(R.string.years));
                filterBeanList.clear();

                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = mEtSearch.getText().toString().trim();
                right_progress.setState(0);
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    MyLog.v("search_industry", "currrentQuery = " + finalQuery);
                    SearchData.getYearFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.subject_rl:
                OpenAnotherRightMenu();
                title.setText(getResources().getString(R.string.subject));
                filterBeanList.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = mEtSearch.getText().toString().trim();
                right_progress.setState(0);
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getSubjectFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.research_rl:
                OpenAnotherRightMenu();
                title.setText(getResources().getString(R.string.research_level));
                filterBeanList.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = mEtSearch.getText().toString().trim();
                right_progress.setState(0);
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getSearchFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.writer_rl:
                OpenAnotherRightMenu();
                title.setText(getResources().getString(R.string.author));
                filterBeanList.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = mEtSearch.getText().toString().trim();
                right_progress.setState(0);
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getCreatorFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.institution_rl:
                OpenAnotherRightMenu();
                title.setText(getResources().getString(R.string.current_organ));
                filterBeanList.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = mEtSearch.getText().toString().trim();
                right_progress.setState(0);
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getInstitutionFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.founds_rl:
                OpenAnotherRightMenu();
                title.setText(getResources().getString(R.string.fund));
                filterBeanList.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = mEtSearch.getText().toString().trim();
                right_progress.setState(0);
                try {
                    String finalQuery = currentQuery.replace("'#keyword#'", "'"
                            + escapeQuotes(currentSearchParm) + "'");
                    SearchData.getFoundsFilterData(handler_Filter, currentDataBase,
                            mPropertySearch, currentRightPage, finalQuery, "", mFilterParmMap.get(FILTER_YEAR_PARAM_KEY));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }



    /**
     * Order matters: the keyboard listener and context come before initView; initView and
     * initRightView create the views that initData reads and that its first getData uses;
     * initListener needs the adapters that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchresult);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
        listenerSoftInput();
        context = this;

        initView();
        initRightView();
        initData();
        initListener();
        mIndex = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The tab popup is dismissed so it is not left showing on a window that is being torn
        // down.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
        }
    }

    /**
     * Requests the next page while more rows exist. With a page size of 20 and 45 hits, pages 1
     * and 2 load more, and on page 3, 60 is not below 45, so the footer stops. English and Chinese
     * advance their own counters so a later cache restore resumes there.
     */
    @Override
    public void onFooterLoading() {
        /*判断是否为最后一页*/
        if (currentPage * BaseODataUtil.length < count) {
            isLoadMore = true;
            if (currentDataBase.equals(EN_DATABASE)) {
                enPage += 1;
                currentPage = enPage;
            } else if (currentDataBase.equals(CN_DATABASE)) {
                cnPage += 1;
                currentPage = cnPage;
            } else {
                currentPage += 1;
            }
            getData();
        } else {
            TipManager.getInstance().show(this, "-10187");
            view_footer.onLoadingFinished();
        }
    }

    /**
     * Routes favorite replies to the parsers; it returns early once the activity it references has
     * been cleared.
     */
    public class MyHandler extends Handler {

        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchResultActivity searchResultActivity = (SearchResultActivity) reference.get();
            if (searchResultActivity == null) {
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
     * Facet list replies for the second drawer.
     */
    private Handler handler_Filter = new Handler() {
        /*
         * 处理事情 一般是更新ＵＩ
         */

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            MyLog.v("senior_search", "result " + result);
            parseFilterData(result);
        }

    };


    /**
     * Author list replies for the footer grid.
     */
    private Handler handler_Creator = new Handler() {
        /*
		 * 处理事情 一般是更新ＵＩ
		 */
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            parseCreatorrData(result);

        }
    };


    private Handler handler_Search = new Handler() {
        /*
         * 处理事情 一般是更新ＵＩ
         */
        @Override
        public void handleMessage(Message msg) {
            // Turns suggestions back on after a result arrives, undoing onRelativeItemClick.
            isShouldLinkData = true;
            Bundle data = msg.getData();
            String result = data.getString("result");
            MyLog.json(TAG, result);
            LogSuperUtil.i("senior_search", "result=" + result);
            parseSearchResultData(result);
        }

    };
}
