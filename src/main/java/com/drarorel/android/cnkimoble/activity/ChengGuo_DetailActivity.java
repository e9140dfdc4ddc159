/*
 * Shows the detail page for one research result, identified by the "id" and "type" extras.
 * onCreate builds the views, then initData requests the detail. The reply lands in handler, which
 * fills the text views, builds the parent's article holder and starts further requests: similar
 * results (handler1), other results by the same authors (manHandler) and by the same unit
 * (unitHandler), each paged four rows at a time through a footer view, plus worker threads for the
 * praise count and comments. The field bean, set by handler, is read later by click handlers and
 * worker threads, so those actions rely on the detail reply having arrived. Tapping a row in any
 * of the three lists opens another instance of this activity for that row.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.person.net.CommentDeal;
import com.drarorel.android.cnkimobile.person.net.DetailPraiseNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_Comment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_OtherAchievement;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarChengGuo_ListView;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;
import com.drarorel.android.cnkimoble.bean.Journal_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.customview.ImageTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/*
 * 成果详情
 */
public class ChengGuo_DetailActivity extends DetailParentActivity implements View.OnClickListener {
    /**
     * Similar results gathered across pages; handler1 appends each page and the adapter reads this
     * same list, so row positions index straight into it.
     */
    private ArrayList<ChengGuo_DetailBean> dataBean2;
    private ListView listview;
    private TextView title;//标题
    private TextView accomplish_man;//成果完成人
    private TextView publications_date;//成果完成日期
    private TextView contributor;//成果完成单位
    private TextView introduction;//成果简介
    private TextView keywords;//关键词
    private TextView category;//成果类别
    private TextView storage_time;//入库时间
    private TextView page;//页码
    private TextView size;//大小
    private TextView downloadCount;
    private TextView beiyin;
    private TextView collection;//收藏
    private TextView read;//试读
    private ImageTextView download_full;

    private ImageView prize;//奖状图片
    private TextView prize_count;//有用
    private EditText edit_issue;
    private TextView text_issue;
    private ListView commentListView;
    private TextView commentLoadMore;

    private ListView manListview, unitListview;// 其他成果 : 该作者、该单位
    private Adapter_OtherAchievement manAdapter, unitAdapter;// 其他成果

    /**
     * Author names from splitting bean.Creator on ";"; kept so that loading a later page repeats
     * the same author query.
     */
    private List<String> creatorList;// 按作者分割
    /**
     * Backing lists shared with their adapters; rows are only appended, never cleared, so each new
     * page adds to the rows already shown.
     */
    private ArrayList<ChengGuo_DetailBean> manList, unitList;

    private RelativeLayout topbar;

    public LoadProgress progress;
    /**
     * Written by the praise worker thread and shown when myHandler receives what 3.
     */
    private int prizeCount;//点赞的数目

    /**
     * Together with type, keys both the detail request and the similar-results request.
     */
    private String id_2;//获得id
    private String type;//获得Type
    /**
     * Total number of similar results, taken from the first row of the latest page; the footer
     * compares currentPage * 4 against it.
     */
    private int count;
    private ShareWindow menuWindow; // 自定义的弹出框类
    /**
     * Parsed detail record; null until handler has run, and read by click handlers, worker threads
     * and initArticleHodler.
     */
    private Journal_DetailBean bean;//传递给详情数据的类
    private GeneralNoContentView mNoContentView;
    private Context context;

    /**
     * Replaced as a whole by commentThread on a worker thread, then read on the main thread by
     * commentHandler after its message arrives.
     */
    private ArrayList<JSONObject> commentList;

    private Adapter_Comment_ListView commentAdapter;

    /**
     * Praise count fetched by a worker thread; countHandler displays it and then sets it back to
     * 0.
     */
    private int initialCount;

    private ImageView back;//返回
    private TextView share;//分享

    private Adapter_SimilarChengGuo_ListView mAdapter;

    private ListView_FooterView view_footer;

    /**
     * Pages are 1-based with four rows each, so page n covers rows 4(n-1)+1 to 4n.
     */
    private int currentPage = 1;
    private int manPage = 1;
    private int unitPage = 1;

    private ScrollView scroll;
    private ListView_FooterView man_footer, unit_footer;// 下拉底部加载更多
    /**
     * Totals reported by the server in the Count field of the first row of each list.
     */
    private int manCount, unitCount;// 返回总数
    private Handler issueHandler, myHandler;


