/*
 * Drives reading, downloading and paying for the one article this shared holder currently
 * describes. Callers fill its fields and activity, call iniHandler, then a Read or Download entry
 * point. After a login check, a queued background task looks the item up in the local library and
 * posts it to MyHandler, which opens or queues a local copy or requests a download URL. Server
 * replies return to the same handler by message code and lead to a download, a pay dialog, a score
 * payment or an error tip. Follow-up actions and per-type file info are kept by lowercase file id
 * until a reply consumes them.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoAuthorityBean;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.achieve.OffPrintDownloadBean;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.DetailParentActivity;
import com.drarorel.android.cnkimoble.activity.HtmlReadActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.RechargeActivity;
import com.drarorel.android.cnkimoble.activity.Relevance_organ_activity;
import com.drarorel.android.cnkimoble.bean.ParentBean;
import com.drarorel.android.cnkimoble.bean.ScorePayBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.UserLocationHelper;
import com.drarorel.android.server.CnkiArticlesDownloadManager;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;
import com.drarorel.android.server.SyncUtility.FetchDownloadUrl;
import com.drarorel.android.server.comments.ArticleComments;
import com.drarorel.android.server.comments.ArticlePraise;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the current article's metadata as plain fields on a single instance from getInstance.
 * Every flow reads these fields when it builds its server request, so a caller sets them all
 * before starting a flow, and starting a second flow for another article replaces them.
 */
public class ArticleHolder {

    /**
     * Collection index values accepted by search_ID2String; CONFERENCES_ID is 4 and NEWSPAPERS_ID
     * is 5, matching the cases in that switch rather than the order of the string constants below.
     */
    public static final int LITERATURES_ID = 0;
    public static final int JOURNALS_ID = 1;
    public static final int MASTERTHESES_ID = 2;
    public static final int DOCTORTHESES_ID = 3;
    public static final int NEWSPAPERS_ID = 5;
    public static final int CONFERENCES_ID = 4;
    public static final int REFERENCEBOOKS_ID = 6;
    public static final String LITERATURES = "literatures";
    public static final String JOURNALS = "journals";
    public static final String MASTERTHESES = "mastertheses";
    public static final String DOCTORTHESES = "doctortheses";
    public static final String CONFERENCES = "conferences";
    public static final String NEWSPAPERS = "newspapers";
    public static final String REFERENCEBOOKS = "referencebooks";
    /**
     * Type codes compared case-insensitively by HubTypetoOdataType, typeOdata1ToOdata2 and
     * typeOdata2ToOdata1; CJFD, CMFD, CDFD, CCND and CPFD each pair with one of the lowercase
     * collection names above.
     */
    public static final String CJFD = "CJFD";
    public static final String CMFD = "CMFD";
    public static final String CDFD = "CDFD";
    public static final String CCND = "CCND";
    public static final String CPFD = "CPFD";
    public static final String CHKD = "CHKD";
    public static final String CRFD = "CRFD";
    /**
     * FunctionManager key that the downloadOrOpenDirect methods run instead of queueing a download
     * when the holder's type is CRFD.
     */
    public static final String DETAILCRFD = "crfd_detail";
    public static final String ACHIEVEMENT = "ACHIEVEMENT";
    public static final String ALMANAC = "CYFD";
    public static final String JOURNALINFO = "JOURNALINFO";
    public static final String CAPJ = "CAPJ";
    public static final String BASICEDU = "BASICEDU";
    public static final String SCSD = "SCSD";
    public static final String SCPD = "SCPD";
    public static final String XSKB_WWWX = "XSKB_WWWX";
    public static final String SJES = "SJES";
    public static final String SNAD = "SNAD";
    public static final String CFJD = "CFJD";
    public static final String CFND = "CFND";
    public static final String CFMD = "CFMD";
    public static final String CFPD = "CFPD";
    public static final String CHKJ = "CHKJ";
    public static final String CHKN = "CHKN";
    public static final String CDMH = "CDMH";
    public static final String CHKP = "CHKP";
    /**
     * FunctionManager key built from the class name with the suffix appended directly, e.g.
     * "...oper.ArticleHolderoffprint_download", which keeps it apart from keys registered by other
     * classes.
     */
    public static final String FUN_OFFPRINT_DOWNLOAD = ArticleHolder.class.getName() + "offprint_download";
    /**
     * Source and download-type values. Download types form the set -1 (decide by bIsEpub), EPUB 1,
     * CAJ 2 and HTML 3; EPUB and LOCAL share the value 1, so an int alone does not say which
     * family it belongs to.
     */
    public static final int CLOUD = 0;
    public static final int LOCAL = 1;
    public static final int CAJ = 2;
    public static final int HTML = 3;
    public static final int EPUB = 1;
    /**
     * Static record of the file whose open is in progress; fetchDownloadUrl fills it and the
     * progress dialog's dismiss listener clears it unless the dialog was closed through
     * dimissProgressDialog(true).
     */
    public static CurrentOpenCaj mCurrentOpenCaj = null;
    private static final String TAG = "ArticleHolder";
    /**
     * Message what codes that MyHandler.handleMessage switches on; scorePayImp posts the literal
     * 7, which equals SCORE_PAY, so the two have to stay equal.
     */
    private static final int FETCH_DOWNLOAD_URL = 2;
    private static final int USER_PAY = 3;
    private static final int REFRESH_PRAISE_COUNT = 1;
    private static final int REFRESH_COMMENT_COUNT = 4;
    private static final int READ = 5;
    private static final int DOWNLOAD = 6;
    private static final int SCORE_PAY = 7;
    private static final int RE_FETCH_DOWNLOAD_URL = 8;
    private static final int FETCH_HTML_URL = 9;
    private static final int USER_PAY_HTML = 10;
    private static final int DOWNLOAD_OFFPRINTS = 11;
    private static final int DOWNLOADCAJ = 12;
    private static final int DOWNLOADEPUB = 13;
    private static final int READCAJ = 14;
    private static final int READEPUB = 15;
    /**
     * One dialog shared by the whole app through this static; showProgressDialog reuses or creates
     * it, and its dismiss listener sets the field back to null.
     */
    public static ProgressDialog mProgressDialog;
    /**
     * Flag handed to the last dimissProgressDialog call; show resets it to false, so a cancel by
     * the user or by the FUN_PROGRESS function leaves it false when the dismiss listener reads it.
     */
    private static boolean mProgressCancelWay;
    /**
     * Created lazily by GetCnkiArticlesDownloadManager and then shared by all callers, including
     * the static-style calls inside instance methods.
     */
    private static CnkiArticlesDownloadManager mArticlesDownloadManager = null;
    private static final String OPEN_WEBVIEW = ArticleHolder.class.getName() + "OPEN_WEBVIEW";

    /**
     * Article metadata set by callers; these values are read when requests are built and copied
     * into a FileInfo the first time saveFileInfo runs for a file id.
     */
    protected String mTitle = null;
    protected String mSource = null;
    protected String mSourcePy = null;
    protected String mDescription = null;
    protected String mDate = null;
    protected String mContributor = null;
    protected String mClccode = null;
    protected String mIssue = null;
    protected String mInstanceId = null;
    protected String mFulltext = null;
    protected String mSize = null;
    private String mCreator;
    /**
     * Collection index; stays -1 until setTypeId is called. getPraise and getComments turn it into
     * a collection name for the praise and comment clients.
     */
    private int mTypeId = -1;
    /**
     * Type code sent as typeid in every request; defaults to an empty string, not null.
     */
    private String sType = "";
    private String sFileName = "";
    /**
     * File id, lowercased by setFileId when non-empty; it is the key used for mFileInfoCache,
     * mAction and the detail activity cache.
     */
    private String sFileId = "";
    private String sFileType = "";
    /**
     * Author list created by the first setAutor call; null until then.
     */
    private List<String> mAuthor = null;
    private String mDownloadedtime = "";
    private String mYear = "";

    private String mCitedTime = "";
    private ParentBean mSomeBean;
    /**
     * Receives praise and comment counts; calls go through mHandler so they arrive on the
     * handler's thread.
     */
    private OnArticleListener mListener;
    /**
     * Null until iniHandler runs; several flows post to it without a null check.
     */
    private MyHandler mHandler;
    /**
     * Weak, so this long-lived holder does not keep a screen alive after it closes; code that uses
     * it checks get() for null before showing UI.
     */
    private WeakReference<Activity> mActivity;
    private String mSourceCode;
    private String mYearIssue;
    private String mPageRange;
    /**
     * Per-file download info keyed by file id, created by the first saveFileInfo call; the reply
     * handlers look FileInfo up here to decide whether a URL can be queued.
     */
    private FileDownloadCache mFileInfoCache;
    //============================ Detail Activity ================================//
    private ArrayMap<String, WeakReference<DetailParentActivity>> mActivityCache = new ArrayMap<>();
    //============================ Action to run current serval ===========================//
    private ArrayMap<String, String> mAction = new ArrayMap<>();
    //=========================控制是否打开epub文件============================//
    public boolean bIsEpub = false;

    /**
     * Type chosen by the last entry point: -1 from Download and Read, CAJ, EPUB or HTML from the
     * typed variants. scorePayImp sends it as arg1 and checkUserPayResult passes it to the
     * download manager.
     */
    public int mCurrentDownloadType = -1;

    public ProgressDialog mGetDownLodaUrlProgesss = null;
    /**
     * True while reading (set in MyHandler.read) and false while downloading (set in
     * MyHandler.download); each request copies it into its foropen flag, which later decides
     * whether the progress dialog stays up and what addToDownloadList receives.
     */
    boolean mForOpen;

