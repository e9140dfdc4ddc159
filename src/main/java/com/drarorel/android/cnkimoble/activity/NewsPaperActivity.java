/*
 * Shows one newspaper's detail page and a paged list of its articles. initView reads the "id" and
 * "type" intent extras and requests the detail. The detail handler fills the header and three info
 * blocks, then requests article page 1, so the list is only loaded after a parsed detail.
 * handler_list appends each returned page to newsPapersLists and stores the total in count, which
 * the footer listener uses to decide whether another page exists. onCreate registers the activity
 * with FunctionManager and onDestroy unregisters it, while afterinit queues the existInMyFavorite
 * task through CnkiTask.
 */
package com.drarorel.android.cnkimoble.activity;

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
import com.drarorel.android.cnkimoble.adapter.Adapter_NewsPaper_Content_ListView;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.NewsPaperBean;
import com.drarorel.android.cnkimoble.bean.NewsPaperListBean;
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

public class NewsPaperActivity extends DetailParentActivity implements View.OnClickListener {

    /**
     * Publication id taken from the "id" extra; it is used for the detail request and for every
     * article-page request.
     */
    String id_2;
    String type;
    /**
     * Total article count reported by the latest list response; the footer compares it with
     * currentPage * 9 to decide whether more pages remain.
     */
    private int count;
    private ImageView iv, iv3;
    private TextView title;
    private TextView company;
    private TextView place;
    private TextView cont;
    private TextView cont1;
    private TextView cont2;
    private TextView tv1;
    private LinearLayout ll_horizontal;
    private LinearLayout info_basic;
    private LinearLayout ll_tv;
    /**
     * Expand state of the basic-info section, flipped on each tap of ll_tv.
     */
    private boolean clicked = false;
    /**
     * Parsed detail; it stays null until the detail handler succeeds, and showShare returns early
     * while it is null.
     */
    private NewsPaperBean bean;

    private ListView listview;
    private Adapter_NewsPaper_Content_ListView mAdapter; // 报纸文章列表的适配器
    private ArrayList<NewsPaperListBean> newsPapersLists; // 报纸文章列表数据
    private ListView_FooterView view_footer; // 列表的页脚
    public LoadProgress progress; // 加载进度条
    private GeneralNoContentView mNoContentView; // 通用的空视图
    private ShareWindow menuWindow; // 分享窗口
    private ImageView back, share; // 头部的返回和分享按钮
    /**
     * One-based number of the last requested article page; only the footer listener advances it.
     */
    private int currentPage = 1;

    /**
     * Receives the detail response under the "result" bundle key. With a parsed bean it fills the
     * header and info text, then starts loading article page 1; otherwise it ends the progress
     * view and shows the empty view.
     */
    private Handler detail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String s = bundle.getString("result");
            bean = PublicationParseUtil.parseNewsPaper(s);


            LogSuperUtil.i("Tag", getString(R.string.news_detail_data) + s);

            if (bean != null) {
                // The cover image URL is the image base address plus the newspaper title and
                // ".jpg", and it is only loaded when the user's settings allow image downloads.
                String imgUrl = ServerAddr.IMAGE_URL_BAOZHI + bean.NewspaperTitle + ".jpg";
                if (UserData.canDownloadImage()) {
                    ImageLoad.newInstance(getApplicationContext()).displayImage(imgUrl, iv);
                }

                // The header name, host unit and place are set whether or not those fields are
                // empty, unlike the blocks below.
                title.setText(bean.NewspaperName);
                company.setText(getString(R.string.host_unit) + bean.HostUnit);
                place.setText(getString(R.string.host_place) + bean.PublicationPlace);

                // Each block is built line by line, appending a labelled field and a newline only
                // when the field is non-empty; with only HostUnit and CN set, cont gets exactly
                // two lines.
                String ss = "";
                if (!TextUtils.isEmpty(bean.HostUnit)) {
                    ss += getString(R.string.host_unit) + bean.HostUnit + "\n";
                }
                if (!TextUtils.isEmpty(bean.CompetentUnit)) {
                    ss += getString(R.string.competent_unit) + bean.CompetentUnit + "\n";
                }
                if (!TextUtils.isEmpty(bean.PublicationPlace)) {
                    ss += getString(R.string.host_place) + bean.PublicationPlace + "\n";
                }
                if (!TextUtils.isEmpty(bean.Period)) {
                    ss += getString(R.string.journal_type) + ": " + bean.Period + "\n";
                }
                if (!TextUtils.isEmpty(bean.CN)) {
                    ss += getString(R.string.national_serial_number) + bean.CN + "\n";
                }
                if (!TextUtils.isEmpty(bean.Page)) {
                    ss += getString(R.string.sample) + bean.Page + "\n";
                }
                cont.setText(ss);
                ss = "";

                if (!TextUtils.isEmpty(bean.Address)) {
                    ss += getString(R.string.mail_address) + bean.Address + "\n";
                }
                if (!TextUtils.isEmpty(bean.Zipcode)) {
                    ss += getString(R.string.postal) + "：" + bean.Zipcode + "\n";
                }
                if (!TextUtils.isEmpty(bean.Tel)) {
                    ss += getString(R.string.tel) + "：" + bean.Tel + "\n";
                }
                if (!TextUtils.isEmpty(bean.Email)) {
                    ss += "EMail：" + bean.Email + "\n";
                }
                String website = bean.Website;
                String websiteUrl = "";
                if (!TextUtils.isEmpty(website)) {
                    // The address is cut from the first 'h' up to, but not including, the first
                    // ';'; if either character is missing, or ';' comes before 'h', websiteUrl
                    // stays empty.
                    int urlStart = website.indexOf("h");
                    int urlEnd = website.indexOf(";");
                    if (urlStart > -1 && urlEnd > urlStart) {
                        websiteUrl = website.substring(urlStart, urlEnd);
                    }
                    // The website label is added whenever Website is non-empty, even when nothing
                    // was extracted into websiteUrl.
                    if (!TextUtils.isEmpty(bean.Website)) {
                        ss += getString(R.string.website) + websiteUrl + "\n";
                    }
                }
                cont1.setText(ss);
                ss = "";

                // Statistics block: document count, download times and citation times, each
                // followed by its unit string.
                if (!TextUtils.isEmpty(bean.DocCount)) {
                    ss += getString(R.string.jouranl_liter) + ": " + bean.DocCount + getString(R.string.lipi) + "\n";
                }

                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    ss += getString(R.string.jouranl_literdown) + ": " + bean.DownloadedTimes + getString(R.string.ci) + "\n";
                }

