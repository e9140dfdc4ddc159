/*
 * Holds the signed-in user's profile, password, login mode and network login status in one
 * process-wide instance reached through getInstance, and derives per-user storage paths from the
 * user name. Login checks combine two separate pieces of state: mLoginMode, set by setLoginMode,
 * and mStatus, set by setStatus. isLogin needs status 2 alone, while isLoginOrAutoLogin and
 * isOutLine also look at the auto-login mode. Every path getter starts from getUserDir, so the
 * user name should be set before they are called, otherwise their folders land directly under the
 * shared root directory. Encrypt and Decrypt are static helpers that need no instance.
 */
package com.drarorel.android.cnkimobile.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;

public class MyCnkiAccount {
    public static final String ENCRYPT_KEY = "";
    public static final String USER_PWD = "";

    public static final String AES = "aes";

    public static final String THIRD_NAME = "ThirdName";

    public static final String THIRD_USER_ID = "ThirdUserId";

    /**
     * These are the values for mLoginMode. isAutoLogin compares only against AUTO_LOGIN, so any
     * other value, including MANUAL_LOGIN, counts as manual.
     */
    public static final int AUTO_LOGIN = 1;
    public static final int MANUAL_LOGIN = 0;
    public static final String IS_AUTO_LOGIN = "AutoLogin";

    public static final String ROOT_DIR = "RootDir";
    public static final String USER_NAME = "UserName";
    public static final String PHONENUM = "PhoneNum";
    public static final String HEAD_URL = "HeadUrl";
    private String TAG = MyCnkiAccount.class.getSimpleName();
    private int mLoginMode = MANUAL_LOGIN;//默认为手动登录

    /**
     * Public name written from outside the class. getChatUserName prefers it over mName whenever
     * it is non-null and non-empty.
     */
    public String cnkiUserName;
    private String mName;// 用户名
    private String mPwd;
    private String mPhoneNum;
    private String mRealName;
    private String mDistinction;
    private String mAddress;
    private String mTelephone;
    private String mWrokPlace;
    private String mResearchField;
    private String mBirthday;
    private String mEmail;
    private String mMajor;
    private String mUnitName;
    private String mResearchArea;

    /**
     * Starts as an empty string rather than null, so getAccociateIndustry returns "" until
     * setAccociateOrgIndustry is called.
     */
    private String mAccociateIndustry = "";//用户登录之后,关联专业的情况

    /**
     * Context from the latest isLoginWithPrompt call that got past the status check. The dialog's
     * right-button handler reads this field at click time, so a later prompt replaces the context
     * that an earlier, still-open dialog will use.
     */
    private Context mContext1;

    /**
     * Network login state. The checks here only compare it with 0 and 2: isLogin,
     * isLoginWithPrompt and isLoginOrAutoLogin treat 2 as logged in, while isNoLogin and isOutLine
     * treat 0 as not connected. Any other value satisfies neither test.
     */
    private int mStatus = 0;

    private String headUrl;//用户头像地址

    //第三方登录字段
    //登录方式 false 用户使用自己的账号登录
    // true 用户使用第三方账号登录
    private boolean isThirdLogin;

    /**
     * Private, so Inner.instance is the only instance.
     */
    private MyCnkiAccount() {
    }

    /**
     * Always returns the same object, so every caller reads and changes one shared account.
     */
    public static MyCnkiAccount getInstance() {
        return Inner.instance;
    }

    // Encrypt
    public static String Encrypt(String src, String key) {
        // Both text and key are turned into bytes with the platform default charset, which Decrypt
        // also uses. A value therefore round-trips through Decrypt when both run under the same
        // default charset.
        byte[] bsrc = src.getBytes();
        byte[] bkey = key.getBytes();
        int nSrc = bsrc.length;
        int nKey = bkey.length;
        byte[] Ret = new byte[nSrc];
        // Each byte is XORed with the key byte at index i modulo the key length, cycling the key.
        // For example, with a 3-byte key, source byte 4 uses key byte 1.
        for (int i = 0; i < nSrc; i++) {
            Ret[i] = (byte) (bsrc[i] ^ bkey[i % nKey]);
        }
        // Base64.DEFAULT output contains line breaks, and these become part of the returned
        // string.
        return Base64.encodeToString(Ret, Base64.DEFAULT);
    }

