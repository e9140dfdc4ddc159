/*
 * Hosts the main tabbed screen and acts on the intent that launched it. onCreate runs in a fixed
 * order. initData reads the notification extras and, when notifications seem blocked, may show a
 * throttled prompt. initView creates four tab fragments and selects the daily tab. loadData asks
 * the presenter for the latest version, whose answer can lead to the two update dialogs.
 * navigateActivityByPush then opens the screen the notification names. Tab switches and the home
 * fragment's scroll callback share isFullScreen and showThemeColor to decide how the status bar is
 * painted and whether a fragment needs top padding.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.ems.ui.ExamEntranceActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.me.ui.MeMainAppFragment;
import com.galmetra.android.defaults.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.study.ui.StudyMainFragment;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

public class IndexActivity extends BaseMVPActivity<IndexPresenter> implements IndexView, HomeFragment.StatusBarSet {
    ImageView guideImageView;
    //fragment管理者
    private FragmentManager manager;
    //当前显示的fragment
    private Fragment mContent;
    //每日fragment
    HomeFragment homeFragment;
    //学习fragment
   StudyMainFragment studyFragment;
    //发现fragment
    DiscoverMainFragment mDiscoverFragment;
    //我的fragment
    MeMainAppFragment meMainFragment;
    //radio group
    private RadioGroup radioGroup;
    //是否全屏
    private boolean isFullScreen = false;
    //是否显示主题颜色
    private boolean showThemeColor = false;

    /**
     * Both fields stay null when the activity was not started from a notification, which makes
     * navigateActivityByPush return at once.
     */
    private String navigateType;//跳转类型
    private String navigateValue;//跳转内容


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        // initData must run before navigateActivityByPush, which reads the two navigation fields
        // it sets.
        initData();
        initView();
        //请求最新版本信息
        loadData();
        navigateActivityByPush();
    }


    @Override
    protected IndexPresenter initPresenter() {
        return new IndexPresenter(this);
    }

    private void initData() {
        //接受用户点击通知栏消息 所携带的信息类型与id
        Intent intent = getIntent();
        navigateType  = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        // Joins the two extras with no separator; a missing extra prints as null.
        Log.i("TAG===index",navigateType+navigateValue);
        //开启消息权限
        if (!isNotificationEnabled(this)) {
            // A default of 0 means the epoch, so a first run or a failed read always passes the
            // six-day check below.
            long prevTime = 0;
            try {
                SharedPreferences sp = getSharedPreferences("localdata", Context.MODE_PRIVATE);
                prevTime =  sp.getLong("TbcDialog", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar calPrev = Calendar.getInstance();
            calPrev.setTimeInMillis(prevTime);
            // The prompt reappears only after more than six days have passed since it was last
            // shown: if it was shown Monday at 09:00, the next chance comes after the following
            // Sunday at 09:00.
            calPrev.add(Calendar.DAY_OF_YEAR, 6);
            Calendar calNow = Calendar.getInstance();
            if (calPrev.getTime().before(calNow.getTime())) {
                // Button 0 only closes the dialog; button 1 closes it and opens this app's system
                // settings page.
                TbcDialog tbcDialog = new TbcDialog.Builder()
                        .context(this)
                        .setBtnList(new String[]{"取消","去开启"})
                        .setContent("打开掌院通知权限 接收更多精彩学习内容").setTitle(R.string.app_dialog_title)
                        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                            @Override
                            public void itemSelected(String btn, int pos, Dialog dialog) {
                                if (pos == 0) {
                                    dialog.dismiss();
                                } else if (pos == 1) {
                                    dialog.dismiss();
                                    gotoApplicationDetail();
                                }

                            }
                        }).build();
                tbcDialog.show();
                // The time is stored as soon as the prompt is shown, before any button is pressed,
                // so dismissing it also starts the six-day wait.
                try {
                    SharedPreferences sp = getSharedPreferences("localdata", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("TbcDialog",new Date().getTime());
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * 跳转到应用详情设置界面
     */
    private  void gotoApplicationDetail() {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and above open the standard app-details screen with a package: URI. Older
            // releases use the settings app's InstalledAppDetails component, with the package name
            // passed as an extra. Together the two branches cover every SDK level.
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
            }
            this.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block finishes this activity whether the settings screen opened or the
            // launch threw.
            finish();
        }
    }

    private void initView() {
        manager = getSupportFragmentManager();
        //初始化各个fragment
        homeFragment = HomeFragment.newInstance();
        studyFragment = StudyMainFragment.newInstance();
        mDiscoverFragment = DiscoverMainFragment.newInstance();
        meMainFragment = MeMainAppFragment.newInstance();
        radioGroup = (RadioGroup) findViewById(R.id.index_tab_radio_group);

        // The listener is registered before check() below, so that selection already runs
        // switchTab for the home fragment. RadioGroup notifies the listener only when the checked
        // id actually changes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.index_daily_radio_btn) {
                    switchTab(homeFragment);
                    // Choosing the daily tab marks full screen. The status bar then shows the
                    // theme color or stays transparent, according to the last scroll state.
                    isFullScreen = true;
                    if (showThemeColor) {
                        StatusBarUtil.setColorNoTranslucent(IndexActivity.this, getResources().getColor
                                (R.color.themeColor));
                    } else {
                        StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                    }
                } else if (checkedId == R.id.index_study_radio_btn) {
                    switchTab(studyFragment);
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);

                } else if (checkedId == R.id.index_coop_radio_btn) {
                    switchTab(mDiscoverFragment);
                    // The discover fragment is padded below the status bar only once full-screen
                    // mode has been entered; the bar is then painted in the theme color.
                    if (isFullScreen) {
                        resetFragmentView(mDiscoverFragment);
                    }
                    StatusBarUtil.setColorNoTranslucent(IndexActivity.this, getResources().getColor
                            (R.color.themeColor));
                } else if (checkedId == R.id.index_me_radio_btn) {
                    switchTab(meMainFragment);
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                }
            }
        });
        radioGroup.check(R.id.index_daily_radio_btn);

    }

    private void switchTab(Fragment to) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Switching to the fragment already shown commits nothing. Otherwise the current fragment
        // is hidden, not removed, and the target is added on its first visit or simply shown on
        // later ones.
        if (mContent != null && mContent != to) {
            if (!to.isAdded()) {
                transaction.hide(mContent).add(R.id.index_tabs_container, to).commit();
            } else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }
        // Covers the first call, when nothing is shown yet: the target is added without hiding
        // anything.
        if (mContent == null) {
            mContent = to;
            transaction.add(R.id.index_tabs_container, to).commit();
        }
        // Runs the committed transaction now instead of on a later pass, so a newly added
        // fragment's view can exist when resetFragmentView reads getView() right after a tab
        // change.
        manager.executePendingTransactions();
    }


    private void navigateActivityByPush() {
        // Without a message type nothing happens. An unknown type also falls through every branch
        // and opens nothing.
        if(!StringUtils.isNotEmpty(navigateType)){
            return;
        }
        if ("LINK".equals(navigateType)) {
            // Each web target passes its link through LinkUtil.getFormatLink with the source tag
            // push. EXAM, ACTIVITY and EXERCISE instead hand the raw id to a native screen.
            String url = LinkUtil.getFormatLink(navigateValue, "push");
            Intent intent = new Intent(this, AppWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

        } else if ("COURSE".equals(navigateType)) {
            Intent intent = new Intent(this, ElsMainActivity.class);
            intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
            // COURSE, SUBJECT and SURVEY mainly differ in the module code, which sets the screen
            // title and builds the detail link around the id.
            String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", navigateValue), "push");
            intent.putExtra("url", url);
            startActivity(intent);

        } else if ("SUBJECT".equals(navigateType)) {
            Intent intent = new Intent(this, ElsMainActivity.class);
            intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
            String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", navigateValue), "push");
            intent.putExtra("url", url);
            startActivity(intent);

        } else if ("SURVEY".equals(navigateType)) {//调查
            String url = MobileAppUtil.getModelDetailLink("qsm_user",navigateValue);
            Intent intent = new Intent(this, AppWebViewActivity.class);
            intent.putExtra("title", MobileAppUtil.getAppDefaultName("qsm_user"));
            intent.putExtra("url", LinkUtil.getFormatLink(url, "push"));
            startActivity(intent);
        } else if ("EXAM".equals(navigateType)) {//考试
            Intent intent = new Intent(this, ExamEntranceActivity.class);
            intent.putExtra("examId", navigateValue);
            startActivity(intent);
        } else if ("ACTIVITY".equals(navigateType)) {
            Intent intent = new Intent();
            intent.putExtra("activityId", navigateValue);
            intent.putExtra("need_authority", true);
            intent.putExtra("is_extension", false);
            intent.setClass(this, TamActivityDetailActivity.class);
            startActivity(intent);
        } else if ("MICRO_COURSE".equals(navigateType)) {
            Intent intent = new Intent(this, AppWebViewActivity.class);
            // The message type itself is passed as the first argument, together with the id; the
            // other two arguments are null.
            String url = LinkUtil.getFormatLink(TamUtil.getMircoActivityLink(navigateType, null, navigateValue, null), "push");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("ELE_LIVE".equals(navigateType)) {
            //电子直播
            ElecLiveMainActivity.toActivity(this,navigateValue);
        }else  if ("EXERCISE".equals(navigateType)){
            Intent intent = new Intent(this,RaceDetailActivity.class);
            intent.putExtra(RaceDetailActivity.Exercise_Id,navigateValue);
            startActivity(intent);
        }
    }

    private void loadData() {
        // The request is asynchronous, so this returns before any update dialog can appear.
        mPresenter.getAppLatestVersionInfo(this);
    }

    @Override
    public void showForceUpdateDialog(final AppVersion appVersion) {
        String lastVersion = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String updateContent = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        // The text is a label, the version, a newline, a second label, a newline and the release
        // notes. For version 2.1 the text starts with the first label followed by 2.1; null notes
        // print as null.
        TbcDialog dialog = new TbcDialog.Builder().context(this)
                .setTitle(R.string.app_version_update)
                .setContent(lastVersion + version + "\n" + updateContent + "\n" + releaseNotes)
                .setShadow(true)
                .setBtnList(new int[]{R.string.app_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btn, int pos, Dialog dialog) {
                        // Whatever button position is reported, the download starts from
                        // appVersion's URL before the dialog closes.
                        ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                        dialog.dismiss();
                    }
                }).build();
        // With a single update button and no cancelling, the dialog can close only through that
        // button.
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void showUnforcedUpdateDialog(final AppVersion appVersion) {
        String lastVersion = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String updateContent = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        TbcDialog dialog = new TbcDialog.Builder().context(this)
                .setTitle(R.string.app_version_update)
                .setContent(lastVersion + version + "\n" + updateContent + "\n" + releaseNotes)
                .setShadow(true)
                .setBtnList(new int[]{R.string.cancel, R.string.app_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btn, int pos, Dialog dialog) {
                        // Position 0 is cancel and position 1 downloads; both end by dismissing,
                        // and this dialog stays cancelable.
                        if (pos == 1) {
                            ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                        }
                        dialog.dismiss();
                    }
                }).build();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown;
        // Back presses are consumed and show the exit dialog instead of finishing the activity;
        // other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            AppExitDialogUtil.showExitDialog(this);
            keyDown = true;
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

    @Override
    protected void setStatusBar() {
        // Marks full screen so that a later switch to the discover tab pads that fragment below
        // the status bar.
        isFullScreen = true;
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * @param targetFragment 根据当前Fragment动态调整Fragment View布局
     * 1.容器中第一个Fragment View的内边距清零
     * 2.目标Fragment设置上间距为状态栏高度
     **/
    public void resetFragmentView(Fragment targetFragment) {
        // Below API 19 no padding changes at all.
        if (Build.VERSION.SDK_INT >= 19) {
            View contentView = findViewById(R.id.index_tabs_container);
            if (contentView != null) {
                // Child 0 of the container is the first fragment view added to it, the home
                // fragment's view, because initView selects that tab first. Its top padding is
                // cleared, and the target fragment gets top padding equal to the status bar
                // height.
                ViewGroup fragmentView = (ViewGroup) ((ViewGroup) contentView).getChildAt(0);
                if (fragmentView != null && fragmentView.getPaddingTop() != 0) {
                    fragmentView.setPadding(0, 0, 0, 0);
                }
            }
            if (targetFragment.getView() != null) {
                targetFragment.getView().setPadding(0, DeviceInfoUtil.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    @Override
    public void setStatusBarWithScroll(int alpha, int red, int green, int blue) {
        // Only alpha is read: zero means a transparent bar over an image, and any other value
        // means the theme color. The flag is stored so that a later return to the daily tab
        // repeats the same choice.
        if (alpha == 0) {// 不显示主题颜色，显示透明图片
            showThemeColor = false;
            // The transparent setting is posted to the current thread's looper to run after this
            // callback, while the theme color is applied immediately.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                }
            });
        } else {
            showThemeColor = true;
            StatusBarUtil.setColorNoTranslucent(IndexActivity.this, getResources().getColor(R.color.themeColor));
        }
    }

    private boolean isNotificationEnabled(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        // checkOpNoThrow and the OP_POST_NOTIFICATION constant are reached by reflection and are
        // called with this app's uid and package name.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored and the op code is read
            // directly.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode returns false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any of the caught reflection failures ends here and treats notifications as disabled, so
        // initData may show its prompt.
        return false;
    }
}
