/*
 * Holds app-wide state in one object that getApp creates on first use: a session cookie, two
 * server helpers, a PreService, channel and pair values, a queue of pending statistics, static
 * unread-message counters and a list of weakly held activities. initCnki supplies the Application,
 * and every later step that needs a Context reads the stored mContext. initBaseHelper has to run
 * before closeCnki, onTerminate or the helper getters are used, because these use the helpers
 * directly. Statistics added before a PreService exists are queued and sent when setPreService is
 * called. newOkHttpClient builds HTTP clients whose TLS only accepts server chains that verify
 * against one certificate bundled as a raw resource.
 */
package com.drarorel.android.cnkimoble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.location.LocationService;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.statistics.EventStatistics;
import com.drarorel.android.cajreader.WebViewActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PackageInfoUtil;
import com.drarorel.android.cnkimoble.util.SPUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.webview.HtmlReadActivity;
import com.drarorel.android.server.CAJCloudHelper;
import com.drarorel.android.server.ODataHelper;
import com.drarorel.android.server.ServerAddr;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * 提供使用net类的上下文环境
 *
 */

public class CnkiApplication
{

    public static String pushtoken;
    private static final String APP_ID = "YOUR_PUSH_APP_ID";
    private static final String APP_KEY = "YOUR_PUSH_APP_KEY";
    /**
     * Name part of the cookie, which is built as "cloud_session=" followed by a digest of the
     * current time.
     */
    private static final String mCookieKey = "cloud_session";
    /**
     * Assigned by getApp on first call and by onCreate; initCnki does not set it.
     */
    private static CnkiApplication instance;
    /**
     * Set by initCnki and returned by the static getInstance.
     */
    private static Application mApp;
    public enum LOCAL
    {
        CHINESE_SIMPLE,
        ENGLISH,
    };
    private CAJCloudHelper mCAJCloudHelper;
    private String mCookie;
    private ODataHelper mODataHelper;
    private PreService mPreService;
    private Context mContext;
    private boolean mIsActivity = false;
    private String mChannel;
    private Pair<Long, Boolean> mDiff = null;
    /**
     * Keys are insertion positions 0, 1, 2 and so on, assigned by addStatistics, so the map keeps
     * the order in which results were added.
     */
    private CnkiTreeMap<Integer, String> mPendingStatistics = new CnkiTreeMap<Integer, String>();
    private String TAG = CnkiApplication.class.getSimpleName();
    public LocationService locationService;
    public static LOCAL mLocal;
    /**
     * Weak references let listed activities be garbage-collected; finishActivitys skips entries
     * whose referent is already gone.
     */
    public static List<WeakReference<Activity>> mActivityList = new ArrayList<WeakReference<Activity>>();
    /**
     * Finishes every activity that is still referenced and then empties the list, so a second call
     * does nothing.
     */
    public static void finishActivitys(){
        for (int i = 0; i < mActivityList.size(); i++) {
            if(mActivityList.get(i).get() != null){
                mActivityList.get(i).get().finish();
            }

        }
        mActivityList.clear();
    }

    @SuppressLint("NewApi")
    public void onCreate()
    {
        // The cookie value changes on each initialization; for example, a clock value of 1000
        // gives "cloud_session=" followed by CalcMd5 of the string "1000".
        mCookie = mCookieKey + "=" + GeneralUtil.CalcMd5(String.format("%d", System.currentTimeMillis()));
        MyLog.v("cookie", mCookie);

        CrashHandler.getInstance().init(mContext);
        mPendingStatistics.clear();
        instance =  this;
        // Replacing the list drops any references gathered so far without finishing those
        // activities.
        mActivityList = new ArrayList<WeakReference<Activity>>();

        locationService = new LocationService(mContext);

        // 初始化参数
        initSP();

        initPackage();

        mLocal = LOCAL.CHINESE_SIMPLE;
        MyLog.v("application", getAppNameByPID(mContext, android.os.Process.myPid()) + "this = " + this);
    }

    /**
     * Creates a bare object on first call; its Context-based fields stay null until initCnki runs
     * on it.
     */
    public static CnkiApplication getApp() {
        if (instance == null) {
            instance = new CnkiApplication();
        }
        return instance;
    }

    public String getCookie()
    {
        return mCookie;
    }

    /**
     * Closes CnkiTask and then shuts down both helpers, so initBaseHelper must have run first or
     * this throws NullPointerException.
     */
    public void closeCnki()
    {

        CnkiTask.close();

        mODataHelper.shutdown();
        mCAJCloudHelper.shutdown();
    }

    public String getChannel()
    {
        return mChannel;
    }

