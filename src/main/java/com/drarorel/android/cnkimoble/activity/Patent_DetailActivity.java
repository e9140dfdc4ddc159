/*
 * Shows one patent record. onCreate builds the views, reads an id and type from the launching
 * intent and requests the detail, whose JSON reaches parsePatentData through handlePatent. That
 * parse fills the views and starts three requests: the praise count, the first page of other
 * patents by the same inventors, and the first page of other patents by the same applying
 * organisation. Each related list has its own Handler, backing list, adapter and footer, and the
 * footer pulls further pages using the page and total fields. Tapping a related row opens another
 * instance of this activity, and the praise and share controls act on the parsed bean.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Patent_Detail;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PatentBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:专利详情页
 */
public class Patent_DetailActivity extends DetailParentActivity implements
        View.OnClickListener {
    /**
     * Shown over mFrameLayout when the launching intent lacks an id or a type.
     */
    private GeneralNoContentView mNoContentView;
    private LoadProgress progress;
    /**
     * Record id read from the intent extra "id"; it is sent with the detail request and with both
     * praise calls.
     */
    private String id_2;
    /**
     * Record type read from the intent extra "type"; when it is empty, neither the detail nor
     * either related list is requested.
     */
    private String type;
    /**
     * Backing lists shared with the two adapters; each page of results is appended with addAll and
     * is never replaced.
     */
    private ArrayList<PatentBean> personList;
    private ArrayList<PatentBean> orgList;
    private Adapter_Patent_Detail personAdapter;
    private Adapter_Patent_Detail orgAdapter;
    private ListView personListView;
    private ListView orgListView;
    private ListView_FooterView personFooterView;
    private ListView_FooterView orgFooterView;
    /**
     * Totals taken from the Count field of the latest parsed page; the footer listeners compare
     * them with page * length to decide whether another page exists.
     */
    private int personCount;
    private int orgCount;
    /**
     * Page counters start at 1, the page parsePatentData requests first; the footer listeners
     * increment them before each further request.
     */
    private int personPage = 1;
    private int orgPage = 1;
    /**
     * Page size used only in the footer checks. With a total of 7: page 1 gives 3 < 7 and page 2
     * gives 6 < 7, so pages 2 and 3 are fetched; then 9 < 7 fails and loading stops.
     */
    private int length = 3;

    private TextView tittle;
    private TextView applyDate;
    private TextView openDate;
    private TextView cited;
    private TextView download;
    private TextView page;
    private TextView applyPerson;
    private TextView summary;
    private TextView source;
    private TextView inventor;
    private TextView prizeCount;
    private TextView share;
    /**
     * Parsed detail record, null until parsePatentData succeeds; gotoPrize and showShare return
     * early while it is null.
     */
    private PatentBean bean;
    private ImageView prize;
    /**
     * Kept so onDestroy can dismiss the share popup if it is still showing.
     */
    private ShareWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patent_detail);
        // This registration is paired with the unregister call in onDestroy.
        FunctionManager.getInstance().register(this);
        // The views must exist before initData attaches adapters and click listeners to them.
        initView();
        initData();
    }

    @Override
    public void afterinit() {
        // Queues the favourite check by name; the method is exposed through its @Task annotation
        // and the key registered in Patent_DetailActivityFuncManager.
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The progress view starts in state 0 and switches to state 2 once the detail is shown or
        // is found to be missing.
        progress = new LoadProgress(mContext);
        frameLayout.addView(progress);
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        personFooterView = new ListView_FooterView(mContext);
        personFooterView.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        personFooterView.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Another page exists while the rows requested so far (page * length) are fewer
                // than the reported total; otherwise the footer is set to state 3 and a
                // no-more-data toast is shown.
                if (personPage * length < personCount) {
                    personPage++;
                    // The inventor string is split on semicolons, so "A;B" becomes a two-name
                    // list, the same way parsePatentData builds the first request.
                    String inventor = bean.creator;
                    if (!TextUtils.isEmpty(inventor) && !TextUtils.isEmpty(type)) {
                        String[] str = inventor.split(";");
                        List<String> list = Arrays.asList(str);
                        try {
                            LiteratureDetailData.getInventorOtherPatent(
                                    handleInventor, list, type, personPage);
                        } catch (UnsupportedEncodingException e) {
                            // On an encoding failure the page counter has already been
                            // incremented, and no request is sent.
                            e.printStackTrace();
                        }
                    }

                } else {
                    personFooterView.setState(3);
                    CommonUtils.show(mContext,
                            getResources().getString(R.string.no_more_data));
                }
            }
        });

        orgFooterView = new ListView_FooterView(mContext);
        orgFooterView.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        orgFooterView
                .setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
                    @Override
                    public void onFooterLoading() {
                        // Same paging rule as the inventor footer, using orgPage and orgCount,
                        // with the contributor code as the query.
                        if (orgPage * length < orgCount) {
                            orgPage++;
                            String contributor = bean.contributorCode;
                            if (!TextUtils.isEmpty(contributor)
                                    && !TextUtils.isEmpty(type)) {
                                try {
                                    LiteratureDetailData.getOrgOtherPatent(
                                            handleOrg, contributor, type, orgPage);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            orgFooterView.setState(3);
                            CommonUtils.show(mContext,
                                    getResources().getString(R.string.no_more_data));
                        }
                    }
                });
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_popout)).setOnClickListener(this);
        tittle = (TextView) findViewById(R.id.tv_tittle);
        applyDate = (TextView) findViewById(R.id.tv_apply_date);
        openDate = (TextView) findViewById(R.id.tv_open_date);
        cited = (TextView) findViewById(R.id.tv_cited);
        download = (TextView) findViewById(R.id.tv_download);
        page = (TextView) findViewById(R.id.page);
        applyPerson = (TextView) findViewById(R.id.tv_apply_person);
        summary = (TextView) findViewById(R.id.tv_summary);
        source = (TextView) findViewById(R.id.tv_source);
        inventor = (TextView) findViewById(R.id.tv_inventor);
        prize = (ImageView) findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prizeCount = (TextView) findViewById(R.id.prize_count);
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(this);
        personListView = (ListView) findViewById(R.id.lv_inventor);
        orgListView = (ListView) findViewById(R.id.lv_apply_org);

        // The footers are added here, before initData calls setAdapter; older platform versions
        // require addFooterView to come before setAdapter.
        personListView.addFooterView(personFooterView);
        orgListView.addFooterView(orgFooterView);
    }

    private void initData() {
        personList = new ArrayList<PatentBean>();
        orgList = new ArrayList<PatentBean>();
        // The adapters hold the same list instances that the parse methods append to, so
        // notifyDataSetChanged is enough to show new rows.
        personAdapter = new Adapter_Patent_Detail(mContext,
                personList);
        orgAdapter = new Adapter_Patent_Detail(mContext, orgList);
        personListView.setAdapter(personAdapter);
        orgListView.setAdapter(orgAdapter);
        Bundle bundle = getIntent().getExtras();
        id_2 = bundle.getString("id");
        type = bundle.getString("type");

        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions at or beyond the list size belong to the footer view, so only real
                // rows open a new detail screen.
                if (position < personList.size()) {
                    // Opens another instance of this activity for the tapped patent, passing its
                    // id and type under the keys initData reads.
                    Intent intent = new Intent(mContext, Patent_DetailActivity.class);
                    Bundle bundle = new Bundle();
                    PatentBean patentBean = personList.get(position);
                    bundle.putString("id", patentBean.id);
                    bundle.putString("type", patentBean.type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position < orgList.size()) {
                    Intent intent = new Intent(mContext, Patent_DetailActivity.class);
                    Bundle bundle = new Bundle();
                    PatentBean patentBean = orgList.get(position);
                    bundle.putString("id", patentBean.id);
                    bundle.putString("type", patentBean.type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        // The detail request needs both id and type. Without either, the progress view is set to
        // state 2 and the no-content view is shown instead.
        if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
            getData();
        } else {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }


    }

    /**
     * 获取网络数据
     */
    private void getData() {
        try {
            // The response arrives as a "result" string in a Message delivered to handlePatent.
            LiteratureDetailData.getPatentDetailData(handlePatent, id_2, type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs there and may update views; the JSON is read from the "result"
     * key of the message data.
     */
    private Handler handleInventor = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("result");
            parseInventorData(result);
        }
    };

    /**
     * Same pattern as handleInventor, feeding parseOrgData.
     */
    private Handler handleOrg = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("result");
            parseOrgData(result);
        }
    };

    /**
     * Same pattern, delivering the detail JSON to parsePatentData.
     */
    private Handler handlePatent = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("result");
            parsePatentData(result);
        }
    };

    /**
     * 发明人其它专利数据解析
     */
    private void parseInventorData(String result) {
        Gson gson = new Gson();
        JournalListBean listBean = null;
        try {
            // A JsonSyntaxException leaves listBean null, so after the tip the else branch below
            // sets footer state 3 again.
            listBean = gson.fromJson(result, JournalListBean.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
            personFooterView.setState(3);
            TipManager.getInstance().show(this, "-10103");
        }
        if (listBean != null) {
            // Each page overwrites the total with the latest Count from the server.
            personCount = listBean.Count;
            if (personCount == 0) {
                personFooterView.setState(3);
            } else {
                ArrayList<PatentBean> list = JsonParseUtil
                        .parseInventorPatent(listBean);
                personList.addAll(list);
                personAdapter.notifyDataSetChanged();
                // A total of 4 or fewer sets the footer to state 3; larger totals set state 1.
                if (personCount <= 4) {
                    personFooterView.setState(3);
                } else {
                    personFooterView.setState(1);
                }
            }
        } else {
            personFooterView.setState(3);
        }
    }

    /**
     * 申请机构其它专利数据解析
     */
    private void parseOrgData(String result) {
        Gson gson = new Gson();
        JournalListBean listBean = null;
        try {
            listBean = gson.fromJson(result, JournalListBean.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
            orgFooterView.setState(3);
            TipManager.getInstance().show(this, "-10103");
        }
        if (listBean != null) {
            // Same handling as parseInventorData, using parseOrgPatent and the organisation's
            // list, total and footer.
            orgCount = listBean.Count;
            if (orgCount == 0) {
                orgFooterView.setState(3);
            } else {
                ArrayList<PatentBean> list = JsonParseUtil
                        .parseOrgPatent(listBean);
                orgList.addAll(list);
                orgAdapter.notifyDataSetChanged();
                if (orgCount <= 4) {
                    orgFooterView.setState(3);
                } else {
                    orgFooterView.setState(1);
                }
            }
        } else {
            orgFooterView.setState(3);
        }
    }

    /**
     * 专利详情数据解析
     */
    private void parsePatentData(String result) {
        // A null bean leaves every view, the progress state and both related lists untouched.
        bean = JsonParseUtil.parsePatentBean(result);
        if (bean != null) {
            // Each field is written only when it is non-empty, so the layout's default text stays
            // for missing values.
            if (!TextUtils.isEmpty(bean.tittle)) {
                tittle.setText(bean.tittle);
            }
            if (!TextUtils.isEmpty(bean.applyDate)) {
                applyDate.setText(bean.applyDate);
            }
            if (!TextUtils.isEmpty(bean.openDate)) {
                openDate.setText(bean.openDate);
            }
            if (!TextUtils.isEmpty(bean.cited)) {
                cited.setText(bean.cited);
            }
            if (!TextUtils.isEmpty(bean.download)) {
                download.setText(bean.download);
            }
            if (!TextUtils.isEmpty(bean.page)) {
                page.setText(bean.page);
            }
            if (!TextUtils.isEmpty(bean.applyPerson)) {
                applyPerson.setText(bean.applyPerson);
            }
            if (!TextUtils.isEmpty(bean.summary)) {
                final String contents = bean.summary;
                summary.setMaxLines(10);
                // Html.fromHtml runs on a background thread because its ImageGetter downloads each
                // embedded image synchronously through URL.getContent.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final Spanned span = Html.fromHtml(contents,
                                new Html.ImageGetter() {
                                    @Override
                                    public Drawable getDrawable(String source) {
                                        try {
                                            // Any failure while fetching or decoding an image
                                            // returns null for that image, and the rest of the
                                            // summary still renders.
                                            URL url = new URL(source);
                                            InputStream is = (InputStream) url
                                                    .getContent();
                                            Drawable d = Drawable.createFromStream(
                                                    is, "img");
                                            if (d != null) {
                                                // Bounds are set to the image's intrinsic size;
                                                // without bounds a drawable draws at zero size.
                                                d.setBounds(0, 0,
                                                        d.getIntrinsicWidth(),
                                                        d.getIntrinsicHeight());
                                            }
                                            is.close();
                                            return d;
                                        } catch (Exception e) {
                                            return null;
                                        }
                                    }

                                }, null);

                        // The Spanned result is applied on the UI thread because views may only be
                        // changed there.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                summary.setText(span);

                            }
                        });
                    }
                }).start();
            }
            if (!TextUtils.isEmpty(bean.source)) {
                source.setText(bean.source);
            }
            if (!TextUtils.isEmpty(bean.creator)) {
                inventor.setText(bean.creator);
            }
            // The progress view switches to state 2 once the fields are filled, before the praise
            // count and related lists arrive.
            progress.setState(2);
            // The praise count is requested with bean.fileName as the resource id, whereas
            // gotoPrize sends id_2.
            getPrizeCount(type, bean.fileName);

            String inventor = bean.creator;
            if (!TextUtils.isEmpty(inventor) && !TextUtils.isEmpty(type)) {
                String[] str = inventor.split(";");
                List<String> list = Arrays.asList(str);
                try {
                    // First page of the inventors' other patents, requested with personPage still
                    // at 1; later pages come from the footer listener.
                    LiteratureDetailData.getInventorOtherPatent(handleInventor,
                            list, type, personPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Without inventors or a type, no request is made and the footer goes straight to
                // state 3.
                personFooterView.setState(3);
            }
            String contributorCode = bean.contributorCode;
            if (!TextUtils.isEmpty(contributorCode) && !TextUtils.isEmpty(type)) {
                try {
                    // First page of the organisation's other patents, keyed by the contributor
                    // code.
                    LiteratureDetailData.getOrgOtherPatent(handleOrg,
                            contributorCode, type, orgPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                orgFooterView.setState(3);
            }

        }
    }

    /**
     * 获取点赞数量
     */
    private void getPrizeCount(String type, String resourceId) {
        PersonRequestUtil.getPraiseCount(type, resourceId,
                new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String json) {
                        LogSuperUtil.i("Tag", json);
                        // Only a "result" field equal to "true" counts as success; any other value
                        // shows a tip.
                        String str_result = JsonUtil.getFieldValue(json,
                                "result");
                        if (str_result.equals("true")) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The "data" field holds a JSON array string whose first element
                                // is the count, so "[12]" displays 12.
                                String dataStr = jsonObject.getString("data");
                                JSONArray jsonArray = new JSONArray(dataStr);
                                int count = (Integer) jsonArray.get(0);
                                prizeCount.setText(String.valueOf(count));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            TipManager.getInstance().show(Patent_DetailActivity.this, "-10182");
                        }

                    }

                    @Override
                    public void onFail(String json) {
                        LogSuperUtil.i("Tag", json);
                        // The string passed to onFail is shown as a toast as it stands.
                        CommonUtils.show(mContext, json);
                    }
                });
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_popout:     // 弹窗
                showDetailJumpPopWindow(v);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.prize:
                // Praising requires a logged-in account; otherwise the account object prompts for
                // login and no request is sent.
                if (!MainActivity.getMyCnkiAccount().isLogin()) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                } else {
                    gotoPrize();
                }
                break;
            case R.id.share:
                showShare();
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到点赞方法
     */
    private void gotoPrize() {
        // The praise request sends the loaded title, so nothing happens before the detail is
        // parsed.
        if (bean == null) {
            return;
        }
        // Two requests run in sequence. hasPraise checks the "isexist" field, and praise is sent
        // only when that field is not "true", so a repeated tap just shows the already-recommended
        // message.
        PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2,
                new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String json) {
                        String str_result = JsonUtil.getFieldValue(json, "result");
                        if (str_result.equals("true")) {
                            String is_prised = JsonUtil.getFieldValue(json,
                                    "isexist");
                            if (is_prised.equals("true")) {
                                CommonUtils.show(mContext,
                                        getResources().getString(R.string.already_recommended));
                            } else {
                                // Sends the praise with the record's title. A reply whose result
                                // is "true" updates the displayed count when a "count" field is
                                // present, then shows a tip.
                                PersonRequestUtil.praise(UserInfoUtil.getUserToken(),
                                        type, id_2, bean.tittle,
                                        new OkHttpUtil.MyOkHttpCallBack() {
                                            @Override
                                            public void onSucc(String json) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(
                                                            json);
                                                    String result = jsonObject.getString("result");
                                                    if (result.equals("true")) {
                                                        if (jsonObject.has("count")) {
                                                            String countstr = jsonObject.getString("count");
                                                            prizeCount.setText(String.valueOf(countstr));
                                                        }

                                                        TipManager.getInstance().show(Patent_DetailActivity.this, "-10052");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(String json) {
                                                CommonUtils
                                                        .show(mContext, json);
                                            }
                                        });
                            }
                        } else {
                            TipManager.getInstance().show(Patent_DetailActivity.this, "-10182");
                        }

                    }

                    @Override
                    public void onFail(String json) {
                        CommonUtils.show(mContext, json);
                    }
                });
    }

    /**
     * @description:显示分享弹窗
     */
    private void showShare() {
        // The share data below needs the bean's id, source code and title.
        if (bean == null) {
            return;
        }
        ShareTool shareTool = new ShareTool(mContext);
        String share_url = "http://m.example/mobile//literature/detail?datatype=" + bean.type + "&instanceID=" + bean.id;
        // substring(0, 4) needs an id of at least four characters; a shorter id throws
        // StringIndexOutOfBoundsException.
        String image_url = ServerAddr.IMAGE_URL_HUIYI + bean.id.substring(0, 4) + "/" + bean.sourceCode + ".jpg";
        LogSuperUtil.i("Tag", "image_url" + image_url);
        String title = bean.tittle;
        String content = bean.summary;
        // The popup is built with the application context and shown at the bottom centre, with the
        // share button's view supplying the window.
        menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, undoing the registration made in onCreate.
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
        // The popup is dismissed only while it is still showing.
        if (menuWindow != null) {
            if (menuWindow.isShowing()) {
                menuWindow.dismiss();
                menuWindow = null;
            }
        }
    }

    @Task(method = "existInMyFavorite")
    @Override
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    @Override
    protected void setFavoriteEnable(boolean state) {

    }

    /**
     * @description:设置阅读是否设置为可用
     */
    @Override
    protected void setReadEnable(boolean state) {

    }
}
