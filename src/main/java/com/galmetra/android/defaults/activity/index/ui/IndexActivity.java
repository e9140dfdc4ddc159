/*
 * Hosts the app's main screen: four tabs whose fragments are created lazily and swapped by hiding
 * and showing. On creation it reads push-navigation extras from the launching intent. It may show
 * a notification-permission reminder at most once per six days. It requests a version check and
 * opens the page the push asked for. Each resume hides the online-service widget and asks the
 * presenter again, and the presenter calls back into the IndexView methods below.
 */
package com.galmetra.android.defaults.activity.index.ui;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.app.utils.UpdateUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.exam.ExamMainFragment;
import com.galmetra.android.defaults.activity.home.ui.HomeFragment;
import com.galmetra.android.defaults.activity.ry.service.RyServiceCtrl;
import com.galmetra.android.defaults.activity.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.activity.index.view.IndexView;
import com.galmetra.android.defaults.activity.me.ui.MeMainAppFragment;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.study.ui.StudyMainFragment;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.data.web.dto.OnLineServiceInfo;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

public class IndexActivity extends BaseMVPActivity<IndexPresenter> implements View.OnClickListener, IndexView {

    private RadioGroup radioGroup;

    private FragmentManager manager;
    /**
     * The fragment now on screen. It is null only until the first switchTab call, and switchTab
     * uses that null to tell the first add apart from later swaps.
     */
    private Fragment mContent;
    /**
     * Tab fragments are kept once built, so returning to a tab reuses the same instance.
     */
    HomeFragment homeFragment;
    StudyMainFragment studyFragment;
    ExamMainFragment mExamFragment;
    MeMainAppFragment meMainFragment;

    private ConstraintLayout mClOnline;
    private SimpleDraweeView mSdvOlHalf, mSdvOlFull;
    /**
     * Set by showOnLineService and read by jump2OlService for the link to open.
     */
    private OnLineServiceInfo mOlServiceInfo;