    /**
     * Reads id and type from the launching intent and wires the author and unit lists so a tap
     * opens this activity for that row. It then requests the detail. If either extra is empty, no
     * request is made and the empty view replaces the content.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        id_2 = bundle.getString("id");
        type = bundle.getString("type");

        // 其他成果 : 该作者、该单位
        // 设置点击事件
        this.manListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's id and type go into the same extras keys that initData reads, so the
                // new screen loads that row's detail.
                Intent intent = new Intent(context, ChengGuo_DetailActivity.class);
                Bundle bundle = new Bundle();
                ChengGuo_DetailBean jbean = manList.get(position);
                bundle.putString("id", jbean.getId());
                bundle.putString("type", jbean.getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        this.unitListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, ChengGuo_DetailActivity.class);
                Bundle bundle = new Bundle();
                ChengGuo_DetailBean jbean = unitList.get(position);
                bundle.putString("id", jbean.getId());
                bundle.putString("type", jbean.getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The detail arrives later on handler; nothing else on the page is requested until that
        // reply comes in.
        if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
            try {
                LiteratureDetailData.getJournalDetailData(this.handler, id_2, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // Same progress state that handler sets once loading is over, here paired with the
            // general empty view because there is nothing to load.
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chengguo_detail);
        // Paired with the unregister call in onDestroy.
        FunctionManager.getInstance().register(ChengGuo_DetailActivity.this);
        this.context = this;
        // initView must run before initData, because initData attaches listeners to manListview
        // and unitListview, which initView assigns.
        initView();
        initData();
    }

    /**
     * 控件事件
     */
    private void initView() {
        // Finds every view and builds the three paged lists. Each list gets an adapter over an
        // empty list and a footer whose loading callback fetches the next page of four while page
        // * 4 is still below the reported total.
        RelativeLayout rlPopDetail = (RelativeLayout) findViewById(R.id.rl_popout);
        rlPopDetail.setOnClickListener(this);
        // mFrameLayout is inherited; the progress view is layered into it here, and showProgress
        // later looks it up again by id.
        mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
        this.progress = new LoadProgress(this.context);
        mFrameLayout.addView(this.progress);
        // State 0 while the detail request is running; handler moves it to 2.
        this.progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        publications_date = (TextView) findViewById(R.id.publication_date);
        beiyin = (TextView) findViewById(R.id.beiyin);
        downloadCount = (TextView) findViewById(R.id.publications_download1);
        page = (TextView) findViewById(R.id.page);
        size = (TextView) findViewById(R.id.size);
        collection = (TextView) findViewById(R.id.text_collection);
        collection.setOnClickListener(this);
        read = (TextView) findViewById(R.id.text_preview);
        read.setOnClickListener(this);
        download_full = (ImageTextView) findViewById(R.id.text_download);
        download_full.setOnClickListener(this);

        accomplish_man = (TextView) findViewById(R.id.accomplishment_man);
        contributor = (TextView) findViewById(R.id.contributor);
        introduction = (TextView) findViewById(R.id.achievement_introduction);
        keywords = (TextView) findViewById(R.id.keywords);
        category = (TextView) findViewById(R.id.achievement_category);
        storage_time = (TextView) findViewById(R.id.achievement_storage_time);
        listview = (ListView) findViewById(R.id.similar_listview);

        // 其他成果 : 该作者、该单位
        manListview = (ListView) findViewById(R.id.other_achievements_listview);
        unitListview = (ListView) findViewById(R.id.other_unit_achievements_listview);

        manList = new ArrayList<ChengGuo_DetailBean>();
        unitList = new ArrayList<ChengGuo_DetailBean>();
        manAdapter = new Adapter_OtherAchievement(this.context, this.manList);
        unitAdapter = new Adapter_OtherAchievement(this.context, this.unitList);
        manListview.setAdapter(manAdapter);
        unitListview.setAdapter(unitAdapter);
        // 下拉加载
        man_footer = new ListView_FooterView(this.context);
        man_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        man_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

            @Override
            public void onFooterLoading() {
                // Example with manCount 10: page 1 shows 4 rows, 1*4 < 10 loads page 2, 2*4 < 10
                // loads page 3, then 3*4 = 12 is not below 10, so the tip is shown and the footer
                // is set to 3.
                if (manPage * 4 < manCount) {
                    manPage++;
                    try {
                        // Reuses creatorList from the detail reply, so paging the author list
                        // depends on handler having run.
                        JournalData.getManOtherAchievement(manHandler, creatorList, type, manPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    TipManager.getInstance().show(ChengGuo_DetailActivity.this, "-10187");
                    // State 3 is what the list handlers also set when no further page remains.
                    man_footer.setState(3);
                }
            }
        });
        manListview.addFooterView(man_footer);
        unit_footer = new ListView_FooterView(this.context);
        unit_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        unit_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

            @Override
            public void onFooterLoading() {
                if (unitPage * 4 < unitCount) {
                    unitPage++;
                    try {
                        // Queries by bean.Contributor, so this also needs the detail reply to have
                        // arrived.
                        JournalData.getUnitOtherAchievement(unitHandler, bean.Contributor, type, unitPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    TipManager.getInstance().show(ChengGuo_DetailActivity.this, "-10187");
                    unit_footer.setState(3);
                }
            }
        });
        unitListview.addFooterView(unit_footer);

        // Giving the top bar focus keeps the initial focus off the comment input field.
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();

        scroll = (ScrollView) findViewById(R.id.scroll);
        // Posting defers the reset to the top until after the pending layout pass, once the lists
        // inside the scroll view have been measured.
        this.listview.post(new Runnable() {
            @Override
            public void run() {
                scroll.scrollTo(0, 0);
            }
        });

        dataBean2 = new ArrayList<ChengGuo_DetailBean>();

        mAdapter = new Adapter_SimilarChengGuo_ListView(this.context, dataBean2);
        view_footer = new ListView_FooterView(this.context);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Same rule as the author list: request the next page only while rows shown so far
                // (page * 4) are below the total count.
                if (currentPage * 4 < count) {
                    currentPage++;
                    try {
                        // Page size 4 is passed explicitly and must match the * 4 in the check
                        // above.
                        LiteratureDetailData
                                .getLiteratureSimilar(handler1, id_2, currentPage, type, 4);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    TipManager.getInstance().show(ChengGuo_DetailActivity.this, "-10187");
                    view_footer.setState(3);
                }
            }
        });
        this.listview.addFooterView(view_footer);
        listview.setAdapter(this.mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> parent, View view, int position,
                    long id) {
                // The footer row sits at position dataBean2.size(), so taps on it fall outside the
                // list and are ignored.
                if (position < dataBean2.size()) {
                    ChengGuo_DetailBean bean = dataBean2.get(position);
                    Intent intent = new Intent(context, ChengGuo_DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("type", bean.getType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        prize = (ImageView) findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prize_count = (TextView) findViewById(R.id.prize_count);
        edit_issue = (EditText) findViewById(R.id.edit_issue);
        text_issue = (TextView) findViewById(R.id.text_issue);
        text_issue.setOnClickListener(this);
        commentListView = (ListView) findViewById(R.id.commentlistview);
        commentLoadMore = (TextView) findViewById(R.id.commentloadmore);
        commentLoadMore.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        // The share popup is dismissed after super.onDestroy so it does not outlive the activity's
        // window.
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }

    // 数据网络传输 :begin
    private Handler handler = new Handler() {
        // Runs on the main thread with the raw detail JSON. bean must be assigned before
        // initArticleHodler and afterinit, since both read it.
        public void handleMessage(final Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            bean = JsonParseUtil.parseJournal_Detail(result);
            initArticleHodler(null);
            // Queues the favorite check, which decides how the collect button is shown.
            afterinit();
            // An empty Id means the reply produced no record: the empty view and tip -10186 are
            // shown, and no follow-up list requests are made.
            if (TextUtils.isEmpty(bean.Id)) {
                progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                TipManager.getInstance().show(ChengGuo_DetailActivity.this, "-10186");
            } else {
                // Only title, authors, unit and keywords come from the record; page, size, date,
                // introduction, category and storage time are blanked.
                if (!TextUtils.isEmpty(bean.Title)) {
                    title.setText(bean.Title);
                    page.setText("");
                    size.setText("");
                    publications_date.setText("");
                    accomplish_man.setText(bean.Creator);
                    contributor.setText(bean.Contributor);
                    introduction.setText("");
                    keywords.setText(bean.KeyWords);
                    category.setText("");
                    storage_time.setText("");
                }
                // The label string is followed by the count, with "0" when the field is blank; a
                // PageCount of "12" shows the label then 12.
                if (!TextUtils.isEmpty(bean.PageCount)) {
                    beiyin.setText(getResources().getString(R.string.beiyin) + bean.PageCount);
                } else {
                    beiyin.setText(getResources().getString(R.string.beiyin) + "0");
                }
                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    downloadCount.setText(
                            getResources().getString(R.string.xiazai) + bean.DownloadedTimes);
                } else {
                    downloadCount.setText(getResources().getString(R.string.xiazai) + "0");
                }
                //同类成果

                progress.setState(2);
                if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
                    try {
                        // currentPage is still 1 here, so this loads the first page of similar
                        // results.
                        LiteratureDetailData.getLiteratureSimilar(handler1, id_2, currentPage,
                                type, 4);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // 作者
                String creator = bean.Creator;
                // Authors are separated by ";", so "A;B" gives ["A", "B"]; Arrays.asList returns a
                // fixed-size list, which is only read afterward.
                creatorList = Arrays.asList(creator.split(";"));
                // The author query runs only with a non-empty creator string and type; the unit
                // query below follows the same rule.
                if (!TextUtils.isEmpty(creator) && !TextUtils.isEmpty(type)) {
                    try {
                        JournalData.getManOtherAchievement(manHandler, creatorList, type, manPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // 单位
                String contributor = bean.Contributor;
                if (!TextUtils.isEmpty(contributor) && !TextUtils.isEmpty(type)) {
                    try {
                        JournalData.getUnitOtherAchievement(unitHandler, contributor, type, unitPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Runs whether or not a record was found: a worker thread fetches the praise count for
            // the file name and type, then posts what 1 so countHandler updates the label on the
            // main thread.
            new Thread() {
                public void run() {
                    DetailPraiseNetImp imp = new DetailPraiseNetImp();
                    Message message = new Message();
                    initialCount = imp.praiseCount(bean.FileName, type);
                    String count = String.valueOf(initialCount);
                    if (!count.equals("") && count != null) {
                        message.what = 1;
                        countHandler.sendMessage(message);
                    }
                }
            }.start();
            // Logs the label text as it stands now, before the worker's count can have arrived.
            MyLog.e("prize_count", prize_count.getText().toString());
            // Comments load on a separate worker and reach the screen through commentHandler.
            commentThread dealThread = new commentThread();
            dealThread.start();
        }
    };

    /**
     * Appends a page of similar results and takes the total from the first row's Count. Example
     * with a total of 6: page 1 returns 4 rows, neither 4 < 4 nor 6 <= 4 holds, so the footer
     * stays at state 1. Page 2 returns 2 rows, 2 < 4, so the footer goes to 3. An empty or null
     * page also sets 3.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            ArrayList<ChengGuo_DetailBean> list = JsonParseUtil.parseChengGuo_Detail(result);
            if (list != null && list.size() > 0) {
                count = list.get(0).Count;
                view_footer.setState(1);
                dataBean2.addAll(list);
                mAdapter.notifyDataSetChanged();
                // Rebuilds the article holder from bean again after every page.
                initArticleHodler(null);
                if (list.size() < 4 || count <= 4)
                {
                    view_footer.setState(3);
                }
            } else {
                view_footer.setState(3);
            }
        }
    };

    /**
     * Unlike handler1, the parsed rows are appended before checking, so unitList.size() counts
     * every row loaded so far, not only the latest page. After two full pages it is 8, so from
     * then on only a total of 4 or fewer sets state 3.
     */
    private Handler unitHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            unitList.addAll(JsonParseUtil.parseChengGuo_Detail(result));
            if (unitList != null && unitList.size() > 0) {
                unit_footer.setState(1);
                unitCount = unitList.get(0).Count;
                unitAdapter.notifyDataSetChanged();
                if (unitList.size() < 4 || unitCount <= 4)
                {
                    unit_footer.setState(3);
                }
            } else {
                unit_footer.setState(3);
            }
        }
    };

    /**
     * Same flow as unitHandler for the author list: append, read the total from the first row,
     * then set the footer to 1, or to 3 when the cumulative size is under 4 or the total is 4 or
     * fewer.
     */
    private Handler manHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            manList.addAll(JsonParseUtil.parseChengGuo_Detail(result));
            if (manList != null && manList.size() > 0) {
                man_footer.setState(1);
                manCount = manList.get(0).Count;
                manAdapter.notifyDataSetChanged();
                if (manList.size() < 4 || manCount <= 4)
                {
                    man_footer.setState(3);
                }
            } else {
                man_footer.setState(3);
            }
        }
    };

    /**
     * Creates the share popup with the application context and a listener that holds a ShareTool,
     * then shows it at the bottom centre of the window that holds the share button. It is stored
     * in menuWindow so onDestroy can dismiss it.
     */
    private void showShare() {
        menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
            ShareTool sTool = new ShareTool(mContext);

            @Override
            public void onClick(View v) {

            }

        });
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View arg0) {
        // The parent handles its own views first. Each id below is handled either by an early
        // return or by one branch of the else-if chain.
        super.onClick(arg0);
        int vid = arg0.getId();

        if (vid == R.id.rl_popout) {
            showDetailJumpPopWindow(arg0);
            return;
        }
        if (vid == R.id.share) {
            showShare();
            return;
        }
        if (vid == R.id.back) {
            this.finish();
            return;
        }
        if (vid == R.id.text_collection) {
            // Collecting needs a logged-in account and an article holder built from the detail;
            // otherwise the tap does nothing more.
            if ((MainActivity.getMyCnkiAccount().isLoginWithPrompt(this))) {
                if (articleHolder == null) {
                    return;
                }

                // On success the favorites view and count are refreshed and the tapped view is
                // relabelled; a failed add shows tip 10054.
                if (Books.GetBooksManager().addFavorites(articleHolder)) {
                    MyFavorites.RefreshView();
                    MyFavorites.ComputeBooksCount();
                    Toast.makeText(this,
                            getResources().getString(R.string.text_collect_success),
                            Toast.LENGTH_SHORT).show();
                    // 设置为已经收藏
                    ((TextView) arg0).setText(R.string.inmyfavorite);
                } else {
                    TipManager.getInstance().show(ChengGuo_DetailActivity.this, "10054");
                }

            }
        } else if (vid == R.id.text_download) {
            if (articleHolder == null) return;
            articleHolder.Download();
        } else if (vid == R.id.text_preview) {
            if (articleHolder == null) {
                return;
            }

            // The preview button is disabled before reading so a second tap cannot start another
            // read; setReadEnable is the override that sets its enabled state.
            arg0.setEnabled(false);
            articleHolder.Read();
        } else if (vid == R.id.prize) {
            // 奖状
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }
            // A new handler is made on each tap and both workers post to it. The first worker asks
            // hasPraised: "false" posts what 1, which starts a second worker that praises, stores
            // the new count and posts what 3 to display it. "true" posts what 2, which shows the
            // already-recommended text.
            myHandler = new Handler() {
                public void handleMessage(final Message msg) {
                    switch (msg.what) {
                        case 1:
                            new Thread() {
                                public void run() {
                                    DetailPraiseNetImp imp = new DetailPraiseNetImp();
                                    prizeCount = imp.praise(bean.FileName, bean.Title, type);
                                    Message message = new Message();
                                    message.what = 3;
                                    myHandler.sendMessage(message);
                                }
                            }.start();
                            break;
                        case 2:
                            CommonUtils.show(context,
                                    getResources().getString(R.string.already_recommended));
                        default:
                            break;
                    }
                    if (msg.what == 3) {
                        prize_count.setText(String.valueOf(prizeCount));
                    }
                    super.handleMessage(msg);
                }
            };
            // Runs off the main thread and reads bean, so it relies on the detail having loaded.
            new Thread() {
                public void run() {
                    DetailPraiseNetImp imp = new DetailPraiseNetImp();
                    Message message = new Message();
                    String result = imp.hasPraised(bean.FileName, type);
                    if (result.equals("false")) {
                        message.what = 1;
                        myHandler.sendMessage(message);
                    } else if (result.equals("true")) { // 已经推荐过
                        message.what = 2;
                        myHandler.sendMessage(message);
                    }
                }
            }.start();
        } else if (vid == R.id.text_issue) {
            // Posting a comment requires login; otherwise the prompt is shown and nothing is sent.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }
            // Empty input shows tip -10046 and sends nothing.
            if (edit_issue.getText().toString().equals("")) {
                TipManager.getInstance().show(ChengGuo_DetailActivity.this, "-10046");
                return;
            }
            // On a successful post: tip -10045, the input box is cleared and the comment list is
            // fetched again.
            issueHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    TipManager.getInstance().show(ChengGuo_DetailActivity.this, "-10045");
                    edit_issue.setText("");
                    commentThread dealThread = new commentThread();
                    dealThread.start();
                }
            };
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    CommentDeal commentDeal = new CommentDeal();

                    Message message = new Message();
                    // addComments returns a boolean, and only true sends the message, so a failed
                    // post leaves the input and list as they were.
                    if (commentDeal.addComments(bean.FileName, type, bean.Title, edit_issue.getText().toString()))
                        issueHandler.sendMessage(message);
                }
            }.start();
        } else if (vid == R.id.commentloadmore) {
            // 评论
            Intent intent = new Intent(getApplicationContext(), CommentDetailActivity.class);
            // Opens the full comment screen keyed by the record's file name and type.
            Bundle data = new Bundle();
            data.putString("fileId", bean.FileName);
            data.putString("typeId", type);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    /**
     * Builds a new adapter on each load. "Load more" appears only with more than four comments: 5
     * shows it, 4 hides it.
     */
    private Handler commentHandler = new Handler() {
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (commentList.size() > 4)
                    commentLoadMore.setVisibility(View.VISIBLE);
                else
                    commentLoadMore.setVisibility(View.GONE);
                commentAdapter = new Adapter_Comment_ListView(commentList, context, 0);
                commentListView.setAdapter(commentAdapter);
            }
        }
    };

    /**
     * Fetches comments for bean.FileName and type on its own thread, stores them in commentList,
     * then signals commentHandler with what 1 so the list is built on the main thread.
     */
    public class commentThread extends Thread {
        @Override
        public void run() {
            super.run();
            CommentDeal commentDeal = new CommentDeal();
            commentList = commentDeal.getComment(bean.FileName, type);
            Message message = new Message();
            message.what = 1;
            commentHandler.sendMessage(message);
        }

    }

    /**
     * Shows the praise count fetched in handler, then sets initialCount back to 0.
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                prize_count.setText(String.valueOf(initialCount));
                initialCount = 0;
            }
            super.handleMessage(msg);
        }
    };

    // 设置按钮是否可用
    @Override
    protected void setFavoriteEnable(boolean visible) {
        // Besides enabling or disabling the collect button, this switches its text between black
        // when enabled and gray when disabled.
        collection.setEnabled(visible);
        int gray = CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2);
        int black = CnkiApplication.getInstance().getResources().getColor(R.color.text_black2);
        collection.setTextColor(visible ? black : gray);
    }

    @Override
    protected void setReadEnable(boolean visible) {
        read.setEnabled(visible);
    }

    // 初始化
    @Override
    public void afterinit() {
        // Queues a job named existInMyFavorite through CnkiTask; the method of that name below
        // carries the matching @Task annotation.
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    //功能按钮:注解方式
    @Task(method = "existInMyFavorite")
    @Override
    public boolean existInMyFavorite() {
        // Only delegates to the parent; the override exists so the method carries the @Task
        // annotation with that name.
        return super.existInMyFavorite();
    }

    @Override
    protected void initArticleHodler(PagerDirector_lBean p) {
        // The parameter is not used: the holder is always built from the current bean, so bean
        // must already be set.
        PagerDirector_lBean pagerDirector_lBean = new PagerDirector_lBean();
        pagerDirector_lBean.setTitle(bean.Title);
        pagerDirector_lBean.setCreator(bean.Creator);
        pagerDirector_lBean.setType(bean.Type);
        pagerDirector_lBean.setId(bean.Id);
        pagerDirector_lBean.setFileName(bean.FileName);
        pagerDirector_lBean.setFileSize(bean.FileSize);
        pagerDirector_lBean.setSource(bean.Source);
        super.initArticleHodler(pagerDirector_lBean);
    }

    // 下载按钮更新
    @Override
    protected void refreshDownloadBtn(boolean isVisible) {
        // Does nothing until initView has found download_full. Otherwise it records on the holder
        // whether the epub form applies and refreshes the progress overlay with (2, false).
        if (download_full != null) {
            download_full.showImage(isVisible);

            articleHolder.bIsEpub = isVisible;
            showProgress(-1, new Pair<Integer, Boolean>(2, false));
        }
    }

    @Override
    protected void showProgress(int oper, Pair<Integer, Boolean> res) {
        // Looks the frame layout up again on each call and passes it to the parent's
        // three-argument showProgress.
        mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
        showProgress(oper, mFrameLayout, res);
    }
}