    public boolean isActivity()
    {
        return mIsActivity;
    }

    public void setActivity(boolean is)
    {
        this.mIsActivity = is;
    }

    public PreService getPreService()
    {
        return mPreService;
    }

    public void setChannel(String channel)
    {
        this.mChannel = channel;
    }

    public void setDiff(Pair<Long, Boolean> diff)
    {
        mDiff = diff;
    }

    public Pair<Long, Boolean> getDiff()
    {
        return mDiff;
    }

    public long getDiffLong()
    {
        // Returns 0 when no pair has been set, and otherwise the pair's first value.
        if (mDiff == null)
            return 0L;

        return mDiff.first;
    }

    /**
     * Calling this again replaces both helpers without shutting down the previous ones.
     */
    public void initBaseHelper(){
        // 初始化 service 的管理
        mODataHelper = new ODataHelper(ServerAddr.ROOT_URL, CnkiExpress.Odata2Id,
                CnkiExpress.Odata2Key);
        mCAJCloudHelper = new CAJCloudHelper(
                ServerAddr.URL_USER_TOKEN_CLOUD);
    }
    /**
     * pre must be non-null whenever statistics are pending, because its getEventStatistics is
     * called to flush them.
     */
    public void setPreService(PreService pre)
    {
        mPreService = pre;

        // 发送此前暂存的统计数据
        if (mPendingStatistics.size() > 0)
        {
            CnkiTreeMap<Integer, String> pending = mPendingStatistics;
            // A fresh map is swapped in before sending, so results added during the send are
            // queued for later instead of joining the batch being sent.
            mPendingStatistics = new CnkiTreeMap<Integer, String>();

            EventStatistics statistics = mPreService.getEventStatistics();

            // With no EventStatistics the drained batch is discarded, because the queue has
            // already been replaced.
            if (statistics != null)
            {
                statistics.sendStatistics(pending);
            }
        }
    }

    public void addStatistics(String result)
    {
        // The key is the current size; with two results queued, the next one gets key 2.
        mPendingStatistics.put(mPendingStatistics.size(), result);
    }

    @SuppressLint("NewApi")
    public void onTerminate()
    {

        // Same shutdown order as closeCnki, with the same need for initBaseHelper to have run.
        CnkiTask.close();

        mODataHelper.shutdown();
        mCAJCloudHelper.shutdown();
    }

    /**
     * Scans the running processes for a matching pid and returns that process's name, or an empty
     * string if none matches.
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : mActivityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public ODataHelper getODataHelper()
    {

        return mODataHelper;
    }

    public CAJCloudHelper getCAJCloudHelper()
    {

        return mCAJCloudHelper;
    }

    public static Application getInstance() {
        return mApp;
    }

    public void initCnki(Application app) {
        Log.i("Tag", "initcnki");
        // The application context is stored first, because the steps after it (CommonUtils,
        // CrashHandler, LocationService, SPUtil and PackageInfoUtil) all take mContext.
        mContext = app.getApplicationContext();
        mApp = app;
        // Registers the callbacks whose onActivityDestroyed reports when a reader activity closes.
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        CommonUtils.init(mContext);
        mCookie = mCookieKey + "=" + GeneralUtil.CalcMd5(String.format("%d", System.currentTimeMillis()));
        MyLog.v("cookie", mCookie);

        CrashHandler.getInstance().init(mContext);
        mPendingStatistics.clear();
        mActivityList = new ArrayList<WeakReference<Activity>>();

        locationService = new LocationService(mContext);

        // 初始化参数
        initSP();

        initPackage();

        mLocal = LOCAL.CHINESE_SIMPLE;
    }
    private void initSP() {
        SPUtil.init(mContext);
    }

    private void initPackage() {
        PackageInfoUtil.init(mContext);
    }
    public static String getVersionName() {
        // Always returns an empty string.
        return "";
    }

    public static int organcount1 = 0, organcount2 = 0;//记录单位通知的未读消息数目

    /**
     * This field is only reset here; getSumMsgcount computes its total separately and does not
     * read it.
     */
    public static int sumMsgcount = 0;
    public static int organMsgcount = 0;
    public static int subjectMsgcount = 0;
    public static int scholarMsgcount = 0;
    public static int chatMsgCount = 0;

    /**
     * Zeroes every unread counter, including sumMsgcount and both organ counts.
     */
    public static void onLoginOut() {
        resetMsgCount();
    }

    private static void resetMsgCount() {
        organcount1 = 0;
        organcount2 = 0;
        organMsgcount = 0;
        subjectMsgcount = 0;
        scholarMsgcount = 0;
        chatMsgCount = 0;
        sumMsgcount = 0;
    }

