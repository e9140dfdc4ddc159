/*
 * Runs the sign-in screen in two modes, chosen by network state. With a connection, handleLogin
 * does no checking itself: it passes the typed corp code, name and password, plus the messageType
 * and messageValue extras saved in setView, to WelcomeActivity and closes this screen. Without a
 * connection, it compares the input against the user saved as JSON under CURRENTUSER, decrypting
 * the stored password first, and on a full match offers a dialog that opens DmMainActivity in
 * offline mode. setView also shows any failure passed back by WelcomeActivity and fills in the
 * last user's name and password.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elretec.user.activity.SignInActivity;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class LoginNewActivity extends SignInActivity {
    /**
     * Extra key for the AppErrorInfo that WelcomeActivity sends back when authentication fails;
     * setView reads it to show the cause.
     */
    public static final String LOGINFAILURE = "loginFailure";
    /**
     * These three keys carry the credentials to WelcomeActivity, which reads them through the same
     * constants.
     */
    public static final String CORPCODE = "corpCode";
    public static final String LOGINNAME = "loginName";
    public static final String PASSWORD = "passWord";

    /**
     * Filled from the messageType and messageValue extras in setView and forwarded unchanged only
     * on the online path; the offline path does not pass them on.
     */
    private String navigateType;
    private String navigateValue;

    /**
     * Empty override; this class reads its intent extras in setView instead.
     */
    @Override
    public void initData() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        super.setView();
        // 显示登录失败提示
        Intent intent = getIntent();
        // getParcelableExtra gives null when the extra is absent, as on a normal launch, so the
        // toast appears only after WelcomeActivity sends the user back here.
        AppErrorInfo errorInfo = intent.getParcelableExtra(LOGINFAILURE);
        if (errorInfo != null) {
            ActivityUtils.showShortToast(this, errorInfo.getCause());
        }

        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");

        // 展示上次登录人
        showLastLoginInfo();
    }

    /**
     * Leaves the fields as they are when there is no cached user, and skips the password when the
     * stored one is empty; a stored password is decrypted before it is filled in.
     */
    private void showLastLoginInfo() {
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo != null) {
            setLastLoginName(userInfo.getLoginName());
            if (StringUtils.isNotEmpty(userInfo.getPassword())) {
                String decryptPassword = DesEncrypt.decrypt(
                        userInfo.getPassword(), "DES_KEY_PLACEHOLDER");
                setLastLoginPassword(decryptPassword);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when canFinish() allows it; any other key, or back while
        // canFinish() is false, gets the default handling.
        if (canFinish() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(LoginNewActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overrides the sign-in action from SignInActivity; online, authentication itself happens
     * later in WelcomeActivity's presenter.
     */
    @Override
    public void handleLogin(String corpCode, String userName, String passWord) {
        // 判断网络状态
        if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            // 进行用户身份认证
            Intent intent = new Intent();
            intent.putExtra(CORPCODE, corpCode);
            intent.putExtra(LOGINNAME, userName);
            intent.putExtra(PASSWORD, passWord);
            
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            
            intent.setClass(this, WelcomeActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the stack; if authentication fails,
            // WelcomeActivity starts a new LoginNewActivity carrying LOGINFAILURE.
            finish();
        } else {
            // 无网状态下离线登录
            boolean canGoOfflineMode = false;

            // An empty default means no user was ever saved, which leads to the
            // first-login-needs-network toast below.
            String userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");
            if (!StringUtils.isBlank(userInfoJson)) {
                UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                String localCorpCode = userInfo.getCorpCode();
                String localLoginName = userInfo.getLoginName();
                String localPassword = userInfo.getPassword();
                // Decrypted with the same key as in showLastLoginInfo, so it can be compared with
                // the plain text the user typed.
                String decryptPassword = DesEncrypt.decrypt(localPassword, "DES_KEY_PLACEHOLDER");

                // Corp code and login name must both match the saved user; a different account
                // gets the user-changed toast, and the right account with a wrong password gets
                // the password-mismatch toast.
                if (corpCode.equals(localCorpCode) && userName.equals(localLoginName)) {
                    if (passWord.equals(decryptPassword)) {
                        canGoOfflineMode = true;
                    } else {
                        ActivityUtils.showShortToast(this,R.string.login_pwd_not_same_as_last);
                    }
                } else {
                    ActivityUtils.showShortToast(this,R.string.login_no_network_and_userinfo_change);
                }
            } else {
                ActivityUtils.showShortToast(this,R.string.login_first_and_have_no_network);
            }

            // Reached only on a full match; each mismatch has already shown a toast and leaves the
            // user on this screen.
            if (canGoOfflineMode) {
                TbcDialog dialog = new TbcDialog.Builder().context(this).setContent(R.string.login_offline_dialog_content).setBtnList(new int[] { R.string.app_cancel, R.string.dm_action_continue }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int position, Dialog dialog) {
                        // Positions follow setBtnList order, so 0 is cancel and 1 is continue;
                        // only continue opens DmMainActivity with login_method_offline, and the
                        // dialog is dismissed either way.
                        if (position == 1) {
                            Intent actityIntent = new Intent();
                            actityIntent.putExtra("login_method", "login_method_offline");
                            actityIntent.setClass(LoginNewActivity.this, DmMainActivity.class);
                            startActivity(actityIntent);
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).setShadow(true).build();
                dialog.show();
            }
        }
    }
}
