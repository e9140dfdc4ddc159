/*
 * Builds the account settings screen. init finds the views, shows a loading dialog and fills each
 * switch from UserData, OrganInfoManager and the system GPS state. It then binds PreService and
 * only then attaches the listeners, so the initial setChecked calls reach no handler. Most
 * switches write straight into static UserData fields; the download-tip and keep-screen-on values
 * go to a SharedPreferences file named after the user, and only when the back view is pressed
 * while logged in. The PreService connection dismisses the loading dialog and supplies the
 * language label, which LanguageSettingChanged events on EventBus also update.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.AchieveLibCreateEvent;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.Person_home_view;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.setting.language.LanguageActivity;
import com.drarorel.android.cnkimobile.person.setting.language.LanguageCell;
import com.drarorel.android.cnkimobile.person.setting.language.LanguageSettingChanged;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonPhoneBandActivity;
import com.drarorel.android.cnkimoble.activity.PersonViewActivity;
import com.drarorel.android.cnkimoble.activity.PushSettingActivity;
import com.drarorel.android.cnkimoble.activity.WebActivity;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.manager.OrganInfoManager;
import com.drarorel.android.cnkimoble.util.CacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.FileInformation;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mRootView and mParent come from PersonBaseFragment, and the setOnClickListener(this) calls
 * compile only because that base makes this fragment a View.OnClickListener.
 */
public class PersonSettingFragment extends PersonBaseFragment {

    private View mBack;

    private TextView loginout;

    private RelativeLayout mRlAbout;
    private RelativeLayout mRlHelp;
    private RelativeLayout mRlClearCache;


    private RelativeLayout mRlLauguage;

    private ToggleButton mTbnMessage;
    private ToggleButton mTbnLocation;
    private ToggleButton mTbnOrganIndex;

    private ToggleButton mTbtnDelData;
    private ToggleButton mTbtnDownloadSuccess;
    private ToggleButton mTbtnKeepLight;
    private ToggleButton mTbtnSaveState;

    private ToggleButton mTbtnWifiImage;
    private ToggleButton mTbtnAutoFont;
    private PreService mService;

    private String TAG = PersonSettingFragment.class.getSimpleName();
    private List<String> mUpData = new ArrayList<>();
    private TextView mTvLaunguage;
    private ProgressDialog mProgressDialog;

    // 个人中心快速入口 位置服务设置手动跳转
    private int GPS_REQUEST_CODE = 101;

    /**
     * Created in init just before bindService; onDestroy passes this same instance to
     * unbindService.
     */
    private MyConn mConnection;

