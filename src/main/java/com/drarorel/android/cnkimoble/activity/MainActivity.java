/*
 * Runs the app's main screen: a bottom tab bar that swaps fragments inside R.id.content, plus the
 * startup work that fills the class's static state (sync utility, client id, token, reader
 * manager, screen info) and starts and binds its services. Other code reaches the screen through
 * static helpers that post Messages to msHandler, a MyHandler that holds the activity only weakly,
 * so dialogs, upgrade progress and bottom-bar changes run on the main thread. EventBus events
 * drive tab changes, restarts and the message-service binding. onCreate must publish msHandler,
 * mContext and instance before initData and LocationService run, because both read them.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.crashreport.SendReports;
import com.drarorel.android.cnkimobile.crashreport.SendReportsImp;
import com.drarorel.android.cnkimobile.data.UpdateInfo;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.MainTabSelectEvent;
import com.drarorel.android.cnkimobile.event.RestartEvent;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.fragment.LibraryFragmentRe;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.library.oper.reader.SynchronizeBookItem;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.location.LocationService;
import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimobile.person.scanrecord.Scanrecord;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.watch.Watched;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.GotoLibrary;
import com.drarorel.android.cnkimoble.fragment.BaseFragment;
import com.drarorel.android.cnkimoble.fragment.CloudBookFragment;
import com.drarorel.android.cnkimoble.fragment.LawCnkiHomeFragment;
import com.drarorel.android.cnkimoble.fragment.LawCollectionFragment;
import com.drarorel.android.cnkimoble.fragment.LawMyAccountFragment;
import com.drarorel.android.cnkimoble.fragment.LeaderManagerFragment;
import com.drarorel.android.cnkimoble.manager.MessageManager;
import com.drarorel.android.cnkimoble.manager.OrganInfoManager;
import com.drarorel.android.cnkimoble.manager.UserDataManager;
import com.drarorel.android.cnkimoble.message.RecentChatManager;
import com.drarorel.android.cnkimoble.message.SignalRService;
import com.drarorel.android.cnkimoble.util.Aes;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.FileUtil;
import com.drarorel.android.cnkimoble.util.ImageLoaderUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;
import com.drarorel.android.cnkimoble.util.SPUtil;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.AppStatistService;
import com.drarorel.android.server.CnkiToken;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncBook;
import com.drarorel.android.server.SyncUtility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends BaseActivity implements Watched, View.OnClickListener {

    /**
     * Download listener installed by the CHECK_UPDATE branch of MyHandler. Each callback defers to
     * UpdateInfo.DownloadCAJViewerLisenter first. Only onSuccess adds behaviour: it starts
     * installAPK() once onCreate has set the static instance reference.
     */
    public class MyDownloadListener extends UpdateInfo.DownloadCAJViewerLisenter {

        @Override
        public void onFailure(HttpException e, String msg) {
            super.onFailure(e, msg);
            if (instance != null) {
                MyLog.v("new_version", "download failure\ufffd?");
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);

            if (instance != null) {
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            if (instance != null) {

            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            super.onSuccess(responseInfo);

            if (instance != null) {

                installAPK();
            }
        }

    }

    /**
     * Main-thread dispatcher for the what codes declared below. It is built while the activity is
     * constructed on the main thread, so its messages run there even when the static helpers post
     * from worker threads. Because it reaches the activity through WeakHandler, every message
     * re-checks getObject() before using it.
     */
    private static class MyHandler extends WeakHandler<MainActivity> {
        /**
         * Last update-pause alert shown; kept so SHOW_UPDATE_PAUSE does not stack a second alert
         * while one is still on screen.
         */
        private Dialog mdialog = null;

        public MyHandler(MainActivity instance) {
            super(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            // When getObject() returns null the message is dropped, so messages still queued after
            // the activity is gone have no effect.
            if (this.getObject() == null) {
                return;
            }

            switch (msg.what) {
            case MainActivity.CHECK_UPDATE:
                // Both update branches let UpdateInfo handle the message, with a different final
                // flag, and then attach a listener. The listener is created only while
                // downloadCAJViewerLisenter is null, so whichever of CHECK_UPDATE or
                // HAS_A_NEW_VERSION arrives first decides which listener this activity keeps.
                UserData.mUpdateInfo.checkUpdateDownLoad(getObject(), msg, true);

                if (getObject().downloadCAJViewerLisenter == null) {
                    getObject().downloadCAJViewerLisenter = getObject().new MyDownloadListener();
                }
                UserData.mUpdateInfo.setDownloadCAJViewerLisenter(getObject().downloadCAJViewerLisenter);
                break;
            case MainActivity.HAS_A_NEW_VERSION:
                UserData.mUpdateInfo.checkUpdateDownLoad(getObject(), msg, false);

                if (getObject().downloadCAJViewerLisenter == null) {
                    // This listener drives the forced-upgrade dialog. Failure closes the dialog,
                    // loading moves its progress bar, and success relabels the download button as
                    // install and re-enables it before installing.
                    getObject().downloadCAJViewerLisenter = new UpdateInfo.DownloadCAJViewerLisenter() {

                        @Override
                        public void onFailure(HttpException e, String errorMsg) {
                            super.onFailure(e, errorMsg);
                            getObject().dismissForceVersionDlg();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            if (getObject().force_version_prompt_view != null) {
                                ProgressBar pb = (ProgressBar)getObject().force_version_prompt_view
                                    .findViewById(R.id.progressBar1);
                                // The bar's maximum is set to 100 only once, on the first report
                                // with a positive total; after that progress is a percentage. For
                                // example, current 512 of total 2048 gives (int)(0.25 * 100) = 25.
                                if (0 == pb.getMax() && total > 0) {
                                    pb.setMax(100);
                                }
                                pb.setProgress((int)((float)current / total * 100f));
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            super.onSuccess(responseInfo);
                            if (getObject().force_version_prompt_view != null) {
                                Button button = (Button)getObject().force_version_prompt_view
                                    .findViewById(R.id.download_button);
                                button.setText(R.string.text_install);
                                button.setEnabled(true);
                            }
                            getObject().installAPK();
                        }
                    };
                }
                UserData.mUpdateInfo.setDownloadCAJViewerLisenter(getObject().downloadCAJViewerLisenter);
                break;

            case MainActivity.WAIT_DIALOG:
                if (!getObject().isFinishing()) {
                    // The prompt id travels through mWaitMessageResId because showDialog cannot
                    // carry it; onPrepareDialog reads it and then resets it. The isFinishing check
                    // keeps a closing activity from showing the dialog.
                    getObject().mWaitMessageResId = msg.arg1;
                    getObject().showDialog(MainActivity.WAIT_DIALOG_ID);
                }

                break;
            case MainActivity.DISSMISS_WAIT_DIALOG:

                // mWaitprogressDialog exists only once onCreateDialog has run for WAIT_DIALOG_ID.
                // dismissDialog on an id that was never shown throws IllegalArgumentException, so
                // this check turns a dismiss with nothing shown into a no-op.
                if (getObject().mWaitprogressDialog != null) {
                    getObject().dismissDialog(MainActivity.WAIT_DIALOG_ID);
                }

                break;
            case MainActivity.INSTALL_APK:
                // msg.obj must be a Uri. InstallApk() below sets arg1 to 1, which also closes the
                // forced-upgrade dialog and finishes this and every tracked activity after the
                // package is handed over.
                UpdateInfo.InstallApk((Uri) msg.obj, getObject());
                if (msg.arg1 == 1) {
                    getObject().dismissForceVersionDlg();
                    getObject().finishDirect();
                }
                break;
            case MainActivity.DOWNLOAD_APK_PROGRESS:
                if (getObject().force_version_prompt_view != null) {
                    ProgressBar pb = (ProgressBar)getObject().force_version_prompt_view.findViewById(R.id.progressBar1);
                    // Here arg1 is the maximum and arg2 the progress, in the same units. The
                    // maximum comes only from the first message that has a positive arg1 while the
                    // bar's max is still 0.
                    if (pb.getMax() == 0 && msg.arg1 > 0) {
                        pb.setMax(msg.arg1);
                    }
                    pb.setProgress(msg.arg2);
                }
                break;
            case MainActivity.DOWNLOAD_APK_FAILED:
                getObject().dismissForceVersionDlg();
                break;
            case MainActivity.FORCE_VERSION:
                getObject().forceVersion(msg.arg1);
                break;
            case MainActivity.LOCATION_SERVICE: {
                // LOCATION_START starts the shared location service and LOCATION_STOP stops it;
                // any other arg1 does nothing.
                switch (msg.arg1) {
                case LOCATION_START:
                    getObject().locationService.start();
                    break;
                case LOCATION_STOP:
                    getObject().locationService.stop();
                default:
                    break;
                }
            }
                break;
            case MainActivity.BOTTOMBAR: {
                // arg1 goes straight to setVisibility, so callers of ShowBottomBar must pass
                // View.VISIBLE, View.INVISIBLE or View.GONE.
                getObject().findViewById(R.id.main_navi_layout).setVisibility(msg.arg1);
            }
                break;
            case MainActivity.FORCEUPDATEPROGRESS:
                if (getObject().force_version_prompt_view != null) {
                    // UpdateProgress packs current into arg1 and total into arg2. The same
                    // one-time max of 100 and percentage rule as the listener above apply, so 300
                    // of 1200 shows 25.
                    long total = msg.arg2;
                    long current = msg.arg1;
                    ProgressBar pb = (ProgressBar)getObject().force_version_prompt_view.findViewById(R.id.progressBar1);
                    if (0 == pb.getMax() && total > 0) {
                        pb.setMax(100);
                    }
                    pb.setProgress((int)((float)current / total * 100f));
                }
                break;
            case MainActivity.SHOW_UPDATE_PAUSE:
                // The alert is shown only while the static instance is alive and not finishing,
                // pause is false and no earlier alert is on screen. Either button sets pause, so
                // once the user answers, this activity never shows the alert again. The left
                // button also opens the system downloads list.
                if (MainActivity.getInstance() != null && !MainActivity.getInstance().isDestroyed()
                    && !MainActivity.getInstance().isFinishing()) {
                    Resources resources = CnkiApplication.getInstance().getResources();
                    String msgStr = resources.getString(R.string.update_pause);
                    String leftStr = resources.getString(R.string.goto_setting);
                    String rightStr = resources.getString(R.string.alert_dialog_cancel);
                    if (!getObject().pause && (mdialog == null || !mdialog.isShowing())) {
                        mdialog = CommonUtils.showAlterDialog(MainActivity.getInstance(), "", msgStr, leftStr,
                            rightStr, new CommonUtils.DialogListener() {

                                @Override
                                public void leftClick(View v) {
                                    getObject().pause = true;
                                    // 跳转到下载管理
                                    Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                    getObject().startActivity(intent);
                                }

                                @Override
                                public void rightClick(View v) {
                                    getObject().pause = true;
                                }
                            });
                    }
                }
                break;
            case MainActivity.DIMISSPROGRESS:
                // 显示下载进度条
                if (getObject().force_version_prompt_view != null) {
                    // Despite the message's name, this branch makes the progress bar visible. It
                    // does nothing when no forced-upgrade dialog view exists.
                    ProgressBar pb = (ProgressBar)getObject().force_version_prompt_view.findViewById(R.id.progressBar1);
                    pb.setVisibility(View.VISIBLE);
                }
                break;
            case MainActivity.PUSHMESSAGE:
                // Reached every 30 minutes from the timer task. The MessageManager is created
                // once, and init runs again on each tick with the current context, which is null
                // if the activity has been collected.
                if (getObject().messageManager == null) {
                    getObject().messageManager = new MessageManager();
                }
                getObject().messageManager.init(MainActivity.mContext.get());
                break;

            default:
                break;
            }
        }
    }

    /**
     * Connection used to bind GariService in onCreate and to unbind it in onDestroy.
     */
    private MyConn mConn;

    private LocationService locationService;

    public static final String TAG = "MainActivity";

    // 定位
    public static final int LOCATION_START = 0;
    public static final int LOCATION_STOP = 1;

    private static final int VIEW_COUNT = 5;

    /**
     * Slots 0 to 3 are indexed by the VIEW_* tab constants, and slot 4 holds the organ index page.
     * ChildViewGoBack reads the slot at mCurrentViewIndex. Because the array is static, it is
     * shared across activity instances and each initFragments overwrites it.
     */
    public static BaseFragment[] mFragemntLists = new BaseFragment[5];
    /**
     * -1000 lies outside any real latitude or longitude, so it cannot be mistaken for a reported
     * position.
     */
    public static double mLatitude = -1000; // 纬度
    public static double mLongitude = -1000;// 经度

    public static int mLocalInterval = 600000;

    public static String puidV = "";
    public static String fidV = "";
    public static String tokenV = "";
    public static String usernameV = "";
    public static String passwordV = "";

    /**
     * Taken from the launching intent's timeStamp extra, 0 when absent, and folded into sign in
     * onCreate.
     */
    public static long timeStampV = 0;

    private GariService mService;

    /**
     * Copied from the default display's scaledDensity in initData.
     */
    public static float mScaleDensity;



    public static final String GETDATA = "getdata";

    /**
     * 主界面
     */
    public static final int VIEW_HOME = 0;

    /**
     * 文献群界面
     */
    public static final int VIEW_MY_LIBRARY_INDEX = 1;

    /**
     * 数据中心界面
     */
    public static final int VIEW_DATA_LIBRARY_INDEX = 2;

    /**
     * 个人中心界面
     */
    public static final int VIEW_PERSON = 3;

    public static final int VIEW_MY_LIBRARY_THEME_INDEX = 4;

    public static final int VIEW_MY_LIBRARY_JOURNAL_INDEX = 5;

    /**
     * Sent as targetId in the library-tab broadcast; it is -1 until setTargetViewIndex is called.
     */
    private int mMyLibraryTargetViewIndex = -1;

    /**
     * URL-encoded Aes output built in onCreate; it stays empty when encryption throws on the first
     * launch.
     */
    public static String sign = "";

    private static long mSign;

    /**
     * Set to this activity's MyHandler in onCreate. Every static helper below reads it and
     * silently drops its request while it is null.
     */
    public static Handler msHandler = null;
    private static OkHttpClient mHttp = null;
    private static OkHttpClient mOdataHttp = null;

    /**
     * Created once per process in initData and reused by later MainActivity instances. It is
     * handed out through GetSyncUtility and the FUN_SYNCUTILITY function.
     */
    public static SyncUtility msSync = null;

    /**
     * Both weak references are set in onCreate, so static callers can reach the activity without
     * keeping it alive. Each yields null before onCreate and after the activity is collected.
     */
    private static WeakReference<Context> mContext = null;

    private static WeakReference<MainActivity> instance = null;

    public static DownloadManager msDownloadManager = null;

    /**
     * 强制升级对话框
     */
    AlertDialog forceVersionDlg;

    /**
     * Content view of the forced-upgrade dialog; null whenever no such dialog is active. Every
     * progress branch checks it before looking up the bar.
     */
    View force_version_prompt_view;

    Thread force_version_thread = null;

    public boolean pause = false;

    public CAJReaderManager mCajManager;

    private MyHandler mHandler = new MyHandler(this);

    private LinearLayout tab_home_layout;

    private LinearLayout tab_attention_layout;

    private LinearLayout tab_library_layout;

    private LinearLayout tab_person_layout;

    // 返回导航
    private RelativeLayout tab_return_layout;

    /**
     * Last tab chosen, one of VIEW_HOME through VIEW_PERSON. The home branch sets VIEW_HOME even
     * when the organ index page is the one shown.
     */
    private int mCurrentViewIndex;

    private FragmentManager fragmentManager;

    /**
     * “首页”
     */
    private LawCnkiHomeFragment homeFragment;

    private int mAttetionViewId = -1;

    /**
     * “我的图书馆”
     */
    private LawCollectionFragment mMyLibraryFragment;

    /**
     * "数据资源"
     */
    private LibraryFragmentRe mDataLibraryFragment;

    /**
     * 云书架
     */
    private CloudBookFragment mCloudBookFragment;

    // 专家管理主页
    private LeaderManagerFragment mLeaderManagerFragment;

    /**
     * "个人中心"
     */
    private LawMyAccountFragment mPersonFragment;

    /**
     * "机构主页"[其中分为专家管理页和云书架]
     */
    private BaseFragment mOrganIndexFragment;
    // 按返回键的时间
    private long mBackTime = 0;

    /**
     * 定位的订阅者
     */
    private List<Watcher> mLoactionWatcher = new ArrayList<Watcher>();

    private ProgressDialog mWaitprogressDialog;

    /* 创建对话框相关 */
    public static final int WAIT_DIALOG_ID = 0;

    private ProgressDialog mProgressDialog;

    private SendReports mSendReports;

    /**
     * 检查更新
     */
    public static final int CHECK_UPDATE = 1;

    public static final int WEBVIEW_RESULT_CODE = 1;

    /**
     * waiting 提示框
     */
    public static final int WAIT_DIALOG = 13;

    public static final int DISSMISS_WAIT_DIALOG = 14;

    /**
     * 检查强制升级
     */
    public static final int FORCE_VERSION = 18;

    /**
     * 安装apk
     */
    public static final int INSTALL_APK = 20;

    /**
     * 下载进度条
     */
    public static final int DOWNLOAD_APK_PROGRESS = 21;

    /**
     * 下载失败
     */
    public static final int DOWNLOAD_APK_FAILED = 22;

    /**
     * 有新版本
     */
    public static final int HAS_A_NEW_VERSION = 29;

    /**
     * 定位服务
     */
    public static final int LOCATION_SERVICE = 30;

    /**
     * 控制bottombar显隐
     */
    public static final int BOTTOMBAR = 31;

    /**
     * 强制更新进度条
     */
    public static final int FORCEUPDATEPROGRESS = 32;

    /**
     * 显示下载进度条
     */
    public static final int DIMISSPROGRESS = 33;

    public static final int SHOW_UPDATE_PAUSE = 34;

    /**
     * 跳转到扫描文档
     */
    public static final int GOTO_SCAN_DOC = 35;

    /**
     * 推送消息
     */
    public static final int PUSHMESSAGE = 50;

    /**
     * 来自cnkidict的跳转
     */
    public static final String CNKIDICT = "cnkidict";

    /**
     * 打开页面渲染全屏阅读的请求码
     */
    public static final int PAGERENDER_REQUEST_CODE = 1;

    /**
     * Builds the client on the first call and then reuses it. onDestroy clears mHttp, so the next
     * call after that builds a fresh one, while the OData client below lives for the whole
     * process.
     */
    public static OkHttpClient getHttpClient() {
        if (mHttp == null) {

            mHttp = new OkHttpClient();
        }
        return mHttp;
    }

    public static OkHttpClient getOdataHttpClient() {
        if (mOdataHttp == null) {

            mOdataHttp = new OkHttpClient();
        }
        return mOdataHttp;
    }

    public static SyncUtility GetSyncUtility() {
        return msSync;
    }

    /**
     * Returns null before the first onCreate and once the garbage collector has cleared the
     * activity, so callers must check the result.
     */
    public static MainActivity getInstance() {
        WeakReference<MainActivity> ref = MainActivity.instance;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    public static MyCnkiAccount getMyCnkiAccount() {
        return MyCnkiAccount.getInstance();
    }

    /**
     * 清除所有选中状态
     */
    private void clearSelection() {
        // Only the four tab layouts carry a selected state; the return tab is never marked.
        tab_home_layout.setSelected(false);
        tab_attention_layout.setSelected(false);
        tab_library_layout.setSelected(false);
        tab_person_layout.setSelected(false);
    }

    private void finishDirect() {

        // Closes this activity and then the ones CnkiApplication tracks. It runs when the user
        // declines a forced upgrade or once the new package has been handed to the installer.
        finish();
        CnkiApplication.finishActivitys();

    }

    /**
     * 版本低于要求时显示强制升级对话框
     */
    private void forceVersion(int versionCode) {
        // Compares the installed version code with the required one. For example, installed 120
        // and required 125 shows the dialog, while 125 or higher returns without doing anything.
        if (UserData.mUpdateInfo.mCurrentVersionCode < versionCode) {
            force_version_prompt_view = LayoutInflater.from(this).inflate(R.layout.force_version_prompt, null);
            // Declining the upgrade closes the dialog and exits the app, so an outdated version
            // cannot stay open past this prompt.
            force_version_prompt_view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissForceVersionDlg();
                    finishDirect();
                }
            });
            force_version_prompt_view.findViewById(R.id.download_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button disables itself so repeated taps start only one download. The
                    // HAS_A_NEW_VERSION listener re-enables it as an install button when the file
                    // arrives.
                    v.setEnabled(false);
                    ((ProgressBar)force_version_prompt_view.findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
                    UpdateInfo.DownloadCnkiMobile();
                }
            });
            // setCancelable(false) blocks the back key and outside touches, so the cancel listener
            // runs only if the dialog is cancelled from code. It then clears both references and
            // exits.
            forceVersionDlg = new AlertDialog.Builder(this).setTitle(R.string.text_prompt)
                .setView(force_version_prompt_view).setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        forceVersionDlg = null;
                        force_version_prompt_view = null;
                        if (force_version_thread != null && force_version_thread.isAlive()) {
                            force_version_thread.interrupt();
                        }
                        finishDirect();
                    }
                }).show();
        }
    }

    void dismissForceVersionDlg() {
        // force_version_prompt_view is nulled after dismissing, which makes the progress branches
        // of MyHandler and the download listener leave the closed dialog alone; forceVersionDlg
        // itself keeps its reference.
        if (force_version_thread != null && force_version_thread.isAlive()) {
            force_version_thread.interrupt();
        }
        if (forceVersionDlg != null) {
            DialogUtil.Dismiss(forceVersionDlg);
            force_version_prompt_view = null;
        }
    }

    /**
     * 全屏显示，状态栏透明
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    private static CnkiToken msCnkiToken = null;

    /**
     * mService holds the bound GariService only between onServiceConnected and
     * onServiceDisconnected. getService() therefore returns null before the bind completes and
     * after the service goes away.
     */
    private class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mService = ((GariService.MyBinder)service).getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;

        }

    }

    public static CnkiToken GetCnkiToken() {
        return msCnkiToken;
    }

    public GariService getService() {

        return mService;
    }

    /**
     * 取得状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. When it is not found, the
        // identifier is 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        LogSuperUtil.i("status_bar", "result=" + result);
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initData() {
        Log.i("Tag", "main  init ");
        // Image loader setup comes first, and the optional CnkiMobile.xml overrides are read right
        // after, ahead of every step below. ServerAddr therefore already holds any overridden
        // address when msSync is created and asked for the forced version.
        ImageLoaderUtil.initConfiguration(this);
        L.writeLogs(false);

        // 读取CnkiMobile.xml，可用来覆盖某些变量
        readDebugConfig();
        // mContext is assigned in onCreate before onCreate calls this method; the check only
        // matters for calls made without it.
        if (null != mContext && null != mContext.get()) {
            ScreenInfomationLoader.init(mContext.get());
        }
        mScreenInfomation = ScreenInfomationLoader.getInstance();
        // the shared sync (its sign-in) lasts as the account does; a new one each opening lost the token
        if (null == msSync) {
            msSync = new SyncUtility();
        }
        try {
            // The client id persists in a serial_number file. A non-empty file is reused;
            // otherwise a new id is generated and written, so later launches report the same id.
            // Any failure here is only logged.
            File f = new File(FileUtil.getDeviceInfoDir(), "serial_number");
            if (f.length() > 0) {
                mClientId = FileUtil.readFile(f);
            } else {
                mClientId = GeneralUtil.GetSerialNumber(this);
                FileUtil.writeFile(f.getAbsolutePath(), mClientId);
            }

        } catch (Exception e) {
            LogSuperUtil.e("GeneralUtil", "e=" + e);
        }

        // Falls back to generating an id when the file route threw before assigning one. Since
        // mClientId is static, a value left by an earlier instance in the same process also passes
        // this check.
        if (mClientId == null) {
            mClientId = GeneralUtil.GetSerialNumber(this);
        }
        msSync.setClientId(mClientId);
        msCnkiToken = new CnkiToken();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScaleDensity = metrics.scaledDensity;

        UserDataManager.loadSetting(this);

        UserData.init(this.getApplicationContext());
        UserData.initial(MyCnkiAccount.getInstance());

        // Init Reader Manager
        String dirPath = UserData.getRootDir();
        File dir = new File(dirPath);
        // mkdir creates only the last level, so the parent of the root directory must already
        // exist.
        if (!dir.exists()) {
            dir.mkdir();
        }

        File logFile = new File(dir, "main.log");
        MyLog.d("MainActivity", "dir " + dir.getAbsolutePath());

        // getDir creates this private directory when missing, so it is normally present. The
        // root's Fonts folder is always listed first.
        File epubFontDir = getDir("epub_fonts", Context.MODE_PRIVATE);
        List<String> fontDirList = new ArrayList<String>();
        fontDirList.add(UserData.getRootDir() + "/Fonts");
        if (epubFontDir.exists()) {
            fontDirList.add(epubFontDir.getAbsolutePath());
        }

        String[] paths = fontDirList.toArray(new String[fontDirList.size()]);

        mCajManager = new CAJReaderManager();
        mCajManager.init(getApplicationContext(), dir.getAbsolutePath(), logFile.getAbsolutePath(), 3, paths);
        // The two size arguments equal 200 * 1024 * 1024 and 500 * 1024 * 1024 bytes. The
        // directory is CacheQueue's disk cache dir named pageimage.
        CAJReaderManager.SetPageImageCache(209715200, 200, // 200M
            CacheQueue.getDiskCacheDir(getApplicationContext(), "pageimage").getAbsolutePath(), 500 * 1024 * 1024, 1000);

        // Publishes four values under Books keys through FunctionManager: the reader manager, this
        // activity, the shared sync utility and the page-render request code. Each callback reads
        // its field at call time, so it returns the current value. Each is constructed with this
        // activity.
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_INITCAJMANAGER) {
            @Override
            public <Result> Result runFunction(Object... params) {
                return (Result)mCajManager;
            }
        });
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_BOOKCONTEXT) {
            @Override
            public <Result> Result runFunction(Object... params) {
                return (Result)MainActivity.this;
            }
        });
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_SYNCUTILITY) {
            @Override
            public <Result> Result runFunction(Object... params) {
                return (Result)msSync;
            }
        });
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_REQUEST_CODE) {
            @Override
            public <Result> Result runFunction(Object... params) {
                return (Result)Integer.valueOf(PAGERENDER_REQUEST_CODE);
            }
        });

        Scanrecord.getInstance().readRecord();
        locationService = CnkiApplication.getApp().locationService;

        UpdateInfo mUpdateInfo = UserData.mUpdateInfo;
        // UserData.mUpdateInfo is pointed at this activity's MyHandler, with CHECK_UPDATE as its
        // message code, before the forced-version request starts.
        mUpdateInfo.mHandler = this.mHandler;
        mUpdateInfo.mMsg = CHECK_UPDATE;
        msSync.getVersionForce();

        // A figure extra other than -1 selects that tab at startup, after onCreate has already
        // shown the home tab.
        int figure = getIntent().getIntExtra("figure", -1);
        if (-1 != figure) {
            setTabSelection(figure);
        }

        /**
         * 通知权限的处理
         */
        boolean isFirst = SPUtil.getInstance().getBoolean("notification");
        // Despite its name, isFirst is true once the prompt has run. The check runs while the
        // stored notification flag reads false, and the flag is set right after, so it runs at
        // most once per stored flag.
        if (!isFirst) {
            requestNoticePermission();
            SPUtil.getInstance().putBoolean("notification", true);
        }

        // Handles a cnkidict hand-off carried by the launching intent; onNewIntent does the same
        // for later intents.
        gotoOtherView(getIntent());
    }

    private void readDebugConfig() {
        // Optional overrides are read from CnkiMobile.xml in the app's internal files directory.
        // With no file, every ServerAddr value stays unchanged.
        File configFile = new File(getFilesDir(), "CnkiMobile.xml");
        if (!configFile.exists()) {
            return;
        }

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 不展开实体、不接受DOCTYPE
            dbf.setExpandEntityReferences(false);
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 解析器不支持该特性时忽略
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(configFile);
            Element root = document.getDocumentElement();
            NodeList nodes = root.getChildNodes();
            // Only direct children of the root element are examined; text nodes and unknown names
            // fall through. Each matching element replaces the whole ServerAddr field with its
            // text content, so <OCR_SEVER>x</OCR_SEVER> sets OCR_SEVER to x.
            for (int i = 0; i < nodes.getLength(); ++i) {
                Node node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("URL_USER_TOKEN_CLOUD")) {
                    ServerAddr.URL_USER_TOKEN_CLOUD = node.getTextContent();
                } else if (name.equals("CAJVIEWER_ANDROID")) {
                    ServerAddr.CAJVIEWER_ANDROID = node.getTextContent();
                } else if (name.equals("OCR_SEVER")) {
                    ServerAddr.OCR_SEVER = node.getTextContent();
                }
            }
        } catch (Exception e) {
            // A parse failure is printed and leaves every address that was not yet replaced
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 初始化字体目录
     */
    public void initFont() {

        File saveDir = getDir("data", Context.MODE_PRIVATE);
        File fontDir = new File(saveDir.getAbsolutePath() + "/" + "Resource");

        String currVersion = UserData.mUpdateInfo.mCurrentVersionName;

    }

    /**
     * 跳转到安装界面
     */
    public void installAPK() {
        // Installs from the fixed path CnkiMobile.apk under the user data root. It returns without
        // doing anything when the activity reference is missing.
        if (null == mContext || null == mContext.get()) {
            return;
        }
        String APK_PATH = UserData.getRootDir() + "/CnkiMobile.apk";
        Uri uri = Uri.fromFile(new File(APK_PATH));
        UpdateInfo.InstallApk(uri, mContext.get());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.v("read_back", "onActivityResult");
        // Only these two fragments receive results from here, each only once it exists; super runs
        // last.
        if (null != mDataLibraryFragment) {
            mDataLibraryFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != mPersonFragment) {
            mPersonFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean ChildViewGoBack() {
        // Asks the fragment in the current tab's slot to handle back, and true means it consumed
        // the press. The slot must be filled, which initFragments ensures for indices 0 to 3.
        return mFragemntLists[mCurrentViewIndex].onBackPressed();
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public void onBackPressed() {

        // When the fragment does not consume back, user data is saved through the beforeQuit task
        // and every tracked activity is closed.
        if (!ChildViewGoBack()) {
            MyLog.v("MainActivity", "tips before quit");
            CnkiTask.addJob(this, "beforeQuit", "beforeQuit");
            mBackTime = System.currentTimeMillis();
            // leaves the reader as its Return tab does
            CnkiApplication.finishActivitys();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_home_layout) {
            setTabSelection(VIEW_HOME);
        } else if (id == R.id.tab_attention_layout) {
            setTabSelection(VIEW_MY_LIBRARY_INDEX);
        } else if (id == R.id.tab_library_layout) {
            setTabSelection(VIEW_DATA_LIBRARY_INDEX);
        } else if (id == R.id.tab_person_layout) {
            setTabSelection(VIEW_PERSON);
        } else if (id == R.id.tab_return_layout) {
            // Unlike the back key, the return tab closes all tracked activities even when the
            // current fragment consumed the press. beforeQuit is queued only when it did not.
            if (!ChildViewGoBack()) {
                MyLog.v("MainActivity", "tips before quit");
                CnkiTask.addJob(this, "beforeQuit", "beforeQuit");
            }
            CnkiApplication.finishActivitys();
        }

    }

    private View mStatusBarView;

    /**
     * 4.4以上版本MainActivity的状态栏设置
     * 
     */
    private void addStatusBar() {
        // With a translucent status bar and fitsSystemWindows off on the content root, the layout
        // extends beneath the status bar. mRlStatusBar, sized to the bar's height in onCreate,
        // fills that band.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 状态栏透明

        ViewGroup decorView = (ViewGroup)findViewById(android.R.id.content);
        ((ViewGroup)decorView.getChildAt(0)).setFitsSystemWindows(false);// 参数设置为false
    }

    public void setStatusBarVisible(boolean bShow, int resId) {
        if (bShow) {
            // resId is passed straight to setBackgroundColor, so despite its name it must be a
            // colour value. -1 selects the top_bar colour resource.
            if (resId == -1) {
                mRlStatusBar.setBackgroundColor(getResources().getColor(R.color.top_bar));
            } else {
                mRlStatusBar.setBackgroundColor(resId);
            }
            mRlStatusBar.setVisibility(View.VISIBLE);
        } else {
            mRlStatusBar.setVisibility(View.GONE);
        }

    }

    private RelativeLayout mRlStatusBar;

    @SuppressWarnings("deprecation")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i("Tag", "main  create");
        if (null != savedInstanceState) {
            MyLog.v("saveinstancestate", "savedInstanceState = " + savedInstanceState.toString());
        }
        setContentView(R.layout.activity_main_layout);
        addStatusBar();

        // This registration is undone by unregister in onDestroy.
        FunctionManager.getInstance().register(this);

        msDownloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);

        ArticleHolder.getInstance().iniHandler();

        // 底部导航栏
        mRlStatusBar = (RelativeLayout)findViewById(R.id.rl_status_bar_main);
        tab_library_layout = (LinearLayout)findViewById(R.id.tab_library_layout);
        tab_library_layout.setOnClickListener(this);
        tab_person_layout = (LinearLayout)findViewById(R.id.tab_person_layout);
        tab_person_layout.setOnClickListener(this);

        tab_home_layout = (LinearLayout)findViewById(R.id.tab_home_layout);
        tab_home_layout.setOnClickListener(this);
        tab_return_layout = (RelativeLayout)findViewById(R.id.tab_return_layout);
        tab_return_layout.setOnClickListener(this);

        tab_attention_layout = (LinearLayout)findViewById(R.id.tab_attention_layout);
        tab_attention_layout.setOnClickListener(this);
        // 动态修改状态栏的高度
        mRlStatusBar.setMinimumHeight(getStatusBarHeight());

        // initViews must run before setTabSelection, because it creates fragmentManager and the
        // four tab fragments that setTabSelection hides and shows.
        initViews();

        setTabSelection(VIEW_HOME);
        // 在setTabSelection（）执行完毕后
        handlePushInfo();
        // 检测是否有未上传的闪退日志
        reportAllCrashLogs();

        // The handler and weak references are published here, before initData, initMessage and
        // LocationService, which read them. Static helper calls made earlier in onCreate would be
        // dropped.
        msHandler = mHandler;
        mContext = new WeakReference<Context>(this);
        instance = new WeakReference<MainActivity>(this);
        // Keys are initialised only while CnkiExpressId is still empty, so once per process.
        if (TextUtils.isEmpty(CnkiExpress.CnkiExpressId)) {
            CnkiExpress.initKeys(CnkiApplication.getVersionName());
        }
        // 获取云平台同步信息
        timeStampV = getIntent().getLongExtra("timeStamp", 0);
        usernameV = getIntent().getStringExtra("userName");
        // usernameV defaults to an empty string when the extra is absent, but passwordV and
        // secretKey stay null in that case.
        if (null == usernameV) {
            usernameV = "";
        }
        passwordV = getIntent().getStringExtra("passWord");
        String encData = "YOUR_APP_SID" + ";" + timeStampV + ";" + "YOUR_APP_SID";
        secretKey = getIntent().getStringExtra("secretKey");
        try {
            // sign is the Aes output of the semicolon-joined string, using the intent's secretKey,
            // then URL-encoded as UTF-8. If encryption throws, sign keeps its previous value.
            sign = Aes.encrypt(encData, secretKey, "0123456789ABCDEF");
            sign = URLEncoder.encode(sign, "utf-8");

        } catch (Exception e) {

            e.printStackTrace();
        }

        initData();
        // The launch URI is stored here and consumed once by onStart.
        mUri = getIntent().getData();
        // 消息
        initMessage();
        // 定位
        LocationService();
        // the reader's start (SplashActivity) starts PreService; opened from the app, this is the first screen
        startService(new Intent(this, PreService.class));
        // GariService is both started and bound, so it keeps running apart from the binding;
        // onDestroy stops and unbinds it.
        startService(new Intent(this, GariService.class));
        mConn = new MyConn();
        bindService(new Intent(this, GariService.class), mConn, BIND_AUTO_CREATE);
        // EventBus registration comes last, after every field the subscriber methods use has been
        // set.
        EventBus.getDefault().register(this);
    }

    private Uri mUri;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private void gotoOtherView(Intent intent) {
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            String from = bundle.getString("from");
            // Only intents whose from extra equals cnkidict are handled. A searchWord opens the
            // search screen with all extras, brought forward if it is already running. Otherwise
            // both fileId and type are needed to check the literature type.
            if (!TextUtils.isEmpty(from) && from.equals(CNKIDICT)) {
                String searchWord = bundle.getString("searchWord");
                String fileId = bundle.getString("fileId");
                String type = bundle.getString("type");
                if (!TextUtils.isEmpty(searchWord)) {
                    Intent it = new Intent(this, Search_Activity.class);
                    it.putExtras(bundle);
                    it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(it);
                } else {
                    if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(type)) {
                        CheckLiteratureType.checkType(this, fileId, type);
                    }
                }
            }
        }
    }

    private void handlePushInfo() {
        LogSuperUtil.i("commonpush", "处理可能的推送信息");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LogSuperUtil.i("commonpush", "is_from_jpush=" + bundle.getBoolean("is_from_jpush") + ",pushinfo="
                + bundle.getString("extras"));
        } else {
            LogSuperUtil.i("commonpush", "bundle==null");
        }
        // homeFragment receives the whole launching extras, or null. It must already exist, which
        // initViews ensures.
        homeFragment.setArguments(bundle);
    }

    /**
     * 消息初始化
     */
    private void initMessage() {
        mTimer = new Timer();
        // The first run comes after 30 minutes (1000 * 60 * 30 = 1,800,000 ms) and then every 30
        // minutes. The timer thread only posts PUSHMESSAGE, leaving the work to the main thread.
        mTimer.schedule(task, 1000 * 60 * 30, 1000 * 60 * 30);// 每隔30分钟发送一条消息
    }

    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // Copies msHandler to a local before checking it; when no handler is set, the tick is
            // skipped.
            Handler tempHandler = msHandler;
            if (tempHandler != null) {
                Message message = tempHandler.obtainMessage();
                message.what = PUSHMESSAGE;
                msHandler.sendMessage(message);
            }

        }
    };

    private MessageManager messageManager;

    /**
     * 初始化Fragment
     */
    private void initViews() {
        initFragments();
    }

    /**
     * 切换到index指定的选项卡
     */
    private void setTabSelection(int index) {
        // Hides every fragment in its own committed transaction, then adds or shows the chosen one
        // in a second transaction and records mCurrentViewIndex. An unknown index leaves all tabs
        // unselected and every fragment hidden.
        MyLog.v("MainActivity", "setTabSelection");
        LogSuperUtil.i("switch_fragment", "index=" + index, 1);
        // 重置按钮
        clearSelection();
        // 隐藏所的有Fragment
        hideAllFragments();

        // 开始事物
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (index) {
        case VIEW_HOME: {
            tab_home_layout.setSelected(true);
            // The organ index page replaces the home fragment in either of two cases. One is when
            // OrganInfoManager reports that the page was last shown. The other is when the
            // org-info event has marked the user as an organ member and that manager says to show
            // the page.
            if (OrganInfoManager.getInstance().isLastIndexShow() || (mIsOrgan && OrganInfoManager.getInstance().isIndexShow())) {
                String orgName = OrganInfoManager.getInstance().getLastOrgName();
                if (null == mOrganIndexFragment) {
                    LogSuperUtil.i("leadermanager", "主页不存在，orgname=" + orgName + ",mOrgName=" + mOrgName);
                    // Either way, mOrgName ends up equal to orgName.
                    if (mOrgName.equals(orgName)) {

                    } else {
                        mOrgName = orgName;
                    }
                    // The org name syzgxy gets the leader management page, and every other name,
                    // null included, gets the cloud book page. The chosen page is stored in slot 4
                    // of mFragemntLists.
                    if ("syzgxy".equals(orgName)) {
                        mLeaderManagerFragment = new LeaderManagerFragment();
                        mOrganIndexFragment = mLeaderManagerFragment;
                    } else {
                        mCloudBookFragment = new CloudBookFragment();
                        mOrganIndexFragment = mCloudBookFragment;

                    }
                    mFragemntLists[4] = mOrganIndexFragment;
                    transaction.add(R.id.content, mOrganIndexFragment);
                } else {
                    LogSuperUtil.i("leadermanager", "主页已存在，orgname=" + orgName + ",mOrgName=" + mOrgName);
                    // For the same organ, the shown page is refreshed. For a different organ, the
                    // code swaps to the page type for the new name, either reusing and refreshing
                    // an earlier instance or adding a new one. The previous page stays added but
                    // hidden.
                    if (mOrgName.equals(orgName)) { // 机构没发生变化
                        LogSuperUtil.i("leadermanager", "机构未发生变化，不做任何处理");
                        mOrganIndexFragment.refresh();
                    } else {
                        mOrgName = orgName;
                        if ("syzgxy".equals(orgName)) {
                            if (null == mLeaderManagerFragment) {
                                mLeaderManagerFragment = new LeaderManagerFragment();
                                mOrganIndexFragment = mLeaderManagerFragment;
                                transaction.add(R.id.content, mOrganIndexFragment);
                            } else {
                                mOrganIndexFragment = mLeaderManagerFragment;
                                mOrganIndexFragment.refresh();
                            }

                        }
                        else {
                            if (null == mCloudBookFragment) {
                                mCloudBookFragment = new CloudBookFragment();
                                mOrganIndexFragment = mCloudBookFragment;
                                transaction.add(R.id.content, mOrganIndexFragment);
                            } else {
                                mOrganIndexFragment = mCloudBookFragment;
                                mOrganIndexFragment.refresh();
                            }

                        }
                    }
                    transaction.show(mOrganIndexFragment);
                }

            } else {
                if (null == homeFragment) {
                    homeFragment = new LawCnkiHomeFragment();
                    mFragemntLists[0] = homeFragment;
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
            }
            mCurrentViewIndex = VIEW_HOME;
        }

            break;
        case VIEW_MY_LIBRARY_INDEX:
            tab_attention_layout.setSelected(true);

            if (null == mMyLibraryFragment) {
                mMyLibraryFragment = new LawCollectionFragment();
                mFragemntLists[1] = mMyLibraryFragment;
                transaction.add(R.id.content, mMyLibraryFragment);
                if (mAttetionViewId > -1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("viewid", mAttetionViewId);
                    mMyLibraryFragment.setArguments(bundle);
                }

            } else {
                Intent intent = new Intent();
                intent.setAction("com.drarorel.android.cnkimoble.fragment.title");
                LogSuperUtil.i("switch_fragment", "mMyLibraryTargetViewIndex=" + mMyLibraryTargetViewIndex);
                // -1 is sent as targetId unless setTargetViewIndex has chosen a view.
                intent.putExtra("targetId", mMyLibraryTargetViewIndex);
                MainActivity.this.sendBroadcast(intent);

                transaction.show(mMyLibraryFragment);
            }
            mCurrentViewIndex = VIEW_MY_LIBRARY_INDEX;
            break;
        case VIEW_DATA_LIBRARY_INDEX:
            tab_library_layout.setSelected(true);

            if (null == mDataLibraryFragment) {
                mDataLibraryFragment = new LibraryFragmentRe();
                mFragemntLists[2] = mDataLibraryFragment;
                transaction.add(R.id.content, mDataLibraryFragment);
            } else {
                transaction.show(mDataLibraryFragment);
            }
            mCurrentViewIndex = VIEW_DATA_LIBRARY_INDEX;
            break;
        case VIEW_PERSON:
            tab_person_layout.setSelected(true);
            if (null == mPersonFragment) {
                mPersonFragment = new LawMyAccountFragment();
                mFragemntLists[3] = mPersonFragment;
                transaction.add(R.id.content, mPersonFragment);
            } else {
                transaction.show(mPersonFragment);
            }
            mCurrentViewIndex = VIEW_PERSON;
            break;

        default:
            break;
        }
        try {
            // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState,
            // as when an event selects a tab while the activity is stopped, where commit() would
            // throw IllegalStateException. The cost is that this change can be lost when state is
            // restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogSuperUtil.i("commonpush", "e=" + e);
        }
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 屏幕重建（如旋转）时系统恢复的页面先移除，否则留在新页面下面
        for (Fragment kept : fragmentManager.getFragments()) {
            transaction.remove(kept);
        }
        // All four tab fragments are added in one transaction with home showing. onCreate then
        // calls setTabSelection(VIEW_HOME), whose hide-then-show pass settles which one is
        // visible.
        homeFragment = new LawCnkiHomeFragment();// 首页
        mFragemntLists[0] = homeFragment;
        transaction.add(R.id.content, homeFragment);
        mCurrentViewIndex = VIEW_HOME;

        mMyLibraryFragment = new LawCollectionFragment();// 书柜

        mFragemntLists[1] = mMyLibraryFragment;
        transaction.add(R.id.content, mMyLibraryFragment);

        transaction.hide(mMyLibraryFragment);

        mDataLibraryFragment = new LibraryFragmentRe();// 数据资源
        mFragemntLists[2] = mDataLibraryFragment;

        transaction.add(R.id.content, mDataLibraryFragment);

        transaction.hide(mMyLibraryFragment);

        mPersonFragment = new LawMyAccountFragment();
        mFragemntLists[3] = mPersonFragment;

        transaction.add(R.id.content, mPersonFragment);

        transaction.hide(mPersonFragment);

        // Plain commit is used here because this runs from onCreate, before any state has been
        // saved.
        transaction.commit();
    }

    /**
     * 隐藏全部的Fragment
     */
    private void hideAllFragments() {
        // Each fragment is hidden only when it exists, the organ index page included. Failures are
        // logged, so a tab switch never throws from this method.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }

            if (mMyLibraryFragment != null) {
                transaction.hide(mMyLibraryFragment);
            }

            if (mDataLibraryFragment != null) {
                transaction.hide(mDataLibraryFragment);
            }

            if (mPersonFragment != null) {
                transaction.hide(mPersonFragment);
            }
            if (mOrganIndexFragment != null) {
                transaction.hide(mOrganIndexFragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogSuperUtil.i("commonpush", "e=" + e);
        }
    }

    /**
     * 退出前保存数据
     */
    @Task(method = "beforeQuit")
    public void beforeQuit() {
        // Runs through CnkiTask.addJob under the job name beforeQuit, which matches the @Task
        // method value. A failure while saving is printed and logged, not rethrown.
        MyLog.v("MainActivity", "beforeQuit");
        try {
            UserDataManager.saveAllData(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.v("MainActivity", e.getMessage());
        }
    }

    /**
     * 创建对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {
        case WAIT_DIALOG_ID:
            // The managed-dialog mechanism creates this once per id. It spins indefinitely and the
            // user cannot cancel it, so only DISSMISS_WAIT_DIALOG closes it. Other ids produce no
            // dialog.
            mWaitprogressDialog = new ProgressDialog(this);
            mWaitprogressDialog.setIndeterminate(true);
            mWaitprogressDialog.setCancelable(false);
            dialog = mWaitprogressDialog;
            break;
        default:
            break;
        }

        return dialog;
    }

    /**
     * 对话框预处理
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case WAIT_DIALOG_ID:
            // A zero id, as sent by ShowWaitDialog, falls back to the please-wait text. Resetting
            // to 0 afterwards means the next show without a prompt uses the default again.
            if (0 == mWaitMessageResId) {
                mWaitMessageResId = R.string.text_please_wait;
            }
            ((ProgressDialog)dialog).setMessage(this.getResources().getString(mWaitMessageResId));
            mWaitMessageResId = 0;
            break;
        }
    }

    private boolean mIsVisbile = false;
    private boolean mIsMsgServiceBound = false;
    private boolean mIsMsgServerEnable = false;
    private SignalRService mMsgService;

    @Override
    protected void onDestroy() {

        LogSuperUtil.i("app_statist", "主界面销毁了");
        LogSuperUtil.i("message_chat", "主界面销毁了");
        MyLog.v("MainActivity", "onDestroy");

        // For a logged-in user, the statistics service is started with is_login false as the
        // screen closes.
        if (getMyCnkiAccount().isLogin() && null != mContext) {
            Intent intent = new Intent(mContext.get(), AppStatistService.class);
            intent.putExtra("is_login", false);
            startService(intent);
        }
        HttpHandler mhttpHandler = UserData.mUpdateInfo.mhttpHandler;
        // An update download that is still running is cancelled, and updateStatus is stored as 4.
        if (null != mhttpHandler) {
            mhttpHandler.cancel();
            MySharedPreferences.getMySharedPreferences(CnkiApplication.getInstance()).setIntValue("updateStatus", 4);
        }
        UpdateInfo.StopCheckThread();
        PersonNetImp.getInstance().close();
        UpdateInfo.IsDownloadCAJViewerQueryThreadRunning(true);
        DataQueryWebApi.closeQueryThread();
        // Only the general client is discarded; the OData client stays for the process.
        mHttp = null;
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, PreService.class));

        stopService(new Intent(this, GariService.class));
        unbindService(mConn);

        FunctionManager.getInstance().unregister(this);
        MyFavorites.getInstance().close();
        SyncBook.getInstance().close();
        // unbindMessageService only logs when no message service is bound, so a user who never
        // logged in reaches just that log line.
        unbindMessageService();
        msCnkiToken.close();

        // Cancelling the timer ends the 30-minute PUSHMESSAGE ticks.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        super.onDestroy();
    }

    public static String mClientId;

    /**
     * 检测是否有未上传的闪退日志
     */
    public void reportAllCrashLogs() {
        // 判断是否联网
        if (!GeneralUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }
        // Reports are sent only with a network connection and mounted external storage. Every .txt
        // file in TTKN/CnkiMobile/Crash is handed to SendReportsImp, and when listFiles returns
        // null, nothing is sent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TTKN/CnkiMobile/Crash");
            Log.i("CrashHandler", file.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            if (null == mSendReports) {
                mSendReports = new SendReportsImp();
            }
            File[] files = file.listFiles();
            if (null != files) {
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(".txt")) {
                        mSendReports.sendReports(f);
                    }
                }
            }

        }

    }

    private UpdateInfo.DownloadCAJViewerLisenter downloadCAJViewerLisenter;

    @Override
    public void attach(Watcher watcher) {
        // Duplicates are ignored, so a watcher attached twice is notified once per update.
        if (!mLoactionWatcher.contains(watcher)) {
            mLoactionWatcher.add(watcher);
        }
    }

    @Override
    public void update() {
        // Watchers are notified in attach order. A watcher must not attach or detach inside its
        // update(), since the loop walks the live list and would throw
        // ConcurrentModificationException.
        for (Watcher watcher : mLoactionWatcher) {
            watcher.update();
        }

    }

    @Override
    public void update(int update) {}

    @Override
    public void detach(Watcher watcher) {
        if (mLoactionWatcher.contains(watcher)) {
            mLoactionWatcher.remove(watcher);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLog.v("saveinstancestate", "onSaveInstanceState outState = " + outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MyLog.v("saveinstancestate", "onRestoreInstanceState savedInstanceState = " + savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    int mWaitMessageResId = 0;

    /**
     * 跳转到waiting对话框
     */
    public static void ShowWaitDialog() {
        ShowWaitDialogWithPrompt(0);
    }

    /**
     * Posts WAIT_DIALOG with the prompt's string id in arg1; 0 selects the default please-wait
     * text.
     */
    public static void ShowWaitDialogWithPrompt(int promptResId) {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            Message msg = tempHandler.obtainMessage();
            msg.what = WAIT_DIALOG;
            msg.arg1 = promptResId;
            msHandler.sendMessage(msg);
        }

    }

    public static void DismissWaitDialog() {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            tempHandler.sendEmptyMessage(DISSMISS_WAIT_DIALOG);
        }

    }

    public static void DimissUpdateProgress() {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            tempHandler.sendEmptyMessage(DIMISSPROGRESS);
        }
    }

    public static void ShowUpdatePauseDialog() {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            tempHandler.sendEmptyMessage(SHOW_UPDATE_PAUSE);
        }
    }

    public static void ForceVersion(int versionCode) {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            Message msg = tempHandler.obtainMessage();
            msg.what = FORCE_VERSION;
            msg.arg1 = versionCode;
            msHandler.sendMessage(msg);
        }

    }

    public static void InstallApk(String path) {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            // path is parsed as a Uri, and arg1 is set to 1, so the handler also closes the
            // forced-upgrade dialog and finishes the app after starting the install.
            Message msg = tempHandler.obtainMessage(INSTALL_APK, Uri.parse(path));
            msg.arg1 = 1;
            msHandler.sendMessage(msg);
        }
    }

    /**
     * 开启定位
     */
    public static void LocationService() {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            Message msg = tempHandler.obtainMessage();
            msg.what = LOCATION_SERVICE;
            msg.arg1 = LOCATION_START;
            msHandler.sendMessage(msg);
        }
    }

    public static void ShowBottomBar(int visibility) {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            Message msg = tempHandler.obtainMessage();
            msg.arg1 = visibility;
            msg.what = BOTTOMBAR;
            msHandler.sendMessage(msg);
        }
    }

    public static void UpdateProgress(long current, long total) {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            Message msg = tempHandler.obtainMessage();
            // The longs are cast to int, keeping only their low 32 bits, so sizes must fit in an
            // int to reach the bar as given. The handler turns them into a percentage.
            msg.arg1 = (int) current;
            msg.arg2 = (int) total;
            msg.what = FORCEUPDATEPROGRESS;
            msHandler.sendMessage(msg);
        }
    }

    public static Resources GetResourcesStatic() {
        // Requires onCreate to have set mContext and the activity to still be reachable; otherwise
        // the call throws NullPointerException.
        return mContext.get().getResources();

    }

    public static ScreenInfomationLoader mScreenInfomation;

    public static ScreenInfomationLoader GetScreenInfomation() {
        return mScreenInfomation;
    }

    /**
     * 调换到扫描文档
     */
    public static void GotoScanDoc() {
        Handler tempHandler = MainActivity.msHandler;
        if (null != tempHandler) {
            Message msg = tempHandler.obtainMessage();
            msg.what = GOTO_SCAN_DOC;
            msHandler.sendMessage(msg);
        }

    }

    /**
     * 签名密钥
     */
    private String secretKey;

    /**
     * 重新启动MainActivity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartEvent restartEvent) {
        restartApp();
    }

    /**
     * 重新启动MainActivity
     */
    public void restartApp() {
        // Posting defers the restart until the current EventBus dispatch has returned. The
        // launching intent is reused with NEW_TASK, CLEAR_TOP and NO_ANIMATION, and
        // overridePendingTransition(0, 0) is called around finish so neither the close nor the
        // reopen animates.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = MainActivity.this;
                Intent intent = activity.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // 去除Activity切换的动画效果
                activity.overridePendingTransition(0, 0);
                activity.finish();
                CnkiApplication.finishActivitys();
                activity.overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SynchronizeBookItem sb) {
        MyLog.v("MainActivity", "synchronizing");
        // Only items flagged mSyn are sent to SyncBook; others are only logged.
        if (sb.mSyn) {
            SyncBook.getInstance().syncSingleBook(sb.item);
        }

    }

    private static final int what_connect_msg_server = 0x11;
    private Handler mHandlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 绑定消息服务器
     */
    private void bindMessageService() {
        Intent intent = new Intent();
        intent.setClass(this, SignalRService.class);
        // BIND_AUTO_CREATE creates the message service if needed. mMsgServiceConnection then
        // starts the server login once the service connects.
        bindService(intent, mMsgServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 连接消息服务器
     */
    private void startConnectServer() {
        new Thread() {
            @Override
            public void run() {
                // startSignalR runs on a new thread, so mIsMsgServerEnable is written off the main
                // thread. On success the recent chats are loaded; on failure
                // what_connect_msg_server is posted to mHandlerMsg.
                mIsMsgServerEnable = mMsgService.startSignalR();
                if (mIsMsgServerEnable) {
                    RecentChatManager.getInstance().getRecentChats();
                } else {
                    LogSuperUtil.i("message_chat", "消息服务器登录失败");
                    mHandlerMsg.sendEmptyMessage(what_connect_msg_server);
                }
            }
        }.start();
    }

    public SignalRService getMsgService() {
        return mMsgService;
    }

    public int getMyLibraryTargetViewIndex() {
        return mMyLibraryTargetViewIndex;
    }

    public void setTargetViewIndex(int mMyLibraryTargetViewIndex) {
        this.mMyLibraryTargetViewIndex = mMyLibraryTargetViewIndex;
    }

    /**
     * 与信息服务器断开连接
     */
    private void unbindMessageService() {
        // Only a bound service is unbound. The flags are cleared, and the service's onDestroy is
        // called directly after unbinding.
        if (mIsMsgServiceBound) {
            LogSuperUtil.i("message_chat", "to unbindMessageService");
            unbindService(mMsgServiceConnection);
            mIsMsgServiceBound = false;
            mIsMsgServerEnable = false;
            mMsgService.onDestroy();
        } else {
            LogSuperUtil.e("message_chat", "fail to unbindMessageService");
        }
    }

    private final ServiceConnection mMsgServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogSuperUtil.i("message_chat", "消息服务连接成功");
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder)service;
            mMsgService = binder.getService();
            // The bound flag is set only here, so unbindMessageService acts only after this
            // callback. The server connection starts immediately.
            mIsMsgServiceBound = true;
            startConnectServer();

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogSuperUtil.i("message_chat", "解绑消息服务");
            // mMsgService keeps its old reference after a disconnect. Only the flag is cleared, so
            // unbindMessageService then skips it.
            mIsMsgServiceBound = false;
        }
    };

    /**
     * 登录相关逻辑处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        LogSuperUtil.i("theme_attention", "loginEvent isLogin=" + loginEvent.isLogin());
        boolean isLogin = loginEvent.isLogin();
        // Logging out clears mIsOrgan and tells OrganInfoManager. Logging in binds the message
        // service, and logging out unbinds it.
        if (!isLogin) {
            mIsOrgan = false;
            OrganInfoManager.getInstance().loginOut();
        }
        if (isLogin) {
            bindMessageService();
        } else {
            unbindMessageService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GotoLibrary library) {
        setTabSelection(VIEW_DATA_LIBRARY_INDEX);
    }

    /**
     * Set by the org-info event and cleared on logout; it is part of the test for showing the
     * organ page on the home tab.
     */
    private boolean mIsOrgan = false;

    /**
     * Organ whose page was last chosen. It is compared with OrganInfoManager's last name to decide
     * between a refresh and a swap.
     */
    private String mOrgName = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabSelectEvent tabSelectEvent) {
        setTabSelection(tabSelectEvent.getPos());
        // After the switch, the event is removed from EventBus's sticky store, so a sticky post is
        // not delivered again to later registrations.
        EventBus.getDefault().removeStickyEvent(tabSelectEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAccociateOrgInfoBean orgInfoBean) {
        LogSuperUtil.i("leadermanager", "orgInfoBean=" + orgInfoBean);
        // The user is marked as an organ member only for a successful result with a non-empty
        // orgname and a leader organ. Both branches below re-select the home tab only when it is
        // current, whether or not the activity is visible, so the organ page replaces home at
        // once.
        if (orgInfoBean.result && !TextUtils.isEmpty(orgInfoBean.orgname) && OrganInfoManager.getInstance().isLeaderOrgan()) {
            mIsOrgan = true;
            if (mIsVisbile && mCurrentViewIndex == VIEW_HOME) {
                setTabSelection(VIEW_HOME);
            } else {
                if (mCurrentViewIndex == VIEW_HOME) {
                    setTabSelection(VIEW_HOME);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.v("MainActivity", "onNewIntent");
        // getIntent() still returns the first intent, so the URI, figure and cnkidict extras are
        // read from the new intent here; onStart then handles mUri.
        mUri = intent.getData();
        MyLog.v("MainActivity", "" + mUri);
        int figure = intent.getIntExtra("figure", -1);
        if (-1 != figure) {
            setTabSelection(figure);
        }
        gotoOtherView(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.v("MainActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.v("MainActivity", "onResume");
        MyLog.v("MainActivity", "GetSyncUtility() = " + GetSyncUtility());

    }

    @Override
    protected void onStart() {
        mIsVisbile = true;
        // The URI is handled once. When both the type and id query parameters are present, a
        // person view loads that detail, and mUri is cleared either way.
        if (null != mUri) {
            String type = mUri.getQueryParameter("type");
            String id = mUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                BasePersonView view = new BasePersonView(this, null);
                view.init();
                view.getDetailInfo(type, id, "");
            }
            mUri = null;
        }

        // Location starts each time the screen becomes visible, and onStop does not stop it.
        locationService.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mIsVisbile = false;
        MyLog.v("MainActivity", "onStop");
        super.onStop();
    }

    @RequiresApi(api=Build.VERSION_CODES.KITKAT)
    public void requestNoticePermission(){
        if (null == mContext || null == mContext.get()) {
            return;
        }
        // The prompt appears only while notifications are disabled. The right button passes the
        // context to CommonUtils.getAppDetailSettingIntent, and the left one does nothing.
        if (!CommonUtils.isNotificationEnabled(mContext.get())) {
            CommonUtils.showAlterDialog(mContext.get(), R.string.tips, R.string.open_notification, R
                    .string.alert_dialog_cancel, R.string.alert_dialog_ok, new CommonUtils.DialogListener() {
                @Override
                public void leftClick(View v) {

                }

                @Override
                public void rightClick(View v) {
                    CommonUtils
                            .getAppDetailSettingIntent(mContext.get());

                }
            });

        }
    }

}
