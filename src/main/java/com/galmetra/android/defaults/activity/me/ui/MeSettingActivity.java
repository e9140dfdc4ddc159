/*
 * Runs the settings screen of the "me" section and ties each row of the me_setting_activity layout
 * to one action. Rows clear the cache after a confirm dialog, open the online service or help
 * pages, switch the non-WiFi download reminder and the gesture password (both kept in
 * TbcSharedpreferences), check for a newer version, log out, or open the about page. The activity
 * is the MeSettingView of MeSettingPresenter: initData hands the activity to the presenter, and
 * the presenter can answer through the view methods at the bottom. initData must run before
 * initComponents, because the listeners and showCurrentVersion use mContext and the presenter.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.me.presenter.MeSettingPresenter;
import com.galmetra.android.defaults.activity.me.view.MeSettingView;
import com.galmetra.android.defaults.activity.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.activity.uc.ui.HelpActivity;
import com.galmetra.android.guard.locus.GestureLocusActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import core.AppContext;

public class MeSettingActivity extends BaseAppCompatActivity implements MeSettingView {
    /**
     * Shows the cache-cleared toast through the Looper of the thread that built the handler, which
     * is the main thread in onCreate.
     */
    private ClearCacheHandler mHandler;
    private Context mContext;

    private TbcProgressBar progressBar;
    private MeSettingPresenter mMeSettingPresenter;

    /**
     * Set by showCurrentVersion during initComponents, so it holds the installed version name
     * before any row can be tapped.
     */
    private String currentVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_activity);

        // Order matters: initComponents reads mContext and mMeSettingPresenter, which initData
        // sets.
        initData();
        initComponents();
    }

    private void initData() {
        mContext = this;
        // The presenter gets this activity as its view.
        mMeSettingPresenter = new MeSettingPresenter(this);

        // Created in onCreate, so handleMessage runs on the UI thread.
        mHandler = new ClearCacheHandler();
    }

    private void initComponents() {
        TbcDrawableTextView iv_BackButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        if (iv_BackButton != null) {
            iv_BackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        //清除缓存
        RelativeLayout me_setting_clear_cache_layout = (RelativeLayout) findViewById(R.id.me_setting_clear_cache_layout);
        // When the layout has no such row, no listener is set for it.
        if (me_setting_clear_cache_layout != null) {
            me_setting_clear_cache_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new TbcDialog.Builder()
                            .context(mContext)
                            .setTitle(R.string.me_setting_clear_cache)
                            .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                            .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                @Override
                                public void itemSelected(String item, int which, Dialog dialog) {
                                    // which is the index into setBtnList, so 1 is app_ok; a tap on
                                    // app_cancel (index 0) does nothing here.
                                    if (which == 1) {
                                        // Clears the presenter's cache first, then the app-wide
                                        // cache held by AppContext.
                                        mMeSettingPresenter.clearCache();
                                        //defaults清除缓存
                                        AppContext.getInstance().clearCache();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setShadow(true).build();
                    dialog.show();
                }
            });
        }

        //在线客服
        RelativeLayout me_setting_service_layout = (RelativeLayout) findViewById(R.id.me_setting_service_layout);
        me_setting_service_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL from preferences with "" as the default, so an unset URL makes the
                // tap do nothing.
                String onlineServerUrl = TbcSharedpreferences.get("online_service_url", "");
                if (TextUtils.isEmpty(onlineServerUrl)) {
                    return;
                }
                Intent intent = new Intent(MeSettingActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", onlineServerUrl);
                intent.putExtra("title", "在线客服");
                MeSettingActivity.this.startActivity(intent);
            }
        });

        //帮助中心
        RelativeLayout me_setting_help_layout = (RelativeLayout) findViewById(R.id.me_setting_help_layout);
        me_setting_help_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty help URL opens MeHelpWebViewActivity with it as help_url; otherwise
                // the built-in HelpActivity opens.
                String helpUrl = WelcomeLocalDataSource.getHelpUrl();
                Intent intent = new Intent();
                if (StringUtils.isNotEmpty(helpUrl)) {
                    intent.setClass(MeSettingActivity.this, MeHelpWebViewActivity.class);
                    intent.putExtra("help_url", helpUrl);

                } else {
                    intent.setClass(MeSettingActivity.this, HelpActivity.class);
                }
                MeSettingActivity.this.startActivity(intent);
            }
        });

        //非WiFi下载提醒
        final CheckBox remindCheckBox = (CheckBox) findViewById(R.id.me_setting_switch_checkbox);
        if (remindCheckBox != null) {
            // The saved state (default false) is applied before the listener is attached, so
            // restoring it does not trigger a save.
            remindCheckBox.setChecked(TbcSharedpreferences.get("WIFI_DOWNLOAD_REMINDER_KEY", false));
            remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change, by tap or by code, is written to preferences at once.
                    TbcSharedpreferences.save("WIFI_DOWNLOAD_REMINDER_KEY", isChecked);
                }
            });
        }

        RelativeLayout me_setting_download_remind_layout = (RelativeLayout) findViewById(R.id.me_setting_download_remind_layout);
        if (me_setting_download_remind_layout != null) {
            me_setting_download_remind_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(remindCheckBox != null) {
	                    // Tapping the whole row flips the checkbox, which fires the listener
	                    // above, so the preference is saved through that one path.
	                    remindCheckBox.setChecked(!remindCheckBox.isChecked());
                	}
                }
            });
        }

        // 当前版本信息
        RelativeLayout me_setting_version_layout = (RelativeLayout) findViewById(R.id.me_setting_version_layout);
        if (me_setting_version_layout != null) {
            me_setting_version_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the installed version name to the presenter for the version check.
                    mMeSettingPresenter.getLatestVersionInfo(currentVersionName);
                }
            });
        }

        //显示当前版本
        showCurrentVersion();

        //退出操作
        RelativeLayout me_setting_logout_layout = (RelativeLayout) findViewById(R.id.me_setting_logout_layout);
        me_setting_logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the user out through AppCommonUtil, then closes this screen.
                AppCommonUtil.manualLogoutApp(MeSettingActivity.this);
                finish();
            }
        });

        // 关于软件
        RelativeLayout me_function_about_layout = (RelativeLayout) findViewById(R.id.me_function_about_layout);
        me_function_about_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeSettingActivity.this, MeAboutActivity.class);
                MeSettingActivity.this.startActivity(intent);
            }
        });

        // 手势密码
	    final CheckBox cb_me_setting_gesture = (CheckBox) findViewById(R.id.cb_me_setting_gesture);
	    //根据本地如果存在手势密码是已经设置的状态
	    cb_me_setting_gesture.setChecked(TbcSharedpreferences.get("gesture_enable", false));
	    // The checkbox is set from "gesture_enable" before this listener is attached, so restoring
	    // it neither saves nor opens the gesture screen. On any change the flag is saved first.
	    // Checking opens GestureLocusActivity; unchecking asks the presenter to close the gesture.
	    cb_me_setting_gesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    TbcSharedpreferences.save("gesture_enable", isChecked);
			    if(isChecked){
				    // 打开设置手势密码界面
				    Intent intent = new Intent(MeSettingActivity.this, GestureLocusActivity.class);
					// The switch and the reset row below both pass GESTURE_TYPE 1, so they open
					// GestureLocusActivity the same way.
					intent.putExtra("GESTURE_TYPE", 1);
				    MeSettingActivity.this.startActivity(intent);
			    }else{
				    // 关闭手势密码
				    mMeSettingPresenter.closeGesture();
			    }
		    }
	    });

	    // 重置手势密码
	    RelativeLayout rl_me_setting_gesture_modify = (RelativeLayout) findViewById(R.id.rl_me_setting_gesture_modify);
	    // Opens the same gesture screen as turning the switch on, but does not change the
	    // "gesture_enable" flag.
	    rl_me_setting_gesture_modify.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // 打开重置手势密码界面
			    Intent intent = new Intent(MeSettingActivity.this, GestureLocusActivity.class);
				intent.putExtra("GESTURE_TYPE", 1);
			    MeSettingActivity.this.startActivity(intent);
		    }
	    });
    }

    /**
     * Reads the version name and code and puts both into me_setting_current_version_text, for
     * example name "2.3.1" and code 45. currentVersionName is stored even when the TextView is
     * missing, so the version check still gets it.
     */
    private void showCurrentVersion() {
        TextView me_setting_version_tv = (TextView) findViewById(R.id.me_setting_version_tv);
        // 当前版本名称
        currentVersionName = AppInfoUtil.getVersionName(mContext);
        // 当前版本号
        int currentVersionCode = AppInfoUtil.getVersionCode(mContext);
        if (me_setting_version_tv != null) {
            me_setting_version_tv.setText(ResourcesUtils.getString(R.string.me_setting_current_version_text, currentVersionName, currentVersionCode));
        }
    }

    public void showClearCacheSuccessMessage() {
        // 100 is the only code ClearCacheHandler acts on. Sending the message instead of showing
        // the toast here keeps the toast on the UI thread, whatever thread the caller is on.
        mHandler.sendEmptyMessage(100);
    }

    /**
     * Inner (non-static) class, so it can reach the activity's mContext.
     */
    private class ClearCacheHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            if (msg.what == 100) {
                ActivityUtils.showMiddleShortToast(mContext, "清除成功");
            }
        }
    }

    @Override
    public void showNoUpdateDialog() {
        // A single OK button that only dismisses the dialog.
        Dialog dialog = new TbcDialog.Builder()
                .context(mContext)
                .setTitle(R.string.app_version_is_the_last)
                .setBtnList(new int[]{R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String item, int which, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setShadow(true).build();
        dialog.show();
    }

    @Override
    public void showVersionInfoDialog(final AppVersion appVersion) {
        // A null version gives no dialog at all.
        if (appVersion == null) {
            return;
        }
        // A forced upgrade shows only the Update button; otherwise Cancel comes before Update.
        final boolean isForceUpdate = appVersion.getForceUpgrade();
        int[] btnList;
        if (isForceUpdate) {
            btnList = new int[]{R.string.app_update};
        } else {
            btnList = new int[]{R.string.app_cancel, R.string.app_update};
        }
        String lastVersionContent = ResourcesUtils.getString(R.string.app_the_last_version);
        String serviceVersion = appVersion.getVersion();
        String serviceVersionContent = ResourcesUtils.getString(R.string.app_version_update_content);
        String serviceUpdateNotes = appVersion.getReleaseNotes();
        Dialog dialog = new TbcDialog.Builder()
                .context(mContext)
                .setTitle(R.string.app_version_update)
                .setContent(lastVersionContent + serviceVersion + "\n" + serviceVersionContent + "\n" + serviceUpdateNotes)
                .setShadow(true)
                .setBtnList(btnList)
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String item, int which, Dialog dialog) {
                        // Checks the button label, not the index, because Update is at index 0 for
                        // a forced upgrade and at index 1 otherwise. Any button dismisses the
                        // dialog afterward.
                        if (item.equals(ResourcesUtils.getString(R.string.app_update))) {
                            mMeSettingPresenter.updateApplication(MeSettingActivity.this, appVersion.getVersion(), appVersion.getUrl(), isForceUpdate);
                        }
                        dialog.dismiss();
                    }
                }).build();
        // A forced-upgrade dialog can't be closed with back or a tap outside.
        dialog.setCancelable(!isForceUpdate);
        dialog.show();
    }

    @Override
    public void showProgressBar() {
        // Built once on first use, then reused on later calls.
        if (progressBar == null) {
            progressBar = new TbcProgressBar.Builder()
                    .createOn(mContext)
                    .build();
        }
        progressBar.show();
    }

    @Override
    public void hideProgressBar() {
        // Dismisses only a progress bar that exists and is showing, so it is fine to call before
        // showProgressBar.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Shows the error's cause text as a short toast.
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }
}
