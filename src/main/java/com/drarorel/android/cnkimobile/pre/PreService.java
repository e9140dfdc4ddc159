/*
 * Runs app-wide background work for the Android app: on creation it registers with
 * FunctionManager, EventBus and the application object, then starts a HandlerThread served by
 * MyHandler. A startup chain runs SYSTEM_TIME, then GET_TIP_VERSION, which queues the
 * getTipVersion task and then the ACTIVITY and CONFIG messages. getTipVersion and
 * getTipFileFromRemote keep the tip file and its version in the "configjson" preferences and hand
 * the result to TipManager. Organisation binding moves between UserData.mOrgAccountList and Base64
 * XML: parserOrgXml fills the list from server events and serialOrgInfo writes it back, both
 * holding mLock during event handling or list reads. Similar-data and missing-book requests post
 * their replies to mHandler, which hands them to listeners or registered functions.
 */
package com.drarorel.android.cnkimobile.pre;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.person.AccociateOrgAfterLogIn;
import com.drarorel.android.cnkimobile.person.OrgAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.firstsignin.FistSignInWork;
import com.drarorel.android.cnkimobile.person.message.MessageModel;
import com.drarorel.android.cnkimobile.person.net.LocationInnerData;
import com.drarorel.android.cnkimobile.person.org.AuditingOrgBean;
import com.drarorel.android.cnkimobile.person.setting.language.GariLanguage;
import com.drarorel.android.cnkimobile.person.similar.OnGetCompleteListener;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.statistics.EventStatistics;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.GetOrgInfoResultBean;
import com.drarorel.android.cnkimoble.bean.RoamingOrg;
import com.drarorel.android.cnkimoble.fonts.EpubFonts;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.FileUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.util.RestartApp;
import com.drarorel.android.cnkimoble.util.SPUtil;
import com.drarorel.android.cnkimoble.util.odatajson.Config2Object;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.GetOrgInfoBean;
import com.drarorel.android.server.OrgBindInfoRefresh;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Bound clients reach the running instance through PreServiceBind.getService; network replies and
 * CnkiTask jobs run off the main thread.
 */
public class PreService extends Service {
    /**
     * Selectors for getLocalConfigJson and getLocalConfigVersion; any other value yields the empty
     * string or -1.
     */
    private final static int SEARCHJSON = 1;
    private final static int TIPJSON = 2;
    /**
     * Message what for a similar-data reply; the message's "String" extra must equal the key given
     * to MyHandler.add for a listener to fire.
     */
    private final static int SIMILAR = 10;
    /**
     * Keys inside the CONFIGJSON preferences file; each config text is stored next to its version.
     */
    public final static String SEARCH_CONFIG_JSON = "search_config_file";
    public final static String TIP_CONFIG_JSON = "tip_config_file";
    public final static String SEARCH_CONFIG_VERSION = "search_config_version";
    public final static String TIP_CONFIG_VERSION = "tip_config_version";
    /**
     * Name of the private preferences file that holds both configs and their versions.
     */
    public final static String CONFIGJSON = "configjson";
    /**
     * Bundle keys read by the VERSION and REMOTECONFIG handler cases.
     */
    public final static String MSGVERSION = "msg_version";
    public final static String MSGCONFIGJSON = "msg_config";
    /**
     * Field names read from server JSON replies; RESULT also keys the reply string in QUERY and
     * SIMILAR message bundles.
     */
    public final static String RESULT = "result";
    public final static String VALUE = "value";
    /**
     * Handed to PostUtils.getStystemTime along with the handler; the GET_TIP_VERSION case then
     * starts the tip, activity and config steps.
     */
    public static final int GET_TIP_VERSION = 9;
    /**
     * Message what codes handled by MyHandler; CONFIG shares the value 1 with SEARCHJSON, but the
     * two are used in separate switches.
     */
    public static final int VERSION = 2;
    public static final int REMOTECONFIG = 3;
    public static final int CONFIG = 1;
    public static final int ACTIVITY = 4;
    public static final int NEXT = 5;
    public static final int SYSTEM_TIME = 6;
    public static final int QUERY = 7;
    /**
     * 提示版本号
     */
    public static final int MINIMUM_VERSION_TIP = 1;

    /**
     * 最低支持的搜索版本号 目前是第７版
     */
    public static final int MINIMUM_VERSION = 7;
    /**
     * Search config version shared across instances; the VERSION case replaces it with the stored
     * version and then with a newer remote one, and updateLocalConfig(String) saves it with the
     * config text.
     */
    public static long mVersion = MINIMUM_VERSION;

    /**
     * Log tag, also read by MyHandler for the QUERY log line.
     */
    private String TAG = PreService.class.getSimpleName();