    public static int getSumMsgcount() {
        // Adds four counters and leaves out organcount1, organcount2 and the sumMsgcount field;
        // for example 2 + 1 + 0 + 3 gives 6.
        return organMsgcount + subjectMsgcount + scholarMsgcount + chatMsgCount;
    }

    @SuppressLint("NewApi")
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityStopped(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityDestroyed(Activity activity) {
            MyLog.v("CnkiApplication", String.valueOf(activity.getClass()) + " destroyed");

            // Matches the exact class name, so subclasses of PageRender or WebViewActivity do not
            // trigger the finish-read function.
            if (activity.getClass().getName().equals(PageRender.class.getName()) || activity.getClass().getName().equals(WebViewActivity.class.getName())) {
                if (!activity.getClass().getName().equals(HtmlReadActivity.class.getName())) {//屏蔽Html通用阅读器不执行这个方法
                    // readerType is 1 for PageRender and 2 for WebViewActivity, and it is passed
                    // on together with the closing activity's intent.
                    int readerType = 0;
                    if (activity.getClass().getName().equals(PageRender.class.getName())) {
                        readerType = 1;
                    } else {
                        readerType = 2;
                    }
                    FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_ON_FINISH_READ);
                    // If no FUN_ON_FINISH_READ function is registered, the closing reader is
                    // ignored.
                    if (functionEx != null) {
                        functionEx.runFunction(activity.getIntent(),readerType);
                    }
                }

            }
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    /**
     * Timeouts are given in seconds. A failed connection is not retried, and the pool keeps up to
     * 15 idle connections for 5 minutes. Any exception during setup is swallowed and null is
     * returned, so callers must check the result.
     */
    public OkHttpClient newOkHttpClient(long conn_timeout, long read_timeout) {
        OkHttpClient client = null;
        try {
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory_Certificate(
                    mContext, "BKS", R.raw.cajcloud);

            client = new OkHttpClient
                    .Builder()
                    .connectTimeout(conn_timeout, TimeUnit.SECONDS)
                    .readTimeout(read_timeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .sslSocketFactory(sslSocketFactory)
                    .connectionPool(new ConnectionPool(15, 5, TimeUnit.MINUTES))
                    .build();
        } catch (Exception ex) {

        }

        return client;
    }

    /**
     * Reads one X.509 certificate from a raw resource and stores it under the alias "ca" in an
     * empty keystore of the given type, using the platform default type when the type is null or
     * empty. It then builds trust managers from that keystore and returns a TLS socket factory, so
     * server chains must verify against that certificate.
     */
    private static SSLSocketFactory getSSLSocketFactory_Certificate(Context context,
                                                                    String keyStoreType, int certificate_id)
            throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException, KeyManagementException {

        // 1.format certificate
        CertificateFactory certificateFactory = CertificateFactory
                .getInstance("X.509");
        InputStream trustStream = context.getResources().openRawResource(certificate_id);
        Certificate cert = certificateFactory.generateCertificate(trustStream);
        // The stream is closed only after the certificate has been parsed; if parsing throws, the
        // exception leaves before this line.
        trustStream.close();

        // 2.create KeyStore with certificate
        if (keyStoreType == null || keyStoreType.length() == 0) {
            keyStoreType = KeyStore.getDefaultType();
        }

        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null initializes an empty keystore, which is required before
        // setCertificateEntry can add an entry without throwing KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", cert);

        // 3.create a TrustManager that trusts the CAs in our KeyStore which
        // we also can use HttpsURLConnection
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(tmfAlgorithm);
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = getWrappedTrustManagers(trustManagerFactory.getTrustManagers());

        // 4.create SSL socket Factory with TrustManager created with keystore
        // use TLS here
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, trustManagers, null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        return sslSocketFactory;
    }

    /**
     * Casts the first manager to X509TrustManager, which throws ClassCastException if it is
     * another kind. Each method of the returned wrapper delegates to that manager unchanged, so
     * trust decisions stay the same as the factory's.
     */
    private static TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers)
    {
        //返回一个被操作的信任管理器
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];

        return new TrustManager[]{
                new X509TrustManager()
                {

                    public void checkClientTrusted(X509Certificate[] certificates, String authType)
                            throws CertificateException
                    {
                        originalTrustManager.checkClientTrusted(certificates, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] certificates, String authType)
                            throws CertificateException
                    {

                        //如果发生异常就证明不可信
                        originalTrustManager.checkServerTrusted(certificates, authType);

                    }

                    public X509Certificate[] getAcceptedIssuers()
                    {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                }
        };
    }

}
