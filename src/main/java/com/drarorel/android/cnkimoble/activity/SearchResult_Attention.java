/*
 * Shows the paged literature search results for one followed subject and lets the user narrow
 * them, search within them and follow or unfollow the subject. The subject name comes from the
 * intent, and its code comes from the local attention database, or else from the KEY_CODE extra.
 * Child codes from that database become tabs, with an "All" tab first. Tapping a tab, running a
 * search or confirming the filter drawer all rebuild the request from shared fields (currentCode,
 * currentSearchParm, currentOrder, currentPage and the two-part condition in parmMap) and call
 * getData. Results reach handler_Search and filter values reach handler_Filter; each is parsed
 * into the list that backs its adapter. A second drawer lists the values of one filter field, and
 * picking a value writes the matching condition into parmMap.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.SearchData;
import com.drarorel.android.cnkimobile.event.FastNewsAttentionEvent;
import com.drarorel.android.cnkimobile.event.SubjectAttentionEvent;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Right_Layout;
import com.drarorel.android.cnkimoble.adapter.Adapter_Search_Relative;
import com.drarorel.android.cnkimoble.adapter.Adapter_Subject_Attention;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.FilterBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.util.SearchLinkUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order fields, the database name, mContext, TAG and the CN/EN helpers are used but not
 * declared here, so they come from SearchResultParentActivity. The activity itself is the footer
 * listener of the main list and the click listener of every button, so all clicks go through
 * onClick.
 */
public class SearchResult_Attention extends SearchResultParentActivity implements ListView_FooterView.OnFooterLoadingListener, View.OnClickListener {

    public static final String INTENT_KEY_RESOURCE = "resource";
    public static final String INTENT_KEY_TITLE_TEXT = "title";
    /**
     * Read only when the attention database has no code for the given title.
     */
    public static final String KEY_CODE = "key_code";
    Adapter_Search_Relative adapter_Search_Relative;
    /**
     * Package-private so that SearchSuggestCallBack can refill it and then notify
     * adapter_Search_Relative.
     */
    ArrayList<String> listData_relative;
    private Context context;
    private String mStrCode;
    private ListView listview, right_list;
    private com.drarorel.android.cnkimoble.view.LoadDataProgress progress, right_progress;
    /**
     * Scratch buffer for the rows of one response; parseData copies it into dataBean and then
     * clears it.
     */
    private ArrayList<SearchResultBean> listBean;
    /**
     * Backs the main list adapter. Page 1 replaces its contents and later pages append to it.
     */
    private ArrayList<SearchResultBean> dataBean;
    /**
     * Scratch buffer for one page of filter values; parseFilterData appends it to filterData and
     * clears it.
     */
    private ArrayList<FilterBean> filterListBean;
    private ArrayList<FilterBean> filterData;
    private Adapter_Subject_Attention adapter;
    private ListView_FooterView view_footer,right_footer;
    private Adapter_Right_Layout adapter_right;
    /**
     * count is the total number of hits from the last main response, and -1 before any response
     * has arrived. rightcount is the same total for the filter value list. Both decide when footer
     * paging stops.
     */
    private int count = -1, rightcount;
    /**
     * Both page numbers are 1-based and go back to 1 whenever the query or the filter field
     * changes.
     */
    private int currentPage = 1, currentRightPage = 1;
    /**
     * currentSearchParm is the keyword last applied, and it can differ from what is typed in
     * edit_search. currentCode is the code of the selected tab.
     */
    private String currentSearchParm = "", mStrName, currentCode = "", currentFilterCondition = "", resource;
    /**
     * Key "1" holds the date condition and key "2" holds one field condition. getData joins them
     * in that order, so each value begins with " and " or is blank.
     */
    private HashMap<String, String> parmMap;
    private DrawerLayout drawerlayout, right_drawerlayout;
    private RelativeLayout right_menu, rl_relative_view, right_layout;
    private View relative_view;
    private ImageView back, arrow_back_left;
    private TextView mTvTitle, search,mTvAddAttention;
    private TextView mTvTitleRightMenu, cancle, sure,mTvOtherYear,five_year, total;
    private RelativeLayout subject_rl,institution_rl,founds_rl,writer_rl,research_rl;
    private TextView subject_tv,institution_tv,founds_tv,writer_tv,research_tv;
    private EditText edit_search;
    /**
     * Runs parallel to the tab labels: index 0 is mStrCode (the "All" tab) and index i+1 is the
     * code of child i.
     */
    private ArrayList<String> codelist;
    public String currentClassify = "Title";
    /**
     * When false, text changes in edit_search do not fetch suggestions. It is cleared before a
     * suggestion is written into the box and set again when the next search response arrives.
     */
    private boolean isShouldLinkData = true;
    private boolean isAttentioned = false;
    /**
     * Stays false until the follow state is known and during a follow request, so repeated taps
     * cannot send overlapping requests.
     */
    private boolean mIsAttentionEnable = false;

