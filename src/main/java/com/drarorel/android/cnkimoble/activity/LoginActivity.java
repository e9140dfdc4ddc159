/*
 * Drives the account login screen. Text watchers on the username and password fields enable the
 * login button only while both hold text. Pressing it stores the credentials on the shared
 * MyCnkiAccount and passes mHandlerLogin to PersonFragment.startLogin; a reply with arg1 == 2
 * posts a sticky LoginEvent and either shows the post-login dialog or closes. Third-party results
 * arrive through handleMessage(Message), the Handler.Callback bound in onCreate, which reads the
 * nickname and avatar URL and calls ThirdPartLogin, whose reply reaches handleThirdLogin. onCreate
 * must call initView before initData and initListener, since both use the views it looks up.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.ThirdLoginEvent;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.Person_home_view;
import com.drarorel.android.cnkimobile.person.ThirdPartLogin;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.server.ServerAddr;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, RadioGroup.OnCheckedChangeListener {
    private EditText mEtUsername;// 用户(校验码)输入框
    private EditText mEtPassword;// 密码输入框
    private Button mBtnLogin;// 登录按钮
    private ImageView mIvBack;// 返回键
    private TextView mTvForgetPwd;
    /**
     * Set in initData from MainActivity.getMyCnkiAccount(); onLogin writes the typed username and
     * password into it just before PersonFragment.startLogin is called.
     */
    private MyCnkiAccount mMyCnkiAccount;
    /**
     * Progress dialog for the account login; it is made non-cancelable in initView and is closed
     * only by mHandlerLogin when a reply arrives.
     */
    private ProgressDialog mProgressDialog;

    private ImageView unClear;
    private ImageView pwClear;
    private ImageView qqLogin;
    private TextView tv_fast;
    /**
     * 等待服务器的响应
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerLogin = new Handler() {
        // Runs for each login reply. It first undoes everything onLogin locked (dialog, disabled
        // fields, button text), so the form is usable again whatever the outcome; only arg1 == 2
        // does anything beyond that.
        @Override
        public void handleMessage(Message msg) {
            try {
                DialogUtil.Dismiss(mProgressDialog);


                mBtnLogin.setEnabled(true);
                mEtUsername.setEnabled(true);
                mEtPassword.setEnabled(true);
                mBtnLogin.setText(getResources().getString(R.string.text_login));
                LogSuperUtil.i("mylogin", "arg1=" + msg.arg1);

                if (msg.arg1 == 0) {
                    ;
                } else {
                    switch (msg.arg1) {
                        case 2:
                            // Value 2 is the success path: the login is recorded as kind "cnki"
                            // with an empty id, and a LoginEvent(true) is posted before this
                            // screen closes or shows its dialog.
                            UserData.saveThirdLoginInfo("", "cnki");
                            triggerLoginEvent(true);
                            // When the application reports isActivity(), the success dialog keeps
                            // this screen open so the user can pick where to go; otherwise the
                            // screen closes at once.
                            if (CnkiApplication.getApp().isActivity()){
                                showActivityDialog();
                            }else {
                                finish();
                            }
                            setAlias(MyCnkiAccount.getInstance().getUserName());
                            LogSuperUtil.i("mylogin", "用户名：" + MyCnkiAccount.getInstance().getUserName());
                            break;

                    }
                }
            } catch (Exception e) {
                // Any exception while updating the views or posting the event is only logged, so
                // this handler never rethrows.
                LogSuperUtil.i("mylogin", "e=" + e);
            }

        }
    };

    /**
     * What codes for messages sent to `handler` and dispatched by handleMessage(Message) below.
     */
    private static final int MSG_SMSSDK_CALLBACK = 1;

    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private Handler handler;
    /**
     * Passed to ThirdPartLogin.ThirdAccountLogin and forwarded to BindAccountActivity when that
     * login reports failure.
     */
    private String thirdname;
    private String thirduserid;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private ProgressDialog thirdProgressDialog;
    /**
     * Both start empty and are overwritten from the platform result map in MSG_AUTH_COMPLETE;
     * headurl is also forwarded to BindAccountActivity.
     */
    private String nickname = "";
    private String headurl = "";
    /**
     * Handles replies whose data bundle carries "method", "success" and "bitmap". Each reply first
     * closes the third-party progress dialog, and any exception from that is printed and ignored
     * so the result is still processed.
     */
    private Handler handleThirdLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (thirdProgressDialog != null && thirdProgressDialog.isShowing()) {
                    thirdProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String methond = msg.getData().getString("method");
            boolean success = msg.getData().getBoolean("success", false);
            boolean bitmap = msg.getData().getBoolean("bitmap");
            // On success, the user name from MainActivity's sync utility is copied into the shared
            // account, ThirdLoginEvent(true, 2) is posted and the screen closes. On failure,
            // BindAccountActivity opens with the third-party id, name and avatar URL, and a
            // RESULT_OK from it later closes this screen through onActivityResult.
            if (methond != null && methond.equals("ThirdAccountLogin")) {
                if (success) {
                    MainActivity.getMyCnkiAccount().setUserName(MainActivity.GetSyncUtility().getUserName());
                    EventBus.getDefault().post(new ThirdLoginEvent(true, 2));
                    finish();
                } else {
                    Intent it = new Intent(mContext, BindAccountActivity.class);
                    it.putExtra("thirduserid", thirduserid);
                    it.putExtra("thirdname", thirdname);
                    it.putExtra("headurl", headurl);//增加头像
                    startActivityForResult(it, 0);
                }
            } else {
                // Any other reply acts only when its bitmap flag is true; a missing flag reads as
                // false and leaves the screen open.
                if (bitmap) {
                    EventBus.getDefault().post(new ThirdLoginEvent(true, 2));
                    finish();
                }
            }

        }
    };
    /**
     * Avatar download callback: whatever message arrives, the person page is asked to redraw its
     * head image.
     */
    private Handler handlerHeadImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonFragment.RefreshHeadImg();
        }

    };

    private String clienttype = "android";

    /**
     * Needs MainActivity.getInstance() to be non-null. It resets the target view index to -1, then
     * brings the existing MainActivity forward with REORDER_TO_FRONT and figure = 3 instead of
     * stacking a new one.
     */
    private void gotoPersonView() {
        MainActivity.getInstance().setTargetViewIndex(-1);
        Intent it = new Intent(LoginActivity.this, MainActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        it.putExtra("figure", 3);
        startActivity(it);
    }

    private void initData() {
        mMyCnkiAccount = MainActivity.getMyCnkiAccount();
        MyLog.v(TAG, "hasUserInfo = "+ mMyCnkiAccount.hasUserInfo());
        MyLog.v(TAG, "userName = "+ mMyCnkiAccount.getUserName());
        // Region 1 checks China and 2 checks America; any other stored value falls back to China.
        // Because initView already registered the group listener, setChecked here also runs
        // onCheckedChanged, which recolors the labels and saves the same region again.
        switch (UserData.getRegion()){
            case 1:
                mChinaRegion.setChecked(true);
                break;
            case 2:
                mAmericaRegion.setChecked(true);
                break;
            default:
                mChinaRegion.setChecked(true);
                break;
        }

        String userName =  mMyCnkiAccount.getUserName();
        // Prefill happens only when the account reports stored info and a non-empty name. Setting
        // the text runs the username watcher, which shows its clear icon, and focus moves to the
        // password field.
        if( mMyCnkiAccount.hasUserInfo() &&
                userName != null && !userName.isEmpty()  ){
            mEtUsername.setText(userName);
            mEtPassword.requestFocus();
            if (userName.equals("13000000000")) {
            }
        }
    }

    /**
     * Back, forget-password, tv_fast and login all route to onClick; the clear icons and social
     * icons are wired in initView.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        tv_fast.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }
    /** 账号登录区域*/
    private RadioGroup mRegionSelect;
    /**
     * Options of the region group: initData checks one of them, and onCheckedChanged recolors both
     * and saves the choice.
     */
    private RadioButton mChinaRegion;
    private RadioButton mAmericaRegion;
    private void initView() {
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        // Login starts disabled; each text watcher below re-evaluates it through judgeLoginButton
        // after every edit.
        mBtnLogin.setEnabled(false);
        mEtUsername = (EditText) findViewById(R.id.et_username_login);
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    unClear.setVisibility(View.INVISIBLE);
                } else {
                    unClear.setVisibility(View.VISIBLE);
                }
                judgeLoginButton();
            }
        });
        // 账号登录区域
        mRegionSelect = getViewbyId(R.id.region_select_group);
        // Registered before initData runs, so restoring the saved region also applies its label
        // colors.
        mRegionSelect.setOnCheckedChangeListener(this);
        mChinaRegion = getViewbyId(R.id.china_region);
        mAmericaRegion = getViewbyId(R.id.america_region);

        unClear = (ImageView) findViewById(R.id.iv_username_clear);
        unClear.setOnClickListener(this);
        unClear.setVisibility(View.INVISIBLE);
        mEtPassword = (EditText) findViewById(R.id.et_password_login);
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    pwClear.setVisibility(View.INVISIBLE);
                } else {
                    pwClear.setVisibility(View.VISIBLE);
                }
                judgeLoginButton();
            }
        });
        // The password watcher uses pwClear, which is assigned here; nothing changes the password
        // text before this point, so the watcher cannot see it null.
        pwClear = (ImageView) findViewById(R.id.iv_password_clear);
        pwClear.setOnClickListener(this);
        pwClear.setVisibility(View.INVISIBLE);

        mEtUsername.setEnabled(true);
        mIvBack = (ImageView) findViewById(R.id.iv_back_login);
        tv_fast = (TextView) findViewById(R.id.tv_fast);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd_login);
        //正在登陆dailog
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it while a login is pending.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.logging));
        //正在登录dialog
        thirdProgressDialog = new ProgressDialog(this);
        // Only outside touches are ignored; the dialog stays cancelable, so the back key can still
        // close it.
        thirdProgressDialog.setCanceledOnTouchOutside(false);
        thirdProgressDialog.setMessage(getString(R.string.logging));
        ImageView qqlogin = (ImageView) findViewById(R.id.qqlogin);
        ImageView sinaling = (ImageView) findViewById(R.id.weibologin);
        ImageView dynaling = (ImageView) findViewById(R.id.weixinlogin);
        qqlogin.setOnClickListener(this);
        sinaling.setOnClickListener(this);
        dynaling.setOnClickListener(this);

    }

    /** 登录判断*/
    private void judgeLoginButton() {

        // Whitespace-only text counts as non-empty here, although onLogin trims the username. A
        // username of "  " therefore enables the button, and onLogin then shows tip -10134.
        if (TextUtils.isEmpty(mEtUsername.getText()) || TextUtils.isEmpty(mEtPassword.getText())) {
            mBtnLogin.setEnabled(false);
        }else {
            mBtnLogin.setEnabled(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `handler` passes its messages to handleMessage(Message) below through the
        // Handler.Callback this activity implements.
        handler = new Handler(this);
        initSDK(this);
        setContentView(R.layout.activity_login1);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handleThirdLogin.removeCallbacks(null);
    }

    /**
     * 1.账号登陆
     */
    private void onLogin() {
        // The username is trimmed, but the password is taken exactly as typed, so leading or
        // trailing spaces in it are kept.
        String username = mEtUsername.getEditableText().toString().trim();
        String pwd = mEtPassword.getEditableText().toString();
        // An empty password is reported first with its own tip. After that, the next check fails
        // only on a username that was blank or all spaces.
        if(pwd.isEmpty()){
            TipManager.getInstance().show(this, "-10122");
            return;
        }
        if (!username.isEmpty() && !pwd.isEmpty()) {
            // When there is no network, only a tip is shown and nothing is locked, so the form
            // stays editable.
            if (!CommonUtils.isNetworkConnected(LoginActivity.this)) {
                TipManager.getInstance().show(this, "-10128");
                return;
            }

            // Credentials go into the shared account before startLogin. The form is then locked
            // and relabeled until mHandlerLogin re-enables it.
            mProgressDialog.show();
            mMyCnkiAccount.setUserName(username);
            mMyCnkiAccount.setUserPwd(pwd);
            PersonFragment.startLogin(mHandlerLogin, PersonFragment.loginBackMsg, LoginActivity.this);

            mBtnLogin.setEnabled(false);
            mEtUsername.setEnabled(false);
            mEtPassword.setEnabled(false);
            mBtnLogin.setText(getResources().getString(R.string.text_logining));
        } else {
            TipManager.getInstance().show(this, "-10134");
        }
    }


    /**
     * 使用EventBus通知登陆结果
     */
    private void triggerLoginEvent(boolean isSuccess) {
        // Posted sticky, so a subscriber that registers after this activity finishes still
        // receives the latest result.
        EventBus.getDefault().postSticky(new LoginEvent(isSuccess));
    }

    /**
     * 忘记密码,或者跳回选择页面
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fast:
                Intent toserver = new Intent(this, Activity_Server_Select.class);
                toserver.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(toserver);
                break;
            case R.id.btn_login:
                // Marks this as a non-third-party login before onLogin runs; MSG_AUTH_COMPLETE
                // sets the flag to true.
                MyCnkiAccount.getInstance().setIsThirdLogin(false);
                //账号登录!
                onLogin();
                break;

            case R.id.iv_back_login:
                finish();
                break;
            case R.id.tv_forget_pwd_login:
                Intent it = new Intent(this, WebActivity.class);
                it.putExtra("url", ServerAddr.FORGET_PWD);
                startActivity(it);
                break;
            case R.id.iv_username_clear:// 清除文本内容
                // Clearing the text runs the watcher, which hides the clear icon and disables the
                // login button.
                mEtUsername.setText("");
                mEtUsername.requestFocus();
                break;
            case R.id.iv_password_clear:// 清除文本内容
                mEtPassword.setText("");
                mEtPassword.requestFocus();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SMSSDK_CALLBACK: {

            }
            break;
            case MSG_AUTH_CANCEL: {
                try {
                    // Cancelling a third-party authorisation only closes its progress dialog; any
                    // exception while closing it is printed and ignored.
                    thirdProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            break;
            case MSG_AUTH_ERROR: {

            }
            break;
            case MSG_AUTH_COMPLETE: {
                // msg.obj must be an Object[] of {platform name, result map}. With fewer than two
                // entries, or an unknown platform name, the nickname and avatar URL keep their
                // earlier values. For "QQ", for example, they come from the keys nickname and
                // figureurl_qq_1.
                Object[] objs = (Object[]) msg.obj;
                if (objs.length >= 2) {

                    String platform = (String) objs[0];
                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    if (platform.equals("QQ")) {
                        nickname = (String) res.get("nickname");
                        headurl = (String) res.get("figureurl_qq_1");
                    } else if (platform.equals("SinaWeibo")) {
                        nickname = (String) res.get("name");
                        headurl = (String) res.get("url");
                    } else if (platform.equals("Wechat")) {
                        nickname = (String) res.get("nickname");
                        headurl = (String) res.get("headimgurl");
                    }
                }
                // The avatar URL is stored even when null or empty, but only a non-empty one is
                // downloaded; handlerHeadImage then refreshes the person page.
                MyCnkiAccount.getInstance().setHeadUrl(headurl);
                if (headurl != null && !headurl.isEmpty()) {
                    ImageLoad.newInstance(this).loadImage(handlerHeadImage, headurl);
                }
                //调用三方登录
                ThirdPartLogin.ThirdAccountLogin(handleThirdLogin, thirduserid, thirdname);
                MyCnkiAccount.getInstance().setIsThirdLogin(true);
            }
            break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning RESULT_OK closes this screen, whatever the request code;
        // BindAccountActivity is the one started for a result here.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    // 初始化SDK
    private void initSDK(Context context) {

    }

    private void setAlias(String mAlias) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.v("region", "onStart");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //中国区域单选
        if (checkedId == R.id.china_region) {
            // The selected option gets a fixed ARGB color literal and the other gets the
            // text_gray2 resource. The region is saved as 1 for China and 2 for America, the same
            // codes initData reads.
            mChinaRegion.setTextColor(0xff4a90e2);
            mAmericaRegion.setTextColor( CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2));

            UserData.saveRegion(1);
        }
        //美国区域单选
        else if(checkedId == R.id.america_region){
            mChinaRegion.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2));
            mAmericaRegion.setTextColor( 0xff4a90e2);

            UserData.saveRegion(2);
        }

    }

    /**
     * 登陆成功之后弹出的dialog
     */
    private Dialog dialog;

    /**
     * Builds the post-login dialog from dialog_login_success. Each of its two buttons navigates
     * and then dismisses it, while the details link only shows a toast.
     */
    public void showActivityDialog() {
        View view = View.inflate(this, R.layout.dialog_login_success, null);
        TextView viewDetails = (TextView)view.findViewById(R.id.look_content);
        // The text is wrapped in <u> so fromHtml shows it underlined, followed by a literal >.
        viewDetails.setText(Html.fromHtml("<u>"+getString(R.string.view_details)+"></u>"));
        Button mine = (Button) view.findViewById(R.id.positiveButton);
        Button supervision = (Button) view.findViewById(R.id.negativeButton);
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //活动页面的界面交互，目前没有接口
                Toast.makeText(getApplicationContext(),getString(R.string.jump_to_activity_interface),Toast.LENGTH_SHORT).show();
            }
        });
        mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPersonView();
                DialogUtil.Dismiss(dialog);
            }
        });
        supervision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开个人信息页面
                Intent it = new Intent(getApplicationContext(), PersonViewActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                it.putExtra("view", Person_home_view.PERSONVIEW.PERSONINFO.toString());
                startActivity(it);
                DialogUtil.Dismiss(dialog);
            }
        });
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        // Touching outside does nothing, but the dialog is left cancelable, so the back key can
        // still close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Centers the dialog window; the attributes read here are written back unchanged.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(params);
    }

}
