/*
 * Abstract Application base that builds process-wide state at startup and exposes it through
 * static fields and helpers. onCreate registers it on the default EventBus, then initializes the
 * xutils HTTP layer, the cookie store, the cache directory, Universal Image Loader and the assets
 * database manager. The cache directory must be set before the image loader, because its disk
 * cache is built from that path. It keeps a list of open activities that callers feed through
 * addActivity and removeActivity, and the finish helpers walk that list. Login state lives in
 * static fields, changed by checkLogin, loginOut and CheckLoginEvent messages, which in turn call
 * the subclass's onLogin and onLoginOut hooks.
 */
package core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.lidroid.xutils.xutils.HttpManager;
import com.lidroid.xutils.xutils.x;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import core.dao.AssetsDatabaseManager;
import core.event.CheckLoginEvent;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Stack;

/**
 * @Description: 应用程序基类
 */
public abstract class AppContext extends Application {

    public static final String TAG = "AppContext";

    /**
     * Ordered oldest first, since add appends; currentActivity and finishActivity() treat the last
     * entry as the newest.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();      //activity栈

    /**
     * Return codes of getNetworkType; 0 stands for no active network, an unmatched network type,
     * or a mobile network with empty extra info.
     */
    public static final int NETTYPE_WIFI = 0x01;        //网络类型 WIFI
    public static final int NETTYPE_CMWAP = 0x02;       //网络类型 移动wap网
    public static final int NETTYPE_CMNET = 0x03;       //网络类型 其他网

    /*联网请求管理*/
    public static HttpManager http = x.http();
    /*cookie存储*/
    public static DbCookieStore preferencesCookieStore;
    public static String city = "";
    public static String area = "";

    /*登陆状态*/
    public static boolean isLogin = false;

    /*app上下文*/
    public static Context context;

    /*当前实例*/
    public static AppContext instance;

    /*hotfix更新*/
    public static boolean isHotFix = false;

    /*存储路径*/
    private static String cacheDir;
    /*当前登陆账号*/
    public static String account;

    @Override
    public void onCreate() {
        super.onCreate();
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initBaseSystem();
    }

    /**
     * 基本信息初始化
     */
    private void initBaseSystem() {
        /*全局引用*/
        instance = this;
        // The statics are filled before any library init runs, so code reached from those steps
        // can already use getContext and getInstance.
        context = getApplicationContext();
        /*联网请求初始化*/
        x.Ext.init(this);
        // xutils' cookie store; checkLogin reads it, and the logout paths clear it.
        preferencesCookieStore = DbCookieStore.INSTANCE;
        /**初始化图片*/
        initCacheDirPath();
        // Must follow initCacheDirPath, because createDiskCache builds its File from the static
        // cacheDir, which is null until then.
        initImageLoader(getApplicationContext());

        AssetsDatabaseManager.initManager(this);
    }

    /**
     * 设置缓存路径
     */
    public void initCacheDirPath() {
        // Tries external storage, then internal, for a folder named after the package; the stored
        // path ends with a separator.
        cacheDir = AppContext.getCacheDirectory(getApplicationContext(), getPackageName()).getAbsolutePath() + File.separator;
    }