    /**
     * initView must run before isAttention and initData, because they use mTvAddAttention, parmMap
     * and the progress view that it creates. On an empty title the method returns before any view
     * is looked up, so every view field stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_attention);
        context = this;
        mStrName = getIntent().getStringExtra(INTENT_KEY_TITLE_TEXT);
        resource = getIntent().getStringExtra(INTENT_KEY_RESOURCE);
        if (TextUtils.isEmpty(mStrName)) {
            showToast(R.string.invalid);
            return;
        }
        // The database code wins over the intent extra, which is used only when the lookup returns
        // nothing.
        mStrCode = AttentionDBUtils.getCodeByName(context, mStrName);
        if (TextUtils.isEmpty(mStrCode)) {
            mStrCode = getIntent().getStringExtra(KEY_CODE);
        }
        LogSuperUtil.i("fastnews", "resource=" + resource + ",code=" + mStrCode + ",mStrName=" + mStrName);
        MyLog.v(TAG, "resource = " + resource + ",code = " + mStrCode + ",mStrName = " + mStrName);
        initView();
        initRightView();
        isAttention(resource);
        initData();
    }

    @Override
    public void onBackPressed() {
        // Both drawers are null when onCreate returned early on a missing title. Back presses then
        // close the screen.
        if (right_drawerlayout == null || drawerlayout == null) {
            super.onBackPressed();
            return;
        }
        // drawPullOut is true while the filter drawer is open, and isNeedOpenOrClose while the
        // value drawer stacked on it is open. Back closes the inner drawer first, then the outer
        // one, and only then leaves the screen.
        boolean drawPullOut = drawerlayout.isDrawerOpen(right_menu);
        boolean isNeedOpenOrClose = right_drawerlayout.isDrawerOpen(right_layout);
        if (drawPullOut && !isNeedOpenOrClose) {
            closeRightMenu(drawerlayout);
        } else if (drawPullOut && isNeedOpenOrClose) {
            closeRightMenu(right_drawerlayout);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts with the first descending order, page 1 and the subject's own code, which is the same
     * state that tapping the "All" tab produces.
     */
    private void initData() {
        currentOrder = orderDescArray.get(0);
        currentPage = 1;
        currentCode = mStrCode;
        getData();
    }