    // Decrypt
    public static String Decrypt(String encrypt, String key) {
        // Reverses Encrypt: it Base64-decodes, then applies the same cycling XOR, because XORing
        // twice with the same key byte restores the original byte.
        byte[] bsrc = Base64.decode(encrypt, Base64.DEFAULT);
        byte[] bkey = key.getBytes();
        int nSrc = bsrc.length;
        int nKey = bkey.length;
        byte[] Ret = new byte[nSrc];
        for (int i = 0; i < nSrc; i++) {
            Ret[i] = (byte) (bsrc[i] ^ bkey[i % nKey]);
        }
        // The bytes are turned back into text with the default charset, matching the getBytes call
        // in Encrypt.
        return new String(Ret);
    }

    public String getChatUserName() {
        // Falls back to mName when cnkiUserName is null or empty.
        return TextUtils.isEmpty(cnkiUserName) ? mName : cnkiUserName;
    }

    public boolean getIsThirdLogin() {
        return isThirdLogin;
    }

    public void setIsThirdLogin(boolean thirdLogin) {
        isThirdLogin = thirdLogin;
    }

    public String getHeadUrl() {
        return headUrl;

    }

    public void setHeadUrl(String url) {
        this.headUrl = url;
    }

    //-----------------------------------------用户登录-----------------------------------------

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String s) {
        mPhoneNum = s;
    }

    //-----------------------------------------用户基本信息方面属性-----------------------------------------

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String s) {
        mRealName = s;
    }

    public String getDistinction() {
        return mDistinction;
    }

    public void setDistinction(String s) {
        mDistinction = s;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String s) {
        mAddress = s;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public void setTelephone(String s) {
        mTelephone = s;
    }

    public void setWorkPlace(String s) {
        mWrokPlace = s;
    }

    public String getResearchField() {
        return mResearchField;
    }

    public void setResearchField(String s) {
        mResearchField = s;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String s) {
        mBirthday = s;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String s) {
        mEmail = s;
    }

    public String getMajor() {
        return mMajor;
    }

    public void setMajor(String s) {
        mMajor = s;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String s) {
        mUnitName = s;
    }

    public String getResearchArea() {
        return mResearchArea;
    }

    public void setResearchArea(String s) {
        mResearchArea = s;
    }

    //-----------------------------------------用户关联org-----------------------------------------

    /**
     * 获取关联用户组的状态
     */
    public String getAccociateIndustry() {
        // Returns "" rather than null until a value is set, because of the field's initialiser.
        return mAccociateIndustry;
    }

    public void setAccociateOrgIndustry(String s) {
        mAccociateIndustry = s;
    }

    //-----------------------------------------一些路径-----------------------------------------

    public String getUserDir() {
        // With no user name, every caller shares the root directory itself. An empty but non-null
        // name still goes through the hashed-folder path below.
        if (mName == null) {
            return UserData.getRootDir();
        }

        File file = new File(UserData.getRootDir(), GeneralUtil.CalcMd5(mName));
        // The folder is created on first use, and the same path is returned whether or not mkdirs
        // succeeds.
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Each sub-path getter first calls getUserDir, which creates the user folder, then creates its
     * own nested folder. With a null user name, the nested folder sits directly under the root
     * directory.
     */
    public String getUserBookProfileDir() {
        File file = new File(getUserDir(), "Library/BookProfile");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserDocumentsDir() {
        File file = new File(getUserDir(), "Documents");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserBreakReadDir() {
        File file = new File(getUserDir(), "Library/Break");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserProfileDir() {
        File file = new File(getUserDir(), "Library/Profile");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserCameraDir() {
        File file = new File(getUserDir(), "img/camera");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserImgCompressDir() {
        File file = new File(getUserDir(), "img/compress");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserMessageImgDownloadDir() {
        File file = new File(getUserDir(), "img/download_img_message");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getUserMessageImgThumbnailDir() {
        File file = new File(getUserDir(), "img/thumbnail_img_message");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    //-----------------------------------------登录状态-----------------------------------------

    public void setLoginMode(int loginMode) {
        // Any int is accepted, but only AUTO_LOGIN makes isAutoLogin return true.
        mLoginMode = loginMode;
        MyLog.v(TAG, "setLoginMode = " + loginMode);
    }

    public String getUserPwd() {
        return mPwd;
    }

    public void setUserPwd(String pwd) {
        mPwd = pwd;
    }

    /**
     * mPwd must be set first, because Encrypt calls getBytes on it and throws NullPointerException
     * for null.
     */
    public String getUserPwdEncrypt() {
        return Encrypt(mPwd, ENCRYPT_KEY);
    }

    public String getUserName() {
        return mName;
    }

    public void setUserName(String name) {
        MyLog.v("logout", "set user name s = " + name);
        mName = name;
    }

    public boolean hasUserInfo() {
        // Both null and empty names count as having no user info.
        return mName != null && !mName.isEmpty();
    }

    /**
     * 是否是离线状态
     */
    public boolean isOutLine() {
        // True only when auto-login mode is set, the status is 0 and a name exists. For example,
        // mode 1, status 0 and name "user1" give true; a later setStatus(2) makes it false.
        return isAutoLogin()
                && mStatus == 0 && !TextUtils.isEmpty(mName);
    }

    /**
     * 无论是否在线 只要是自动登录就返回true 包括网络断开和 中断操作的用户登录情况
     */
    public boolean isAutoLogin() {
        return AUTO_LOGIN == mLoginMode;
    }


    @Deprecated
    public boolean isNoLogin() {
        return mStatus == 0;
    }

    //用于判断与网络相关登录情况
    public boolean isLogin() {
        // Only status 2 counts here; auto-login mode alone is not enough.
        return mStatus == 2;
    }

    /**
     * 判断用户是否登录
     * 已登录 -- 返回true
     * 未登录 -- 返回false && 弹出登录提示框
     */
    public boolean isLoginWithPrompt(Context context) {
        // Already logged in: returns at once, without storing the context or showing a dialog.
        if (mStatus == 2) {
            return true;
        }

        mContext1 = context;

        // Callers must pass an Activity, because any other Context type fails this cast with
        // ClassCastException.
        Activity activity = (Activity) context;
        // The dialog is skipped for a finishing activity, but the method still returns false.
        if (activity != null && !activity.isFinishing()) {

            // The right-hand button's handler opens LoginActivity, and the left-hand handler does
            // nothing.
            CommonUtils.showAlterDialog(context, "",
                    context.getString(R.string.text_login_prompt)
                    , context.getString(R.string.alert_dialog_cancel)
                    , context.getString(R.string.text_login_now),
                    new CommonUtils.DialogListener() {

                        @Override
                        public void rightClick(View v) {
                            Intent intent = new Intent(mContext1,
                                    LoginActivity.class);
                            // REORDER_TO_FRONT brings an existing LoginActivity in the task to the
                            // front instead of starting another instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            mContext1.startActivity(intent);
                        }

                        @Override
                        public void leftClick(View v) {

                        }
                    });

        }
        // Returns false even if the user then logs in; the outcome of LoginActivity is never
        // reported through this call.
        return false;
    }

    /*
     * 是否已登录(包括自动登录状态)
     */
    public boolean isLoginOrAutoLogin() {
        // Either network login (status 2) or auto-login mode is enough, so this is also true for
        // auto-login users who are currently offline.
        if (mStatus == 2)
            return true;

        if (isAutoLogin()) {
            return true;
        }
        return false;
    }


    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // Every status change is logged before it is stored.
        LogSuperUtil.i("message_chat", "status=" + status, 1);

        mStatus = status;
    }


    /**
     * Joins the fields into one line; fields that are null print as "null".
     */
    @Override
    public String toString() {
        return "MyCnkiAccount{" +
                "TAG='" + TAG + '\'' +
                ", mStatus=" + mStatus +
                ", mLoginMode=" + mLoginMode +
                ", mName='" + mName +
                "" + mPwd + '\'' +
                ", mPhoneNum='" + mPhoneNum + '\'' +
                ", mRealName='" + mRealName + '\'' +
                ", mDistinction='" + mDistinction + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mTelephone='" + mTelephone + '\'' +
                ", mWrokPlace='" + mWrokPlace + '\'' +
                ", mResearchField='" + mResearchField + '\'' +
                ", mBirthday='" + mBirthday + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mMajor='" + mMajor + '\'' +
                ", mUnitName='" + mUnitName + '\'' +
                ", mResearchArea='" + mResearchArea + '\'' +
                ", mContext1=" + mContext1 +
                ", headUrl='" + headUrl + '\'' +
                ", isThirdLogin=" + isThirdLogin +
                ", cnkiUserName=" + cnkiUserName +
                '}';
    }

    /**
     * Holder class whose static field is built when Inner is first loaded, which happens on the
     * first getInstance call. JVM class initialisation makes this happen exactly once, even with
     * concurrent callers.
     */
    private static class Inner {
        private static final MyCnkiAccount instance = new MyCnkiAccount();
    }
}
