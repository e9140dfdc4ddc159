/*
 * Keeps a user's library, document classification tree and reading notes in step with a cloud
 * account service, and wraps the account, organisation, journal and payment requests the app makes
 * to that service. Long library work runs on one background worker that takes SyncJob entries from
 * a locked queue in order, while one-off requests each start their own SyncThread and report back
 * through a Handler message or an EventBus event. Login stores mUserToken and then fetches
 * mSyncFields, and the queued sync jobs check isLogin, so they do nothing until a login has set
 * both. A full sync first downloads the server record lists into mBookSyncInfoArray,
 * mDeleteLocalBookInfo and mNoteSync, then walks each local book, comparing times and dirty flags
 * to decide whether to push, pull or merge its info, read status and notes. Book info, read
 * status, notes and the class tree travel as Base64-encoded XML inside JSON bodies, and every
 * request in this class ends in httpPost2.
 */
package com.drarorel.android.server;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cnkimobile.cert.Certification;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoAuthorityBean;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoFullPageExistBean;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoPayBean;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.message.AuditMessageBean;
import com.drarorel.android.cnkimobile.person.org.AuditingOrgBean;
import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.request.OrganInfoRequestUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DownloadUtility;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.UserLocationHelper;
import com.drarorel.android.component.GeneralUtil;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class SyncUtility {
    /**
     * Job codes for the queued worker; SyncThread1.run dispatches on them. SYNC_ALL and SYNC_ALL1
     * share one branch, but the code is passed on so autoBookListSynchronous can ask for an
     * incremental or a full book list.
     */
    private static final int DO_AUTO_LOGIN = 1;
    private static final int DO_SYNC_SINGLE = 2;
    private static final int DO_DELETE_BOOKINFO = 4;
    private static final int SYNC_ALL = 5;
    private static final int DO_SYNC_CLASSFICATION = 6;
    private static final int DO_SYNC_SUBSCRIBE = 7;
    private static final int DO_LOGOUT = 17;
    private static final int SYNC_ALL1 = 18;

    /**
     * Request codes for one-shot SyncThread instances; SyncThread.run picks the request method
     * from them, and a code with no case there falls to the default branch, so that thread ends
     * without sending anything.
     */
    private static final int LOCAL_FILE_SHARE = 10;
    private static final int DOWNLOAD_LOCAL_FILE = 11;
    private static final int GET_VERSION = 12;
    private static final int GET_NOTICE_PNG = 13;
    private static final int DO_TEST_ORG_LOGIN = 14;
    private static final int FETCH_DOWNLOAD_URL = 15;
    private static final int FETCH_HTML_URL = 32;
    private static final int USER_PAY = 16;
    private static final int USER_PAY_HTML = 33;
    private static final int RELATE_ORGAN = 19;
    private static final int COMMIT_ORG_ANS = 20;
    private static final int VERIFY_REPLY = 21;
    private static final int COMMIT_ORG_INFO = 22;
    private static final int GET_ORG_INF = 23;
    private static final int JOURNALINFO_FULLPAGE_EXIST = 24;
    private static final int JOURNALINFO_FULLPAGE_CHECK = 25;
    private static final int JOURNALINFO_FULLPAGE_PAY = 26;
    private static final int ACCOCIATE_ORGINFO = 27;
    private static final int SENDPUSHINFO = 28;
    private static final int AUDITMSG = 29;
    private static final int NOTICE = 30;
    private static final int AUDITING_ORG = 31;
    private static final int DOWNLOAD_OFFPRINTS = 34;

    /**
     * Out-parameters filled by noteNeedUpdateRemote: isnew says the server has no entry for the
     * note id, so the note must be added rather than updated, and deleted says the server's entry
     * carries a nonzero deleted flag.
     */
    private class NoteSyncProp {
        public boolean isnew;
        public boolean deleted;
    }

    /**
     * One entry of the server's note list for a book, built in getRemoteNoteInfo from the reply's
     * itemid, time and deleted fields; any nonzero deleted value means the server marks that note
     * deleted.
     */
    public class NoteSyncItem {
        public String id;
        public String syncTime;
        public int deleted;
    }

    /**
     * Three states matter: null before any login and after doLogout, empty after a rejected or
     * unparseable login, and non-empty only after a successful one; isLogin and the return values
     * of the login methods test for the last state.
     */
    private String mUserToken = null;
    /**
     * Sent as clientid with login, third-party account login and keepAlive, so it should be set
     * before any of them runs.
     */
    private String mClientId;
    /**
     * Decides in login whether the password is remembered for the DO_AUTO_LOGIN job; nothing in
     * this class changes it after construction.
     */
    private boolean mAutoLogin = true;
    private boolean mAutoSync = true;
    /**
     * When false, getNoticePng, getVersionForce and getLocalFile return at once without starting a
     * thread.
     */
    private boolean modifySync = true;
    /**
     * Server message from the last rejected login, third-party login or logout, exposed through
     * getWrongInfo.
     */
    private String mWrongInfo;
    private String mUserName = null;
    private String mPassword = null;
    /**
     * Set to -1 at the start of each login attempt and replaced only by the server's errorcode on
     * a rejection, so -1 also follows a successful login or a request that got no reply.
     */
    private int mLoginErrorCode = 0;
    /**
     * Server-configured text naming the book keys that are synchronised; null until
     * getRemoteConfig succeeds, and isLogin stays false while it is null. serialBookInfo and
     * unserialBookInfo test keys against it with a substring search.
     */
    private String mSyncFields;


    /**
     * Live server book records, each a JSONObject with recid and time, from the last successful
     * getRemoteBookInfo, plus records appended after a book is added remotely; syncBookInfo reads
     * each book's server time from here.
     */
    private List<Object> mBookSyncInfoArray = new ArrayList<Object>();

    /**
     * Server records whose deleted field is not 0, from the same request; syncBookInfo uses them
     * to choose between re-uploading a book and leaving it, and deleteBookInfoFromLocalExceptQuery
     * uses them to pick local books to delete.
     */
    private List<Object> mDeleteLocalBookInfo = new ArrayList<Object>();

    //将要删除的book info
    private List<String> mDeletedBookInfos = new ArrayList<String>();
    //将要删除的本地文件的id
    private List<String> mDeletedLocalBookFileIds = new ArrayList<String>();

    /**
     * Owner of the local book map that sync reads and writes; it must be set through setBookInfo
     * before any sync job runs, because the sync paths use it without a null check.
     */
    private BooksManager mBooksManager;
    /**
     * Receiver for UI notifications; it may be null, so each sender copies it into a local
     * variable before checking it.
     */
    private MyFavorites mFavorites = null;
    /**
     * Local classification tree that autoClassInfoSynchronous compares with the server copy and
     * that parseClassXml loads into; set through setBookInfo.
     */
    private BookClassRoot mClassTree;

    /**
     * Server note list per book recid, refreshed by getRemoteNoteInfo; updateNotes reads it to
     * decide which notes go up to the server and which come down.
     */
    private Map<String, List<NoteSyncItem>> mNoteSync = new HashMap<String, List<NoteSyncItem>>();
    /**
     * Note ids deleted locally, per recid, waiting for updateNotes to mark them deleted on the
     * server; updateNotes clears the stored list object in place after a successful upload.
     */
    private Map<String, List<String>> mDeletedBookNotes = new HashMap<String, List<String>>();

    private static final String TAG = "SyncUtility";


    /**
     * Monitor the worker waits on when the queue is empty and that addSyncJob notifies after each
     * enqueue.
     */
    Integer mWaitObj = 0;
    /**
     * Stop flag for the worker loop, set after the logout job runs and reset by startSyncThread;
     * sendDeleteFileMessage and sendUpdateClassMessage also stay silent while it is true.
     */
    private boolean exit_thread = false;

    /**
     * The single queued worker, or null when none has been started or after close has waited for
     * it to end.
     */
    SyncThread1 mthread = null;

    /**
     * One queued request: what selects the action, data carries its argument, and handler with
     * msgid describe the completion message sent once the action has finished.
     */
    private class SyncJob {
        int what;

        public SyncJob(Handler handler, int msgid, int what, Object data) {
            this.handler = handler;
            this.msgid = msgid;
            this.what = what;
            this.data = data;
        }

        /**
         * Posts the completion message only when a handler was given. arg1, arg2 and obj keep
         * their defaults because nothing in this class assigns them, so a receiver learns only
         * that the job with this msgid finished, not how it went.
         */
        public void SendMessage() {
            if (handler != null) {
                Message msg = handler.obtainMessage(msgid, arg1, arg2, obj);
                handler.sendMessage(msg);
            }
        }

        Handler handler = null;
        int msgid = 0;
        int arg1 = 0;
        int arg2 = 0;
        Object obj = null;

        public Object getData() {
            return data;
        }

        public int getWhat() {
            return what;
        }

        Object data = null;
    }

    /**
     * FIFO of pending jobs. The running job stays at the head until it finishes, because the
     * worker peeks, runs the job, and only then removes it.
     */
    private Queue<SyncJob> mSyncQueue = new LinkedList<SyncJob>();

    /**
     * Guards the queue operations made by addSyncJob and the worker. It is held only around those
     * operations and never while a job runs, so enqueuing does not wait for network work.
     */
    private Lock mSyncQueueLock = new ReentrantLock();

    /**
     * Starts the worker immediately, so jobs can be queued before any login; the sync jobs simply
     * do nothing until isLogin is true.
     */
    public SyncUtility() {
        MyLog.v("token", "init SyncUtility mUserToken = " + mUserToken);
        startSyncThread();
    }

    /**
     * The queued worker: runs jobs one at a time in enqueue order and leaves its loop after
     * running a DO_LOGOUT job.
     */
    private class SyncThread1 extends Thread {
        @Override
        public void run() {
            while (exit_thread == false) {
                mSyncQueueLock.lock();
                // Peek, not poll: the job stays queued while it runs so the remove at the bottom
                // of the loop takes exactly this job.
                SyncJob job = mSyncQueue.peek();
                mSyncQueueLock.unlock();
                // A null head means the queue is empty; the emptiness is checked again under the
                // wait monitor below, because a job may arrive between this peek and the wait.
                if (job == null) {
                    if (exit_thread == true)
                        break;
                    // The emptiness check and the wait both happen while holding mWaitObj, and
                    // addSyncJob notifies while holding the same monitor, so a job added after the
                    // check cannot send its notify before this thread is waiting.
                    synchronized (mWaitObj) {
                        try {
                            mSyncQueueLock.lock();
                            boolean empty = mSyncQueue.isEmpty();
                            mSyncQueueLock.unlock();
                            if (empty)
                                mWaitObj.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                } else {
                    // Each sync case checks isLogin first, so these jobs are dropped silently,
                    // though still completed and removed, until a login has set both the token and
                    // the sync fields.
                    switch (job.getWhat()) {
                        // Logs in again with the stored name and password; the password is empty
                        // when login chose not to keep it.
                        case DO_AUTO_LOGIN:
                            if (mUserName != null && mUserName.length() > 0)
                                login(mUserName, mPassword);
                            break;
                        // Both codes sync the classification tree first and then reconcile the
                        // book list; the job code tells autoBookListSynchronous whether to filter
                        // the record fetch by the stored update time.
                        case SYNC_ALL:
                        case SYNC_ALL1:
                            if (isLogin()) {
                                autoClassInfoSynchronous();
                                MyLog.v("SyncUtility", "autoBookListSynchronous");
                                autoBookListSynchronous(job.getWhat());
                            }
                            break;
                        // Runs only the remote deletion of recids queued through
                        // willDeleteBookInfo.
                        case DO_DELETE_BOOKINFO:
                            if (isLogin())
                                deleteBooksRemote();
                            break;
                        case DO_SYNC_CLASSFICATION: //同步文档分类
                            if (isLogin())
                                autoClassInfoSynchronous();
                            break;
                        // data is the book map handed to doSyncBookInfo; it is used as it stands
                        // when the worker reaches the job.
                        case DO_SYNC_SINGLE:
                            if (isLogin())
                                syncSingleBookInfo((CnkiTreeMap<String, Object>) job.getData());
                            break;
                        // Only evaluates the login state; the job is still completed and its
                        // message sent.
                        case DO_SYNC_SUBSCRIBE:
                            isLogin();
                            break;
                        // The logout request runs here, then the flag ends the loop once this job
                        // has been removed; close waits for this thread to end.
                        case DO_LOGOUT:
                            doLogout();
                            exit_thread = true;
                            break;

                    }
                }

                // The completion message goes out before the job leaves the queue, for every job,
                // including those skipped because no user is logged in.
                job.SendMessage();
                mSyncQueueLock.lock();
                try {
                    if (mSyncQueue.size() > 0)
                        mSyncQueue.remove();
                } catch (Exception e) {

                }
                MyLog.d(TAG, "remove");
                mSyncQueueLock.unlock();
            }
        }

    }

    /**
     * Enqueues a job and wakes the worker, first starting a worker if none is recorded; the job
     * runs later on the worker thread, never on the caller's.
     */
    private void addSyncJob(Handler handler, int msgid, int what, Object data) {
        startSyncThread();
        mSyncQueueLock.lock();
        mSyncQueue.add(new SyncJob(handler, msgid, what, data));
        mSyncQueueLock.unlock();
        synchronized (mWaitObj) {
            mWaitObj.notify();
        }
    }

    /**
     * Stops the worker: logs the caller's stack, queues a logout job behind any jobs already
     * waiting, then spins with Thread.yield until the worker thread has ended, so it returns only
     * after the logout request has completed. Jobs queued after the logout job never run and are
     * discarded by the final clear.
     */
    private void close() {
        StackTraceElement[] arr = Thread.currentThread().getStackTrace();
        StringBuffer toStringBuffer = new StringBuffer();
        for (int i = 0; i < arr.length; i++)
            toStringBuffer.append(arr[i].toString()).append("\n\t");
        LogSuperUtil.i("token", toStringBuffer.toString());
        addSyncJob(null, 0, DO_LOGOUT, null);

        synchronized (this) {
            if (mthread != null) {
                while (mthread.isAlive() == true) {
                    Thread.yield();
                }
                mthread = null;
            }
        }
        // Cleared only after the worker has ended, so no job is removed from under a running
        // worker.
        mSyncQueue.clear();
        MyLog.d(TAG, "close");
    }

    /**
     * Blocks the caller until the queued jobs ahead of it and the logout request have run on the
     * worker.
     */
    public void logout() {
        close();
    }

    /**
     * Call before any sync job runs; the sync paths use both objects without null checks.
     */
    public void setBookInfo(BookClassRoot classTree, BooksManager bookManger) {
        mClassTree = classTree;
        mBooksManager = bookManger;
    }

    /**
     * Set before logging in, since login sends this value as clientid.
     */
    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setFavorites(MyFavorites favorites) {
        mFavorites = favorites;
    }

    /**
     * Queues a sync of one book; SyncJob stores the map reference itself, so changes made before
     * the worker reaches the job are seen by the sync.
     */
    public void doSyncBookInfo(CnkiTreeMap<String, Object> bookItem) {
        addSyncJob(null, 0, DO_SYNC_SINGLE, bookItem);
    }

    /**
     * The job code follows from whether a handler is given: with a handler the full book list is
     * fetched (SYNC_ALL1), without one only records at or after UserData.mBookInfoLatestUpdateTime
     * (SYNC_ALL).
     */
    public void doAutoSyncAll(Handler handler, int msgid) {
        if (handler != null)
            addSyncJob(handler, msgid, SYNC_ALL1, null);
        else
            addSyncJob(handler, msgid, SYNC_ALL, null);
    }

    /**
     * Posts the credentials with client id, app version, platform string and, when both are valid,
     * the last known coordinates. On success it stores the token, updates the cloud access token
     * and the account user name, then fetches the sync field list. Returns true only when the
     * token is non-empty and sync fields are set, so a login whose config fetch failed reports
     * false even though the token was stored.
     */
    public boolean login(String username, String password) {
        MyLog.v("token", "login");
        mUserName = username;
        JSONObject json = new JSONObject();
        mLoginErrorCode = -1;
        try {
            json.put("username", username);
            json.put("password", password);
            json.put("clientid", mClientId);
            json.put("version", UserData.mUpdateInfo.mCurrentVersionName);
            // Example: release 11, manufacturer M and model X give the platform string
            // android-11-M-X.
            json.put("platform", String.format("android-%s-%s-%s", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL));
            if (UserLocationHelper.isLocationLongitudeValid() && UserLocationHelper.isLocationLatitudeValid()) {
                // Locale.US keeps a dot as the decimal separator whatever the device language; a
                // longitude of 116.4 is sent as ;116.400000000, leading semicolon included.
                json.put("longitude", String.format(Locale.US, ";%.9f", MainActivity.mLongitude));
                json.put("latitude", String.format(Locale.US, ";%.9f", MainActivity.mLatitude));
            }
            // the password is kept out of the log
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("password");
            MyLog.json("token", logJson.toString());
            JSONTokener jsonToken = httpPost("/users/login", json.toString());
            // A null reply, from a transport failure or a non-2xx status, leaves mUserToken as it
            // was, unlike the rejection branches below, which set it to empty.
            if (jsonToken != null) {
                LogSuperUtil.i("mylogin", "response after login:" + jsonToken.toString());
                Object obj = jsonToken.nextValue();
                if (obj != null) {
                    MyLog.d(TAG, "login " + obj.toString());
                    if (JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;

                        // getBoolean throws when result is missing or not a boolean; the catch
                        // below then empties the token.
                        boolean result = jsonObject.getBoolean("result");
                        if (result == true) {
                            mUserToken = jsonObject.getString("usertoken");
                            CommonUtils.setCloudAccessToken(mUserToken);
                            // A JSON null username leaves the account singleton's previous name in
                            // place.
                            if (!jsonObject.isNull("username")) {
                                String cnkiUserName = jsonObject.getString("username");
                                MyCnkiAccount.getInstance().cnkiUserName = cnkiUserName;
                            }
                            // Must come after storing the token, because getRemoteConfig sends
                            // mUserToken.
                            getRemoteConfig();
                        } else {
                            mWrongInfo = jsonObject.getString("message");
                            mLoginErrorCode = jsonObject.getInt("errorcode");
                            mUserToken = "";
                            LogSuperUtil.i("token", "token be setted empty");
                        }
                    } else {
                        mUserToken = "";
                        LogSuperUtil.i("token", "token be setted empty");
                    }
                } else {
                    mUserToken = "";
                    LogSuperUtil.i("token", "token be setted empty");
                }
            }

        } catch (JSONException e) {
            LogSuperUtil.i("mylogin", "e=" + e);
            mUserToken = "";
            LogSuperUtil.i("token", "token be setted empty");
        }
        // A rejected login sets the token to empty, not null, so the password is kept on rejection
        // too while auto login is on; it becomes empty only when auto login is off or no reply has
        // ever set a token.
        if (mAutoLogin == true && mUserToken != null)
            mPassword = password;
        else
            mPassword = "";
        return (mUserToken != null && mSyncFields != null && !mUserToken.isEmpty());
    }

    /**
     * Posts a third-party identity and reports the outcome through handler as a Bundle message
     * whose method is ThirdLogin. It never stores a token, so the returned value reflects whatever
     * an earlier login left in mUserToken and mSyncFields. handler must be non-null whenever a
     * JSON object reply arrives, because sendMessage posts to it directly.
     */
    public boolean ThirdLogin(Handler handler, String userId, String userName, String userToken) {
        mUserName = userName;
        JSONObject json = new JSONObject();
        mLoginErrorCode = -1;
        try {
            json.put("thirdname", userName);
            json.put("thirduserid", userId);
            json.put("clienttype", userToken);
            JSONTokener jsonToken = httpPost("/users/thirdlogin", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null) {
                    MyLog.d(TAG, "login " + obj.toString());
                    if (JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;

                        boolean result = jsonObject.getBoolean("result");
                        if (result == true) {
                            if (!jsonObject.isNull("username")) {
                                String cnkiUserName = jsonObject.getString("username");
                                MyCnkiAccount.getInstance().cnkiUserName = cnkiUserName;
                            }
                            sendMessage("ThirdLogin", true, handler);
                        } else {
                            mWrongInfo = jsonObject.getString("message");
                            mLoginErrorCode = jsonObject.getInt("errorcode");
                            sendMessage("ThirdLogin", false, handler);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (mUserToken != null && mSyncFields != null && !mUserToken.isEmpty());
    }

    /**
     * Logs in with a third-party identity and on success takes over the session: token, user name
     * from the reply, sync fields, login mode 1 on the account and the saved third-party details,
     * then a success message. On rejection the handler hears back only when isExist is the string
     * false; a reply without isExist throws into the catch and no message is sent.
     */
    public boolean ThirdAccountLogin(Handler handler, String userId, String userName) {
        mUserName = userName;
        JSONObject json = new JSONObject();
        mLoginErrorCode = -1;
        try {
            json.put("thirdname", userName);
            json.put("thirduserid", userId);
            json.put("clientid", mClientId);
            json.put("version", UserData.mUpdateInfo.mCurrentVersionName);
            json.put("platform", String.format("android-%s-%s-%s", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL));
            JSONTokener jsonToken = httpPost("/users/ecplogin", json.toString());
            if (jsonToken != null) {
                LogSuperUtil.i("mylogin", "登录返回的信息:" + jsonToken.toString());
                Object obj = jsonToken.nextValue();
                if (obj != null) {
                    MyLog.d(TAG, "login " + obj.toString());
                    if (JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;

                        boolean result = jsonObject.getBoolean("result");
                        if (result == true) {
                            mUserToken = jsonObject.getString("usertoken");
                            CommonUtils.setCloudAccessToken(mUserToken);
                            // The reply's username replaces the name passed in; a missing field
                            // throws here, before the account, config and message steps below run.
                            mUserName = jsonObject.getString("username");
                            if (!jsonObject.isNull("username")) {
                                String cnkiUserName = jsonObject.getString("username");
                                MyCnkiAccount.getInstance().cnkiUserName = cnkiUserName;
                            }
                            getRemoteConfig();
                            MyCnkiAccount.getInstance().setLoginMode(1);
                            UserData.saveThirdLoginInfo(userId, userName);
                            sendMessage("ThirdAccountLogin", true, handler);
                        } else {
                            mLoginErrorCode = jsonObject.getInt("errorcode");
                            if (jsonObject.getString("isExist").equals("false"))
                                sendMessage("ThirdAccountLogin", false, handler);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (mUserToken != null && mSyncFields != null && !mUserToken.isEmpty());
    }

    /**
     * Binds a third-party identity to an existing account and reports the outcome only through
     * handler, as a message whose method is ThirdBind; the return value is always false.
     */
    public boolean ThirdBind(Handler handler, String third_id, String name, String username, String password, String third_type) {
        mUserName = name;
        JSONObject json = new JSONObject();
        mLoginErrorCode = -1;
        try {
            json.put("thirdname", name);
            json.put("thirduserid", third_id);
            json.put("username", username);
            json.put("password", password);
            json.put("clienttype", third_type);
            JSONTokener jsonToken = httpPost("/users/ecpbinduser", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null) {
                    MyLog.d(TAG, "login " + obj.toString());
                    if (JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;

                        boolean result = jsonObject.getBoolean("result");
                        if (result == true) {
                            sendMessage("ThirdBind", true, handler);
                        } else {
                            sendMessage("ThirdBind", false, handler);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The Bundle carries method and success; the message's what stays 0, so receivers tell these
     * replies apart by the method string.
     */
    private void sendMessage(String method, boolean success, Handler handler) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putBoolean("success", success);
        Message msg = new Message();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public String getWrongInfo() {
        return mWrongInfo;
    }

    public int getLoginErrorCode() {
        return mLoginErrorCode;
    }

    /**
     * True only when the token is non-empty and the sync field list has been fetched; every sync
     * case in the worker is gated on it.
     */
    public boolean isLogin() {
        return (mUserToken != null && mUserToken.length() != 0 && mSyncFields != null);
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getToken() {
        return mUserToken;
    }

    public String getSyncFields() {
        return mSyncFields;
    }

    /**
     * Returns the auto-login setting, not whether a login has happened.
     */
    public boolean autoLogin() {
        return mAutoLogin;
    }

    /**
     * Sends a status heartbeat, with the token only when logged in, and returns the server's next
     * interval. Any failure, rejection or malformed reply returns 0, which a caller cannot tell
     * apart from an interval of 0 sent by the server.
     */
    public int keepAlive(int type) {
        JSONObject json = new JSONObject();
        try {
            if (isLogin())
                json.put("usertoken", mUserToken);
            json.put("clientid", mClientId);
            json.put("status", type);
            json.put("platform", String.format("android-%s-%s-%s", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL));
            JSONTokener jsonToken = httpPost("/users/keepalive", json.toString());
            if (jsonToken != null) {
                MyLog.d(TAG, jsonToken.toString());
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;

                    // interval is read only when result is true; a false result falls through to
                    // return 0.
                    if (jsonObject.getBoolean("result") == true)
                        return jsonObject.getInt("interval");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * These launchers each start a new thread per call, outside the job queue, so they can run
     * concurrently with each other and with the worker; results arrive through EventBus or the
     * given Handler, never as return values.
     */
    public void doCommitAnswer(String json) {
        new SyncThread(COMMIT_ORG_ANS, json).start();
    }

    public void doGetAuditMsg(String json) {
        new SyncThread(AUDITMSG, json).start();
    }

    public void getAppInfo() {
        getVersionForce();
    }

    public void doGetAuditingOrg(String json) {
        new SyncThread(AUDITING_ORG, json, null).start();
    }

    public void doCommitOrgInfo(String json) {
        new SyncThread(COMMIT_ORG_INFO, json).start();
    }

    public void dogetOrgInfo(String json) {
        new SyncThread(GET_ORG_INF, json).start();
    }
    public void sendPushInfo(String json) {
        new SyncThread(SENDPUSHINFO, json, null).start();

    }
    public void doGetNoticeWithinAWeek(String json) {
        new SyncThread(NOTICE, json).start();
    }

    public void doGetVerifyReply(String json) {
        new SyncThread(VERIFY_REPLY, json).start();
    }

    public void doRelateOrgLogin(String json) {
        MyLog.v("SyncUtility", "doRelateOrgLogin");
        new SyncThread(RELATE_ORGAN, json).start();
    }
    public void getUserAccociateOrgInfo(String json)
    {
        MyLog.v("SyncUtility", "getUserAccociateOrgInfo");
        LogSuperUtil.i("leadermanager", "postData=" + json);
        new SyncThread(ACCOCIATE_ORGINFO, json, null).start();
    }
    /**
     * type travels as the thread's extra object and must be non-null, because run calls toString
     * on it before the request.
     */
    public void isExistFullPage(String json, String type) {
        new SyncThread(JOURNALINFO_FULLPAGE_EXIST, json, type).start();
    }

    public void JournalInfoCheckAuthority(String json) {
        new SyncThread(JOURNALINFO_FULLPAGE_CHECK, json, null).start();
    }
    public void JournalInfoPay(String json) {
        new SyncThread(JOURNALINFO_FULLPAGE_PAY, json, null).start();
    }

    /**
     * The handler receives what=code with arg1 1 when the binding is confirmed and 0 otherwise,
     * plus error details in the message data when the server sent both.
     */
    public void doTestOrgLogin(String json, Handler handler, int code) {
        new SyncThread(DO_TEST_ORG_LOGIN, json, handler, code).start();
    }
    /**
     * obj must be a FetchDownloadUrl; the thread fills in the outcome and returns the same object
     * as msg.obj, or posts it on EventBus when handler is null.
     */
    public void doDownloadOffPrints(String id, Handler handler, int code, Object obj) {
        new SyncThread(DOWNLOAD_OFFPRINTS, id, handler, code, obj).start();
    }

    /**
     * Params must be a FetchDownloadUrl because the thread casts it to record isok, json and
     * errcode; with a null handler the filled object is posted on EventBus instead of sent as a
     * message.
     */
    public void doFetchDownloadUrl(String json, Handler handler, int code, Object Params) {
        new SyncThread(FETCH_DOWNLOAD_URL, json, handler, code, Params).start();
    }
    public void doFetchHtmlUrl(String json, Handler handler, int code, Object Params) {
        new SyncThread(FETCH_HTML_URL, json, handler, code, Params).start();
    }


    /**
     * Params must be a FetchDownloadUrl; unlike the fetch variants, the pay result goes only to
     * the handler, with no EventBus post.
     */
    public void doUserPay(String json, Handler handler, int code, Object Params) {
        new SyncThread(USER_PAY, json, handler, code, Params).start();
    }
    public void doUserPayHtml(String json, Handler handler, int code, Object Params) {
        new SyncThread(USER_PAY_HTML, json, handler, code, Params).start();
    }
    /**
     * Returns without a request when modifySync is off.
     */
    public void getNoticePng(String json) {
        if (!modifySync) return;
        new SyncThread(GET_NOTICE_PNG, json).start();
    }

    public void getVersionForce() {
        if (!modifySync) return;
        new SyncThread(GET_VERSION, (String) null).start();
    }

    public void getLocalFile(Map<String, Object> data) {
        if (!modifySync) return;
        new SyncThread(DOWNLOAD_LOCAL_FILE, data).start();
    }

    /**
     * Queues the upload of the recids gathered by willDeleteBookInfo; it runs on the worker only
     * while logged in.
     */
    public void doDeleteBookInfo() {
        addSyncJob(null, 0, DO_DELETE_BOOKINFO, null);
    }

    public void doSyncSubscrible() {
        addSyncJob(null, 0, DO_SYNC_SUBSCRIBE, null);
    }

    /**
     * classroot becomes the job data, but the classification case syncs the mClassTree set through
     * setBookInfo, not this argument.
     */
    public void doUpdateClassficationLocalToCloud(BookClassRoot classroot) {
        addSyncJob(null, 0, DO_SYNC_CLASSFICATION, classroot);
    }

    /**
     * Posts logout with the token and, when known, the application's push device token, then
     * clears the token to null and the cloud access token to empty whatever the reply, so the
     * session ends locally even when the server call fails. close runs it on the worker.
     */
    public void doLogout() {
        JSONObject json = new JSONObject();
        try {
            // Without a token nothing is sent, but the local reset below still happens.
            if (mUserToken != null) {
                json.put("usertoken", mUserToken);
                if (!TextUtils.isEmpty(CnkiApplication.pushtoken)) {
                    json.put("devicetoken", CnkiApplication.pushtoken);
                }
                JSONTokener jsonToken = httpPost("/users/logout", json.toString());
                if (jsonToken != null) {
                    Object obj = jsonToken.nextValue();
                    if (obj != null) {
                        MyLog.d(TAG, "logout " + obj.toString());
                        if (JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;

                            boolean result = jsonObject.getBoolean("result");
                            if (result != true) {
                                mWrongInfo = jsonObject.getString("message");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // From here isLogin is false until the next successful login.
        mUserToken = null;
        CommonUtils.setCloudAccessToken("");
        LogSuperUtil.i("token", "token be setted null");
    }

    public boolean getModifySync() {
        return modifySync;
    }

    public void setModifySync(boolean modifySync) {
        this.modifySync = modifySync;
    }

    public boolean getAutoSyncStatus() {
        return mAutoSync;
    }

    public void setAutoSyncStatus(boolean autoSync) {
        mAutoSync = autoSync;
    }

    /**
     * Creates a worker only when none is recorded, resetting the stop flag first so the new loop
     * actually runs.
     */
    public void startSyncThread() {
        if (mthread == null) {
            exit_thread = false;
            mthread = new SyncThread1();
            mthread.start();
        }
    }

    /**
     * Reconciles the classification tree with the server copy. No server record: push the local
     * tree as a new record if it changed. Local changes: compare the server time with the local
     * update time, pulling when TimeInterval is positive and pushing an update otherwise. No local
     * changes: pull only when the server time gives a positive interval against the last sync
     * time. The UI is then told to refresh, unless parsing threw.
     */
    private void autoClassInfoSynchronous() {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("name", "classification");
            json.put("username", mUserName);
            json.put("time", "");
            JSONTokener jsonToken = httpPost("/info/get", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    MyLog.v(TAG, "autoClassInfoSynchronous = " + jsonObject.toString());
                    if (jsonObject.getBoolean("result")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // No server record yet: the local tree is added only if it has changes; an
                        // unchanged local tree leaves the server empty.
                        if (data.length() == 0) {
                            if (mClassTree.isChanged())
                                updateRemoteClassInfoFromLocal(mClassTree, true);
                        } else {
                            String remoteTime = data.getJSONObject(0).getString("time");
                            // Example: with local edits, a positive interval between server time
                            // and local update time pulls the server tree over those edits, while
                            // zero or a negative interval pushes the local tree as an update.
                            if (mClassTree.isChanged()) {
                                if (GeneralUtil.TimeInterval(remoteTime,
                                        CommonUtils.getTimeStringYYMMDDHHMMSS(mClassTree.getUpdateTime())) > 0L)
                                    updateLocalClassInfoFromRemote();
                                else
                                    updateRemoteClassInfoFromLocal(mClassTree, false);
                            } else if (GeneralUtil.TimeInterval(remoteTime,
                                    CommonUtils.getTimeStringYYMMDDHHMMSS(mClassTree.getSyncTime())) > 0L) {
                                updateLocalClassInfoFromRemote();
                            }
                        }
                    }
                }
            }
            // Sent even when nothing was exchanged, but skipped when a JSONException ends the
            // method early.
            sendUpdateClassMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the server record lists, then reconciles every book. The watermark in UserData
     * advances to the server's updatetime only when the whole pass succeeds, so a failed pass is
     * repeated from the same point next time.
     */
    public void autoBookListSynchronous(int what) {
        String updateTime;
        if (what == SYNC_ALL)
            updateTime = getRemoteBookInfo(UserData.mBookInfoLatestUpdateTime);
        else
            updateTime = getRemoteBookInfo(null);
        // A null time means the record fetch failed; the list is left untouched and no
        // notification is sent.
        if (updateTime != null) {
            if (syncAllBookList()) {
                mBooksManager.saveBookList();
                sendUpdateBookListMessage();
                sendGetMissingBookInfo();
                UserData.mBookInfoLatestUpdateTime = updateTime;
            } else {
                sendUpdateBookListMessage();
            }
        }
    }

    /**
     * Runs syncBookInfo on every local book, then creates local entries for server-only books,
     * pushes pending remote deletions, asks the UI to delete books the server removed, and fetches
     * missing EPUB URLs. Returns false when a server-only book cannot be fetched or its notes
     * cannot be placed, leaving books added before it in place, or when anything throws.
     */
    private boolean syncAllBookList() {
        try {
            CnkiTreeMap<String, CnkiTreeMap<String, Object>> books = mBooksManager.getBookData();
            books.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
                @Override
                public boolean onCallBack(String key, CnkiTreeMap<String, Object> book,
                        Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> it) {
                    try {
                        // Each book's checked exceptions are caught and logged here, so one broken
                        // book does not stop the others.
                        syncBookInfo(book);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public <T> T get() {
                    return null;
                }

                @Override
                public void set() {
                }
            });
            // add the books that exist only on the server
            for (int i = 0; i < mBookSyncInfoArray.size(); i++) {
                String recid = ((JSONObject) mBookSyncInfoArray.get(i)).getString("recid");
                // Books that already exist locally were handled by the pass above.
                if (lookupBookForRecId(books, recid) == null) {
                    // A server-only book starts as a placeholder keyed by recid for both fn and
                    // FileMD5, with an empty name and latest read N/A, and the remote info then
                    // fills it.
                    CnkiTreeMap<String, Object> book = new CnkiTreeMap<>();
                    book.put("fn", recid);
                    book.put("FileMD5", recid);
                    BooksManager.setLastestRead(book, "N/A");
                    book.put("Name", "");
                    if (!updateLocalBookInfoFromRemote(book, true)) {
                        MyLog.v(TAG, "updateLocalBookInfoFromRemote failed");
                        return false;
                    }
                    if (!updateNotes(book)) {
                        MyLog.v(TAG, "updateNotes failed");
                        return false;
                    }
                    MyLog.v(TAG, "addBook");
                    mBooksManager.addBook(recid, book);
                } else {
                    MyLog.v(TAG, "do something else");
                }
            }
            // Order after the additions: push queued remote deletions, then remove locally the
            // books deleted on the server, then request EPUB URLs for the updated map.
            deleteBooksRemote();
            deleteBookInfoFromLocalExceptQuery();
            getEPubDownloadUrl(mBooksManager.getBookData());
            return true;
        } catch (Exception e) {
            MyLog.v(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Refreshes the server record lists from the stored watermark before syncing one book, so
     * lookups see current server times; the returned updatetime is discarded, so the watermark
     * does not move.
     */
    private void syncSingleBookInfo(CnkiTreeMap<String, Object> book) {
        try {
            getRemoteBookInfo(UserData.mBookInfoLatestUpdateTime);
            syncBookInfo(book);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each server-deleted record, queues the matching local book for deletion when it has no
     * SyncTime or when TimeInterval between the deletion time and its SyncTime is positive; a book
     * synced at any other time is kept. All chosen books go to the UI in a single message.
     */
    private void deleteBookInfoFromLocalExceptQuery() {
        Vector<CnkiTreeMap<String, Object>> books = new Vector<>();
        for (int i = 0; i < mDeleteLocalBookInfo.size(); i++) {
            JSONObject info = (JSONObject) mDeleteLocalBookInfo.get(i);
            String time = null;
            String recid = null;
            try {
                recid = (String) info.get("recid");
                time = info.getString("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (recid != null) {
                CnkiTreeMap<String, Object> book = lookupBookForRecId(mBooksManager.getBookData(), recid);
                if (book != null) {
                    Object syncTime = book.get("SyncTime");
                    if (syncTime != null) {
                        if (GeneralUtil.TimeInterval(time, CommonUtils.getTimeStringYYMMDDHHMMSS(syncTime.toString())) > 0L)
                            books.add(book);
                    } else {
                        books.add(book);
                    }
                }
            }
        }
        if (books.size() > 0)
            sendDeleteFileMessage(books);
    }

    private void deleteBooksRemote() {
        MyLog.v(TAG, "deleteBooksRemote");
        deleteBookInfoFromRemote();
    }

    /**
     * Marks every recid queued by willDeleteBookInfo deleted in one update. A true result also
     * drops those recids from the live record list so later steps of the same pass do not see
     * them; the queue is emptied on a true or false result, and only a missing reply or a parse
     * error leaves it for the next attempt.
     */
    void deleteBookInfoFromRemote() {
        if (mDeletedBookInfos.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("usertoken", mUserToken);
                json.put("name", "myfavorites");
                json.put("username", mUserName);
                // Example: queued ids a and b are sent as recid [a, b] with deleted 1 in a single
                // request.
                json.put("recid", new JSONArray(mDeletedBookInfos));
                json.put("deleted", 1);
                MyLog.v(TAG, "delete json = " + json.toString());
                JSONTokener jsonToken = httpPost("/info/update", json.toString());
                if (jsonToken != null) {
                    Object obj = jsonToken.nextValue();
                    if (obj != null && JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;
                        if (jsonObject.getBoolean("result")) {
                            for (String recid : mDeletedBookInfos)
                                removeBookSyncRec(recid);
                            mDeletedBookInfos.clear();
                        } else {
                            MyLog.d(TAG, jsonObject.toString());
                            mDeletedBookInfos.clear();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Suppressed once the worker's stop flag is set, so a finishing worker does not ask the UI to
     * delete files.
     */
    private void sendDeleteFileMessage(Vector<CnkiTreeMap<String, Object>> books) {
        if (!exit_thread) {
            MyFavorites favorites = mFavorites;
            if (favorites != null)
                favorites.sendDeleteFileMessage(books);
        }
    }

    private void sendGetMissingBookInfo() {
        MyFavorites favorites = mFavorites;
        if (favorites != null)
            favorites.sendGetMissingBookInfo();
    }

    /**
     * Notifies the UI, then runs whichever registered functions exist, in this order: fetch
     * missing book info, refresh the book list, recompute book counts.
     */
    private void sendUpdateBookListMessage() {
        MyLog.v(TAG, "sendUpdateBookListMessage");
        MyFavorites favorites = mFavorites;
        if (favorites != null)
            favorites.sendUpdateBookListMessage();
        FunctionEx missingInfo = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_MISSING_BOOK_INFO);
        if (missingInfo != null) {
            MyLog.v(TAG, "begin get missing info");
            missingInfo.runFunction();
        }
        FunctionEx refreshList = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA);
        if (refreshList != null) {
            MyLog.v(TAG, "begin refresh book list");
            refreshList.runFunction();
        }
        FunctionEx computeCount = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_COMPUTE_BOOK_COUNT);
        if (computeCount != null) {
            MyLog.v(TAG, "compute book count");
            computeCount.runFunction();
        }
    }

    private void sendUpdateClassMessage() {
        if (!exit_thread) {
            MyFavorites favorites = mFavorites;
            if (favorites != null)
                favorites.sendUpdateClassMessage();
        }
    }

    /**
     * Replaces any earlier list stored for the same recid; updateNotes clears the stored list in
     * place after uploading it.
     */
    public void addWillDeleteNotes(String recid, ArrayList<String> noteIds) {
        mDeletedBookNotes.put(recid, noteIds);
    }

    /**
     * containsValue scans the map's values, so the cost grows with the size of the library.
     */
    public boolean isContain(CnkiTreeMap<String, Object> book) {
        return mBooksManager.getBookData().containsValue(book);
    }

    /**
     * Resolves a book's note file: the directory is named by fn, else FileMD5, under the account's
     * book profile directory, and is created if missing. With backup, an existing note.xml is
     * first renamed to note.bak.xml, replacing any older backup, so the returned path names a file
     * that no longer exists and the caller writes a fresh one. Returns null when neither name is
     * usable.
     */
    public static File getNoteFile(CnkiTreeMap<String, Object> book, boolean backup) {
        Object fn = book.get("fn");
        String name;
        if (fn != null) {
            name = fn.toString();
        } else {
            Object md5 = book.get("FileMD5");
            if (md5 == null)
                return null;
            name = md5.toString();
        }
        // Example: fn ab12 gives the profile directory's ab12/note.xml, while ../x or a/b gives
        // null, so a server-supplied recid cannot point outside the profile directory.
        if (!isSinglePathName(name))
            return null;
        File dir = new File(MainActivity.getMyCnkiAccount().getUserBookProfileDir(), name);
        dir.mkdirs();
        MyLog.v("openbook", "path = " + dir);
        File noteFile = new File(dir, "note.xml");
        if (backup && noteFile.exists()) {
            File bakFile = new File(dir, "note.bak.xml");
            if (bakFile.exists())
                bakFile.delete();
            noteFile.renameTo(bakFile);
        }
        return noteFile;
    }

    /**
     * Accepts exactly one path component: empty, . and .. are rejected, as is any name containing
     * a slash, a backslash or a NUL; names such as ... or a.b pass.
     */
    private static boolean isSinglePathName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Fetches the splash image settings: entry 0's image goes to the splash image path and entry
     * 1's to the landscape splash path, each with its backcolor. Images are downloaded only when
     * UserData reports that the stored URLs or colours changed.
     */
    private void getNoticePngThread(String data) {
        JSONTokener jsonToken = httpPost("/image/getnotice", data);
        if (jsonToken != null) {
            try {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    MyLog.d(TAG, jsonObject.toString());
                    if (jsonObject.getBoolean("result") == true) {
                        JSONArray data1 = jsonObject.getJSONArray("data");
                        // Both entries are required; a reply with fewer than two changes nothing.
                        if (data1.length() >= 2) {
                            String openImgAddr = data1.getJSONObject(0).getString("imgsrc");
                            String closeImgAddr = data1.getJSONObject(1).getString("imgsrc");
                            boolean updated = UserData.updateSplashUrl(openImgAddr, closeImgAddr, data1.getJSONObject(0).getString("backcolor"), data1.getJSONObject(1).getString("backcolor"));
                            if (updated) {
                                DownloadUtility downloadUtility = new DownloadUtility(null, 0);
                                downloadUtility.downloadToFile(openImgAddr, null, UserData.getSplashImagePath(), false);
                                DownloadUtility downloadUtility2 = new DownloadUtility(null, 0);
                                downloadUtility2.downloadToFile(closeImgAddr, null, UserData.getSplashLandscopeImagePath(), false);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void getVersionForceThread() {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("client", "android");
            JSONTokener jsonToken = httpPost("/version/getforce", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null) {
                    MyLog.d(TAG, obj.toString());
                    if (JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;
                        jsonObject.getBoolean("result");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-shot request thread: the constructors store the request code, the JSON body and
     * optionally a handler, message code and extra object, and run performs that single request
     * before the thread ends.
     */
    private class SyncThread extends Thread {
        private boolean mStop = false;
        private String mPostData = null;
        private Handler mHandler = null;
        private int mMsgWhat = 0;
        /**
         * Extra object handed back with the reply: the FetchDownloadUrl for the fetch, offprint
         * and pay codes, the type string for JOURNALINFO_FULLPAGE_EXIST, and msg.obj for handler
         * replies.
         */
        private Object mObj = null;
        private int mod;
        private Map<String, Object> mData;


        public SyncThread(int mod, Map<String, Object> data) {
            this.mod = mod;
            mData = data;
        }

        public SyncThread(int mod, String postData) {
            this.mod = mod;
            mPostData = postData;
        }

        public SyncThread(int mod, String postData, Object obj) {
            this.mod = mod;
            mPostData = postData;
            mObj = obj;
        }

        public SyncThread(int mod, String postData, Handler handler, int code) {
            this.mod = mod;
            mPostData = postData;
            mHandler = handler;
            mMsgWhat = code;
        }

        public SyncThread(int mod, String postData, Handler handler, int code, Object obj) {
            this.mod = mod;
            mPostData = postData;
            mHandler = handler;
            mMsgWhat = code;
            mObj = obj;
        }

        /**
         * Dispatches on mod; one request method runs per thread, and codes without a case do
         * nothing.
         */
        @Override
        public void run() {
            switch (mod) {

                case RELATE_ORGAN:
                    doRelateOrgLogIn(mPostData);
                    break;
                case DO_TEST_ORG_LOGIN:
                    doTestOrgLoginThread(mPostData);
                    break;
                case FETCH_DOWNLOAD_URL:
                    doFetchDownloadUrl(mPostData);
                    break;
                case USER_PAY:
                    doUserPay(mPostData);
                    break;
                case VERIFY_REPLY:
                    doGetVerifyReply(mPostData);
                    break;
                case COMMIT_ORG_ANS:
                    doCommitAnswer(mPostData);
                    break;
                case AUDITING_ORG:
                    getAuditingOrg(mPostData);
                    break;
                case COMMIT_ORG_INFO:
                    doCommitOrgInfo(mPostData);
                    break;
                case GET_ORG_INF:
                    getOrgInfo(mPostData);
                    break;
                case NOTICE:
                    getNoticeWithAWeek(mPostData);
                    break;
                case GET_NOTICE_PNG:
                    getNoticePngThread(mPostData);
                    break;
                case SENDPUSHINFO:
                    sendPushInfo(mPostData);
                    break;
                case AUDITMSG:
                    getAuditMsg(mPostData);
                    break;
                case JOURNALINFO_FULLPAGE_EXIST:
                    // mObj carries the caller's type here; a null type makes toString throw and
                    // the thread ends without posting.
                    isExistFullPage(mPostData, mObj.toString());
                    break;
                case JOURNALINFO_FULLPAGE_CHECK:
                    hournalInfoCheckAuthority(mPostData);
                    break;
                case JOURNALINFO_FULLPAGE_PAY:
                    journalInfoPay(mPostData);
                    break;
                case FETCH_HTML_URL:
                    doFetchHtmlUrl(mPostData);
                    break;
                case USER_PAY_HTML:
                    doUserPayHtml(mPostData);
                    break;

                case ACCOCIATE_ORGINFO:
                    // This method reads mPostData itself instead of taking it as an argument.
                    getUserAccociateOrgInfo();
                    break;
                case DOWNLOAD_OFFPRINTS:
                    doFetchOffPrint(mPostData);
                    break;
                default:
                    break;
            }
        }

        public void stopThread() {
            mStop = false;
        }

        /**
         * Reports a binding attempt through the handler: arg1 1 when result and binded are both
         * true, otherwise 0, with the server's errorcode and errmsg added when both are present.
         * Every path sends exactly one message, a transport failure included, so the caller can
         * always stop waiting.
         */
        private void doTestOrgLoginThread(String data) {
            JSONTokener jsonToken = httpPost("/users/bindorg", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                MyLog.v("SyncUtility", jsonToken.toString());
                try {
                    Object obj = jsonToken.nextValue();
                    if (obj != null && JSONObject.class.isInstance(obj)) {
                        JSONObject jsonObject = (JSONObject) obj;
                        // optBoolean treats a missing or non-boolean result as false instead of
                        // throwing.
                        if (jsonObject.optBoolean("result")) {
                            if (jsonObject.optBoolean("binded")) {
                                sendMessage(1);
                            } else {
                                if (!jsonObject.isNull("errorcode") && !jsonObject.isNull("errmsg")) {
                                    try {
                                        sendMessage(0, jsonObject.getInt("errorcode"), jsonObject.getString("errmsg"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        sendMessage(0);
                                    }
                                } else {
                                    sendMessage(0);
                                }
                            }
                            return;
                        }
                    }
                    sendMessage(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMessage(0);
                }
            } else {
                sendMessage(0);
            }
        }

        /**
         * arg1 carries the outcome and obj the caller's extra object; nothing is sent without a
         * handler.
         */
        private void sendMessage(int type) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(mMsgWhat, type, 0);
                msg.obj = mObj;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * The server's errmsg is stored under the key errormsg, so receivers read errorcode and
         * errormsg from the message data.
         */
        private void sendMessage(int type, int errcode, String errmsg) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(mMsgWhat, type, 0);
                msg.obj = mObj;
                msg.getData().putInt("errorcode", errcode);
                msg.getData().putString("errormsg", errmsg);
                mHandler.sendMessage(msg);
            }

        }

        private void doCommitAns(String data) {
            JSONTokener jsonToken = httpPost("/users/orgreply", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    OrganVerifyBean orgVerify = new Gson().fromJson(jsonObject.toString(),
                            OrganVerifyBean.class);
                    EventBus.getDefault().post(orgVerify);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Posts the parsed reply as an OrganVerifyBean. Nothing is posted on a transport failure
         * or an empty reply, and a reply that is not a JSON object throws ClassCastException,
         * which the catch below logs.
         */
        private void doCommitAnswer(String data) {
            JSONTokener jsonToken = httpPost("/users/orgreply", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    OrganVerifyBean orgVerify = new Gson().fromJson(jsonObject.toString(),
                            OrganVerifyBean.class);
                    EventBus.getDefault().post(orgVerify);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Uses the same check endpoint as getAuditingOrg but posts an OrganVerifyReply stamped
         * with the current account's user name.
         */
        private void doGetVerifyReply(String data) {
            JSONTokener jsonToken = httpPost("/users/chkaudit", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    OrganVerifyReply orgVerifyReply = new Gson().fromJson(jsonObject.toString(),
                            OrganVerifyReply.class);
                    orgVerifyReply.username = MyCnkiAccount.getInstance().getUserName();
                    EventBus.getDefault().post(orgVerifyReply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Posts an AuditMessageBean: the parsed reply, or one with result false when the request
         * got no reply, so subscribers hear back on a transport error; a parse failure posts
         * nothing.
         */
        public void getAuditMsg(String data) {
            JSONTokener jsonToken = httpPost("/users/autitmsg", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    MyLog.json("MyMessage", jsonObject.toString());
                    AuditMessageBean auditMessageBean = GsonUtils.fromJson(jsonObject.toString(), AuditMessageBean.class);
                    EventBus.getDefault().post(auditMessageBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                AuditMessageBean auditMessageBean = new AuditMessageBean();
                auditMessageBean.result = false;
                EventBus.getDefault().post(auditMessageBean);
            }
        }
        /**
         * Posts the parsed AuditingOrgBean when there is one, and an OrgBindInfoRefresh after
         * every request, failures included, because the finally block also runs on the early
         * return.
         */
        public void getAuditingOrg(String data) {
            JSONTokener jsonToken = httpPost("/users/chkaudit", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    MyLog.json("SyncUtility", jsonObject.toString());
                    AuditingOrgBean auditingOrgBean = GsonUtils.fromJson(jsonObject.toString(), AuditingOrgBean.class);
                    if (auditingOrgBean != null) {
                        EventBus.getDefault().post(auditingOrgBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    EventBus.getDefault().post(new OrgBindInfoRefresh());
                }
            }
            else
            {
                EventBus.getDefault().post(new OrgBindInfoRefresh());
            }
        }

        private void doCommitOrgInfo(String data) {
            JSONTokener jsonToken = httpPost("/users/userset", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    OrganInfoBean orgInfoBean = new Gson().fromJson(jsonObject.toString(),
                            OrganInfoBean.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clears PreService.bGetOrgInfoSucess before the request; this method never sets it back.
         * Posts the parsed GetOrgInfoBean, or one with result false when the request got no reply;
         * a parse failure posts nothing.
         */
        private void getOrgInfo(String data) {
            PreService.bGetOrgInfoSucess = false;
            JSONTokener jsonToken = httpPost("/users/getuserset", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    GetOrgInfoBean orgInfoBean = new Gson().fromJson(jsonObject.toString(),
                            GetOrgInfoBean.class);
                    EventBus.getDefault().post(orgInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                GetOrgInfoBean orgInfoBean = new GetOrgInfoBean();
                orgInfoBean.result = false;
                EventBus.getDefault().post(orgInfoBean);
            }
        }

        /**
         * Always hands a bean to OrganInfoRequestUtil: the parsed reply, or the default one with
         * result false when the request or parsing fails, so the follow-up step runs in every
         * case.
         */
        private void getUserAccociateOrgInfo() {
            String data = mPostData;
            JSONTokener jsonToken = httpPost("/users/orgstatus", data);
            MyLog.json("SyncUtility", data);
            LogSuperUtil.i("leadermanager", "postData=" + data + ",jsontoken=" + jsonToken);
            UserAccociateOrgInfoBean userAccociateOrgInfoBean = new UserAccociateOrgInfoBean();
            userAccociateOrgInfoBean.result = false;
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject != null) {
                        UserAccociateOrgInfoBean orgInfoBean = new Gson().fromJson(jsonObject.toString(),
                                UserAccociateOrgInfoBean.class);
                        userAccociateOrgInfoBean = orgInfoBean;
                    }
                } catch (Exception e) {
                    LogSuperUtil.i("leadermanager", "e=" + e);
                }
            }
            OrganInfoRequestUtil.getOrganIndexUrl(userAccociateOrgInfoBean);
        }
        /**
         * Binds the user to an organisation and posts an OrganBindVerifyBean whatever happens.
         * orgtitle, test and source are read from the request first so they can be placed on the
         * bean afterwards; source stays -1 when the request has none.
         */
        private void doRelateOrgLogIn(String data) {
            MyLog.json("SyncUtility", data);
            String strTest = null;
            String strOrgType = null;
            int source = -1;
            try {
                // A body that is not a JSON object goes out as is, and the extracted values stay
                // null and -1.
                Object obj = new JSONTokener(data).nextValue();
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) obj;
                        if (!jsonObject.isNull("orgtitle")) {
                            strOrgType = jsonObject.getString("orgtitle");
                            jsonObject.remove("orgtitle");
                            data = jsonObject.toString();
                        }
                        if (!jsonObject.isNull("test")) {
                            strTest = jsonObject.getString("test");
                            jsonObject.remove("test");

                        }
                        if (jsonObject.has("source")) {
                            source = jsonObject.getInt("source");
                            jsonObject.remove("source");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogSuperUtil.i("relate", "json = " + data.toString());
            JSONTokener jsonToken = httpPost("/users/relevanceorg", data);
            if (jsonToken != null) {
                LogSuperUtil.i("relate", jsonToken.toString());
            }
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    MyLog.json("SyncUtility", jsonObject.toString());
                    Gson gson = new Gson();
                    // The reply is enriched from the request before mapping: orgname and orgpwd
                    // from the body, orgtitle and test from the values read earlier.
                    if (!TextUtils.isEmpty(data)) {
                        Object obj = new JSONTokener(data).nextValue();
                        if (obj != null) {
                            if (obj instanceof JSONObject) {
                                JSONObject jsonObject1 = (JSONObject) obj;
                                if (!jsonObject1.isNull("orgname")) {
                                    jsonObject.put("orgname", jsonObject1.get("orgname"));
                                }
                                if (!jsonObject1.isNull("orgpwd")) {
                                    jsonObject.put("orgpwd", jsonObject1.get("orgpwd"));
                                }
                                if (!TextUtils.isEmpty(strOrgType)) {
                                    jsonObject.put("orgtitle", strOrgType);
                                }
                                if (!TextUtils.isEmpty(strTest)) {
                                    jsonObject.put("test", strTest);
                                }
                            }

                        }
                    }
                    OrganBindVerifyBean verifyBean = gson.fromJson(jsonObject.toString(),
                            OrganBindVerifyBean.class);
                    // source is not taken from the server reply; it is copied from the request
                    // value read earlier, -1 when absent.
                    verifyBean.source = source;
                    EventBus.getDefault().post(verifyBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a reply the bean is built from the request alone, so subscribers still
                // get the organisation name, password and title but no result fields.
                OrganBindVerifyBean verifyBean = new OrganBindVerifyBean();
                try {
                    Object obj = new JSONTokener(data).nextValue();
                    if (obj != null) {
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;
                            if (!jsonObject.isNull("orgname")) {
                                verifyBean.orgname = jsonObject.getString("orgname");
                            }
                            if (!jsonObject.isNull("orgpwd")) {
                                verifyBean.orgpwd = jsonObject.getString("orgpwd");
                            }
                            // orgtitle was taken out of the post data above
                            if (!TextUtils.isEmpty(strOrgType)) {
                                verifyBean.orgtitle = strOrgType;
                            }
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                EventBus.getDefault().post(verifyBean);
            }
        }

        /**
         * Logs the reply only; nothing is posted to subscribers.
         */
        private void getNoticeWithAWeek(String data) {
            JSONTokener jsonToken = httpPost("/notice/get", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    MyLog.json("SyncUtility", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Logs the reply only; nothing is posted to subscribers.
         */
        public void sendPushInfo(String data) {
            JSONTokener jsonToken = httpPost("/users/userdevice", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    MyLog.v("SyncUtility", jsonToken.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Fills mObj, a FetchDownloadUrl: isok and the reply json on success, only json when the
         * server answers false. Exactly one channel carries the outcome: EventBus when no handler
         * was given, otherwise the handler with arg1 1 or 0, since sendMessage does nothing
         * without a handler.
         */
        private void doFetchDownloadUrl(String data) {
            JSONTokener jsonToken = httpPost("/download/chkauthority", data);
            if (jsonToken != null) {
                try {
                    Object obj = jsonToken.nextValue();
                    if (obj != null) {
                        MyLog.d(TAG, obj.toString());
                        if (JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;


                            if (jsonObject.getBoolean("result") == true) {
                                ((SyncUtility.FetchDownloadUrl) mObj).isok = true;
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                                // Only one channel is used: EventBus without a handler, the
                                // handler message otherwise.
                                if (mHandler == null)
                                    EventBus.getDefault().post(mObj);
                                sendMessage(1);
                                return;
                            } else
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((SyncUtility.FetchDownloadUrl) mObj).isok = false;
            if (mHandler == null)
                EventBus.getDefault().post(mObj);
            sendMessage(0);
        }
        /**
         * Same flow as doFetchDownloadUrl for the HTML reading request, except that a rejection
         * records the server's errorcode, when present, instead of the reply json.
         */
        private void doFetchHtmlUrl(String data) {                                                         /*用于获取URL*/
            JSONTokener jsonToken = httpPost("/XmlRead/chkauthority", data);
            MyLog.v("html", "doFetchHtmlUrl = " + jsonToken);
            if (jsonToken != null) {
                try {
                    Object obj = jsonToken.nextValue();
                    if (obj != null) {
                        MyLog.d(TAG, obj.toString());
                        if (JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;


                            if (jsonObject.getBoolean("result") == true) {
                                ((SyncUtility.FetchDownloadUrl) mObj).isok = true;
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                                if (mHandler == null)
                                    EventBus.getDefault().post(mObj);
                                sendMessage(1);
                                return;
                            } else
                                if (!jsonObject.isNull("errorcode"))
                                ((SyncUtility.FetchDownloadUrl) mObj).errcode = jsonObject.getInt("errorcode");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((SyncUtility.FetchDownloadUrl) mObj).isok = false;
            if (mHandler == null)
                EventBus.getDefault().post(mObj);
            sendMessage(0);
        }
        /**
         * Same flow for offprints; a rejection records the reply json and, when present, the
         * errorcode. httpPost2 handles this path specially and passes the file body itself to the
         * registered offprint function.
         */
        private void doFetchOffPrint(String data) {                                                         /*用于获取URL*/
            JSONTokener jsonToken = httpPost("/distill/journal", data);
            if (jsonToken != null) {
                try {
                    Object obj = jsonToken.nextValue();
                    if (obj != null) {
                        MyLog.d(TAG, obj.toString());
                        if (JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;


                            if (jsonObject.getBoolean("result") == true) {
                                ((SyncUtility.FetchDownloadUrl) mObj).isok = true;
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                                if (mHandler == null)
                                    EventBus.getDefault().post(mObj);
                                sendMessage(1);
                                return;
                            } else
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                            if (!jsonObject.isNull("errorcode"))
                                ((SyncUtility.FetchDownloadUrl) mObj).errcode = jsonObject.getInt("errorcode");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((SyncUtility.FetchDownloadUrl) mObj).isok = false;
            if (mHandler == null)
                EventBus.getDefault().post(mObj);
            sendMessage(0);
        }

        /**
         * Pay request; mObj must be a FetchDownloadUrl, and the outcome goes only to the handler.
         * On a false result the errorcode is read with getInt, so a missing one throws and ends in
         * the failure path with errcode unchanged.
         */
        private void doUserPay(String data) {
            JSONTokener jsonToken = httpPost("/download/feefile", data);
            if (jsonToken != null) {
                try {
                    Object obj = jsonToken.nextValue();
                    if (obj != null) {
                        MyLog.d(TAG, obj.toString());
                        if (JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;
                            if (jsonObject.getBoolean("result") == true) {
                                ((SyncUtility.FetchDownloadUrl) mObj).isok = true;
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                                sendMessage(1);
                                return;
                            } else
                                ((SyncUtility.FetchDownloadUrl) mObj).errcode = jsonObject.getInt("errorcode");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((SyncUtility.FetchDownloadUrl) mObj).isok = false;
            sendMessage(0);
        }
        /**
         * Same as doUserPay for the HTML reading request.
         */
        private void doUserPayHtml(String data) {
            JSONTokener jsonToken = httpPost("/XmlRead/feefile", data);
            if (jsonToken != null) {
                try {
                    Object obj = jsonToken.nextValue();
                    if (obj != null) {
                        MyLog.d(TAG, obj.toString());
                        if (JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;
                            if (jsonObject.getBoolean("result") == true) {
                                ((SyncUtility.FetchDownloadUrl) mObj).isok = true;
                                ((SyncUtility.FetchDownloadUrl) mObj).json = jsonObject;
                                sendMessage(1);
                                return;
                            } else
                                ((SyncUtility.FetchDownloadUrl) mObj).errcode = jsonObject.getInt("errorcode");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((SyncUtility.FetchDownloadUrl) mObj).isok = false;
            sendMessage(0);
        }


        /**
         * Adds the request body as journalInfo and the caller's type to the reply before mapping
         * it, so subscribers can match the answer to its request. Without a reply, a synthetic
         * bean with result false and exists false is posted, carrying journalInfo but no type.
         */
        private void isExistFullPage(String data, String type) {
            JSONTokener jsonToken = httpPost("/journalinfo/existsfile", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    jsonObject.put("journalInfo", data);
                    jsonObject.put("journalInfo", data);
                    jsonObject.put("type", type);
                    JournalInfoFullPageExistBean journalInfo = new Gson().fromJson(jsonObject.toString(),
                            JournalInfoFullPageExistBean.class);
                    EventBus.getDefault().post(journalInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", false);
                    jsonObject.put("exists", false);
                    jsonObject.put("journalInfo", data);
                    JournalInfoFullPageExistBean journalInfo = new Gson().fromJson(jsonObject.toString(),
                            JournalInfoFullPageExistBean.class);
                    EventBus.getDefault().post(journalInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Attaches the request as journalInfo before posting a JournalInfoAuthorityBean; nothing
         * is posted when the request gets no reply.
         */
        private void hournalInfoCheckAuthority(String data) {
            JSONTokener jsonToken = httpPost("/journalinfo/chkauthority", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    jsonObject.put("journalInfo", data);
                    JournalInfoAuthorityBean journalInfoPayBean = new Gson().fromJson(jsonObject.toString(),
                            JournalInfoAuthorityBean.class);
                    EventBus.getDefault().post(journalInfoPayBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Attaches the request as journalInfo before posting a JournalInfoPayBean; nothing is
         * posted when the request gets no reply.
         */
        private void journalInfoPay(String data) {
            JSONTokener jsonToken = httpPost("/journalinfo/feefile", data);
            MyLog.json("SyncUtility", data);
            if (jsonToken != null) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonToken.nextValue();
                    if (jsonObject == null) return;
                    jsonObject.put("journalInfo", data);
                    JournalInfoPayBean journalInfoPayBean = new Gson().fromJson(jsonObject.toString(),
                            JournalInfoPayBean.class);
                    EventBus.getDefault().post(journalInfoPayBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Queues a recid for deleteBookInfoFromRemote; duplicates are kept and appear twice in the
     * same request array.
     */
    public void willDeleteBookInfo(String recid) {
        mDeletedBookInfos.add(recid);
    }

    public void willDeleteLocalBook(String fn) {
        mDeletedLocalBookFileIds.add(fn);
    }

    /**
     * Mutable carrier for the download, HTML reading, offprint and pay requests: the caller fills
     * the request side, and the request thread sets isok, json and errcode before handing the same
     * object back.
     */
    public static class FetchDownloadUrl {
        public boolean iscaj;
        public int errcode = 0;

        /**
         * Holds the book map the request concerns; the result fields start as false, 0 and null.
         */
        public FetchDownloadUrl(CnkiTreeMap<String, Object> dataItem) {
            this.dataItem = dataItem;
        }

        public CnkiTreeMap<String, Object> dataItem;
        public boolean isok;
        public boolean foropen;
        public String id;
        public JSONObject json;
        public int downloadType;
    }

    /**
     * Downloads the user's book records, filtered by time when one is given. On a true result both
     * record lists are rebuilt: entries whose deleted is the string 0 go to mBookSyncInfoArray and
     * also trigger a note list fetch for that recid, one request per book, while any other value
     * goes to mDeleteLocalBookInfo. Returns the server's updatetime, or null on any failure,
     * leaving the lists from the previous call.
     */
    String getRemoteBookInfo(String time) {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("name", "myfavorites");
            json.put("username", mUserName);
            json.put("deleted", "");
            // Example: a stored time T is sent as the filter string >=T; null sends an empty
            // filter.
            if (time != null)
                json.put("time", ">=" + time);
            else
                json.put("time", "");
            json.put("recid", "");
            JSONTokener jsonToken = httpPost("/info/get", json.toString());
            MyLog.v("BooksManager", "remote bookinfo = " + json.toString());
            MyLog.v("BooksManager", "remote bookinfo = " + jsonToken);
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    MyLog.v(TAG, "getRemoteBookInfo = " + jsonObject.toString());
                    if (jsonObject.getBoolean("result")) {
                        // updatetime is read before the lists are cleared, so a reply without it
                        // throws and both lists keep their previous contents.
                        String updateTime = jsonObject.getString("updatetime");
                        JSONArray data = jsonObject.getJSONArray("data");
                        mBookSyncInfoArray.clear();
                        mDeleteLocalBookInfo.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject rec = data.getJSONObject(i);
                            if (rec.getString("deleted").equals("0")) {
                                mBookSyncInfoArray.add(data.get(i));
                                getRemoteNoteInfo(rec.getString("recid"));
                            } else {
                                mDeleteLocalBookInfo.add(data.get(i));
                            }
                        }
                        return updateTime;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the sync field configuration from the reply's value field; the result flag is not
     * checked, and a reply without value throws, returns false and leaves the old fields.
     */
    boolean getRemoteConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("name", "syncfield");
            JSONTokener jsonToken = httpPost("/conf/get", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    mSyncFields = ((JSONObject) obj).getString("value");
                    MyLog.v("fields", "files = " + mSyncFields);
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches the live notes of one book into mNoteSync. An empty data array still returns true
     * but leaves any earlier list for that recid in place; the entry is replaced only when the
     * server returns at least one note.
     */
    boolean getRemoteNoteInfo(String recid) {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("name", "note");
            json.put("username", mUserName);
            json.put("time", "");
            json.put("recid", recid);
            json.put("itemid", "");
            json.put("deleted", 0);
            JSONTokener jsonToken = httpPost("/info/get", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    if (jsonObject.getBoolean("result")) {
                        MyLog.d(TAG, jsonObject.toString());
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            List<NoteSyncItem> items = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject rec = data.getJSONObject(i);
                                NoteSyncItem item = new NoteSyncItem();
                                item.deleted = rec.getInt("deleted");
                                item.id = rec.getString("itemid");
                                item.syncTime = rec.getString("time");
                                items.add(item);
                            }
                            mNoteSync.put(recid, items);
                        }
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the three attributes of the root element of a fixed XML file on external storage. A
     * missing file or a parse error gives an empty map, and an absent attribute reads as an empty
     * string.
     */
    public Map<String, String> getThirdLoginInfo1() {
        Map<String, String> map = new HashMap<>();
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/TTKN/CnkiMobile/thirdinfo.xml");
        if (file.exists()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
                String thirdUserId = root.getAttribute("thirduserid");
                String thirdName = root.getAttribute("thirdname");
                String isAutoLogin = root.getAttribute("isAutoLogin");
                map.put("thirduserid", thirdUserId);
                map.put("thirdname", thirdName);
                map.put("isAutoLogin", isAutoLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Overwrites that file with one element holding the third-party id, name and the account's
     * current auto-login setting, creating the directory first.
     */
    public void saveThirdLoginInfo1(String thirdUserId, String thirdName) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/TTKN/CnkiMobile/thirdinfo.xml");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            boolean autoLogin = MyCnkiAccount.getInstance().isAutoLogin();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "catagry");
            serializer.attribute("", "thirduserid", thirdUserId);
            serializer.attribute("", "thirdname", thirdName);
            serializer.attribute("", "isAutoLogin", Boolean.valueOf(autoLogin).toString());
            serializer.endTag("", "catagry");
            serializer.endDocument();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are looked up lower-cased: recid AB12 finds the entry under key ab12.
     */
    CnkiTreeMap<String, Object> lookupBookForRecId(CnkiTreeMap<String, CnkiTreeMap<String, Object>> books, String recid) {
        return books.get(recid.toLowerCase());
    }

    /**
     * Linear, case-sensitive match on recid; entries without a recid are skipped rather than
     * ending the search.
     */
    Object lookupBookForRecId1(List<Object> list, String fn) throws JSONException {
        for (Object item : list) {
            try {
                String itemFn = ((JSONObject) item).getString("recid");
                if (itemFn != null && itemFn.equals(fn))
                    return item;
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * First record whose recid equals the argument exactly; unlike lookupBookForRecId1, an entry
     * without recid throws JSONException.
     */
    JSONObject lookupBookSyncRec(String recid) throws JSONException {
        for (int i = 0; i < mBookSyncInfoArray.size(); i++) {
            JSONObject rec = (JSONObject) mBookSyncInfoArray.get(i);
            if (rec.getString("recid").equals(recid))
                return rec;
        }
        return null;
    }

    JSONObject lookupBookSyncRec(List<Object> list, String recid) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            JSONObject rec = (JSONObject) list.get(i);
            if (rec.getString("recid").equals(recid))
                return rec;
        }
        return null;
    }

    /**
     * Removes only the first matching record.
     */
    void removeBookSyncRec(String recid) throws JSONException {
        for (int i = 0; i < mBookSyncInfoArray.size(); i++) {
            if (((JSONObject) mBookSyncInfoArray.get(i)).getString("recid").equals(recid)) {
                mBookSyncInfoArray.remove(i);
                break;
            }
        }
    }

    /**
     * True when the server's note has no local copy, or when TimeInterval between the server time
     * and the note's formatted local sync time is positive; only the first local note with that id
     * is compared.
     */
    boolean noteNeedUpdateLocal(NoteSyncItem item, List<NoteObject> notes) {
        for (NoteObject note : notes) {
            if (note.getId().equals(item.id)) {
                return GeneralUtil.TimeInterval(item.syncTime,
                        CommonUtils.getTimeStringYYMMDDHHMMSS(note.getSyncTime())) > 0L;
            }
        }
        return true;
    }

    /**
     * Resets prop before deciding. With no server list or no entry for this id the note is new and
     * must be uploaded. Otherwise prop records the server's deleted flag and the result is whether
     * TimeInterval between the server time and the local sync time is negative.
     */
    boolean noteNeedUpdateRemote(List<NoteSyncItem> items, String id, String syncTime, NoteSyncProp prop) {
        prop.isnew = true;
        prop.deleted = false;
        if (items == null)
            return true;
        for (NoteSyncItem item : items) {
            if (item.id.equals(id)) {
                prop.isnew = false;
                if (item.deleted != 0)
                    prop.deleted = true;
                return GeneralUtil.TimeInterval(item.syncTime, syncTime) < 0L;
            }
        }
        return true;
    }

    /**
     * Breaking right after the remove keeps the loop from going on over a changed list; the new
     * note is appended, so a replaced note moves to the end.
     */
    void replaceNoteItem(List<NoteObject> notes, NoteObject note) {
        for (NoteObject old : notes) {
            if (old.getId().equals(note.getId())) {
                notes.remove(old);
                break;
            }
        }
        notes.add(note);
    }

    /**
     * Decodes the Base64, parses the XML and loads it into mClassTree; parser failures return
     * false before load is called, so the tree stays as it was.
     */
    boolean parseClassXml(String classXml) {
        byte[] bytes = Base64.decode(classXml, Base64.NO_WRAP);
        MyLog.xml("saveclass", new String(bytes));
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(bytes)).getDocumentElement();
            mClassTree.load(root);
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null is written as 0, so the element is always present.
     */
    private void setReadItemTag(XmlSerializer serializer, Integer value, String tag) throws IllegalArgumentException,
            IllegalStateException, IOException {
        serializer.startTag("", tag);
        if (value == null)
            serializer.text(String.format("%d", Integer.valueOf(0)));
        else
            serializer.text(value.toString());
        serializer.endTag("", tag);
    }

    /**
     * Null or empty strings produce an empty element.
     */
    private void setReadItemTag(XmlSerializer serializer, String value, String tag) throws IllegalArgumentException,
            IllegalStateException, IOException {
        serializer.startTag("", tag);
        serializer.text(TextUtils.isEmpty(value) ? "" : value);
        serializer.endTag("", tag);
    }

    /**
     * Writes the ten read-status fields in a fixed order; unserialReadStatus finds them by name,
     * so reading does not depend on that order.
     */
    void putReadStatusItem(XmlSerializer serializer, Integer readDuration, Integer openTimes, String latestRead,
            Integer pageCount, Integer progressPer, Integer epubProgressPer, Integer progressPage,
            Integer epubParaCount, Integer epubCurrentPara, Integer epubCurrentChar)
            throws IllegalArgumentException, IllegalStateException, IOException {
        setReadItemTag(serializer, latestRead, "latest-read-time");
        setReadItemTag(serializer, openTimes, "open-times");
        setReadItemTag(serializer, readDuration, "read-duration");
        setReadItemTag(serializer, pageCount, "PageCount");
        setReadItemTag(serializer, progressPer, "progress-per");
        setReadItemTag(serializer, epubProgressPer, "epub-progress-per");
        setReadItemTag(serializer, progressPage, "progress-page");
        setReadItemTag(serializer, epubParaCount, "epub-para-count");
        setReadItemTag(serializer, epubCurrentPara, "epub-current-para");
        setReadItemTag(serializer, epubCurrentChar, "epub-current-char");
    }

    /**
     * Serialises the synced part of a book map as Base64 of a package element holding key, type
     * and value items. A key goes in when its value is non-null and either appears in mSyncFields,
     * found by substring search, or is AddTime. String, Integer and Boolean get the types string,
     * number and boolean; any other class gets an empty type, which unserialBookInfo then ignores.
     * Returns an empty string on failure.
     */
    String serialBookInfo(CnkiTreeMap<String, Object> book) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(new OutputStreamWriter(stream));
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "package");
            book.lookup(new CnkiTreeMap.CallBack<String, Object>() {
                @Override
                public boolean onCallBack(String key, Object value, Iterator<Map.Entry<String, Object>> it) {
                    try {
                        MyLog.v("syncbook", "serialize k = " + key);
                        // Example: with sync fields Title,Author, the entry Title=X is written as
                        // key Title, type string, value X, while an Integer PageCount is skipped
                        // unless PageCount appears in the field text.
                        if ((mSyncFields.contains(key) || key.equalsIgnoreCase("AddTime")) && value != null) {
                            serializer.startTag("", "item");
                            serializer.startTag("", "key");
                            serializer.text(key);
                            serializer.endTag("", "key");
                            // The type element is chosen from the value's simple class name.
                            String typeName = value.getClass().getSimpleName();
                            serializer.startTag("", "type");
                            if (typeName.equals("String"))
                                serializer.text("string");
                            else if (typeName.equals("Integer"))
                                serializer.text("number");
                            else if (typeName.equals("Boolean"))
                                serializer.text("boolean");
                            serializer.endTag("", "type");
                            serializer.startTag("", "value");
                            serializer.text(value.toString());
                            serializer.endTag("", "value");
                            serializer.endTag("", "item");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public <T> T get() {
                    return null;
                }

                @Override
                public void set() {
                }
            });
            serializer.endTag("", "package");
            serializer.endDocument();
            return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Wraps the tree's own save output in a catalog element and returns it Base64-encoded, or an
     * empty string on failure.
     */
    String serialClassInfo(BookClassRoot classRoot) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(new OutputStreamWriter(stream));
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "catalog");
            classRoot.save(serializer);
            serializer.endTag("", "catalog");
            serializer.endDocument();
            return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes one note as an Item element, cuts everything before <Item so only the element is
     * sent, then re-encodes the text as UTF-8. The buffer's backing array can be longer than its
     * content, so only the bytes up to limit are encoded. unserialNoteItem puts a declaration
     * back.
     */
    String serialNoteItem(NoteObject note) throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(new OutputStreamWriter(stream));
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "Item");
        note.save(serializer);
        serializer.endTag("", "Item");
        serializer.endDocument();
        // drop the xml declaration, only the Item element is sent
        StringBuilder builder = new StringBuilder(stream.toString());
        // Example: output starting with an XML declaration followed by <Item id=... is cut down to
        // <Item id=...; when no <Item is found the text is kept whole.
        int start = builder.indexOf("<Item");
        if (start != -1)
            builder.delete(0, start);
        ByteBuffer buffer = Charset.forName("utf-8").encode(builder.toString());
        return Base64.encodeToString(buffer.array(), 0, buffer.limit(), Base64.NO_WRAP);
    }

    /**
     * Builds the read-status XML: a latest-page element defaulting to 1, the ten fields from the
     * book map, then one item element per stored platform ReadStatus. Negative page count, EPUB
     * percent, progress percent and progress page are clamped to 0, so -1 is sent as 0.
     */
    String serialReadStatus(CnkiTreeMap<String, Object> book) throws IllegalArgumentException, IllegalStateException,
            IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        OutputStreamWriter writer = new OutputStreamWriter(stream);
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "read-status");
        serializer.attribute("", "version", "1.0");
        serializer.startTag("", "latest-page");
        if (book.get("LastReadPage") != null)
            serializer.text(book.get("LastReadPage").toString());
        else
            serializer.text("1");
        serializer.endTag("", "latest-page");
        String latestRead = BooksManager.getLastestRead(book);
        // These casts need Integer values in the map; a missing entry becomes 0.
        Integer openTimes = book.get("fileOpenTimes") != null ? (Integer) book.get("fileOpenTimes") : Integer.valueOf(0);
        Integer readDuration = book.get("ReadDuration") != null ? (Integer) book.get("ReadDuration") : Integer.valueOf(0);
        Integer pageCount = BooksManager.getPageCount(book);
        Integer pageCountValue = pageCount.intValue() < 0 ? Integer.valueOf(0) : pageCount;
        Integer epubPercent = BooksManager.getEpubDownloadPercent(book);
        Integer epubPercentValue = epubPercent.intValue() < 0 ? Integer.valueOf(0) : epubPercent;
        Integer progressPercent = BooksManager.getProgressPercent(book);
        Integer progressPercentValue = progressPercent.intValue() < 0 ? Integer.valueOf(0) : progressPercent;
        Integer progressPage = BooksManager.getProgressPage(book);
        putReadStatusItem(serializer, readDuration, openTimes, latestRead, pageCountValue, progressPercentValue,
                epubPercentValue, progressPage.intValue() < 0 ? Integer.valueOf(0) : progressPage,
                BooksManager.getEpubParapgraphCount(book), BooksManager.getEpubCurrentParagraph(book),
                BooksManager.getEpubCurrentCharactor(book));
        // Each stored platform status is written back inside its own item, so statuses received
        // from other platforms survive a round trip through this device.
        Object android = book.get("ReadStatus_Android");
        if (android != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "android");
            ReadStatus status = (ReadStatus) android;
            putReadStatusItem(serializer, status.getReadDuration(), status.getOpenTimes(), status.getLatestRead(),
                    status.getPageCount(), status.getProgressPer(), status.getEpubProgressPer(),
                    status.getProgressPage(), status.getEpubParagraphCount(), status.getEpubCurrentParagraph(),
                    status.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }
        Object macos = book.get("ReadStatus_MacOS");
        if (macos != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "macos");
            ReadStatus status = (ReadStatus) macos;
            putReadStatusItem(serializer, status.getReadDuration(), status.getOpenTimes(), status.getLatestRead(),
                    status.getPageCount(), status.getProgressPer(), status.getEpubProgressPer(),
                    status.getProgressPage(), status.getEpubParagraphCount(), status.getEpubCurrentParagraph(),
                    status.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }
        Object ios = book.get("ReadStatus_IOS");
        if (ios != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "ios");
            ReadStatus status = (ReadStatus) ios;
            putReadStatusItem(serializer, status.getReadDuration(), status.getOpenTimes(), status.getLatestRead(),
                    status.getPageCount(), status.getProgressPer(), status.getEpubProgressPer(),
                    status.getProgressPage(), status.getEpubParagraphCount(), status.getEpubCurrentParagraph(),
                    status.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }
        Object windows = book.get("ReadStatus_Windows");
        if (windows != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "windows");
            ReadStatus status = (ReadStatus) windows;
            putReadStatusItem(serializer, status.getReadDuration(), status.getOpenTimes(), status.getLatestRead(),
                    status.getPageCount(), status.getProgressPer(), status.getEpubProgressPer(),
                    status.getProgressPage(), status.getEpubParagraphCount(), status.getEpubCurrentParagraph(),
                    status.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }
        Object windowsPhone = book.get("ReadStatus_WindowsPhone");
        if (windowsPhone != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "windows-phone");
            ReadStatus status = (ReadStatus) windowsPhone;
            putReadStatusItem(serializer, status.getReadDuration(), status.getOpenTimes(), status.getLatestRead(),
                    status.getPageCount(), status.getProgressPer(), status.getEpubProgressPer(),
                    status.getProgressPage(), status.getEpubParagraphCount(), status.getEpubCurrentParagraph(),
                    status.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }
        serializer.endTag("", "read-status");
        serializer.endDocument();
        writer.close();
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Records the server time and clears both dirty flags, so the book counts as in step until it
     * is edited again.
     */
    void setSyncTime(CnkiTreeMap<String, Object> book, String time) {
        book.put("SyncTime", time);
        Boolean updated = false;
        book.put("ReadStatusUpdate", updated);
        book.put("BookInfoUpdate", updated);
    }

    /**
     * Picks the sync direction for one book, using fn as recid. Live on the server: with a
     * SyncTime, a positive TimeInterval between server time and SyncTime pulls when neither dirty
     * flag is set and merges otherwise, while a non-positive one pushes only if a flag is set;
     * without a SyncTime it pulls or merges. Not on the server: added, except that a present
     * BookInfoUpdate with ReadStatusUpdate true sends an update. Deleted on the server: re-added
     * only when the deletion time gives a negative interval against SyncTime. Notes sync in every
     * branch except an un-re-added deleted book.
     */
    void syncBookInfo(CnkiTreeMap<String, Object> book) throws JSONException, IllegalArgumentException,
            IllegalStateException, IOException, ParserConfigurationException, SAXException {
        if (book == null)
            return;
        if (!BooksManager.canSync(book))
            return;
        Object fn = book.get("fn");
        if (fn != null) {
            String recid = fn.toString();
            // syncRec holds the server's live time for this book and deletedRec its deletion time,
            // both from the last getRemoteBookInfo.
            JSONObject syncRec = lookupBookSyncRec(recid);
            JSONObject deletedRec = lookupBookSyncRec(mDeleteLocalBookInfo, recid);
            if (deletedRec == null) {
                if (syncRec != null) {
                    String syncTime = (String) book.get("SyncTime");
                    Object readStatusObj = book.get("ReadStatusUpdate");
                    boolean readStatusUpdate;
                    if (readStatusObj != null)
                        readStatusUpdate = (Boolean) readStatusObj;
                    else
                        readStatusUpdate = false;
                    boolean bookInfoUpdate;
                    if (book.get("BookInfoUpdate") != null)
                        bookInfoUpdate = (Boolean) book.get("BookInfoUpdate");
                    else
                        bookInfoUpdate = false;
                    if (syncTime != null) {
                        if (GeneralUtil.TimeInterval(syncRec.getString("time"), syncTime) > 0L) {
                            if (!readStatusUpdate && !bookInfoUpdate)
                                updateLocalBookInfoFromRemote(book, false);
                            else
                                diffAndUpdateBookInfo(book, bookInfoUpdate, readStatusUpdate);
                        } else if (readStatusUpdate || bookInfoUpdate) {
                            updateOrAddRemoteBookInfoFromLocal(book, false, bookInfoUpdate, readStatusUpdate);
                        }
                    } else if (!readStatusUpdate && !bookInfoUpdate) {
                        updateLocalBookInfoFromRemote(book, false);
                    } else {
                        diffAndUpdateBookInfo(book, bookInfoUpdate, readStatusUpdate);
                    }
                    updateNotes(book);
                } else if (book.get("BookInfoUpdate") == null) {
                    updateOrAddRemoteBookInfoFromLocal(book, true, true, true);
                    updateNotes(book);
                } else {
                    Object readStatusObj = book.get("ReadStatusUpdate");
                    if (readStatusObj != null ? ((Boolean) readStatusObj).booleanValue() : false) {
                        updateOrAddRemoteBookInfoFromLocal(book, false, true, true);
                        updateNotes(book);
                    } else {
                        updateOrAddRemoteBookInfoFromLocal(book, true, true, true);
                        updateNotes(book);
                    }
                }
            } else {
                String syncTime = (String) book.get("SyncTime");
                if (GeneralUtil.TimeInterval(deletedRec.getString("time"), syncTime) < 0L) {
                    updateOrAddRemoteBookInfoFromLocal(book, true, false, false);
                    updateNotes(book);
                }
            }
        }
    }

    /**
     * Merges a book changed on both sides: fetches the server record, takes its time as SyncTime
     * and clears the local read-status flag, overwrites local fields from the server docinfo only
     * when the local book info was not edited, then pushes both parts as an update. An empty data
     * array throws JSONException to the caller; a failed fetch goes straight to the push.
     */
    void diffAndUpdateBookInfo(CnkiTreeMap<String, Object> book, boolean bookInfoUpdate, boolean readStatusUpdate)
            throws JSONException, FileNotFoundException {
        String recid = (String) book.get("fn");
        JSONObject json = new JSONObject();
        json.put("usertoken", mUserToken);
        json.put("name", "myfavorites");
        json.put("username", mUserName);
        json.put("recid", recid);
        json.put("docinfo", "");
        json.put("readstatus", "");
        json.put("time", "");
        JSONTokener jsonToken = httpPost("/info/get", json.toString());
        Object obj;
        JSONObject jsonObject;
        String docInfo;
        if (jsonToken != null && (obj = jsonToken.nextValue()) != null && JSONObject.class.isInstance(obj)
                && (jsonObject = (JSONObject) obj).getBoolean("result")) {
            JSONObject rec = (JSONObject) jsonObject.getJSONArray("data").get(0);
            book.put("SyncTime", rec.getString("time"));
            book.put("ReadStatusUpdate", false);
            docInfo = rec.getString("docinfo");
        } else {
            docInfo = null;
        }
        // getString returns the text null for a JSON null, so that text is treated as having no
        // docinfo.
        if (!bookInfoUpdate && docInfo != null && !docInfo.equals("null"))
            unserialBookInfo(book, docInfo);
        updateOrAddRemoteBookInfoFromLocal(book, false, true, true);
    }

    /**
     * Reads the package XML written by serialBookInfo into the book map. An item is applied only
     * when key, type and value are all present and either the value is non-empty with a key found
     * in mSyncFields, or the key is AddTime. Types string, number, integer and boolean are
     * converted, others are skipped, and the book is then marked IsUserFile. Returns false on
     * parser errors, before any item is applied.
     */
    boolean unserialBookInfo(CnkiTreeMap<String, Object> dataItem, String infoStr) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(new ByteArrayInputStream(Base64.decode(infoStr, Base64.NO_WRAP)));
            Element root = dom.getDocumentElement();
            NodeList items = root.getElementsByTagName("item");

            if (items != null) {
                for (int i = 0; i < items.getLength(); i++) {
                    Node item = items.item(i);
                    NodeList numList = item.getChildNodes();
                    String k = null;
                    String t = null;
                    String v = null;
                    if (numList != null) {
                        for (int j = 0; j < numList.getLength(); j++) {
                            Node book = numList.item(j);
                            String nodeName = book.getNodeName();
                            if (nodeName.equals("key"))
                                k = book.getTextContent();
                            else if (nodeName.equals("type"))
                                t = book.getTextContent();
                            else if (nodeName.equals("value"))
                                v = book.getTextContent();
                        }
                    }

                    if (k != null && v != null && t != null) {
                        // AddTime is always taken from the server
                        if ((v.length() > 0 && mSyncFields.contains(k))
                                || (k.equalsIgnoreCase("AddTime"))) {
                            // Example: key PageCount, type number, value 12 stores Integer 12; a
                            // non-numeric value throws NumberFormatException, which this method
                            // does not catch.
                            if (t.equals("string"))
                                dataItem.put(k, v);
                            else if (t.equals("number"))
                                dataItem.put(k, Integer.parseInt(v));
                            else if (t.equals("integer"))
                                dataItem.put(k, Integer.parseInt(v));
                            else if (t.equals("boolean"))
                                dataItem.put(k, Boolean.parseBoolean(v));
                        }
                    }
                }
            }
            // Every book whose info is read from the server is marked as a user file.
            dataItem.put("IsUserFile", true);
            dataItem.get("Path");

            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds an XML declaration when the decoded text does not start with one, since serialNoteItem
     * strips it, then parses the note from the combined bytes.
     */
    NoteObject unserialNoteItem(String item) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ByteBuffer header = Charset.forName("utf-8").encode("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");
        byte[] bytes = Base64.decode(item, Base64.NO_WRAP);
        if (!new String(bytes, "utf-8").startsWith("<?xml version="))
            stream.write(header.array(), 0, header.limit());
        stream.write(bytes);
        return NoteObject.loadNote(new ByteArrayInputStream(stream.toByteArray()));
    }

    /**
     * Reads read-status XML into the book map. getElementsByTagName searches all descendants in
     * document order, so item(0) finds the top-level field because serialReadStatus writes the
     * top-level fields before the platform items. Missing fields fall back to 0, to N/A for the
     * latest read time, or to a value already in the map.
     */
    void unserialReadStatus(CnkiTreeMap<String, Object> item, String readInfo) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document dom = builder.parse(new ByteArrayInputStream(Base64.decode(readInfo, Base64.NO_WRAP)));

        Element root = dom.getDocumentElement();
        NodeList latestPageList = root.getElementsByTagName("latest-page");
        if (latestPageList != null && latestPageList.getLength() > 0) {
            Node latestPage = latestPageList.item(0);
            // An empty latest-page means page 1; non-numeric text throws NumberFormatException to
            // the caller.
            if (!latestPage.getTextContent().isEmpty())
                item.put("LastReadPage", Integer.parseInt(latestPage.getTextContent()));
            else
                item.put("LastReadPage", 1);
        }

        NodeList lastestReadTimeList = root.getElementsByTagName("latest-read-time");
        if (lastestReadTimeList != null && lastestReadTimeList.getLength() > 0) {
            Node lastTime = lastestReadTimeList.item(0);
            item.put("Latest Read Time", lastTime.getTextContent());
        }
        // A book with no latest-read-time gets N/A, the same value given to new placeholder books.
        if (item.get("Latest Read Time") == null)
            BooksManager.setLastestRead(item, "N/A");

        NodeList openTimesList = root.getElementsByTagName("open-times");
        if (openTimesList != null && openTimesList.getLength() > 0) {
            Node openTimes = openTimesList.item(0);
            item.put("fileOpenTimes", GeneralUtil.ParseInt(openTimes.getTextContent()));
        }
        if (item.get("fileOpenTimes") == null)
            item.put("fileOpenTimes", 0);

        NodeList pageCountList = root.getElementsByTagName("PageCount");
        if (pageCountList != null && pageCountList.getLength() > 0) {
            Node pageCount = pageCountList.item(0);
            item.put("PageCount", GeneralUtil.ParseInt(pageCount.getTextContent()));
        }

        NodeList readDurationList = root.getElementsByTagName("read-duration");
        if (readDurationList != null && readDurationList.getLength() > 0) {
            Node readDuration = readDurationList.item(0);
            item.put("ReadDuration", GeneralUtil.ParseInt(readDuration.getTextContent()));
        }
        if (item.get("ReadDuration") == null)
            item.put("ReadDuration", 0);

        NodeList progressPerList = root.getElementsByTagName("progress-per");
        if (progressPerList != null && progressPerList.getLength() > 0) {
            Node progressPer = progressPerList.item(0);
            item.put("read_percent", GeneralUtil.ParseInt(progressPer.getTextContent()));
        }
        if (item.get("read_percent") == null)
            item.put("read_percent", 0);

        NodeList epubProgressPerList = root.getElementsByTagName("epub-progress-per");
        if (epubProgressPerList != null && epubProgressPerList.getLength() > 0) {
            Node epubProgressPer = epubProgressPerList.item(0);
            item.put("epub_read_percent", GeneralUtil.ParseInt(epubProgressPer.getTextContent()));
        }
        if (item.get("epub_read_percent") == null)
            item.put("epub_read_percent", 0);

        NodeList progressPageList = root.getElementsByTagName("progress-page");
        if (progressPageList != null && progressPageList.getLength() > 0) {
            Node progressPage = progressPageList.item(0);
            item.put("progress_page", GeneralUtil.ParseInt(progressPage.getTextContent()));
        }
        if (item.get("progress_page") == null)
            item.put("progress_page", 0);

        // Each platform item becomes a ReadStatus; the five known platform names map to the
        // ReadStatus_ keys that serialReadStatus reads, and any other name is used as the map key
        // as it stands.
        NodeList itemList = root.getElementsByTagName("item");
        if (itemList != null && itemList.getLength() > 0) {
            for (int i = 0; i < itemList.getLength(); i++) {
                Node node = itemList.item(i);
                Element it = (Element) node;
                String platform = it.getAttribute("platform");
                if (platform != null) {
                    // serialReadStatus writes no latest-page inside platform items, so for items
                    // it produced this value is 0.
                    int latestPage1 = getIntNodeValue(it, "latest-page");
                    int pageCount = getIntNodeValue(it, "PageCount");
                    int progressPer = getIntNodeValue(it, "progress-per");
                    int epubProgressPer = getIntNodeValue(it, "epub-progress-per");
                    int progressPage = getIntNodeValue(it, "progress-page");
                    Integer readDuration = getIntNodeValue(it, "read-duration");
                    Integer openTimes = getIntNodeValue(it, "open-times");
                    String latestTime = getStringNodeValue(it, "latest-read-time");
                    int epubParaCount = getIntNodeValue(it, "epub-para-count");
                    int epubCurrPara = getIntNodeValue(it, "epub-current-para");
                    int epubCurrChar = getIntNodeValue(it, "epub-current-char");
                    ReadStatus status = new ReadStatus(platform, readDuration, openTimes, latestTime,
                            latestPage1, pageCount, progressPer, epubProgressPer, progressPage,
                            epubParaCount, epubCurrPara, epubCurrChar);
                    String key = platform;
                    if (platform.equals("android"))
                        key = "ReadStatus_Android";
                    else if (platform.equals("windows"))
                        key = "ReadStatus_Windows";
                    else if (platform.equals("windows-phone"))
                        key = "ReadStatus_WindowsPhone";
                    else if (platform.equals("macos"))
                        key = "ReadStatus_MacOS";
                    else if (platform.equals("ios"))
                        key = "ReadStatus_IOS";
                    item.put(key, status);

                }
            }
        }

    }

    /**
     * Text of the first descendant with that name, parsed by GeneralUtil.ParseInt; 0 when there is
     * none.
     */
    private int getIntNodeValue(Element parent, String name) {
        NodeList items = parent.getElementsByTagName(TextUtils.isEmpty(name) ? "" : name);
        if (items != null && items.getLength() > 0) {
            return GeneralUtil.ParseInt(items.item(0).getTextContent());
        }
        return 0;
    }

    /**
     * Text of the first descendant with that name, or an empty string when there is none.
     */
    private String getStringNodeValue(Element parent, String name) {
        NodeList items = parent.getElementsByTagName(TextUtils.isEmpty(name) ? "" : name);
        if (items != null && items.getLength() > 0) {
            return items.item(0).getTextContent();
        }
        return "";
    }

    /**
     * Pulls one book's record into the local map. On a true result with data it stores the server
     * time, clearing the dirty flags, applies docinfo and read status unless each is the text
     * null, and returns false only if docinfo fails to parse. A true result with no data returns
     * true without touching the book; a missing reply or false result returns false.
     */
    boolean updateLocalBookInfoFromRemote(CnkiTreeMap<String, Object> book, boolean isNew) throws JSONException,
            IllegalArgumentException, IllegalStateException, IOException, ParserConfigurationException, SAXException {
        String recid = (String) book.get("fn");
        JSONObject json = new JSONObject();
        json.put("usertoken", mUserToken);
        json.put("name", "myfavorites");
        json.put("username", mUserName);
        json.put("recid", recid);
        json.put("docinfo", "");
        json.put("readstatus", "");
        json.put("time", "");
        JSONTokener jsonToken = httpPost("/info/get", json.toString());
        if (jsonToken != null) {
            Object obj = jsonToken.nextValue();
            if (obj != null && JSONObject.class.isInstance(obj)) {
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject.getBoolean("result")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data.length() > 0) {
                        JSONObject rec = (JSONObject) data.get(0);
                        setSyncTime(book, rec.getString("time"));
                        String docInfo = rec.getString("docinfo");
                        String readStatus = rec.getString("readstatus");
                        if (docInfo != null && !docInfo.equals("null") && !unserialBookInfo(book, docInfo))
                            return false;
                        // Read-status parser errors propagate to the caller as the declared
                        // checked exceptions.
                        if (!readStatus.equals("null"))
                            unserialReadStatus(book, readStatus);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pulls the server classification XML; the local sync time moves to the server time only when
     * the XML loads, so a parse failure keeps the old sync time.
     */
    void updateLocalClassInfoFromRemote() {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("name", "classification");
            json.put("username", mUserName);
            json.put("time", "");
            json.put("classxml", "");
            JSONTokener jsonToken = httpPost("/info/get", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    if (jsonObject.getBoolean("result")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            JSONObject rec = data.getJSONObject(0);
                            if (parseClassXml(rec.getString("classxml")))
                                mClassTree.setSyncTime(rec.getString("time"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three passes over one book's notes, then one save. Local notes that noteNeedUpdateRemote
     * selects are added or updated on the server, or dropped locally when the server marks them
     * deleted. Locally deleted ids are then marked deleted on the server in one request. Finally
     * server notes that noteNeedUpdateLocal selects are downloaded and replace local copies. The
     * file is rewritten, keeping the previous one as note.bak.xml, only when a request was made
     * and something changed. Returns false only when the book has no usable file name.
     */
    boolean updateNotes(CnkiTreeMap<String, Object> book) throws IllegalArgumentException, IllegalStateException,
            IOException, JSONException {
        List<NoteObject> notes = new ArrayList<>();
        // No backup here, because reading must leave note.xml where it is.
        File noteFile = getNoteFile(book, false);
        if (noteFile == null)
            return false;
        if (noteFile.exists()) {
            // A load failure is logged and the pass continues with whatever the list holds.
            try (FileInputStream in = new FileInputStream(noteFile)) {
                NoteObject.loadNoteList(notes, in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String recid = (String) book.get("fn");
        // Refreshes the server list so the decisions below use current server times, even when a
        // full sync fetched it moments ago.
        getRemoteNoteInfo(recid);
        List<NoteSyncItem> syncItems = mNoteSync.get(recid);
        NoteSyncProp prop = new NoteSyncProp();
        boolean synced;
        boolean modified;
        // upload the local notes that are newer than the server copies
        if (notes.size() > 0) {
            List<NoteObject> deletedNotes = new ArrayList<>();
            modified = false;
            synced = false;
            for (NoteObject note : notes) {
                if (noteNeedUpdateRemote(syncItems, note.getId(), note.getSyncTime(), prop)) {
                    // A note the server marks deleted is removed locally instead of being
                    // uploaded; the removal waits until after the loop so the list is not changed
                    // while it is being iterated.
                    if (prop.deleted) {
                        deletedNotes.add(note);
                        modified = true;
                        continue;
                    }
                    JSONObject json = new JSONObject();
                    json.put("usertoken", mUserToken);
                    json.put("name", "note");
                    json.put("username", mUserName);
                    json.put("recid", recid);
                    json.put("item", serialNoteItem(note));
                    json.put("itemid", note.getId());
                    json.put("deleted", 0);
                    JSONTokener jsonToken;
                    // isnew chooses add for ids the server has never seen and update for the rest.
                    if (prop.isnew)
                        jsonToken = httpPost("/info/add", json.toString());
                    else
                        jsonToken = httpPost("/info/update", json.toString());
                    if (jsonToken != null) {
                        Object obj = jsonToken.nextValue();
                        if (obj != null && JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;
                            if (jsonObject.getBoolean("result")) {
                                // The note takes the server's time so the next pass sees it as
                                // current.
                                note.setSyncTime(jsonObject.getString("time"));
                                modified = true;
                            }
                        }
                    }
                    // Set once a request was attempted, whatever its result; together with
                    // modified it decides the save below.
                    synced = true;
                }
            }
            if (deletedNotes.size() > 0)
                notes.removeAll(deletedNotes);
        } else {
            modified = false;
            synced = false;
        }
        // mark the notes deleted locally as deleted on the server
        List<String> deletedIds = mDeletedBookNotes.get(recid);
        // deletedIds is the list object stored in mDeletedBookNotes, so clearing it after success
        // also empties the pending entry; the server list is then fetched again so the download
        // pass sees the deletions.
        if (deletedIds != null && deletedIds.size() > 0) {
            JSONObject json = new JSONObject();
            json.put("usertoken", mUserToken);
            json.put("name", "note");
            json.put("username", mUserName);
            json.put("recid", recid);
            json.put("deleted", 1);
            json.put("itemid", new JSONArray(deletedIds));
            JSONTokener jsonToken = httpPost("/info/update", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj) && ((JSONObject) obj).getBoolean("result")) {
                    deletedIds.clear();
                    getRemoteNoteInfo(recid);
                    modified = true;
                }
            }
            synced = true;
        }
        // download the server notes that are newer than the local copies
        List<NoteSyncItem> remoteItems = mNoteSync.get(recid);
        if (remoteItems != null) {
            for (NoteSyncItem item : remoteItems) {
                // Example: a server note with deleted 0 and no local copy is fetched and appended;
                // one whose local copy gives a non-positive interval is left alone.
                if (item.deleted == 0 && noteNeedUpdateLocal(item, notes)) {
                    JSONObject json = new JSONObject();
                    json.put("usertoken", mUserToken);
                    json.put("name", "note");
                    json.put("username", mUserName);
                    json.put("recid", recid);
                    json.put("itemid", item.id);
                    json.put("item", "");
                    json.put("time", "");
                    JSONTokener jsonToken = httpPost("/info/get", json.toString());
                    if (jsonToken != null) {
                        Object obj = jsonToken.nextValue();
                        if (obj != null && JSONObject.class.isInstance(obj)) {
                            JSONObject jsonObject = (JSONObject) obj;
                            if (jsonObject.getBoolean("result")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() > 0) {
                                    JSONObject rec = (JSONObject) data.get(0);
                                    String time = rec.getString("time");
                                    NoteObject note = unserialNoteItem(rec.getString("item"));
                                    if (note != null) {
                                        MyLog.d(TAG, note.toString());
                                        note.setSyncTime(time);
                                        replaceNoteItem(notes, note);
                                        modified = true;
                                        synced = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The backup flag renames the current note.xml to note.bak.xml before the new list is
        // written.
        if (synced) {
            if (modified) {
                FileOutputStream stream = new FileOutputStream(getNoteFile(book, true));
                NoteObject.saveNoteList(notes, stream);
                notes.size();
                stream.close();
            }
            // The note-update flag is cleared whenever any note request was made in this pass.
            BooksManager.setNoteUpdate(book, false);
        }
        return true;
    }

    /**
     * Pushes a book to the server. add sends both docinfo and read status to the add endpoint
     * whatever the flags; otherwise only the parts whose flags are set go to the update endpoint.
     * On success the server time becomes SyncTime, the dirty flags are cleared, and
     * mBookSyncInfoArray gains a record or has its existing record's time refreshed, so later
     * lookups in the same pass see the new time. Failures are only logged.
     */
    void updateOrAddRemoteBookInfoFromLocal(CnkiTreeMap<String, Object> book, boolean add, boolean bookInfoUpdate,
            boolean readStatusUpdate) {
        JSONObject json = new JSONObject();
        try {
            String recid = (String) book.get("fn");
            json.put("usertoken", mUserToken);
            json.put("name", "myfavorites");
            json.put("username", mUserName);
            json.put("deleted", 0);
            json.put("recid", recid);
            JSONTokener jsonToken;
            if (add) {
                json.put("docinfo", serialBookInfo(book));
                json.put("readstatus", serialReadStatus(book));
                jsonToken = httpPost("/info/add", json.toString());
            } else {
                if (bookInfoUpdate)
                    json.put("docinfo", serialBookInfo(book));
                if (readStatusUpdate)
                    json.put("readstatus", serialReadStatus(book));
                jsonToken = httpPost("/info/update", json.toString());
            }
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    if (jsonObject.getBoolean("result")) {
                        setSyncTime(book, jsonObject.getString("time"));
                        if (add) {
                            JSONObject rec = new JSONObject();
                            rec.put("recid", recid);
                            rec.put("time", jsonObject.getString("time"));
                            rec.put("deleted", 0);
                            mBookSyncInfoArray.add(rec);
                        } else {
                            // Case-sensitive lookup by recid; a book missing from the list simply
                            // gets no record update.
                            JSONObject rec = (JSONObject) lookupBookForRecId1(mBookSyncInfoArray, recid);
                            if (rec != null)
                                rec.put("time", jsonObject.getString("time"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the serialised tree as a new record or as an update; on success clears the modified
     * flag and stores the server time as the sync time, otherwise both stay as they were.
     */
    public void updateRemoteClassInfoFromLocal(BookClassRoot classRoot, boolean add) {
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", mUserToken);
            json.put("name", "classification");
            json.put("username", mUserName);
            json.put("classxml", serialClassInfo(classRoot));
            JSONTokener jsonToken;
            if (add)
                jsonToken = httpPost("/info/add", json.toString());
            else
                jsonToken = httpPost("/info/update", json.toString());
            if (jsonToken != null) {
                Object obj = jsonToken.nextValue();
                if (obj != null && JSONObject.class.isInstance(obj)) {
                    JSONObject jsonObject = (JSONObject) obj;
                    if (jsonObject.getBoolean("result")) {
                        classRoot.setModified(false);
                        classRoot.setSyncTime(jsonObject.getString("time"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the JSON object's text through httpPost2.
     */
    private JSONTokener httpPost(String path, JSONObject json) {
        return httpPost2(path, json.toString());
    }

    /**
     * Every path through this method ends in httpPost2 with the same path and body.
     */
    public static JSONTokener httpPost(String path, String postSring) {
        if (ServerAddr.URL_USER_TOKEN_CLOUD.startsWith("https:"))
            return httpPost2(path, postSring);
        String expressId = CnkiExpress.CnkiExpressId;
        String expressKey = CnkiExpress.CnkiExpressKey;
        String signature = GeneralUtil.SHA1(JournalData.getCurrentTimeMills() + expressKey);
        return httpPost2(path, postSring);
    }

    /**
     * Behaves as httpPost: every path ends in httpPost2 with the same path and body.
     */
    public static JSONTokener httpPost1(String path, String postSring) {
        if (ServerAddr.URL_USER_TOKEN_CLOUD.startsWith("https:"))
            return httpPost2(path, postSring);
        String expressId = CnkiExpress.CnkiExpressId;
        String expressKey = CnkiExpress.CnkiExpressKey;
        String signature = GeneralUtil.SHA1(JournalData.getCurrentTimeMills() + expressKey);
        return httpPost2(path, postSring);
    }

    /**
     * Performs one synchronous POST of a JSON body to the cloud base address plus path and returns
     * the reply as a tokener, or null on a transport error, a non-2xx status, or when no express
     * id is configured. The client comes from the app's shared client with 60-second connect and
     * read timeouts and no retry on connection failure; an https base also gets the certificate
     * socket factory. The offprint path is special: its successful body is a file stream handed to
     * a registered function rather than parsed as JSON.
     */
    public static JSONTokener httpPost2(String path, String postSring) {
        try {
            SSLContext ctx = null;
            ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        // Delegates to the platform's default hostname verifier; it is installed together with the
        // socket factory below.
        final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        String expressId = CnkiExpress.CnkiExpressId;
        String expressKey = CnkiExpress.CnkiExpressKey;
        String signature = GeneralUtil.SHA1(JournalData.getCurrentTimeMills() + expressKey);
        OkHttpClient simpleClient = MainActivity.getHttpClient().newBuilder().retryOnConnectionFailure(false)
                .readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build();

        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Request.Builder request = new Request.Builder();
        if (ServerAddr.URL_USER_TOKEN_CLOUD.startsWith("https:")) {
            simpleClient = simpleClient.newBuilder().sslSocketFactory(Certification.getSslFactory()).build();
            simpleClient = simpleClient.newBuilder().hostnameVerifier(hostnameVerifier).build();
        }
        // Checked after the client is built but before any request, so a missing express id
        // returns null without network access.
        if (TextUtils.isEmpty(expressId))
            return null;
        //add the head information
        String token = CommonUtils.GetCloudAccessToken();
        // The stored cloud access token, set at login and cleared at logout, goes into the
        // CloudAuth header when it is non-empty.
        if (!TextUtils.isEmpty(token))
            request.addHeader("CloudAuth", token);

        // offprintid is read from the body so the offprint function can be told which item a
        // streamed file or error belongs to; a body that is not a JSON object is logged and
        // ignored here.
        String offPrintId = null;
        try {
            JSONTokener my = new JSONTokener(postSring);
            Object obj = my.nextValue();
            if (obj != null) {
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject.has("offprintid")) {
                    offPrintId = jsonObject.getString("offprintid");
                    jsonObject.remove("offprintid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call call = null;
        RequestBody body = RequestBody.create(json, postSring);
        call = simpleClient.newCall(request.url(ServerAddr.URL_USER_TOKEN_CLOUD + path).post(body).build());



        Response resp;
        try {
            // Blocks the calling thread until the reply arrives or a 60-second timeout fires, so
            // callers run it off the main thread, as the worker and SyncThread do.
            resp = call.execute();
            int code = resp.code();
            // Non-2xx replies return null; a 500 on the offprint path first hands the error
            // header, parsed as JSON, to the offprint function, and other 500s are logged.
            if (!resp.isSuccessful()) {
                // The response is closed before returning so its connection is released; the
                // header read below comes from the already received response.
                resp.close();
                if (500 == code) {
                    if (path.equals("/distill/journal")) {
                        String errCode = resp.header("error");
                        MyLog.v("offprint", "error = " + errCode);
                        if (TextUtils.isEmpty(errCode))
                            return null;
                        FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(ArticleHolder.FUN_OFFPRINT_DOWNLOAD);
                        if (functionEx != null) {
                            functionEx.runFunction(null, new JSONTokener(errCode), offPrintId, 3);
                        }
                        return null;
                    }
                    LogSuperUtil.i("http_500", "addr = " + path + ",code = " + resp.code());
                }
                return null;
            }
            // On the offprint path a 200 passes the body stream to the offprint function and
            // returns an empty JSON object, while any other 2xx status returns an object with
            // result false. This method does not close the response on this path, so the stream
            // stays with that function.
            if (path.equals("/distill/journal")) {
                // the offprint file is handed over as a stream
                try {
                    JSONObject jsonToko = new JSONObject();
                    if (200 == code) {
                        long length = resp.body().contentLength();
                        MyLog.v("offprint", "fileLen = " + length);
                        FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(ArticleHolder.FUN_OFFPRINT_DOWNLOAD);
                        if (functionEx != null) {
                            functionEx.runFunction(resp.body().byteStream(), null, offPrintId, 3);
                        }
                    } else {
                        jsonToko.put("result", false);
                    }
                    return new JSONTokener(jsonToko.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Other paths read the whole body as a string; a reply containing -1004 anywhere in
            // its text is also logged under http_500.
            JSONTokener tokener = new JSONTokener(resp.body().string());
            MyLog.v(TAG, tokener.toString());
            if (tokener.toString().contains("-1004")) {
                LogSuperUtil.i("http_500", "addr = " + path + ",code = " + resp.code());
            }
            return tokener;
        } catch (IOException e) {
            MyLog.v(TAG, e.getMessage());
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Asks the server for EPUB URLs of books that can sync, are not favourites and have no EPubUrl
     * yet. The request array and bookArray are filled in the same order, and the reply's data
     * entries are matched to books by index, so the server must answer in request order. Status 1
     * stores the URL, status 0 stores the text null so the book is not asked about again, and
     * other statuses leave it unset for the next pass.
     */
    void getEPubDownloadUrl(CnkiTreeMap<String, CnkiTreeMap<String, Object>> books) {
        final List<CnkiTreeMap<String, Object>> bookArray = new Vector<CnkiTreeMap<String, Object>>();
        try {
            // lookup's result is cast to the request array; the callback exposes the array it
            // gathers through get().
            JSONArray jsons = (JSONArray) books.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
                private JSONArray mJsonar = new JSONArray();

                @Override
                public void set() {
                }

                @Override
                public <T> T get() {
                    return (T) mJsonar;
                }

                @Override
                public boolean onCallBack(String key, CnkiTreeMap<String, Object> book, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> it) {
                    if (BooksManager.canSync(book) && !BooksManager.isFavorites(book) && book.get("EPubUrl") == null) {
                        JSONObject jsonObject = new JSONObject();
                        String fn = (String) book.get("fn");
                        try {
                            jsonObject.put("typeid", (String) book.get("type"));
                            jsonObject.put("fileid", fn);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mJsonar.put(jsonObject);
                        bookArray.add(book);
                    }
                    return false;
                }
            });
            if (jsons.length() > 0) {
                MyLog.d(TAG, jsons.toString());
                JSONTokener jsonToken = httpPost("/download/getepubstatus", jsons.toString());
                if (jsonToken != null) {
                    Object obj = jsonToken.nextValue();
                    if (obj != null && JSONObject.class.isInstance(obj)) {

                        MyLog.d(TAG, "getEPubDownloadUrl " + obj.toString());
                        JSONObject jsonObject = (JSONObject) obj;

                        if (jsonObject.getBoolean("result") == true) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); ++i) {
                                    int status = data.getJSONObject(i).getInt("status");
                                    if (status == 1)
                                        bookArray.get(i).put("EPubUrl", data.getJSONObject(i).getString("epuburl"));
                                    else if (status == 0)
                                        bookArray.get(i).put("EPubUrl", "null");
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