    //查看某功能是否需要登陆
    private boolean RespondClick() {
        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        if (!CommonUtils.isNetworkConnected(mActivity)) {
            return false;
        }
        if (!MainActivity.getMyCnkiAccount().isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mActivity.startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * Extra key under which gotoView passes the enum constant's toString() to PersonViewActivity.
     */
    public static final String VIEW = "view";

    private void gotoView(Person_home_view.PERSONVIEW view) {
        Intent intent = new Intent(getActivity(), PersonViewActivity.class);
        intent.putExtra(VIEW, view.toString());
        mActivity.startActivity(intent);
    }

    /**
     * Loads the two per-user switches from a SharedPreferences file named after the user,
     * defaulting both to true when a key is missing or there is no user name. initData calls it
     * first so the switches show these values.
     */
    private void getSetting() {
        //用户名为空时使用默认值
        if (MainActivity.getMyCnkiAccount().getUserName() != null) {
            SharedPreferences sharedPreferences = CnkiApplication.getInstance().getSharedPreferences(
                    MainActivity.getMyCnkiAccount().getUserName(), 0);
            UserData.mDownloadSuccess = sharedPreferences.getBoolean("DownloadSuccess", true);
            UserData.mBlockIntoStandby = sharedPreferences.getBoolean("BlockIntoStandby", true);
        } else {
            UserData.mDownloadSuccess = true;
            UserData.mBlockIntoStandby = true;
        }
    }

    /**
     * Counterpart of getSetting, writing the same two keys; apply() writes asynchronously. In this
     * class it is called only from the back-view click, so the logout path and other ways of
     * leaving keep the values only in UserData.
     */
    private void saveSetting() {
        // 登录保存 未登录 默认
        if (MainActivity.GetSyncUtility().isLogin()) {
            SharedPreferences sharedPreferences = CnkiApplication.getInstance()
                    .getSharedPreferences(MainActivity.getMyCnkiAccount().getUserName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("DownloadSuccess", UserData.mDownloadSuccess);
            editor.putBoolean("BlockIntoStandby", UserData.mBlockIntoStandby);
            editor.apply();
        }

    }

    private void initData() {
        getSetting();

        // mActivity is set here and in init. RespondClick, logout, push settings and the cache dialog all
        // depend on it.
        mActivity = this.getActivity();

        // Cleared first so a repeated initData call does not add the two entries twice.
        mUpData.clear();
        mUpData.add(getActivity().getString(R.string.about_global_newflash));
        mUpData.add(getActivity().getString(R.string.help));

        // If the size computation throws, the label keeps its previous text and setup continues.
        try {
            tvCacheSize.setText(CacheDataManager.getTotalCacheSize(CnkiApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTbnMessage.setChecked(UserData.mMessageRemind);

        // GPS state is read from the system rather than from storage, so the switch shows the
        // current setting each time the screen is built.
        UserData.mIsUserLocation = CommonUtils.isGPSOPen(CnkiApplication.getInstance());
        mTbnLocation.setChecked(UserData.mIsUserLocation);

        boolean isLeaderOrgan = OrganInfoManager.getInstance().isLeaderOrgan();
        boolean isOpenShow = OrganInfoManager.getInstance().isIndexShow();
        // Checked only when both flags hold; for example, a leader organ with index display off
        // leaves the switch off.
        mTbnOrganIndex.setChecked(isLeaderOrgan && isOpenShow);
        //非主管机构时隐藏
        if (!isLeaderOrgan) {
            // For a non-leader organ the whole row is removed from layout, not just disabled.
            RelativeLayout relativeLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_show_index_setting);
            relativeLayout.setVisibility(View.GONE);
        }

        mTbtnDelData.setChecked(UserData.mDeleteCacheAfterLogout);
        mTbtnDownloadSuccess.setChecked(UserData.mDownloadSuccess);

        mTbtnKeepLight.setChecked(UserData.mBlockIntoStandby);
        mTbtnSaveState.setChecked(UserData.mSaveViewStatus);

        mTbtnWifiImage.setChecked(UserData.isWifiDownloadImage());
        mTbtnAutoFont.setChecked(UserData.isAutoWifiDownLoadFont());

        // An empty name makes refreshLanguage show the default language string until PreService
        // connects with the saved choice.
        refreshLanguage("");

    }

    /**
     * Called at the end of init, after initData has set every switch, so those first setChecked
     * calls reach no listener. Attached earlier, a switch whose initial value differs from its
     * default would, for example, trigger MainActivity.LocationService().
     */
    private void initListener() {
        mRlAbout.setOnClickListener(this);

        mRlHelp.setOnClickListener(this);

        mTbnMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                UserData.mMessageRemind = isChecked;
            }
        });

        // 弹出系统位置服务设置界面
        mTbnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dialogIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(dialogIntent, GPS_REQUEST_CODE);
            }
        });

