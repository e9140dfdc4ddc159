/*
 * Runs as a bound Android service that checks whether the device can really reach the network by
 * sending GET requests to a list of addresses. A connectivity broadcast resets the attempt counter
 * and calls performAttempTask, which schedules one QunXTask on a new Timer thread. A failed task
 * posts to a main-thread Handler that calls performAttempTask again, so each address gets up to
 * three tries before the next one is used. The task writes the shared isContected flag and, on
 * success or on the last allowed attempt, copies it into NetUtil.isNetAvailable and passes it to
 * the listener a bound client sets through MyBinder.
 */
package com.drarorel.android.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.NetUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ReceiveMsgService extends Service {
    /**
     * 1-based once incremented; QunXTask reads it to pick which address to try.
     */
    private int mAttempCount = 0;// 尝试轮询次数,有最大值,超过即放弃无网络请求
    /**
     * Static and 0 until onCreate sets it, so performAttempTask refuses every call made before
     * then.
     */
    private static int max_attempt_count;// 最大轮询检测登录网络次数
    /**
     * Also the divisor that turns the attempt count into a list index in QunXTask.run.
     */
    private static final int ATTEMPT_COUNT_LIMIT = 3;// 每个地址连接次数
    private QunXTask mQunTask;
    private List<String> mAttemptUrlList;// 可能存在的网络地址
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service, the main thread for an Android service. handleMessage ignores the message's
     * what value and only starts the next attempt.
     */
    private Handler mHandlerTask = new Handler() {
        public void handleMessage(Message msg) {
            performAttempTask();
        }

        ;
    };
    /**
     * Read once when this class initializes, so a later ServerAddr.resetUrl changes
     * URL_USER_TOKEN_CLOUD but not this copy; used when the computed index falls outside
     * mAttemptUrlList.
     */
    private static final String URL_STANDBY = ServerAddr.URL_USER_TOKEN_CLOUD;
    /**
     * Hands every check to the platform's default hostname verifier, so HTTPS hosts are checked as
     * they would be without it.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Each connectivity change restarts counting from the first address and starts a
                // new attempt at once, even while an earlier task may still be running.
                mAttempCount = 0;// 恢复尝试连接
                MyLog.v("PersonFragment", "listener net changed");
                performAttempTask();
            }
        }
    };

    /**
     * GetState is invoked from QunXTask.run, so it executes on a Timer background thread, not on
     * the main thread.
     */
    public interface GetConnectState {
        void GetState(boolean isConnect);
    }

    private GetConnectState onGetConnectState;


    public void setOnGetConnectState(GetConnectState onGetConnectState) {
        this.onGetConnectState = onGetConnectState;
    }

    /**
     * Increments before checking, so the first call after a reset is attempt 1, and with five
     * addresses the call after attempt 15 only logs. Each accepted call makes a new Timer and
     * schedules a new QunXTask for the current time, so it runs at once on that Timer's own
     * thread. Over the limit nothing is scheduled until the receiver resets the counter.
     */
    private void performAttempTask() {
        mAttempCount++;
        if (mAttempCount <= max_attempt_count) {
            LogSuperUtil.i("mylogin", "进行第" + mAttempCount + "次连接网络尝试");
            Timer timer = new Timer();
            mQunTask = new QunXTask(getApplicationContext());
            timer.schedule(mQunTask, new Date());
        } else {
            LogSuperUtil.i("mylogin", "尝试连接次数已达上限" + max_attempt_count + "次,放弃尝试连接网络");
        }
    }

    class QunXTask extends TimerTask {

        private Context context;

        public QunXTask(Context context) {
            this.context = context;
        }

        // 判断当前是否有可用网络
        private boolean isNetworkConnected(Context context) {
            // Returns false for a null context or when there is no active network; otherwise it
            // reports NetworkInfo.isAvailable, which does not show that a server answers, hence
            // the HTTP request in run.
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager
                        .getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
            return false;
        }

        // 判断手机WIFI数据连接是否开启
        private boolean isWifiConnected(Context context) {
            // Same checks as isNetworkConnected but for the Wi-Fi network itself, even when Wi-Fi
            // is not the active network.
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mWiFiNetworkInfo != null) {
                    return mWiFiNetworkInfo.isAvailable();
                }
            }
            return false;
        }

        public void run() {
            int attempt = mAttempCount;// this attempt; the retry sent below may raise mAttempCount first
            if (isNetworkConnected(context) || isWifiConnected(context)) {
                LogSuperUtil.i("mylogin", getResources().getString(R.string.have_net_check));
                // 尝试连接网络
                isContected = false;
                int responseCode = -1;
                HttpURLConnection connection = null;
                // 获取轮询地址
                String host = null;
                try {
                    // Maps the counter to an address, three tries each: attempts 1 to 3 use index
                    // 0, 4 to 6 index 1, 13 to 15 index 4. It reads mAttempCount, not attempt, so
                    // if the counter has moved on, say to 16, get throws and the catch falls back
                    // to URL_STANDBY.
                    host = mAttemptUrlList.get((mAttempCount - 1) / ATTEMPT_COUNT_LIMIT);
                } catch (Exception e) {
                    host = URL_STANDBY;
                }
                try {

                    // Installs the default SSL socket factory before the connection below is
                    // opened, so an HTTPS request here uses it.
                    trustAllHosts();
                    LogSuperUtil.i("mylogin", "host=" + host);

                    // 建立HttpURLConnection连接
                    URL url = new URL(host);
                    connection = (HttpURLConnection) url.openConnection();
                    if (!url.getProtocol().toLowerCase().equals("https")) {
                        connection = (HttpURLConnection) url.openConnection();
                    } else {
                        ((HttpsURLConnection) connection)
                                .setHostnameVerifier(DO_NOT_VERIFY);
                    }
                    // 设置请求方式Get
                    connection.setRequestMethod("GET");
                    // A timeout throws, and the catch below records it as a failed attempt.
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    responseCode = connection.getResponseCode();
                    // 判断请求是否成功
                    if (responseCode == 200) {
                        isContected = true;
                        LogSuperUtil.i("mylogin", getResources().getString(R.string.wifi_connect));
                    } else if (responseCode == 302) {
                        String location = connection.getHeaderField("Location");
                        LogSuperUtil.i("mylogin", "location= " + location);
                        // A response without Location makes this null, and new URL(null) throws
                        // MalformedURLException, which the catch turns into a failed attempt.
                        URL url2 = new URL(location);
                        HttpURLConnection connection2 = (HttpURLConnection) url2
                                .openConnection();
                        if (!url2.getProtocol().toLowerCase().equals("https")) {
                            connection = (HttpURLConnection) url2
                                    .openConnection();
                        } else {
                            ((HttpsURLConnection) connection2)
                                    .setHostnameVerifier(DO_NOT_VERIFY);
                            connection = connection2;
                        }
                        connection.setRequestMethod("GET");
                        // Only the connect timeout is set for the redirected request; its read
                        // timeout keeps the connection's default.
                        connection.setConnectTimeout(10000);
                        responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            isContected = true;
                            LogSuperUtil.i("mylogin", getResources()
                                    .getString(R.string.wifi_connect));
                        }
                    } else {
                        String responseMessage = connection.getResponseMessage();
                        LogSuperUtil.i("mylogin", "responseCode="
                                + responseCode + ",responseMessage="
                                + responseMessage);
                    }
                } catch (Exception e) {
                    isContected = false;
                    LogSuperUtil.i("mylogin", getResources().getString(R.string.text_login_error_no_connect)
                            + "，e=" + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (!isContected) {
                    // A failure asks mHandlerTask for the next attempt; after the last allowed
                    // one, performAttempTask only logs the limit, so retries stop there.
                    mHandlerTask.sendEmptyMessage(11);
                }
            } else {
                // With neither network available no retry is posted; only the next connectivity
                // broadcast starts new attempts.
                LogSuperUtil.i("mylogin", getResources().getString(R.string.no_network));
                isContected = false;
            }
            MyLog.v("PersonFragment", "mAttempCount = " + mAttempCount + "\tmax_attempt_count = " + max_attempt_count);
            // NetUtil and the listener hear only of a success or of the result of the last
            // attempt (the limit). Other failed attempts leave them unchanged.
            if (attempt >= max_attempt_count || isContected == true) {// 达到尝试上限或已连接时更新网络状态并通知
                MyLog.v("PersonFragment", "isContected = " + isContected);
                // Written from the Timer thread, as is the listener call below.
                NetUtil.isNetAvailable = isContected;
                if (onGetConnectState != null) {
                    onGetConnectState.GetState(isContected);
                }
            }
        }

    }

    private Binder binder = new MyBinder();
    /**
     * Result of the latest request, written by each QunXTask run and read at its end to decide
     * what to report.
     */
    private boolean isContected = false;

    /**
     * Gives a bound client the service instance, for example to call setOnGetConnectState.
     */
    public class MyBinder extends Binder {
        public ReceiveMsgService getService() {
            // 返回当前服务的实例
            return ReceiveMsgService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Builds a TLS context whose one trust manager forwards each client and server check, and the
     * accepted issuers, to the first trust manager of the platform's default factory, logging each
     * call. The context is installed process-wide, so later HttpsURLConnections that set no
     * factory of their own use it. A new context is built on every attempt; any failure, including
     * a first trust manager that is not an X509TrustManager, is logged and leaves the previous
     * default factory in place.
     */
    private static void trustAllHosts() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // 使用系统默认的证书校验
            final X509TrustManager systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    Log.i("trustAllHosts", "checkClientTrusted");
                    systemTrustManager.checkClientTrusted(x509Certificates, s);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    Log.i("trustAllHosts", "checkServerTrusted");
                    systemTrustManager.checkServerTrusted(x509Certificates, s);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return systemTrustManager.getAcceptedIssuers();
                }
            }};

            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, trustAllCerts, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            LogSuperUtil.i("mylogin", "e=" + e);
        }
    }

    @Override
    public void onCreate() {
        // Built in order, the user token server first and then four public addresses; the first
        // entry is read from ServerAddr when the service is created, so it reflects any resetUrl
        // made before then.
        mAttemptUrlList = new ArrayList<String>();
        mAttemptUrlList.add(ServerAddr.URL_USER_TOKEN_CLOUD);
        mAttemptUrlList.add("http://www.baidu.com");
        mAttemptUrlList.add("https://www.baidu.com");
        mAttemptUrlList.add("http://m.baidu.com");
        mAttemptUrlList.add("https://m.baidu.com");
        // Five addresses times three tries gives 15 attempts per cycle.
        max_attempt_count = mAttemptUrlList.size() * ATTEMPT_COUNT_LIMIT;
        mQunTask = new QunXTask(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and removed in onDestroy; besides the retry Handler it is the only
        // caller of performAttempTask.
        this.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mReceiver);
    }

}
