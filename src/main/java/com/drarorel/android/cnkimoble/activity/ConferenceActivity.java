/*
 * Shows one conference's details. onCreate builds the views, reads the "id" and "type" extras and
 * requests the detail. The detail handler fills the header and info text, then requests the first
 * page of papers and the series list. Each of those arrives in its own Handler, which appends to a
 * shared ArrayList and refreshes that list's adapter. The list footer asks for further pages of
 * nine items while count allows. Tapping a paper records a reading entry and opens it, and tapping
 * a series entry starts another instance of this screen.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_ConferenceLiebiao_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_Conference_Series_ListView;
import com.drarorel.android.cnkimoble.bean.ConferenceBean;
import com.drarorel.android.cnkimoble.bean.ConferenceListBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConferenceActivity extends DetailParentActivity implements View.OnClickListener {
    /**
     * Total number of papers reported by the latest list response; the footer loader compares it
     * with currentPage * 9 to decide whether another page exists.
     */
    private int count;
    /**
     * One-based page of the paper list, raised only just before the next page is requested, so it
     * always names the last page asked for.
     */
    private int currentPage = 1;
    private ShareWindow menuWindow;
    private ImageView back;
    private ImageView share;
    private TextView name;
    private TextView data;
    private TextView zhuban;
    private TextView cont;//基本信息
    private TextView cont1;
    private TextView tv1;
    private ImageView iv3;
    private ListView_FooterView view_footer;
    public LoadProgress progress;
    private TextView content;
    private LinearLayout ll_horizontal;
    private LinearLayout ll_basic;
    /**
     * True while the extra info panels are expanded; flipped on each tap of ll_tv.
     */
    private boolean clicked = false;

    private ImageView iv1;
    /**
     * Parsed detail, null until handler_detail parses a result; showShare returns early while it
     * is null, and the footer loader reads its ArticlesCode.
     */
    private ConferenceBean bean;
    private Adapter_ConferenceLiebiao_ListView mAdapter;
    private Adapter_Conference_Series_ListView mAdapter3;

    private ArrayList<ConferenceListBean> listData;
    private ArrayList<ConferenceBean> seriesData;

    private ListView listview;
    private ListView listview3;
    private LinearLayout ll_tv;
    /**
     * Filled from the intent extras in initView; the detail is requested only when both this and
     * type are non-empty.
     */
    String id_2;
    String type;
    private GeneralNoContentView mNoContentView;

    /**
     * Receives the detail JSON under the "result" key. On success it fills the views and then
     * issues the two follow-up requests; when parsing gives null it stops the progress and shows
     * the empty view in mFrameLayout.
     */
    private Handler handler_detail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String mResult = msg.getData().getString("result");
            bean = PublicationParseUtil.parseConferenceDetail(mResult);
            if (bean != null) {
                // The cover path puts the first four characters of ArticlesCode in a folder, e.g.
                // code "ABCD2010" gives IMAGE_URL_HUIYI + "ABCD/ABCD2010.jpg"; the length check
                // keeps substring from throwing on shorter codes.
                if (!TextUtils.isEmpty(bean.ArticlesCode) && bean.ArticlesCode.length() >= 4) {
                    String firstPart = bean.ArticlesCode.substring(0, 4);
                    String img_url = ServerAddr.IMAGE_URL_HUIYI + firstPart + "/" + bean.ArticlesCode + ".jpg";
                    LogSuperUtil.i("Tag", "imag_url" + img_url);
                    // The image is fetched only when UserData.canDownloadImage() returns true;
                    // otherwise iv1 keeps its layout default.
                    if (UserData.canDownloadImage()) {
                        ImageLoad.newInstance(mContext).displayImage(img_url, iv1);
                    }
                }

                if (!TextUtils.isEmpty(bean.ConferenceName)) {
                    name.setText(bean.ConferenceName);
                }
                if (!TextUtils.isEmpty(bean.ConferenceName)) {
                    content.setText(getString(R.string.conference_name) + bean.ConferenceName);
                }
                if (!TextUtils.isEmpty(bean.ConferenceDate)) {
                    data.setText(getString(R.string.conference_date) + bean.ConferenceDate);
                }
                if (!TextUtils.isEmpty(bean.ConferenceVenue)) {
                    zhuban.setText(getString(R.string.host_unit)+ bean.ConferenceVenue);
                }

                // Each field is appended with its own trailing newline only when non-empty, so a
                // missing field leaves no blank line in the block.
                String cont_s = "";
                if (!TextUtils.isEmpty(bean.ConferenceName)) {
                    cont_s = cont_s + getString(R.string.conference_name)+ bean.ConferenceName + "\n";
                }
                if (!TextUtils.isEmpty(bean.ConferenceDate)) {
                    cont_s = cont_s + getString(R.string.conference_date) + bean.ConferenceDate + "\n";
                }
                if (!TextUtils.isEmpty(bean.ConferenceVenue)) {
                    cont_s = cont_s + getString(R.string.conference_place) + bean.ConferenceVenue + "\n";
                }
                if (!TextUtils.isEmpty(bean.SocietyName)) {
                    cont_s = cont_s + getString(R.string.society_name) + bean.SocietyName + "\n";
                }
                if (!TextUtils.isEmpty(bean.PublishDate)) {
                    // This label alone gets a full-width colon appended here; the other labels are
                    // used as the string resource gives them.
                    cont_s = cont_s + getString(R.string.pub_date) + "："+ bean.PublishDate + "\n";
                }
                cont.setText(cont_s);

                // Second block: document count and total downloads, each followed by its unit
                // string.
                String cont_s1 = "";
                if (!TextUtils.isEmpty(bean.DocCount)) {
                    cont_s1 = cont_s1 + getString(R.string.jouranl_liter) + ": " + bean.DocCount + " " +getString(R.string.lipi)+ "\n";
                }
                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    cont_s1 = cont_s1 + getString(R.string.total_downloads) + bean.DownloadedTimes + " " +getString(R.string.ci)+ "\n";
                }
                cont1.setText(cont_s1);
                // The first list page uses currentPage, which is still 1 here; if encoding fails
                // the error is only printed and the list stays empty with the footer in its
                // initial state 3.
                try {
                    LiteratureData.getConferenceList(handler_list,bean.ArticlesCode,currentPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The series request does not depend on the list request; its result goes to
                // handler_series.
                try {
                    LiteratureData.getSeriesConference(handler_series, bean.ConferenceSeriesCode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // State 2 is the same progress state that every completion path in this class
                // sets.
                progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            }
        }
    };

    /**
     * Parses the list JSON with Gson and converts it to ConferenceListBean rows. The rows are
     * added to listData rather than replacing it, so successive pages build up in one list.
     */
    private Handler handler_list = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            String mResult = data.getString("result");
            JournalListBean tbean ;
            Gson gson = new Gson();
            // On malformed JSON the progress stops and the method returns without touching the
            // footer, so the footer keeps its previous state.
            try {
                tbean = gson.fromJson(mResult, JournalListBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                progress.setState(2);
                return;
            }
            if (tbean != null) {
                // count is overwritten by every response, so paging always uses the most recent
                // total.
                count = tbean.Count;
                //获得结果集并更新列表
                ArrayList<ConferenceListBean> list = PublicationParseUtil.parseConferenceList(tbean);
                listData.addAll(list);
                mAdapter.notifyDataSetChanged();
                progress.setState(2);
                //设置加载更多的状态
                if (count == 0) {//无数据
                    progress.setState(2);
                    view_footer.setState(3);
                    TipManager.getInstance().show(ConferenceActivity.this, "-10187");
                } else if (count > 9 || count <= 0) {
                    view_footer.setState(1);
                    progress.setState(2);
                } else {
                    view_footer.setState(1);
                    progress.setState(2);
                }
            } else {//无数据
                if (listData.isEmpty()) {
                    progress.setState(2);

                } else {
                    progress.setState(2);
                }
                view_footer.setState(3);
                TipManager.getInstance().show(ConferenceActivity.this, "-10187");
                return;
            }
        }
    };

    /**
     * Appends series entries and refreshes only when the parsed list is non-empty; size() is
     * called directly, so parseSeriesConference is relied on to return a non-null list.
     */
    private Handler handler_series = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String mResult = data.getString("result");
            ArrayList<ConferenceBean> list = PublicationParseUtil.parseSeriesConference(mResult);
            if (list.size() > 0) {
                seriesData.addAll(list);
                mAdapter3.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds the views, attaches the progress in state 0, reads the extras and starts the detail
     * request, then wires both lists and their click handlers.
     */
    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadProgress(this);
        frameLayout.addView(progress);
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        zhuban = (TextView) findViewById(R.id.zhuban);
        data = (TextView) findViewById(R.id.data);
        content = (TextView) findViewById(R.id.content);
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        ll_basic = (LinearLayout) findViewById(R.id.info_basic);
        cont = (TextView) findViewById(R.id.cont);
        cont1 = (TextView) findViewById(R.id.cont1);
        ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
        tv1 = (TextView) findViewById(R.id.tv1);
        iv3 = (ImageView) findViewById(R.id.iv3);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout relativeLayout_menu = (RelativeLayout) findViewById(R.id.rl_popout);
        relativeLayout_menu.setOnClickListener(this);
        ll_tv.setOnClickListener(this);

        iv1 = (ImageView) findViewById(R.id.iv1);
        // The handlers append to these same instances, which are handed to the adapters below, so
        // new rows appear after notifyDataSetChanged.
        listData = new ArrayList<ConferenceListBean>();
        seriesData = new ArrayList<ConferenceBean>();

        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        // With either extra missing, no request is made and the empty view is shown at once.
        if (TextUtils.isEmpty(id_2)||TextUtils.isEmpty(type)){
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        } else {
            try {
                LiteratureData.getConferenceDetail(handler_detail, id_2,type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new Adapter_ConferenceLiebiao_ListView(mContext, listData);
        view_footer = new ListView_FooterView(mContext);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                //加载更多
                if (currentPage * 9 < count) {
                    currentPage++;
                    try {
                        LiteratureData.getConferenceList(handler_list,bean.ArticlesCode,currentPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    TipManager.getInstance().show(ConferenceActivity.this, "-10187");
                    view_footer.setState(3);

                }
            }
        });
        // The footer starts in state 3 until a list response sets it to 1.
        view_footer.setState(3);
        listview.addFooterView(view_footer);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position listData.size(), so this check keeps it from
                // being read as a paper.
                if (position < listData.size()) {
                    ConferenceListBean datatmp = listData.get(position);
                    //添加阅读记录
                    ScanrecordNetImp netStudy = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);

                    // The reading record uses FileName as the file id when present and falls back
                    // to Id, with data type "CPFD" and flag "0"; init fills the shared
                    // ScanrecordNetImp and add() queues it.
                    Map<String, String> param = new HashMap<>();
                    if (!TextUtils.isEmpty(datatmp.FileName)){
                        param.put("fileid", datatmp.FileName);
                    }else {
                        param.put("fileid", datatmp.Id);
                    }
                    param.put("odatatype", "CPFD");
                    param.put("title", datatmp.Title);
                    param.put("flag", Integer.valueOf(0).toString());
                    param.put("scholar", datatmp.Creator);
                    netStudy.init(param);
                    PersonNetImp.getInstance().add();

                    // The paper opens after the record is queued, dispatched on its Id and Type.
                    CheckLiteratureType.checkType(mContext, datatmp.Id, datatmp.Type);
                }
            }
        });

        listview3 = (ListView) findViewById(R.id.listview3);
        mAdapter3 = new Adapter_Conference_Series_ListView(mContext, seriesData);
        listview3.setAdapter(mAdapter3);
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts a new instance of this activity with the series entry's Id and Type under
                // the same extra keys that initView reads.
                if (position < seriesData.size()) {
                    ConferenceBean bean = seriesData.get(position);
                    Intent intent = new Intent(mContext, ConferenceActivity.class);
                    Bundle bundle = new Bundle() ;
                    bundle.putString("id",bean.Id);
                    bundle.putString("type", bean.Type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Does nothing until the detail has loaded; otherwise it shows ShareWindow at the bottom
     * center of the window, and its click listener has an empty body.
     */
    private void showShare() {
        // 详情尚未加载完成
        if (bean == null) {
            return;
        }
        ShareTool shareTool = new ShareTool(mContext);


        String url = "http://m.cnki.net/mcnki/Publication/Detail?do=CPFDDetail&code="
                + bean.Id + "&datatype=MPFD_JI";
        String image_url = "";
        if (!TextUtils.isEmpty(bean.ArticlesCode) && bean.ArticlesCode.length() >= 4) {
            image_url = ServerAddr.IMAGE_URL_HUIYI + bean.ArticlesCode.substring(0, 4) + "/" + bean.ArticlesCode + ".jpg";
        }
        LogSuperUtil.i("Tag","image_url" + image_url);
        LogSuperUtil.i("Tag","id" + bean.Id );
        String body = bean.ConferenceName;
        String title = bean.ConferenceVenue;

        menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    public void afterinit() {
       CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // The parent's click handling runs first for every view, then the ids specific to this
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                showShare();
                break;
            case R.id.rl_popout:
                showDetailJumpPopWindow(v);
                break;
            case R.id.ll_tv:
                // Expands both info panels and shows the up arrow with the close text; the else
                // branch reverses all four changes.
                if(!clicked) {
                    clicked = true;
                    ll_horizontal.setVisibility(View.VISIBLE);
                    ll_basic.setVisibility(View.VISIBLE);
                    iv3.setBackground(getResources().getDrawable(R.mipmap.top));
                    tv1.setText(getString(R.string.close_data));
                }else {
                    clicked = false;
                    ll_horizontal.setVisibility(View.GONE);
                    ll_basic.setVisibility(View.GONE);
                    iv3.setBackground(getResources().getDrawable(R.mipmap.down));
                    tv1.setText(getString(R.string.open_data));
                }
                break;
        }
    }
    @Override
    protected void setFavoriteEnable(boolean flag) {
    }

    @Override
    protected void setReadEnable(boolean flag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        // Registered before initView and afterinit so that queued tasks can find this activity;
        // onDestroy unregisters it.
        FunctionManager.getInstance().register(this);
        initView();
        initData();
    }
    private void initData(){
    }

    @Override
    protected void onDestroy() {
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
        // Dismisses a share popup that is still open so the window does not outlive the activity.
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }
}