    /**
     * Builds the second drawer, which lists the values of one filter field with counts and pages
     * them through its own footer. Every filter button here reports to onClick.
     */
    private void initRightView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.right_frameLayout);
        right_progress = new LoadDataProgress(context);
        frameLayout.addView(right_progress);

        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_drawerlayout = (DrawerLayout) findViewById(R.id.right_drawerlayout);
        cancle = (TextView)findViewById(R.id.cancle);
        sure = (TextView)findViewById(R.id.sure);
        mTvOtherYear = (TextView)findViewById(R.id.other_year);
        five_year = (TextView)findViewById(R.id.five_year);
        total = (TextView)findViewById(R.id.total);
        arrow_back_left = (ImageView)findViewById(R.id.arrow_back_left);
        subject_rl = (RelativeLayout)findViewById(R.id.subject_rl);
        research_rl = (RelativeLayout)findViewById(R.id.research_rl);
        writer_rl = (RelativeLayout)findViewById(R.id.writer_rl);
        institution_rl = (RelativeLayout)findViewById(R.id.institution_rl);
        founds_rl = (RelativeLayout)findViewById(R.id.founds_rl);
        subject_tv = (TextView)findViewById(R.id.subject_tv);
        research_tv = (TextView)findViewById(R.id.research_tv);
        writer_tv = (TextView)findViewById(R.id.writer_tv);
        institution_tv = (TextView)findViewById(R.id.institution_tv);
        founds_tv = (TextView)findViewById(R.id.founds_tv);


        five_year.setOnClickListener(this);
        total.setOnClickListener(this);
        cancle.setOnClickListener(this);
        sure.setOnClickListener(this);
        mTvOtherYear.setOnClickListener(this);
        subject_rl.setOnClickListener(this);
        research_rl.setOnClickListener(this);
        writer_rl.setOnClickListener(this);
        institution_rl.setOnClickListener(this);
        founds_rl.setOnClickListener(this);
        arrow_back_left.setOnClickListener(this);

        mTvTitleRightMenu = (TextView) findViewById(R.id.title);
        right_list = (ListView) findViewById(R.id.right_list);
        filterData = new ArrayList<>();
        filterListBean = new ArrayList<>();
        right_footer = new ListView_FooterView(context);
        right_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        right_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                rightDataFootLoad();
            }
        });
        // Starts in the same footer state that parseFilterData sets when nothing is left to load,
        // because the list is empty until a filter field is opened.
        right_footer.setState(3);
        adapter_right = new Adapter_Right_Layout(context, filterData);
        right_list.addFooterView(right_footer);
        right_list.setAdapter(adapter_right);
        //右侧点击
        right_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so a position maps straight to filterData, and the
                // footer row (position == size) is ignored.
                if (position < 0 || position >= filterData.size())
                    return;
                FilterBean bean = filterData.get(position);
                String name = bean.getName();
                String num = bean.getNum();
                String cd = bean.getCode();
                // Packs the value as name(count)code so that changeTextByTitle can split it again
                // at the first ')'. For example, name "Physics", count "12" and code "A05" give
                // "Physics(12)A05". A null code gives an empty tail.
                String title = name + "(" + num + ")" + (cd == null ? "" : cd);
                changeTextByTitle(title);
                closeRightMenu(right_drawerlayout);
            }
        });
    }
    /**
     * Loads the next page of values for the field named in the drawer title. Paging stops once
     * page size times pages reached covers rightcount: with a page size of 20, page 2 and
     * rightcount 35, 40 >= 35 shows the tip and nothing is requested.
     */
    private void rightDataFootLoad() {
        if (BaseODataUtil.length_filter * currentRightPage >= rightcount) {
            TipManager.getInstance().show(this, "-10187");
            right_footer.setLoadMoreEnable();
        } else {
            currentRightPage++;
            String titleStr = mTvTitleRightMenu.getText().toString();
            right_progress.setState(0);
            // The branch is chosen by the drawer title that onClick set when the field was opened,
            // so the title text has to match these resource strings exactly.
            if (getString(R.string.subject).equals(titleStr)) {
                try {
                    // Only the date part of parmMap (key "1") narrows the filter values; any field
                    // condition in key "2" is not passed on.
                    SearchData.getSubjectFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm,currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getString(R.string.research_level).equals(titleStr)) {
                try {
                    SearchData.getSearchFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getString(R.string.author).equals(titleStr)) {
                try {
                    SearchData.getCreatorFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getString(R.string.current_organ).equals(titleStr)) {
                try {
                    SearchData.getInstitutionFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (getString(R.string.fund).equals(titleStr)) {
                try {
                    SearchData.getFoundsFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (getString(R.string.years).equals(titleStr)) {
                try {
                    // The year list is the one query that ignores the date condition, so that
                    // years outside the current range can still be picked.
                    SearchData.getYearFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sets up the main result list, the subject tabs, the order tabs and the keyword box with its
     * suggestion overlay.
     */
    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        frameLayout.addView(progress);
        progress.setState(0);
        rl_relative_view = (RelativeLayout) findViewById(R.id.rl_relative_view);
        mTvAddAttention = (TextView)findViewById(R.id.tv_add_attention_search_attention);
        back = (ImageView) findViewById(R.id.back);
        search = (TextView) findViewById(R.id.search);
        edit_search = (EditText) findViewById(R.id.edit_search);
        mTvTitle = (TextView) findViewById(R.id.title_tv);
        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        right_menu = (RelativeLayout) findViewById(R.id.right_menu);
        search.setOnClickListener(this);
        mTvAddAttention.setOnClickListener(this);
        mTvTitle.setText(mStrName);
        parmMap = new HashMap<>();
        // The default date condition keeps results dated from the current year on. A blank key "2"
        // means there is no field condition.
        parmMap.put("1"," and Date Ge '" + CommonUtils.getCurrentYear() + "'");
        parmMap.put("2"," ");
        back.setOnClickListener(this);
        ScrollTab scrollTab = (ScrollTab) findViewById(R.id.scrollTab);
        scrollTab.setTabBackgroundResource(R.drawable.tabitem_bg2);
        scrollTab.setTabTextSize(30);
        scrollTab.setTabTextColor(Color.rgb(102, 102, 102));
        scrollTab.setTabSelectColor(Color.rgb(42, 131, 211));
        ArrayList<String> listTabData = new ArrayList<>();

        listTabData.add(getString(R.string.topics_sorting));
        listTabData.add(getString(R.string.fabiao_time_));
        listTabData.add(getString(R.string.citation));
        listTabData.add(getString(R.string.download));
        codelist = new ArrayList<>();
        ArrayList<String> listData = new ArrayList<>();
        ArrayList<DataBean> data = AttentionDBUtils.getData(context, mStrCode);
        // With no child codes the tab strip is hidden and codelist stays empty, so the tab
        // listener can never index into it.
        if (data == null || data.size() == 0) {
            scrollTab.setVisibility(View.GONE);
        } else {
            // "All" goes first and maps to mStrCode, which keeps tab positions equal to codelist
            // indexes.
            listData.add(getString(R.string.text_all));
            codelist.add(mStrCode);
            for (int i = 0; i < data.size(); i++) {
                listData.add(data.get(i).getName());
                codelist.add(data.get(i).getCode());
            }
            scrollTab.addItemViews(listData);
        }
        //设置ScrollTab的条目点击事件
        scrollTab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int position) {
                currentPage = 1;
                String code = codelist.get(position);
                String str = edit_search.getText().toString().trim();
                // Filters are reset only when the tab or the typed keyword actually changed;
                // tapping the same tab with the same keyword keeps the current filters and
                // reloads.
                if (!code.equals(currentCode) || !str.equals(currentSearchParm)) {
                    setFilter();
                    parmMap.put("1"," and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                    parmMap.put("2"," ");
                }
                // The typed text becomes the applied keyword even if the search button was never
                // pressed.
                currentSearchParm = str;
                currentCode = codelist.get(position);
                initSubtitleEnCn(currentSearchParm);
                initSubTopBarData();
                currentOrder = orderDescArray.get(0);
                getData();
            }
        });
        listview = (ListView) findViewById(R.id.listview);

        dataBean = new ArrayList<>();
        listBean = new ArrayList<>();
        adapter = new Adapter_Subject_Attention(context, dataBean);
        adapter.setParm(currentSearchParm);
        view_footer = new ListView_FooterView(context);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(this);
        listview.addFooterView(view_footer);
        preSearch(0);
        initOrderData(mOrderTextList);
        initCnLiterature(listview);
        listview.setAdapter(adapter);

        // The suggestion view is inflated once and then added to or removed from rl_relative_view
        // as the text changes.
        relative_view = View.inflate(context, R.layout.activity_search_relative_view, null);
        ListView list_relative = (ListView) relative_view.findViewById(R.id.listview);
        listData_relative = new ArrayList<>();
        adapter_Search_Relative = new Adapter_Search_Relative(context, listData_relative);
        list_relative.setAdapter(adapter_Search_Relative);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isShouldLinkData) {
                    if (editable.length() > 0) {
                        // The add only happens while the container is empty. A view that already
                        // has a parent cannot be added again, because ViewGroup.addView throws
                        // IllegalStateException in that case.
                        if (rl_relative_view.getChildCount() == 0) {
                            rl_relative_view.addView(relative_view);
                        }
                        System.out.println("childcount ---" + rl_relative_view.getChildCount());
                        // Every non-empty edit sends its own suggestion request;
                        // SearchSuggestCallBack replaces the list with whichever response arrives.
                        getParm(editable.toString());

                    } else {
                        rl_relative_view.removeView(relative_view);

                    }
                }
            }
        });
        //相关搜索点击
        list_relative.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String clickItem = listData_relative.get(i);
                currentSearchParm = clickItem;
                currentPage = 1;

                adapter.setParm(currentSearchParm);
                // Cleared before setText so that the watcher does not fetch suggestions for the
                // chosen text itself.
                isShouldLinkData = false;

                edit_search.setText(clickItem);
                rl_relative_view.removeView(relative_view);
                setFilter();
                parmMap.put("1", " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                parmMap.put("2"," ");
                // The chosen suggestion is saved to the search history and then searched with
                // reset filters, page 1 and the first order.
                SearchRecordUtil.putRecord(context, clickItem);
                currentOrder = orderDescArray.get(0);
                getData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 0 is ignored and position p maps to
                // dataBean[p - 1]. Any position past the data, such as the footer row, is ignored
                // too.
                if (position == 0 || position > dataBean.size()) {
                    return;
                }
                SearchResultBean bean = dataBean.get(position - 1);
                // The result is converted so that a browsing record can be filed before the item
                // is opened.
                PagerDirector_lBean pd = CommonUtils.changeBean(bean);
                //最近浏览
                ScanrecordNetImp image = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                Map<String, String> params = new HashMap<String, String>();
                // The record is keyed by file name, or by the id when the file name is empty.
                if (!TextUtils.isEmpty(pd.getFileName())) {
                    params.put("fileid", pd.getFileName());
                } else {
                    params.put("fileid", pd.getId());
                }
                params.put("odatatype", pd.getType());
                params.put("title", pd.getTitle());
                params.put("flag", Integer.valueOf(3).toString());
                params.put("scholar", pd.getCreator());
                image.init(params);
                PersonNetImp.getInstance().add();

                String type = bean.getType();
                String literatureId = bean.getId();
                LogSuperUtil.i("leadermanager","type="+type);
                // Opens the item according to its literature type, which came from the response
                // row in parseData.
                CheckLiteratureType.checkType(mContext, literatureId, type);

            }
        });
    }

    /**
     * Sends a GET to the suggestion URL with the keyword URI-encoded and appended. The answer is
     * handled asynchronously by SearchSuggestCallBack.
     */
    public void getParm(String parm) {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, SearchLinkUtil.getUrl() + Uri.encode(parm),
                new SearchSuggestCallBack(this));
    }

    /**
     * 初始化后数据部分
     *
     * @param result
     */
    private void parseData(String result) {
        LogSuperUtil.i("senior_search","result="+result);
        // Count gives the total number of hits. Each row in Rows holds named cells that
        // parse2Class maps onto a SearchResultBean, and the row's Type is copied across.
        JournalListBean journalListBean = GsonUtils.fromJson(result, JournalListBean.class);
        if (journalListBean != null) {
            count = journalListBean.Count;
            // The total is shown in a toast on every successful parse, later pages included.
            showToast(String.format(getString(R.string.count_p), count));
            ArrayList<JournalListBean.JournalBean> list = journalListBean.Rows;
            if (list != null) {
                for (JournalListBean.JournalBean journalBean : list) {
                    ArrayList<JournalListBean.JournalInfo> journalInfoList = journalBean.Cells;
                    String type = journalBean.Type;
                    SearchResultBean searchResultBean =
                            GsonUtils.parse2Class(journalInfoList, SearchResultBean.class);
                    searchResultBean.setType(type);
                    LogSuperUtil.i("senior_search","bean="+searchResultBean.toString());
                    listBean.add(searchResultBean);
                }
                // Clearing after parsing rather than before the request keeps the old page on
                // screen until the new one is ready.
                if (currentPage == 1) {
                    dataBean.clear();
                }
                dataBean.addAll(listBean);
                adapter.notifyDataSetChanged();
                listBean.clear();
                // After a later page the footer is re-enabled for the next page. On page 1 the
                // list scrolls back to the top.
                if (currentPage > 1) {
                    view_footer.setLoadMoreEnable();
                } else {
                    listview.setSelection(0);

                }
                // A zero total marks both the progress view and the footer as empty; otherwise the
                // footer can load more and the progress view is hidden.
                if (count == 0) {//文献数量等于0
                    progress.setState(1);
                    view_footer.setState(3);
                } else {//成功获取文献数据
                    view_footer.setState(1);
                    progress.setState(2);
                }
            } else {//文章列表为空，则表示没有更多文献数据
                // listBean is empty here, so the addAll adds nothing; the effect is to empty the
                // list on page 1 and to keep it on later pages.
                progress.setState(1);
                if (currentPage == 1) {
                    dataBean.clear();
                }
                dataBean.addAll(listBean);
                adapter.notifyDataSetChanged();
                view_footer.setState(3);
            }
        } else {//获取代表全局估值的文献总数失败
            // If the response cannot be parsed, the same empty-state handling applies as for a
            // response without rows.
            progress.setState(1);
            if (currentPage == 1) {
                dataBean.clear();
            }
            dataBean.addAll(listBean);
            adapter.notifyDataSetChanged();
            view_footer.setState(3);
        }
    }

    /**
     * 刷新筛选
     *
     * @param result
     */
    private void parseFilterData(String result) {
        LogSuperUtil.i("senior_search","-------"+result);
        // Each row becomes one FilterBean, filled by cell name: the year or group-name cells give
        // the label, "count(*)" gives the count and the *Code or DocumentId cells give the code.
        JournalListBean journalListBean = GsonUtils.fromJson(result, JournalListBean.class);
        if (journalListBean != null) {
            rightcount = journalListBean.Count;
            ArrayList<JournalListBean.JournalBean> list = journalListBean.Rows;
            if (list != null) {


                for (JournalListBean.JournalBean journalBean : list) {
                    ArrayList<JournalListBean.JournalInfo> journalInfoList = journalBean.Cells;
                                      FilterBean filterBean=new FilterBean();
                    for (JournalListBean.JournalInfo journalInfo : journalInfoList) {
                        if ("Year".equals(journalInfo.Name)) {
                            // '#' and '$' are stripped from labels, so "#Physics$" is shown as
                            // "Physics".
                            filterBean.setName(journalInfo.Value.replace("#","").replace("$",""));
                        } else if ("CODENAME(__GROUPNAME#HYCLS#0#1)".equals(journalInfo.Name)) {
                            filterBean.setName(journalInfo.Value.replace("#","").replace("$",""));
                        } else if ("CODENAME(__GROUPNAME#SYS_DOCCODENAME#0#1)".equals(journalInfo.Name)) {
                            filterBean.setName(journalInfo.Value.replace("#","").replace("$",""));
                        } else if ("CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)".equals(journalInfo.Name)) {
                            filterBean.setName(journalInfo.Value.replace("#","").replace("$",""));
                        } else if ("CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1)".equals(journalInfo.Name)) {
                            filterBean.setName(journalInfo.Value.replace("#","").replace("$",""));
                        } else if ("CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1)".equals(journalInfo.Name)) {
                            filterBean.setName(journalInfo.Value.replace("#","").replace("$",""));
                        } else if("count(*)".equals(journalInfo.Name)){
                            filterBean.setNum(journalInfo.Value);
                        } else if("CreatorCode".equals(journalInfo.Name)){
                            filterBean.setCode(journalInfo.Value);
                        } else if("SubjectSubColumnCode".equals(journalInfo.Name)){
                            filterBean.setCode(journalInfo.Value);
                        } else if("ContributorCode".equals(journalInfo.Name)){
                            filterBean.setCode(journalInfo.Value);
                        } else if("FundCode".equals(journalInfo.Name)){
                            filterBean.setCode(journalInfo.Value);
                        } else if("DocumentId".equals(journalInfo.Name)){
                            filterBean.setCode(journalInfo.Value);
                        } else if("IndustryCatagoryCode".equals(journalInfo.Name)){
                            filterBean.setCode(journalInfo.Value);
                        }

                    }
                    // Rows with no recognised label cell are dropped, so the list can be shorter
                    // than the page size.
                    if(!TextUtils.isEmpty(filterBean.getName())){
                        filterListBean.add(filterBean);
                    }

                }

                // This method always appends. Page 1 starts empty only because onClick clears
                // filterData before the first request for a field.
                filterData.addAll(filterListBean);
                adapter_right.notifyDataSetChanged();
                filterListBean.clear();
                if (currentRightPage > 1) {
                    right_footer.setLoadMoreEnable();
                } else {
                    right_list.setSelection(0);
                }
                if (rightcount == 0) {//文献数量等于0
                    right_progress.setState(1);
                    right_footer.setState(3);
                } else {//成功获取文献数据
                    right_footer.setState(1);
                    right_progress.setState(2);
                }
            } else {//文章列表为空，则表示没有更多文献数据
                right_progress.setState(1);
            }
        } else {//获取代表全局估值的文献总数失败
            right_progress.setState(1);
        }
    }

    //设置filter
    private void setFilter() {
        five_year.setBackgroundResource(R.drawable.filter_tv_blue);
        total.setBackgroundResource(R.drawable.filter_tv_grey);
        mTvOtherYear.setText(getString(R.string.other_year));
        mTvOtherYear.setTextColor(Color.rgb(153, 153, 153));
        founds_tv.setText(getString(R.string.text_all));
        subject_tv.setText(getString(R.string.text_all));
        research_tv.setText(getString(R.string.text_all));
        writer_tv.setText(getString(R.string.text_all));
        institution_tv.setText(getString(R.string.text_all));
        founds_tv.setTextColor(Color.rgb(153, 153, 153));
        subject_tv.setTextColor(Color.rgb(153, 153, 153));
        research_tv.setTextColor(Color.rgb(153, 153, 153));
        writer_tv.setTextColor(Color.rgb(153, 153, 153));
        institution_tv.setTextColor(Color.rgb(153, 153, 153));
    }
    /**
     * Opens the value drawer and unlocks swiping, which closeRightMenu locked.
     */
    public void OpenAnotherRightMenu() {
        right_drawerlayout.openDrawer(Gravity.RIGHT);
        //设置手势滑动
        right_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }
    public void OpenRightMenu() {
        drawerlayout.openDrawer(Gravity.RIGHT);
        //设置手势滑动
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }
    /**
     * Applies a value picked in the value drawer. The branch follows the drawer title, and the
     * label is split at the first ')': "Physics(12)A05" shows "Physics(12)" and filters on code
     * "A05". Each field branch overwrites key "2", so only the field picked last takes effect. The
     * year branch writes key "1" instead.
     */
    public void changeTextByTitle(String title) {
        String rightTitle = mTvTitleRightMenu.getText().toString();
        if (getString(R.string.subject).equals(rightTitle)) {
            String condition = title.substring(0, title.indexOf(")") + 1);
            String cd = title.substring(title.indexOf(")") + 1);
            System.out.println(title + "-----" + cd);
            parmMap.put("2"," and SubjectSubColumnCode eq '" + cd + "' ");
            subject_tv.setText(condition);
            // The grey colour is used only when the whole packed title equals "All".
            if (getString(R.string.text_all).equals(title)) {
                subject_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                subject_tv.setTextColor(Color.rgb(42,131,211));
            }

        } else if (getString(R.string.research_level).equals(rightTitle)) {

            String condition = title.substring(0, title.indexOf(")") + 1);
            String cd = title.substring(title.indexOf(")") + 1);
            System.out.println(title + "-----" + cd);
            parmMap.put("2"," and DocumentId eq '" + cd + "' ");
            research_tv.setText(condition);
            if (getString(R.string.text_all).equals(title)) {
                research_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                research_tv.setTextColor(Color.rgb(42,131,211));
            }

        } else if (getString(R.string.author).equals(rightTitle)) {
            String condition = title.substring(0, title.indexOf(")") + 1);
            String cd = title.substring(title.indexOf(")") + 1);
            System.out.println(title + "-----" + cd);
            parmMap.put("2"," and CreatorCode eq '" + cd + "' ");
            writer_tv.setText(condition);
            if (getString(R.string.text_all).equals(title)) {
                writer_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                writer_tv.setTextColor(Color.rgb(42,131,211));
            }

        } else if (getString(R.string.current_organ).equals(rightTitle)) {
            String condition = title.substring(0, title.indexOf(")") + 1);
            String cd = title.substring(title.indexOf(")") + 1);
            System.out.println(title + "-----" + cd);
            parmMap.put("2"," and ContributorCode eq '" + cd + "' ");
            institution_tv.setText(condition);
            if (getString(R.string.text_all).equals(title)) {
                institution_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                institution_tv.setTextColor(Color.rgb(42,131,211));
            }

        } else if (getString(R.string.fund).equals(rightTitle)) {
            String condition = title.substring(0, title.indexOf(")") + 1);
            String cd = title.substring(title.indexOf(")") + 1);
            System.out.println(title + "-----" + cd);
            parmMap.put("2"," and FundCode eq '" + cd + "' ");
            founds_tv.setText(condition);
            if (getString(R.string.text_all).equals(title)) {
                founds_tv.setTextColor(Color.rgb(153, 153, 153));
            } else {
                founds_tv.setTextColor(Color.rgb(42,131,211));
            }

        } else if (getString(R.string.years).equals(rightTitle)) {
            // The year is the text before '(': "2015(340)" gives " and Date Ge '2015'". The two
            // preset year buttons are greyed because the picked year replaces them.
            String year = title.substring(0, title.indexOf("("));
            parmMap.put("1"," and Date Ge '" + year + "'");
            mTvOtherYear.setText(title);
            mTvOtherYear.setTextColor(Color.rgb(42,131,211));
            five_year.setBackgroundResource(R.drawable.filter_tv_grey);
            total.setBackgroundResource(R.drawable.filter_tv_grey);
        }
        
    }
    /**
     * Locking the drawer closed also closes it if it is open, and swiping stays disabled until
     * OpenRightMenu or OpenAnotherRightMenu unlocks it.
     */
    public void closeRightMenu(DrawerLayout drawerlayout) {
        //设置手势滑动
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }
    /**
     * Sends the main search with the current state; the answer arrives on handler_Search.
     */
    @Override
    public void getData() {
        progress.setState(0);
        // With the current-year default and an author code C, the condition is " and Date Ge 'Y'
        // and CreatorCode eq 'C' ", where Y is the current year. With "total" chosen and no field,
        // both parts are blanks.
        currentFilterCondition = parmMap.get("1")+parmMap.get("2");
        try {
            SearchData.getSubjectData(handler_Search, currentDataBase, currentPage, currentCode, currentSearchParm, currentFilterCondition, currentOrder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String result) {
        CommonUtils.show(context, result);
    }
    @Override
    public void onFooterLoading() {
        // Same stop rule as rightDataFootLoad, but with the main page size against count. Before
        // any response count is -1, so the check passes and the tip is shown.
        if (BaseODataUtil.length * currentPage >= count) {
            TipManager.getInstance().show(this, "-10187");
            view_footer.setLoadMoreEnable();
        } else {
            currentPage++;
            getData();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_attention_search_attention:
                // The tap is ignored with a toast while the follow state is unknown or a follow
                // request is running.
                if(mIsAttentionEnable) {
                    addAttention();
                }else{
                    showToast(getString(R.string.refreshing));
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // A child count of 1 means the suggestion overlay is showing.
                if (rl_relative_view.getChildCount() == 1) {
                    rl_relative_view.removeView(relative_view);
                }
                String value = edit_search.getText().toString().trim();
                if(!value.equals(currentSearchParm)){
                    parmMap.put("1"," and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                    parmMap.put("2"," ");
                    setFilter();
                }
                currentSearchParm =  value;
                adapter.setParm(currentSearchParm);


                // A new search always starts at page 1 with the first order and with the filters
                // reset, whether or not the keyword changed.
                currentPage = 1;
                currentOrder = orderDescArray.get(0);
                setFilter();
                parmMap.put("1", " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                parmMap.put("2"," ");
                getData();
                break;
            case R.id.arrow_back_left:
                closeRightMenu(right_drawerlayout);
                break;
            // Opens the filter drawer. Previous filter choices survive unless the typed keyword
            // differs from the applied one.
            case R.id.layout_search_filter:
                value = edit_search.getText().toString().trim();
                if(!value.equals(currentSearchParm)){
                    parmMap.put("1"," and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                    parmMap.put("2"," ");
                    setFilter();
                }
                currentSearchParm = value;
                OpenRightMenu();
                break;
            case R.id.search_order:
                showOrderWindow(v);
                break;
            // Switching between the Chinese and English databases clears the visible results at
            // once rather than waiting for the response, and shows or hides the filter entry.
            case R.id.search_cn_search:
                selectCn();
                currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes().get(0);
                currentPage = 1;
                initSubTopBarData();
                currentOrder = orderDescArray.get(0);
                showFilter(true);
                dataBean.clear();
                adapter.notifyDataSetChanged();
                getData();
                break;
            case R.id.search_en_search:
                selectEn();
                // Fixed database name used for the English tab.
                currentDataBase = "XSKB_WWWX";
                currentPage = 1;
                initSubTopBarData();
                currentOrder = orderDescArray.get(0);
                showFilter(false);
                dataBean.clear();
                adapter.notifyDataSetChanged();
                getData();
                break;
            case R.id.cancle:
                closeRightMenu(drawerlayout);
                break;
            // Runs the search with whatever conditions parmMap now holds, from page 1.
            case R.id.sure:
                closeRightMenu(drawerlayout);
                currentOrder = orderDescArray.get(0);
                currentPage = 1;
                getData();
                break;
            // The year buttons change only parmMap and their own look; no request is sent until
            // "sure" is pressed.
            case R.id.five_year:
                parmMap.put("1", " and Date Ge '" + CommonUtils.getCurrentYear() + "'");
                five_year.setBackgroundResource(R.drawable.filter_tv_blue);
                total.setBackgroundResource(R.drawable.filter_tv_grey);
                mTvOtherYear.setText(getString(R.string.other_year));
                mTvOtherYear.setTextColor(Color.rgb(153, 153, 153));
                break;
            case R.id.total:
                // A blank date condition removes the date limit.
                parmMap.put("1", " ");
                total.setBackgroundResource(R.drawable.filter_tv_blue);
                five_year.setBackgroundResource(R.drawable.filter_tv_grey);
                mTvOtherYear.setText(getString(R.string.other_year));
                mTvOtherYear.setTextColor(Color.rgb(153, 153, 153));
                break;
            case R.id.other_year:
                OpenAnotherRightMenu();
                // The title must be set before the request, because rightDataFootLoad and
                // changeTextByTitle choose their branch by this text.
                mTvTitleRightMenu.setText(getString(R.string.years));
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                // Filter values are counted against the typed keyword, which also becomes the
                // applied keyword.
                currentSearchParm = edit_search.getText().toString().trim();
                right_progress.setState(0);
                try {
                    SearchData.getYearFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.subject_rl:


                OpenAnotherRightMenu();
                mTvTitleRightMenu.setText(getString(R.string.subject));
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = edit_search.getText().toString().trim();
                right_progress.setState(0);
                try {
                    SearchData.getSubjectFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.research_rl:

                OpenAnotherRightMenu();
                mTvTitleRightMenu.setText(getString(R.string.research_level));
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = edit_search.getText().toString().trim();
                right_progress.setState(0);
                try {
                    SearchData.getSearchFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.writer_rl:
                OpenAnotherRightMenu();
                mTvTitleRightMenu.setText(getString(R.string.author));
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = edit_search.getText().toString().trim();
                right_progress.setState(0);
                try {
                    SearchData.getCreatorFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.institution_rl:

                OpenAnotherRightMenu();
                mTvTitleRightMenu.setText(getString(R.string.current_organ));
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = edit_search.getText().toString().trim();
                right_progress.setState(0);
                try {
                    SearchData.getInstitutionFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.founds_rl:


                OpenAnotherRightMenu();
                mTvTitleRightMenu.setText(getString(R.string.fund));
                filterData.clear();
                adapter_right.notifyDataSetChanged();
                currentRightPage = 1;
                currentSearchParm = edit_search.getText().toString().trim();
                right_progress.setState(0);
                try {
                    SearchData.getFoundsFilterData(handler_Filter, currentDataBase, currentClassify, currentRightPage, currentSearchParm, currentCode,parmMap.get("1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Receives the remote "is followed" answer as a JSON array whose first object has "val"; "1"
     * means followed. On a parse error the previous value is kept, and refreshAttentionState runs
     * in every case, which enables the button.
     */
    private Handler handler_subject = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.getData().get("result");
            LogSuperUtil.i("journal_subscribe","result="+result);
            if(!result.isEmpty()){
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    String rst = (String) jsonObject.get("val");
                    if ("1".equals(rst)) {
                        isAttentioned = true;
                    } else {
                        isAttentioned = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            refreshAttentionState();
        }
    };

    /**
     * Shows the unfollow text when followed and the follow text otherwise, then makes the button
     * visible and usable.
     */
    private void refreshAttentionState() {
        if(isAttentioned){
            mTvAddAttention.setText(getString(R.string.no_order));
        }else{
            mTvAddAttention.setText(getString(R.string.order));
        }
        mTvAddAttention.setVisibility(View.VISIBLE);
        mIsAttentionEnable = true;
    }

    /**
     * A user who is not logged in is checked against the locally cached subject list and gets an
     * immediate result. Otherwise the answer arrives later through handler_subject.
     */
    private void isAttention(String resource) {
        if(MainActivity.getMyCnkiAccount().isNoLogin()){
            List<SubjectDataBean> dataBeanList = MyLibraryCacheDataManager.getSubjectCacheData();
            List<String> codeList = new ArrayList<>();
            for(int i=0;i<dataBeanList.size();i++){
                codeList.add(dataBeanList.get(i).getCode());
            }
            if(codeList.contains(mStrCode)){
                isAttentioned = true;
            }else{
                isAttentioned = false;
            }
            refreshAttentionState();
        }else {
            PostUtils.isSubjectAttentioned(handler_subject, mStrCode);
        }
    }
    /**
     * Receives search results on the main thread. It also lets suggestions resume, because the
     * text set from a chosen suggestion has been searched by now.
     */
    private Handler handler_Search = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isShouldLinkData = true;
            String result = msg.getData().getString("result");
            int trunkSize = 200;//分段输出过长结果
            // Logs the response in pieces of 200 characters. For a length of 450 the pieces are
            // 0-200, 200-400 and 400-450: the last size is 450 % 200 = 50, and the next offset of
            // 450 ends the loop.
            for (int offset = 0; offset < result.length(); offset += trunkSize) {
                if (offset + trunkSize > result.length())
                    trunkSize = result.length() % trunkSize;
                int end = offset + trunkSize;
                Log.v("attation", result.substring(offset, end));
            }

            parseData(result);
        }
    };
    /**
     * Receives one page of values for the open filter field.
     */
    private Handler handler_Filter = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String result = msg.getData().getString("result");
            parseFilterData(result);
        }
    };

    /**
     * Posts the event to the default EventBus; addAttention calls it directly after each follow
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void triggerSubjectEvent(SubjectAttentionEvent event){
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void triggerFastNewsEvent(FastNewsAttentionEvent event){
        EventBus.getDefault().post(event);
    }
    /**
     * Toggles the follow state. If the account is offline, only a tip is shown and the button
     * stays enabled. Logged-in users go through a remote request that disables the button until it
     * answers; otherwise the local cache is changed at once.
     */
    private void addAttention() {

        if (MainActivity.getMyCnkiAccount().isOutLine()) {
            TipManager.getInstance().show(mContext, "-10158");
            return;
        }

        mIsAttentionEnable = false;
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            if (isAttentioned) {
                // Success flips the flag; failure keeps it. Both paths call refreshAttentionState,
                // which enables the button again.
                MyLibraryAttentionRequestUtil.cancleSubjectAttentioned(mStrCode, new MyLibraryAttentionRequestUtil.XCommonCallback() {
                    @Override
                    public void onSucc(String msg) {
                        isAttentioned = false;
                        refreshAttentionState();
                        triggerSubjectEvent(new SubjectAttentionEvent());
                    }

                    @Override
                    public void onFail(String msg) {
                        CommonUtils.show(context, getString(R.string.cancle_failure));
                        refreshAttentionState();
                    }
                });
            } else {
                MyLibraryAttentionRequestUtil.addSubjectAttentioned(mStrCode, new MyLibraryAttentionRequestUtil.XCommonCallback() {
                    @Override
                    public void onSucc(String msg) {
                        isAttentioned = true;
                        refreshAttentionState();
                        triggerSubjectEvent(new SubjectAttentionEvent());
                    }

                    @Override
                    public void onFail(String msg) {
                        TipManager.getInstance().show(SearchResult_Attention.this, "-10063");
                        refreshAttentionState();
                    }
                });
            }
        } else {
            // Without login the change is local and cannot fail, so both events are posted and the
            // matching tip is shown right away.
            if (isAttentioned) {
                handleAttention(false, mStrCode);
                isAttentioned = false;
                refreshAttentionState();
                TipManager.getInstance().show(this, "-10060");
                triggerFastNewsEvent(new FastNewsAttentionEvent());
            } else {
                handleAttention(true, mStrCode);
                triggerFastNewsEvent(new FastNewsAttentionEvent());
                isAttentioned = true;
                refreshAttentionState();
                TipManager.getInstance().show(this, "-10059");
            }
            triggerSubjectEvent(new SubjectAttentionEvent());
        }
    }

    /**
     * Adding stores a cache entry that carries only the code; removal is keyed by mStrCode.
     */
    private void handleAttention(boolean isAdd, String code) {
        if (isAdd) {
            SubjectDataBean dataBean = new SubjectDataBean();
            dataBean.setCode(code);
            MyLibraryCacheDataManager.addItemSubject(dataBean);
        } else {
            MyLibraryCacheDataManager.delItemSubject(mStrCode);
        }
    }
}
