/*
 * Runs an AR image-recognition screen. It first checks that the camera opens, then initialises the
 * GarreTix engine and the native AR layer with cloud settings and the local non-JSON target files,
 * and shows the camera through a GLSurfaceView. Recognition is paced by mTimerHandler, which ticks
 * once a second after startRecognize, starts native AR on the first tick and shows a retry panel
 * once mRecognizeOvertime ticks pass. The public static entry points callRecognizeBack and
 * onVideoLost reach the live instance through the static mHandler. That handler turns a recognized
 * JSON result into a course, knowledge or link page, or into a no-match panel. A one-time guide
 * dialog gates the first scan, and the lifecycle methods pause and resume both the engine and the
 * timer.
 */
package com.galmetra.android.defaults.activity.see.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.engine.GarreTix;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.views.secondary.SecondaryMvpView;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.see.domain.ArCallBackResult;
import com.galmetra.android.defaults.activity.see.presenter.SeeMainPresenter;
import com.galmetra.android.defaults.activity.see.util.GLView;
import com.galmetra.android.defaults.activity.see.util.Renderer;
import com.galmetra.android.defaults.activity.see.util.SeeUtil;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * AR语录
 */
public class SeeMainActivity extends BaseMVPActivity<SeeMainPresenter> implements SecondaryMvpView {
    /**
     * Passed to GarreTix.initialize in onCreate; the three cloud_* values below go to nativeInit
     * together with the local target paths.
     */
    static String key = "YOUR_GARRETIX_KEY";
    static String cloud_url = "hg96.garretix.com:8080";
    static String cloud_key = "YOUR_CLOUD_KEY";
    static String cloud_secret = "YOUR_CLOUD_SECRET";
    private final static String NO_RESULT = "NO_FIND"; // 超时未识别到结果
    private final static String NO_MATCH = "NO_MATCH"; // AR结果不匹配
    /**
     * Message codes for mHandler (ARHandler); they are distinct from the RECOGNIZE_* codes, which
     * go to mTimerHandler.
     */
    private static final int START_PLAY = 1000;
    private static final int HIDING_LOADING = 2000;
    private static final int VIDEO_PLAY_LOST = 3000; // 视频播放停止（这里的停止只是播放停止，跟播放完毕还是不一样的）

    /**
     * Static so the static methods callRecognizeBack and onVideoLost can post to the current
     * instance; it is assigned in initData, before any recognition starts.
     */
    static ARHandler mHandler;

    private ImageView mLoadingView; // 加载视频图像的时候的加载动画
    private AnimationDrawable mAnim; // 加载动画

    private ImageView mScanGridImg; // AR扫描的网格动画
    private Animation mScanAnimation; // 扫描动画

    private boolean mIsFirstSee;

    /**
     * Static because callRecognizeBack writes it; the timeout path sets it to null so the
     * no-result event is logged without a target.
     */
    private static String mTargetId; // 识别成功后语录的tag

    private ArCallBackResult mArResult; // 语录结果
    // 本地库识别最大时间
    private int mRecognizeOvertime = 10;

    /**
     * Number of one-second timer ticks since the scan started; onRecognizeFinish resets it to 0.
     */
    private int mRecognizeCurrentTime = 0;
    /**
     * Message codes for mTimerHandler: START runs one tick and reschedules itself, STOP cancels
     * pending ticks and resets the scan UI.
     */
    private int RECOGNIZE_START = 200;
    private int RECOGNIZE_STOP = 400;
    private boolean mIsResume = false;

    /**
     * Starts at 0, which is the same value as State.SCANNING.
     */
    private int mCurrentState;// 当前识别状态
    /**
     * Makes the scan animation and nativeStartAR run only on the first tick of a scan, not on
     * every one-second tick.
     */
    private boolean mOnStartRecognize = false; // 开始识别时为true，计时器启动扫描动画后设置为false

    private LinearLayout mNoResultLayout;

    private TextView mRetryBtn;

    private String from;// 入口类型

    static {
        // Loads the engine library before the native helper library, so both are available before
        // any native method below is called.
        System.loadLibrary("GarreTix");
        System.loadLibrary("HelloARNative");
    }

