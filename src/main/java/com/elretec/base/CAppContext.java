/*
 * Application base that stores itself as the shared instance, answers login checks from the
 * inherited isLogin flag, builds the local database handle and, on logout, clears stored
 * credentials and signs out of the chat helper and the talk API. getInstance returns null until
 * onCreate has run, because onCreate sets the instance first. It then sets up the X5 web core, the
 * chat helper, the streaming environment and the database, but only in the main process, the one
 * whose name equals the package name. Subclasses supply FM audio playback.
 */
package com.elretec.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.elretec.fm.entity.FmAudio;
import com.elretec.tools.MessageNotifyTool;
import com.elretec.util.CUrl;
import com.elretec.util.TalkApiUtil;
import com.hx.huanxin.HuanxinHelper;
import com.lidroid.xutils.xutils.DbManager;
import com.lidroid.xutils.xutils.x;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tencent.smtt.sdk.QbSdk;

import core.AppContext;

import java.util.List;

public abstract class CAppContext extends AppContext {
    private static final String APP_ID = "YOUR_APP_ID";

    public static final int PAGE_SIZE = 20;
    public static String cityId = "";
    private static CAppContext sAppContext;

    /**
     * dbName and dbVersion feed every getDb call; changing dbVersion sends xUtils down its
     * version-upgrade path, and no upgrade listener is registered.
     */
    String dbName = "com.galmetra.android.jszsxy";
    int dbVersion = 11;

    public static CAppContext getInstance() {
        return sAppContext;
    }

    /**
     * 查询登录状态
     */
    public static boolean checkLoginStatus(Context context) {
        // Only the inherited static isLogin flag decides the result; the context argument is not
        // read.
        if (isLogin) {
            return true;
        }
        return false;
    }

    /**
     * Scans the running processes for pid and returns null when the list is unavailable or no
     * entry matches, so callers should compare with the result on the right-hand side, as onCreate
     * does with packageName.equals.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void checkLogin() {
        super.checkLogin();
        if (MessageNotifyTool.getMessageState()) {
        }
    }

    public String getAccunt() {
        return MessageNotifyTool.getAccunt();
    }

    @Override
    protected String getCheckLoginUrl() {
        return CUrl.check_login;
    }

    /**
     * Builds a new config on every call and asks xUtils for the matching database; onCreate calls
     * it once so the database is opened or created at startup.
     */
    public DbManager getDb() {

        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(dbVersion)
                .setDbUpgradeListener(null);

        return x.getDb(daoConfig);

    }

    @Override protected String getLoginOutUrl() {
        return CUrl.loginout;
    }

    @Override
    public void loginOut() {
        // The base logout runs first; the stored account, mobile and password are then set to
        // empty strings before the chat helper and talk API sign out.
        super.loginOut();
        MessageNotifyTool.setAccunt("");
        MessageNotifyTool.setLoginMobile("");
        MessageNotifyTool.setLoginPwd("");
        HuanxinHelper.getInstance().logout(true);
        TalkApiUtil.getInstance().loginOut();
    }

    @Override
    protected void onLogin() {
    }

    @Override
    protected void onLoginOut() {

    }

    public void loadDictionary() {
    }

    @Override public void onCreate() {
        super.onCreate();
        sAppContext = this;
        // Android creates an Application instance in every process of the app, so this name check
        // keeps SDK and database setup in the main process while sAppContext is still set
        // everywhere.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (getApplicationInfo().packageName.equals(processName)) {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                    Log.e("0912", " onViewInitFinished is " + b);
                }

                @Override
                public void onCoreInitFinished() {

                }
            };
            // x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), cb);

            HuanxinHelper.getInstance().init(getApplicationContext(), CUrl.getUserInfo, CUrl.getListUserInfo, CUrl.groupInfoUrl);
            StreamingEnv.init(getApplicationContext());

            // 初始化数据库
            getDb();
        }

    }

    /**
     * Subclasses start playback of list from index currentPlay for programId, using activity as
     * the host.
     */
    public abstract void playFMAudio(Activity activity, List<FmAudio> list, String programId, int currentPlay);

}