    /**
     * Created once in onCreate and quit in onDestroy; mHandler is passed to every request whose
     * reply is a handler message.
     */
    private HandlerThread mHandlerThread;
    private MyHandler mHandler;
    private PreServiceBind mBinder;

    private EventStatistics es;
    private GariLanguage mGariLanguage;
    private EpubFonts mEpubFonts;
    /**
     * 首次登陆窗口
     */
    private FistSignInWork mFirstSignInWork;
    /**
     * 消息模块
     */
    private MessageModel mMessage;
    /**
     * Guards UserData.mOrgAccountList while the EventBus handlers rebuild or update it and
     * serialOrgInfo reads it; it is reentrant, so a thread that already holds it can take it
     * again.
     */
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * Remote tip version that is stored once getTipFileFromRemote has saved the tip file.
     */
    private volatile long mPendingTipVersion = -1;
    /**
     * Written on the EventBus background thread and read elsewhere, hence volatile; true only
     * after a reply with non-empty data was parsed.
     */
    public volatile boolean bHasOrgInfo = false;
    /**
     * Becomes true once a GetOrgInfoBean has been handled, whether or not it carried data; it is
     * never reset here.
     */
    public static boolean bGetOrgInfoSucess = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients cast the result to PreServiceBind and call getService for direct method access.
        return mBinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Unregistered in onDestroy; while registered, other code can look up the FunctionEx added
        // next.
        FunctionManager.getInstance().register(this);
        // Runs for FUN_MISSING_BOOK_INFO_SINGLE with args[0] as type and args[1] as identifier;
        // fewer than two arguments, or a null among the first two, makes no request, and the
        // result is always null.
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this,
                BooksManager.FUN_MISSING_BOOK_INFO_SINGLE) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (args == null || args.length < 2) {
                    return null;
                }
                if (args[0] != null && args[1] != null) {
                    String type = args[0].toString();
                    String identify = args[1].toString();
                    MyLog.v(TAG, "getmissinginfo type = " + type + ",id = " + identify);
                    try {
                        // The literal 7 has the value of QUERY, whose handler case passes the
                        // RESULT string to the FUN_PARSER_MISSING_BOOK_INFO function.
                        JournalData.getOtherDetailByName(mHandler, type, identify, 7);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });

        // Keys and server addresses are set up before any request below, and the URL reset follows
        // the region chosen from UserData.
        CnkiExpress.initKeys(CnkiApplication.getVersionName());
        EventBus.getDefault().register(this);
        CnkiApplication.getApp().setPreService(this);


        CnkiExpress.setAddr(UserData.getRegion());
        CnkiExpress.initServerAddr(CnkiExpress.getMap());
        ServerAddr.resetUrl();
        //初始化数据库
        CnkiApplication.getApp().initBaseHelper();

        // Null guards keep one binder, thread and handler even if these lines run again on the
        // same instance.
        if (mBinder == null) {
            mBinder = new PreServiceBind();
        }

        es = new EventStatistics();

        // The thread is started before MyHandler is built from it.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("PreService");
            mHandlerThread.start();
        }
        if (mHandler == null) {
            mHandler = new MyHandler(this, mHandlerThread);
        }

        // Reads extra_config.json and copies the database off the main thread; any failure is only
        // logged, and the system-time step below still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /**
                     * 数据库适配
                     */
                    InputStream inputStream = getAssets().open("extra_config.json");
                    String configjson = new String(FileUtil.readAll(inputStream));
                    JSONObject json = new JSONObject(configjson);
                    long db_version = json.getLong("dbversion");//获取最新数据库version
                    long cache_version = SPUtil.getInstance().getLong("sp_key_db_version");
                    // Copies when the asset's dbversion differs from the saved one or the file is
                    // missing; for example asset 5 and saved 4 copies and saves 5, while 5 and 5
                    // with the file present skips the copy.
                    if (db_version != cache_version || !AttentionDBUtils.isDBFileExist
                            (PreService.this)) {
                        AttentionDBUtils.copyDb_splash(PreService.this);
                        SPUtil.getInstance().putLong("sp_key_db_version", db_version);
                    } else {
                        LogSuperUtil.i("copy_db", "数据库已是最新版本");
                    }
                    LogSuperUtil.i("copy_db", "dbversion=" + db_version + ",cacheVersion="
                            + cache_version + ",configJson=" + configjson);
                } catch (Exception e) {
                    LogSuperUtil.i("copy_db", "e=" + e);
                }

                // Without a network the startup chain stops here; getSystemTime can send the same
                // message later.
                if (CommonUtils.isNetworkConnected(PreService.this))
                    mHandler.sendEmptyMessage(PreService.SYSTEM_TIME);//尝试获取服务器时间
            }
        }).start();

        downloadEpub();
        // Resets the language marker to simplified Chinese on every service start.
        CnkiApplication.mLocal = CnkiApplication.LOCAL.CHINESE_SIMPLE;
        MyLog.v(TAG, "onCreate");
        getGariLanguage();
        // Queued through CnkiTask, which runs the method whose @Task(method=...) value matches the
        // method name.
        addJob("getOdataConfig", "getOdataConfig");
    }


    private void addJob(String jobName, String methodName) {
        CnkiTask.addJob(this, jobName, methodName);
    }

    private void addJob(String jobName, String methodName, Object[] arg) {
        CnkiTask.addJob(this, jobName, methodName, arg);
    }


    /**
     * 系统启动，下载字体
     */
    private void downloadEpub() {
        // Downloads only on Wi-Fi and only when the user setting for automatic Wi-Fi font download
        // is on.
        if (GeneralUtil.IsWifiConnect(this) && UserData.isAutoWifiDownLoadFont()) {
            getEpubFont().downloadEpubFont();
        }
    }

    /**
     * 查询是否处于活动期间
     */
    private void getIsDuringActivity() {
        // Copies MainActivity's client with 30 s read and connect timeouts, posts
        // {"name":"activity"} with the CloudAuth token, and sets the app's activity flag from the
        // reply.
        OkHttpClient mOkHttpClient = null;
        //获取当前的Builder对象并设置相应的参数
        OkHttpClient.Builder reBuilder = MainActivity.getHttpClient()
                .newBuilder();//重新拿到Builder对象并做相应的设置
        reBuilder.readTimeout(30, TimeUnit.SECONDS);
        reBuilder.connectTimeout(30, TimeUnit.SECONDS);

        mOkHttpClient = reBuilder.build();//重新生成OKhttpClient对象

        String strUrl = ServerAddr.CONFIG_VERSION;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("name", "activity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder();
        String token = CommonUtils.GetCloudAccessToken();
        builder.addHeader("CloudAuth", token);
        Request request = builder.url(strUrl).post(body).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                // A network failure counts as no activity.
                CnkiApplication.getApp().setActivity(false);
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                String strResult = response.body().string();
                JSONTokener jsonPaser = new JSONTokener(strResult);
                // Stays false unless the reply is an object whose "result" is true and whose
                // "value" is exactly "1"; a JSON error also leaves it false.
                boolean isActivity = false;
                try {
                    Object obj = jsonPaser.nextValue();
                    if (obj != null && obj instanceof JSONObject) {
                        JSONObject object = (JSONObject) obj;
                        if (object.getBoolean("result")) {
                            isActivity = object.getString("value").equals("1");
                        }
                    }

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                CnkiApplication.getApp().setActivity(isActivity);
            }
        });
    }

    /**
     * Starts the restart through RestartApp, then 2000 ms later on the handler thread finishes all
     * activities and ends this process.
     */
    public void restartApp() {
        RestartApp.restartAPP(this);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLog.v(TAG, "thread restart run");
                CnkiApplication.getApp().finishActivitys();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 2000);
    }

    /**
     * Runs as a CnkiTask job queued in onCreate; getInstance builds the config object on first
     * use.
     */
    @Task(method = "getOdataConfig")
    public void getOdataConfig() {
        Config2Object.getInstance();
    }

    /**
     * Lazily created getters; none is synchronized, so the first call from two threads at once
     * could build two instances.
     */
    public GariLanguage getGariLanguage() {
        if (mGariLanguage == null) {
            mGariLanguage = new GariLanguage(this);
        }
        return mGariLanguage;
    }

    public EpubFonts getEpubFont() {
        if (mEpubFonts == null) {
            mEpubFonts = new EpubFonts();
        }
        return mEpubFonts;
    }

    public EventStatistics getEventStatistics() {
        if (es == null) {
            es = new EventStatistics();
        }
        return es;
    }

    public MessageModel getMessageModel() {
        if (mMessage == null) {
            mMessage = new MessageModel(this.getApplicationContext());
        }
        return mMessage;
    }

    /**
     * The sign-in helper gets mHandler at creation, and the handler's case 8 calls back into it.
     */
    public FistSignInWork getFirstSignWork() {
        if (mFirstSignInWork == null) {
            mFirstSignInWork = new FistSignInWork(this);
            mFirstSignInWork.init(mHandler);
        }
        return mFirstSignInWork;
    }

    /**
     * EventBus is unregistered first so no org events arrive during teardown; quitting the thread
     * last drops any messages still queued.
     */
    @Override
    public void onDestroy() {

        MyLog.v(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        if (mMessage != null) {
            mMessage.close();
        }
        if (mFirstSignInWork != null) {
            mFirstSignInWork.close();
        }
        TipManager.getInstance().close();

        CnkiApplication.getApp().setPreService(null);
        FunctionManager.getInstance().unregister(this);
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        super.onDestroy();
    }

    /**
     * Push Message Board
     */
    public void sendPushInfo() {
        JSONObject json = new JSONObject();
        SyncUtility sync = MainActivity.GetSyncUtility();
        String token = sync.getToken();
        if (TextUtils.isEmpty(token))
            return;

        try {
            json.put("usertoken", token);
            json.put("devicenum", MainActivity.mClientId);
            json.put("devicetoken", CnkiApplication.pushtoken);
            json.put("manu", Build.MANUFACTURER.toLowerCase());
            sync.sendPushInfo(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a start intent with a non-empty "language" extra acts: a user language of 1 on a
     * non-Chinese system switches to en-US, and the app then restarts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.v(TAG, "onStartCommand run");
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("language"))) {
            CnkiApplication.getInstance().getResources();
            int lang = getGariLanguage().getUserLanguage();
            if (lang == 1 && !CommonUtils.isChinese()) {
                CommonUtils.setLanguage(new Locale("en", "US"));
            }

            restartApp();

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Queues getTipVersion as a job so the network call runs off the handler thread.
     */
    private void obtainTipVersion() {
        MyLog.v("system_time", "obtainTipVersion");
        addJob("getTipVersion", "getTipVersion");
    }

    /**
     * Saves the current mVersion and then the config text, each in its own synchronous commit.
     */
    private void updateLocalConfig(String config) {
        updateLocalConfig(SEARCH_CONFIG_VERSION, mVersion);
        updateLocalConfig(SEARCH_CONFIG_JSON, config);
    }

    /**
     * commit writes synchronously, so the value is on disk before the caller goes on.
     */
    private void updateLocalConfig(String key, long value) {
        SharedPreferences shared = getSharedPreferences(CONFIGJSON, MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private void updateLocalConfig(String key, String value) {
        SharedPreferences shared = getSharedPreferences(CONFIGJSON, MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Unknown selectors and missing keys give the empty string.
     */
    private String getLocalConfigJson(int type) {
        SharedPreferences shared = getSharedPreferences(CONFIGJSON, MODE_PRIVATE);
        String json = "";
        if (type == SEARCHJSON) {
            json = shared.getString(SEARCH_CONFIG_JSON, "");
        } else if (type == TIPJSON) {
            json = shared.getString(TIP_CONFIG_JSON, "");
        }
        return json;
    }

    /**
     * Returns -1 when nothing is stored or the selector is unknown, so callers treat -1 as "no
     * local version".
     */
    private long getLocalConfigVersion(int type) {
        SharedPreferences shared = getSharedPreferences(CONFIGJSON, MODE_PRIVATE);
        long version = -1;
        if (type == SEARCHJSON) {
            version = shared.getLong(SEARCH_CONFIG_VERSION, -1);
        } else if (type == TIPJSON) {
            version = shared.getLong(TIP_CONFIG_VERSION, -1);
        }
        return version;
    }

    /**
     * Saved tips are used only when their stored version is above MINIMUM_VERSION_TIP; stored 1 or
     * -1 gives TipManager an empty string, while stored 2 gives it the saved text.
     */
    private void initTipJson() {
        String tipJson = "";
        if (getLocalConfigVersion(TIPJSON) > MINIMUM_VERSION_TIP) {
            tipJson = getLocalConfigJson(TIPJSON);
        }

        MyLog.json(TAG, tipJson);
        TipManager.getInstance().init(tipJson);
    }

    /**
     * Runs on the PreService HandlerThread and reaches the service through getObject.
     */
    public static class MyHandler extends WeakHandler<PreService> {

        /**
         * A second request with the same key replaces the first listener, so only the latest
         * listener is called.
         */
        public void add(String key, OnGetCompleteListener onGetCompleteListener) {
            synchronized (mMap) {
                mMap.put(key, onGetCompleteListener);
            }
        }

        /**
         * Written by callers of getSimilarData and read on the handler thread, so every access
         * synchronizes on the map.
         */
        private HashMap<String, OnGetCompleteListener> mMap = new HashMap<>();

        public MyHandler(PreService object, HandlerThread handlerThread) {
            super(object, handlerThread);
        }

        public MyHandler(PreService object) {
            super(object);
        }

        @Override
        public PreService getObject() {
            return super.getObject();
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //获取服务配置版本号
                case CONFIG:
                    getObject().getRemoteConfigVersion();
                    break;
                //获取服务配置版本号（由服务配置版本回调）
                case VERSION:
                    // An empty reply does nothing; a reply that is not an object, or whose result
                    // is false, leaves remoteVersion at -1 and also does nothing.
                    String version = msg.getData().getString(MSGVERSION);
                    if (version == null || version.isEmpty())
                        break;
                    JSONObject json;
                    JSONTokener jsonPaser = new JSONTokener(version);
                    long localVersion;
                    long remoteVersion = -1;
                    try {
                        Object obj = jsonPaser.nextValue();
                        if (JSONObject.class.isInstance(obj) && (json = (JSONObject) obj)
                                .getBoolean(RESULT)) {
                            remoteVersion = Long.parseLong(json.getString(VALUE));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;

                    }
                    // Trace: stored 8 and remote 9 sets mVersion to 9 and fetches; remote 8 only
                    // sets mVersion to 8; with nothing stored (-1), any remote version of 0 or
                    // more replaces mVersion and fetches.
                    if (-1 < remoteVersion) {
                        localVersion = getObject().getLocalConfigVersion(SEARCHJSON);
                        if (-1 != localVersion) {
                            mVersion = localVersion;
                        }
                        MyLog.i("theme_attention", "mVersion=" + mVersion +
                                ",remoteVersion=" + remoteVersion);
                        if (remoteVersion > localVersion) {
                            mVersion = remoteVersion;
                            getObject().getRemoteConfigFile();
                        }
                    }
                    break;
                //获取远程服务配置文件
                case REMOTECONFIG:
                    // Stores the received text under the search key together with the current
                    // mVersion.
                    String config = msg.getData().getString(MSGCONFIGJSON);
                    getObject().updateLocalConfig(config);
                    break;
                //查询活动期间
                case ACTIVITY:
                    getObject().getIsDuringActivity();
                    break;
                case SYSTEM_TIME:
                    // Offline, the tip-version job is queued at once and skips the ACTIVITY and
                    // CONFIG messages; online, the GET_TIP_VERSION case handles all three.
                    if (!CommonUtils.isNetworkConnected(getObject())) {
                        getObject().obtainTipVersion();
                    } else {
                        PostUtils.getStystemTime(this, GET_TIP_VERSION);
                    }
                    break;
                // Passes the missing-book reply string to FUN_PARSER_MISSING_BOOK_INFO when such a
                // function is registered; otherwise the reply is dropped.
                case QUERY:
                    FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx
                            (BooksManager.FUN_PARSER_MISSING_BOOK_INFO);
                    if (functionEx != null) {
                        MyLog.v(getObject().TAG, "result = " + msg.getData().getString
                                (RESULT));
                        functionEx.runFunction(msg.getData().getString(RESULT));
                    }
                    break;
                // The listener is removed before it is called, so each one fires at most once;
                // replies with an unknown or empty key are ignored.
                case SIMILAR: {
                    String key = msg.getData().getString("String");
                    if (!TextUtils.isEmpty(key)) {
                        OnGetCompleteListener listener;
                        synchronized (mMap) {
                            listener = mMap.remove(key);
                        }
                        if (listener != null) {
                            listener.onGetCompleteListener(msg.getData()
                                    .getString(RESULT));
                        }
                    }
                    break;
                }
                case 8: {
                    // msg.obj must be a LocationInnerData or the cast throws; a non-zero result
                    // ends the case without calling the sign-in helper.
                    LocationInnerData requestBean = (LocationInnerData) msg.obj;
                    if (requestBean.getResult() != 0) {

                        break;
                    }
                    getObject().getFirstSignWork().accociateLocation();
                    break;
                }
                case GET_TIP_VERSION:
                    // The two sendEmptyMessage calls queue ACTIVITY and then CONFIG behind this
                    // message on the same thread.
                    getObject().obtainTipVersion();
                    this.sendEmptyMessage(ACTIVITY);
                    this.sendEmptyMessage(CONFIG);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Returned from onBind; getService gives bound clients this service instance.
     */
    public class PreServiceBind extends Binder {
        public PreService getService() {
            return PreService.this;
        }
    }

    /**
     * Asks SyncUtility for the organisations associated with the user; without a sync token it
     * sends nothing.
     */
    public void getAccociateOrgInfo() {
        LogSuperUtil.i("leadermanager", "获取关联的机构", 1);
        JSONObject json = new JSONObject();
        SyncUtility sync = MainActivity.GetSyncUtility();
        final String token = sync.getToken();

        if (TextUtils.isEmpty(sync.getToken())) {
            return;
        }
        try {
            json.put("usertoken", token);
            sync.getUserAccociateOrgInfo(json.toString());
        } catch (Exception e) {
            LogSuperUtil.i("leadermanager", "e=" + e);
        }
    }

    /**
     * The organisations stored with the user (the "BindOrganizationInfo" setting that commitOrgInfo
     * writes); the answer comes back as a GetOrgInfoBean event. Without a sync token, nothing is
     * requested.
     */
    public void getOrgInfo() {
        SyncUtility sync = MainActivity.GetSyncUtility();
        if (TextUtils.isEmpty(sync.getToken())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", sync.getToken());
            json.put("key", "BindOrganizationInfo");
            sync.dogetOrgInfo(json.toString());
        } catch (Exception e) {
            LogSuperUtil.i("leadermanager", "e=" + e);
        }
    }

    /**
     * Serialises the list on a new thread and only then checks the token, so without a token the
     * XML is built and then dropped.
     */
    public void commitOrgInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strOrg = serialOrgInfo();

                SyncUtility sync = MainActivity.GetSyncUtility();
                if (TextUtils.isEmpty(sync.getToken())) {
                    return;
                }
                final JSONObject json = new JSONObject();
                try {
                    json.put("usertoken", sync.getToken());
                    json.put("key", "BindOrganizationInfo");
                    json.put("content", strOrg);
                    sync.doCommitOrgInfo(json.toString());
                } catch (Exception e) {
                    LogSuperUtil.i("leadermanager", "e=" + e);
                }
            }
        }).start();
    }

    /**
     * 服务器获取到机构信息，发送连接请求
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GetOrgInfoBean info) {
        LogSuperUtil.i("leadermanager", "解析xml事件");
        mLock.lock();
        try {
            if (info.result && !TextUtils.isEmpty(info.data)) {
                parserOrgXml(info.data);
                bHasOrgInfo = true;
            } else {
                // 如果没有获取到关联的机构，再去请求下开通的机构
                bHasOrgInfo = false;
                getAccociateOrgInfo();
            }
            bGetOrgInfoSucess = true;
            EventBus.getDefault().post(new GetOrgInfoResultBean());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AuditingOrgBean info) {
        if (info == null)
            return;

        mLock.lock();
        try {
            if (info.result) {
                String auditingStr = CnkiApplication.getInstance().getResources().getString(R
                        .string
                        .auditing);
                if (info.data != null && UserData.mOrgAccountList != null) {
                    for (int i = 0; i < info.data.size(); i++) {
                        for (int j = 0; j < UserData.mOrgAccountList.size(); j++) {
                            if (info.data.get(i).orgname.equals(UserData.mOrgAccountList.get(j)
                                    .getName())) {
                                UserData.mOrgAccountList.get(j).setAccociateState(auditingStr);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
            EventBus.getDefault().post(new OrgBindInfoRefresh());
        }
    }

    /**
     * Builds <root synctime="0" updatetime="0"> with two fixed items, ipdirect 2 for location and
     * 1 for same-IP, then one ipdirect 0 item per account, and returns it Base64 without line
     * breaks. parserOrgXml reads back this same layout.
     */
    private String serialOrgInfo() {
        try {
            Resources res = CnkiApplication.getInstance().getResources();
            String shareIdentify = res.getString(R.string.text_location_relevance);
            String ipIdentify = res.getString(R.string.text_organ_ip);
            ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
            XmlSerializer constructXml = Xml.newSerializer();
            constructXml.setOutput(new OutputStreamWriter(byteOS));
            constructXml.startDocument("UTF-8", true);
            constructXml.startTag("", "root");
            constructXml.attribute("", "synctime", "0");
            constructXml.attribute("", "updatetime", "0");
            // 共享[所属机构]设置
            initXmlItem(constructXml, "1", shareIdentify, "2", UserData.mIsUserLocation ? "1" :
                    "0");
            // 同IP网段[所属机构]设置
            initXmlItem(constructXml, "1", ipIdentify, "1", UserData.mIsUserIP ? "1" : "0");
            // 普通[所属机构]设置
            mLock.lock();
            try {
                // An account's title goes into <name>, its name into <username> and its password
                // into <password>, matching the OrgAccount arguments parserOrgXml uses.
                for (int loop = 0; loop < UserData.mOrgAccountList.size(); ++loop) {
                    String funcName = UserData.mOrgAccountList.get(loop).getName();
                    String url = UserData.mOrgAccountList.get(loop).getPassword();
                    String title = UserData.mOrgAccountList.get(loop).getTitle();
                    initXmlItem(constructXml, "1", title, funcName, url, "0", UserData
                            .mOrgAccountList.get(loop).getSeleted() ? "1" : "0");
                }
            } finally {
                mLock.unlock();
            }
            constructXml.endTag("", "root");
            constructXml.endDocument();
            return Base64.encodeToString(byteOS.toByteArray(), Base64.NO_WRAP);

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
        // Any exception, including one from reading the account list, leads here and gives the
        // empty string.
        return "";
    }

    /**
     * Writes one <item show=...> whose children always come in the order name, username, password,
     * ipdirect, select; a serializer error is only printed.
     */
    private void initXmlItem(XmlSerializer serializer, String showIdentify, String functionName,
                             String functionIdentify, String url, String ipSelectedIdentify, String
                                     selectedIdentify) {

        try {
            serializer.startTag("", "item");
            serializer.attribute("", "show", showIdentify);

            serializer.startTag("", "name");
            serializer.text(functionName);
            serializer.endTag("", "name");

            serializer.startTag("", "username");
            serializer.text(functionIdentify);
            serializer.endTag("", "username");

            serializer.startTag("", "password");
            serializer.text(url);
            serializer.endTag("", "password");

            serializer.startTag("", "ipdirect");
            serializer.text(ipSelectedIdentify);
            serializer.endTag("", "ipdirect");

            serializer.startTag("", "select");
            serializer.text(selectedIdentify);
            serializer.endTag("", "select");

            serializer.endTag("", "item");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form used for the two fixed items, with empty username and password elements.
     */
    private void initXmlItem(XmlSerializer serializer, String showIdentify, String functionName,
                             String ipSelectedIdentify, String selectedIdentify) {
        initXmlItem(serializer, showIdentify, functionName, "", "", ipSelectedIdentify,
                selectedIdentify);
    }

    /**
     * Each RoamingOrg event triggers a new associated-organisation request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoamingOrg loginMsg) {
        getAccociateOrgInfo();
    }

    /**
     * Decodes the Base64 XML and rebuilds UserData.mOrgAccountList, clearing it first, so a failed
     * parse leaves only the accounts read before the failure.
     */
    private void parserOrgXml(String data) {
        if (TextUtils.isEmpty(data))
            return;
        byte[] bitData = Base64.decode(data, Base64.NO_WRAP);
        ByteArrayInputStream bais = new ByteArrayInputStream(bitData);
        StringBuilder stbName = new StringBuilder();
        StringBuilder stbFunction = new StringBuilder();
        StringBuilder stbURL = new StringBuilder();
        StringBuilder stbIpStatus = new StringBuilder();
        StringBuilder stbSelected = new StringBuilder();
        // The builders gather one item's element texts and are emptied at each </item>, so texts
        // never carry over to the next item.
        UserData.mOrgAccountList.clear();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bais, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("name".equals(nodeName)) {
                            stbName.append(parser.nextText());
                        } else if ("username".equals(nodeName)) {
                            stbFunction.append(parser.nextText());
                        } else if ("password".equals(nodeName)) {
                            stbURL.append(parser.nextText());
                        } else if ("ipdirect".equals(nodeName)) {
                            stbIpStatus.append(parser.nextText());
                        } else if ("select".equals(nodeName)) {
                            stbSelected.append(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("item".equals(nodeName)) {
                            // An item without a numeric ipdirect makes parseInt throw, which ends
                            // parsing through the outer catch.
                            switch (Integer.parseInt(stbIpStatus.toString())) {
                                // Each selected item sets the relevance mode, so the last selected
                                // item in document order decides it; for example a selected IP
                                // item followed by a selected account ends in mode 3.
                                case 2: //位置关联
                                    if (!TextUtils.isEmpty(stbSelected.toString()) && stbSelected
                                            .toString()
                                            .equals("1")) {
                                        UserData.mIsUserLocation = true;
                                        UserData.mIsUserIP = false;
                                        UserData.setRelevanceMode(2);
                                    }
                                    break;
                                case 1://同IP网段
                                    if (!TextUtils.isEmpty(stbSelected.toString()) && stbSelected
                                            .toString().
                                            equals("1")) {
                                        UserData.mIsUserIP = true;
                                        UserData.mIsUserLocation = false;
                                        UserData.setRelevanceMode(1);
                                    }
                                    break;
                                // Account items need a non-empty name; a select of "1" marks the
                                // account chosen and sets mode 3.
                                case 0:
                                    if (!TextUtils.isEmpty(stbName.toString())) {
                                        OrgAccount account = new OrgAccount(stbName.toString(),
                                                stbFunction
                                                        .toString(),
                                                stbURL.toString());
                                        if (!TextUtils.isEmpty(stbSelected.toString()) &&
                                                stbSelected
                                                        .toString().equals("1")) {
                                            account.setSeletced(true);
                                            UserData.setRelevanceMode(3);
                                        } else {
                                            account.setSeletced(false);
                                        }
                                        UserData.mOrgAccountList.add(account);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            stbName.setLength(0);
                            stbFunction.setLength(0);
                            stbURL.setLength(0);
                            stbIpStatus.setLength(0);
                            stbSelected.setLength(0);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.getStackTrace();

        } finally {
            LogSuperUtil.i("leadermanager", "发送AccociateOrgAfterLogIn事件");
            EventBus.getDefault().postSticky(new AccociateOrgAfterLogIn());
            getAuditingOrg();
        }
    }

    /**
     * Without a sync token nothing is requested.
     */
    public void getAuditingOrg() {
        JSONObject json = new JSONObject();
        SyncUtility sync = MainActivity.GetSyncUtility();
        final String token = sync.getToken();
        if (TextUtils.isEmpty(sync.getToken())) {
            return;
        }
        try {
            json.put("usertoken", token);
            sync.doGetAuditingOrg(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRemoteConfigVersion() {}

    private void getRemoteConfigFile() {

    }

    /**
     * The listener is stored under identify before the request; for a type outside these branches
     * it stays stored but no request is made. Most branches ask for items 0 to 10; the XSKB_WWWX
     * and SCSD branches pass the page, while the others use page 0.
     */
    public void getSimilarData(String type, String identify, int page,
                               OnGetCompleteListener onGetCompleteListener) {
        try {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(identify) && onGetCompleteListener
                    != null) {
                mHandler.add(identify, onGetCompleteListener);

                if (type.equalsIgnoreCase("XSKB_WWWX")) {
                    LiteratureDetailData.getSimilar_ForeignDetail(mHandler, identify, page, 0, 10,
                            identify);
                } else if (type.equalsIgnoreCase("SCSD")) {
                    JournalData.getSCSD(mHandler, identify, page, 0, 10, identify);
                } else if (type.equalsIgnoreCase("ACHIEVEMENT") || type.equalsIgnoreCase("SCPD")) {
                    JournalData.getSimilar(mHandler, identify, page, type, 0, 10, identify);
                } else if (type.equalsIgnoreCase("CRFD")) {
                    LiteratureDetailData.getOtherReferBookDetailData(mHandler, identify, 0, type, 0,
                            10, identify);
                } else if (type.equalsIgnoreCase("BASICEDU") || type.equalsIgnoreCase("CHKD")) {
                    LiteratureDetailData.getLiteratureSimilar(mHandler, identify, 0, type, 0, 10,
                            identify);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the startup chain from SYSTEM_TIME; before onCreate has built the handler the call
     * does nothing.
     */
    public void getSystemTime() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SYSTEM_TIME);
        }
    }

    /**
     * Compares the stored tip version with the server's; for example stored 3 and remote 5 records
     * 5 as pending and queues the download, while remote 3 loads the saved tips. Every failure
     * path also falls back to the saved tips.
     */
    @Task(method = "getTipVersion")
    public void getTipVersion() {
        try {
            MyLog.v(TAG, "getTipVersion");
            final long version = getLocalConfigVersion(TIPJSON);
            JSONObject json = new JSONObject();
            json.put("name", "errorcode");
            JSONTokener jsonPaser = SyncUtility.httpPost("/mdlmngr/conf/get", json
                    .toString());
            long remoteVersion = -1;
            if (null != jsonPaser) {
                MyLog.v(TAG, jsonPaser.toString());
                Object obj = jsonPaser.nextValue();
                if (null != obj && obj instanceof JSONObject) {
                    JSONObject error = (JSONObject) obj;
                    if (!error.isNull("result") && error.getBoolean(RESULT)) {
                        if (!error.isNull("value")) {
                            remoteVersion = Long.parseLong(error.getString(VALUE));
                            // The newer version is stored after the getTipFileFromRemote job
                            // downloads the file. A remote version not above the stored one keeps
                            // the saved tips.
                            if (version < remoteVersion) {
                                mPendingTipVersion = remoteVersion;
                                addJob("getTipFileFromRemote", "getTipFileFromRemote");
                            } else {
                                initTipJson();
                            }
                        } else {
                            initTipJson();
                        }
                    } else {
                        initTipJson();
                    }
                }
            } else {
                initTipJson();
                MyLog.v(TAG, "jsonTokener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.v(TAG, e.getMessage());
            initTipJson();
        }
    }

    /**
     * Posts an empty body and saves the reply as the new tip text; a null reply value returns
     * without initialising TipManager.
     */
    @Task(method = "getTipFileFromRemote")
    public void getTipFileFromRemote() {
        try {

            JSONTokener jsonTokener = SyncUtility.httpPost("/conf/errcode", "");
            if (null != jsonTokener) {
                Object obj = jsonTokener.nextValue();
                if (null != obj) {
                    // The whole reply value is stored as text. An empty value is not stored, and
                    // TipManager is initialised from the saved copy.
                    String remoteTip = obj.toString();
                    if (!TextUtils.isEmpty(remoteTip)) {
                        updateLocalConfig(TIP_CONFIG_JSON, remoteTip);
                        // The version is saved after the text, so a stop between the two commits
                        // leaves the older version and the next check downloads again.
                        updateLocalConfig(TIP_CONFIG_VERSION, mPendingTipVersion);
                        initTipJson();
                    } else {
                        initTipJson();
                    }
                }
            } else {
                initTipJson();
            }
        } catch (Exception e) {
            initTipJson();
            e.printStackTrace();
        }

    }


}
