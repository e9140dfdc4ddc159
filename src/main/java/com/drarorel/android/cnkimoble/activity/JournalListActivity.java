/*
 * Shows one journal issue: a header with the journal's details, and a list of that issue's
 * articles sorted by first page and revealed nine rows at a time. Loading is a chain of handler
 * callbacks: initData asks for the journal detail, parseDetailData fills the header and asks for
 * the year directory, parseYearInfo asks for the article list, and parseListData asks for the
 * badge data handled by mHandlerAhead. Downloading the full issue goes through a bound
 * GariService; while it is not yet bound, the request waits in mMission. The service answers
 * through EventBus events, and mJson identifies the outstanding request so that events for other
 * requests are dropped. A successful check adds the issue to the download list, and a failed one
 * leads to pay dialogs whose actions call userPay or scorePay.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoAuthorityBean;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoFullPageExistBean;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoPayBean;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.JournalListAdapter;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.Journal_DetailBean;
import com.drarorel.android.cnkimoble.bean.Journal_ListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirectorBean;
import com.drarorel.android.cnkimoble.bean.PublicationJournalBean;
import com.drarorel.android.cnkimoble.bean.ScorePayBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements View.OnClickListener so that the header, share, menu and download views can all route
 * their taps into the single onClick switch below.
 */
public class JournalListActivity extends DetailParentActivity implements View.OnClickListener {
    private FrameLayout mFrameLayout;
    private ListView mLv;
    private LinearLayout mLinSwitchDetail, mLinDivider, mLinBasicInfo;
    private TextView mTvAhead;
    private RelativeLayout mRlMenu;
    private TextView mTvCore;
    private TextView mDownload;
    private TextView mTvDate;
    private TextView mTvDuJia;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private JournalListAdapter mAdapter;
    /**
     * Rows currently shown. This list backs mAdapter and is always a prefix of mAllDataList, grown
     * by nine rows per page.
     */
    private List<Journal_ListBean> mDataList;
    private LoadProgress mProgress;
    private GeneralNoContentView mNoContentView;
    private ListView_FooterView mFooterView;
    private TextView mTvName;
    private TextView mTvEnName;
    private TextView mTvAuthor;
    private TextView mTvBasicInfo;
    private TextView mTvPublicationInfo;
    private TextView mTvSwitchDetail;
    private ImageView mIvSwitchDetail;
    private ImageView mIvPicture;
    private ImageView mIvShare;
    //判断是否查看详情
    private boolean mIsDetailShow = false;
    /**
     * Holds the last parsed journal detail. The download and pay paths read Title, Author and Size
     * from it, so they rely on parseDetailData having run first.
     */
    private PublicationJournalBean mPublicationJournalBean;
    /**
     * One entry per directory row from the year-info reply; only the first entry is used to
     * request the article list.
     */
    private List<PagerDirectorBean> mPagerDirectorBeanList;
    /**
     * mYear, mDbcode and mIssue come from the intent extras. They are sent unchanged with the list
     * request and with every download and pay call.
     */
    private String mYear;
    private String mDbcode;
    private String mIssue;
    //期刊单本的作者等信息
    private String mJournalLiteInfo;
    /**
     * Journal id and type from the intent; sharing and the detail request both need both values to
     * be non-empty.
     */
    private String mJournalId;
    private String mStrType;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every caller
     * checks it or queues work in mMission.
     */
    private GariService mService;
    private MyConnection mConn;
    /**
     * Key of the outstanding download request, built by initJson; the EventBus handlers ignore any
     * event whose journalInfo does not match it.
     */
    private JSONObject mJson;
    /**
     * Full sorted article list from the last list reply; mDataList shows only its first mCurrPage
     * * 9 rows.
     */
    private ArrayList<Journal_ListBean> mAllDataList = new ArrayList<>();
    /**
     * Count of nine-row pages revealed so far, starting at 1 and advanced only by the footer
     * listener.
     */
    private int mCurrPage = 1;
    /**
     * Server-side row count (bean.Count), compared with mDataList.size() to choose the footer
     * state.
     */
    private int mTotalCount;

    /**
     * Actions requested before the service was bound. Because this is a set, repeated taps queue
     * DOWNLOAD only once.
     */
    private Set<Integer> mMission = new HashSet<>();
    private final int DOWNLOAD = 1;
    private ShareWindow mShareWindow;

    /**
     * Overridden with an empty body, so calls from the parent class change nothing on this screen.
     */
    @Override
    protected void setReadEnable(boolean readEnable) {

    }

    /**
     * Empty for the same reason as setReadEnable: calls from the parent have no effect here.
     */
    @Override
    protected void setFavoriteEnable(boolean favoriteEnable) {

    }