    /**
     * Receives the cloud address, key and secret plus the local target files; localPaths may be
     * null when no usable files exist.
     */
    private native boolean nativeInit(String cloudUrl, String cloudKey, String CloudSecret, String[] localPaths);

    /**
     * True means the display rotation is ROTATION_0; every other rotation, including 180, is
     * reported as not portrait.
     */
    private native void nativeRotationChange(boolean portrait);

    public static native void nativeRender();

    public static native void nativeInitGL();

    public static native void nativeResizeGL(int w, int h);

    private native void nativeDestory();

    private native void nativeStartAR();

    private native void nativeStopAR();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.see_main);

        // initData must run before initComponents and any recognition, because it creates the
        // handlers and reads the first-run flag.
        initData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止休眠
        GarreTix.initialize(this, key);
        // The paths are collected before the camera check but are only used if the camera opens.
        String[] localPaths = getLocalFilePathList();// 获取本地语录文件路径
        initComponents(); // 初始化组件
        // If the camera cannot be opened, nativeInit is never called; the permission dialog is
        // shown instead and the activity finishes after its button is pressed.
        if (checkCameraState()) {
            nativeInit(cloud_url, cloud_key, cloud_secret, localPaths);
            if (mIsFirstSee) {
                showGuideDialog();// 显示扫描语录引导对话框
            } else {
                startRecognize();
            }
        } else {
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * 是否支持AR-检测摄像头是否可用，模拟器上获取不到相机的情况应该提示，则用户就不再尝试进行AR识别了
     *
     * @return
     */
    private boolean checkCameraState() {
        Camera mCamera = null;
        boolean canUse = true;
        try {
            // Opens the camera only as a probe and releases it straight away, so the AR engine can
            // claim it afterwards.
            mCamera = Camera.open();
            canUse = mCamera != null;
        } catch (Exception e) {
            canUse = false;
            e.printStackTrace();
        }
        if (canUse) {
            mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    /**
     * 获取本地语录文件路径，以数组的形式
     *
     * @return
     */
    @Nullable
    private String[] getLocalFilePathList() {
        // Stays null, rather than becoming an empty array, when the directory is missing or holds
        // only JSON files.
        String[] localPaths = null;
        File file = new File(SeeUtil.getARFileStoragePath());
        List<String> tmpList = new ArrayList<>();
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                String extension = path.substring(path.indexOf('.') + 1, path.length()); // 第一个点之后的部分，如images.zip结果是zip
                // Files whose text after the first dot is "json" are left out; all other files,
                // such as zip packages, are passed to the engine.
                if (!extension.equals("json")) {
                    tmpList.add(path);
                }
            }
        }
        if (tmpList.size() != 0) {
            localPaths = tmpList.toArray(new String[tmpList.size()]);
        }
        return localPaths;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanGridImg.clearAnimation();
        // Frees the native AR resources after the framework's own teardown and after the scan
        // animation is cleared.
        nativeDestory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GarreTix.onPause();
        // Stops the one-second timer while scanning so ticks do not pile up in the background;
        // native AR itself is not stopped here.
        if (mCurrentState == State.SCANNING || mCurrentState == State.SCAN_SUCCESS) {
            stopRecognize();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarreTix.onResume();

        if (mIsResume && mCurrentState == State.SCANNING || mCurrentState == State.SCAN_SUCCESS) {
            startRecognize();
        }
        // Set only after the first onResume, which follows onCreate and has already started a scan
        // or shown the guide.
        mIsResume = true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("enter_from");
        // 收集AR识图入口事件
        new CkEventColectionUtil().pushEntranceSeeData(from);

        // Created on the main thread, so results posted by the static callbacks are handled there
        // and may touch views.
        mARHandler = new ARHandler();
        mHandler = mARHandler;

        // The flag defaults to true and is written as false on the first read, so the guide dialog
        // appears only on the first launch.
        mIsFirstSee = TbcSharedpreferences.get("FIRST_SEE", true);
        if (mIsFirstSee) {
            TbcSharedpreferences.save("FIRST_SEE", false);
        }

        mArResult = new ArCallBackResult();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // 顶部标题栏
        initFinishBtn(R.id.iv_back);

        // AR扫描界面
        GLSurfaceView view = new com.galmetra.android.defaults.activity.see.util.GLView(this);
        // The GL view draws the camera image and the AR content through the native render calls.
        view.setRenderer(new Renderer());
        // Places this surface above the window's media surfaces but below the overlay views in the
        // layout.
        view.setZOrderMediaOverlay(true);
        ((ViewGroup) findViewById(R.id.see_main_preview_layout)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // 根据方向配置项目旋转角度
        nativeRotationChange(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0);

        // 加载图片loading动画
        mLoadingView = (ImageView) findViewById(R.id.see_main_loading_view);
        // The loading animation is only prepared when the layout holds that view; HIDING_LOADING
        // checks both fields for null as well.
        if (null != mLoadingView) {
            mLoadingView.setImageResource(R.drawable.see_loading_anim_list);
            mAnim = (AnimationDrawable) mLoadingView.getDrawable();
        }

        // 扫描网格动画
        mScanGridImg = (ImageView) findViewById(R.id.see_main_scan_grid_anim_iv);
        mScanAnimation = AnimationUtils.loadAnimation(SeeMainActivity.this, R.anim.see_scan_anim);

        // 识别失败
        mNoResultLayout = (LinearLayout) findViewById(R.id.see_main_no_result_layout);
        mRetryBtn = (TextView) findViewById(R.id.see_main_retry_btn);

        // 再点一次
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the no-result panel and starts a new timed scan, whose first tick calls
                // nativeStartAR again after showNoResultDialog stopped it.
                mNoResultLayout.setVisibility(View.GONE);
                startRecognize();
            }
        });

        ImageView helpIv = (ImageView) findViewById(R.id.see_main_help_btn);

        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 启动帮助界面
                Intent intent = new Intent(SeeMainActivity.this, SeeHelpActivity.class);
                intent.putExtra("url", LinkUtil.getFormatLink(SeeUtil.getHelpUrl(), "SEE"));
                startActivity(intent);
            }
        });
    }

    /**
     * 显示首次扫描语录引导对话框
     */
    private void showGuideDialog() {
        // 使用带阴影的对话框主题
        final FirstGuidDialog guideDialog = new FirstGuidDialog(this, R.style.app_dialog_with_shadow_theme);
        // The dialog cannot be cancelled, so the start button is the only way to begin the first
        // scan.
        guideDialog.setCancelable(false);
        guideDialog.show();

        // findViewById on the dialog works only after show(), because the content view is set in
        // the dialog's onCreate.
        Button startBtn = (Button) guideDialog.findViewById(R.id.see_first_guide_dialog_start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
                startRecognize();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends the new orientation to the native side when the configuration changes, using the
        // same ROTATION_0 test as in initComponents.
        nativeRotationChange(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0);
    }

    private void startRecognize() {
        // The flag is set before the message is queued, so the first tick sees it and starts the
        // animation and native AR.
        mOnStartRecognize = true;
        mTimerHandler.sendEmptyMessage(RECOGNIZE_START);
    }

    private void stopRecognize() {
        // Queued, not run at once: the scan UI is reset when mTimerHandler handles the message.
        mTimerHandler.sendEmptyMessage(RECOGNIZE_STOP);
    }

    public static boolean callRecognizeBack(String tid, String json) {
        System.out.println("===SeeMainActivity.callRecognizeBack==" + tid + ";json=" + json);
        mTargetId = tid;
        // Parsed here only to compute the return value; handleResult parses the same JSON again
        // from the bundle.
        ArCallBackResult result = new Gson().fromJson(json, ArCallBackResult.class);
        Message message = new Message();
        message.what = START_PLAY;
        Bundle bundle = new Bundle();
        bundle.putString("result", json);
        message.setData(bundle);
        // The raw JSON is forwarded so parsing and navigation run in handleResult on the handler's
        // thread.
        mHandler.sendMessage(message);

        // Returns true only when the result's resource type is exactly "VIDEO", and false when the
        // JSON parses to null.
        if (result != null) {
            return result.getResourceType().equals("VIDEO");
        } else {
            return false;
        }
    }

    public static void callStartPlayBack() {
    }

    /**
     * Starts a new timed scan when video playback stops, through VIDEO_PLAY_LOST.
     */
    public static void onVideoLost() {
        mHandler.sendEmptyMessage(VIDEO_PLAY_LOST);
    }

    /**
     * Handles START_PLAY, HIDING_LOADING and VIDEO_PLAY_LOST; the no-argument constructor binds it
     * to the looper of the thread that creates it.
     */
    class ARHandler extends Handler {

        public ARHandler() {

        }

        public ARHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                int msgId = msg.what;
                switch (msgId) {
                    case START_PLAY:
                        // Stopping first cancels pending timer ticks, so a found result cannot
                        // later be overridden by the timeout panel.
                        stopRecognize();
                        // 一旦检测到结果，就跳转到对应界面
                        handleResult(msg);
                        break;
                    // HIDING_LOADING stops the circular loading animation and hides its view; both
                    // steps are skipped when they are already hidden or stopped.
                    case HIDING_LOADING:
                        // 隐藏圆形加载动画
                        if (null != mLoadingView && mLoadingView.getVisibility() == View.VISIBLE) {
                            mLoadingView.setVisibility(View.GONE);
                        }

                        if (null != mAnim && mAnim.isRunning()) {
                            mAnim.stop();
                        }

                        break;
                    case VIDEO_PLAY_LOST:
                        startRecognize();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private ARHandler mARHandler;

    private void handleResult(Message msg) {
        Bundle bundle = msg.getData();
        if (null != bundle) {
            String jsonStr = bundle.getString("result");
            // The parsed result replaces the one created in initData; a null bundle or a null
            // parse leaves the screen unchanged.
            mArResult = new Gson().fromJson(jsonStr, ArCallBackResult.class);

            if (null != mArResult) {
                String type = mArResult.getResourceType();
                String corpCode = mArResult.getCorpCode();
                // Accepted if the corp code is "default" in any case, the type is "VIDEO", or the
                // code equals the app's own corp code. VIDEO passes but has no page branch below,
                // and an accepted type other than COURSE, KM or LINK opens nothing.
                if ("default".equalsIgnoreCase(corpCode) || "VIDEO".equals(type) || MainApplication.getCorpCode().equals(corpCode)) {
                    // 收集AR识图调用结果事件，扫描成功
                    new CkEventColectionUtil().pushSeeResultData(mTargetId, "SUCCESS", from);
                    String resourceId = mArResult.getResourceId();
                    if ("COURSE".equals(type)) {
                        // 我的课程详情页
                        Intent intent = new Intent(SeeMainActivity.this, ElsMainActivity.class);
                        intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));

                        String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId), "SEE");
                        intent.putExtra("url", url);

                        SeeMainActivity.this.startActivity(intent);
                    } else if ("KM".equals(type)) {
                        String subResourceType = mArResult.getSubResourceType();
                        // For knowledge items a "VIDEO" subtype, in any case, is passed to the
                        // detail link as "mp4"; other subtypes are passed unchanged.
                        if ("VIDEO".equalsIgnoreCase(subResourceType)) {
                            subResourceType = "mp4";
                        }
                        // 知识详情页
                        Intent intent = new Intent(SeeMainActivity.this, AppWebViewActivity.class);
                        intent.putExtra("title", MobileAppUtil.getAppDefaultName("km_user"));

                        String urlKm = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user", resourceId, subResourceType), "SEE");
                        intent.putExtra("url", urlKm);

                        SeeMainActivity.this.startActivity(intent);
                    } else if ("LINK".equals(type)) {// H5链接外链页
                        Intent intent = new Intent(SeeMainActivity.this, AppWebViewActivity.class);
                        String url = mArResult.getResourceUrl();
                        // LINK results use the result's own URL with the "android_banner" source
                        // tag instead of "SEE".
                        intent.putExtra("url", LinkUtil.getFormatLink(url, "android_banner"));
                        SeeMainActivity.this.startActivity(intent);
                    }
                } else {
                    // A rejected corp code shows the retry panel and stops native AR, after the
                    // START_PLAY handling has already stopped the timer.
                    showNoResultDialog(NO_MATCH);
                }
            }
        }
    }

    /**
     * 跳转到app的详情中开启权限-对话框
     */
    private void displayFrameworkBugMessageAndExit() {
        new TbcDialog.Builder().context(this) // 设置上下文
                .setBtnList(new String[]{"去开启"}) // 设置按钮
                .setContent("未获取到手机摄像头权限，请在【权限管理】中开启应用的相机权限") // 设置内容
                .setTitle(R.string.app_dialog_title) // 设置标题
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {// 设置监听
                    @Override
                    public void itemSelected(String str, int position, Dialog dialog) {// 在这里编写处理按钮点击事件的逻辑
                        if (position == 0) {// 点击
                            dialog.dismiss();// 面对点击，直接关闭弹窗dialog
                            gotoApplicationDetail();
                        }
                    }
                }).build().show();
    }

    /**
     * 跳转到app的详情中开启权限
     */
    private void gotoApplicationDetail() {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and above use the app-details settings action for this package; older versions
            // open the settings app's InstalledAppDetails screen directly.
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The activity finishes whether or not the settings screen could be started.
            finish();
        }
    }

    /**
     * 没有结果的对话框
     */
    private void showNoResultDialog(String codeStr) {
        // Logs the failure code, NO_MATCH or NO_RESULT, with the current target id.
        new CkEventColectionUtil().pushSeeResultData(mTargetId, codeStr, from);
        mNoResultLayout.setVisibility(View.VISIBLE); // 显示没识别到重试对话框
        mCurrentState = State.SCAN_FAILED;
        // Native recognition is stopped here; the retry button restarts it through startRecognize.
        nativeStopAR(); // 识别失败或超时，主动停止AR识别
    }

    /**
     * 识别完成（成功或失败）:隐藏扫描动画，重置计数器
     */
    private void onRecognizeFinish() {
        // Resetting the counter lets the next startRecognize run a full timeout window.
        mRecognizeCurrentTime = 0;
        mScanGridImg.setVisibility(View.GONE);
        mScanGridImg.clearAnimation();
    }

    /**
     * Paces a scan without a separate thread: each RECOGNIZE_START is handled on this handler's
     * looper and queues the next one a second later.
     */
    Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("===SeeMainActivity.handleMessage==" + mRecognizeCurrentTime);
            if (msg.what == RECOGNIZE_STOP) {
                // Removing the queued START ends the one-second chain, so no more ticks arrive
                // after a stop.
                if (hasMessages(RECOGNIZE_START)) {
                    removeMessages(RECOGNIZE_START);
                }
                onRecognizeFinish();
            } else if (msg.what == RECOGNIZE_START) {
                // With mRecognizeOvertime = 10, ticks at 0 to 9 seconds raise the counter from 0
                // to 10; the tick at 10 seconds finds 10 not less than 10 and times out.
                if (mRecognizeCurrentTime < mRecognizeOvertime) {
                    if (mOnStartRecognize) {
                        mScanGridImg.setVisibility(View.VISIBLE);
                        mScanGridImg.startAnimation(mScanAnimation);
                        nativeStartAR(); // 进入AR界面主动调一次主动识图
                        mCurrentState = State.SCANNING;
                        mOnStartRecognize = false;
                    }
                    mRecognizeCurrentTime++;
                    // The next tick is queued only while still under the limit; the timeout branch
                    // queues STOP instead.
                    this.sendEmptyMessageDelayed(RECOGNIZE_START, 1000);
                } else {
                    // 如果10秒都没扫描到那么停止扫描（说明未命中），并显示对话框
                    mTargetId = null;
                    showNoResultDialog(NO_RESULT);
                    // STOP is queued after the panel is shown and resets the counter and the scan
                    // animation.
                    this.sendEmptyMessage(RECOGNIZE_STOP);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 第一次扫描语录提示对话框
     */
    private class FirstGuidDialog extends Dialog {

        public FirstGuidDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.see_first_guide_dialog);
        }
    }

    /**
     * Plain int constants for mCurrentState; SCAN_FAILED is set when the no-result panel is shown.
     */
    private class State {
        private static final int SCANNING = 0;// 正在扫描
        private static final int SCAN_SUCCESS = 1;// 扫描成功
        private static final int SCAN_FAILED = 2;// 扫描失败
    }

    @Override
    protected SeeMainPresenter initPresenter() {
        // Creates the presenter that BaseMVPActivity uses, bound to this activity as its view.
        return new SeeMainPresenter(this);
    }
}
