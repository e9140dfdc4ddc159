/*
 * Shows a paged list of literature for one special topic. initData reads the intent extras, loads
 * the header image and requests page 1 through JournalData, which replies as a Message to
 * handler_theme. The handler parses the JSON, appends the rows to the adapter's list and updates
 * the progress overlay and list footer. Scrolling to the footer asks for the next page while more
 * results remain. Tapping a row records a browsing entry through PersonNetImp and opens the item
 * by its type.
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
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Journal_ListView;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.ReceiveMsgService;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SpecialTopicDetailActivity extends CommonBaseActivity {
    private Adapter_Journal_ListView mAdapter;
    private ListView listview;
    private ImageView iv;
    private TextView title;
    private ImageView back;
    private TextView count1;
    /**
     * listBean2 backs the adapter and collects the rows of every loaded page in order.
     */
    private ArrayList<PagerDirector_lBean> dataBean2;
    private ArrayList<PagerDirector_lBean> listBean2;
    /**
     * Total result count from the latest response; it decides whether another page exists.
     */
    private int count;
    /**
     * One-based page index sent with each request; it is raised before the next page is requested.
     */
    private int currentPage = 1;
    private ListView_FooterView view_footer;
    String type = "";
    /**
     * Fixed database expression passed unchanged to every literature request.
     */
    String database = "Literature{CJFD,CDFD,CMFD,CPFD}";
    String keyword;
    private String mStrQuery;
    ArrayList<String> str = new ArrayList<>();
    public boolean conncetState = true;
    ReceiveMsgService receiveMsgService;
    private FrameLayout frameLayout;
    public LoadDataProgress progress;
    /**
     * Rows of the most recently parsed page; the handler's null-response branch checks it to
     * choose the progress state.
     */
    private List<PagerDirector_lBean> pagerDirector_lBeanList = new ArrayList<>();

    /**
     * Builds the subcolumn URL from the cloud base address with subjectId as a query parameter and
     * sends a GET; both callbacks only log, so the response does not change the screen.
     */
    private void getSpecialTopicData(String subjectId) {
        String subjectUrl = null;
        subjectUrl = ServerAddr.URL_USER_TOKEN_CLOUD + "/subject" + "/subcolumn" + "?subjectid=" + subjectId;

        OkHttpUtil.getInstance().get(subjectUrl, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("themerecommand", "msg=" + msg);
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("themerecommand", "result=" + result);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The overlay starts in state 0 (loading) and stays there until handler_theme sets state 1
        // (no data) or 2 (data shown).
        progress = new LoadDataProgress(this);
        progress.setState(0); // 开始加载数据
        frameLayout.addView(progress);
        listBean2 = new ArrayList<>();
        dataBean2 = new ArrayList<>();
        iv = (ImageView) findViewById(R.id.iv);
        listview = (ListView) findViewById(R.id.listview);
        view_footer = new ListView_FooterView(mContext);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // 初始为NoFooter状态隐藏ProgressBar
        view_footer.setNoFooter();
        // The footer is added before initData sets the adapter; on older platform versions
        // ListView accepts footers only before setAdapter.
        listview.addFooterView(view_footer);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        keyword = getIntent().getStringExtra("keywords");
        String title1 = getIntent().getStringExtra("title");
        if (title != null) {
            title.setText(title1);
        }
        String urlAll = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // The "type" extra serves both as the subject id for the side request and as the type
        // filter for the literature query.
        getSpecialTopicData(type);
        mStrQuery = intent.getStringExtra("query");
        ImageLoadUtils.getInstance().glideLoad(mContext,urlAll,iv);
        try {
            // If encoding throws here, the exception is only printed, no message reaches the
            // handler and the overlay stays in the loading state.
            JournalData.getLiteratureData(handler_theme, database, currentPage, keyword, type, mStrQuery);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The adapter wraps listBean2 itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new Adapter_Journal_ListView(mContext, listBean2);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        setCommonTitleBackListener();
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Pages are taken to hold 9 rows. With count 20: page 1 gives 9 < 20, so page 2
                // loads; page 2 gives 18 < 20, so page 3 loads; page 3 gives 27, which is not
                // below 20, so the tip shows and the footer goes to state 3.
                if (currentPage * 9 < count) {
                    currentPage++;
                    try {
                        JournalData.getLiteratureData(handler_theme, database, currentPage, keyword, type, mStrQuery);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    TipManager.getInstance().show(SpecialTopicDetailActivity.this, "-10184");
                    view_footer.setState(3);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position equals listBean2.size(), so this check ignores taps on
                // the footer.
                if (position < listBean2.size()) {
                    PagerDirector_lBean data = listBean2.get(position);

                    //统计HasOpened
                    ScanrecordNetImp scanrecordNetImp = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                    Map<String, String> initParamMap = new HashMap<String, String>();

                    // The record prefers the row's file name as fileid and falls back to its id
                    // when the name is empty.
                    if (!TextUtils.isEmpty(data.getFileName()))
                        initParamMap.put("fileid", data.getFileName());
                    else
                        initParamMap.put("fileid", data.getId());
                    initParamMap.put("odatatype", data.getType());
                    initParamMap.put("title", data.getTitle());
                    initParamMap.put("flag", Integer.valueOf(5).toString());
                    initParamMap.put("scholar", data.getCreator());
                    // The parameters are set with init before add is called, so the entry that is
                    // added carries this row's values.
                    scanrecordNetImp.init(initParamMap);
                    PersonNetImp.getInstance().add();
                    // This local type shadows the field; the row is opened with its own id and
                    // type, not the topic's.
                    String type = data.getType();
                    String fileName = data.getId();
                    CheckLiteratureType.checkType(SpecialTopicDetailActivity.this, fileName, type);
                }
            }
        });
    }

    /**
     * Expects the response JSON as the "result" string in the message's Bundle.
     */
    private Handler handler_theme = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String val = data.getString("result");
            Gson gson = new Gson();
            JournalListBean buJournalListBean = null;
            try {
                // When parsing fails, the catch sets the error states and the bean stays null, so
                // the null branch below also runs.
                buJournalListBean = gson.fromJson(val, JournalListBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                progress.setState(2);
                view_footer.setState(3);
                TipManager.getInstance().show(SpecialTopicDetailActivity.this, "-10183");
            }
            if (buJournalListBean != null) {
                count = buJournalListBean.Count;
                // A count of 0 means an empty result: the footer goes to state 3, the overlay
                // shows state 1 and nothing is appended.
                if (count == 0) {
                    view_footer.setState(3);
                    progress.setState(1);
                    return;
                } else {
                    // The parsed page replaces the previous page's list and is then added to the
                    // end of the accumulated rows.
                    pagerDirector_lBeanList = JsonParseUtil.parsePagerDirector_List(buJournalListBean);

                    listBean2.addAll(pagerDirector_lBeanList);

                    mAdapter.notifyDataSetChanged();
                    progress.setState(2);
                    view_footer.setState(1);
                }
            } else {
                // With no usable response, the overlay shows "no data" only if no page has been
                // parsed yet; otherwise the rows already shown stay visible.
                if (pagerDirector_lBeanList.size() == 0) {
                    progress.setState(1);
                } else {
                    progress.setState(2);
                }
                view_footer.setState(3);
            }
        }
    };

}