    /**
     * First step of the loading chain. It receives the journal detail JSON under the "result" key
     * and runs on the main looper, because the field is built while the activity is constructed on
     * the main thread.
     */
    private Handler mHandlerJournalDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String mJsonData = msg.getData().getString("result");
            LogSuperUtil.i("journal_subscribe", "jsonData=" + mJsonData);
            parseDetailData(mJsonData);
        }
    };

    /**
     * Third step: it receives the year directory started from parseDetailData and passes it to
     * parseYearInfo.
     */
    private Handler mHandlerYearInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String mJsonData = msg.getData().getString("result");
            parseYearInfo(mJsonData);
        }
    };


    /**
     * Turns the year-info JSON into PagerDirectorBean entries and starts the list request for the
     * first one. Each of the three failure cases (unparsable or null reply, no Rows, or zero
     * entries) logs the reply, sets the progress view to state 2 and shows tip "-10187".
     */
    private void parseYearInfo(String responseData) {
        JournalListBean data = null;
        Gson gson = new Gson();
        try {
            // Gson returns null for null or empty input, and a JsonSyntaxException is only logged;
            // both cases fall through to the data == null branch.
            data = gson.fromJson(responseData, JournalListBean.class);
        } catch (JsonSyntaxException e) {
            LogSuperUtil.i("journal_subscribe", "e=" + e);
        }
        // The list is rebuilt on each reply, so entries from an earlier reply do not remain.
        mPagerDirectorBeanList = new ArrayList<>();
        if (data != null) {
            ArrayList<JournalListBean.JournalBean> journalList = data.Rows;
            if (journalList != null) {
                for (JournalListBean.JournalBean bean : journalList) {
                    // Each row's Cells is mapped into its own PagerDirectorBean by GsonUtils.
                    PagerDirectorBean bean1 = GsonUtils.parse2Class(bean.Cells, PagerDirectorBean.class);
                    mPagerDirectorBeanList.add(bean1);
                }

                if (mPagerDirectorBeanList.size() > 0) {
                    // Only the first directory entry drives the list request; the other entries
                    // are kept but not used on this screen.
                    getListData(mPagerDirectorBeanList.get(0));
                } else {
                    LogSuperUtil.i("journal_subscribe", "responseData=" + responseData);
                    mProgress.setState(2);
                    TipManager.getInstance().show(this, "-10187");
                }
            } else {
                LogSuperUtil.i("journal_subscribe", "responseData=" + responseData);
                mProgress.setState(2);
                TipManager.getInstance().show(this, "-10187");
            }
        } else {
            LogSuperUtil.i("journal_subscribe", "responseData=" + responseData);
            mProgress.setState(2);
            TipManager.getInstance().show(this, "-10187");
        }
    }

    /**
     * Cleans the directory id and requests the article list with mIssue and mYear from the intent
     * and the current page number; the reply arrives in mHandlerList.
     */
    private void getListData(PagerDirectorBean bean) {
        String id = bean.getId();
        // Both marker characters are removed, so an id such as "#AB12$" becomes "AB12".
        id = id.replace("#", "");
        id = id.replace("$", "");
        LogSuperUtil.i("journal_subscribe", "id=" + id);
        bean.getYearIssue();
        try {
            LogSuperUtil.i("journal_subscribe", "id=" + id);
            // Any exception from building the request is only logged, so no reply will reach
            // mHandlerList in that case.
            LiteratureDetailData.getJournalList(mHandlerList, id, mIssue, mYear, mCurrPage);
        } catch (Exception e) {
            LogSuperUtil.i("journal_subscribe", "e=" + e);
        }
    }


    /**
     * Fourth step: it receives the article list JSON and hands it to parseListData.
     */
    private Handler mHandlerList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String responseData = msg.getData().getString("result");
            LogSuperUtil.i("journal_subscribe", "responseData=" + responseData);
            parseListData(responseData);
        }
    };

    /**
     * Replaces mAllDataList with the parsed rows, sorts them by first page, and appends the first
     * page of rows to the visible list. It then requests badge data for the top row, and the
     * footer state records whether more rows remain.
     */
    private void parseListData(String responseData) {
        JournalListBean bean = null;
        try {
            bean = new Gson().fromJson(responseData, JournalListBean.class);
        } catch (JsonSyntaxException e) {
            LogSuperUtil.i("journal_subscribe", "e=" + e);
        }
        if (bean != null) {
            // Count is the server total that onFooterLoading and the footer check below use as the
            // upper bound.
            mTotalCount = bean.Count;
            mAllDataList = PublicationParseUtil.parseJournal_List(bean);
            // Sorting before slicing makes the visible prefix follow page order instead of server
            // order.
            sort();
            if (mAllDataList != null && mAllDataList.size() > 0) {
                // Example: with 25 rows and mCurrPage 1, end = min(9, 25) = 9, so rows 0 to 8 are
                // shown; with 4 rows, end = 4.
                int end = Math.min(mCurrPage * 9, mAllDataList.size());
                mDataList.addAll(mAllDataList.subList(0, end));
                notifyDataChanged();
            }
            if (mDataList.size() > 0) {
                try {
                    // After sorting, row 0 is the article with the lowest first page. Its Id and
                    // Type are sent to getJournalhead, whose reply sets the badges in
                    // mHandlerAhead.
                    String literature = mDataList.get(0).Id;
                    String ach = mDataList.get(0).Type;
                    LiteratureDetailData.getJournalhead(mHandlerAhead, literature, ach);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Nothing to show, so the chain stops here and the progress view is set to state 2
                // directly, because mHandlerAhead will not run.
                mProgress.setState(2);
            }
        } else {
            mProgress.setState(2);
        }

        // Example: mTotalCount 20 and 9 rows shown gives state 1, so the footer can load more; 20
        // shown gives state 3.
        if (mDataList.size() == mTotalCount) {
            mFooterView.setState(3);
        }else {
            mFooterView.setState(1);
        }

    }

    /**
     * Last step of the chain: it reads the first article's detail and sets the pre-publication and
     * core-journal badges from it, then sets the progress view to state 2.
     */
    private Handler mHandlerAhead = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            LogSuperUtil.i("journal_subscribe", "result=" + result);
            Journal_DetailBean detailBean = JsonParseUtil.parseJournal_Detail(result);

            // isShown() is true only if the badge and all its ancestors are visible. A badge
            // already made visible by parseDetailData is therefore never hidden here; only a
            // hidden badge can be turned on.
            if (!mTvAhead.isShown()) {
                if (TextUtils.isEmpty(detailBean.IsPublishAhead)) {
                    mTvAhead.setVisibility(View.GONE);
                } else {
                    // The flag is treated as set when it contains "Y" or "1", so both "Y" and "1"
                    // turn the badge on and "N" hides it.
                    if (detailBean.IsPublishAhead.contains("Y") || detailBean.IsPublishAhead.contains("1")) {
                        mTvAhead.setVisibility(View.VISIBLE);
                    } else {
                        mTvAhead.setVisibility(View.GONE);
                    }
                }
            }

            if (!mTvCore.isShown()) {
                if (TextUtils.isEmpty(detailBean.CoreJournal)) {
                    mTvCore.setVisibility(View.GONE);
                } else {
                    if (detailBean.CoreJournal.contains("Y") || detailBean.CoreJournal.contains("1")) {
                        mTvCore.setVisibility(View.VISIBLE);
                    } else {
                        mTvCore.setVisibility(View.GONE);
                    }

                }
            }

            mProgress.setState(2);
        }
    };


    /**
     * initView must run before initData, because initData writes to views and attaches the adapter
     * to mLv; initListener comes last, once all the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first, so members it prepares, such as mContext, are set
        // before initView builds the progress and footer views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_list);
        // Paired with unregister in onDestroy.
        FunctionManager.getInstance().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The parent sees every click first and can handle its own views; the switch below handles
        // only this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_switch_detail_journal_list:
                // Toggles the folded detail section. The arrow icon and the open/close label
                // follow mIsDetailShow, which starts false to match the hidden mLinBasicInfo.
                mIsDetailShow = !mIsDetailShow;
                if (mIsDetailShow) {
                    mLinDivider.setVisibility(View.VISIBLE);
                    mLinBasicInfo.setVisibility(View.VISIBLE);
                    mIvSwitchDetail.setBackground(getResources().getDrawable(R.mipmap.top));
                    mTvSwitchDetail.setText(getResources().getString(R.string.close_data));
                } else {
                    mLinDivider.setVisibility(View.GONE);
                    mLinBasicInfo.setVisibility(View.GONE);
                    mIvSwitchDetail.setBackground(getResources().getDrawable(R.mipmap.down));
                    mTvSwitchDetail.setText(getResources().getString(R.string.open_data));
                }
                break;
            case R.id.iv_back_journal_list:
            case R.id.tv_title_journal_list:
                onBackPressed();
                break;
            case R.id.rl_menu_journal_list:
                showDetailJumpPopWindow(v);
                break;
            case R.id.iv_share_journal_list:
                // Sharing needs both the journal id and the type from the intent; without them a
                // wait message is shown instead.
                if (TextUtils.isEmpty(mJournalId) || TextUtils.isEmpty(mStrType)) {
                    CommonUtils.show(mContext, getResources().getString(R.string.weit));
                } else {
                    showShare();
                }
                break;
            case R.id.tv_download_journal_list:
                // isLoginWithPrompt asks the user to log in when needed; the download proceeds
                // only when it returns true.
                if (MainActivity.getMyCnkiAccount().isLoginWithPrompt(this)) {
                    // A non-null result means the issue is already in the library as a
                    // non-favorite entry, so tip "-10023" is shown instead of starting another
                    // download.
                    if (isExistDownload() != null) {
                        TipManager.getInstance().show(this, "-10023");
                    } else {
                        if (null == mService) {
                            // The service is not bound yet, so the request is queued;
                            // MyConnection.onServiceConnected runs the same check once binding
                            // completes.
                            mMission.add(DOWNLOAD);
                            return;
                        }
                        // The method returns only when all four values are empty; one non-empty
                        // value is enough to continue.
                        if (TextUtils.isEmpty(mDbcode) && TextUtils.isEmpty(mYear) &&
                                TextUtils.isEmpty(mIssue) && TextUtils.isEmpty(mJournalId))
                            return;
                        // mJson must be set before checkAuthority, because the
                        // JournalInfoAuthorityBean handler drops any event that does not match it.
                        initJson(mDbcode, mYear, mIssue, mJournalId);
                        mService.getJournalIfo().checkAuthority(mDbcode, mYear, mIssue, mJournalId, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the list and sets the progress view to state 2 in both branches; an empty list
     * also shows tip "-10187".
     */
    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() == 0) {
            mProgress.setState(2);
            TipManager.getInstance().show(this, "-10187");
        } else {
            mProgress.setState(2);
        }
    }

    /**
     * Registers for service events, binds the download service, reads the intent extras and starts
     * the loading chain with the detail request. The list adapter is created last, which works
     * because the detail reply is handled on this thread only after onCreate returns.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        mConn = new MyConnection();
        // BIND_AUTO_CREATE starts GariService if it is not running; mService stays null until
        // MyConnection is called back.
        bindService(new Intent(this, GariService.class), mConn, Context.BIND_AUTO_CREATE);
        mTvDate.setText("--");
        mJournalId = getIntent().getStringExtra("id");
        mStrType = getIntent().getStringExtra("type");
        mYear = getIntent().getStringExtra("year");
        mDbcode = getIntent().getStringExtra("dbcode");
        mIssue = getIntent().getStringExtra("issue");
        // Example: year "2020" and issue "05" give "2020" + year label + "05" + issue label.
        mTvDate.setText(mYear + getResources().getString(R.string.year) + mIssue +
                getResources().getString(R.string.qi));
        LogSuperUtil.i("journal_subscribe", "mJournalId=" + mJournalId);
        // The detail request needs both the id and the type; without them the chain never starts
        // and the empty view of type GENERAL2 is shown.
        if (!TextUtils.isEmpty(mJournalId) && !TextUtils.isEmpty(mStrType)) {
            try {
                LiteratureDetailData.getJournalData(mHandlerJournalDetail, mJournalId, mStrType);
            } catch (UnsupportedEncodingException e) {
                mProgress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            }
        } else {
            mProgress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }

        mDataList = new ArrayList<>();
        // The adapter keeps this same list instance, so later addAll calls followed by
        // notifyDataSetChanged are enough to update the rows.
        mAdapter = new JournalListAdapter(mContext, mDataList);
        mLv.setAdapter(mAdapter);
    }

    /**
     * Fills the header from the journal detail and sets the three badges, then starts the
     * year-info request. An empty Id stops the chain and sets the progress view to state 1.
     */
    private void parseDetailData(String responseData) {
        mPublicationJournalBean = JsonParseUtil.parseJournalBean(responseData);
        String id = mPublicationJournalBean.Id;
        if (!TextUtils.isEmpty(id)) {

            mTvTitle.setText("" + mPublicationJournalBean.Title);
            // The cover URL is ServerAddr.IMAGE_URL_JOURNAL + id + ".jpg". It is loaded only when
            // UserData.canDownloadImage() allows it, so otherwise the image view keeps its default
            // content.
            String url = ServerAddr.IMAGE_URL_JOURNAL + id + ".jpg";

            if (UserData.canDownloadImage()) {
                ImageLoad.newInstance(mContext).displayImage(url, mIvPicture);
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.Title)) {
                mTvName.setText(mPublicationJournalBean.Title);
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.Title_EN)) {
                mTvEnName.setText(mPublicationJournalBean.Title_EN);
            } else {
                // Without an English title the view is hidden, not left blank.
                mTvEnName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPublicationJournalBean.Author)) {
                mTvAuthor.setText(getResources().getString(R.string.jouranl_author0) + ": " + mPublicationJournalBean.Author);
            }

            //基本信息
            //作者等信息
            String baseInfo = "";
            // Each non-empty field adds one "label: value" line, so a journal with only ISSN and
            // CN gives two lines, such as "ISSN: 1234-5678\n" followed by the CN line.
            if (!TextUtils.isEmpty(mPublicationJournalBean.Author)) {
                baseInfo += getResources().getString(R.string.jouranl_author0) + ": " + mPublicationJournalBean.Author + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.Cyc)) {
                baseInfo += getResources().getString(R.string.jouranl_type) + ": " + mPublicationJournalBean.Cyc + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.ISSN)) {
                baseInfo += "ISSN" + ": " + mPublicationJournalBean.ISSN + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.CN)) {
                baseInfo += "CN" + ": " + mPublicationJournalBean.CN + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.Province)) {
                baseInfo += getResources().getString(R.string.jouranl_palce) + ": " + mPublicationJournalBean.Province + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.Size)) {
                baseInfo += getResources().getString(R.string.size) + ": " + mPublicationJournalBean.Size + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.MailCode)) {
                baseInfo += getResources().getString(R.string.daima) + ": " + mPublicationJournalBean.MailCode + "\n";
            }
            if (!TextUtils.isEmpty(mPublicationJournalBean.CreateDate)) {
                baseInfo += getResources().getString(R.string.credate) + ": " + mPublicationJournalBean.CreateDate + "\n";
            }
            mTvBasicInfo.setText(baseInfo);

            String publication_info = "";
            // Counts are shown with unit labels, e.g. DocCount "120" becomes the literature label
            // + ": 120" + unit label.
            if (!TextUtils.isEmpty(mPublicationJournalBean.DocCount))
                publication_info += getResources().getString(R.string.jouranl_liter) + ": " + mPublicationJournalBean.DocCount +
                        getResources().getString(R.string.lipi) + " \n";
            if (!TextUtils.isEmpty(mPublicationJournalBean.DownloadedTimes))
                publication_info += getResources().getString(R.string.jouranl_literdown) + ": " + mPublicationJournalBean.
                        DownloadedTimes + getResources().getString(R.string.ci) + " \n";
            if (!TextUtils.isEmpty(mPublicationJournalBean.CitedTimes))
                publication_info += getResources().getString(R.string.jouranl_litercity) + ": " + mPublicationJournalBean.
                        CitedTimes + getResources().getString(R.string.ci) + " \n";
            mTvPublicationInfo.setText(publication_info);
            // Joins four fields with "_._", e.g. Title "T", Author "A", Cyc "C", Id "X" gives
            // "T_._A_._C_._X"; a null field becomes "null" through string concatenation.
            mJournalLiteInfo = mPublicationJournalBean.Title + "_._" + mPublicationJournalBean.Author + "_._"
                    + mPublicationJournalBean.Cyc + "_._" + mPublicationJournalBean.Id;
            LogSuperUtil.i("journal_subscribe", "mJournalLiteInfo=" + mJournalLiteInfo);

            // These badge views are not looked up in initView; they are bound only here.
            // mHandlerAhead relies on them, and it can run only after this branch has started the
            // list chain.
            mTvAhead = (TextView) findViewById(R.id.tv_ahead_journal_list);
            mTvCore = (TextView) findViewById(R.id.tv_core_journal_list);
            mTvDuJia = (TextView) findViewById(R.id.tv_dujia_journal_list);
            if (TextUtils.isEmpty(mPublicationJournalBean.IsPublishAhead)) {
                mTvAhead.setVisibility(View.GONE);
            } else {
                if (mPublicationJournalBean.IsPublishAhead.contains("Y") ||
                        mPublicationJournalBean.IsPublishAhead.contains("1")) {
                    mTvAhead.setVisibility(View.VISIBLE);
                } else {
                    mTvAhead.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(mPublicationJournalBean.CoreJournal)) {
                mTvCore.setVisibility(View.GONE);
            } else {
                if (mPublicationJournalBean.CoreJournal.contains("Y") ||
                        mPublicationJournalBean.CoreJournal.contains("1")) {
                    mTvCore.setVisibility(View.VISIBLE);
                } else {
                    mTvCore.setVisibility(View.GONE);
                }
            }

            // The third badge uses "T" or "1" as its set value, unlike the other two, which use
            // "Y" or "1".
            if (TextUtils.isEmpty(mPublicationJournalBean.JournalDbCodes)) {
                mTvDuJia.setVisibility(View.GONE);
            } else {
                if (mPublicationJournalBean.JournalDbCodes.contains("T") ||
                        mPublicationJournalBean.JournalDbCodes.contains("1")) {
                    mTvDuJia.setVisibility(View.VISIBLE);
                } else {
                    mTvDuJia.setVisibility(View.GONE);
                }
            }

            try {
                LogSuperUtil.i("journal_subscribe", "mJournalId=" + mJournalId);
                // Year info is requested only after the detail succeeds, so the list always loads
                // after the header is filled.
                LiteratureDetailData.getJournalYearInfor(mHandlerYearInfo, mYear, mJournalId, 0, Integer.MAX_VALUE);
            } catch (UnsupportedEncodingException e) {
                LogSuperUtil.i("journal_subscribe", "e=" + e);
            }
        } else {
            // This failure path uses progress state 1, unlike the state 2 used everywhere else.
            mProgress.setState(1);
        }
    }


    /**
     * Binds the layout views, adds the progress view to the frame in state 0, and sets up the
     * paging footer. This runs before initData's setAdapter, which keeps addFooterView before
     * setAdapter as older ListView versions require.
     */
    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_journal_list);
        mLv = (ListView) findViewById(R.id.listview_journal_list);
        mIvPicture = (ImageView) findViewById(R.id.iv_picture_journal_list);
        mTvName = (TextView) findViewById(R.id.tv_name_journal_list);
        mTvEnName = (TextView) findViewById(R.id.tv_en_name_journal_list);
        mTvAuthor = (TextView) findViewById(R.id.tv_author_journal_list);
        mTvBasicInfo = (TextView) findViewById(R.id.tv_basic_info_journal_list);
        mTvPublicationInfo = (TextView) findViewById(R.id.tv_publication_info_journal_list);
        mLinSwitchDetail = (LinearLayout) findViewById(R.id.ll_switch_detail_journal_list);
        mLinDivider = (LinearLayout) findViewById(R.id.ll_divider_journal_list);
        mLinBasicInfo = (LinearLayout) findViewById(R.id.ll_info_basic_journal_list);
        // Starts folded, matching mIsDetailShow = false.
        mLinBasicInfo.setVisibility(View.GONE);
        mTvSwitchDetail = (TextView) findViewById(R.id.tv_switch_detail_journal_list);
        mIvSwitchDetail = (ImageView) findViewById(R.id.iv_switch_detail_journal_list);
        // The download button gets its listener here, not in initListener.
        mDownload = getViewbyId(R.id.tv_download_journal_list);
        mDownload.setOnClickListener(this);


        mProgress = new LoadProgress(mContext);
        mFrameLayout.addView(mProgress);
        mProgress.setState(0);
        mNoContentView = new GeneralNoContentView();
        mIvBack = (ImageView) findViewById(R.id.iv_back_journal_list);
        mTvTitle = (TextView) findViewById(R.id.tv_title_journal_list);
        mTvDate = (TextView) findViewById(R.id.tv_date_journal_list);
        mFooterView = new ListView_FooterView(mContext);
        // The footer starts in state 3 until the first list reply sets it from the row count.
        mFooterView.setState(3);
        mFooterView.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Each footer load reveals up to nine more rows from mAllDataList without a new request,
        // or shows tip "-10187" once mCurrPage * 9 reaches mTotalCount.
        mFooterView.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Example with mTotalCount = 20: page 1 gives 9 < 20, so page 2 shows up to 18
                // rows. Page 2 gives 18 < 20, so page 3 shows min(27, 20) = 20 rows. Page 3 gives
                // 27 < 20, false, so no more rows.
                if (mCurrPage * 9 < mTotalCount) {
                    mCurrPage++;
                    if (mAllDataList != null && mAllDataList.size() > 0) {
                        int end = mCurrPage * 9;
                        end = Math.min(end, mAllDataList.size());
                        // The slice starts at the current visible size, so rows already shown are
                        // not added again; e.g. with 25 rows and page 2, subList(9, 18) is added.
                        mDataList.addAll(mAllDataList.subList(mDataList.size(), end));
                    }
                    mFooterView.setState(1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    TipManager.getInstance().show(JournalListActivity.this, "-10187");
                    mFooterView.setState(3);
                }
            }
        });
        mLv.addFooterView(mFooterView);
        mRlMenu = (RelativeLayout) findViewById(R.id.rl_menu_journal_list);
        mIvShare = (ImageView) findViewById(R.id.iv_share_journal_list);
    }

    /**
     * Connects the remaining header views to onClick; the download button was already connected in
     * initView.
     */
    private void initListener() {
        mLinSwitchDetail.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mRlMenu.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and service binding made in initData, so no events or
        // service callbacks reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        unbindService(mConn);
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
        // The share window is dismissed after super.onDestroy so it is not left attached to the
        // destroyed activity.
        if (mShareWindow != null && mShareWindow.isShowing()) {
            mShareWindow.dismiss();
            mShareWindow = null;
        }
    }

    @Override
    public void afterinit() {
        CnkiTask.addJob(this,
                "existInMyFavorite",
                "existInMyFavorite",
                null);
    }

    /**
     * Marked as the task target only so CnkiTask can reach the parent's implementation through the
     * name used in afterinit.
     */
    @Task(method = "existInMyFavorite")
    @Override
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    /**
     * Handles the SCORE_PAY reply posted by scorePayImp and reads the activity back through
     * getObject(). A null result shows tip "-10170". A successful payment with a download URL adds
     * the issue to the download list. Any other reply shows the server error code as a tip when
     * TipManager knows it, or else the server message as a toast.
     */
    private static class MyHandler extends WeakHandler<JournalListActivity> {

        public MyHandler(JournalListActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCORE_PAY) {
                // ArticleHolder gets the current activity before its download manager and prompts
                // are used.
                ArticleHolder.getInstance().setActivity(getObject());
                if (null == msg.obj) {
                    TipManager.getInstance().show(getObject(), "-10170");
                } else {
                    ScorePayBean bean = (ScorePayBean) msg.obj;
                    if (bean.result) {
                        if (1 == bean.pay) {
                            if (!TextUtils.isEmpty(bean.downurl)) {
                                // addJournalFulllPageToDownloadList returns -1 on failure; any
                                // other value counts as added and shows tip "-10021".
                                if (ArticleHolder.getInstance().GetCnkiArticlesDownloadManager().
                                        addJournalFulllPageToDownloadList(bean.downurl, MainActivity.GetSyncUtility(),
                                                getObject().mJournalId, getObject().mPublicationJournalBean.Title,
                                                getObject().mPublicationJournalBean.Author, getObject().mPublicationJournalBean.Size,
                                                Books.GetBooksManager(), getObject().mYear, getObject().mDbcode, getObject().mIssue) == -1) {
                                    ArticleHolder.getInstance().showPrompt(R.string.failed_to_add_library);
                                } else {
                                    TipManager.getInstance().show(getObject(), "-10021");
                                }
                            } else {
                                TipManager.getInstance().show(getObject(), "-10170");
                            }
                        } else {
                            // The numeric error code is turned into a tip key, e.g. 5 becomes "5";
                            // codes TipManager does not know fall back to the server message.
                            if (TipManager.getInstance().isContainsCode(String.format("%s", bean.errorcode))) {
                                TipManager.getInstance().show(getObject(), String.format("%s", bean.errorcode));
                            } else {
                                if (!TextUtils.isEmpty(bean.message)) {
                                    Toast.makeText(CnkiApplication.getInstance(), bean.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        if (TipManager.getInstance().isContainsCode(String.format("%s", bean.errorcode))) {
                            TipManager.getInstance().show(getObject(), String.format("%s", bean.errorcode));
                        } else {
                            if (!TextUtils.isEmpty(bean.message)) {
                                Toast.makeText(CnkiApplication.getInstance(), bean.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the event when no download was requested or when it is for a different request;
     * reinitJson rebuilds the event's info with the same four keys in the same order as initJson,
     * so the strings can be compared directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JournalInfoPayBean bean) {
        if (mJson == null) return;
        if (!mJson.toString().equals(reinitJson(bean.journalInfo))) return;
        checkUserPayResult(bean);
    }

    /**
     * Acts on a pay reply. pay == 1 with a download URL adds the issue to the download list. Any
     * other success falls back to the server message or the default pay-failed prompt, and a false
     * result shows pay-failed.
     */
    private void checkUserPayResult(JournalInfoPayBean bean) {
        if (bean.result) {
            //获取0为未扣费，获取1为成功扣费，返回url
            try {
                // Any exception from the download manager is printed and the user sees no prompt.
                if (1 == bean.pay) {
                    if (!TextUtils.isEmpty(bean.downurl)) {
                        String downurl = bean.downurl;
                        if (ArticleHolder.getInstance().GetCnkiArticlesDownloadManager().
                                addJournalFulllPageToDownloadList(downurl, MainActivity.GetSyncUtility(),
                                        mJournalId, mPublicationJournalBean.Title,
                                        mPublicationJournalBean.Author, mPublicationJournalBean.Size,
                                        Books.GetBooksManager(), mYear, mDbcode, mIssue) == -1) {
                            ArticleHolder.getInstance().showPrompt(R.string.failed_to_add_library);
                        } else {
                            ArticleHolder.getInstance().showPrompt(R.string.add_to_library);
                        }
                    } else {
                        showPayMessage(bean.message);
                    }
                } else {
                    showPayMessage(bean.message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ArticleHolder.getInstance().showPrompt(R.string.text_pay_failed);
        }
    }

    /**
     * Shows the charge dialog used when no payer organization is set. The right button recharges
     * when the user cannot afford the price; otherwise it pays with points or by account,
     * depending on the tag on the tapped view.
     */
    private void showPayDialog(JournalInfoAuthorityBean bean) {
        double price = bean.price;
        int pagecount = bean.pagecount;
        double userbalance = bean.userbalance;
        double userticket = bean.userticket;
        String organ = bean.feeuser;
        String title = mPublicationJournalBean.Title;
        title = title.replace("$", "");
        title = title.replace("#", "");

        int allscore = bean.allscore;
        int curscore = bean.curscore;

        boolean hasScore = false;
        // Points count only when both totals are non-zero and allscore >= curscore; e.g. allscore
        // 50 and curscore 30 give true, while 0 for either gives false.
        if (allscore != 0 && curscore != 0) {
            if (allscore >= curscore) {
                hasScore = true;
            }
        }

        //余额不足
        boolean warn = false;

        // Example: price 5.0, balance 2.0 and ticket 0.0 set warn, unless points cover the cost
        // through hasScore.
        if (userbalance < price && userticket < price) {
            warn = true;
            if (hasScore) {
                warn = false;
            }
        }

        Resources res = CnkiApplication.getInstance().getResources();
        String payText = res.getString(warn ? R.string.recharge : R.string.pay);
        String organText = res.getString(R.string.text_organ);
        // The organization line in the dialog is shown whenever feeuser is non-null, even if it is
        // empty.
        boolean isCurrentOrgan = organ != null ? true : false;
        // warn is reassigned above and so is not effectively final; the anonymous listener can
        // capture only the copy tempWarn.
        boolean tempWarn = warn;
        final String finalOrgan = organ;
        // The dialog is shown only while the activity is alive, because showing a dialog on a
        // finished activity's window can throw.
        if (!isFinishing() && !isDestroyed()) {
            CommonUtils.showChargeDialog(isCurrentOrgan, this, title, price, pagecount, userbalance, userticket,
                    allscore, curscore, hasScore, warn, organText, payText, new CommonUtils.DialogListener() {
                        @Override
                        public void leftClick(View view) {
                            Intent intent = new Intent(JournalListActivity.this, Relevance_organ_activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }

                        @Override
                        public void rightClick(View view) {
                            if (tempWarn) {
                                try {
                                    Intent intent = new Intent(JournalListActivity.this, AccountBalanceActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }

                            // The dialog sets a Boolean tag on the tapped button; the cast
                            // requires it, and true selects point payment.
                            boolean isScore = (boolean) view.getTag();
                            if (isScore) {
                                scorePay();
                                return;
                            }
                            userPay(finalOrgan == null);
                        }
                    });
        }


    }

    /**
     * Builds the charge texts from the charges_org_prompt layout and shows either the organization
     * or the personal variant of the dialog. When feeuser is null it falls back to
     * showPayDialog(bean).
     */
    private void showPayDialog(JournalInfoAuthorityBean bean, boolean isOrg) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.charges_org_prompt, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(mPublicationJournalBean.Title.replace("$", "").replace("#", ""));
        TextView tvFee = (TextView) dialogView.findViewById(R.id.fee);
        TextView tvFeeMsg = (TextView) dialogView.findViewById(R.id.fee_msg);
        TextView tvFeeMsg_1 = (TextView) dialogView.findViewById(R.id.fee_msg1);
        TextView tvFeeMsg_2 = (TextView) dialogView.findViewById(R.id.fee_msg2);
        TextView tvCurrOrgan = (TextView) dialogView.findViewById(R.id.current_organ);

        double price = bean.price;
        int pagecount = bean.pagecount;
        double userbalance = bean.userbalance;
        double userticket = bean.userticket;
        String organId = null;
        try {
            tvCurrOrgan.setVisibility(View.VISIBLE);
            organId = bean.feeuser;
            // The current-organization line is its label text with the feeuser value appended.
            String organShow = tvCurrOrgan.getText() + organId;
            tvCurrOrgan.setText(organShow);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (organId == null) {
            showPayDialog(bean);
            return;
        }

        // Appends the recharge link text in a coloured font tag; it is rendered through
        // Html.fromHtml and made clickable with LinkMovementMethod.
        String strContent = tvFeeMsg_1.getText() + "<font color = "
                + "\"#2a83d3\"" + ">" + CnkiApplication.getInstance().getResources().getString(R.string.recharge_down) + "<font>";
        tvCurrOrgan.setVisibility(organId != null ? View.VISIBLE : View.GONE);
        tvFeeMsg_1.setText(Html.fromHtml(strContent));
        tvFeeMsg_1.setMovementMethod(LinkMovementMethod.getInstance());
        // Price is shown with two decimals, e.g. 3.5 becomes "3.50".
        tvFee.setText(String.format("%.2f", price));
        tvFeeMsg.setText(String.format(getResources().getString(R.string.text_fee_msg_format), pagecount));
        tvFeeMsg_2.setText(String.format(getResources().getString(R.string.text_charges_format), userbalance, userticket));


        String title = mPublicationJournalBean.Title.replace("$", "").replace("#", "");
        String fee = String.format("%.2f", price);
        String feeMsg = String.format(getResources().getString(R.string.text_fee_msg_format), pagecount);
        String feeMsg_2 = String.format(getResources().getString(R.string.text_charges_format), userbalance, userticket);

        // Organization dialog: the left button cancels and the right button pays. The personal
        // dialog below puts pay on the left and organization binding on the right.
        if (isOrg) {
            tvFeeMsg_1.setVisibility(View.INVISIBLE);
            //此为机构

            if (!isFinishing() && !isDestroyed() ) {
                CommonUtils.showChargeDialogOrg(bean.feeuser != null ? true : false, this, title, fee, feeMsg, strContent, feeMsg_2, tvCurrOrgan.getText().toString(), getResources().getString(R.string.alert_dialog_cancel), getResources().getString(R.string.text_pay), new CommonUtils.DialogListener() {
                    @Override
                    public void leftClick(View view) {

                    }

                    @Override
                    public void rightClick(View view) {
                        // feeuser is non-null here because of the check above, so isBind is true
                        // only when feeuser is "".
                        userPay(TextUtils.isEmpty(bean.feeuser));
                    }

                });
            }

        } else {
            //此为个人
            tvFeeMsg_1.setVisibility(View.VISIBLE);
            if (!isFinishing() && !isDestroyed()) {
                CommonUtils.showChargeDialogOrg(bean.feeuser != null ? true : false, this, title, fee, feeMsg, strContent, feeMsg_2, tvCurrOrgan.getText().toString(), getResources().getString(R.string.text_pay), getResources().getString(R.string.text_bind_organ), new CommonUtils.DialogListener() {


                    @Override
                    public void leftClick(View view) {
                        userPay(TextUtils.isEmpty(bean.feeuser));
                    }

                    @Override
                    public void rightClick(View view) {
                        Intent intent = new Intent(JournalListActivity.this, Relevance_organ_activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JournalInfoAuthorityBean bean) {
        // Same request filter as the pay event; results for other requests are ignored.
        if (mJson == null) return;
        if (!mJson.toString().equals(reinitJson(bean.journalInfo))) return;

        // A failed result shows the server message with its code, or a default prompt when there
        // is no message; the checks below still run.
        if (!bean.result) {
            String message = bean.message + " " + bean.msgcode;
            if (TextUtils.isEmpty(bean.message)) {
                showPrompt(R.string.failed_to_get_download_url);
            } else {
                showPrompt(message);
            }
        }
        MyLog.v(TAG, "downurl = " + bean.downurl);
        ArticleHolder.getInstance().setActivity(this);
        // A download URL means access is already granted, so the issue is added to the download
        // list directly and no payment step follows.
        if (!TextUtils.isEmpty(bean.downurl)) {
            if (ArticleHolder.getInstance().GetCnkiArticlesDownloadManager().
                    addJournalFulllPageToDownloadList(bean.downurl, MainActivity.GetSyncUtility(),
                            mJournalId, mPublicationJournalBean.Title,
                            mPublicationJournalBean.Author, mPublicationJournalBean.Size,
                            Books.GetBooksManager(), mYear, mDbcode, mIssue) == -1) {
                ArticleHolder.getInstance().showPrompt(R.string.failed_to_add_library);
            } else {
                ArticleHolder.getInstance().showPrompt(R.string.add_to_library);
            }
            return;
        }
        if (bean.passed) {
            // Only the exact value "org" goes to authorityOrg; any other payer, including none,
            // gets the organization-style pay dialog.
            if (!TextUtils.isEmpty(bean.feeuser) && bean.feeuser.equals("org")) {
                authorityOrg(bean);
                return;
            }
            showPayDialog(bean, true);
            return;
        }
        showErrorMsg(bean);
    }


    /**
     * Handles an organization payer. For msgcode -1, -3, -5 or -6 it shows the pay dialog only
     * when ticket, balance and page count are all non-zero; otherwise it offers tip "-10020",
     * whose OK button repeats checkAuthority with true as the last argument. Any other code opens
     * the organization pay dialog.
     */
    private void authorityOrg(JournalInfoAuthorityBean bean) {
        int errorMsgCode = bean.msgcode;
        if ((-1 == errorMsgCode || -3 == errorMsgCode || -5 == errorMsgCode || -6 == errorMsgCode) && !TextUtils.isEmpty(bean.feeuser)) {
            if (bean.userticket != 0 && bean.userbalance != 0 && bean.pagecount != 0) {
                showPayDialog(bean, true);
                return;
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }
            TipManager.getInstance().show(this, "-10020", new IListener() {
                @Override
                public void onOk() {
                    mService.getJournalIfo().checkAuthority(mDbcode, mYear, mIssue, mJournalId, true);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        showPayDialog(bean, true);
    }

    /**
     * Does nothing while the service is unbound; otherwise the result comes back as a
     * JournalInfoPayBean event handled by onEventMainThread.
     */
    private void userPay(boolean isBind) {
        if (null == mService)
            return;
        mService.getJournalIfo().JournalInfoPay(mDbcode, mYear, mIssue, mJournalId, isBind);
    }


    /**
     * Maps the authority error code to a prompt. -5 opens the personal pay dialog and -1 shows tip
     * "-10042"; codes outside -1 to -6 show nothing.
     */
    private void showErrorMsg(JournalInfoAuthorityBean bean) {
        try {
            switch (bean.msgcode){
                case -6:
                    showPrompt(R.string.text_fetch_download_url_error6);
                    break;
                case -5:
                    showPayDialog(bean, false);
                    break;
                case -4:
                    showPrompt(R.string.text_fetch_download_url_error4);
                    break;
                case -3:
                    showPrompt(R.string.text_fetch_download_url_error3);
                    break;
                case -2:
                    showPrompt(R.string.text_fetch_download_url_error2);
                    break;
                case -1:
                    TipManager.getInstance().show(this, "-10042");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty server message falls back to the standard pay-failed prompt.
     */
    private void showPayMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            ArticleHolder.getInstance().showPrompt(R.string.text_pay_failed);
        else showPrompt(msg);
    }

    /**
     * 弹出对话框显示
     */
    private void showPrompt(String msg) {
        // Skips the dialog once the activity is destroyed or finishing. Both button listeners are
        // empty, so the dialog only informs the user.
        try {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            CommonUtils.showAlterDialog(this,
                    "",
                    msg,
                    "",
                    getResources().getString(R.string.text_ok),
                    new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出对话框显示
     */
    private void showPrompt(int strId) {
        // This variant checks only isFinishing, not isDestroyed.
        try {
            if (isFinishing()) {
                return;
            }
            CommonUtils.showAlterDialog(this,
                    0,
                    strId,
                    0,
                    R.string.text_ok,
                    new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化JSON用于标示唯一文献
     */
    private void initJson(String dbCode, String docID, String filename, String filetype) {
        // Reuses one mJson and overwrites its four keys on each call; the caller passes the
        // journal id as the fourth value, so it is stored under "titlepy".
        try {
            if (mJson == null) {
                mJson = new JSONObject();
            }
            mJson.put("dbcode", dbCode);
            mJson.put("year", docID);
            mJson.put("issue", filename);
            mJson.put("titlepy", filetype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验库链下载
     */
    private CnkiTreeMap<String, Object> isExistDownload() {
        // Returns the library entry only when it exists and is not a favorite; an entry kept only
        // as a favorite returns null, so the download can still go ahead.
        CnkiTreeMap<String, Object> books = Books.GetBooksManager().lookupBookByInstance(mJournalId);
        return books != null ? !BooksManager.isFavorites(books) ? books : null : null;
    }

    /**
     * Rebuilds an event's journalInfo string with the same keys, in the same order, as initJson so
     * that it compares equal to mJson. Input that is not a JSON object returns "", which never
     * matches. Missing keys read as "" through optString.
     */
    private String reinitJson(String journalInfo) {
        JSONTokener jsonTokener = new JSONTokener(journalInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            Object tokener = jsonTokener.nextValue();
            // A parse error thrown by nextValue is caught below, and the method then returns the
            // object built so far, e.g. "{}".
            if (tokener == null || !(tokener instanceof JSONObject)) {
                return "";
            }
            JSONObject json = (JSONObject) tokener;
            String dbCode = json.optString("dbcode");
            String docID = json.optString("year");
            String filename = json.optString("issue");
            String filetype = json.optString("titlepy");
            jsonObject.put("dbcode", dbCode);
            jsonObject.put("year", docID);
            jsonObject.put("issue", filename);
            jsonObject.put("titlepy", filetype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 建立连接
     */
    private class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, it runs each request queued in mMission with the same guard and check as
            // the direct download tap in onClick.
            mService = ((GariService.MyBinder) service).getService();
            for (Integer mission : mMission) {
                switch (mission) {
                    case DOWNLOAD:
                        if (TextUtils.isEmpty(mDbcode) && TextUtils.isEmpty(mYear) &&
                                TextUtils.isEmpty(mIssue) && TextUtils.isEmpty(mJournalId))
                            return;
                        initJson(mDbcode, mYear, mIssue, mJournalId);
                        mService.getJournalIfo().checkAuthority(mDbcode, mYear, mIssue, mJournalId, false);
                        break;
                }
            }
            // The queue is cleared so that a later reconnect does not repeat the same requests.
            mMission.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With mService null again, later download taps are queued instead of being sent.
            mService = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JournalInfoFullPageExistBean bean) {
        // Same request filter as the other events; only an existing full issue changes the button.
        if (mJson == null) return;
        //服务反馈JSON字符是否为我们先前发送的
        if (!mJson.toString().equals(reinitJson(bean.journalInfo))) return;
        if (!bean.result) return;
        // The button is only ever enabled here, never disabled; a false result or a missing issue
        // leaves it as it was.
        if (bean.exists) {
            mDownload.setEnabled(true);
        }
    }

    private void showShare() {
        new ShareTool(mContext);

        // The window is kept in mShareWindow so that onDestroy can dismiss it; the click listener
        // passed in is empty.
        mShareWindow = new ShareWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mShareWindow.showAtLocation(mIvShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void enableDownloadBtn(boolean enable) {
        mDownload.setEnabled(enable);
    }

    //scorepay
    private static final int SCORE_PAY = 1;

    /**
     * Runs scorePayImp as a CnkiTask job by name; the result reaches the screen through mHandler,
     * so MyHandler does the UI work.
     */
    private void scorePay() {
        CnkiTask.addJob(this, "scorePayImp", "scorePayImp");
    }

    @Task(method = "scorePayImp")
    public void scorePayImp() {
        // Posts a point-payment request with the journal id as both fileid and filename and "caj"
        // as the file type, then sends the parsed ScorePayBean to mHandler.
        JSONObject params = new JSONObject();
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String usertoken = syncUtility.getToken();
        // Without a token it returns before the try block, so no message is sent and the user sees
        // no feedback.
        if (TextUtils.isEmpty(usertoken)) return;
        Message msg = mHandler.obtainMessage();
        msg.what = SCORE_PAY;
        try {
            params.put("usertoken", usertoken);
            params.put("fileid", mJournalId);
            params.put("filename", mJournalId);
            params.put("typeid", mStrType);
            params.put("filetype", "caj");

            JSONTokener jsonTokener = SyncUtility.httpPost("/download/pointexpense", params.toString());
            MyLog.v("score", "jsonTokener = " + jsonTokener);
            // A return inside try still runs the finally block, so a null obj reaches MyHandler,
            // which shows tip "-10170".
            if (jsonTokener == null) {
                msg.obj = null;
                return;
            }
            Object obj = jsonTokener.nextValue();
            if (obj == null || !(obj instanceof JSONObject)) {
                msg.obj = null;
                return;
            }
            JSONObject json = (JSONObject) obj;
            ScorePayBean bean = GsonUtils.fromJson(json.toString(), ScorePayBean.class);
            msg.obj = bean;
        } catch (JSONException e) {
            e.printStackTrace();
            msg.obj = null;
        } finally {
            // Every path after the token check ends here, so MyHandler receives exactly one
            // SCORE_PAY message per call.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created with this activity as its reference; MyHandler reads it back through getObject().
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Orders mAllDataList by the first whole number in each PrintPageNumber, e.g. "3+7" gives 3
     * and sorts before "12-15", which gives 12. Collections.sort is stable, so rows with equal
     * keys keep the server's order.
     */
    private void sort() {
        if (mAllDataList == null) return;
        Collections.sort(mAllDataList, new Comparator<Journal_ListBean>() {
            private int getMinPage(String printPageNumber) {
                int first = 0;
                try {
                    // finds the first integer number
                    Pattern intsOnly = Pattern.compile("[0-9]+");
                    Matcher makeMatch = intsOnly.matcher(printPageNumber);
                    if (makeMatch.find()) {
                        // A null page string makes matcher throw, and a number too long for int
                        // makes parseInt throw; both are caught and give 0, as does a string with
                        // no digits, so these rows sort first.
                        first = Integer.parseInt(makeMatch.group());
                    }
                    MyLog.v(TAG, "printPageNumber = " + printPageNumber + " first page = " + first);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return first;
            }

            // 算最小页，比大小
            @Override
            public int compare(Journal_ListBean data1, Journal_ListBean data2) {
                return Integer.compare(getMinPage(data1.PrintPageNumber), getMinPage(data2.PrintPageNumber));
            }
        });
    }

}
