/*
 * Shows a special-topic page whose title, header image and query values come from intent extras.
 * It first asks the cloud server for the topic's columns. If that request fails, its body cannot
 * be parsed, or the JSON has no "columns" key, it falls back to a literature list fetched through
 * JournalData. Results of that list arrive on mHandlerThemeOData, and the list footer asks for
 * further pages of nine items while currentPage * 9 is below count. Tapping a list item reports a
 * browse record and then opens the item through CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Journal_ListView;
import com.drarorel.android.cnkimoble.adapter.SpecialTopicColumnAdapter;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SpecialTopicColumnBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ThemeList_Activity extends BaseActivity {

    /**
     * Intent extra key for the topic id that goes into the column request URL.
     */
    public static final String key_subjectid = "key_subjectid";
    /**
     * This 1-based page number is used by the first fallback request, and the footer increments it
     * before each later one.
     */
    private int currentPage = 1;// 默认当前页为第1页
    private ImageView iv, back;// 图
    private TextView title;// 标题
    private ListView listview;// listview组件(老接口)
    private ListView mSpecialTopicColumnListView;// 专题列表组件（新接口）
    /**
     * Backing list of mAdapter. The handler appends every page to it, and item clicks index into
     * it by position.
     */
    private ArrayList<PagerDirector_lBean> listBean2;// 外层是用来存放对象的集合,内层存放的是每一条目所对应的数据
    /**
     * Holds only the most recently parsed page, because the handler replaces it rather than
     * appending to it. Its size picks the empty or loaded state when a response fails to parse.
     */
    private List<PagerDirector_lBean> pagerDirector_lBeanList = new ArrayList<PagerDirector_lBean>();// 内层存放条目数据的集合
    private Adapter_Journal_ListView mAdapter;///老接口adapter
    String type = "";///老接口中用来存放跳转的盒子上对应的类型名字
    /**
     * Passed unchanged as the database argument to every JournalData.getLiteratureData call.
     */
    String database = "Literature{CJFD,CDFD,CMFD,CPFD}";///老接口中获取数据所需要的参数
    String keyword;
    private ListView_FooterView view_footer;
    public LoadDataProgress progress;
    private FrameLayout frameLayout;
    private TextView mTvBrief;
    private LinearLayout mLinColumn, mLinOldData;
    private List<SpecialTopicColumnBean> mSpecialTopicColumnDataList;
    private SpecialTopicColumnAdapter mSpecialTopicColumnAdapter;
    /**
     * Total reported by the latest parsed response. It is compared against currentPage * 9 to
     * decide whether another page exists.
     */
    private int count;//总条数
    private String mStrQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(this);
        progress.setState(0);
        frameLayout.addView(progress);

        listBean2 = new ArrayList<PagerDirector_lBean>();
        iv = (ImageView) findViewById(R.id.iv);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        view_footer = new ListView_FooterView(mContext);
        view_footer.setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(
                new ListView_FooterView.OnFooterLoadingListener() {

                    @Override
                    public void onFooterLoading() {
                        // 当前页支持显示9条数据
                        if (currentPage * 9 < count) {
                            currentPage++;
                            try {
                                // The reply reaches mHandlerThemeOData, which appends the new page
                                // to listBean2.
                                JournalData.getLiteratureData(
                                        mHandlerThemeOData, database, currentPage,
                                        keyword, type, mStrQuery);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            TipManager.getInstance().show(ThemeList_Activity.this, "-10184");
                            view_footer.setState(3);
                        }
                    }
                });
        view_footer.setNoFooter();
        // The footer is added here, before initData calls setAdapter, because ListView on older
        // Android versions rejects addFooterView after an adapter is set.
        listview.addFooterView(view_footer);
        mLinOldData = (LinearLayout) findViewById(R.id.lin_old_data_theme_list);
        // Both content areas start hidden. Only one of them is made visible, by either the column
        // response or getOldThemeData.
        mLinOldData.setVisibility(View.GONE);

        mLinColumn = (LinearLayout) findViewById(R.id.lin_column_special_topic);
        mSpecialTopicColumnListView = (ListView) findViewById(R.id.listview_special_topic);
        mTvBrief = (TextView) findViewById(R.id.tv_brief_special_topic);
        mLinColumn.setVisibility(View.GONE);
    }

    private void initData() {

        Intent intent = getIntent();
        // The keywords, type and query extras are kept for the fallback list requests. The url
        // extra is used only for the header image.
        keyword = getIntent().getStringExtra("keywords");
        String str_title = getIntent().getStringExtra("title");
        title.setText(str_title);
        String url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        String subjectId = getIntent().getStringExtra(key_subjectid);

        mStrQuery = intent.getStringExtra("query");
        ImageLoadUtils.getInstance().glideLoad(mContext, url, iv);
        mAdapter = new Adapter_Journal_ListView(mContext, listBean2);
        listview.setAdapter(mAdapter);

        mSpecialTopicColumnDataList = new ArrayList<>();
        mSpecialTopicColumnAdapter = new SpecialTopicColumnAdapter(mContext,
                mSpecialTopicColumnDataList);
        mSpecialTopicColumnListView.setAdapter(mSpecialTopicColumnAdapter);

        // Only the column request starts here, and the fallback list loads only if it gives up.
        getSpecialTopicData(subjectId);
    }


    /**
     * 获取专题栏目数据
     */
    private void getSpecialTopicData(String subjectId) {

        String strUrl = ServerAddr.URL_USER_TOKEN_CLOUD + "/subject/subcolumn?sid="
                        + subjectId;
        LogSuperUtil.i("themerecommand", "url=" + strUrl);
        OkHttpUtil.getInstance().get(strUrl,
                new OkHttpUtil.MyOkHttpCallBack() {

                    @Override
                    public void onFail(String msg) {
                        LogSuperUtil.i("themerecommand", "msg=" + msg);
                        // A network failure falls back to the old list, which uses the same
                        // progress view.
                        getOldThemeData();
                    }

                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("themerecommand", "result=" + result);
                        JSONObject jsonObject;
                        boolean bHasColumns;
                        try {
                            // Every occurrence of "columnid " with a trailing space is rewritten
                            // without the space, so a key written that way is read as columnid.
                            result = result.replace("columnid ", "columnid");
                            jsonObject = new JSONObject(result);
                            bHasColumns = jsonObject.has("columns");
                        } catch (Exception e) {
                            LogSuperUtil.e("themerecommand", "e=" + e);
                            getOldThemeData();
                            return;
                        }
                        // A reply with no columns key is handled exactly like a failed request.
                        if (!bHasColumns) {
                            getOldThemeData();
                        } else {
                            // 栏目解析中途出错时，仍显示已解析的栏目
                            try {
                                String strBrief = "";
                                if (jsonObject.has("brief")) {
                                    strBrief = jsonObject.getString("brief");
                                }

                                if (!TextUtils.isEmpty(strBrief)) {
                                    mTvBrief.setText(strBrief);
                                    mTvBrief.setVisibility(View.VISIBLE);
                                } else {
                                    mTvBrief.setVisibility(View.GONE);
                                }

                                // Cleared first so a repeated response does not duplicate columns.
                                mSpecialTopicColumnDataList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("columns");
                                int nSize = jsonArray.length();
                                for (int i = 0; i < nSize; i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    SpecialTopicColumnBean bean = GsonUtils.parse2Class(json,
                                            SpecialTopicColumnBean.class);
                                    // Elements that GsonUtils cannot turn into a bean are skipped
                                    // rather than stopping the loop.
                                    if (bean != null) {
                                        mSpecialTopicColumnDataList.add(bean);
                                    }
                                }
                            } catch (Exception e) {
                                LogSuperUtil.e("themerecommand", "e=" + e);
                            }
                            // These steps run even after a parse exception, so the column area may
                            // appear with only some columns or none at all, and the progress view
                            // is dismissed.
                            notityColumnDataChanged();
                            mLinColumn.setVisibility(View.VISIBLE);
                            progress.setDismissState();
                        }
                    }
                });
    }

    /**
     * 获取老数据
     */
    private void getOldThemeData() {

        // The progress view stays in its current state until the handler sets it from the
        // response.
        mLinOldData.setVisibility(View.VISIBLE);
        try {
            JournalData.getLiteratureData(mHandlerThemeOData, database,
                    currentPage, keyword, type, mStrQuery);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread and can update views directly.
     */
    private Handler mHandlerThemeOData = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The JSON list response is expected under the "result" key of the message bundle.
            String result = data.getString("result");
            Gson gson = new Gson();
            JournalListBean listBean = null;
            try {
                listBean = gson.fromJson(result, JournalListBean.class);
            } catch (JsonSyntaxException e) {
                // After a parse failure listBean stays null, so the null branch below also runs
                // and sets the progress and footer states again.
                e.printStackTrace();
                progress.setState(2);
                view_footer.setState(3);
                TipManager.getInstance().show(ThemeList_Activity.this, "-10183");
            }
            if (listBean != null) {
                count = listBean.Count;
                // A reply with a zero total sets the same progress and footer codes as the no-data
                // case below.
                if (count == 0) {
                    view_footer.setState(3);
                    progress.setState(1);
                } else {
                    pagerDirector_lBeanList = JsonParseUtil.parsePagerDirector_List(listBean);
                    // Pages accumulate in listBean2 across footer loads, while
                    // pagerDirector_lBeanList keeps only this page.
                    listBean2.addAll(pagerDirector_lBeanList);
                    mAdapter.notifyDataSetChanged();
                    progress.setState(2);
                    view_footer.setState(1);
                }

            } else {
                // An empty last page, or no page parsed yet, shows the empty progress state.
                // Otherwise the list already loaded stays visible.
                if (pagerDirector_lBeanList.size() == 0) {
                    progress.setState(1);
                } else {
                    progress.setState(2);
                }
                view_footer.setState(3);
            }
        }

    };

    private void initListener() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // The footer view sits at position listBean2.size(), so this check keeps taps on
                // the footer from indexing past the data.
                if (position < listBean2.size()) {
                    PagerDirector_lBean pagerDirector_lBean1 = listBean2.get(position);
                    ScanrecordNetImp perNetData = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                    Map<String, String> map = new HashMap<String, String>();
                    // The browse record uses the file name as its fileid when present and the id
                    // otherwise.
                    if (!TextUtils.isEmpty(pagerDirector_lBean1.getFileName())) {
                        map.put("fileid", pagerDirector_lBean1.getFileName());

                    } else {
                        map.put("fileid", pagerDirector_lBean1.getId());
                    }
                    map.put("odatatype", pagerDirector_lBean1.getType());
                    map.put("title", pagerDirector_lBean1.getTitle());
                    map.put("flag", Integer.valueOf(5).toString());
                    map.put("scholar", pagerDirector_lBean1.getCreator());
                    // The fields are handed over through init before add() is called on the same
                    // PersonNetImp instance.
                    perNetData.init(map);

                    PersonNetImp.getInstance().add();
                    String type = pagerDirector_lBean1.getType();
                    String id_l = pagerDirector_lBean1.getId();

                    LogSuperUtil.i("themerecommand", "type=" + type + ",id_l=" + id_l);

                    // Opening the item uses its id and type, not the fileid chosen for the browse
                    // record.
                    CheckLiteratureType.checkType(ThemeList_Activity.this, id_l, type);
                }
            }
        });
    }

    /**
     * 刷新专题栏目数据适配器
     */
    private void notityColumnDataChanged() {

        // Only the column adapter is refreshed here, and the old-list adapter is refreshed in the
        // handler.
        mSpecialTopicColumnAdapter.notifyDataSetChanged();
    }
}