        // 开关状态保持与实际GPS状态一致，并启动定位服务
        mTbnLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Forces the switch back to the stored GPS state, so it only changes when initData
                // or onActivityResult updates UserData.mIsUserLocation. The reverting setChecked
                // fires this listener once more, and that call finds the state already matching.
                buttonView.setChecked(UserData.mIsUserLocation);
                MainActivity.LocationService();
                MyLog.v(TAG, "gps opened");
            }
        });

        mRlClearCache.setOnClickListener(this);

        // Writes to OrganInfoManager rather than UserData, so this value is not part of
        // saveSetting.
        mTbnOrganIndex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                OrganInfoManager.getInstance().setOrganSwitchShow(isChecked);
            }
        });

        mTbtnDelData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                UserData.mDeleteCacheAfterLogout = isChecked;
            }
        });

        // 下载成功提示
        mTbtnDownloadSuccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // A choice is recorded only for a logged-in user, matching saveSetting, which
                // persists these values only then; when logged out the switch moves but UserData
                // keeps its value.
                if (MyCnkiAccount.getInstance().isLogin()) {
                    UserData.mDownloadSuccess = isChecked;
                }
            }
        });

        // 屏幕常亮
        mTbtnKeepLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (MyCnkiAccount.getInstance().isLogin()) {
                    UserData.mBlockIntoStandby = isChecked;
                }
            }
        });

        // 保存浏览状态
        mTbtnSaveState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                UserData.mSaveViewStatus = isChecked;
            }
        });

        // 仅WIFI下载图片
        mTbtnWifiImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                UserData.setWifiDownloadImage(isChecked);
            }
        });

        //自动下载字体
        mTbtnAutoFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                UserData.setWifiAutoDownLoadFont(isChecked);
                // UserData is updated even without the service; the font download is started or
                // stopped only while PreService is bound, and mService is null before connection
                // and after a disconnect.
                if (mService == null) {
                    return;
                }
                if (isChecked) {
                    mService.getEpubFont().downloadEpubFont();
                } else {
                    mService.getEpubFont().stop();
                }
            }
        });


        mRlLauguage.setOnClickListener(this);


    }

    /**
     * Order matters: views are looked up before initData reads them, the loading dialog is shown
     * before bindService so MyConn can dismiss it, and listeners are attached last.
     */
    @Override
    protected void init() {
        RelativeLayout rlBindPhone = (RelativeLayout) mRootView.findViewById(R.id.rl_bind_phone);
        loginout = (TextView) mRootView.findViewById(R.id.tv_login_out);
        // The logout entry is offered only to a logged-in user.
        if (MainActivity.GetSyncUtility().isLogin()) {
            loginout.setVisibility(View.VISIBLE);
        } else {
            loginout.setVisibility(View.GONE);
        }

        tvPhoneNum = (TextView) mRootView.findViewById(R.id.tv_phone_num);
        mActivity = this.getActivity();
        // The masked number is shown only to a logged-in user with network. isLogin() is checked
        // first, so RespondClick does not reach its login redirect here. The regex needs eleven
        // consecutive digits; text without them passes through unchanged.
        String phone = MainActivity.getMyCnkiAccount().getPhoneNum();
        // 尝试获取绑定手机号
        if (MainActivity.getMyCnkiAccount().isLogin() && RespondClick() && CommonUtils.isValidPhoneNumber(phone)) {
            // 12345678901替换为123****8901
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvPhoneNum.setText(phone);

        }

        RelativeLayout rlResetPassword = (RelativeLayout) mRootView.findViewById(R.id.rl_reset_password);
        RelativeLayout rlPushSetting = (RelativeLayout) mRootView.findViewById(R.id.rl_push_setting);

        rlBindPhone.setOnClickListener(this);
        rlResetPassword.setOnClickListener(this);
        rlPushSetting.setOnClickListener(this);
        loginout.setOnClickListener(this);

        mRlAbout = (RelativeLayout) mRootView.findViewById(R.id.rl_about_setting);
        mRlHelp = (RelativeLayout) mRootView.findViewById(R.id.rl_help_setting);

        mTbnMessage = (ToggleButton) mRootView.findViewById(R.id.tbn_message_setting);
        mTbnLocation = (ToggleButton) mRootView.findViewById(R.id.tbn_location_service_setting);
        mTbnOrganIndex = (ToggleButton) mRootView.findViewById(R.id.tbn_show_organ_index_setting);

        mRlClearCache = (RelativeLayout) mRootView.findViewById(R.id.rl_clear_cache_setting);

        mTbtnDelData = (ToggleButton) mRootView.findViewById(R.id.tbn_delete_data_setting);
        mTbtnDownloadSuccess = (ToggleButton) mRootView.findViewById(R.id.tbn_download_success_tips);

        mTbtnKeepLight = (ToggleButton) mRootView.findViewById(R.id.tbn_keep_screen_light_setting);
        mTbtnSaveState = (ToggleButton) mRootView.findViewById(R.id.tbn_save_scan_state_setting);

        // 仅WIFI网络下载图片
        mTbtnWifiImage = (ToggleButton) mRootView.findViewById(R.id.tbn_download_image_with_wifi_only_setting);
        //自动下载字体
        mTbtnAutoFont = (ToggleButton) mRootView.findViewById(R.id.tbn_auto_download_fonttype_setting);

        mRlLauguage = (RelativeLayout) mRootView.findViewById(R.id.rl_multi_language_setting);
        mTvLaunguage = (TextView) mRootView.findViewById(R.id.tv_language_name_setting);
        tvCacheSize = (TextView) mRootView.findViewById(R.id.tv_cache_size);

        // Back can dismiss it; otherwise it stays until MyConn.onServiceConnected closes it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getActivity().getString(R.string.loading));
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        initData();

        mBack = mRootView.findViewById(R.id.person_view_topbar_backv);
        mBack.setOnClickListener(this);

        // BIND_AUTO_CREATE creates PreService if needed. The connection arrives asynchronously, so
        // mService stays null until then, which is why the auto-font listener checks it.
        mConnection = new MyConn();
        // 等待pre连接完成
        getActivity().bindService(new Intent(getActivity(), PreService.class), mConnection, Context.BIND_AUTO_CREATE);

        initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked here, so any OK result is read
        // as the phone-binding reply (request code 1), with the new number under "content".
        if (resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("content");
            tvPhoneNum.setText(phone);
            MainActivity.getMyCnkiAccount().setTelephone(phone);
        }
        //从GPS设置界面会带回结果
        if (requestCode == GPS_REQUEST_CODE) {
            // Runs for any resultCode, because the switch must follow the real GPS state once the
            // user comes back from settings. Setting it here fires the location listener, which
            // then sees a matching value.
            boolean isGPSOpen = CommonUtils.isGPSOPen(CnkiApplication.getInstance());
            UserData.mIsUserLocation = isGPSOpen;
            mTbnLocation.setChecked(isGPSOpen);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows registered with setOnClickListener(this) route here and are told apart by view id.
        switch (v.getId()) {
            case R.id.person_view_topbar_backv:
                // The one caller of saveSetting, so the two per-user switches are written before
                // the activity closes.
                saveSetting();
                getActivity().finish();
                break;

            case R.id.rl_clear_cache_setting:
                showDeleteCacheDialog();
                break;

            case R.id.rl_multi_language_setting:
                // Does not start LanguageActivity from an activity that is finishing or destroyed.
                if (this.getActivity() == null || this.getActivity().isFinishing() || this.getActivity().isDestroyed()) {
                    return;
                }
                startActivity(new Intent(this.getActivity(), LanguageActivity.class));
                break;

            case R.id.rl_about_setting:
                mParent.switchView(1);
                break;

            case R.id.rl_help_setting:
                Intent linkIntent = new Intent(getActivity(), WebActivity.class);
                linkIntent.putExtra("url", ServerAddr.HELP);
                getActivity().startActivity(linkIntent);
                break;
            case R.id.rl_bind_phone:

                if (RespondClick()) {
                    Intent bindIntent = new Intent(getActivity(), PersonPhoneBandActivity.class);
                    // Request code 1. onActivityResult reads the new number from the "content"
                    // extra of an OK result and shows it as returned, without the masking init
                    // applies.
                    startActivityForResult(bindIntent, 1);
                }
                break;
            case R.id.rl_reset_password:
                if (RespondClick()) {
                    gotoView(Person_home_view.PERSONVIEW.SECURITYVIEW);
                }

                break;

            case R.id.tv_login_out:
                // Logs out, posts an AchieveLibCreateEvent built with false and an empty string,
                // hides the entry and closes the host activity, without calling saveSetting.
                PersonFragment.LogOut();
                AchieveLibCreateEvent loginOutEvent = new AchieveLibCreateEvent(false, "");
                EventBus.getDefault().post(loginOutEvent);
                loginout.setVisibility(View.GONE);
                mActivity.finish();
                break;

            case R.id.rl_push_setting:
                Intent pushIntent = new Intent(mActivity, PushSettingActivity.class);
                mActivity.startActivity(pushIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 弹出清空缓存对话框
     */
    private void showDeleteCacheDialog() {
        // Skipped when there is no live activity, since the dialog and its strings need one.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        CommonUtils.showAlterDialog(getActivity(), getActivity().getResources().getString(R.string.text_prompt),
                getActivity().getResources().getString(R.string.text_clear_cache_prompt),
                getActivity().getResources().getString(R.string.alert_dialog_cancel),
                getActivity().getResources().getString(R.string.alert_dialog_ok), new CommonUtils.DialogListener() {
                    @Override
                    public void rightClick(View view) {
                        // The right button is the OK button passed last. It deletes the UserData
                        // cache directory recursively, then calls CacheDataManager.clearAllCache,
                        // then recomputes the size so the label shows what remains.
                        String imagePath = UserData.getCacheDir();
                        FileInformation.RecursionDeleteFile(new File(imagePath));
                        CacheDataManager.clearAllCache(mActivity);
                        try {
                            tvCacheSize.setText(CacheDataManager.getTotalCacheSize(mActivity));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // Cancel needs no action here.
                    @Override
                    public void leftClick(View view) {

                    }
                });
    }

    /**
     * tvCacheSize is set in initData and again after clearing. tvPhoneNum shows the masked number
     * from init or the unmasked one from onActivityResult.
     */
    private TextView tvCacheSize, tvPhoneNum;

    private Activity mActivity;

    /**
     * The connection closes the loading dialog and fills the language label; a disconnection
     * clears mService.
     */
    private class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                DialogUtil.Dismiss(mProgressDialog);
            }
            // The cast expects PreService to return its PreServiceBind binder.
            mService = ((PreService.PreServiceBind) service).getService();
            //取用户上一次选择的语言
            String languageName = mService.getGariLanguage().getUserLanguageName();

            // Order of choice: the user's saved language, else the first entry of the service's
            // language list, else the default label that initData already set.
            if (!TextUtils.isEmpty(languageName)) {
                refreshLanguage(languageName);
            } else {
                //不存在用户上一次选择的语言时,取语言列表的第一个元素来显示
                if (mService.getGariLanguage().getLanguageList() != null && mService.getGariLanguage().getLanguageList().size() > 0) {
                    String firstName = mService.getGariLanguage().getLanguageList().get(0).mLanguage;
                    refreshLanguage(firstName);
                }
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The auto-font listener checks mService for null, so it skips service calls after
            // this.
            mService = null;
        }

    }

    /**
     * A null or empty argument falls back to R.string.language; for example, the "" passed by
     * initData shows that default, while a name from the service or an event is shown as-is.
     */
    private void refreshLanguage(String bestLanguage) {

        String defaultLan = CnkiApplication.getInstance().getResources().getString(R.string.language);
        String title = TextUtils.isEmpty(bestLanguage) ? defaultLan : bestLanguage;
        mTvLaunguage.setText(title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscriber is held only while the fragment
        // lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the root in mRootView, which init and initData search with findViewById.
        mRootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return mRootView;
    }

    /**
     * Delivered on the main thread, so the label can be set directly; an empty name is ignored so
     * the current label stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageSettingChanged lan) {
        if (!TextUtils.isEmpty(lan.mLanguage)) {
            refreshLanguage(lan.mLanguage);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in init and the EventBus registration from onCreate before the
        // base cleanup runs.
        getActivity().unbindService(mConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
