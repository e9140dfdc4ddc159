/*
 * Drives the home tab. It builds the banner and theme carousels and loads each content section
 * with a request that depends on the login state. RefreshHandler keeps a list of pending loads,
 * and the pull-to-refresh spinner stops when that list is empty. It also handles scanned codes:
 * doScanResult picks login confirmation, organisation linking, a detail or journal page, or a
 * download dialog. That dialog's info, cover and file status arrive through QrDownloadListener,
 * mHandler and scanFileExist, and are written into the shared journalqrdown and
 * journal_download_confirm fields. initView must run before initData, and onDestroy releases the
 * bindings and EventBus registration made in onCreate.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.cajreader.utils.DownloadUtility.DownloadJob;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.CrectorData;
import com.drarorel.android.cnkimobile.data.HomeODataUtil;
import com.drarorel.android.cnkimobile.dialogs.TipContentOkCancelDialog;
import com.drarorel.android.cnkimobile.event.FastNewsAttentionEvent;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.ScanEvent;
import com.drarorel.android.cnkimobile.event.SignEvent;
import com.drarorel.android.cnkimobile.event.ViewClickEvent;
import com.drarorel.android.cnkimobile.event.WordCode;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoFullPageExistBean;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.CnkiServerData;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimobile.person.HasOrganMessage;
import com.drarorel.android.cnkimobile.person.HasScholarMessage;
import com.drarorel.android.cnkimobile.person.HasSubjectMessage;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.OrgAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.scan.ScanUrl;
import com.drarorel.android.cnkimobile.scan.ScanUrls;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.ExpertNewsDetailActivity;
import com.drarorel.android.cnkimoble.activity.JournalListActivity;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.MeetingActivity;
import com.drarorel.android.cnkimoble.activity.MessageActivity;
import com.drarorel.android.cnkimoble.activity.Publication_Activity;
import com.drarorel.android.cnkimoble.activity.ScanLoginActivity;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.drarorel.android.cnkimoble.activity.Theme_More_Activity;
import com.drarorel.android.cnkimoble.activity.WebActivity;
import com.drarorel.android.cnkimoble.adapter.HomeAdvPageAdpter;
import com.drarorel.android.cnkimoble.adapter.HomeThemePagerAdapter;
import com.drarorel.android.cnkimoble.base.CommonResultBean;
import com.drarorel.android.cnkimoble.bean.ExpertArticleNewsBean;
import com.drarorel.android.cnkimoble.bean.ExpertClaimNewsBean;
import com.drarorel.android.cnkimoble.bean.ExpertNewsBean;
import com.drarorel.android.cnkimoble.bean.GotoLibrary;
import com.drarorel.android.cnkimoble.bean.HomeAdvBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.MeetBean;
import com.drarorel.android.cnkimoble.bean.RelateSuccessBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendResultBean;
import com.drarorel.android.cnkimoble.bean.UserBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.controllerview.CNKIFirstPubView;
import com.drarorel.android.cnkimoble.controllerview.CommonControllerViewDataCallBack;
import com.drarorel.android.cnkimoble.controllerview.FastNewsView;
import com.drarorel.android.cnkimoble.controllerview.GuessYouInterestView;
import com.drarorel.android.cnkimoble.controllerview.HotLiteratureView;
import com.drarorel.android.cnkimoble.controllerview.LatestJournalView;
import com.drarorel.android.cnkimoble.controllerview.LoginTipView;
import com.drarorel.android.cnkimoble.controllerview.ScholarRecommendView;
import com.drarorel.android.cnkimoble.dispatcher.HomeAdvItemClickDispatcher;
import com.drarorel.android.cnkimoble.dispatcher.HomeThemeItemClickDispatcher;
import com.drarorel.android.cnkimoble.manager.HomeCacheDataManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.message.MessageChatReadEvent;
import com.drarorel.android.cnkimoble.message.MessageContentDBDao;
import com.drarorel.android.cnkimoble.message.MessageReceiveEvent;
import com.drarorel.android.cnkimoble.message.MessageState;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.HomeRequestUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.CustomBase64;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseHomeUtil;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;
import com.drarorel.android.cnkimoble.view.AutoTextView;
import com.drarorel.android.cnkimoble.view.CustomScrollView;
import com.drarorel.android.cnkimoble.view.CustomSwipeRefreshLayout;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.XAutoTextView;
import com.drarorel.android.cnkimoble.view.bannerViewPager.LoopIndicator;
import com.drarorel.android.cnkimoble.view.bannerViewPager.LoopViewPager;
import com.drarorel.android.cnkimoble.view.bannerViewPager.OnPageClickListener;
import com.drarorel.android.cnkimoble.view.swipe.ModifySwipeRefreshLayout;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.CnkiAlertDialog;
import com.drarorel.android.server.BaseHelper;
import com.drarorel.android.server.CnkiArticlesDownloadManager;
import com.drarorel.android.server.CnkiServerDataSet;
import com.drarorel.android.server.GetArticleData;
import com.drarorel.android.server.ServerAddr;
import com.tbruyelle.rxpermissions.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements OnClickListener, Watcher, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "HomeFragment";
    private View view;
    private LinearLayout topbar;
    private XAutoTextView mXAutoTvExpertNews;

    /**
     * Page views for the theme carousel. The adapter is built over this list in initData, so the
     * list is refilled in place rather than replaced.
     */
    private List<View> mViewPagerItemViewList;
    private HomeThemePagerAdapter mThemeAdapter;

    /**
     * Banner carousel. A layout listener stores its measured height in mAdvHeight, and that height
     * drives the top bar fade.
     */
    private LoopViewPager mAdvViewPager;
    private HomeAdvPageAdpter mAdvAdapter;

    private ImageView mIvSign;
    private RelativeLayout mRlDelSign, mRlMessage, mRlTopBarHelp, mRlHelp;
    private LinearLayout mLinScan, mLinPublication, mLinTopbar, mLinExpertNews, mLinContent;
    private RelativeLayout mRlSearch;
    private GuessYouInterestView mGuessYouInterestedView;
    private LoginTipView mLoginTipView;
    private LatestJournalView mLatestJournalView;
    private HotLiteratureView mHotLiteratureView;
    private ScholarRecommendView mScholarRecommendView;
    private AutoTextView mAutoTvNotice;
    private LinearLayout mLinNotice;
    private FastNewsView mFastNewsView;
    private TextView mTvUnreadNumber;
    private LinearLayout mLinContentTheme;
    private LinearLayout theme_layout;
    private LoopViewPager mThemeViewPager;

    public HomeFragment() {
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment. It handles DOWNLOAD_QR_INFO, DOWNLOAD_COVER and REFRESH_DIALOG_BTN, posted from
     * download callbacks and from scanFileExist, so all dialog updates happen on that thread. For
     * DOWNLOAD_QR_INFO, arg1 3 means the info download finished and 0 means it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_QR_INFO:
                    if (msg.arg1 == 3) {
                        onDownloadQrInfo(msg.obj);
                    } else if (msg.arg1 == 0) {
                        try {
                            // journal_download_confirm_dlg stays null until the scan dialog's
                            // callback has run, so this dismiss is wrapped to swallow that case.
                            journal_download_confirm_dlg.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (msg.obj != null) {
                            byte[] bs = ((DownloadJob) msg.obj).getStream();
                            if (bs != null) {
                                try {
                                    JSONTokener jt = new JSONTokener(new String(bs, "utf-8"));
                                    MyLog.v("scan", jt.toString());
                                    Object o = jt.nextValue();
                                    if (o != null && o instanceof JSONObject) {
                                        JSONObject jobj = (JSONObject) o;
                                        if (!jobj.getBoolean("result")) {
                                            int errorCode = jobj.getInt("Error");
                                            DialogUtil.Dismiss(journal_download_confirm_dlg);
                                            showQrErrorMsg(errorCode);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Every other failure reaches the generic home_dialog. That covers an
                        // empty stream, a body that is not a JSON object, a missing result key and
                        // a result of true.
                        final View v = LayoutInflater.from(mActivity).inflate(R.layout.home_dialog, null, false);
                        final Button btn = (Button) v.findViewById(R.id.home_alert_ok);
                        // After each layout pass the OK button is resized to half the dialog
                        // view's width, so a 640 px view gives a 320 px button. The inequality
                        // check stops it from setting the same params again and triggering layout
                        // in a loop.
                        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                android.view.ViewGroup.LayoutParams lp = btn.getLayoutParams();
                                if (lp.width != (int) (v.getWidth() * 0.5f)) {
                                    lp.width = (int) (v.getWidth() * 0.5f);
                                    btn.setLayoutParams(lp);
                                }
                            }
                        });
                        final AlertDialog dialog = new AlertDialog.Builder(mActivity).setView(v).create();
                        dialog.show();
                        btn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    DialogUtil.Dismiss(dialog);
                                }
                            }
                        });
                    }
                    break;
                // Cover downloads report arg1 3 on both success and failure, so a failed cover
                // also reaches onDownloadCover. That method does nothing when the job carries no
                // bytes.
                case DOWNLOAD_COVER:
                    if (msg.arg1 == 3) {
                        onDownloadCover(msg.obj);
                    }
                    break;
                // Posted by scanFileExist once both file statuses are known.
                case REFRESH_DIALOG_BTN:
                    refreshQrDialogBtn();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when MyConn binds GariService. Queued journal-info checks are replayed through it.
     */
    private GariService mService;

    /**
     * Holds the parsed info for the item behind a scanned code, plus the local state of its two
     * file formats. caj_status and epub_status start at 0, which matches none of EMPTY, COMPLETE
     * or DOWNLOADING. Until scanFileExist sets them, the dialog buttons only close it.
     */
    public class JournalQrDown {
        public static final int EMPTY = 3;
        public static final int COMPLETE = 2;
        public static final int DOWNLOADING = 1;
        public String id;
        public String title;
        public String filename;
        public String filename_epub;
        public String year, issue;
        /**
         * Sizes are passed to Formatter.formatFileSize, which reads them as bytes. Only positive
         * values appear in the dialog's size text.
         */
        public int filesize;
        public int filesize_epub;
        public String url;
        public String url_epub;
        public String password;
        public int validity;    //下载有效期
        public int cam;    //浏览限制数1
        public int block;    //屏蔽高级查询
        public int epub_status;
        public int caj_status;

        /**
         * Only the caj url is tested, and downloadQrFile relies on this for both formats. url
         * stays null until onDownloadQrInfo has parsed a successful reply.
         */
        public boolean isOk() {
            if (url != null)
                return true;
            return false;
        }
    }

    /**
     * The QR info and cover downloads go through the download utility owned by MyFavorites.
     * Callers remove any job for the same URL before starting a new one.
     */
    private DownloadUtility getDownloadUtility() {
        return MyFavorites.getInstance().getDownloadUtility();
    }

    /**
     * Replaced by each scan that opens the download dialog. Handlers, scanFileExist and the dialog
     * buttons always read whichever instance is current.
     */
    public JournalQrDown journalqrdown;
    /**
     * Content view of the scan dialog, set in the dialog callback. onDownloadQrInfo and
     * refreshQrDialogBtn return at once while it is null.
     */
    private View journal_download_confirm;
    private AlertDialog journal_download_confirm_dlg;
    /**
     * Maps each notice title ("1," plus a meeting name) to its meeting. getMeetingData only adds
     * entries, and a repeated name keeps the latest meeting.
     */
    private Map<String, MeetBean> mMeetMap;
    /**
     * Both heights are measured by layout listeners in initView. Their difference is the scroll
     * distance over which the top bar fades in.
     */
    private int mAdvHeight;
    private int mTobBarHeight;

    /**
     * Receives the outcome of isDetailUrl. journalinfo links go to getJournalInfo with their four
     * fields, and every other type goes to getDetailInfo with its id.
     */
    public interface ParserUrlCallBack {
        void getDetailInfo(String type, String id);

        void getJournalInfo(String type, String dbcode, String year, String issue, String titlepy);
    }

    /**
     * Swaps the value of one query parameter and returns url unchanged when the name is absent. A
     * match counts only at index 0 or right after '?' or '&'. In "p?userid=u&id=5" the first "id"
     * lies inside "userid" after 'r', so the search moves on to the one after '&'. The value must
     * start one character past the name (the '='). It runs to the next delimiter or the end, and
     * the new value is Uri-encoded, so "a b" becomes "a%20b".
     */
    public static String ReplaceParameter(String url, String parameter, String delimiter, String newstr) {
        int start;
        int end;
        end = -1;
        start = -1;

        String value = "";
        start = url.indexOf(parameter);
        while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&') {
            start = url.indexOf(parameter, start + 1);
        }
        if (start == -1) {
            return url;
        }
        end = url.indexOf(delimiter, start);
        if (end == -1) {
            end = url.length();
        }

        StringBuffer sb = new StringBuffer(url);
        // Traced on "p?userid=u&id=5": start is 11, so deletion begins at 11 + 2 + 1 = 14 and runs
        // to 15, the string end, since no '&' follows. That removes "5" and keeps "id=" before the
        // inserted value.
        sb.delete(start + parameter.length() + 1, end);
        value = Uri.encode(newstr);
        sb.insert(start + parameter.length() + 1, value);

        return sb.toString();
    }

    public final static String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
    public final static String database_en = "XSKB_WWWX";

    /**
     * 根据text判断是否是深度处理
     */
    private boolean isDetailUrl(String url, ParserUrlCallBack back) {
        // Returns true and reports through back when the text is a plain http link whose query
        // names a type and the fields that type needs. It returns false on a URI syntax error, on
        // any scheme other than lowercase "http" (https included), or on a missing field.
        // "?type=journalinfo&dbcode=d&year=y&issue=i&titlepy=t" calls getJournalInfo, and
        // "?type=x&id=7" calls getDetailInfo("x", "7"). With back null it still returns true.
        UrlQuerySanitizer urlquerysanitizer;
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        String protocol = uri.getScheme();
        if (protocol == null || !protocol.equals("http")) {
            return false;
        }

        urlquerysanitizer = new UrlQuerySanitizer(url);
        String type = urlquerysanitizer.getValue("type");
        if (type == null || type.isEmpty()) {
            return false;
        }
        String dbcode = urlquerysanitizer.getValue("dbcode");
        String year = urlquerysanitizer.getValue("year");
        String titlepy = urlquerysanitizer.getValue("titlepy");
        String issue = urlquerysanitizer.getValue("issue");
        String id = urlquerysanitizer.getValue("id");// id 可能文章id，也可能是cnki码

        // journalinfo is matched case-insensitively. Any other type, known or not, needs only a
        // non-empty id.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("journalinfo")) {
            if (TextUtils.isEmpty(dbcode) || TextUtils.isEmpty(year) || TextUtils.isEmpty(titlepy) || TextUtils.isEmpty(issue))
                return false;
        } else {
            if (id == null || id.isEmpty())
                return false;
        }

        if (back != null) {
            if (type.equalsIgnoreCase("journalinfo")) {
                back.getJournalInfo(type, dbcode, year, issue, titlepy);
            } else {
                back.getDetailInfo(type, id);
            }
        }

        return true;
    }

    /**
     * Message codes. mHandler acts only on DOWNLOAD_QR_INFO, DOWNLOAD_COVER and
     * REFRESH_DIALOG_BTN, and QrDownloadListener is built with one of the first two as its action.
     */
    public static final int NEWFLASH = 0;
    public static final int RECOMMAND = 1;
    public static final int UPDATE_N = 0;
    public static final int UPDATE_Y = 1;
    public static final int DOWNLOAD_QR_INFO = 16;
    public static final int DIALOG_DISMISS = 17;
    public static final int DOWNLOAD_COVER = 18;
    public static final int REFRESH = 19;
    public static final int HUIYINULL = 20;
    public static final int GETCACHEGENERAL = 21;    //get cache general message
    public static final int GETCACHEUSER = 22;    //get cache user message
    public static final int UPDATE = 23;    //update or not
    public static final int GETREMOTEDATA = 24;    //get remote news message
    public static final int REFRESH_IMAGE = 25;    //get remote image
    public static final int GETREMOTEGENERAL = 27;    //get remote general message
    public static final int GETREMOTEUSER = 28;    //get remote user message
    public static final int REFRESHDISMISS = 29;    //get remote user message
    public static final int NEEWFLASHUPDATE_COUNT = 30;
    public static final int RECOMMANDUPDATE_COUNT = 31;
    public static final int GOTOLIBRARY = 33;
    public static final int NOTIFY_ADAPTER_CHANGE = 34;
    public static final int REFRESH_DIALOG_BTN = 35;
    public static final int SWIPREFRESH = 32;
    /**
     * Key in mMission for a pending full-page check, which MyConn replays once GariService is
     * bound.
     */
    private final int JOURNALINFO_EXIST = 1;

    /**
     * Pending service calls keyed by task id, each holding its named arguments.
     * MyConn.onServiceConnected reads them.
     */
    private Map<Integer, Map<String, Object>> mMission = new HashMap<>();

    /**
     * Keeps mPreService in step with the PreService binding. doAssoResult uses it only when
     * non-null, so a link result that arrives before binding skips the org-info refresh.
     */
    private class PreConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPreService = ((PreService.PreServiceBind) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPreService = null;
        }
    }

    private PreConn mConnection;

    private class MyConn implements ServiceConnection {

        /**
         * Stores the service and replays each queued mission. A JOURNALINFO_EXIST entry must hold
         * non-null dbcode, year, issue, titlepy and type values, because each is read with
         * toString. Entries are not removed here, so each later connection replays them again.
         * Other keys are ignored.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mService = ((GariService.MyBinder) service).getService();

            for (Integer taskName : mMission.keySet()) {
                Map<String, Object> m;
                String dbcode, year, issue, titlepy;
                switch (taskName) {
                    case JOURNALINFO_EXIST:
                        m = mMission.get(taskName);
                        dbcode = m.get("dbcode").toString();
                        year = m.get("year").toString();
                        issue = m.get("issue").toString();
                        titlepy = m.get("titlepy").toString();
                        String type = m.get("type").toString();
                        mService.getJournalIfo().isExistFullPage(type, dbcode, year, issue, titlepy, false);
                        break;
                    default:
                        break;

                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private MyConn mConn;
    /**
     * Chat message store created in onCreate. handleMsgChatCount reads the unread total from it.
     */
    private MessageContentDBDao mMsgChatDao;
    /**
     * Set to mActivity in onCreate and used for dialogs, toasts and intents.
     */
    Context mContext;

    // 二维码下载
    private class QrDownloadListener implements DownloadUtility.DownloadListener {
        /**
         * mDownAction chooses the mHandler code a finished job is posted under. Results are
         * forwarded to mHandler, so the dialog work runs on its thread whichever thread calls
         * back.
         */
        private int mDownAction;

        public QrDownloadListener(int downAction) {
            mDownAction = downAction;
        }

        @Override
        public void onBeforeDownload(DownloadJob obj) {
            MyLog.v(TAG, "onBeforeDownload");
        }

        @Override
        public void onBeginDownload(DownloadJob obj) {
            MyLog.v(TAG, "onBeginDownload");
        }

        @Override
        public void onDownloadStop(DownloadJob obj) {
            MyLog.v(TAG, "onDownloadStop");
        }

        /**
         * Both actions post arg1 3, the success marker mHandler checks. An action other than the
         * two codes posts nothing.
         */
        @Override
        public void onDownloadComplete(DownloadJob obj) {
            MyLog.v(TAG, "onDownloadComplete");
            Message message = mHandler.obtainMessage();
            switch (mDownAction) {
                case DOWNLOAD_QR_INFO:
                    message.what = DOWNLOAD_QR_INFO;
                    message.arg1 = 3;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                    break;
                case DOWNLOAD_COVER:
                    message.what = DOWNLOAD_COVER;
                    message.arg1 = 3;
                    message.obj = obj;
                    mHandler.sendMessage(message);

                    break;
                default:
                    break;
            }

        }

        /**
         * A failed info download is posted with arg1 0 so mHandler shows an error. A failed cover
         * reuses arg1 3 and lets onDownloadCover skip the missing bytes.
         */
        @Override
        public void onDownloadFailed(DownloadJob obj) {
            MyLog.v(TAG, "onDownloadFailed");
            Message message = mHandler.obtainMessage();
            switch (mDownAction) {
                case DOWNLOAD_QR_INFO:
                    message.what = DOWNLOAD_QR_INFO;
                    message.arg1 = 0;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                    break;
                case DOWNLOAD_COVER:
                    message.what = DOWNLOAD_COVER;
                    message.arg1 = 3;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDownload(DownloadJob obj, long filesize, long cursize) {
            MyLog.v(TAG, "onDownload filesize = " + filesize + " cursize = " + cursize);
        }
    }

    /**
     * Shows the downloaded cover in the open dialog. For a logged-in user with a known caj file
     * name, it also stores the cover once as thumbnail.png in a folder named after the file.
     * Returns early when there is no job, no dialog view or no bytes.
     */
    private void onDownloadCover(Object obj) {
        MyLog.v(TAG, "onDownloadCover");
        if (null == obj) {
            return;
        }
        if (null != journal_download_confirm) {
            byte[] bs;
            bs = ((DownloadJob) obj).getStream();
            if (null != bs) {
                Bitmap bmp;
                BitmapFactory.Options opt;
                FileOutputStream output = null;
                opt = new BitmapFactory.Options();
                // inPurgeable lets the decoded pixels be reclaimed under memory pressure on
                // platforms that honour it. inScaled false keeps the bitmap at its stored size
                // instead of scaling it for screen density.
                opt.inPurgeable = true;
                opt.inScaled = false;
                bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, opt);
                ImageView cover = (ImageView) journal_download_confirm.findViewById(R.id.pop_cover);
                cover.setImageBitmap(bmp);
                if (TextUtils.isEmpty(journalqrdown.filename)) {
                    return;
                }
                if (!MyCnkiAccount.getInstance().isLogin()) {
                    return;
                }

                String filename;
                filename = journalqrdown.filename;

                MyLog.v("scan", "fileName = " + filename);
                // The folder name is the file name up to its first dot, lowercased, so "Abc01.caj"
                // becomes "abc01". A name with no dot is used as it stands, case unchanged.
                int dot = filename.indexOf(".");
                if (-1 != dot) {
                    filename = filename.substring(0, dot).toLowerCase();
                }

                MyLog.v("scan", "dot = " + dot + ",fileName = " + filename);
                File dir = new File(MyCnkiAccount.getInstance().getUserBookProfileDir() + File.separator + filename);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File thumbnail = new File(dir, "thumbnail.png");
                MyLog.v("scan", "thumbnail = " + thumbnail);
                // An existing thumbnail is kept. Write errors are ignored, and the stream is
                // closed in finally whenever it was opened.
                if (!thumbnail.exists()) {
                    try {
                        output = new FileOutputStream(thumbnail);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
                    } catch (Exception e) {
                    } finally {
                        if (null != output) {
                            try {
                                output.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * POSTs {"qrcode": code} as text/plain to ServerAddr.URL_USER_TOKEN_CLOUD plus
     * /users/chkqrcode, with the CloudAuth token header, asynchronously. A network failure passes
     * null to doCheckQrcodeResult and a reply passes its body, so the wait dialog opened by
     * doLoginScan is dismissed there either way.
     */
    private void checkQrcode(final String qrcode) {
        String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/users/chkqrcode";
        OkHttpClient okHttpClient = MainActivity.getHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
        JSONObject body = new JSONObject();
        try {
            body.put("qrcode", String.valueOf(qrcode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String postBody = body.toString();
        requestBuilder.post(RequestBody.create(MediaType.parse("text/plain"), postBody));
        Request request = requestBuilder.url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                doCheckQrcodeResult(qrcode, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ResponseData = null;
                try {
                    ResponseData = response.body().string();
                    LogSuperUtil.i("Tag", "检测二维码=" + ResponseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                doCheckQrcodeResult(qrcode, ResponseData);
            }
        });
    }

    /**
     * OkHttp calls back on a background thread, so the reply is examined on the UI thread.
     * ScanLoginActivity opens, under request code 0 like the scanner, only when result and
     * validcode are both true. A null or empty reply shows nothing. Malformed JSON, a missing key
     * or a false flag shows the invalid-code message.
     */
    private void doCheckQrcodeResult(final String qrcode, final String result) {
        MainActivity.DismissWaitDialog();
        // 在UI线程中进行窗口的构建，这样也避免了线程同步的问题

        getActivity().runOnUiThread(new Runnable() {
            @SuppressWarnings("Duplicates")
            @Override
            public void run() {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONTokener json = new JSONTokener(result);
                        Object o = json.nextValue();
                        if (null != o && o instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) o;
                            boolean bResult = jsonObject.getBoolean("result");
                            boolean bValidCode = jsonObject.getBoolean("validcode");
                            if (bResult && bValidCode) {
                                // 呼出登陆中的界面，用于登陆
                                Intent intent = new Intent(mContext, ScanLoginActivity.class);
                                intent.putExtra("qrcode", qrcode);
                                startActivityForResult(intent, 0);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                    }
                    // 登陆的二维码是无效的（已经过期或是错误的二维码）
                    CommonUtils.show(R.string.text_scan_login_invalidate);
                }
            }
        });
    }


    /**
     * Handles a decoded touch code. It rewrites every "cnkird" to "http" and every plus sign to
     * %2b, because UrlQuerySanitizer would otherwise turn pluses into spaces. The id is
     * Base64-decoded with CustomBase64 when m is "1", taken raw otherwise, and empty when absent.
     * It then opens the scan dialog and starts the info download that onDownloadQrInfo parses.
     */
    private void doTouchScan(String scan) {
        String youurl = scan.replace("cnkird", "http").replace("+", "%2b");
        UrlQuerySanitizer urlquerysanitizer;
        urlquerysanitizer = new UrlQuerySanitizer(youurl);
        /*
         * cnkird://xxxxxxxxx m=1 xxxxxxxxxxxxx需要base64,必须处理,否则文章,期刊id识别不了. m=0 可走http接口.
		 */

        String articleID = "1".equals(urlquerysanitizer.getValue("m")) ? (urlquerysanitizer.getValue("id") == null || urlquerysanitizer.getValue("id").isEmpty() ? null : CustomBase64.decodeToString(urlquerysanitizer.getValue("id"))) : urlquerysanitizer.getValue("id");

        if (articleID == null)
            articleID = "";

        // Each scan starts with fresh state, and both statuses stay 0 until scanFileExist runs.
        journalqrdown = new JournalQrDown();

        journalqrdown.id = articleID;

        LayoutInflater mInflate = LayoutInflater.from(mContext);
        // The callback receives the inflated view, the dialog and a width that is stored as the
        // epub button's tag; qrbuttonshow later halves that tag to size a lone button. Buttons act
        // on the status: DOWNLOADING posts GotoLibrary, COMPLETE opens the local book through the
        // registered open function, and EMPTY starts the download and offers the library. Every
        // press closes the dialog.
        CnkiAlertDialog.show(getActivity(), R.layout.scan_qr_result_window, new CnkiAlertDialog.CallBack() {
            @Override
            public void callBack(View v, final AlertDialog dialog, int totalw) {
                journal_download_confirm = v;
                Button epub = (Button) v.findViewById(R.id.home_update_alert_epub);
                epub.setTag(totalw);
                Button caj = (Button) v.findViewById(R.id.home_update_alert_caj);
                epub.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (journalqrdown.epub_status) {
                            case JournalQrDown.DOWNLOADING:
                                EventBus.getDefault().post(new GotoLibrary());
                                break;
                            case JournalQrDown.COMPLETE:
                                CnkiTreeMap<String, Object> book = Books.GetBooksManager().lookupBookByInstance(journalqrdown.filename);
                                FunctionEx fun_open_epub = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                                if (fun_open_epub != null) {
                                    fun_open_epub.runFunction(book);
                                }
                                break;
                            case JournalQrDown.EMPTY:
                                downloadQrFile(true);
                                new TipContentOkCancelDialog(getActivity()).show(R.string.goto_library, mListener);
                                break;
                        }
                        DialogUtil.Dismiss(dialog);
                    }
                });

                caj.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (journalqrdown.caj_status) {
                            case JournalQrDown.DOWNLOADING:
                                EventBus.getDefault().post(new GotoLibrary());
                                break;
                            case JournalQrDown.COMPLETE:
                                CnkiTreeMap<String, Object> book = Books.GetBooksManager().lookupBookByInstance(journalqrdown.filename);
                                FunctionEx fun_open_caj = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                                if (fun_open_caj != null) {
                                    fun_open_caj.runFunction(book);
                                }
                                break;
                            case JournalQrDown.EMPTY:
                                downloadQrFile(false);
                                new TipContentOkCancelDialog(getActivity()).show(R.string.goto_library, mListener);
                                break;
                        }
                        DialogUtil.Dismiss(dialog);
                    }
                });
                journal_download_confirm_dlg = dialog;
                ImageView close = (ImageView) v.findViewById(R.id.pop_close);
                close.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogUtil.Dismiss(dialog);
                    }
                });
            }
        });
        // The info URL is the scanned link with userid set to the current user name and id set to
        // the decoded id. Both values are Uri-encoded by ReplaceParameter.
        String scanInfoUrl = ReplaceParameter(ReplaceParameter(youurl, "userid", "&", MainActivity.getMyCnkiAccount().getUserName()), "id", "&", articleID);
        mScanUrl = new ScanUrl();
        mScanUrl.setScanInfoUrl(scanInfoUrl);
        // Any earlier job for the same URL is removed first, so a repeat scan downloads again.
        getDownloadUtility().remove(scanInfoUrl);
        getDownloadUtility().downloadToStream(scanInfoUrl, new QrDownloadListener(DOWNLOAD_QR_INFO));
    }

    /**
     * Shows the wait dialog, which doCheckQrcodeResult dismisses once the check answers.
     */
    private void doLoginScan(final String qrcode) {
        MainActivity.ShowWaitDialog();
        checkQrcode(qrcode);
    }

    private void doUrlAsso(String s) {
        doUrlAsso(s, null);
    }

    /**
     * Links the user to an organisation through a path decoded from the code. It POSTs the sync
     * token there via getCAJCloudHelper() and hands the reply to doAssoResult on the UI thread.
     * Any failure to read the reply ends in the same cannot-read toast, whatever its cause. The
     * return after doAssoResult is what skips that toast on success.
     */
    private void doUrlAsso(final String asso, final Activity activity) {
        MainActivity.ShowWaitDialog();
        MyLog.d(TAG, asso);
        String strPostField = String.format("{\"usertoken\":\"%s\"}", MainActivity.GetSyncUtility().getToken());
        CnkiApplication.getApp().getCAJCloudHelper().post(asso, null, strPostField, null,
                new BaseHelper.OnDataListener() {
                    @Override
                    public void onData(final BaseHelper.DataHolder data) {

                        BaseHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.DismissWaitDialog();
                                try {
                                    String json = data.getString();
                                    MyLog.d("orgasso", json);
                                    doAssoResult(json, activity);

                                    return;
                                } catch (BaseHelper.NullOrEmptyException e) {
                                    e.printStackTrace();
                                } catch (BaseHelper.NetworkUnreachableException e) {
                                    e.printStackTrace();
                                } catch (BaseHelper.NetworkTimeoutException e) {
                                    e.printStackTrace();
                                } catch (BaseHelper.ServerErrorException e) {
                                    e.printStackTrace();
                                } catch (BaseHelper.RejectedExecutionException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(CnkiApplication.getInstance(), CnkiApplication.getInstance().getResources().getString(R.string.text_cannot_read_data_from_server), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    private void doAssoResult(String json) {
        doAssoResult(json, null);
    }

    /**
     * Applies an organisation-link reply. On result true it toasts the unit name, marks UserData
     * as using an org account, asks PreService to refresh linked org info if it is bound, and
     * updates the shared org list on a new thread. On result false it shows the tip for errcode,
     * or tip 10224 when TipManager has no entry for it. A reply that is not a JSON object returns
     * silently, and JSON errors are swallowed.
     */
    private void doAssoResult(String json, Activity activity) {
        String errcode;
        JSONObject jobj;
        try {
            JSONTokener jt = new JSONTokener(json);
            Object o = jt.nextValue();
            if (null == o || !(o instanceof JSONObject))
                return;
            jobj = (JSONObject) o;
            if (jobj.getBoolean("result")) {
                final String strunitname = jobj.has("unitname") ? jobj.getString("unitname") : null;
                final String strOrgname = jobj.has("orgname") ? jobj.getString("orgname") : null;
                String assosuccess = CnkiApplication.getInstance().getResources().getString(R.string.text_assoc_success);
                assosuccess = String.format(assosuccess, strunitname);
                Toast.makeText(CnkiApplication.getInstance(), assosuccess, Toast.LENGTH_SHORT).show();

                UserData.mIsUseOrgAccount = true;

                if (mPreService != null) {
                    mPreService.getAccociateOrgInfo();
                }

                // With an empty list the new account is added as selected. Otherwise every account
                // is deselected except one whose trimmed name equals temp.toString(); if none
                // matches, the new account is appended as selected. Every selecting path sets
                // relevance mode 3. RelateSuccessBean is posted for each match or for the append,
                // but not when the list was empty.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean find = false;
                        if (UserData.mOrgAccountList == null) {
                            UserData.mOrgAccountList = new ArrayList<>();
                        }
                        OrgAccount temp = new OrgAccount(strunitname, strOrgname, "");

                        if (UserData.mOrgAccountList.size() < 1) {
                            temp.setSeletced(true);
                            UserData.setRelevanceMode(3);
                            UserData.mOrgAccountList.add(temp);
                        } else {

                            for (OrgAccount account : UserData.mOrgAccountList) {
                                if (account != null && !TextUtils.isEmpty(account.getName()) && account.getName().trim().equals(temp.toString())) {
                                    UserData.setRelevanceMode(3);
                                    EventBus.getDefault().post(new RelateSuccessBean());
                                    account.setSeletced(true);
                                    find = true;
                                } else {
                                    account.setSeletced(false);
                                }
                                MyLog.v("orgasso", "found = " + find + ",scanorg = " + temp.toString() + ",org = " + account.toString());
                            }
                            if (!find) {
                                temp.setSeletced(true);
                                UserData.setRelevanceMode(3);
                                UserData.mOrgAccountList.add(temp);
                                EventBus.getDefault().post(new RelateSuccessBean());
                            }
                        }
                    }
                }).start();
            } else {
                // TipManager takes codes as text, so an errcode of 3 is looked up as "3".
                errcode = String.format("%d", jobj.getInt("errcode"));

                // Tips need a live activity, so a missing or finished caller activity is replaced
                // by the fragment's own.
                if (!CommonUtils.isActivityExist(activity))
                    activity = getActivity();
                if (!TipManager.getInstance().isContainsCode(errcode)){
                    TipManager.getInstance().show(activity, "10224");
                }else {
                    TipManager.getInstance().show(activity, errcode);
                }

            }

        } catch (JSONException e) {
        }
    }

    private void doCodeAsso(String s) {
        doCodeAsso(s, null);
    }

    /**
     * Follows the doUrlAsso flow, but the body carries usertoken and identicode and always goes to
     * the fixed orgidenticode path. String.valueOf turns a null token or code into the text "null"
     * rather than failing.
     */
    private void doCodeAsso(final String asso, final Activity activity) {
        MainActivity.ShowWaitDialog();
        JSONObject postField = new JSONObject();
        try {
            postField.put("usertoken", String.valueOf(MainActivity.GetSyncUtility().getToken()));
            postField.put("identicode", String.valueOf(asso));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strPostField = postField.toString();
        CnkiApplication.getApp().getCAJCloudHelper().post("/users/orgidenticode ", null, strPostField, null, new BaseHelper.OnDataListener() {

            @Override
            public void onData(final BaseHelper.DataHolder data) {

                BaseHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.DismissWaitDialog();
                        try {
                            String json = data.getString();
                            MyLog.d(TAG, json);

                            doAssoResult(json, activity);

                            return;
                        } catch (BaseHelper.NullOrEmptyException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkUnreachableException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkTimeoutException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.ServerErrorException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.RejectedExecutionException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(CnkiApplication.getInstance(), getResources().getString(R.string.text_cannot_read_data_from_server), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void doScanResult(String s) {
        doScanResult(s, null);
    }

    /**
     * Records the info, cover and file URLs of the current scan. downloadQrFile adds it to the
     * shared ScanUrls list when a download starts.
     */
    private ScanUrl mScanUrl;

    private void doScanResult(String s, final Activity activity) {
        MyLog.v("qr_scan", "s = " + s);
        Context context = mContext;
        if (s == null) {
            if (CommonUtils.isActivityExist(activity)) {
                context = activity;
            }
            TipManager.getInstance().show(context, "-10074");
            return;
        }

        if (s.startsWith("http://") || s.startsWith("https://") || s.startsWith("HTTP://") || s.startsWith("HTTPS://")) {
            UrlQuerySanitizer urlquerysanitizer;
            urlquerysanitizer = new UrlQuerySanitizer(s);
            String vk = urlquerysanitizer.getValue("vk");
            String vm = urlquerysanitizer.getValue("vm");
            if (!TextUtils.isEmpty(vk) && !TextUtils.isEmpty(vm)) {
                // vm is compared case-insensitively. login sends vk to the server check as it is.
                // touch Base64-decodes vk with CustomBase64, url_asso URL-decodes it and then
                // Base64-decodes it, and code_asso sends it raw. Every vm value ends this method,
                // and an unknown one shows the cannot-get-url message.
                if (vm.compareToIgnoreCase("login") == 0) {
                    // 扫码登录
                    if (MainActivity.getMyCnkiAccount().isLoginWithPrompt(mContext)) {
                        doLoginScan(vk);
                    }
                    return;

                } else if (vm.compareToIgnoreCase("touch") == 0) {
                    vk = CustomBase64.base64DecodeToString(vk).trim();

                    doTouchScan(vk);
                    return;

                } else if (vm.compareToIgnoreCase("code_asso") == 0) {
                    // 扫码团体注册
                    if (MyCnkiAccount.getInstance().isLoginWithPrompt(getActivity())) {
                        doCodeAsso(vk, activity);
                    }
                    return;
                } else if (vm.compareToIgnoreCase("url_asso") == 0) {
                    // 扫码团体注册
                    try {
                        vk = URLDecoder.decode(vk, "utf-8");
                        vk = CustomBase64.base64DecodeToString(vk).trim();
                        if (MyCnkiAccount.getInstance().isLoginWithPrompt(getActivity())) {
                            doUrlAsso(vk, activity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                } else {
                    CommonUtils.show(R.string.text_cannot_get_url);
                    return;
                }

            }
        }

        // The detail callback builds a BasePersonView to fetch and show the record, converting the
        // link's type with HubTypetoOdataType. The journal callback opens JournalListActivity only
        // while the host activity is alive, and passes titlepy both as titlepy and as id.
        if (isDetailUrl(s, new ParserUrlCallBack() {

            @Override
            public void getDetailInfo(String type, String id) {


                BasePersonView mBasePersonView = new BasePersonView(MainActivity.getInstance(), null);
                mBasePersonView.init(0);
                mBasePersonView.getDetailInfo(ArticleHolder.getInstance().HubTypetoOdataType(type), id, "");

            }

            @Override
            public void getJournalInfo(String type, String dbcode, String year, String issue,
                                       String titlepy) {
                if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                    Intent intent = new Intent(mActivity, JournalListActivity.class);
                    intent.putExtra("dbcode", dbcode);
                    intent.putExtra("year", year);
                    intent.putExtra("type", type);
                    intent.putExtra("issue", issue);
                    intent.putExtra("titlepy", titlepy);
                    intent.putExtra("id", titlepy);
                    startActivity(intent);
                }
            }
        })) {
            return;
        }
        // Two lookups turn the text into a download-manager instance: first as a URL, then through
        // getInstanceByCAJViewer.
        String url = CnkiArticlesDownloadManager.getInstanceByUrl(s);
        if (url == null) {
            url = CnkiArticlesDownloadManager.getInstanceByCAJViewer(s);
        }

        if (url != null) {
            GetArticleData aticledata = new GetArticleData();
            // Only a result set of exactly one item counts as found. Any other size, or a null
            // set, shows the not-found message.
            aticledata.searchDataByInstance(url, new GetArticleData.OnRevDataListener() {

                @Override
                public void onRevData(CnkiServerDataSet dataset, String instance) {
                    if (dataset != null && dataset.size() == 1) {
                        CnkiServerData item = dataset.getData().get(0);
                    } else {
                        CommonUtils.show(R.string.text_not_get_doc_info);
                    }

                }

            });
        } else {
            if (!isLegalUrl(s)) {
                if (s.equalsIgnoreCase(ServerAddr.URL_QR) || s.equalsIgnoreCase(ServerAddr.URL_QR2) || s.equalsIgnoreCase(ServerAddr.URL_QR3)) {
                    try {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", s);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    final View v = LayoutInflater.from(mActivity).inflate(R.layout.illegal_url_alertdialog, null, false);
                    final Button btn = (Button) v.findViewById(R.id.home_alert_openbrowser);
                    // Same half-width button sizing as the failure dialog in mHandler.
                    v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            android.view.ViewGroup.LayoutParams lp = btn.getLayoutParams();
                            if (lp.width != (int) (v.getWidth() * 0.5f)) {
                                lp.width = (int) (v.getWidth() * 0.5f);
                                btn.setLayoutParams(lp);
                            }
                        }
                    });
                    final TextView tv = (TextView) v.findViewById(R.id.home_illegal_url);
                    tv.setText(s);
                    final AlertDialog dialog;
                    dialog = new AlertDialog.Builder(mActivity).setView(v).create();
                    dialog.show();
                    // The button opens ServerAddr.URL_QR with ACTION_VIEW, not the scanned text,
                    // which the dialog only displays. A failure to start the viewer is logged.
                    btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing())
                                DialogUtil.Dismiss(dialog);
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(ServerAddr.URL_QR));
                                startActivity(intent);
                            } catch (Exception e) {
                                LogSuperUtil.e(Exception.class.getSimpleName(), e.toString());
                            }
                        }
                    });

                }
                return;
            }
            s = s.replace("cnkird", "http").replace("+", "%2b");
            UrlQuerySanitizer urlquerysanitizer;
            urlquerysanitizer = new UrlQuerySanitizer(s);
            String articleID = "1".equals(urlquerysanitizer.getValue("m")) ? (urlquerysanitizer.getValue("id") == null || urlquerysanitizer.getValue("id").isEmpty() ? null : CustomBase64.decodeToString(urlquerysanitizer.getValue("id"))) : urlquerysanitizer.getValue("id");

            if (articleID == null)
                articleID = "";

            journalqrdown = new JournalQrDown();
            journalqrdown.id = articleID;

            LayoutInflater mInflate = LayoutInflater.from(mContext);

            CnkiAlertDialog.show(getActivity(), R.layout.scan_qr_result_window, new CnkiAlertDialog.CallBack() {

                @Override
                public void callBack(View v, final AlertDialog dialog, int tag) {
                    journal_download_confirm = v;
                    Button epubBt = (Button) v.findViewById(R.id.home_update_alert_epub);
                    epubBt.setTag(tag);
                    Button cajBt = (Button) v.findViewById(R.id.home_update_alert_caj);
                    epubBt.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (journalqrdown.epub_status) {

                                case JournalQrDown.DOWNLOADING:
                                    EventBus.getDefault().post(new GotoLibrary());

                                    break;
                                case JournalQrDown.COMPLETE:
                                    CnkiTreeMap<String, Object> bookepub = Books.GetBooksManager().lookupBookByInstance(journalqrdown.filename);
                                    // MyFavorites.mOpeningBook is set before the book opens on
                                    // this path, unlike the matching button in doTouchScan.
                                    MyFavorites.mOpeningBook = true;
                                    FunctionEx fun_open_epub = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                                    if (fun_open_epub != null) {
                                        fun_open_epub.runFunction(bookepub);
                                    }
                                    break;

                                case JournalQrDown.EMPTY:
                                    downloadQrFile(true);
                                    new TipContentOkCancelDialog(getActivity()).show(R.string.goto_library, mListener);
                                    break;

                                default:
                                    break;
                            }

                            DialogUtil.Dismiss(dialog);
                        }
                    });

                    cajBt.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (journalqrdown.caj_status) {
                                case JournalQrDown.DOWNLOADING:
                                    EventBus.getDefault().post(new GotoLibrary());
                                    break;
                                case JournalQrDown.COMPLETE:
                                    CnkiTreeMap<String, Object> bookfn = Books.GetBooksManager().lookupBookByInstance(journalqrdown.filename);
                                    MyFavorites.mOpeningBook = true;
                                    FunctionEx fun_open_caj = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                                    if (fun_open_caj != null) {
                                        fun_open_caj.runFunction(bookfn);
                                    }
                                    break;
                                case JournalQrDown.EMPTY:
                                    downloadQrFile(false);
                                    new TipContentOkCancelDialog(getActivity()).show(R.string.goto_library, mListener);
                                    break;

                                default:
                                    break;
                            }

                            DialogUtil.Dismiss(dialog);
                        }
                    });

                    journal_download_confirm_dlg = dialog;
                    ImageView close = (ImageView) v.findViewById(R.id.pop_close);
                    close.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtil.Dismiss(dialog);
                        }
                    });

                }
            });

            String scanInfoUrl = ReplaceParameter(ReplaceParameter(s, "userid", "&", MainActivity.getMyCnkiAccount().getUserName()), "id", "&", articleID);

            mScanUrl = new ScanUrl();
            mScanUrl.setScanInfoUrl(scanInfoUrl);
            getDownloadUtility().remove(scanInfoUrl);
            getDownloadUtility().downloadToStream(scanInfoUrl, new QrDownloadListener(DOWNLOAD_QR_INFO));

        }
    }


    private boolean isLegalUrl(String url) {
        if (url == null || url.length() == 0)
            return false;

        if (!url.startsWith("cnkird://"))
            return false;
        return true;
    }

    /**
     * Error codes become tip keys as text, so 5 is looked up as "5".
     */
    private void showQrErrorMsg(int rc) {
        TipManager.getInstance().show(mContext, String.format("%s", rc));
    }


    /**
     * Starts a file download for the current scan. The user must be logged in, with a prompt shown
     * otherwise, and isOk must hold, or tip -10077 is shown. The chosen URL goes into mScanUrl,
     * which is appended to the list from FUN_GET_SCAN_URL when that function is registered. The
     * whole JournalQrDown and the format flag are then queued with addToDownloadList2.
     */
    private void downloadQrFile(boolean isEpub) {
        if (MainActivity.getMyCnkiAccount().isLoginWithPrompt(mContext)) {
            if (journalqrdown.isOk()) {
                if (mScanUrl != null) {

                    mScanUrl.setScanFileUrl(isEpub ? journalqrdown.url_epub : journalqrdown.url);

                    FunctionEx fun = FunctionManager.getInstance().getFunctionEx(Books.FUN_GET_SCAN_URL);
                    if (fun != null) {
                        ScanUrls urls = (ScanUrls) fun.runFunction();
                        urls.addScanUrl(mScanUrl);
                    }

                }

                ArticleHolder.getInstance().GetCnkiArticlesDownloadManager().addToDownloadList2(journalqrdown, isEpub);

            } else {
                TipManager.getInstance().show(mContext, "-10077");
            }
        }
    }

    /**
     * Parses a successful info reply into journalqrdown and fills the open dialog. A false result
     * closes the dialog and shows the Error code. On success it schedules scanFileExist for the
     * button states, sets title, date and size text, picks the buttons to show, and starts the
     * cover download. A UTF-8 or JSON error, including a missing key read with a get method, stops
     * the remaining steps; fields already parsed stay set.
     */
    private void onDownloadQrInfo(Object obj) {

        if (null == journal_download_confirm) {
            return;
        }
        byte[] bs;
        bs = ((DownloadUtility.DownloadJob) obj).getStream();
        if (null != bs) {
            JSONTokener jt;
            JSONObject jobj;
            boolean result;
            try {
                jt = new JSONTokener(new String(bs, "utf-8"));
                MyLog.v("selbook", "qrinfo = " + jt.toString());
                Object o = jt.nextValue();
                if (null == o || !(o instanceof JSONObject)) {
                    return;
                }
                jobj = (JSONObject) o;

                result = jobj.getBoolean("result");
                if (!result) {
                    int errorCode = jobj.getInt("Error");
                    DialogUtil.Dismiss(journal_download_confirm_dlg);
                    showQrErrorMsg(errorCode);
                    return;
                }
                journalqrdown.title = jobj.getString("title");
                journalqrdown.year = jobj.getString("year");
                journalqrdown.issue = jobj.getString("issue");
                journalqrdown.cam = jobj.getInt("cam");
                journalqrdown.block = jobj.getInt("block");
                journalqrdown.validity = jobj.getInt("validity");

                journalqrdown.password = jobj.getString("password");
                journalqrdown.url = jobj.getString("downloadurl");
                journalqrdown.url_epub = jobj.getString("downloadurl_epub");
                journalqrdown.filename = jobj.getString("filename");
                journalqrdown.filename_epub = jobj.getString("filename_epub");

                // The size is read as text and parsed with GeneralUtil.ParseInt. This handles both
                // a numeric and a string value in the reply, since getString also returns numbers
                // as text.
                if (jobj.getString("filesize") != null) {
                    journalqrdown.filesize = GeneralUtil.ParseInt(jobj.getString("filesize"));
                } else {
                    journalqrdown.filesize = jobj.getInt("filesize");
                }

                if (jobj.getString("filesize_epub") != null) {
                    journalqrdown.filesize_epub = GeneralUtil.ParseInt(jobj.getString("filesize_epub"));
                } else {
                    journalqrdown.filesize_epub = jobj.getInt("filesize_epub");
                }

                // scanFileExist runs through CnkiTask by its @Task name and relabels the buttons
                // through mHandler when it is done.
                CnkiTask.addJob(this, "scanFileExist", "scanFileExist");
                TextView title = (TextView) journal_download_confirm.findViewById(R.id.pop_title);
                title.setText(String.format("%s", journalqrdown.title));
                TextView date = (TextView) journal_download_confirm.findViewById(R.id.pop_date);
                // When both year and issue are empty the date line is hidden, though its text is
                // still set.
                if (TextUtils.isEmpty(journalqrdown.year) && TextUtils.isEmpty(journalqrdown.issue)) {
                    date.setVisibility(View.INVISIBLE);
                }
                date.setText(String.format("%s" + getString(R.string.year) + "%s" + getString(R.string.qi), journalqrdown.year, journalqrdown.issue));
                StringBuilder sb = new StringBuilder();
                // Size text lists the epub part first and then the caj part, each as a label with
                // a formatted size. A zero or negative size leaves its part out, and the caj part
                // always starts with ";".
                if (journalqrdown.filesize_epub > 0) {
                    sb.append(getMyResources().getString(R.string.epub_size));
                    sb.append(Formatter.formatFileSize(mContext, journalqrdown.filesize_epub));
                }

                if (journalqrdown.filesize > 0) {
                    sb.append(";");
                    sb.append(getMyResources().getString(R.string.caj_size));
                    sb.append(Formatter.formatFileSize(mContext, journalqrdown.filesize));
                }
                TextView size = (TextView) journal_download_confirm.findViewById(R.id.pop_size);
                size.setText(sb.toString());

                //button show.
                int showButton = 0;
                if (journalqrdown.url_epub != null && journalqrdown.url_epub.startsWith("http://")) {
                    showButton = 1;
                }
                if (journalqrdown.url != null && journalqrdown.url.startsWith("http://")) {
                    showButton = showButton | 2;
                }

                qrbuttonshow(showButton);

                // The cover URL is kept in mScanUrl and downloaded under DOWNLOAD_COVER, so its
                // bytes reach onDownloadCover.
                String strImgUrl = jobj.getString("coverurl");
                mScanUrl.setScanImgUrl(strImgUrl);
                getDownloadUtility().remove(strImgUrl);
                getDownloadUtility().downloadToStream(strImgUrl, new QrDownloadListener(DOWNLOAD_COVER));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Hides both buttons, then shows those in the mask. A lone button gets weight 0, half the
     * stored tag as its width, and half that width as its left margin, which centres it in a row
     * as wide as the tag. A tag of 600 gives a 300 px button with a 150 px margin. The change is
     * posted to run after the current layout. With both shown the inflated layout is kept. Any
     * exception, such as a missing tag, leaves both hidden.
     */
    private void qrbuttonshow(int showButton) {

        try {

            Button epubBt = (Button) journal_download_confirm.findViewById(R.id.home_update_alert_epub);
            Button cajButton = (Button) journal_download_confirm.findViewById(R.id.home_update_alert_caj);
            cajButton.setVisibility(View.GONE);
            epubBt.setVisibility(View.GONE);
            LinearLayout.LayoutParams btn_params;

            final int bWidth = (int) (0.5f * ((Integer) epubBt.getTag()));
            switch (showButton) {
                case 1:
                    epubBt.setVisibility(View.VISIBLE);
                    btn_params = (LinearLayout.LayoutParams) epubBt.getLayoutParams();
                    if (btn_params.width != bWidth) {
                        epubBt.post(new Runnable() {
                            @Override
                            public void run() {
                                btn_params.weight = 0;
                                btn_params.leftMargin = bWidth / 2;
                                btn_params.width = bWidth;
                                epubBt.setLayoutParams(btn_params);

                            }
                        });

                    }
                    break;
                case 2:
                    cajButton.setVisibility(View.VISIBLE);
                    final LinearLayout.LayoutParams btnCajParams = (LinearLayout.LayoutParams) cajButton
                            .getLayoutParams();
                    if (btnCajParams.width != bWidth) {
                        epubBt.post(new Runnable() {

                            @Override
                            public void run() {
                                btnCajParams.weight = 0;
                                btnCajParams.leftMargin = bWidth / 2;
                                btnCajParams.width = bWidth;
                                cajButton.setLayoutParams(btnCajParams);
                            }
                        });
                    }

                    break;
                case 3:
                    cajButton.setVisibility(View.VISIBLE);
                    epubBt.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据下载状态刷新二维码弹窗按钮的文字
    private void refreshQrDialogBtn() {
        // EMPTY and the initial 0 leave a button's text as inflated. DOWNLOADING and COMPLETE
        // switch it to the downloading or open label.
        if (journal_download_confirm == null) {
            return;
        }
        Button epubBt = (Button) journal_download_confirm.findViewById(R.id.home_update_alert_epub);
        Button cajBt = (Button) journal_download_confirm.findViewById(R.id.home_update_alert_caj);
        Resources resources = CnkiApplication.getInstance().getResources();
        switch (journalqrdown.caj_status) {
            case JournalQrDown.DOWNLOADING:
                cajBt.setText(resources.getString(R.string.downloading));
                break;
            case JournalQrDown.COMPLETE:
                cajBt.setText(resources.getString(R.string.open));
                break;
            default:
                break;
        }
        switch (journalqrdown.epub_status) {
            case JournalQrDown.DOWNLOADING:
                epubBt.setText(resources.getString(R.string.downloading));
                break;
            case JournalQrDown.COMPLETE:
                epubBt.setText(resources.getString(R.string.open));
                break;
            default:
                break;
        }
    }

    /**
     * Called by name through CnkiTask. Both statuses come from a lookup by the caj file name. No
     * book gives EMPTY; otherwise a finished download gives COMPLETE, a book for which the
     * null-status test holds gives EMPTY, and anything else gives DOWNLOADING. The epub side uses
     * the epub-specific tests on the same lookup. The result is posted to mHandler, so the buttons
     * are relabelled on its thread.
     */
    @Task(method = "scanFileExist")
    public void scanFileExist() {
        CnkiTreeMap<String, Object> bookfn = Books.GetBooksManager().lookupBookByInstance(journalqrdown.filename);
        if (bookfn == null) {
            journalqrdown.caj_status = JournalQrDown.EMPTY;
        } else if (BooksManager.isDownloadComplete(bookfn)) {
            journalqrdown.caj_status = JournalQrDown.COMPLETE;
        } else if (BooksManager.isNullDownloadComplete(bookfn)) {
            journalqrdown.caj_status = JournalQrDown.EMPTY;
        } else {
            journalqrdown.caj_status = JournalQrDown.DOWNLOADING;
        }
        CnkiTreeMap<String, Object> bookepub = Books.GetBooksManager().lookupBookByInstance(journalqrdown.filename);
        if (bookepub == null) {
            journalqrdown.epub_status = JournalQrDown.EMPTY;
        } else if (BooksManager.isEpubDownloadComplete(bookepub)) {
            journalqrdown.epub_status = JournalQrDown.COMPLETE;
        } else if (BooksManager.isNullEpubDownloadStatus(bookepub)) {
            journalqrdown.epub_status = JournalQrDown.EMPTY;
        } else {
            journalqrdown.epub_status = JournalQrDown.DOWNLOADING;
        }
        mHandler.sendEmptyMessage(REFRESH_DIALOG_BTN);
    }

    //------------------------------------------------------导读++------------------------------------------//
    private List<ThemeRecommendBean> mThemeDatalist;
    /**
     * Banner entries padded with a copy at each end for looping. Size 0 means no banner, and the
     * scroll fade, drag handling and status bar setup all check for that.
     */
    private List<HomeAdvBean> mAdvBeanList;
    private List<View> mAdvViewList;
    private List<ExpertArticleNewsBean> mExpertArticleNewsList;
    private List<ExpertClaimNewsBean> mExpertClaimNewsList;
    private CNKIFirstPubView mCNKIFirstPubView;
    private boolean mIsLogin = false;
    /**
     * Guards addAdvData so no second request is sent while one is pending. Both callbacks clear
     * it.
     */
    private boolean mIsAdvRefresing = false;
    /**
     * Request codes for RefreshHandler, counting up from 11. A section signals completion with its
     * code times ten, so the latest-journal section sends 14 and then 140. RefreshHandler tracks
     * only 11 to 18, so hot literature (19) and banner (20) messages add or remove nothing and
     * only trigger its empty-list check.
     */
    private final int what_task_fastnews = 11;
    private final int what_task_theme = what_task_fastnews + 1;
    private final int what_task_firstpub = what_task_fastnews + 2;
    private final int what_task_latest_journal = what_task_fastnews + 3;
    private final int what_task_scholar = what_task_fastnews + 4;
    private final int what_task_expert_news = what_task_fastnews + 5;
    private final int what_task_meet = what_task_fastnews + 6;
    private final int what_task_project = what_task_fastnews + 7;
    private final int what_task_hot_literture = what_task_fastnews + 8;
    private final int what_task_adv = what_task_fastnews + 9;

    private ImageView mIvExpertNews;

    private RefreshHandler mHandlerRefresh = new RefreshHandler();
    /**
     * Notice titles shown in mAutoTvNotice, each prefixed "1,". The same strings are the keys of
     * mMeetMap.
     */
    private List<String> mAutoTextTitleList = new ArrayList<>();

    /**
     * Keeps one alert open at a time, because showAlertDialog dismisses the previous one.
     */
    private AlertDialog mAlertDialog;
    protected ProgressDialog mProgressDialog;
    RelativeLayout mRlSign;
    private PreService mPreService;

    private CustomScrollView mScrollView;
    private CustomSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Inflates the home layout and keeps it in view, which initView then searches.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        view = inflater.inflate(R.layout.fragment_home, container, attachToRoot);
        return view;
    }

    /**
     * Builds both carousel adapters over the lists they display, so later code fills those lists
     * in place and calls notifyDataSetChanged. It needs mThemeViewPager, mAdvViewPager and
     * mThemeDatalist, which initView sets. It then starts the theme, banner and logged-out section
     * loads and hides the unread badge; a LoginEvent reloads the sections for the real state.
     */
    @Override
    public void initData() {
        super.initData();

        mMeetMap = new HashMap<>();
        mExpertClaimNewsList = new ArrayList<>();
        mExpertArticleNewsList = new ArrayList<>();
        mAttentionAuthorMap = new HashMap<>();
        mAttentionAuthorCodeList = new ArrayList<>();
        mViewPagerItemViewList = new ArrayList<>();
        mThemeAdapter = new HomeThemePagerAdapter(mActivity, mViewPagerItemViewList, mThemeDatalist, new OnPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
                onThemePagerItemClick(position);
            }
        });
        mThemeViewPager.setAdapter(mThemeAdapter);

        mAdvViewList = new ArrayList<>();
        mAdvBeanList = new ArrayList<>();
        mAdvAdapter = new HomeAdvPageAdpter(mContext, mAdvBeanList, mAdvViewList, new OnPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
                onAdvPagerItemClick(position);
            }
        });
        mAdvViewPager.setAdapter(mAdvAdapter);

        getThemeRecommendData();
        addAdvData();
        getNoLoginData();
        addSignActive();
        refrestUnreadNumber(0);
    }


    @Override
    public void initView() {
        // Finds and configures the views. The theme carousel rolls every 5000 ms with its
        // indicator 12 dp from the bottom, and the banner's indicator sits 20 dp up.
        mThemeViewPager = (LoopViewPager) view.findViewById(R.id.viewpager_home);
        LoopIndicator loopIndicator = new LoopIndicator(mContext);
        loopIndicator.setIndicatorItemWidth(9);
        loopIndicator.setIndicatorItemHeight(2);
        loopIndicator.setIndicatorItemPadding(5);
        loopIndicator.setIndicatorNormalResId(R.drawable.ic_point_theme_normal);
        loopIndicator.setIndicatorSelectResId(R.drawable.ic_point_theme_selected);
        mThemeViewPager.setIndicator(loopIndicator, ScreenInfomationLoader.getInstance().dpToPx(12), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mThemeViewPager.setAutoRollingTime(5000);
        mLinContentTheme = (LinearLayout) view.findViewById(R.id.lin_content_theme_recommend);
        mThemeDatalist = new ArrayList<>();
        mLinScan = (LinearLayout) view.findViewById(R.id.lin_scan_topbar);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_search_topbar);
        mLinPublication = (LinearLayout) view.findViewById(R.id.lin_publication_topbar);
        mLinScan.setOnClickListener(this);
        mRlSearch.setOnClickListener(this);
        mLinPublication.setOnClickListener(this);
        theme_layout = (LinearLayout) view.findViewById(R.id.theme_layout);
        theme_layout.setOnClickListener(this);
        mScrollView = (CustomScrollView) view.findViewById(R.id.scrollview_home);
        mScrollView.setScrollListener(new CustomScrollView.ScrollListener() {

            // Fades the top bar in over the banner. For example, with a 600 px banner and a 150 px
            // bar the span is 450, so t of 100 gives round(255 × 150 / 450) = 85, and t of 300 or
            // more clamps to 255. If the heights are not yet measured, t above 0 divides by zero
            // to infinity and clamps to 255, while t of 0 gives NaN, which rounds to 0.
            @Override
            public void scrollOritention(int l, int t, int oldl, int oldt) {
                if (mAdvBeanList.size() == 0) {
                    return;
                }
                t = t < 0 ? 0 : t;
                float gradientHeight = mAdvHeight - mTobBarHeight;
                int alpha = Math.round(255 * t * 1.5f / gradientHeight);
                alpha = alpha > 255 ? 255 : alpha;
                setTopBarAlpha(alpha);
            }
        });
        swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swip);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff00ddff"), Color.parseColor("#ff99cc00"), Color.parseColor("#ffffbb33"), Color.parseColor("#ffff4444"));
        swipeRefreshLayout.setDragScrollListener(new ModifySwipeRefreshLayout.DragScrollListener() {

            // While a banner exists, the top bar hides once the pull passes a fifth of the refresh
            // distance. With a 300 px distance that happens above 60 px.
            @Override
            public void onDrag(float offSetTop, float refreshDistance) {

                if (mAdvBeanList.size() == 0) {
                    return;
                }
                if (mLinTopbar.getVisibility() != View.GONE && offSetTop > refreshDistance * 0.2) {
                    mLinTopbar.setVisibility(View.GONE);
                }
            }

            // On release the top bar returns, fully opaque when there is no banner and as the
            // gradient when there is one.
            @Override
            public void onBack(int offSetTop) {

                if (mLinTopbar.getVisibility() != View.VISIBLE) {
                    mLinTopbar.setVisibility(View.VISIBLE);
                }
                if (mAdvBeanList.size() == 0) {
                    setTopBarAlpha(255);
                } else {
                    setTopBarAlpha(0);
                }
                LogSuperUtil.e("advertise", "offSetTop=" + offSetTop);
            }
        });
        mRlSign = (RelativeLayout) view.findViewById(R.id.rl_sign_home);
        mRlSign.setVisibility(View.GONE);
        mIvSign = (ImageView) view.findViewById(R.id.iv_sign_home);
        mRlDelSign = (RelativeLayout) view.findViewById(R.id.rl_del_sign_home);
        mIvSign.setOnClickListener(this);
        mRlDelSign.setOnClickListener(this);
        topbar = (LinearLayout) view.findViewById(R.id.lin_topbar_home);
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();
        mFastNewsView = (FastNewsView) view.findViewById(R.id.fastnews_view_home);
        mLinNotice = (LinearLayout) view.findViewById(R.id.lin_notice_home);
        mLinNotice.setVisibility(View.GONE);
        mAutoTvNotice = (AutoTextView) view.findViewById(R.id.autotv_home);
        mAutoTvNotice.setOnClickListener(new AutoTextOnClickListener());
        mLinExpertNews = (LinearLayout) view.findViewById(R.id.lin_expert_news_home);
        mLinExpertNews.setVisibility(View.GONE);
        mLinExpertNews.setOnClickListener(this);
        mXAutoTvExpertNews = (XAutoTextView) view.findViewById(R.id.xautotv_expert_news_home);
        mCNKIFirstPubView = (CNKIFirstPubView) view.findViewById(R.id.cnki_first_pub_view_home);
        mLatestJournalView = (LatestJournalView) view.findViewById(R.id.latest_journal_view_home);
        mHotLiteratureView = (HotLiteratureView) view.findViewById(R.id.hot_literature_view_home);
        mScholarRecommendView = (ScholarRecommendView) view.findViewById(R.id.scholar_recommend_view_home);
        mIvExpertNews = (ImageView) view.findViewById(R.id.iv_expert_news);
        mRlMessage = (RelativeLayout) view.findViewById(R.id.rl_message_topbar);
        mRlMessage.setOnClickListener(this);
        mTvUnreadNumber = (TextView) view.findViewById(R.id.tv_unread_number_topbar);
        mAdvViewPager = (LoopViewPager) view.findViewById(R.id.viewpager_adv_home);
        LoopIndicator loopIndicatorAdv = new LoopIndicator(mContext);
        loopIndicatorAdv.setIndicatorItemWidth(9);
        loopIndicatorAdv.setIndicatorItemHeight(2);
        loopIndicatorAdv.setIndicatorItemPadding(5);
        loopIndicatorAdv.setIndicatorNormalResId(R.drawable.ic_point_theme_normal);
        loopIndicatorAdv.setIndicatorSelectResId(R.drawable.ic_point_theme_selected);
        mAdvViewPager.setIndicator(loopIndicatorAdv, ScreenInfomationLoader.getInstance().dpToPx(20), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mAdvViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                LogSuperUtil.i("advertise", "adv viewpager->top=" + t + ",oldTop=" + oldt + ",bottom=" + b + ",oldBottom=" + oldb);
                mAdvHeight = b - t;
            }
        });
        mRlTopBarHelp = (RelativeLayout) view.findViewById(R.id.rl_help_topbar_home);
        mLinTopbar = (LinearLayout) view.findViewById(R.id.lin_topbar_home);
        // The bar starts opaque, as for no banner, until addAdvData has decided.
        setTopBarAlpha(255);
        // Only the first measured height is kept, since mTobBarHeight is set only while it is
        // still 0.
        mLinTopbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                if (mTobBarHeight == 0) {
                    LogSuperUtil.i("advertise", "top bar->top=" + t + ",oldTop=" + oldt + ",bottom=" + b + ",oldBottom=" + oldb);
                    mTobBarHeight = b - t;
                }

            }
        });
        mRlHelp = (RelativeLayout) view.findViewById(R.id.rl_help_home);
        mLinContent = (LinearLayout) view.findViewById(R.id.lin_content_home);
        mGuessYouInterestedView = (GuessYouInterestView) view.findViewById(R.id.guess_you_interested_home);
        mLoginTipView = (LoginTipView) view.findViewById(R.id.login_tip_view_home);

    }

    /**
     * When the tab is shown again, the status bar setup that depends on the banner is reapplied.
     * When it is hidden, the status bar is restored for MainActivity's other screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogSuperUtil.i("status_bar", "hidden=" + hidden);
        if (!hidden) {
            checkStatusBarVisible();
        } else {
            ((MainActivity) mActivity).setStatusBarVisible(true, -1);
        }
    }


    /**
     * Counts outstanding section loads for pull-to-refresh. A request code from 11 to 18 adds code
     * × 10 to taskWhatList, and the matching completion from 110 to 180 removes one copy; a
     * repeated request needs a repeated completion. After every message an empty list stops the
     * spinner and shows the top bar. Any message can end the spinner when nothing is pending, even
     * a completion with no matching entry.
     */
    private class RefreshHandler extends Handler {
        public List<Integer> taskWhatList = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            Integer whatAsInteger = msg.what;
            switch (whatAsInteger) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    taskWhatList.add(whatAsInteger * 10);
                    LogSuperUtil.e("refresh_task", "添加任务=" + whatAsInteger * 10);
                    break;
                case 110:
                case 120:
                case 130:
                case 140:
                case 150:
                case 160:
                case 170:
                case 180:
                    // Boxing to Integer makes List.remove drop the value, for example 130, rather
                    // than the element at index 130.
                    taskWhatList.remove(new Integer(msg.what));
                    LogSuperUtil.i("refresh_task", "完成任务=" + msg.what);
                    break;
                default:
                    break;
            }
            if (taskWhatList.size() == 0) {
                swipeRefreshLayout.setRefreshing(false);
                mLinTopbar.setVisibility(View.VISIBLE);
                LogSuperUtil.i("refresh_task", "所有任务刷新完成");
            }
        }

        /**
         * Called at the start of onRefresh, so entries from an earlier round that never completed
         * do not hold the spinner.
         */
        public void clearTask() {
            taskWhatList.clear();

        }

    }

    @Override
    public void update(int meg) {
    }

    @Override
    public void update() {

    }

    /***********
     * 开始 请求服务器获取首页各个模块数据相关代码
     ***************/

    private void getMeetingData() {
        // Refills the notice list. Titles are cleared first, then each parsed meeting adds "1,"
        // plus its name to the list and to mMeetMap, and the notice bar is refreshed. On failure
        // the titles stay cleared, but the bar keeps its previous text and visibility.
        mAutoTextTitleList.clear();
        HomeODataUtil.getHome_MeetingData("", 5, new BaseODataUtil.ODataCallback() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("home_meet", "data=" + data);
                List<MeetBean> meetTemp = JsonParseUtil.parseMeetBean_List(data);
                for (int i = 0; i < meetTemp.size(); i++) {
                    MeetBean meet = meetTemp.get(i);
                    // The "1," prefix is what AutoTextOnClickListener checks to treat a tapped
                    // line as a meeting.
                    String tittle = "1," + meet.CONFERENCENAME;
                    mAutoTextTitleList.add(tittle);
                    mMeetMap.put(tittle, meet);
                }
                refreshAutoTextView();
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("home_meet", "msg=" + msg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void addSignActive() {
    }

    /**
     * 隐藏签到按钮
     *
     * @param time 经过时间 毫秒
     */
    final void hideSign(long time) {
        // A Handler bound to the calling thread's looper hides the sign button after time ms. A
        // time of 0 still defers the hide to a later message.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlSign.setVisibility(View.GONE);
            }
        }, time);
    }

    /**
     * Results from the scanner and from ScanLoginActivity both use request code 0 and reach
     * doResult with no caller activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        doResult(requestCode, resultCode, intent, null);
    }

    /**
     * Handles only request code 0 with a non-null intent. Its "result" extra is the scanned text,
     * and a missing extra reaches doScanResult as null.
     */
    private void doResult(int requestCode, int resultCode, Intent intent, Activity activity) {
        if (intent == null)
            return;

        if (requestCode == 0) {
            String gotoURL = intent.getStringExtra("result");

            LogSuperUtil.i("advertise", "ssss=" + gotoURL);
            doScanResult(gotoURL, activity);
        }
    }

    /**
     * True when any network reported by getAllNetworkInfo is CONNECTED. A missing service or an
     * empty array gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return false;
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dispatches taps by view id. Clicks forwarded through ViewClickEvent arrive here too.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_sign_home) {
            // Signing in needs both a login and a connected network. Otherwise the login screen
            // opens, including for a logged-in user who is offline.
            if (MainActivity.getMyCnkiAccount().isLogin() && isNetworkAvailable()) {
                String usertoken = MainActivity.GetSyncUtility().getToken();
                PersonRequestUtil.addSign(usertoken, "", new OkHttpUtil.MyOkHttpCallBack() {

                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("useraccount", "签到成功" + result);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // "result" must be the text "true". A status of "0" shows nothing, and
                            // any other status counts as a successful sign. The sticky SignEvent
                            // is also delivered to subscribers that register later.
                            if (object.getString("result").equals("true")) {
                                if (!object.getString("status").equals("0")) {
                                    signSuccess(object);
                                    EventBus.getDefault().postSticky(new SignEvent(true));
                                }

                            } else {
                                CommonUtils.show(R.string.error_message);
                            }
                        } catch (JSONException e) {
                            CommonUtils.show(mContext, R.string.sign_in_fail);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        CommonUtils.show(mContext, R.string.sign_in_fail);
                    }
                });
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        } else if (id == R.id.rl_del_sign_home) {
            hideSign(0);

        } else if (id == R.id.lin_scan_topbar) {
            checkCameraPermission();
        } else if (id == R.id.rl_search_topbar) {
            Intent it = new Intent(mContext, Search_Activity.class);
            it.putExtra("SearchType", "DocumentSearch");
            String industry = MyCnkiAccount.getInstance().getAccociateIndustry();
            it.putExtra("industry", industry);

            startActivity(it);
        } else if (id == R.id.lin_publication_topbar) {
            gotoPublicationActivity();
        } else if (id == R.id.theme_layout) {
            startActivity(new Intent(mContext, Theme_More_Activity.class));
        } else if (id == R.id.tv_login_more_home) {
            startActivity(new Intent(mContext, LoginActivity.class));
            Intent it = new Intent(mContext, ExpertNewsDetailActivity.class);
            it.putExtra("key_expert_claim_news_data", (Serializable) mExpertClaimNewsList);
            it.putExtra("key_expert__article_news_data", (Serializable) mExpertArticleNewsList);
            startActivity(it);
        } else if (id == R.id.lin_expert_news_home) {
            // Both lists travel as Serializable extras, so every element they hold must be
            // serialisable or the intent cannot be written.
            Intent it = new Intent(mContext, ExpertNewsDetailActivity.class);
            it.putExtra("key_expert_claim_news_data", (Serializable) mExpertClaimNewsList);
            it.putExtra("key_expert__article_news_data", (Serializable) mExpertArticleNewsList);
            startActivity(it);
        } else if (id == R.id.rl_message_topbar) {
            Intent intent;
            // A user who is not logged in gets the login screen instead of messages.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                intent = new Intent(mActivity, LoginActivity.class);
            } else {
                intent = new Intent(mActivity, MessageActivity.class);
            }
            mActivity.startActivity(intent);
        }
    }

    /**
     * Scanning needs the camera. Granted opens the scanner, a permanent denial shows the settings
     * dialog, and a one-off denial only shows a toast.
     */
    private void checkCameraPermission() {
        PermissionHelper.requestPermission(mActivity, Manifest.permission.CAMERA, new PermissionHelper.PermissionListener() {
            @Override
            public void granted(String permission) {
                gotoScanActivity();

            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {
                PermissionHelper.showPermissionDeniedDialog(mActivity, getMyString(R.string.permission_camera_denied));

            }

            @Override
            public void deniedOnce(String permission) {
                Toast.makeText(mContext, "您禁止了摄像头权限", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The scanner's result comes back through onActivityResult with request code 0, carrying the
     * text in its "result" extra.
     */
    @Statistics(type = "0401")
    private void gotoScanActivity() {
        startActivityForResult(new Intent(mContext, CaptureActivity.class), 0);
    }

    @Statistics(type = "0103")
    private void gotoPublicationActivity() {
        Intent intent = new Intent(mContext, Publication_Activity.class);
        intent.putExtra("SearchType", "PublicationSearch");
        startActivity(intent);
    }

    /**
     * mContext is copied from mActivity here, so it is only valid once mActivity has been
     * assigned. Binds GariService and PreService with BIND_AUTO_CREATE and registers with EventBus
     * and FunctionManager; onDestroy undoes each of these.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;
        mConn = new MyConn();
        mMsgChatDao = new MessageContentDBDao(mContext);
        getActivity().bindService(new Intent(getActivity(), GariService.class), mConn, Context.BIND_AUTO_CREATE);
        mConnection = new PreConn();
        Intent it = new Intent(mActivity, PreService.class);
        mActivity.bindService(it, mConnection, Context.BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);
        FunctionManager.getInstance().register(this);
    }

    /**
     * Also stops the latest-journal view and the fast-news loop before unbinding both services.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLatestJournalView.onDestroy();
        mFastNewsView.stopLoopData();
        getActivity().unbindService(mConn);
        getActivity().unbindService(mConnection);
        LogSuperUtil.e("message_chat", "unregister");
        EventBus.getDefault().unregister(this);
        FunctionManager.getInstance().unregister(this);
    }

    /**
     * A code delivered by event takes the same linking path as a scanned code_asso, with the
     * event's activity used for tips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WordCode event) {
        doCodeAsso(event.mWord, event.getActivity());
    }

    /**
     * Scan results delivered by event take the same path as onActivityResult, with the event's
     * activity used for tips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanEvent event) {
        doResult(event.requestCode, event.resultCode, event.data, event.mActivity);
    }

    /**
     * Opens the meeting for the line currently shown. Lines not starting with "1" are ignored, and
     * a title missing from mMeetMap passes a null meeting.
     */
    private class AutoTextOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            String autoTextString = mAutoTvNotice.getText1();
            if (autoTextString.startsWith("1")) {
                MeetBean meetBean = mMeetMap.get(autoTextString);
                Intent intent = new Intent(mContext, MeetingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("meet", meetBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }


    /**
     * The dialog is created once and reused. Each call only rewrites the score line: success text,
     * accumulated text, the score and the gold text, in that order.
     */
    private void showSignSuccDialog(int score) {
        if (mDialogSignSucc == null) {
            mDialogSignSucc = new Dialog(mContext, R.style.style_dialog_sign_succ);
            View view = View.inflate(mContext, R.layout.dialog_sign_succ_home, null);
            mDialogSignSucc.setContentView(view);
        }
        TextView tv_score = (TextView) mDialogSignSucc.findViewById(R.id.tv_score_sign_succ);
        tv_score.setText(getMyResources().getString(R.string.sign_in_success) + "," + getMyResources().getString(R.string.has_accumulated) + score + getMyResources().getString(R.string.gold));
        mDialogSignSucc.show();
    }

    private Dialog mDialogSignSucc;

    /**
     * A missing or non-integer score counts as 0. The dialog closes itself after 5000 ms, and the
     * sign button hides at once.
     */
    @Statistics(type = "0101")
    private void signSuccess(JSONObject object) {
        CommonUtils.show(mContext, R.string.sign_in_success);
        int score = 0;
        try {
            score = object.getInt("score");
        } catch (Exception e) {

        }
        showSignSuccDialog(score);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialogSignSucc != null) {
                    DialogUtil.Dismiss(mDialogSignSucc);
                }
            }
        }, 5000);
        hideSign(0);
    }


    /**
     * Handles the answer to a full-page check. When result and exists are both true, the journal
     * list opens with the fields in journalInfo, read with optString so missing ones become empty.
     * Any other answer shows the full-page-not-exist alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JournalInfoFullPageExistBean event) {
        String s = getMyString(R.string.full_page_not_exist);
        if (event.result) {
            if (event.exists) {
                String journalInfo = event.journalInfo;
                JSONTokener json = new JSONTokener(journalInfo);
                try {
                    Object o = json.nextValue();
                    if (o != null && o instanceof JSONObject) {
                        JSONObject jo = (JSONObject) o;
                        String dbcode = jo.optString("dbcode");
                        String year = jo.optString("year");
                        String issue = jo.optString("issue");
                        String titlepy = jo.optString("titlepy");
                        String type = event.type;
                        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                            Intent intent = new Intent(mActivity, JournalListActivity.class);
                            intent.putExtra("dbcode", dbcode);
                            intent.putExtra("year", year);
                            intent.putExtra("type", type);
                            intent.putExtra("issue", issue);
                            intent.putExtra("titlepy", titlepy);
                            intent.putExtra("id", titlepy);
                            startActivity(intent);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showAlertDialog(s);
            }

        } else {
            showAlertDialog(s);
        }

    }

    /**
     * After login, the unread total across all users is read from the message database into
     * CnkiApplication.chatMsgCount. After logout, CnkiApplication.onLoginOut is called instead.
     * Either way the badge is then recomputed.
     */
    private void handleMsgChatCount(boolean isLogin) {
        if (isLogin) {
            // 获取消息数据库中所有用户的未读消息总数
            CnkiApplication.chatMsgCount = mMsgChatDao.queryMessageCount(MessageState.STATE_UNREAD);
            checkMsgCount();
        } else {
            CnkiApplication.onLoginOut();
            checkMsgCount();
        }
    }

    /**
     * The badge shows no number here. A positive total passes -1, which refrestUnreadNumber shows
     * as a visible badge without changing its text, and zero hides it.
     */
    private void checkMsgCount() {
        CnkiApplication.sumMsgcount = CnkiApplication.getSumMsgcount();
        int unreadCount;
        if (CnkiApplication.sumMsgcount > 0) {
            unreadCount = -1;
        } else {
            unreadCount = 0;
        }
        refrestUnreadNumber(unreadCount);
    }

    /**
     * Replays a click from elsewhere through onClick, then removes the sticky event so
     * re-registering does not click again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewClickEvent event) {
        onClick(event.getTargetView());
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Refetches fast news 5000 ms after a subscription change, and only when logged in. Its
     * completion code 110 also reaches RefreshHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FastNewsAttentionEvent event) {
        LogSuperUtil.i("Tag", "新定制了文献");
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFastNewsData();
                }
            }, 5000);

        }
    }

    /**
     * OK on the go-to-library tip posts GotoLibrary, and cancel does nothing.
     */
    private IListener mListener = new IListener() {
        @Override
        public void onOk() {
            EventBus.getDefault().post(new GotoLibrary());
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Reloads everything for the new login state: the logged-in sections, or the logged-out ones
     * with the login tip shown. It then reloads the themes, the banner and the unread badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginEvent event) {
        mIsLogin = event.isLogin();
        LogSuperUtil.i("loginout", "自动登录事件，islogin=" + mIsLogin);
        // Focus returns to the top bar, as initView also sets it.
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();
        if (mIsLogin) {
            mLoginTipView.setVisibility(View.GONE);
            getLoginData();
            getJpushData();
        } else {
            mLoginTipView.setVisibility(View.VISIBLE);
            LogSuperUtil.i("loginout", CnkiApplication.getInstance().getResources().getString(R.string.havenot_log_in));
            getNoLoginData();
        }
        getThemeRecommendData();
        addAdvData();
        addSignActive();
        handleMsgChatCount(mIsLogin);
        LogSuperUtil.i("Tag", "登录11111111111");
    }

    /**
     * Reads the push flag and extras from the fragment arguments under is_from_jpush and extras,
     * and only logs them.
     */
    private void getJpushData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isFromPushInfo = bundle.getBoolean("is_from_jpush");
            if (isFromPushInfo) {
                String extras = bundle.getString("extras");
                LogSuperUtil.i("commonpush", "推送数据=" + extras);
                LogSuperUtil.i("commonpush", "解析推送消息");
            } else {
                LogSuperUtil.i("commonpush", "isFromPush==false");
            }
        } else {
            LogSuperUtil.i("commonpush", "no push info");
        }

    }

    /**
     * Fast news and expert news report only completion, so their request codes are sent here to
     * register them with RefreshHandler before their loads start. The other tracked sections send
     * their own request codes from onRequest.
     */
    private void getLoginData() {
        mHandlerRefresh.sendEmptyMessage(what_task_fastnews);
        mHandlerRefresh.sendEmptyMessage(what_task_expert_news);
        getFastNewsData();
        LogSuperUtil.i("cnki_first_pub", "获取登录后的网络首发数据");
        getCNKIFirstPub(true);
        getLatestJournal(true);
        getHotLiteratureData(true);
        getScholarRecommend(true);
        getExpertNews(true);
        getMeetingData();
        getGuessYouInterestedData(true);
    }

    /**
     * Fast news is not loaded while logged out, so only the expert-news code is registered, and
     * the view's logged-in data is cleared.
     */
    private void getNoLoginData() {
        mFastNewsView.clearLoginData();
        mHandlerRefresh.sendEmptyMessage(what_task_expert_news);
        getCNKIFirstPub(false);
        getLatestJournal(false);
        getHotLiteratureData(false);
        getScholarRecommend(false);
        getExpertNews(false);
        getMeetingData();
        getGuessYouInterestedData(false);
    }

    private Resources getResource() {
        return CnkiApplication.getInstance().getResources();
    }

    /**
     * onRequest registers 13 and onResponse sends 130, so the spinner waits for this section.
     */
    private void getCNKIFirstPub(final boolean isLogin) {
        mCNKIFirstPubView.getCNKIFirstPub(isLogin, new CommonControllerViewDataCallBack() {

            @Override
            public void onRequest() {
                mHandlerRefresh.sendEmptyMessage(what_task_firstpub);
            }

            @Override
            public void onResponse() {
                mHandlerRefresh.sendEmptyMessage(what_task_firstpub * 10);
            }
        });
    }

    /**
     * Both callbacks are empty, so this section never holds the refresh spinner or ends it.
     */
    private void getGuessYouInterestedData(final boolean isLogin) {
        mGuessYouInterestedView.startGetData(isLogin, new CommonControllerViewDataCallBack() {

            @Override
            public void onResponse() {

            }

            @Override
            public void onRequest() {

            }
        });
    }

    /**
     * Sends 19 and 190, outside the range RefreshHandler tracks, so this section does not hold the
     * spinner. Each message still runs the empty-list check.
     */
    private void getHotLiteratureData(final boolean isLogin) {
        mHotLiteratureView.startGetData(isLogin, new CommonControllerViewDataCallBack() {

            @Override
            public void onRequest() {
                mHandlerRefresh.sendEmptyMessage(what_task_hot_literture);
            }

            @Override
            public void onResponse() {
                mHandlerRefresh.sendEmptyMessage(what_task_hot_literture * 10);
            }
        });
    }

    /**
     * Registers 15 on request and sends 150 on response.
     */
    private void getScholarRecommend(final boolean isLogin) {
        mScholarRecommendView.startGetData(isLogin, new CommonControllerViewDataCallBack() {

            @Override
            public void onRequest() {
                mHandlerRefresh.sendEmptyMessage(what_task_scholar);
            }

            @Override
            public void onResponse() {
                mHandlerRefresh.sendEmptyMessage(what_task_scholar * 10);
            }
        });
    }

    /**
     * Always requests the logged-in variant. The result callback sends 110, which pairs with the
     * 11 that getLoginData registers.
     */
    private void getFastNewsData() {
        LogSuperUtil.i("home_fastnews", "获取今日文献数据");
        mFastNewsView.startGetData(true, new FastNewsView.ResponseCallBack() {

            @Override
            public void onResult() {
                mHandlerRefresh.sendEmptyMessage(what_task_fastnews * 10);
            }
        });
    }

    /**
     * Registers 14 on request and sends 140 on response.
     */
    private void getLatestJournal(final boolean isLogin) {
        LogSuperUtil.i("latest_jounal", "isLogin=" + isLogin);
        mLatestJournalView.getLatestJournal(isLogin, new LatestJournalView.LatestJournalResponseCallBack() {

            @Override
            public void onResponse() {
                mHandlerRefresh.sendEmptyMessage(what_task_latest_journal * 10);
            }

            @Override
            public void onRequest() {
                mHandlerRefresh.sendEmptyMessage(what_task_latest_journal);
            }
        });
    }

    /**
     * Followed author codes in order. Together with mAttentionAuthorMap, which maps code to name,
     * they label article news.
     */
    private List<String> mAttentionAuthorCodeList;
    private Map<String, String> mAttentionAuthorMap;

    /**
     * First stage of the expert-news chain. Claim news from the last 14 days (now minus 1209600 s)
     * goes into mExpertClaimNewsList, each item tagged newsType "1". getAuthorData then runs on
     * success, on a false result, on a parse error and on a network failure.
     */
    private void getExpertNews(final boolean isLogin) {
        long currentTime = DateUtil.getCurrentTimeBySystemAsSecond();
        String beginTime = DateUtil.getStrAsFormat1FromSecond(currentTime - 14 * 24 * 3600);
        String endTime = DateUtil.getStrAsFormat1FromSecond(currentTime);
        LogSuperUtil.i("expert_news", "beginTime=" + beginTime + ",endTime=" + endTime);
        HomeRequestUtil.getExpertNews(beginTime, endTime, new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String result) {
                mExpertClaimNewsList.clear();
                LogSuperUtil.i("expert_news", "学者认领动态的数据=" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    boolean is = jo.getBoolean("result");
                    if (is) {
                        JSONArray array = jo.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ExpertClaimNewsBean bean = GsonUtils.parse2Class(object, ExpertClaimNewsBean.class);
                            LogSuperUtil.i("expert_news", "bean=" + bean.toString());
                            bean.newsType = "1";
                            mExpertClaimNewsList.add(bean);
                        }
                        Collections.sort(mExpertClaimNewsList, new CommonTimeComparator<ExpertClaimNewsBean>(-1) {

                            @Override
                            public long compareTime(ExpertClaimNewsBean o1, ExpertClaimNewsBean o2) {
                                long time1 = DateUtil.getTimeAsSecondFromFormat1(o1.time);
                                long time2 = DateUtil.getTimeAsSecondFromFormat1(o2.time);
                                return time1 - time2;
                            }
                        });
                        getAuthorData(isLogin);
                    } else {
                        getAuthorData(isLogin);
                    }
                } catch (Exception e) {
                    getAuthorData(isLogin);
                }

            }

            @Override
            public void onFail(String msg) {
                mExpertClaimNewsList.clear();
                getAuthorData(isLogin);
                LogSuperUtil.i("expert_news", "msg=" + msg);
            }
        });
    }

    /**
     * Collects followed authors. When logged in, CrectorData fetches them and answers on
     * mHandlerAuthorList; when logged out, the cached creator list is used directly. Each code
     * goes into the code list and the map. With no codes, updateExpertNews shows claim news alone.
     */
    private void getAuthorData(boolean isLogin) {
        LogSuperUtil.i("expert_news", "isLogin=" + isLogin);
        if (isLogin) {
            UserBean userBean = new UserBean();
            String usertoken = MainActivity.GetSyncUtility().getToken();
            LogSuperUtil.i("expert_news", "ustoken is empty=" + TextUtils.isEmpty(usertoken));
            userBean.setUsertoken(usertoken);

            //(1) 获取定制的作者列表
            CrectorData.getListCrectorData(mHandlerAuthorList, userBean, 0);
        } else {
            List<WriterBean> crectorList = MyLibraryCacheDataManager.getCreatorCacheDataList();
            mAttentionAuthorCodeList.clear();
            mAttentionAuthorMap.clear();
            mExpertArticleNewsList.clear();
            for (int i = 0; i < crectorList.size(); i++) {
                WriterBean writerBean = crectorList.get(i);
                LogSuperUtil.i("expert_news", "writerBean=" + writerBean);
                String name = writerBean.getName();
                String code = writerBean.getCode();
                mAttentionAuthorMap.put(code, name);
                mAttentionAuthorCodeList.add(code);
            }

            if (mAttentionAuthorCodeList.size() > 0) {
                //(4)发起期刊批量查询，根据作者代码列表查询文章（参数为作者遗传编号列表）
                getLiterature(mAttentionAuthorCodeList);
            } else {
                //全部没有获取到的情况，按照原则只显示学者认领动态的数据
                updateExpertNews();
            }
        }
    }

    /**
     * Receives the author list. arg1 1 carries JSON to parse; 0 carries an error text, which is
     * shown as a toast before claim news is shown alone. All three lists are cleared first, so
     * results never mix with an earlier round. Any other arg1 does nothing further.
     */
    private Handler mHandlerAuthorList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = (String) msg.obj;//作者列表
            LogSuperUtil.i("expert_news", "定制的作者数据=" + jsonString);
            mAttentionAuthorCodeList.clear();
            mAttentionAuthorMap.clear();
            mExpertArticleNewsList.clear();
            int caseNum = msg.arg1;
            switch (caseNum) {
                case 1:
                    //(2)获取作者列表成功，将作者列表构造作者map
                    handleAttentionAuthorListData(jsonString);
                    break;
                case 0:
                    CommonUtils.show(mContext, jsonString);
                    //全部没有获取到的情况，按照原则只显示学者认领动态的数据
                    updateExpertNews();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses {result, data: [{code, name}]}, where data is read as text and reparsed as an array.
     * A true result with at least one author continues to getLiterature. Every other outcome,
     * exceptions included, falls back to updateExpertNews. A duplicate code is listed twice but
     * keeps one map entry.
     */
    private void handleAttentionAuthorListData(String strJson) {
        LogSuperUtil.i("expert_news", "解析定制的作者");
        try {
            JSONObject jo = new JSONObject(strJson);
            boolean is = jo.getBoolean("result");
            if (is) {
                if (jo.has("data")) {
                    JSONArray array = new JSONArray(jo.getString("data"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        String code = object.getString("code");
                        String name = object.getString("name");
                        mAttentionAuthorMap.put(code, name);
                        LogSuperUtil.i("expert_news", "put map ,code=" + code + ",name=" + name);
                        mAttentionAuthorCodeList.add(code);
                    }
                    if (mAttentionAuthorCodeList.size() > 0) {
                        //(3)发起期刊批量查询，根据作者代码列表查询文章（参数为作者遗传编号列表）
                        getLiterature(mAttentionAuthorCodeList);
                    } else {
                        //全部没有获取到的情况，按照原则只显示学者认领动态的数据
                        updateExpertNews();
                    }
                } else {
                    //全部没有获取到的情况，按照原则只显示学者认领动态的数据
                    updateExpertNews();
                }
            } else {
                //全部没有获取到的情况，按照原则只显示学者认领动态的数据
                updateExpertNews();
            }
        } catch (Exception e) {
            //全部没有获取到的情况，按照原则只显示学者认领动态的数据
            LogSuperUtil.i("expert_news", "e=" + e);
            updateExpertNews();
        }
    }

    /**
     * Fetches the followed authors' articles and turns each row's cells into an
     * ExpertArticleNewsBean tagged newsType "2". An article is credited to an author when its
     * CreatorCode contains that code as a substring, and the last match in list order wins. Codes
     * [A1, B2] with CreatorCode "B2;A1" give B2. Both callbacks end with updateExpertNews.
     */
    private void getLiterature(List<String> codeList) {
        HomeODataUtil.getAuthorLiterature(codeList, new BaseODataUtil.ODataCallback() {

            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("expert_news", "定制的作者最新发表的文章数据data=" + data);
                JournalListBean jb = GsonUtils.fromJson(data, JournalListBean.class);
                mExpertArticleNewsList.clear();
                if (jb != null && jb.Count > 0) {
                    ArrayList<JournalListBean.JournalBean> beanList = jb.Rows;
                    for (int i = 0; i < beanList.size(); i++) {
                        JournalListBean.JournalBean rowsBean = beanList.get(i);
                        ExpertArticleNewsBean bean = GsonUtils.parse2Class(rowsBean.Cells, ExpertArticleNewsBean.class);
                        bean.Type = rowsBean.Type;
                        bean.Id = rowsBean.Id;
                        bean.newsType = "2";
                        for (int k = 0; k < mAttentionAuthorCodeList.size(); k++) {
                            String code = mAttentionAuthorCodeList.get(k);
                            if (bean.CreatorCode.contains(code)) {
                                bean.expertCode = code;
                                bean.expertName = mAttentionAuthorMap.get(code);
                            }
                        }
                        if (bean.expertName == null) {
                            LogSuperUtil.i("expert_news", "bean=" + bean.toString() + "\n" + ",map=" + mAttentionAuthorMap);
                        }
                        mExpertArticleNewsList.add(bean);
                    }
                }
                updateExpertNews();
            }

            @Override
            public void onFail(String msg) {
                //没有获取到文章数据的情况下，接口内部不处理合并公示逻辑，这里予以处理
                updateExpertNews();
            }

        });
    }

    /**
     * Final stage of the chain. It sends 160 to RefreshHandler and merges claim and article news.
     * The merged list is sorted with times parsed by each type's own field and format (time for
     * claims, UpdateDate for articles). Each item becomes one line: scholar name plus claim text
     * for type "1", or followed author name plus new-article text for type "2". The bar shows only
     * when at least one line exists.
     */
    private void updateExpertNews() {
        mHandlerRefresh.sendEmptyMessage(what_task_expert_news * 10);
		/* (5)如果(1)(2)返回的结果OK，且(3)(4)返回的结果也OK，则对学者列表的最近动态和定制的期刊最近两个周发表的文章按照时间的先后顺序进行排队合并，插入新闻列表中，并拼接成字符串显示在ui上面
			 * 最近动态从大到小排序，时间最近的排在最前面
			 * */
        List<String> stringList = new ArrayList<>();
        List<ExpertNewsBean> newsBeanList = new ArrayList<>();
        newsBeanList.addAll(mExpertClaimNewsList);
        newsBeanList.addAll(mExpertArticleNewsList);

        Collections.sort(newsBeanList, new CommonTimeComparator<ExpertNewsBean>(-1) {

            @Override
            public long compareTime(ExpertNewsBean o1, ExpertNewsBean o2) {
                long time1;
                if ("1".equals(o1.newsType)) {
                    time1 = DateUtil.getTimeAsSecondFromFormat1(((ExpertClaimNewsBean) o1).time);
                } else {
                    time1 = DateUtil.getTimeAsSecondFromFormat2(((ExpertArticleNewsBean) o1).UpdateDate);
                }

                long time2;
                if ("1".equals(o2.newsType)) {
                    time2 = DateUtil.getTimeAsSecondFromFormat1(((ExpertClaimNewsBean) o2).time);
                } else {
                    time2 = DateUtil.getTimeAsSecondFromFormat2(((ExpertArticleNewsBean) o2).UpdateDate);
                }
                return time1 - time2;
            }
        });
        for (int i = 0; i < newsBeanList.size(); i++) {
            ExpertNewsBean bean = newsBeanList.get(i);
            if ("1".equals(bean.newsType)) {
                //学者认领动态（学者xx完成了学者认领操作，成功认领了两篇文章）
                String text = getMyString(R.string.scholar) + ((ExpertClaimNewsBean) bean).realname + getMyString(R.string.claim_result_library);
                stringList.add(text);
            } else if ("2".equals(bean.newsType)) {
                //定制作者最新发表的期刊（您关注的xx 发表了2篇最新文章）
                String text = getMyString(R.string.your_attention) + ((ExpertArticleNewsBean) bean).expertName + getMyString(R.string.public_new_article);
                stringList.add(text);
            }
        }
        LogSuperUtil.i("expert_news", "stringList=" + stringList);
        mXAutoTvExpertNews.setIsScrollable(false);
        mXAutoTvExpertNews.setText(stringList, 5);
        if (stringList.size() > 0) {
            mLinExpertNews.setVisibility(View.VISIBLE);
        } else {
            mLinExpertNews.setVisibility(View.GONE);
        }
    }

    /*分割线*/
    private void getThemeRecommendData() {
        // Both outcomes send 120 so the spinner can finish. A reply is cached through
        // HomeCacheDataManager before parsing. A failure hides the theme section.
        HomeRequestUtil.getHomeThemeRecommend(new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String result) {
                mHandlerRefresh.sendEmptyMessage(what_task_theme * 10);
                LogSuperUtil.i("themerecommand", "主题推荐=" + result);
                HomeCacheDataManager.saveHomeThemeRecommendcache(mContext, result);
                parseThemeRecommendData(result);
            }

            @Override
            public void onFail(String msg) {
                mHandlerRefresh.sendEmptyMessage(what_task_theme * 10);
                LogSuperUtil.i("themerecommand", "主题推荐" + msg);
                mLinContentTheme.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the looping theme carousel. With at least three entries, a copy of the first is
     * inserted after the third and then a copy of the third goes in front, so [A, B, C] becomes
     * [C, A, B, C, A]. Five page views are inflated to match. With fewer than three entries the
     * data list is refilled but the pages and visibility stay as they were. A null bean changes
     * nothing.
     */
    private void parseThemeRecommendData(String result) {
        ThemeRecommendResultBean themeBean = JsonParseHomeUtil.parseThemeRecoBean(result);
        View itemView;
        if (themeBean != null) {
            mThemeDatalist.clear();
            List<ThemeRecommendBean> temp = themeBean.data;
            if (temp != null) {
                mThemeDatalist.addAll(temp);
            }
            if (mThemeDatalist.size() >= 3) {
                mViewPagerItemViewList.clear();
                mThemeDatalist.add(3, mThemeDatalist.get(0));
                mThemeDatalist.add(0, mThemeDatalist.get(2));
                //初始化主题viewpage的条目,前后各拷贝一个,总共为5个
                for (int i = 0; i < 5; i++) {
                    itemView = View.inflate(mActivity, R.layout.item_viewpager_theme_home, null);
                    mViewPagerItemViewList.add(itemView);
                }
                mThemeAdapter.notifyDataSetChanged();
                mLinContentTheme.setVisibility(View.VISIBLE);
            } else {
                LogSuperUtil.e("themerecommand", "themeNoLoginlist.size() < 3");
            }
        } else {
            LogSuperUtil.e("themerecommand", "themeBean==null");
        }
    }

    private void setThemeContentVisible(boolean isVisible) {
    }

    /**
     * Loads the banner, one request at a time. On a successful reply the lists are rebuilt in
     * place; only the first returned entry is used, and it is copied to both ends, so one entry X
     * gives [X, X, X]. A size of 3 turns off swiping and makes a tap open entry 0. One view per
     * list entry is inflated. A false result, a zero count or a failure shows the no-banner
     * layout.
     */
    private void addAdvData() {
        if (mIsAdvRefresing) {
            LogSuperUtil.e("advertise", "wtf?");
            return;
        }
        mIsAdvRefresing = true;
        HomeRequestUtil.getAdvData(new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String result) {
                mAdvBeanList.clear();
                mAdvViewList.clear();
                // 200 lies outside RefreshHandler's tracked range, so it only triggers the
                // empty-list check.
                mHandlerRefresh.sendEmptyMessage(20 * 10);
                LogSuperUtil.i("advertise", "result=" + result);
                if (TextUtils.isEmpty(result)) {

                }
                LogSuperUtil.i("advertise", "result=" + result);
                CommonResultBean<HomeAdvBean> commonBean = JsonParseHomeUtil.parse2ResultBean(result, HomeAdvBean.class);
                boolean isResultSuccess = commonBean.result;
                if (isResultSuccess) {
                    int count = commonBean.count;
                    if (count > 0) {
                        List<HomeAdvBean> dataList = commonBean.dataList;
                        List<HomeAdvBean> realList = new ArrayList<>();
                        realList.add(dataList.get(0));
                        mAdvBeanList.addAll(realList);
                        //添加左右两个重复条目
                        mAdvBeanList.add(realList.get(0));
                        mAdvBeanList.add(0, realList.get(realList.size() - 1));
                        //如果只有一个条目,去掉轮播.
                        if (mAdvBeanList.size() == 3) {
                            mAdvViewPager.setScrollable(false);
                            mAdvViewPager.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    onAdvPagerItemClick(0);
                                }
                            });
                        }
                        for (int i = 0; i < mAdvBeanList.size(); i++) {
                            View view = View.inflate(mContext, R.layout.item_viewpager_adv_home, null);
                            mAdvViewList.add(view);
                        }
                        checkStatusBarVisible();
                        refreshAdvView(true);
                        mAdvAdapter.notifyDataSetChanged();
                    } else {
                        checkStatusBarVisible();
                        refreshAdvView(false);
                        mAdvAdapter.notifyDataSetChanged();
                    }
                } else {
                    checkStatusBarVisible();
                    refreshAdvView(false);
                    mAdvAdapter.notifyDataSetChanged();
                }
                mIsAdvRefresing = false;
            }

            @Override
            public void onFail(String msg) {
                mHandlerRefresh.sendEmptyMessage(20 * 10);
                checkStatusBarVisible();
                LogSuperUtil.i("advertise", "msg=" + msg);
                refreshAdvView(false);
                mAdvAdapter.notifyDataSetChanged();
                mIsAdvRefresing = false;
            }
        });
    }

    /**
     * With a banner, the content block gets the rounded background and a -8 dp top margin so it
     * overlaps the banner's lower edge, and the top bar starts as the gradient. Without one, the
     * margin is 0, the bar is opaque and mRlHelp is shown in the banner's place.
     */
    private void refreshAdvView(boolean isHasAdvItem) {
        if (isHasAdvItem) {
            mLinContent.setBackground(getMyResources().getDrawable(R.drawable.shape_circle_8));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinContent.getLayoutParams();
            layoutParams.topMargin = -ScreenInfomationLoader.getInstance().dpToPx(8);
            mLinContent.setVisibility(View.VISIBLE);
            mRlHelp.setVisibility(View.GONE);
            mAdvViewPager.setVisibility(View.VISIBLE);
            setTopBarAlpha(0);
        } else {
            mLinContent.setBackground(null);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinContent.getLayoutParams();
            layoutParams.topMargin = 0;
            setTopBarAlpha(255);
            mAdvViewPager.setVisibility(View.GONE);
            mRlHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no banner, MainActivity shows its status bar, the strip mRlTopBarHelp is hidden and the
     * top bar has no top margin. With a banner, the status bar is hidden, and both the strip's
     * minimum height and the bar's top margin take the status bar height.
     */
    private void checkStatusBarVisible() {
        if (mAdvBeanList.size() == 0) {
            ((MainActivity) mActivity).setStatusBarVisible(true, -1);
            mRlTopBarHelp.setVisibility(View.GONE);
            //去除状况栏.重新确定top工具栏margintop,其实效果是将导读设置为0
            RelativeLayout.LayoutParams layoutParamsHelp = (RelativeLayout.LayoutParams) mLinTopbar.getLayoutParams();
            layoutParamsHelp.topMargin = 0;
        } else {
            ((MainActivity) mActivity).setStatusBarVisible(false, -1);
            mRlTopBarHelp.setMinimumHeight(((MainActivity) mActivity).getStatusBarHeight());
            mRlTopBarHelp.setVisibility(View.VISIBLE);
            //Grid显示为mStatusBarHeight.重新确定top工具栏margintop,其实效果是将导读设置为mStatusBarHeight
            RelativeLayout.LayoutParams layoutParamsHelp = (RelativeLayout.LayoutParams) mLinTopbar.getLayoutParams();
            layoutParamsHelp.topMargin = ((MainActivity) mActivity).getStatusBarHeight();
        }
    }

    // alpha为0时使用渐变背景,否则按alpha设置顶部栏背景色
    private void setTopBarAlpha(int alpha) {
        if (alpha == 0) {
            mLinTopbar.setBackgroundResource(R.drawable.shape_gridient_home_top_bar);
            mRlTopBarHelp.setBackgroundColor(getMyColor(R.color.transparent));
        } else {
            mLinTopbar.setBackgroundColor(Color.argb(alpha, 60, 149, 249));
            if (alpha > 80) {
                mRlTopBarHelp.setBackgroundColor(getMyColor(R.color.top_bar));
            }
        }
    }


    //轮播图点击事件
    private void onAdvPagerItemClick(int position) {
        if (mAdvBeanList.size() < 3)
            return;

        HomeAdvBean itemBean = mAdvBeanList.get(position);
        HomeAdvItemClickDispatcher homeAdvItemClickDispatcher = new HomeAdvItemClickDispatcher(mActivity);
        homeAdvItemClickDispatcher.performClick(itemBean);
    }


    /**
     * 文献主题.
     */
    private void onThemePagerItemClick(int position) {
        // Same rule on the padded theme list: the carousel position indexes it directly, and
        // clicks are ignored until at least three entries exist.
        if (mThemeDatalist.size() < 3)
            return;

        ThemeRecommendBean itemBean = mThemeDatalist.get(position);
        HomeThemeItemClickDispatcher homeThemeItemClickDispatcher = new HomeThemeItemClickDispatcher(mActivity);
        homeThemeItemClickDispatcher.performClick(itemBean);

    }


    /**
     * Pull-to-refresh. Pending tasks are cleared and the sections for the current login state
     * reload. Request codes for themes (12) and banner (20) are sent before their loads, but only
     * the theme code is tracked, so the banner does not hold the spinner.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        mHandlerRefresh.clearTask();
        if (MyCnkiAccount.getInstance().isLogin()) {
            getLoginData();
        } else {
            getNoLoginData();
        }
        addSignActive();
        mHandlerRefresh.sendEmptyMessage(what_task_theme);
        getThemeRecommendData();
        mHandlerRefresh.sendEmptyMessage(what_task_adv);
        addAdvData();
    }

    /**
     * The notice bar is shown only when it has titles.
     */
    private void refreshAutoTextView() {
        if (mAutoTextTitleList.size() > 0) {
            mAutoTvNotice.setText(mAutoTextTitleList, 5);
            mLinNotice.setVisibility(View.VISIBLE);
        } else {
            mLinNotice.setVisibility(View.GONE);
        }
    }

    /* 提示框  */

    private void showAlertDialog(String msg) {
        // Shows msg in the home dialog, keeping the layout's default text when msg is empty.
        // Nothing happens while the activity is missing or finishing. The window gets a
        // transparent background and type TYPE_APPLICATION, and any earlier alert is dismissed
        // first.
        if (mActivity == null || mActivity.isFinishing())
            return;

        View v = LayoutInflater.from(mActivity).inflate(R.layout.home_dialog, null, false);
        Button btn = (Button) v.findViewById(R.id.home_alert_ok);
        TextView tip = (TextView) v.findViewById(R.id.home_tips);
        if (!TextUtils.isEmpty(msg)) {
            tip.setText(msg);
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            DialogUtil.Dismiss(mAlertDialog);
        }
        mAlertDialog = new AlertDialog.Builder(mActivity).setView(v).create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mAlertDialog.show();
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    DialogUtil.Dismiss(mAlertDialog);
                }
            }
        });
    }

    /**
     * 0 hides the badge, and a positive count writes the number and shows it. A negative count
     * shows the badge with whatever text it already has, which is how checkMsgCount signals unread
     * messages.
     */
    private void refrestUnreadNumber(int count) {
        if (count == 0) {
            mTvUnreadNumber.setVisibility(View.INVISIBLE);
        } else {
            if (count > 0) {
                mTvUnreadNumber.setText(count + "");
            }
            mTvUnreadNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each message-source event recomputes the badge from the application's totals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasOrganMessage hasOrganMessage) {
        checkMsgCount();
        LogSuperUtil.i("Tag", "HasOrganMessage=" + hasOrganMessage.hasOrganMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasSubjectMessage hasSubjectMessage) {
        checkMsgCount();
        LogSuperUtil.i("Tag", "HasSubjectMessage=" + hasSubjectMessage.hasSubjectMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasScholarMessage hasScholarMessage) {
        checkMsgCount();
        LogSuperUtil.i("Tag", "HasScholarMessage=" + hasScholarMessage.hasScholarMessage);
    }

    //用户发送消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiveEvent event) {
        LogSuperUtil.i("message_chat", "receive msg=" + event.getMessage());
        checkMsgCount();
    }

    /**
     * A read event also recomputes the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageChatReadEvent event) {
        checkMsgCount();
    }
    //-------------------------------------------------导读end-----------------------------------------------//
}
