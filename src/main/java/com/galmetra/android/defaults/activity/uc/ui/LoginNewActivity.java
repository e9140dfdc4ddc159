/*
 * Shows the sign-in screen inherited from SignInActivity, adds fingerprint and gesture quick
 * login, and sends every sign-in attempt along an online or an offline path. setView binds the
 * quick-login views and reads the navigation extras. initData then chooses which quick-login icons
 * to show, so it needs those views bound first. A successful fingerprint scan reads the cached
 * credentials and passes them to handleLogin, the same entry point a typed login uses. With a
 * network, handleLogin hands the credentials to WelcomeActivity; without one, it checks them
 * against the stored current user and offers offline entry.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elretec.user.activity.SignInActivity;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.activity.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.activity.uc.util.FingerprintUtil;
import com.galmetra.android.guard.locus.GestureLocusActivity;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class LoginNewActivity extends SignInActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared with WelcomeActivity, which reads the corp code, login name and
     * password under these keys and sends an AppErrorInfo back under LOGINFAILURE.
     */
    public static final String CORPCODE = "corpCode";
    public static final String LOGINFAILURE = "loginFailure";
    public static final String LOGINNAME = "loginName";
    public static final String PASSWORD = "passWord";

    /**
     * Every outcome except success shows the platform message as a toast and shows the quick-login
     * row again, because onClick hid it before the scan started.
     */
    private FingerprintManagerCompat.AuthenticationCallback mFingerCallback =
            new FingerprintManagerCompat.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    Toast.makeText(LoginNewActivity.this, errString.toString(), Toast.LENGTH_SHORT).show();
                    llQuickLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAuthenticationFailed() {
                    Toast.makeText(LoginNewActivity.this, "指纹验证失败", Toast.LENGTH_SHORT).show();
                    llQuickLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    Toast.makeText(LoginNewActivity.this, helpString.toString(), Toast.LENGTH_SHORT).show();
                    llQuickLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    //指纹验证成功后登录
                    String loginName = TbcSharedpreferences.get("auto_login_name", "");
                    // The cached password is stored DES-encrypted and is decrypted here, then the
                    // login uses the fixed corp code "lbox". initData hides the row when either
                    // cached value is empty, so the fingerprint icon is only reachable when both
                    // exist.
                    String password = TbcSharedpreferences.get("auto_login_pwd", "");
                    String pwd = DesEncrypt.decrypt(password, "DES_KEY_PLACEHOLDER");
                    handleLogin("lbox", loginName, pwd);
                }
            };
    private LinearLayout llQuickLogin;    //快速登录布局
    private ImageView ivQuickLogin;    //快速登录图标
    private ImageView ivGestureLogin;    //手势登录图标
    /**
     * Copied from the launching intent in setView and passed on as the messageType and
     * messageValue extras to every screen opened from here.
     */
    private String navigateType;
    private String navigateValue;
    /**
     * Stays null until the first fingerprint tap; onDestroy checks it so it only cancels a scan
     * that was actually started.
     */
    private FingerprintUtil mFingerprintUtil;

    //校验指纹
    private void checkFinger() {
        mFingerprintUtil = FingerprintUtil.Instance();
        mFingerprintUtil.showFingerPrintDialog(this, mFingerCallback);
    }

    //手势登录
    private void jump2Gesture() {
        Intent intent = new Intent(this, GestureLocusActivity.class);
        intent.putExtra("GESTURE_TYPE", 2);//验证手势
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
    }

    /**
     * 显示上次登录的登录名和密码
     */
    private void showLastLoginInfo() {
        UserInfo info = MainApplication.getUserInfo();
        // When no user info is held, the fields keep their current contents. The password is
        // decrypted and filled in only when a non-empty stored value exists.
        if (info != null) {
            setLastLoginName(info.getLoginName());
            if (StringUtils.isNotEmpty(info.getPassword())) {
                String pwd = DesEncrypt.decrypt(info.getPassword(), "DES_KEY_PLACEHOLDER");
                setLastLoginPassword(pwd);
            }
        }
    }

    @Override
    public void handleLogin(String corpCode, String loginName, String password) {
        // Online is decided only by connectivity of the application context; the credentials are
        // checked later by WelcomeActivity, not here.
        if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            //联网则跳转到欢迎页
            Intent intent = new Intent();
            intent.putExtra(CORPCODE, corpCode);
            intent.putExtra(LOGINNAME, loginName);
            intent.putExtra(PASSWORD, password);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            intent.setClass(this, WelcomeActivity.class);
            startActivity(intent);
            // Closing this screen keeps it out of the back stack behind the welcome page.
            finish();
        } else {
            //先登录再进行离线登录
            //判断本地是否有登录态
            String loginUserInfo = TbcSharedpreferences
                    .get("CURRENTUSER", "");
            // A blank value means no user has signed in on this device before, so offline login is
            // refused.
            if (StringUtils.isBlank(loginUserInfo)) {
                ActivityUtils
                        .showShortToast(this, R.string.login_first_and_have_no_network);
            } else {
                UserInfo userInfo = new Gson().fromJson(loginUserInfo, UserInfo.class);
                String corpCodeLocal = userInfo.getCorpCode();
                String loginNameLocal = userInfo.getLoginName();
                // The stored password is encrypted, so it is decrypted before the plain string
                // comparison below.
                String passwordLocal = DesEncrypt.decrypt(userInfo.getPassword(), "DES_KEY_PLACEHOLDER");
                // Corp code and login name must equal the last user's exactly, so the same name
                // under a different corp code gives the "user info changed" toast rather than a
                // password check.
                if (corpCode.equals(corpCodeLocal) && loginName.equals(loginNameLocal)) {
                    if (!password.equals(passwordLocal)) {
                        ActivityUtils
                                .showShortToast(this, R.string.login_pwd_not_same_as_last);
                    } else {
                        new TbcDialog.Builder().context(this)
                                .setContent(R.string.login_offline_dialog_content)
                                .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                    @Override
                                    public void itemSelected(String text, int position, Dialog dialog) {
                                        // Position 1 is the second button, "continue"; position 0
                                        // ("cancel") falls to default and only closes the dialog.
                                        switch (position) {
                                            case 1:
                                                Intent intent = new Intent();
                                                // Tells DmMainActivity it was entered without a
                                                // server login.
                                                intent.putExtra("login_method", "login_method_offline");
                                                intent.setClass(LoginNewActivity.this, DmMainActivity.class);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setShadow(true).build().show();
                    }
                } else {
                    ActivityUtils.showShortToast(this, R.string.login_no_network_and_userinfo_change);
                }
            }
        }
    }

    @Override
    public void initData() {
        boolean supportFinger = FingerprintUtil.supportFingerprint(LoginNewActivity.this);
        // Gesture login counts as enabled when the flag was never saved. The locus defaults to the
        // literal "null", which the check at 186 treats the same as an empty, unsaved gesture.
        boolean isGesturePsdOpen = TbcSharedpreferences.get("gesture_enable", true).booleanValue();
        String gesturePsd = TbcSharedpreferences.get("gesture_locus", "null");
        String loginName = TbcSharedpreferences.get("auto_login_name", "");
        String password = TbcSharedpreferences.get("auto_login_pwd", "");

        //指纹和手势均不支持,则不展示快速登录
        //如果登录名或登录密码缓存不存在,则快速登录隐藏
        if (!(supportFinger || isGesturePsdOpen) || TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            llQuickLogin.setVisibility(View.GONE);
        } else {
            llQuickLogin.setVisibility(View.VISIBLE);
            //展示支持的登录方式
            if (supportFinger) {
                ivQuickLogin.setVisibility(View.VISIBLE);
            } else {
                ivQuickLogin.setVisibility(View.GONE);
            }
            if (!isGesturePsdOpen || TextUtils.isEmpty(gesturePsd) || gesturePsd.equals("null")) {
                ivGestureLogin.setVisibility(View.GONE);
            } else {
                ivGestureLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //指纹登录
            case R.id.iv_quick_login:
                // Hidden while the fingerprint dialog is up; mFingerCallback shows it again on any
                // non-success result.
                llQuickLogin.setVisibility(View.GONE);
                checkFinger();
                break;
            //手势登录
            case R.id.iv_gesture_login:
                jump2Gesture();
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘弹出时平移界面以显示输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        if (mFingerprintUtil != null) {
            // Stops a pending scan so its callback cannot act on a destroyed activity.
            mFingerprintUtil.cancelFingerprint();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When canFinish is true, a back press opens the exit confirmation instead of closing the
        // screen; otherwise the base class handles the key.
        if (canFinish()) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                AppExitDialogUtil.showExitDialog(this);
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setView() {
        super.setView();
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        // Set by WelcomeActivity when its login failed; its cause is shown once as a toast.
        AppErrorInfo error = intent.getParcelableExtra(LOGINFAILURE);
        if (error != null) {
            ActivityUtils.showShortToast(this, error.getCause());
        }
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        showLastLoginInfo();
        //初始化View
        llQuickLogin = (LinearLayout) findViewById(R.id.ll_quick_login);
        ivQuickLogin = (ImageView) findViewById(R.id.iv_quick_login);
        ivQuickLogin.setOnClickListener(this);
        ivGestureLogin = (ImageView) findViewById(R.id.iv_gesture_login);
        ivGestureLogin.setOnClickListener(this);
    }

}