    /**
     * The "messageType" and "messageValue" extras of the launching intent. Both may be null when
     * the screen was not opened from a push.
     */
    private String navigateType, navigateValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);

        // initData must run before initView, because checking the default tab builds HomeFragment
        // from navigateType and navigateValue.
        initData();
        initView();
        loadData();
        RyServiceCtrl.startService(this);
        navigateActivityByPush();
    }

    private void initView() {
        // This must be assigned before radioGroup.check below, since the check fires the listener,
        // which calls switchTab, which uses manager.
        manager = getSupportFragmentManager();
        mClOnline = (ConstraintLayout) findViewById(R.id.cl_online_service);
        mSdvOlHalf = (SimpleDraweeView) findViewById(R.id.sdv_online_half);
        mSdvOlHalf.setOnClickListener(this);
        mSdvOlFull = (SimpleDraweeView) findViewById(R.id.sdv_online_full);
        mSdvOlFull.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.index_tab_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Radio ids map to tab indices 0 to 3, and each tab also sets its own status-bar
                // style.
                if (checkedId == R.id.index_daily_radio_btn) {
                    switchTab(0);
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);

                } else if (checkedId == R.id.index_study_radio_btn) {
                    switchTab(1);
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);

                } else if (checkedId == R.id.index_coop_radio_btn) {
                    switchTab(2);
                    StatusBarUtil.setColorNoTranslucent(IndexActivity.this, getResources().getColor(R.color.themeColor));
                } else if (checkedId == R.id.index_me_radio_btn) {
                    switchTab(3);
                    StatusBarUtil.setStatusBarDark(IndexActivity.this);
                }
            }
        });
        // Checking the daily tab fires the listener once, so the home tab is created and shown
        // during onCreate.
        radioGroup.check(R.id.index_daily_radio_btn);

    }

    private void initData() {
        setShowOnLine(false);
        Intent intent = getIntent();
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");

        Log.i("TAG===index", navigateType + navigateValue);

        boolean isNotify = isNotificationEnabled(this);

        // The reminder is considered only when notifications are off, and isNotificationEnabled
        // also returns false when its lookup fails.
        if (!isNotify) {
            // A missing key yields 0, the epoch, and epoch plus six days is long past, so the
            // reminder shows on first run.
            long initTime = 0;
            try {
                initTime = getSharedPreferences("localdata", Context.MODE_PRIVATE).getLong("TbcDialog", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(initTime);
            // Throttle window: if the reminder was stored on day D, the check below passes again
            // only once D + 6 days lies before now.
            cal.add(Calendar.DAY_OF_YEAR, 6);

            Calendar now = Calendar.getInstance();
            Calendar showCal = cal;
            if (showCal.getTime().before(now.getTime())) {
                new TbcDialog.Builder().context(this).setBtnList(new String[]{"取消", "去开启"}).setContent("打开掌院通知权限 接收更多精彩学习内容").setTitle(R.string.app_dialog_title).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnContent, int index, Dialog dialog) {
                        // Index 0 is the first button in the list and only dismisses. Index 1 is
                        // the second button and opens the app's system settings.
                        if (index == 0) {
                            dialog.dismiss();
                        } else if (index == 1) {
                            dialog.dismiss();
                            gotoApplicationDetail();
                        }
                    }
                }).build().show();

                // The time is stored after showing, so the six-day wait starts from this display,
                // whichever button the user picks. commit writes synchronously.
                try {
                    SharedPreferences.Editor editor = getSharedPreferences("localdata", Context.MODE_PRIVATE).edit();
                    editor.putLong("TbcDialog", new Date().getTime());
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an intent to the app's system details page, where notifications can be switched on.
     * It uses the settings action with a package URI from API 9 on, and an explicit settings class
     * before that. The finally block finishes this activity every time, including when
     * startActivity throws.
     */
    private void gotoApplicationDetail() {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
            }
            this.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.finish();
        }
    }

    /**
     * Reads the OP_POST_NOTIFICATION constant of AppOpsManager through reflection and calls
     * checkOpNoThrow with that op, this app's uid and its package name. It returns true only for
     * MODE_ALLOWED. Each caught reflection failure leads to false.
     */
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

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
        return false;
    }

    /**
     * The result comes back through showForceUpdateDialog, showUnforcedUpdateDialog or
     * showErrorMessage.
     */
    private void loadData() {
        // 自动检查更新
        mPresenter.getAppLatestVersionInfo(this);
    }

    /**
     * The widget works in two steps. A tap on the half icon swaps it for the full icon. A tap on
     * the full icon hides the whole container and opens the service page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_online_half:
                mSdvOlHalf.setVisibility(View.GONE);
                mSdvOlFull.setVisibility(View.VISIBLE);
                break;

            case R.id.sdv_online_full:
                mClOnline.setVisibility(View.GONE);
                jump2OlService();
                break;

            default:
                break;
        }
    }

    /**
     * Relies on mOlServiceInfo having been set by showOnLineService. The page opens in the app's
     * web view with a fixed title.
     */
    private void jump2OlService() {
        Intent intent = new Intent(this, AppWebViewActivity.class);
        intent.putExtra("url", mOlServiceInfo.linkUrl);
        intent.putExtra("title", "在线客服");
        startActivity(intent);
    }

    /**
     * 跳转到指定页面
     */
    private void navigateActivityByPush() {
        //获取extras并跳转到相应的页面
        if (StringUtils.isNotEmpty(navigateType)) {
            // Each known type opens its target screen on top of this one. An unknown type does
            // nothing, and so does an empty or null one. Link-based targets go through
            // LinkUtil.getFormatLink with the tag "push".
            if ("LINK".equals(navigateType)) {
                String url = LinkUtil.getFormatLink(navigateValue, "push");
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("url", url);
                this.startActivity(intent);
            } else if ("COURSE".equals(navigateType)) {
                // Course and subject pushes both open ElsMainActivity. They differ only in the
                // module key used for the title and the detail link.
                Intent intent = new Intent(this, ElsMainActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
                String pushLink = MobileAppUtil.getModelDetailLink("up_my_course", navigateValue);
                String linkUrl = LinkUtil.getFormatLink(pushLink, "push");
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            } else if ("SUBJECT".equals(navigateType)) {
                Intent intent = new Intent(this, ElsMainActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
                String pushLink = MobileAppUtil.getModelDetailLink("els_subject_manage", navigateValue);
                String linkUrl = LinkUtil.getFormatLink(pushLink, "push");
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            } else if ("SURVEY".equals(navigateType)) {
                String pushLink = MobileAppUtil.getModelDetailLink("qsm_user", navigateValue);
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("qsm_user"));
                String linkUrl = LinkUtil.getFormatLink(pushLink, "push");
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            } else if ("EXAM".equals(navigateType)) {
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
            } else if ("MICRO_COURSE".equals(navigateType) || "MICRO_WEBSITE".equals(navigateType)) {
                Intent intent = new Intent(this, AppWebViewActivity.class);
                String url = TamUtil.getMircoActivityLink(navigateType, null, navigateValue, null);
                String linkUrl = LinkUtil.getFormatLink(url, "push");
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            } else if ("ELE_LIVE".equals(navigateType)) {
                ElecLiveMainActivity.toActivity(this, navigateValue);
            } else if ("EXERCISE".equals(navigateType)) {
                Intent intent = new Intent(this, RaceDetailActivity.class);
                intent.putExtra(RaceDetailActivity.Exercise_Id, navigateValue);
                startActivity(intent);
            }
        }
    }

    /**
     * Despite its name, the parameter is a tab index: 1 is study, 2 is exam, 3 is me, and 0 or any
     * other value is home. Fragments are added once and afterwards only hidden or shown, so each
     * tab keeps its instance while switching.
     */
    private void switchTab(int size) {
        Fragment target = null;
        FragmentTransaction transaction = manager.beginTransaction();
        switch (size) {
            case 1:
                if (studyFragment == null) {
                    studyFragment = StudyMainFragment.newInstance();
                }

                target = studyFragment;
                break;
            case 2:
                if (mExamFragment == null) {
                    mExamFragment = ExamMainFragment.newInstance();
                }
                target = mExamFragment;
                break;

            case 3:
                if (meMainFragment == null) {
                    meMainFragment = MeMainAppFragment.newInstance();
                }

                target = meMainFragment;
                break;

            default:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance(navigateType, navigateValue);

                }
                target = homeFragment;
                break;
        }

        // Example: going from home to study the first time, study is not yet added, so home is
        // hidden and study is added. Going back to home, home is already added, so study is hidden
        // and home is shown. Selecting the current tab again commits nothing.
        if (mContent != null && mContent != target) {
            if (!target.isAdded()) {
                transaction.hide(mContent).add(R.id.index_tabs_container, target).commit();
            } else {
                transaction.hide(mContent).show(target).commit();
            }
            mContent = target;
        }
        // This applies only to the very first switch, when nothing is on screen yet.
        if (mContent == null) {
            mContent = target;
            transaction.add(R.id.index_tabs_container, target).commit();
        }
        // Runs the commit at once, so isAdded is already up to date on the next switch.
        manager.executePendingTransactions();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity is never closed by back directly, only through
        // the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected IndexPresenter initPresenter() {
        return new IndexPresenter(this);
    }

    @Override
    public void showForceUpdateDialog(final AppVersion appVersion) {
        String bf = ResourcesUtils.getString(R.string.app_the_last_version);
        String latestVersion = appVersion.getVersion();
        String af = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        Dialog dialog = new TbcDialog.Builder().context(this).setTitle(R.string.app_version_update).setContent(bf + latestVersion + "\n" + af + "\n" + releaseNotes).setShadow(true).setBtnList(new int[]{R.string.app_update}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
            @Override
            public void itemSelected(String btnContent, int index, Dialog mDialog) {
                showUpdateDialog(appVersion.getVersion(), appVersion.getUrl(), 2);
                mDialog.dismiss();
            }
        }).build();
        //更新是强制性提示，不能点击空白处隐藏
        dialog.setCancelable(false);
        // Since the dialog is not cancelable, the update button is the only way to close it.
        dialog.show();
    }

    @Override
    public void showUnforcedUpdateDialog(final AppVersion appVersion) {

        String bf = ResourcesUtils.getString(R.string.app_the_last_version);
        String latestVersion = appVersion.getVersion();
        String af = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        Dialog dialog = new TbcDialog.Builder().context(this).setTitle(R.string.app_version_update).setContent(bf + latestVersion + "\n" + af + "\n" + releaseNotes).setShadow(true).setBtnList(new int[]{R.string.cancel, R.string.app_update}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
            @Override
            public void itemSelected(String btnContent, int index, Dialog mDialog) {
                if (index == 1) {
                    showUpdateDialog(appVersion.getVersion(), appVersion.getUrl(), 1);
                }
                mDialog.dismiss();
            }
        }).build();
        dialog.show();
    }

    @Override
    public void showOnLineService(OnLineServiceInfo olServiceInfo) {
        if (olServiceInfo == null) {
            return ;
        }

        mClOnline.setVisibility(View.VISIBLE);
        mSdvOlHalf.setVisibility(View.VISIBLE);
        mSdvOlFull.setVisibility(View.GONE);

        mOlServiceInfo = olServiceInfo;

        mSdvOlHalf.setImageURI(mOlServiceInfo.halfIconUrl);
        mSdvOlFull.setImageURI(mOlServiceInfo.fullIconUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The widget stays hidden after every resume unless the fresh response turns it on again.
        mClOnline.setVisibility(View.GONE);
        mPresenter.getOnLineService();
    }

    /**
     * super is not called, so this activity puts nothing, fragment state included, into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Uses the same style as the home tab, which is selected first.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
    }

    /**
     * forcetype is 2 from the forced dialog and 1 from the optional one. UpdateUtil receives it
     * together with the version and the download URL.
     */
    private void showUpdateDialog(String latestVersion, String downloadUrl, int forcetype) {
        UpdateUtil updateUtil = new UpdateUtil(this, latestVersion, downloadUrl, forcetype);
        updateUtil.beginUpdate();
    }

}