                if (!TextUtils.isEmpty(bean.CitedTimes)) {
                    ss += getString(R.string.jouranl_litercity) + ": " + bean.CitedTimes + " " + getString(R.string.ci) + "\n";
                }
                cont2.setText(ss);

                // Requested only after the detail has parsed, with currentPage still 1, so the
                // header and the list come from the same id.
                try {
                    LiteratureData.getNewsPaperInfoList(handler_list, id_2, currentPage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a parsed detail no list request is made, so the page ends with the empty
                // view over the frame layout.
                progress.setState(2);
                mNoContentView.showView((FrameLayout) findViewById(R.id.frameLayout), GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            }
        }
    };

    /**
     * Builds the views, starts the detail request, and wires the article list with its paging
     * footer and item clicks.
     */
    private void initView() {
        FrameLayout fl = findViewById(R.id.frameLayout);
        progress = new LoadProgress(this);
        // The progress view is stacked on the frame layout and starts in state 0; every later
        // result path sets it to state 2.
        fl.addView(progress);
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();
        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.rl_popout).setOnClickListener(this);
        iv = findViewById(R.id.iv);
        title = (TextView) findViewById(R.id.title);
        company = (TextView) findViewById(R.id.company);
        place = (TextView) findViewById(R.id.place);
        cont = (TextView) findViewById(R.id.cont);
        cont1 = (TextView) findViewById(R.id.cont1);
        cont2 = (TextView) findViewById(R.id.cont2);
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
        tv1 = (TextView) findViewById(R.id.tv1);
        iv3 = (ImageView) findViewById(R.id.iv3);
        info_basic = (LinearLayout) findViewById(R.id.info_basic);
        ll_tv.setOnClickListener(this);
        newsPapersLists = new ArrayList<>();
        id_2 = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        LogSuperUtil.i("Tag", "id=" + id_2 + "type=" + type);
        // Both extras are needed for the detail request; if either is missing, no request is sent
        // and the empty view shows at once.
        if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
            try {
                LiteratureData.getNewsPaperInfoDetail(detail, id_2, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            progress.setState(2);
            mNoContentView.showView(fl, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }

        listview = (ListView) findViewById(R.id.listview);
        // The adapter holds the same newsPapersLists instance that handler_list appends to, so
        // notifyDataSetChanged is enough to show new pages.
        mAdapter = new Adapter_NewsPaper_Content_ListView(mContext, newsPapersLists);
        view_footer = new ListView_FooterView(mContext);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Pages hold 9 articles. With count 20, page 1 gives 9 < 20 and loads page 2, and
                // page 2 gives 18 < 20 and loads page 3. On page 3, 27 < 20 is false, so the tip
                // shows and the footer hides.
                if (currentPage * 9 < count) {
                    currentPage++;
                    try {
                        LiteratureData.getNewsPaperInfoList(handler_list, id_2, currentPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    TipManager.getInstance().show(NewsPaperActivity.this, "-10187");
                    view_footer.setVisibility(View.GONE);
                    view_footer.setLoadMoreEnable();
                }
            }
        });
        // The footer starts in state 3; handler_list moves it to state 1 once a positive total
        // arrives.
        view_footer.setState(3);
        listview.addFooterView(view_footer);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position newsPapersLists.size(), so this check keeps
                // footer taps from reading past the list.
                if (position < newsPapersLists.size()) {
                    NewsPaperListBean itemBean = newsPapersLists.get(position);
                    // Records the tapped article as a browse record before opening it; fileid
                    // prefers FileName and falls back to Id.
                    ScanrecordNetImp perNetDATA = ((ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2));
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("odatatype", "CCND");
                    if (!TextUtils.isEmpty(itemBean.FileName)) {
                        param.put("fileid", itemBean.FileName);
                    } else {
                        param.put("fileid", itemBean.Id);
                    }
                    param.put("title", itemBean.Title);
                    param.put("flag", Integer.valueOf(0).toString());
                    param.put("scholar", itemBean.Creator);
                    perNetDATA.init(param);
                    PersonNetImp.getInstance().add();

                    // Opens the article by its Id and Type after the record has been queued.
                    CheckLiteratureType.checkType(mContext, itemBean.Id, itemBean.Type);
                }
            }
        });

    }

    /**
     * Receives an article page as JSON, parses it with Gson, appends the items, and updates count
     * and the footer.
     */
    private Handler handler_list = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String s = bundle.getString("result");

            LogSuperUtil.i("Tag", getString(R.string.news_list) + s);
            JournalListBean parseResult;
            Gson gson = new Gson();
            try {
                parseResult = gson.fromJson(s, JournalListBean.class);
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
                progress.setState(2);
                return;
            }


            // Gson returns null for null or empty input, which lands in the else branch below.
            if (parseResult != null) {
                // count is overwritten by each page's total, so footer paging always uses the
                // latest value.
                count = parseResult.Count;
                ArrayList<NewsPaperListBean> list = PublicationParseUtil.parseNewsPaperList(parseResult);
                // Pages are appended, never replaced, so the list grows page by page in response
                // order.
                newsPapersLists.addAll(list);

                mAdapter.notifyDataSetChanged();
                progress.setState(2);

                // A total of zero leaves the footer in state 3 and shows the no-data tip; any
                // positive total sets the footer to state 1.
                if (count == 0) {
                    progress.setState(2);
                    view_footer.setState(3);
                    TipManager.getInstance().show(NewsPaperActivity.this, "-10187");
                } else if (count <= 9 && count > 0) {
                    view_footer.setState(1);
                    progress.setState(2);
                } else {
                    view_footer.setState(1);
                    progress.setState(2);
                }


            } else {
                // Items already loaded stay visible; the footer returns to state 3 and the tip
                // shows.
                if (newsPapersLists.isEmpty()) {
                    progress.setState(2);
                } else {
                    progress.setState(2);
                }
                view_footer.setState(3);
                TipManager.getInstance().show(NewsPaperActivity.this, "-10187");
            }

        }
    };

    /**
     * Opens the share popup at the bottom center, anchored to the share button. It takes the link,
     * cover image, name and host unit from bean, so it does nothing until the detail has parsed.
     */
    private void showShare() {
        if (bean == null) {
            return;
        }
        ShareTool tool = new ShareTool(mContext);
        String url = "http://m.library.example/mobile/Publication/Detail?do=newspaperDetail&datatype=" + bean.Type + "&id=" + bean.Id;

        LogSuperUtil.i("Tag", "type+id" + bean.Type + " " + bean.Id);
        String imgUrl = ServerAddr.IMAGE_URL_BAOZHI + bean.NewspaperTitle + ".jpg";
        String title = bean.NewspaperName;
        String text = bean.HostUnit;

        menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
            @SuppressWarnings("unused")
            @Override
            public void onClick(View v) {
            }
        });
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局显示的位置
    }

    /**
     * Tagged with the task name "existInMyFavorite" to match the job queued in afterinit; the
     * check itself is done by the parent class.
     */
    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    /**
     * Queues the favorite check through CnkiTask, passing "existInMyFavorite" as both the method
     * name and the task name.
     */
    @Override
    public void afterinit() {
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    /**
     * Passes every click to the parent first, then handles share, the detail jump popup and the
     * info toggle; other ids get only the parent's handling.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                showShare();
                break;
            case R.id.rl_popout:
                showDetailJumpPopWindow(v);
                break;
            case R.id.ll_tv:
                // Expanding shows both info sections with the up icon and the close label;
                // collapsing hides them with the down icon and the open label.
                if (!clicked) {
                    clicked = true;
                    info_basic.setVisibility(View.VISIBLE);
                    ll_horizontal.setVisibility(View.VISIBLE);
                    iv3.setBackground(getResources().getDrawable(R.mipmap.top));
                    tv1.setText(getString(R.string.close_data));
                } else {
                    clicked = false;
                    info_basic.setVisibility(View.GONE);
                    ll_horizontal.setVisibility(View.GONE);
                    iv3.setBackground(getResources().getDrawable(R.mipmap.down));
                    tv1.setText(getString(R.string.open_data));
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper);

        // Registration here is paired with the unregister call at the start of onDestroy.
        FunctionManager.getInstance().register(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        FunctionManager.getInstance().unregister(this);

        super.onDestroy();
        // Runs after the parent teardown: a share popup that is still showing is dismissed and its
        // reference dropped.
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            menuWindow = null;
        }

    }

    private void initData() {
    }

    /**
     * Overridden with an empty body, so calls to it have no effect on this page.
     */
    @Override
    protected void setReadEnable(boolean enable) {

    }

    /**
     * Overridden with an empty body, so calls to it have no effect on this page.
     */
    @Override
    protected void setFavoriteEnable(boolean enable) {

    }
}