    /**
     * 初始化图片加载工具
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        /*配置信息*/
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(createDiskCache())
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        /*开辟缓存空间*/
        ImageLoader.getInstance().init(config);

    }

    /**
     * On an IOException it prints the trace and returns null, and the builder receives that null;
     * the 50 MB limit equals the diskCacheSize given to the builder.
     */
    private static DiskCache createDiskCache() {
        try {
            return new LruDiskCache(new File(cacheDir), new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除系统缓存
     */
    public static void clearCache() {
        // Removes the whole cache directory, the directory itself included, not just its contents.
        AppContext.deleteDirectory(cacheDir);
    }


    /**
     * 删除文件夹及文件
     *
     * @param filePath
     */
    public static void deleteDirectory(String filePath) {
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }

        File dirFile = new File(filePath);
        if (dirFile.exists()) {
            // Depth-first: children are deleted before their directory, because File.delete fails
            // on a directory that is not empty.
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        deleteDirectory(file.getAbsolutePath());
                    }
                }
            }
            // Also deletes plain files, which the recursion reaches through the same call.
            dirFile.delete();
        }
    }

    /**
     * 返回缓存文件夹路径
     *
     * @return
     */
    public static String getCacheDirPath() {
        // Null until initCacheDirPath has run.
        return cacheDir;
    }

    /**
     * 获取缓存文件夹大小
     *
     * @return
     */
    public static int getCacheSize() {
        try {
            // getDirSize already returns kilobytes, so dividing again gives megabytes cut to an
            // int, for example 3000 KB becomes 2 (2.93 MB); any exception yields 0.
            double size = getDirSize(new File(cacheDir));
            size = size / 1024.0;
            return (int) size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取文件夹大小  K
     *
     * @param file
     * @return
     */
    public static double getDirSize(File file) {
        double size = 0.0;

        // A missing path counts as 0 and only prints a message.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (File f : children)
                    size += getDirSize(f);
            } else {
                // Each file adds length / 1024, so the total is in fractional kilobytes; for
                // example, 1536 bytes adds 1.5.
                size += file.length() / 1024.0;
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }

    public static Context getContext() {
        return context;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Find the best directory for a specific type of files
     *
     * @param context     the application context.
     * @param uniqueName  the unique name of file.
     * @return the best directory for the files.
     */
    public static File getCacheDirectory(Context context, String uniqueName) {
        // External storage is tried first; internal storage is used only when that returns null.
        File appCacheDir = getExternalCacheDirectory(context, uniqueName);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, uniqueName);
        }
        // The result can still be null, so callers need to handle a null directory.
        if (appCacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            // A failed mkdirs is only logged; the File is returned anyway.
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

    /**
     * Find the external directory for a aptitude type of files
     *
     * @param context the application context.
     * @param type    the type of files directory to return.  May be null
     * @return the files external directory depending upon type.
     * If external memory unmounted, return null.
     */
    public static File getExternalCacheDirectory(Context context, String type) {
        File appCacheDir = null;
        // Only used when external storage is mounted; otherwise the method returns null, so
        // getCacheDirectory falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty type selects the app's external cache dir; any other type selects the
            // subfolder of that name in the external files dir.
            if (TextUtils.isEmpty(type)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(type);
            }
            if (appCacheDir == null) {
                // Path built by hand when the system returns null, under
                // Android/data/<package>/cache/<type> on the external storage root.
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + type);
            }
            if (appCacheDir == null) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * Find the internal directory for a aptitude type of files
     *
     * @param context the application context.
     * @param type    the type of files directory to return.  May be null
     * @return the files internal directory depending upon type.
     */
    public static File getInternalCacheDirectory(Context context, String type) {
        File appCacheDir = null;
        if (TextUtils.isEmpty(type)) {
            appCacheDir = context.getCacheDir();// return the cache directory of files, it's "/data/data/com.xxx/cache" .
        } else {
            appCacheDir = new File(context.getFilesDir(), type);// return the internal cache directory of files depending upon type , it's "/data/data/com.xxx/files/type" .
        }
        // A failed mkdirs is only logged; the File is still returned.
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /***
     * 获得当前的网络状态
     */
    public int getNetworkType() {
        int netType = 0x0;
        /*连接管理*/
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // No active network returns 0 at once.
        if (networkInfo == null) {
            return 0;
        }
        int nType = networkInfo.getType();
        /*移动网络类型*/
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // The mobile network is split by its extra info: "cmnet" in any letter case gives
            // NETTYPE_CMNET, any other non-empty value gives NETTYPE_CMWAP, and an empty value
            // leaves 0.
            if (!CommonUtil.isNullOrEmpty(extraInfo)) {
                /*网络类型*/
                netType = extraInfo.toLowerCase().equals("cmnet") ? NETTYPE_CMNET : NETTYPE_CMWAP;
            }
        }
        /*WIFI类型*/
        else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            int code = info.versionCode;
            // Returns an empty string when versionName is null or empty, or when the lookup
            // throws.
            if (version!=null && version.length()>0){
                return version;
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "";
    }

    /**
     * 网络是否已连接.
     *
     * @return
     */
    public boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Needs both isConnected and the CONNECTED state; any exception is swallowed and
                // reported as not connected.
                if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 当前系统版本是否不低于指定版本
     */
    public static boolean isMethodsCompat(int VersionCode) {
        // For example, on API 21 isMethodsCompat(17) is true and isMethodsCompat(23) is false.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * 判断当前activity是否运行
     *
     * @param actCls
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityRuning(Class<?> actCls) {
        // Only the first activity of that class decides the result; isDestroyed is checked only
        // from API 17, because the method exists only from that level.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity act = activityStack.get(i);
            if (act != null && act.getClass().equals(actCls)) {
                if (Build.VERSION.SDK_INT >= 17) {
                    return !act.isDestroyed() && !act.isFinishing();
                } else {
                    return !act.isFinishing();
                }
            }
        }
        return false;
    }

    /**
     * 获取存在的activity
     *
     * @param actCls
     * @return
     */
    public Activity getRuningActivity(Class<?> actCls) {
        // Returns the first match, oldest first, without checking whether it is finishing.
        for (int i = 0; i < activityStack.size(); i++) {
            System.out.println(activityStack.get(i).getClass().getName());
            if (activityStack.get(i).getClass().equals(actCls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }


    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Never returns null: a failed lookup yields an empty PackageInfo with default fields.
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public Activity currentActivity() {
        // Throws on an empty list, because get(-1) is out of range.
        return activityStack.get(activityStack.size() - 1);
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        System.out.println("appcontext->add" + activity.getClass().getName());
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            System.out.println("finish" + activity.getClass().getName());
            // Only drops the entry; the activity itself is not finished.
            activityStack.remove(activity);
        }
    }

    public void finishActivity() {
        // Finishes the newest entry and throws on an empty list, as currentActivity does.
        Activity activity = activityStack.get(activityStack.size() - 1);
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            System.out.println("finish" + activity.getClass().getName());
            // Removal happens inside this call, so the index loops in finishBesideActivity and
            // finishAllActivity step back by one after each call.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        try {
            // over a copy: finishActivity removes the entry from the stack
            for (Activity activity : new ArrayList<Activity>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 结束其他所有Activity
     */
    public void finishBesideActivity(Class<?> cls) {
        System.out.println("size:" + activityStack.size());
        for (int i = 0; i < activityStack.size(); i++) {
            System.out.println(activityStack.get(i).getClass().getName());
            if (!activityStack.get(i).getClass().equals(cls)) {
                finishActivity(activityStack.get(i));
                // Undoes the increment because the removal shifted the next entry into slot i; for
                // example, with [A, B, C] and B kept, A goes at i=0, i returns to 0, B is kept,
                // and C, now at index 1, is removed.
                i--;
            }
        }

    }

    public void finishAllActivity() {
        System.out.println("size:" + activityStack.size());

        try {
            for (int i = 0; i < activityStack.size(); i++) {
                // A null entry is skipped without stepping back; every other entry is finished and
                // removed.
                if (activityStack.get(i) != null) {
                    finishActivity(activityStack.get(i));
                    i--;
                }
            }
            //热修复状态下结束进程
            if (isHotFix) {
                // Ends the process only after the loop has finished the listed activities, and
                // only while isHotFix is set.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load during startup.
        MultiDex.install(base);
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ↓↓↓-----------------------------事件监听-----------------------------↓↓↓
     */

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }




    /**
     * 检查登录状态
     */
    public void checkLogin() {
        try {
            // Counts as logged in when the store holds any cookie for the check-login URL; finding
            // none leaves isLogin unchanged instead of setting it to false.
            if (preferencesCookieStore.get(new URI(getCheckLoginUrl())).size() > 0) {
                isLogin = true;
            }
        } catch (URISyntaxException e) {
            // A malformed URL clears every stored cookie and marks the user as logged out.
            e.printStackTrace();
            DbCookieStore.INSTANCE.removeAll();
            isLogin = false;
        }
    }

    /**
     * 登录退出
     */
    public void loginOut() {
        // The cookies and the callback go once the server request has finished, whatever it
        // returns, so the request still carries the session that it ends.
        isLogin = false;
        HttpUtil.post(null, getLoginOutUrl(), new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String s) {
                try {
                    // Sets the flag to false again when the response is parsed; it was already
                    // cleared before the request.
                    AppContext.isLogin = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                DbCookieStore.INSTANCE.removeAll();
                // Code -1 makes onEventMainThread clear the account and cookies again and call
                // onLoginOut.
                EventBus.getDefault().post(new CheckLoginEvent(-1, "用户手动退出", null));
            }
        });
    }

    /**
     * 获取检查登录url
     *
     * @return
     */
    protected abstract String getCheckLoginUrl();

    /**
     * 获取登录退出url
     *
     * @return
     */
    protected abstract String getLoginOutUrl();

    /**
     * 登录成功回调
     */
    protected abstract void onLogin();

    /**
     * 退出登录回调
     */
    protected abstract void onLoginOut();


    /**
     * Called by EventBus on the main thread for each posted CheckLoginEvent: code -1 logs out,
     * code 0 logs in with the event's account, and any other code is only logged.
     */
    public void onEventMainThread(CheckLoginEvent event) {
        Log.d(TAG, "onEventMainThread收到了消息：" + event.getMessage());
        if (event.getCode() == -1) {
            isLogin = false;
            account = "";
            /*cookie清理*/
            preferencesCookieStore.removeAll();
            onLoginOut();
        } else if (event.getCode() == 0) {
            account = event.getAccount();
            isLogin = true;
            onLogin();
        }
    }
}