    ArticleComments mComments = null;
    ArticlePraise mPraise = null;
    /**
     * Forwards praise counts through mHandler instead of calling mListener directly, so the
     * listener runs on the handler's thread. A count of -1 is shown as 0, e.g. -1 becomes "(0)"
     * and 12 becomes "(12)"; the long is narrowed to int for arg1.
     */
    private ArticlePraise.PraiseListener mPraiseListener = new ArticlePraise.PraiseListener() {
        @Override
        public void OnGetPaiseCount(long count) {
            long countcopy;
            if (count == -1) countcopy = 0;
            else countcopy = count;
            Message msg = mHandler.obtainMessage();
            msg.what = REFRESH_PRAISE_COUNT;
            msg.arg1 = (int) countcopy;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Personal pay dialog currently open, if any; its dismiss listener nulls it, and
     * showPayDialog(JSONObject, boolean) returns early while it is showing.
     */
    private Dialog mPayDialog;
    /**
     * Application resources captured when the single instance is built; the pay dialogs read
     * button and hint strings from it.
     */
    Resources resources = CnkiApplication.getInstance().getResources();


    /**
     * @return Instance of DownloadManager.
     */
    public static CnkiArticlesDownloadManager GetCnkiArticlesDownloadManager() {
        // Lazy creation on first use; every later call returns the same manager.
        if (null == mArticlesDownloadManager) {
            mArticlesDownloadManager = new CnkiArticlesDownloadManager();
        }

        return mArticlesDownloadManager;
    }

    /**
     * True from construction until the first getInstance call has registered the functions;
     * destroy does not set it back, so a later getInstance does not register again.
     */
    private boolean mCreated = false;
    /**
     * Lazy holder: the instance is built when Inner is first accessed, and class initialization
     * makes that happen once.
     */
    private static class Inner {
        public static final ArticleHolder instance = new ArticleHolder();
    }

    private ArticleHolder() {
        mCreated = true;
    }

    public static ArticleHolder getInstance() {
        // The first call registers this holder with FunctionManager and adds its functions;
        // clearing the flag keeps later calls from registering duplicates.
        if (Inner.instance.mCreated) {
            FunctionManager.getInstance().register(Inner.instance);
            Inner.instance.addFunctionEx();
            Inner.instance.mCreated = false;
        }

        return Inner.instance;
    }

    /**
     * Registers four named functions that other code runs through FunctionManager. Each one checks
     * its argument array first and returns null without work when the shape is wrong; all of them
     * return null.
     */
    @SuppressWarnings("unchecked")
    private void addFunctionEx() {
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this,
                "fetch_download_rul") {
            // Expects (action name, Boolean isEpub, item map). It stores the action under the
            // item's lowercase id and re-fetches the URL; checkReFetchDownloadUrlResult later runs
            // that action with the item. A null params[1] throws when it is unboxed.
            @Override
            public <Result> Result runFunction(Object... params) {
                if (null == params)
                    return null;
                if (params.length < 3)
                    return null;
                if (!(params[0] instanceof String))
                    return null;
                String action = params[0].toString();
                boolean isEpub = (Boolean) (params[1]);
                CnkiTreeMap<String,Object> dataItem = (CnkiTreeMap<String, Object>) params[2];
                String id = BooksManager.getId(dataItem);
                if(TextUtils.isEmpty(id))
                    return null;
                // A second request for the same id before the reply arrives replaces the earlier
                // action, so only the last one runs.
                mAction.put(id.toLowerCase(),action);
                GetCnkiArticlesDownloadManager().fetchDownloadUrl(dataItem, isEpub, false, mHandler,RE_FETCH_DOWNLOAD_URL,false);
                return null;
            }
        });

        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this,
                Books.FUN_FETCH_HTML_URL) {
            // Expects (action, id, title, type, WeakReference to an activity), four strings then
            // the reference; Readhtml passes OPEN_WEBVIEW as the action. It overwrites the
            // holder's id, file name (set to the id), type, title and activity, replacing whatever
            // article was set before.
            @Override
            public <Result> Result runFunction(Object... params) {
                if(null == params)
                    return null;
                if(params.length < 5)
                    return null;

                if(!(params[0] instanceof String))
                    return null;

                if(!(params[1] instanceof String))
                    return null;
                if(!(params[2] instanceof String))
                    return null;
                if(!(params[3] instanceof String))
                    return null;
                if(!(params[4] instanceof WeakReference))
                    return null;

                String action = params[0].toString();
                String id = params[1].toString();
                WeakReference<Activity> weakActivity = (WeakReference<Activity>)params[4];
                // A cleared reference stops the call before any holder field is changed.
                if(null == weakActivity || null == weakActivity.get())
                    return null;

                String title = params[2].toString();
                String type = params[3].toString();
                setFileId(id);
                setFileName(id);
                setType(type);
                setTitle(title);
                setActivity(weakActivity.get());
                // saveFileInfo has to run before readHtml so the cache exists and holds an entry
                // for this id when downloadOrOpenHtmlDirect looks it up.
                saveFileInfo();
                // Keyed by lowercase id to match the lookup in downloadOrOpenHtmlDirect and
                // checkUserPayHtmlResult.
                mAction.put(id.toLowerCase(),action);

                readHtml();
                return null;
            }
        });

        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this,
                FUN_OFFPRINT_DOWNLOAD) {
            // Expects (InputStream or null, JSONTokener or null, id, Integer download type); the
            // casts throw if the types differ, and a null params[3] throws when unboxed.
            @Override
            public <Result> Result runFunction(Object... params) {
                if(null == params)
                    return null;
                if(params.length < 4)
                    return null;
                InputStream inputStream = (InputStream) params[0];
                JSONTokener jsonTokener = (JSONTokener) params[1];
                String id = (String) params[2];
                int downloadType = (int) params[3];

                checkOffPrintResult(inputStream,jsonTokener,id,downloadType);

                return null;
            }
        });

        // Receives an HTML URL from downloadOrOpenHtmlDirect or checkUserPayHtmlResult and opens
        // it in HtmlReadActivity under the extra key "url".
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this,OPEN_WEBVIEW) {
            @Override
            public <Result> Result runFunction(Object... params) {
                if(null == params)
                    return null;

                if(params.length < 1)
                    return null;

                if(null == params[0] && !(params[0] instanceof String))
                    return null;

                if(getActivity() == null)
                    return null;

                Intent intent = new Intent(getActivity(), HtmlReadActivity.class);
                intent.putExtra("url",params[0].toString());
                // REORDER_TO_FRONT brings an already running HtmlReadActivity forward instead of
                // stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if(null != mActivity && null != mActivity.get())
                mActivity.get().startActivity(intent);
                return null;
            }
        });
    }

    /**
     * Handles an offprint reply. A stream means success and is handed to the download manager;
     * otherwise the tokener is parsed as an error object whose code picks a tip, and the item is
     * marked with status 4. The type is cleared from the file cache and the dialog closed whatever
     * the outcome.
     */
    private void checkOffPrintResult(InputStream inputStream, JSONTokener jsonTokener, String id, int downloadType) {
        if(!TextUtils.isEmpty(id))
            clearCache(id,downloadType);

        // Closing the dialog before branching means no outcome below leaves it spinning.
        dimissProgressDialog(false);
        if(null != inputStream){
            GetCnkiArticlesDownloadManager().addOffPrintToDownloadList(this,
                    Books.GetBooksManager(),inputStream
            );
           return;
        }

        if(null == jsonTokener)
           return;

        try{
        // nextValue returns whatever JSON value comes first; arrays and plain strings end the
        // handler here without a prompt.
        Object obj = jsonTokener.nextValue();
        if(null == obj)
            return;

        if(!(obj instanceof JSONObject))
            return;

        JSONObject jsonObject = (JSONObject)obj;
            String message = "";
            if(!jsonObject.isNull("message"))
                message = jsonObject.getString("message");

            String code = "";
            // Error keys are tried in the order msgcode, errorcode, errcode; e.g. a body with both
            // errorcode and errcode uses errorcode.
            if(jsonObject.has("msgcode"))
                code = jsonObject.getString("msgcode");
            else if(jsonObject.has("errorcode"))
                code = jsonObject.getString("errorcode");
            else if(jsonObject.has("errcode"))
                code = jsonObject.getString("errcode");

            if(!TextUtils.isEmpty(code)){
                // When TipManager does not show this code, the generic -10025 tip is shown instead
                // with the code as detail.
                if(null != mActivity && !TipManager.getInstance().show(mActivity.get(),code,message)){
                    // maybe something wrong with fetch download url, use default error prompt
                    if(null != getActivity() && !getActivity().isFinishing())
                    TipManager.getInstance().show(getActivity(), "-10025", null, code);
                }
                refreshUI(getFileId());

                if(!TextUtils.isEmpty(getFileId())){
                      String idCopy = getFileId().toLowerCase();
                      // Status 4 and the posted bean match what the offprint onFailed callback
                      // sends, so EventBus subscribers receive the same values as for a failed
                      // save.
                      BooksManager.setDownloadStatus(BooksManager.getItemById(idCopy),4);
                    OffPrintDownloadBean bean = new OffPrintDownloadBean();
                    bean.mStatus = 4;
                    bean.mId = idCopy.toLowerCase();
                    EventBus.getDefault().post(bean);
                    MyLog.v("offprint","downloadcomplete");
                }
            }
        }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Check re-fetched download url result.
     * Report error if failed.
     * Store the url on the item and run the pending action if success.
     */

    private void checkReFetchDownloadUrlResult(FetchDownloadUrl fetch) {
        if(fetch.isok){
            // A reply whose passed flag is false ends with a login-failed toast; a missing passed
            // key throws, is ignored, and processing continues to read downurl.
            try{
                if(!fetch.json.getBoolean("passed")){
                    if(mProgressDialog != null && mProgressDialog.isShowing()){
                        try{
                            mProgressDialog.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(CnkiApplication.getInstance(), R.string.organ_login_failed,
                        Toast.LENGTH_SHORT).show();
                    return;
                }
            }catch(Exception e){

            }
            try{


            // getString throws JSONException when downurl is absent, which moves control to the
            // error branch that reads msgcode.
            String downurl = fetch.json.getString("downurl");
            // CAJ replies also set DownloadStatus 1 on the item; EPUB replies only store the URL
            // and its date.
            if(fetch.iscaj){
                BooksManager.setCajUrl(fetch.dataItem,downurl);
                fetch.dataItem.put("DownloadStatus",1);
                BooksManager.setCajUrlDate(fetch.dataItem);
            }else{
                BooksManager.setEpubUrl(fetch.dataItem,downurl);
                BooksManager.setEpubUrlDate(fetch.dataItem);
            }
            String idCopy = BooksManager.getId(fetch.dataItem);
            //如果id不为空判断该item是否存在下载任务
            if(!TextUtils.isEmpty(idCopy)){
                // The pending action is removed before it runs, so it fires once per re-fetch; a
                // name missing from FunctionManager is skipped without a prompt.
                String action = mAction.get(idCopy.toLowerCase());
                if(!TextUtils.isEmpty(action)) {
                    FunctionEx fun = FunctionManager.getInstance().getFunctionEx(action);
                    mAction.remove(idCopy.toLowerCase());
                    if(null != fun)
                        fun.runFunction(fetch.dataItem);
                }
            }
            }catch (JSONException e){
                e.printStackTrace();
            try {

                String errmsg = "";
                if (!fetch.json.isNull("message")){
                    errmsg = fetch.json.getString("message");
                }

                String msgcode = fetch.json.getString("msgcode");
                boolean userticket_null = fetch.json.isNull("userticket");
                boolean pagecout_null = fetch.json.isNull("pagecount");
                boolean userbalance_null = fetch.json.isNull("userbalance");

                // Codes -1, -3, -5 and -6 retry with organization binding only when a ticket is
                // present, page count and balance are absent and the organization account is in
                // use; otherwise the case has no break and falls into default. E.g. msgcode "-3"
                // without a ticket shows the failed toast ending in "(-3)".
                int msg = Integer.parseInt(msgcode);
                switch (msg) {
                    case -1:
                    case -3:
                    case -5:
                    case -6:
                        if(!userticket_null && pagecout_null && userbalance_null&& UserData.useOrganAccount()){
                            // Unlike the first request this call passes true as its last argument;
                            // its reply arrives again as RE_FETCH_DOWNLOAD_URL and returns to this
                            // method.
                            mArticlesDownloadManager.fetchDownloadUrl(fetch.dataItem, fetch.iscaj, false, mHandler,RE_FETCH_DOWNLOAD_URL,true);
                            break;
                        }

                    default:
                        if(mProgressDialog != null && mProgressDialog.isShowing()){
                            try{
                                mProgressDialog.dismiss();
                            }catch(Exception ee){
                                ee.printStackTrace();
                            }
                        }
                        Toast.makeText(CnkiApplication.getInstance(),
                            CnkiApplication.getInstance().getString(R.string.failed_to_get_download_url) + errmsg+ "("+msg+")", Toast.LENGTH_SHORT).show();
                        break;

                }
            } catch (Exception ee) {
                // A missing msgcode or one that is not an integer lands here and ends with the
                // generic -10025 tip after the dialog closes.
                ee.printStackTrace();
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    try{
                        mProgressDialog.dismiss();
                    }catch(Exception de){
                        de.printStackTrace();
                    }
                }
                TipManager.getInstance().show(getActivity(), "-10025");

            }
            }
        }else{
            // Request failure (isok false) closes the dialog and shows the generic tip without
            // reading the body.
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                try{
                    mProgressDialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            TipManager.getInstance().show(getActivity(), "-10025");

        }
    }

    /**
     * Non-HTML form used by downloadOrOpenDirect; a retry from here fetches a download URL, not an
     * HTML URL.
     */
    private boolean checkUserAuthority(JSONObject jsonObject){
        return checkUserAuthority(jsonObject,false);
    }

    /**
     * Returns true when the reply asks for a retry under the user's own rights: msgcode -1, -3, -5
     * or -6, an organization involved (feeuser present or organization account on) and at least
     * one of ticket, page count or balance missing. E.g. msgcode "-5" with feeuser set and
     * pagecount null gives true. Other codes, or a parse error such as a non-numeric msgcode, give
     * false.
     */
    private boolean checkUserAuthority(JSONObject jsonObject, final boolean html) {
        if(null == jsonObject)
            return false;
        try {


            String msgcode = jsonObject.getString("msgcode");
            boolean feeuser_null = jsonObject.isNull("feeuser");
            boolean userticket_null = jsonObject.isNull("userticket");
            boolean pagecount_null = jsonObject.isNull("pagecount");
            boolean userbalance_null = jsonObject.isNull("userbalance");

            int msg = Integer.parseInt(msgcode);
            switch (msg) {
                case -1:
                case -3:
                case -5:
                case -6:
                    if ((!feeuser_null || UserData.useOrganAccount()) && (userticket_null || pagecount_null || userbalance_null)){
                        MyLog.v(TAG,"org");
                        // With a live activity the user confirms through tip -10028 before the
                        // retry; without one the retry starts at once. The retry passes foropen
                        // true, which sends isband 0 and leaves out organization credentials.
                        if(null != mActivity && null != mActivity.get() && !mActivity.get().isFinishing() && !mActivity.get().isDestroyed()){
                            TipManager.getInstance().show(mActivity.get(), "-10028",new IListener() {

                                @Override
                                public void onOk() {
                                    if(html){
                                        getHtmlUrl(true);
                                    }else{
                                        // bIsEpub picks EPUB (1) or CAJ (2) for the retry,
                                        // ignoring mCurrentDownloadType.
                                        fetchDownloadUrl(true, bIsEpub?1:2);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            } );
                        }else if( html){
                            getHtmlUrl(true);
                        }else{
                            fetchDownloadUrl(true,bIsEpub?1:2);
                        }

                        return true;
                    }
                // Also reached by fall-through when the organization condition above is not met.
                default:
                    MyLog.i(TAG,"checkUserAuthorityelse");
                    return false;

            }
        } catch (Exception e) {
            MyLog.i(TAG,"checkUserAuthorityexception");
           return false;
        }
    }

    /**
     * Check fetch Download Url result.
     * Report error if failed.
     * Add to CajDownloadManager if success.
     */
    private boolean checkFetchDownloadUrlResult(FetchDownloadUrl fetch) {
        // fetch.json can be null on a failed request (the failure branch checks for it), so the
        // logging is wrapped to keep a null body from stopping the handler.
        try {
            MyLog.json(TAG,"download geturl = ", fetch.json.toString());
            LogSuperUtil.i("download","fetch.isok = " + fetch.isok+"fetch.json = " + fetch.json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fetch.isok) {
            // downloadOrOpenDirect returns false when no FileInfo is cached for the id or when a
            // reply without downurl fails the authority check; the reply is then examined for pay
            // and error codes and the detail screen refreshed.
            if(!downloadOrOpenDirect(fetch, fetch.foropen)){
                checkUserDownloadRights(fetch.json,false);
                dimissProgressDialog(false);
                refreshUI(getFileId());
            }
        } else {
            // Failure branch: message and errcode are read when present and TipManager gets the
            // first chance to show them; otherwise the generic tip follows, with fetch.errcode as
            // detail when non-zero, e.g. errcode 12 gives detail "12".
            dimissProgressDialog(false);
            String code = null;
            String message = null;
            try {
                if(null != fetch.json){
                    if(!fetch.json.isNull("message"))
                        message = fetch.json.getString("message");
                    if(!fetch.json.isNull("msgcode"))
                        fetch.json.getString("msgcode");
                    if(!fetch.json.isNull("errcode"))
                        code = fetch.json.getString("errcode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != mActivity) {
                if (!TipManager.getInstance().show(mActivity.get(), code, message)) { // maybe something wrong with fetch download url, use default error prompt

                    if (0 != fetch.errcode) {
                        if (null != getActivity() && !getActivity().isFinishing())
                            TipManager.getInstance().show(getActivity(), "-10025", String.format("%d", fetch.errcode));
                    } else {
                        TipManager.getInstance().show(getActivity(), "-10025");
                    }
                }

            }
            refreshUI(getFileId());
        }
        // Every path ends here with false; handleMessage does not use the result.
        return false;
    }

    /**
     * HTML counterpart of checkFetchDownloadUrlResult: success opens the URL through the pending
     * action or checks rights with html true; failure reads message and msgcode (not errcode) for
     * TipManager.
     */
    private void checkFetchHtmlUrlResult(FetchDownloadUrl fetch) {
        dimissProgressDialog(false);

        if(fetch.isok){
            if(!downloadOrOpenHtmlDirect(fetch)){
                checkUserDownloadRights(fetch.json,true);
                dimissProgressDialog(false);
                refreshUI(getFileId());
            }

        }else{
            dimissProgressDialog(false);
            String code = null;
            String message = null;
            try {
                // A null body throws inside this try and is only logged, leaving code and message
                // null so the fallback tip follows.
                if(!fetch.json.isNull("message"))
                    message = fetch.json.getString("message");
                if(!fetch.json.isNull("msgcode"))
                code = fetch.json.getString("msgcode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != mActivity) {
                if (!TipManager.getInstance().show(mActivity.get(), code, message)) { // maybe something wrong with fetch download url, use default error prompt

                    if (0 != fetch.errcode) {
                        if (null != getActivity() && !getActivity().isFinishing())
                            TipManager.getInstance().show(getActivity(), "-10025", String.format("%d", fetch.errcode));
                    } else {
                        TipManager.getInstance().show(getActivity(), "-10025");
                    }
                }

            }

            refreshUI(getFileId());
        }
    }

    /**
     * Handles the non-HTML pay reply: pay 1 with a downurl queues the file using the FileInfo
     * cached under fetch.id and mCurrentDownloadType; pay 1 without a URL, or any other pay value,
     * shows the server message. A failed request lets TipManager interpret the body and falls back
     * to tip -10170.
     */
    private void checkUserPayResult(FetchDownloadUrl fetch) {
        if (fetch.isok) {

            try {
                if (1 == fetch.json.getInt("pay")) {
                    if (!fetch.json.isNull("downurl")) {
                        String url = fetch.json.getString("downurl");
                        FileInfo info = mFileInfoCache.getById(fetch.id);


                        if (null != info) {

                            /**
                             * Click Download button
                             * mCurrentDownloadType is CAJ/EPUB, user selected.
                             */
                            getInstance();
                            // addToDownloadList returns -1 when it does not accept the entry; the
                            // return value picks tip -10027 or -10021.
                            if (-1 == GetCnkiArticlesDownloadManager().addToDownloadList(url, mCurrentDownloadType, info, Books.GetBooksManager(), fetch.foropen)) {  // 正在下载
                                if (null != mActivity)
                                    TipManager.getInstance().show(mActivity.get(), "-10027");
                            } else {
                                if (null != mActivity)
                                    TipManager.getInstance().show(mActivity.get(), "-10021");
                            }

                        }

                    } else {
                        showPayMessage(fetch.json);
                    }
                } else {  // 无下载权限
                    showPayMessage(fetch.json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if(null != mActivity) {

                if(null != fetch.json){
                    // The body is re-tokenized from its string form because this TipManager.show
                    // overload takes a JSONTokener.
                    if(!TipManager.getInstance().show(mActivity.get(),new JSONTokener(fetch.json.toString())) ){ // 服务器端处理错误
                        TipManager.getInstance().show(mActivity.get(), "-10170");
                    }
                }else{

                    TipManager.getInstance().show(mActivity.get(), "-10170");
                }
            }
        }
    }

    /**
     *  support html
     * @param fetch
     */
    private void checkUserPayHtmlResult(FetchDownloadUrl fetch) {
        if (fetch.isok) {

            try {
                if (1 == fetch.json.getInt("pay")) {
                    if (!fetch.json.isNull("downurl")) {
                        String url = fetch.json.getString("downurl");

                        // An empty URL ends silently, with no tip and no action run.
                        if(TextUtils.isEmpty(url))
                            return;

                        String id = BooksManager.getId(fetch.dataItem);
                        if(!TextUtils.isEmpty(id)){
                            // The paid URL goes to the action stored for this item's lowercase id,
                            // such as OPEN_WEBVIEW from Readhtml; without a stored action the URL
                            // is not used.
                            String action = mAction.get(id.toLowerCase());
                            if(!TextUtils.isEmpty(action)){
                                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(action);
                                mAction.remove(id.toLowerCase());
                                fun.runFunction(url);
                            }
                        }
                        return;

                    } else {
                        showPayMessage(fetch.json);
                    }
                } else {  // 无下载权限
                    showPayMessage(fetch.json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if(null != mActivity) {

                if(null != fetch.json){
                    if(!TipManager.getInstance().show(mActivity.get(),new JSONTokener(fetch.json.toString())) ){ // 服务器端处理错误
                        TipManager.getInstance().show(mActivity.get(), "-10170");
                    }
                }else{

                    TipManager.getInstance().show(mActivity.get(), "-10170");
                }
            }
        }
    }

    /**
     * Entry point for a download whose format bIsEpub decides: resets the type to -1 and, with a
     * live activity and a logged-in account, queues the library check with DOWNLOAD. In every
     * other case the progress dialog is closed.
     */
    public void Download() {
        mCurrentDownloadType = -1;

        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get()){
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                // Returning here keeps the progress dialog for the queued flow; only the
                // fall-through path dismisses it.
                isExistDownload(DOWNLOAD);
                return;
            }
        }

        dimissProgressDialog(false);
    }

    /**
     * Same as Download with the type fixed to CAJ; the inner if has no braces, so the dismiss runs
     * when the activity is gone or the login check fails.
     */
    public void DownloadCaj() {
        mCurrentDownloadType = CAJ;
        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get())
        if (account.isLoginWithPrompt((mActivity
                .get())) ) {
            isExistDownload(DOWNLOADCAJ);
            return;
        }
        dimissProgressDialog(false);
    }

    /**
     * EPUB variant of DownloadCaj; the type EPUB later wins over bIsEpub only when bIsEpub is also
     * true in MyHandler.download.
     */
    public void DownloadEpub() {
        mCurrentDownloadType = EPUB;
        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get())
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                isExistDownload(DOWNLOADEPUB);
                return;
            }
        dimissProgressDialog(false);
    }

    /**
     * Read counterpart of Download; unlike the typed variants it leaves the progress dialog alone
     * when the login check fails or the activity is gone.
     */
    public void Read() {
        mCurrentDownloadType = -1;
        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get()){
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                isExistDownload(READ);
            }
        }
    }

    public void ReadCaj() {
        mCurrentDownloadType = CAJ;
        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get())
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                isExistDownload(READCAJ);
                return;
            }
        dimissProgressDialog(false);
    }

    public void ReadEpub() {
        mCurrentDownloadType = EPUB;
        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get())
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {

                isExistDownload(READEPUB);
                return;
            }
        dimissProgressDialog(false);
    }
    /**
     * Opens the article as HTML through the function registered under Books.FUN_FETCH_HTML_URL,
     * which getInstance adds from this class. The argument order matches that function's checks; a
     * null mActivity fails its WeakReference check, so nothing happens.
     */
    public void Readhtml() {
        mCurrentDownloadType = HTML;
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(Books.FUN_FETCH_HTML_URL);

        if(null != fun){

            String title = getTitle();
            String type = getType();
            String id = getFileId();
            fun.runFunction(OPEN_WEBVIEW,id,title,type,mActivity);
        }
    }

    private void isExistDownload(int what) {
        MyLog.v(TAG, "add to job");
        CnkiTask.addJob(this, "isExistDownloadImp", "isExistDownloadImp", new Object[]{what});
    }

    @Task(method = "isExistDownloadImp")
    public void isExistDownloadImp(int what) {
        CnkiTreeMap<String, Object> dataItem = Books.GetBooksManager().lookupBookByInstance(getInstanceId());
        if (null != mHandler) {
            MyLog.v(TAG, "isExistDownloadImp sendmessage " + what);
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = dataItem;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Queues scorePayImp, which waits for its HTTP reply, so the payment does not block the
     * caller's thread.
     */
    private void scorePay() {
        CnkiTask.addJob(this, "scorePayImp", "scorePayImp");
    }

    public void showProgressDialog(String title) {
        showProgressDialog(title, true);
    }

    /**
     * Shows the shared progress dialog on the holder's activity. It first registers
     * Books.FUN_PROGRESS so other code can close the dialog, then reuses or creates the dialog and
     * attaches a dismiss listener that publishes the cancel flag and clears state.
     */
    private void showProgressDialog(String title, boolean cancelable) {
        // Only the reference is checked here; a cleared or finishing activity is caught by the
        // check before show.
        if(null == mActivity)
            return;
        MyLog.v(TAG,"mActivity = " + mActivity);

        //防止进度条一直转
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this,
                Books.FUN_PROGRESS) {
            @Override
            public <Result> Result runFunction(Object... params) {
                try{

                    if(null != mProgressDialog && mProgressDialog.isShowing()){
                        try{
                            mProgressDialog.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                    MyLog.v("openbook","dissmiss progressdialog");

                }catch(Exception e){
                    e.printStackTrace();
                }
                return null;
            }
        });

        if(null == mProgressDialog){
            // Built on the current activity; a dialog kept from earlier stays bound to the
            // activity it was first created on while it is reused.
            mProgressDialog = new ProgressDialog(mActivity.get());
        }else{
            MyLog.v(TAG,"null != mProgressDialog");
            try{
                if(mProgressDialog.isShowing())
                {
                    try{
                        mProgressDialog.dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        mProgressDialog.setMessage(title);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // MyFavorites.mOpeningBook mirrors the flag: true when dimissProgressDialog(true)
                // closed the dialog, false after a user cancel or a false dismissal, which also
                // drops mCurrentOpenCaj.
                MyFavorites.mOpeningBook = mProgressCancelWay;
                MyLog.v("MyFavorites", "mOpeningBook = "+MyFavorites.mOpeningBook);
                if(!mProgressCancelWay){
                    mCurrentOpenCaj = null;
                }

                mProgressDialog = null;
            }
        });
        if(null != mActivity  && null != mActivity.get() && !mActivity.get().isDestroyed() && !mActivity.get().isFinishing()){
            try{
                // Reset before showing so a later cancel by the user counts as false in the
                // dismiss listener.
                mProgressCancelWay = false;
                mProgressDialog.show();

                MyLog.v("openbook", "show progressdialog");
            }catch(Exception e){
                e.printStackTrace();
            }

        }else{
            MyLog.v("openbook", "mActivity maybe null or isfinishing");
        }

    }

    /**
     * Closes the shared dialog if it is showing, recording way first so the dismiss listener reads
     * it; with no dialog showing the flag is left unchanged.
     */
    public static void dimissProgressDialog(boolean way) {
        try{
            MyLog.v(TAG,"dimissProgressDialog");
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                mProgressCancelWay = way;
                try{
                    mProgressDialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Starts the HTML flow after the login check: shows the opening dialog and requests the xml
     * URL with foropen false, so organization fields are sent when that account is in use.
     */
    public void readHtml(){
        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get()){

            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                showProgressDialog(CnkiApplication.getInstance().getResources().getString(R.string.opening));

                getHtmlUrl(false);
            }
        }
    }

    /**
     * Builds and sends the download URL request; type 1 asks for epub and any other value for caj,
     * e.g. HTML 3 still sends caj. foropen true leaves out organization credentials, while the
     * open-or-download choice for the reply comes from the mForOpen field copied into fdu.
     */
    private void fetchDownloadUrl(boolean foropen, int type) {
        JSONObject param = new JSONObject();
        SyncUtility cloud = MainActivity.GetSyncUtility();
        MyLog.v(TAG, "fetchDownloadUrl");
        try {
            String token = cloud.getToken();
            if (TextUtils.isEmpty(token)) {  // Token is empty
                TipManager.getInstance().show(getActivity(), "-10216");
                return;
            }

            // Records the file being opened while the progress dialog is up; the dismiss listener
            // clears it unless closed with way true.
            if(null == mCurrentOpenCaj){
                mCurrentOpenCaj = new CurrentOpenCaj();
            }
            // A null file id falls back to the file name and the reverse; sFileId defaults to ""
            // rather than null, so the fallback applies only after an explicit null.
            mCurrentOpenCaj.setFileid(null==getFileId()?getFileName():getFileId());
            mCurrentOpenCaj.setTypeid(getType());

            param.put("usertoken", token);
            param.put("fileid", null == this.getFileId() ? this.getFileName() : this.getFileId());
            param.put("filename", null == this.getFileName() ? this.getFileId() : this.getFileName());
            param.put("typeid", getType());
            param.put("filetype", type == 1?"epub":"caj");

            //增加使用单位下载功能
            if (UserData.mIsUseOrgAccount && !foropen) {
                param.put("isband", "1");
                switch (UserData.RELEVANCE_MODE){
                    case 2:
                        // location is sent in place of the organization account
                        String longtitude = UserLocationHelper.getLongitude();
                        String latitude = UserLocationHelper.getLatitude();
                        param.put("orgname", longtitude);
                        param.put("orgpwd", latitude);
                        break;
                    case 3:
                        if(UserData.mOrgAccountList.size()>0){
                            StringBuilder orgName = new StringBuilder();
                            StringBuilder orgPwd = new StringBuilder();
                            UserData.getCurrentOrgAccountNames(orgName,orgPwd);
                            param.put("orgname", orgName.toString());
                            param.put("orgpwd", orgPwd.toString());
                        }else{
                            param.put("orgname", "");
                            param.put("orgpwd", "");

                        }
                        break;
                    default:
                        param.put("orgname", "");
                        param.put("orgpwd", "");
                        break;
                }

            } else {
                param.put("isband", "0");
                param.put("orgname", "");
                param.put("orgpwd", "");
            }

            // Carries id, download type and foropen with the request; downloadOrOpenDirect and
            // clearCache read them back from the reply object.
            FetchDownloadUrl fdu = new SyncUtility.FetchDownloadUrl(null);
            fdu.foropen = mForOpen;
            fdu.id = null == this.getFileId() ? this.getFileName() : this.getFileId();
            fdu.downloadType = type;
            MyLog.v("downloadparam", "require param fileid = "+param.optString("fileid"));
            cloud.doFetchDownloadUrl(param.toString(), mHandler, FETCH_DOWNLOAD_URL,
                    fdu);
        } catch (JSONException e) {
            // Only errors while building the JSON land here; the wait dialog is closed but the
            // progress dialog stays.
            e.printStackTrace();
            MainActivity.DismissWaitDialog();
        }
    }

    /**
     * Same request as fetchDownloadUrl with filetype xml, sent to the HTML endpoint and answered
     * as FETCH_HTML_URL; fdu gets no id or type because the HTML path uses getFileId and HTML
     * directly.
     */
    private void getHtmlUrl(boolean foropen) {
        JSONObject param = new JSONObject();
        SyncUtility cloud = MainActivity.GetSyncUtility();
        MyLog.v(TAG, "fetchDownloadUrl");
        try {
            String token = cloud.getToken();
            if (TextUtils.isEmpty(token)) {  // Token is empty
                TipManager.getInstance().show(getActivity(), "-10216");
                return;
            }

            param.put("usertoken", token);
            param.put("fileid", null == this.getFileId() ? this.getFileName() : this.getFileId());
            param.put("filename", null == this.getFileName() ? this.getFileId() : this.getFileName());
            param.put("typeid", getType());
            param.put("filetype","xml");

            //增加使用单位下载功能
            if (UserData.mIsUseOrgAccount && !foropen) {
                param.put("isband", "1");

                switch (UserData.RELEVANCE_MODE){
                    case 2:
                        // location is sent in place of the organization account
                        String longtitude = UserLocationHelper.getLongitude();
                        String latitude = UserLocationHelper.getLatitude();
                        param.put("orgname", longtitude);
                        param.put("orgpwd", latitude);
                        break;
                    case 3:
                        if(UserData.mOrgAccountList.size()>0){
                            StringBuilder orgName = new StringBuilder();
                            StringBuilder orgPwd = new StringBuilder();
                            UserData.getCurrentOrgAccountNames(orgName,orgPwd);
                            param.put("orgname", orgName.toString());
                            param.put("orgpwd", orgPwd.toString());
                        }else{
                            param.put("orgname", "");
                            param.put("orgpwd", "");

                        }
                        break;
                    default:
                        param.put("orgname", "");
                        param.put("orgpwd", "");
                        break;
                }

            } else {
                param.put("isband", "0");
                param.put("orgname", "");
                param.put("orgpwd", "");
            }

            FetchDownloadUrl fdu = new SyncUtility.FetchDownloadUrl(null);
            fdu.foropen = mForOpen;
            MyLog.v("html", "post html fileid = " + param.optString("fileid"));
            cloud.doFetchHtmlUrl(param.toString(), mHandler, FETCH_HTML_URL, fdu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an offprint pdf identified by journal source code, year-issue and page range. The
     * first argument is sent as offprintid only when non-empty, and becomes fdu.id with download
     * type 3.
     */
    private void downloadOffPrints(String offprintId, boolean foropen) {
        JSONObject param = new JSONObject();
        SyncUtility cloud = MainActivity.GetSyncUtility();
        try {
            if (TextUtils.isEmpty(cloud.getToken())) {
                TipManager.getInstance().show(getActivity(), "-10216");
                return;
            }
            if (!TextUtils.isEmpty(offprintId)) {
                param.put("offprintid", offprintId);
            }
            param.put("usertoken", cloud.getToken());
            param.put("sourcecode", getSourceCode());
            param.put("yearissue", getYearIssue());
            param.put("pagerange", getPageRange());
            param.put("filetype", "pdf");

            FetchDownloadUrl fdu = new SyncUtility.FetchDownloadUrl(null);
            fdu.foropen = mForOpen;
            fdu.id = offprintId;
            fdu.downloadType = 3;
            MyLog.v("offprint", "post html offprintid = " + offprintId);
            cloud.doDownloadOffPrints(param.toString(), mHandler, DOWNLOAD_OFFPRINTS, fdu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the paid-download request after the user confirms a pay dialog. A non-empty orgtoken
     * (the dialogs pass the feeuser value) adds the current organization credentials with isband
     * 1; ishtml selects the xml endpoint and the USER_PAY_HTML reply code, otherwise the file type
     * follows bIsEpub.
     */
    private void userPay(String orgtoken, boolean ishtml) {
        JSONObject param = new JSONObject();

        SyncUtility cloud = MainActivity.GetSyncUtility();

        try {
            String token = cloud.getToken();
            if (TextUtils.isEmpty(token)) {
                TipManager.getInstance().show(getActivity(), "-10216");
                return;
            }

            param.put("usertoken", token);
            param.put("fileid", getFileId());
            param.put("filename", getFileName());
            param.put("typeid", getType());
            if(ishtml){
                param.put("filetype", "xml");
            }else{
                param.put("filetype", getFileType(bIsEpub));
            }

            if (!TextUtils.isEmpty(orgtoken)) {
                StringBuilder username = new StringBuilder();
                StringBuilder pwd = new StringBuilder();
                UserData.getCurrentOrgAccountNames(username,pwd);
                param.put("orgname", username.toString());
                param.put("orgpwd", pwd.toString());
                param.put("isband", "1");
            }

            FetchDownloadUrl fdu = new SyncUtility.FetchDownloadUrl(null);
            fdu.foropen = mForOpen;
            if(ishtml){
                cloud.doUserPayHtml(param.toString(), mHandler, USER_PAY_HTML, fdu);
            }else{
                cloud.doUserPay(param.toString(), mHandler, USER_PAY, fdu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes server replies and library lookups back to one thread. new MyHandler() binds to the
     * Looper of the thread that calls iniHandler, so that call belongs on the main thread for the
     * dialogs and tips shown here.
     */
    private class MyHandler extends Handler {
        /**
         * Decides a download request. No local item fetches a URL; an incomplete local item with a
         * stored URL goes to the Books url-less download function, or fetches a new URL when none
         * is stored; a complete one shows tip -10023. The EPUB checks need both bIsEpub and type
         * EPUB, so Download() with -1 checks the CAJ state.
         */
        private void download(CnkiTreeMap<String, Object> dataItem, int downloadtype) {
            if (dataItem != null) {
                if(bIsEpub && EPUB == downloadtype){
                    if(!BooksManager.isEpubDownloadComplete(dataItem)){
                        String url = BooksManager.getEpubUrl(dataItem);
                        if(TextUtils.isEmpty(url)){
                            download(downloadtype);
                        }else{

                            FunctionManager.getInstance().getFunctionEx(Books.FUN_DOWNLOAD_EPUB_WITHOUT_URL).runFunction(dataItem);
                        }
                        return;
                    }
                }else{

                    if(!BooksManager.isDownloadComplete(dataItem)){
                        String url = BooksManager.getCajUrl(dataItem);
                        if(TextUtils.isEmpty(url)){
                        download(downloadtype);
                        }else{
                            FunctionManager.getInstance().getFunctionEx(Books.FUN_DOWNLOAD_CAJ_WITHOUT_URL).runFunction(dataItem);
                        }
                        return;
                    }
                }

                // already downloaded
                if (null != mActivity) {
                    TipManager.getInstance().show(mActivity.get(), "-10023");
                }
            } else {
                download(downloadtype);
            }
        }

        /**
         * Local items open through FUN_READ_BOOK_WITH_ID with the progress dialog up; if that
         * function is not registered nothing happens. Items not in the library fetch a URL with
         * mForOpen set, so the reply is handled with foropen true.
         */
        private void read(CnkiTreeMap<String, Object> dataItem, int downloadType) {
            if (dataItem != null) {  // On local library
                MyLog.v(TAG,"read local");
                String idCopy = BooksManager.getId(dataItem);
                if(TextUtils.isEmpty(idCopy))
                    return;

                FunctionEx function = FunctionManager.getInstance()
                        .getFunctionEx(Books.FUN_READ_BOOK_WITH_ID);

                if (null != function) {

                    String str = CnkiApplication.getInstance().getResources().getString(R.string.opening);
                    showProgressDialog(str);
                    function.runFunction(idCopy);
                }

            } else {  // On Line
                MyLog.v(TAG,"read on line");
                String str = CnkiApplication.getInstance().getResources().getString(R.string.opening);
                showProgressDialog(str);

                mForOpen = true;
                // A type of -1 resolves through bIsEpub: true gives EPUB 1, false gives CAJ 2;
                // saveFileInfo records that type so the reply finds it in the cache.
                saveFileInfo(-1==downloadType?(bIsEpub?1:2):downloadType);
                fetchDownloadUrl(false, -1==downloadType?(bIsEpub?1:2):downloadType);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FETCH_HTML_URL:
                    FetchDownloadUrl obj = (FetchDownloadUrl) msg.obj;
                        checkFetchHtmlUrlResult(obj);
                    break;
                case FETCH_DOWNLOAD_URL:
                    FetchDownloadUrl geturls = (FetchDownloadUrl) msg.obj;
                        checkFetchDownloadUrlResult(geturls);
                    break;
                case RE_FETCH_DOWNLOAD_URL:
                    FetchDownloadUrl re_geturls = (FetchDownloadUrl) msg.obj;
                    checkReFetchDownloadUrlResult(re_geturls);
                    break;
                case USER_PAY:

                    FetchDownloadUrl pay = (FetchDownloadUrl) msg.obj;
                    checkUserPayResult(pay);
                    break;
                // Score payment reply from scorePayImp; arg1 carries the download type at request
                // time. pay 1 with a URL opens HTML for type HTML and otherwise queues the file;
                // other results show a known error code through TipManager or the raw message as a
                // toast.
                case SCORE_PAY:
                    dimissProgressDialog(false);
                    ScorePayBean bean = (ScorePayBean) msg.obj;
                    if(null == bean){
                        if(null != mActivity)
                            TipManager.getInstance().show(mActivity.get(),"-10170");
                    }else{
                        if(bean.result){
                            if(1 == bean.pay){
                                if(!TextUtils.isEmpty(bean.downurl)){
                                    int downloadtype = msg.arg1;
                                    if(HTML  == downloadtype){
                                        downloadOrOpenHtmlDirect(bean.downurl);
                                    }else{
                                        // Tip -10021 follows only a true return, when
                                        // downloadOrOpenDirect ran the CRFD function or found
                                        // cached FileInfo and queued the URL.
                                        if(downloadOrOpenDirect(bean.downurl,bean.id,downloadtype,mForOpen) ){
                                            if(null != mActivity)
                                                TipManager.getInstance().show(mActivity.get(),"-10021");
                                        }
                                    }
                                }else{
                                    if(null != mActivity)
                                        TipManager.getInstance().show(mActivity.get(),"-10170");

                                }
                            }else{
                                // The code is turned into its string form, which is the key format
                                // isContainsCode and show take.
                                if(TipManager.getInstance().isContainsCode(String.format("%s",bean.errorcode))){
                                    if(null != mActivity)
                                        TipManager.getInstance().show(mActivity.get(),String.format("%s",bean.errorcode));
                                }else{
                                    if(!TextUtils.isEmpty(bean.message))
                                        Toast.makeText(CnkiApplication.getInstance(), bean.message, Toast.LENGTH_SHORT).show();
                                }

                            }

                        }else{
                            if(TipManager.getInstance().isContainsCode(String.format("%s",bean.errorcode))){

                                if(null != mActivity)
                                    TipManager.getInstance().show(mActivity.get(),String.format("%s",bean.errorcode));
                            }else{
                                if(!TextUtils.isEmpty(bean.message))
                                    Toast.makeText(CnkiApplication.getInstance(), bean.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    break;
                case REFRESH_PRAISE_COUNT:

                    if (mListener != null)
                        mListener.OnPraiseCount(String.format("(%d)", msg.arg1));
                    break;
                case REFRESH_COMMENT_COUNT:
                    if (mListener != null)
                        mListener.OnCommnetCount(String.format("(%d)", msg.arg1));
                    break;
                case DOWNLOAD_OFFPRINTS:
                    FetchDownloadUrl obj1 = (FetchDownloadUrl) msg.obj;
                    break;
                case USER_PAY_HTML:
                    FetchDownloadUrl pay1 = (FetchDownloadUrl) msg.obj;
                    checkUserPayHtmlResult(pay1);
                    break;
                // Entry-point codes pair with read or download and a type: READ and DOWNLOAD pass
                // -1, the CAJ and EPUB variants pass that constant.
                case READ:

                    MyLog.v(TAG,"action  read");
                    read((CnkiTreeMap<String, Object>) msg.obj, -1);
                    break;
                case DOWNLOAD:
                    MyLog.v(TAG,"action  download");
                    download((CnkiTreeMap<String, Object>) msg.obj, -1);
                    break;
                case DOWNLOADCAJ:
                    download((CnkiTreeMap<String, Object>) msg.obj, CAJ);
                    break;
                case READCAJ:
                    read((CnkiTreeMap<String, Object>) msg.obj, CAJ);
                    break;
                case DOWNLOADEPUB:
                    download((CnkiTreeMap<String, Object>) msg.obj, EPUB);
                    break;
                case READEPUB:
                    read((CnkiTreeMap<String, Object>) msg.obj, EPUB);
                    break;

                default:
                    break;
            }
        }

        /**
         * Common path for a fresh download URL: clears mForOpen, shows a non-cancelable dialog
         * (the loading text for CRFD), stores the resolved type and requests the URL with
         * organization fields allowed. E.g. type -1 with bIsEpub false saves and requests type 2
         * with file type caj.
         */
        private void download(int type){
            mForOpen = false;
            String str = null;
            if (CRFD.equalsIgnoreCase(getType())){
                str = CnkiApplication.getInstance().getResources().getString(R.string.xlistview_header_hint_loading);
            }else{
                str = CnkiApplication.getInstance().getResources().getString(R.string.getting_download_url);
            }
            showProgressDialog(str, false);
            saveFileInfo(-1 == type?(bIsEpub?1:2):type);

            fetchDownloadUrl(false, -1==type?(bIsEpub?1:2):type);
        }
    }

    /**
     * Receives counts already formatted with parentheses, e.g. "(3)", on the handler's thread.
     */
    public interface OnArticleListener {
        void OnPraiseCount(String count);

        void OnCommnetCount(String count);
    }


    /*******************************
     * helper function
     **************************************/
    /**
     * Get current database
     *
     * @param typeId 0-Literatures,1-Journal,2-Thesis,etc.
     * @return String
     * @see #LITERATURES
     * @see #JOURNALS
     */
    public static String search_ID2String(int typeId) {
        String type = null;
        switch (typeId) {
            case 0:
                type = LITERATURES;
                break;
            case 1:
                type = JOURNALS;
                break;
            case 2:
                type = MASTERTHESES;
                break;
            case 3:
                type = DOCTORTHESES;
                break;
            case 4:
                type = CONFERENCES;
                break;
            case 5:
                type = NEWSPAPERS;
                break;
            case 6:
                type = REFERENCEBOOKS;
                break;
        }
        return type;
    }

    @Deprecated
    public void EpubExist(final String url, final String id, final String name,
                          final Handler handler, final int tag, final String fileType) {

    }

    /**
     * Folds several type codes into a shared code, e.g. "cfnd" gives BASICEDU and "sjes" gives
     * XSKB_WWWX; other codes return unchanged with their case. A null argument throws
     * NullPointerException.
     */
    public String HubTypetoOdataType(String oldtype) {
        String type = oldtype;

        if (oldtype.equalsIgnoreCase(SJES)) {
            type = "XSKB_WWWX";
        } else if (oldtype.equalsIgnoreCase(SNAD)) {
            type = ALMANAC;
        } else if (oldtype.equalsIgnoreCase(CFJD) || oldtype.equalsIgnoreCase(CFND) || oldtype.equalsIgnoreCase(CFMD) || oldtype.equalsIgnoreCase(CFPD)) {
            type = BASICEDU;
        } else if (oldtype.equalsIgnoreCase(CHKJ) || oldtype.equalsIgnoreCase(CHKN) || oldtype.equalsIgnoreCase(CDMH) || oldtype.equalsIgnoreCase(CHKP)) {
            type = CHKD;
        }

        return type;
    }

    /**
     * Creates the praise client once with the token current at that moment, then refreshes article
     * id, collection name and title on each call, so one client serves whichever article the
     * holder describes.
     */
    private ArticlePraise getPraise() {
        if (mPraise == null) {
            mPraise = new ArticlePraise();
            mPraise.initial(ServerAddr.URL_USER_TOKEN_CLOUD, MainActivity.GetSyncUtility().getToken());
            mPraise.setListener(mPraiseListener);
        }
        String type = CnkiServerData.search_ID2String(getTypeId());
        String instanceId = getInstanceId();
        mPraise.setArticleInfo(instanceId, type);
        mPraise.setTitle(getTitle());
        return mPraise;
    }

    /**
     * Same pattern as getPraise: one client created with the first token, article info reset per
     * call; a type id of -1 gives a null collection name.
     */
    public ArticleComments getComments() {
        if (mComments == null) {
            mComments = new ArticleComments();
            mComments.initial(ServerAddr.URL_USER_TOKEN_CLOUD, MainActivity.GetSyncUtility().getToken());
        }
        String type = search_ID2String(getTypeId());
        String instanceId = getInstanceId();
        mComments.setArticleInfo(instanceId, type);
        mComments.setTitle(getTitle());
        return mComments;
    }

    /**
     * Handles a journal authority result: a failed result shows its message and msgcode, a result
     * with downurl parses titlepy, year and issue from journalInfo for a full-issue download, and
     * the rest show msgcode-based errors.
     */
    public void onEventMainThread(JournalInfoAuthorityBean bean) {
        if (!bean.result) {
            String message = bean.message + " " + bean.msgcode;
            if (TextUtils.isEmpty(message)) {
                showPrompt(R.string.failed_to_get_download_url);
            } else {
                showPrompt(message);
            }
        }
        MyLog.v(TAG, "downurl = " + bean.downurl);
        if (!TextUtils.isEmpty(bean.downurl)) {
            JSONTokener jsonTokener = new JSONTokener(bean.journalInfo);
            String titlePy = null;
            String year = null;
            String issue = null;
            try {
                Object obj = jsonTokener.nextValue();
                // A body that is not a JSON object ends the handler without any prompt.
                if (null == obj || !(obj instanceof JSONObject))
                    return;
                JSONObject jsonObject = (JSONObject) obj;
                titlePy = jsonObject.optString("titlepy");
                jsonObject.optString("dbcode");
                issue = jsonObject.optString("issue");
                year = jsonObject.optString("year");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isEmpty(null) is always true, so this method never queues the download
            if (TextUtils.isEmpty(titlePy) || TextUtils.isEmpty(year) || TextUtils.isEmpty(issue) || TextUtils.isEmpty(null))
                return;

            CnkiTreeMap<String, Object> dataItem = Books.GetBooksManager().lookupBookById(titlePy);
            Object fileSize = dataItem.get("FileSize");
            Object name = dataItem.get("Name");
            Object author = dataItem.get("Author");
            String sizeText = null != fileSize ? fileSize.toString() : "";
            String nameText = null != name ? name.toString() : "";
            String authorText = null != author ? author.toString() : "";
            if (-1 == MyFavorites.GetCnkiArticlesDownloadManager().addJournalFulllPageToDownloadList(bean.downurl,
                    MainActivity.GetSyncUtility(), titlePy, nameText, authorText, sizeText,
                    MyFavorites.GetBooksManager(), year, null, issue)) {
                getInstance().showPrompt(R.string.failed_to_add_library);
            } else {
                getInstance().showPrompt(R.string.add_to_library);
            }
        } else if (bean.passed) {
            // Both outcomes use showErrorMsg, which shows nothing for codes outside -1, -2, -3, -4
            // and -6.
            showErrorMsg(bean);
        } else {
            showErrorMsg(bean);
        }
    }

    public String getFulltext() {
        return mFulltext;
    }

    public void setFulltext(String fulltext) {
        this.mFulltext = fulltext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String instanceid) {
        this.mInstanceId = instanceid;
    }

    /**
     * Prefixes the instance id with the lowercase collection name, e.g. type "CJFD" and id "ABC"
     * give "journals:ABC"; an empty type gives ":ABC".
     */
    public String getInstanceIdEx() {
        return typeOdata2ToOdata1(sType)+":"+mInstanceId;
    }

    public String getCreator() {
        return mCreator;
    }

    public void setCreator(String creator) {
        this.mCreator = creator;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String designation) {
        this.mTitle = designation;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }



    /**
     * Appends a non-empty author, creating the list on first use; empty strings are skipped and
     * null throws NullPointerException.
     */
    public void setAutor(String autor) {

        if (mAuthor == null) {
            mAuthor = new ArrayList<String>();
            if (!autor.isEmpty())
                mAuthor.add(autor);
        } else if (!autor.isEmpty())
            mAuthor.add(autor);
    }

    public String getType() {
        return sType;
    }

    public void setType(String type) {
        this.sType = type;
    }

    /**
     * Integer value.
     *
     * @return 0-Literatures,1-Journal,2-Thesis,etc.
     */
    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getDownloadedtime() {
        return mDownloadedtime;
    }

    public void setDownLoadTime(String dowmlodatetime) {
        mDownloadedtime = dowmlodatetime;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void Contributor(String contributor) {
        mContributor = contributor;
    }

    public Activity getActivity() {
        return null != mActivity ? mActivity.get() : null;
    }

    public void setActivity(Activity activity) {
        this.mActivity = new WeakReference<Activity>(activity);
    }

    @Task(method = "scorePayImp")
    public void scorePayImp() {

        JSONObject param = new JSONObject();

        SyncUtility cloud = MainActivity.GetSyncUtility();

        Message msg = mHandler.obtainMessage();
        msg.what = 7;
        msg.arg1 = mCurrentDownloadType;
        try {
            String token = cloud.getToken();
            if (TextUtils.isEmpty(token)) {
                TipManager.getInstance().show(getActivity(), "-10216");
                return;
            }
            // Type -1 falls back to bIsEpub; otherwise getFileType(int) maps EPUB, CAJ and HTML to
            // epub, caj and xml.
            String filetype = -1==mCurrentDownloadType?getFileType(bIsEpub): getFileType(mCurrentDownloadType);
            param.put("usertoken", token);
            param.put("fileid", getFileId());
            param.put("filename", getFileName());
            param.put("typeid", getType());
            param.put("filetype", filetype);
            final String idCopy = getFileId();
            // httpPost returns the reply tokener or null; null is posted as a failed payment.
            JSONTokener jsonTokener = SyncUtility.httpPost("/download/pointexpense",param.toString());

            MyLog.v("score","jsonTokener = "+jsonTokener);
            if(null == jsonTokener){
                msg.obj = null;
            }else{
                Object obj = jsonTokener.nextValue();
                if(null != obj && obj instanceof JSONObject){
                ScorePayBean scorePayBean = GsonUtils.fromJson(((JSONObject) obj).toString(), ScorePayBean.class);
                    // The id is copied before the call so the bean names the file that was paid
                    // for even if the holder's id changes meanwhile.
                    scorePayBean.id = idCopy;
                msg.obj = scorePayBean;
                }else{
                    msg.obj = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            msg.obj = null;
        }finally {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 保存文件信息
     */
    public void saveFileInfo() {

        saveFileInfo(-1);
    }

    /**
     * Creates the FileInfo for the current file id on the first call, filled from the holder's
     * fields at that moment; later calls keep those fields and only add the type. E.g. CAJ then
     * EPUB for one id leaves one entry holding types 2 and 1; -1 adds no type.
     */
    public void saveFileInfo(int type) {
        if (null == mFileInfoCache)
            mFileInfoCache = new FileDownloadCache();

        FileInfo fileInfo = mFileInfoCache.getById(this.getFileId());
        if (null == fileInfo) { //新存储
            fileInfo = new FileInfo();
            fileInfo.setType(this.getType());
            fileInfo.setId(this.getInstanceId());
            fileInfo.setFileName(this.getFileName());
            fileInfo.setSource(this.getSource());
            fileInfo.setSize(this.getSize());
            fileInfo.setTitle(this.getTitle());
            fileInfo.setCreator(this.getCreator());
            fileInfo.setFileType(this.getFileType());
            mFileInfoCache.add(this.getFileId(), fileInfo);
        }


        if(!fileInfo.containsType(type)&&type!=-1){ // 此类型cache不存在
           fileInfo.add(type);

        }

    }

    public String getSourceCode() {
        return mSourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }

    public String getYearIssue() {
        return mYearIssue;
    }

    public void setYearIssue(String yearIssue) {
        this.mYearIssue = yearIssue;
    }

    public String getPageRange() {
        return mPageRange;
    }

    public void setPageRange(String pageRange) {
        this.mPageRange = pageRange;
    }

    public String getFileId() {
        return sFileId;
    }

    /**
     * Lowercases non-empty ids, e.g. "ABC2020" becomes "abc2020", so keys match the lowercase
     * lookups in mAction and the caches; null and empty pass through unchanged.
     */
    public void setFileId(String fileId) {
        if (!TextUtils.isEmpty(fileId)) {
            fileId = fileId.toLowerCase();
        }
        this.sFileId = fileId;
    }

    public String getFileName() {

        return sFileName;
    }

    public void setFileName(String fileName) {
        this.sFileName = fileName;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

    public String getFileType() {
        return sFileType;
    }

    public void setFileType(String fileType) {
        sFileType = fileType;
    }

    public void clearDetailActivity() {

        mActivityCache.clear();
    }


    /**
     * Returns the detail screen registered for the id, matched case-insensitively, or null when
     * none is registered or it has already been collected.
     */
    public DetailParentActivity getDetailActivity(String id) {
        if (mActivityCache == null)
            return null;
        if(TextUtils.isEmpty(id))
            return null;
        WeakReference<DetailParentActivity> weak = mActivityCache.get(id.toLowerCase());
        if (null == weak) {
            return null;
        }
        return weak.get();
    }

    public void putDetailActivity(String id,
                                  DetailParentActivity detailActivity) {
        if (mActivityCache == null) {
            mActivityCache = new ArrayMap<>();
        }
        if(TextUtils.isEmpty(id))
            return;
        mActivityCache.put(id.toLowerCase(), new WeakReference<>(detailActivity));
    }

    public void deleteDetailActivity(String id) {
        if (mActivityCache != null && !TextUtils.isEmpty(id)) {
            mActivityCache.remove(id.toLowerCase());
        }
    }

    /**
     * Removes the registration before refreshing, so each putDetailActivity leads to at most one
     * refresh; a later reply for the same id finds nothing to refresh.
     */
    public void refreshUI(String id) {
        DetailParentActivity activity = getDetailActivity(id);
        deleteDetailActivity(id);
        if (activity != null) {
            activity.refreshUI();
        }
    }

    public void setSomeBean(ParentBean mSomeBean) {
        this.mSomeBean = mSomeBean;
    }

    public ParentBean getSomeBean() {
        return mSomeBean;
    }

    public void setOnArticleListener(OnArticleListener mListener) {
        this.mListener = mListener;
    }

    public void setClccode(String clccode) {
        this.mClccode = clccode;
    }

    public void setCitedTime(String citedtime) {
        this.mCitedTime = citedtime;
    }

    public String getCitedTime() {
        return mCitedTime;
    }

    /**
     * Creates the handler once; it has to run before any flow that posts to mHandler, including
     * the praise listener and scorePayImp, which use it without a null check.
     */
    public void iniHandler() {
        if (mHandler == null)
            mHandler = new MyHandler();
    }

    public void setIssue(String issue) {
        mIssue = issue;

    }

    public void setYear(String year) {
        mYear = year;

    }

    /**
     * Unregisters from FunctionManager; mCreated stays false, so getInstance does not register the
     * holder or its functions again afterwards.
     */
    public void destroy() {
        FunctionManager.getInstance().unregister(Inner.instance);


    }

    /**
     * Maps a download type to the server file type; -1 and any unknown value give caj.
     */
    public String getFileType(int downloadType){
        switch(downloadType){
            case EPUB:
                return "epub";
            case CAJ:
                return "caj";
            case HTML:
                return "xml";
            default:
                return "caj";
        }
    }

    public String getFileType(boolean bIsEpub){
        if(bIsEpub){
            return "epub";
        }else{
            return "caj";
        }
    }

    @Task(method = "saveOffPrintImp")
    public void saveOffPrintImp(CnkiTreeMap<String,Object> dataItem,final InputStream inputStream){
        MyLog.v("offprint", "dataItem= "+dataItem+",inputStream = "+inputStream);
        if(null == dataItem)
            return;
        if(null == inputStream)
            return;
        String id = BooksManager.getId(dataItem);
        if( TextUtils.isEmpty(id ))
            return;

        String filePath = BooksManager.getOffPrintPath(dataItem);
        MyLog.v("offprint", "id = "+id+",path = "+filePath);
        if(TextUtils.isEmpty(filePath)){
            File docFolder = new File(MyCnkiAccount.getInstance().getUserDocumentsDir());
            if(!docFolder.exists()){
                // mkdir creates only the last directory level; it leaves the folder missing when a
                // parent does not exist.
                docFolder.mkdir();
            }
            File newOffPrint = new File(MyCnkiAccount.getInstance().getUserDocumentsDir(), id + ".pdf");
            filePath  = newOffPrint.getAbsolutePath();
        }else{
            File offPrint = new File(filePath);
            if(offPrint.exists()){
                offPrint.delete();
            }
        }
        OffPrintDownload offPrintDownload = new OffPrintDownload(id, new OffPrintDownload.IOffPrintDownloadListener() {
            @Override
            public void onstart(String id) {

            }

            @Override
            public void onComplete(String id) {
                if(!TextUtils.isEmpty(id)){
                    final String idCopy = id.toLowerCase();
                    BooksManager.setDownloadStatus(BooksManager.getItemById(idCopy),2);
                    OffPrintDownloadBean bean = new OffPrintDownloadBean();
                    bean.mStatus = 2;
                    bean.mId = idCopy.toLowerCase();
                    EventBus.getDefault().post(bean);
                    MyLog.v("offprint","downloadcomplete");
                }
            }

            @Override
            public void onDownloading(String id, long progress) {

            }

            @Override
            public void onFailed(String id) {
                if(!TextUtils.isEmpty(id)){
                    final String idCopy = id.toLowerCase();
                    BooksManager.setDownloadStatus(BooksManager.getItemById(idCopy),4);
                    OffPrintDownloadBean bean = new OffPrintDownloadBean();
                    bean.mStatus = 4;
                    bean.mId = idCopy.toLowerCase();
                    EventBus.getDefault().post(bean);
                    MyLog.v("offprint","downloadcomplete");
                }
            }
        });
        MyLog.v("offprint","ready to save");
        offPrintDownload.saveOffprint(filePath, inputStream);
    }

    public void saveOffPrintToFile(CnkiTreeMap<String,Object> dataItem,final InputStream inputStream){
        CnkiTask.addJob(this, "saveOffPrintImp", "saveOffPrintImp", new Object[]{dataItem, inputStream});
    }

    /**
     * After the login check, requests the offprint with the given string sent as the offprint id;
     * DownloadDividualPrint below does the same.
     */
    public void DownloadOffPrints(String usertoken) {

        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get()){
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                downloadOffPrints(usertoken,false);
            }
        }
    }

    public void DownloadDividualPrint(String usertoken) {

        MyCnkiAccount account = MainActivity
                .getMyCnkiAccount();
        if(null != mActivity && null != mActivity.get()){
            if (account.isLoginWithPrompt((mActivity
                    .get()))) {
                downloadOffPrints(usertoken,false);
            }
        }
    }


    /**
     * Acts on a successful URL reply; the second argument receives fetch.foropen. For a download
     * the progress dialog closes at once, for an open it stays up. Returns true when the URL was
     * handled (CRFD detail function run, or cached FileInfo found and queued) and false when no
     * FileInfo is cached or a reply without downurl fails the authority check.
     */
    private boolean downloadOrOpenDirect(@NonNull final FetchDownloadUrl fetch, boolean ismobilevisitor){

        try {
            if(!ismobilevisitor){
                dimissProgressDialog(false);
            }

            final String url = fetch.json.getString("downurl");

            // A CRFD reply with an empty downurl runs the crfd_detail function instead of
            // downloading and counts as handled.
            if (null != url && url.isEmpty() && getType().equalsIgnoreCase("CRFD"))
            {  FunctionEx function = FunctionManager.getInstance().getFunctionEx(DETAILCRFD);
                if (function != null) { function.runFunction(); } return true;
            }else{
                // add article to download list and download
                Toast.makeText(CnkiApplication.getInstance(), R.string.add_to_library,
                        Toast.LENGTH_SHORT).show();
            }
            MyLog.v(TAG,"file url = "+url);
            // The FileInfo is fetched before clearCache drops this type from it, and that same
            // object is then handed to the download manager.
            FileInfo info = mFileInfoCache.getById(fetch.id);
            if(null != fetch && !TextUtils.isEmpty(fetch.id))
            clearCache(fetch.id.toLowerCase(),fetch.downloadType);

            if (null != info) {
                getInstance();
                if (-1 == GetCnkiArticlesDownloadManager().addToDownloadList(url, fetch.downloadType, info, Books.GetBooksManager(), ismobilevisitor)) {  // 正在下载

                    if (null != mActivity)
                        TipManager.getInstance().show(mActivity.get(), "-10027");
                    refreshUI(getFileId());
                }

                return true;
            }
        } catch (JSONException e) {
            return checkUserAuthority(fetch.json);
        }

        return false;
    }

    /**
     * Score payment variant taking URL, id and type directly; any exception shows tip -10170 and
     * returns false, and a true return means the URL was handled as in the other overload.
     */
    private boolean downloadOrOpenDirect(String url, String id, int downloadType, boolean foropen){
        try {
            dimissProgressDialog(false);

            if (null != url && !url.isEmpty() && getType().equalsIgnoreCase("CRFD"))
            {  FunctionEx function = FunctionManager.getInstance().getFunctionEx(DETAILCRFD);
                if (function != null) { function.runFunction(); } return true;
            }
            Toast.makeText(CnkiApplication.getInstance(), R.string.add_to_library,
                    Toast.LENGTH_SHORT).show();
            FileInfo info = mFileInfoCache.getById(id);
            if(!TextUtils.isEmpty(id))
                clearCache(id.toLowerCase(),downloadType);

            if (null != info) {
                getInstance();
                if (-1 == GetCnkiArticlesDownloadManager().addToDownloadList(url, downloadType, info, Books.GetBooksManager(), foropen)) {  // 正在下载
                    if (null != mActivity)
                        TipManager.getInstance().show(mActivity.get(), "-10027");
                    refreshUI(getFileId());
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mActivity)
                TipManager.getInstance().show(mActivity.get(), "-10170");
        }
        return false;
    }

    /**
     * HTML reply wrapper: a missing downurl counts as empty and returns false so the caller checks
     * rights; JSON errors go to the HTML authority check.
     */
    private boolean downloadOrOpenHtmlDirect(FetchDownloadUrl fetch){
        try {
            dimissProgressDialog(false);
            if(null == fetch)
                return false;
            if(null == fetch.json)
                return false;
            return downloadOrOpenHtmlDirect(fetch.json.has("downurl") ? fetch.json.getString("downurl") : "");
        } catch (JSONException e) {
            return checkUserAuthority(fetch.json, true);
        }
    }

    /**
     * Registers the HTML file with the download manager and hands the URL to the pending action
     * for the current id. Returns true only when an action was stored, e.g. by the
     * FUN_FETCH_HTML_URL function; otherwise the URL is not opened and the caller checks rights.
     */
    private boolean downloadOrOpenHtmlDirect(String url){
        if(TextUtils.isEmpty(url))
            return false;
        boolean isObtained = false;

        //打开xml
            final String id = getFileId();
            FileInfo info = mFileInfoCache.getById(id);

            if(!TextUtils.isEmpty(id))
            clearCache(id.toLowerCase(),HTML);

            getInstance();
            GetCnkiArticlesDownloadManager().addHtmlToDownloadList(info,Books.GetBooksManager());

            if(!TextUtils.isEmpty(id)){
                String action = mAction.get(id.toLowerCase());
                if(!TextUtils.isEmpty(action)){
                    FunctionEx fun = FunctionManager.getInstance().getFunctionEx(action);
                    mAction.remove(id);
                    if(null != fun){
                        fun.runFunction(url);
                    }
                    isObtained = true;
                }
            }

            return isObtained;
    }


    /**
     * Decides what to show for a reply without a usable URL: passed true opens the organization
     * pay dialog; otherwise msgcode picks a prompt, e.g. -5 opens the personal pay dialog and -1
     * shows the errcode tip only when errcode is present. Returns false only when fields cannot be
     * read, e.g. passed is missing.
     */
    private boolean checkUserDownloadRights(JSONObject jsonObject,boolean html) {

        try {
            if (jsonObject.getBoolean("passed")) {
                showPayDialog(jsonObject, true, html);
            } else {
                int msg = jsonObject.getInt("msgcode");
                // MAX_VALUE marks an absent errcode, so case -1 shows nothing in that case.
                int code = Integer.MAX_VALUE;
                if(jsonObject.has("errcode")){
                    code = jsonObject.getInt("errcode");
                }
                switch (msg) {
                    case -2:
                        showPrompt(R.string.text_fetch_download_url_error2);
                        break;
                    case -3:
                        showPrompt(R.string.text_fetch_download_url_error3);
                        break;
                    case -6:
                        showPrompt(R.string.text_fetch_download_url_error6);
                        break;
                    case -7:
                        showPrompt(R.string.text_fetch_download_url_error7);
                        break;
                    case -8:
                    case -9:
                    case -10:
                        showPrompt(String.format("msgcode = %d", msg));
                        break;
                    case -1:

                        if(code != Integer.MAX_VALUE){
                            if(null != mActivity)
                                TipManager.getInstance().show(mActivity.get(),String.format("%d", code));
                        }
                        break;
                    case -4:
                        if(null != mActivity)
                            TipManager.getInstance().show(mActivity.get(),"-10029");
                        break;
                    case -5:
                        showPayDialog(jsonObject, html);
                        break;
                    default:
                        if(null != mActivity)
                        TipManager.getInstance().show(mActivity.get(),String.format("%d", msg));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @SuppressLint("InflateParams")
    private void showPayDialog(JSONObject msg, boolean isOrgPay, final boolean html)throws JSONException{
        if(null == mActivity || null == mActivity.get())
            return;
        View view = LayoutInflater.from(mActivity.get()).inflate(R.layout.charges_org_prompt, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        if(!TextUtils.isEmpty(getTitle())){
            title.setText(getTitle().replace("$",""). replace("#",""));
        }
        TextView fee = (TextView) view.findViewById(R.id.fee);
        TextView fee_msg = (TextView) view.findViewById(R.id.fee_msg);
        TextView fee_msg1 = (TextView) view.findViewById(R.id.fee_msg1);
        TextView fee_msg2 = (TextView) view.findViewById(R.id.fee_msg2);
        TextView current_organ = (TextView) view.findViewById(R.id.current_organ);

        double price = msg.getDouble("price");
        int pagecount = msg.getInt("pagecount");
        double userbalance = msg.getDouble("userbalance");
        double userticket = msg.getDouble("userticket");
        String feeuser = null;
        try{

            current_organ.setVisibility(View.VISIBLE);
            feeuser = msg.getString("feeuser");
            current_organ.setText(current_organ.getText()+feeuser);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(null == feeuser){
            showPayDialog(msg,html);
            return;
        }

        // Composes the hint as HTML with a colored recharge label, for Html.fromHtml to render.
        String msg1 = fee_msg1.getText()+"<font color = \"#2a83d3\">"+resources.getString(R.string.recharge_down)+"<font>";

        current_organ.setVisibility(feeuser==null?View.GONE:View.VISIBLE);
        fee_msg1.setText(Html.fromHtml(msg1));  // 错误提示

        // %.2f renders a price of 3.5 as "3.50"; the same string is built again below for the
        // dialog helper.
        fee.setText(String.format("%.2f", price));  //价格
        fee_msg.setText(String.format(CnkiApplication.getInstance().getResources().getString(R.string.text_fee_msg_format), pagecount));  // 页数
        fee_msg2.setText(String.format(CnkiApplication.getInstance().getResources().getString(R.string.text_charges_format), userbalance, userticket));  // 用户余额，充值提示


        String text_title = getTitle().replace("$","").replace("#","");//标题
        String text_price = String.format("%.2f", price);  //价格
        String text_fee_msg = String.format(CnkiApplication.getInstance().getResources().getString(R.string.text_fee_msg_format), pagecount);  // 页数

        String text_fee_msg2 = String.format(CnkiApplication.getInstance().getResources().getString(R.string.text_charges_format), userbalance, userticket);  // 用户余额，充值提示

        final String organ = feeuser;
        // With isOrgPay the pay button is on the right; otherwise pay is on the left and the right
        // button opens organization binding.
        if(isOrgPay){
            fee_msg1.setVisibility(View.INVISIBLE);
            if(null != mActivity && null != mActivity.get() && !mActivity.get().isFinishing() && !mActivity.get().isDestroyed()){
                CommonUtils.showChargeDialogOrg(null != feeuser, mActivity.get(), text_title, text_price, text_fee_msg, msg1, text_fee_msg2,
                        current_organ.getText().toString(),
                        CnkiApplication.getInstance().getResources().getString(R.string.alert_dialog_cancel),
                        CnkiApplication.getInstance().getString(R.string.text_pay),
                        new CommonUtils.DialogListener() {
                            @Override
                            public void rightClick(View view) {
                                userPay(organ, html);
                            }

                            @Override
                            public void leftClick(View view) {
                            }
                        });
            }
        }else{
            fee_msg1.setVisibility(View.VISIBLE);
            if(null != getActivity() && !getActivity().isFinishing()){
                CommonUtils.showChargeDialogOrg(null != feeuser, getActivity(), text_title, text_price, text_fee_msg, msg1, text_fee_msg2,
                        current_organ.getText().toString(),
                        CnkiApplication.getInstance().getResources().getString(R.string.text_pay),
                        CnkiApplication.getInstance().getString(R.string.text_bind_organ),
                        new CommonUtils.DialogListener() {
                            @Override
                            public void leftClick(View view) {
                                userPay(organ, html);
                            }

                            @Override
                            public void rightClick(View view) {
                                Intent intent = new Intent(getActivity(), Relevance_organ_activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                getActivity().startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Personal pay dialog with defaults for absent fields: 0 for money and page count, -1 for
     * scores. scoreEnough needs both scores and allscore >= curscore. E.g. price 3.0, balance 1.0,
     * ticket 0, allscore 80, curscore 60 gives scoreEnough true, needCharge false and the pay
     * button; with allscore 50 it gives the recharge button.
     */
    private void showPayDialog(JSONObject msg, final boolean html) throws JSONException {
        try {
            double price = msg.has("price") ? msg.getDouble("price") : 0.0;
            int pagecount = msg.has("pagecount") ? msg.getInt("pagecount") : 0;
            double userbalance = msg.has("userbalance") ? msg.getDouble("userbalance") : 0.0;
            double userticket = msg.has("userticket") ? msg.getDouble("userticket") : 0.0;
            int allscore = msg.has("allscore") ? msg.getInt("allscore") : -1;
            int curscore = msg.has("curscore") ? msg.getInt("curscore") : -1;
            boolean scoreEnough = allscore != -1 && curscore != -1 && allscore >= curscore;
            // neither balance, ticket nor score covers the price
            boolean needCharge = userbalance < price && userticket < price && !scoreEnough;
            String buttonText = needCharge ? resources.getString(R.string.recharge) : resources.getString(R.string.pay);
            String feeuser = msg.has("feeuser") ? msg.getString("feeuser") : null;
            String title = !TextUtils.isEmpty(getTitle()) ? getTitle().replace("$", "").replace("#", "") : "";
            if (null != mActivity && null != mActivity.get() && !mActivity.get().isFinishing()
                    && !mActivity.get().isDestroyed()) {
                // An open dialog blocks a second one. A dialog that is no longer showing is
                // discarded and no dialog opens on this call; the next call opens one.
                if (null != mPayDialog) {
                    if (mPayDialog.isShowing())
                        return;
                    try {
                        mPayDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPayDialog = null;
                } else {
                    if (null == mActivity || null == mActivity.get())
                        return;
                    final boolean charge = needCharge;
                    final String organ = feeuser;
                    mPayDialog = CommonUtils.showChargeDialog(null != feeuser, mActivity.get(), title, price, pagecount,
                            userbalance, userticket, allscore, curscore, scoreEnough, needCharge,
                            resources.getString(R.string.text_organ), buttonText,
                            new CommonUtils.DividualPayDialogListener() {
                                private boolean bCharge = charge;

                                @Override
                                public void leftClick(View view) {
                                    Intent intent = new Intent(getActivity(), Relevance_organ_activity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    getActivity().startActivity(intent);
                                }

                                @Override
                                public void onChecked(CompoundButton button, boolean isChecked, boolean bCharge) {
                                    this.bCharge = bCharge;
                                }

                                @Override
                                public void rightClick(View view) {
                                    // bCharge starts as needCharge and follows the dialog's check
                                    // box; when false, the clicked view's Boolean tag chooses
                                    // score payment or userPay.
                                    if (bCharge) {
                                        try {
                                            Intent intent = new Intent(mActivity.get(), RechargeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            mActivity.get().startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if ((Boolean) view.getTag()) {
                                        scorePay();
                                    } else {
                                        userPay(organ, html);
                                    }
                                }
                            });
                    mPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPayDialog = null;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps journal msgcodes -2, -3, -4 and -6 to fixed prompts and -1 to tip -10041; other codes
     * show nothing.
     */
    private void showErrorMsg(JournalInfoAuthorityBean fetch) {

        try {
            switch (fetch.msgcode) {
                case -2:
                    showPrompt(R.string.text_fetch_download_url_error2);
                    break;
                case -3:
                    showPrompt(R.string.text_fetch_download_url_error3);
                    break;
                case -4:
                    showPrompt(R.string.text_fetch_download_url_error4);
                    break;
                case -6:
                    showPrompt(R.string.text_fetch_download_url_error6);
                    break;

                case -1:
                    if (null != mActivity)
                        TipManager.getInstance().show(mActivity.get(), "-10041");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the server's message field; a missing field falls back to tip -10170.
     */
    private void showPayMessage(JSONObject msg) {
        try {
            showPrompt(msg.getString("message"));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mActivity)
            TipManager.getInstance().show(mActivity.get(), "-10170");
    }

    /**
     * Alert with only an OK button on the holder's activity; skipped when the activity is gone or
     * finishing.
     */
    public void showPrompt(int msg) {
        try {
            if(null != getActivity() && !getActivity().isFinishing()){
                CommonUtils.showAlterDialog(getActivity(),0, msg, 0, R.string.text_ok, new CommonUtils.DialogListener() {

                    @Override
                    public void leftClick(View v) {
                    }

                    @Override
                    public void rightClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given context, which has to be an Activity; another Context type throws
     * ClassCastException at the cast.
     */
    public void showPrompt(int msg, Context context) {
        if(null != context && !((Activity)context).isFinishing()){
            CommonUtils.showAlterDialog(context, R.string.text_prompt, msg, R.string.text_ok, 0, new CommonUtils.DialogListener() {

                @Override
                public void leftClick(View v) {
                }

                @Override
                public void rightClick(View v) {
                }
            });
        }

    }

    /**
     * String form of showPrompt, used for server messages and formatted codes; same activity
     * checks as the int form.
     */
    private void showPrompt(String msg) {
        try {
            if(null != getActivity() && !getActivity().isFinishing()){
                CommonUtils.showAlterDialog(getActivity(),"",msg, "", getActivity().getString(R.string.text_ok), new CommonUtils.DialogListener() {

                    @Override
                    public void leftClick(View v) {
                    }

                    @Override
                    public void rightClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 当下载任务绑定某一articleholder持有多个类型的文件需求时需要清除多余的缓存
     * @param fileid
     * @param type
     */
    public void clearCache(String fileid,int type){
        if(TextUtils.isEmpty(fileid))
            return;

        if(null == mFileInfoCache)
            return;

        FileInfo info = mFileInfoCache.getById(fileid.toLowerCase());
        if(null == info)
            return;

            info.remove(type);
    }

    /**
     *  根据下载任务绑定问题需清除多余的缓存
     * @param fileid
     */
    public void clearCache(@NonNull String fileid){


        if(TextUtils.isEmpty(fileid))
            return;

        if(null == mFileInfoCache)
            return;

        FileInfo info = mFileInfoCache.getById(fileid.toLowerCase());

        if(null == info)
            return;

        if(info.getTypeSize()<1 ){
            mFileInfoCache.remove(fileid);
        }

        MyLog.v("clear_download","mFileInfoCache.size = "+mFileInfoCache.getSize()+",contains id = "+fileid+","+mFileInfoCache.getById(fileid));
    }

    /**
     * Normalizes to an uppercase code: known codes return in canonical case and lowercase
     * collection names map to their codes, e.g. " journals" gives CJFD. Empty or null gives "";
     * unknown input returns trimmed but otherwise unchanged.
     */
    public static String typeOdata1ToOdata2(String type) {
        if (TextUtils.isEmpty(type))
            return "";

        type = type.trim();
        if (type.equalsIgnoreCase(CJFD)) {
            return CJFD;
        } else if (type.equalsIgnoreCase(CMFD)) {
            return CMFD;
        } else if (type.equalsIgnoreCase(CDFD)) {
            return CDFD;
        } else if (type.equalsIgnoreCase(CCND)) {
            return CCND;
        } else if (type.equalsIgnoreCase(CPFD)) {
            return CPFD;
        } else if (type.equalsIgnoreCase(ALMANAC)) {
            return ALMANAC;
        } else if (type.equalsIgnoreCase(JOURNALS)) {
            return CJFD;  // Journals===CJFD
        } else if (type.equalsIgnoreCase(MASTERTHESES)) {
            return CMFD;  // mastertheses===CMFD
        } else if (type.equalsIgnoreCase(DOCTORTHESES)) {
            return CDFD;  // doctortheses===CDFD
        } else if (type.equalsIgnoreCase(NEWSPAPERS)) {
            return CCND;  // Newspapers===CCND
        } else if (type.equalsIgnoreCase(CONFERENCES)) {
            return CPFD;  // Conferences===CPFD
        } else if (type.equalsIgnoreCase(CHKD)) {
            return CHKD;
        } else if (type.equalsIgnoreCase(BASICEDU)) {
            return BASICEDU;
        } else if (type.equalsIgnoreCase(JOURNALINFO)) {
            return JOURNALINFO;
        }else if (type.equalsIgnoreCase(SCPD)) {
            return SCPD;
        }else {
            return type;
        }

    }

    /**
     * Reverse mapping to lowercase collection names, e.g. "cjfd" gives "journals"; ALMANAC, CHKD
     * and BASICEDU keep their code. Empty or null gives ""; unknown input is returned trimmed.
     */
    public static String typeOdata2ToOdata1(String type) {
        if (TextUtils.isEmpty(type))
            return "";

        type = type.trim();

        if (type.equalsIgnoreCase(JOURNALS)) {
            return JOURNALS;
        } else if (type.equalsIgnoreCase(MASTERTHESES)) {
            return MASTERTHESES;
        } else if (type.equalsIgnoreCase(DOCTORTHESES)) {
            return DOCTORTHESES;
        } else if (type.equalsIgnoreCase(NEWSPAPERS)) {
            return NEWSPAPERS;
        } else if (type.equalsIgnoreCase(CONFERENCES)) {
            return CONFERENCES;
        } else if (type.equalsIgnoreCase(ALMANAC)) {
            return ALMANAC;
        } else if (type.equalsIgnoreCase(CJFD)) {  // CJFD===Journals
            return JOURNALS;
        } else if (type.equalsIgnoreCase(CMFD)) {  // CMFD===mastertheses
            return MASTERTHESES;
        } else if (type.equalsIgnoreCase(CDFD)) {  // CDFD===doctortheses
            return DOCTORTHESES;
        } else if (type.equalsIgnoreCase(CCND)) {  // CCND===Newspapers
            return NEWSPAPERS;
        } else if (type.equalsIgnoreCase(CPFD)) {  // CPFD===Conferences
            return CONFERENCES;
        } else if (type.equalsIgnoreCase(CHKD)) {
            return CHKD;
        } else if (type.equalsIgnoreCase(BASICEDU)) {
            return BASICEDU;
        } else {
            return type;
        }
    }
}
