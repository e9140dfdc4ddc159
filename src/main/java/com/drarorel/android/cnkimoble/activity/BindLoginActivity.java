/*
 * Binds a third-party login to an existing account that the user types in, then logs in through
 * that binding and returns to MainActivity. The steps run in a fixed order across two handlers.
 * login checks the inputs and shows a progress dialog, and a worker thread checks the credentials.
 * handler then starts ThirdBind on success, and handleThirdLogin follows a ThirdBind success with
 * ThirdAccountLogin. The password field takes touch focus only while the account field has text,
 * and the login button is enabled only while the password field has text.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.ThirdLoginEvent;
import com.drarorel.android.cnkimobile.person.ThirdPartLogin;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;

import org.greenrobot.eventbus.EventBus;

public class BindLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etAccount;
    private EditText etPassword;
    private Button login;
    private String username;
    private String password;
    private String thirduserid;
    private String thirdname;
    private String headurl;
    private TextView bindTip;
    private String clienttype = "android";
    private ProgressDialog progressDialog;
    /**
     * The handler runs on the thread that builds the activity, so the worker thread in
     * loginInBackground reaches the UI only through the message it sends here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 comes from loginInBackground when the login succeeded. Any other value counts as a
            // failed login.
            switch (msg.what) {
                case 0:
                    // Binding uses the username and password fields captured in login, which the
                    // worker has just checked.
                    ThirdPartLogin.ThirdBind(handleThirdLogin, thirduserid, thirdname, username, password, clienttype);
                    break;
                default:
                    DialogUtil.Dismiss(progressDialog);
                    CommonUtils.show(mContext, getString(R.string.text_login_error_1003));
                    break;
            }
        }
    };

    private Handler handleThirdLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String method = msg.getData().getString("method");
            boolean success = msg.getData().getBoolean("success", false);
            // A reply without a method name becomes an empty string and falls through both
            // branches below.
            if (method == null) {
                method = "";
            }
            if (method.equals("ThirdBind")) {
                if (success) {
                    if (success) {
                        // A successful bind is followed by logging in with the third-party
                        // identity, and the reply comes back to this handler as ThirdAccountLogin.
                        ThirdPartLogin.ThirdAccountLogin(handleThirdLogin, thirduserid, thirdname);
                    }
                } else {
                    DialogUtil.Dismiss(progressDialog);
                    CommonUtils.show(mContext, getString(R.string.bind_cnki_fail));
                }
            } else if (method.equals("ThirdAccountLogin")) {
                // The dialog is dismissed before the success check, so it closes whatever the
                // outcome; on failure the screen stays open for another try.
                DialogUtil.Dismiss(progressDialog);
                if (success) {
                    //同步用户名
                    MainActivity.getMyCnkiAccount().setUserName(MainActivity.GetSyncUtility().getUserName());
                    EventBus.getDefault().post(new ThirdLoginEvent(true, 2));
                    gotoHomeView();
                    finish();
                }
            }
        }
    };

    private void gotoHomeView() {
        // The target view index is set on the running MainActivity instance before the intent
        // below reaches it.
        MainActivity.getInstance().setTargetViewIndex(-1);
        Intent intent = new Intent(mContext, MainActivity.class);
        // REORDER_TO_FRONT brings a MainActivity already in this task to the front rather than
        // stacking a new copy; the figure extra carries 0 to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("figure", 0);
        startActivity(intent);
    }

    private Handler handleHeadImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean bitmap = msg.getData().getBoolean("bitmap");
            if (bitmap) {
                EventBus.getDefault().post(new ThirdLoginEvent(true, 2));
                gotoHomeView();
                finish();
            } else {
                CommonUtils.show(mContext, getString(R.string.headImage_load_fail));
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_login);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        thirduserid = intent.getStringExtra("thirduserid");
        thirdname = intent.getStringExtra("thirdname");
        headurl = intent.getStringExtra("headurl");
        //判断第三方平台并注入绑定提示
        judgePlatform(thirdname);
    }

    private void initView() {
        // The dialog is not cancelable, so it stays up while the bind chain runs. Only the
        // handlers dismiss it: on a login failure, on a bind failure and on the ThirdAccountLogin
        // reply.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.binding));
        bindTip = (TextView) findViewById(R.id.tv_bind_tip);
        etAccount = (EditText) findViewById(R.id.et_account);

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password field can take touch focus only while the account has text, and
                // clearing the account locks it again.
                if(s.length()>0){
                    etPassword.setFocusableInTouchMode(true);
                }else{
                    etPassword.setFocusableInTouchMode(false);
                }
            }
        });
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button follows the password field: it is enabled while the field has
                // text and disabled once it is emptied.
                isClickable(!TextUtils.isEmpty(s));
            }
        });
        ImageView back = (ImageView) findViewById(R.id.back);
        /** clear */
        ImageView clearAccount = (ImageView) findViewById(R.id.iv_account_clear);
        clearAccount.setOnClickListener(this);
        ImageView clearPassword = (ImageView) findViewById(R.id.iv_password_clear);
        clearPassword.setOnClickListener(this);
        login = (Button) findViewById(R.id.phone_logon);
        // The starting state is a disabled button and an unfocusable password field until the user
        // types an account and a password.
        isClickable(false);
        etPassword.setFocusable(false);
        etPassword.setOnClickListener(this);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    private void isClickable(boolean clickable) {
        login.setEnabled(clickable);
    }


    /**
     * 判断第三方平台封装数据
     */
    private void judgePlatform(String platformname) {
        String t;
        if ("qq".equals(platformname)) {
            t = "QQ";
        } else if ("sina".equals(platformname)) {
            t = getString(R.string.sina_micro_blog);
        } else if ("weixin".equals(platformname)) {
            t = getString(R.string.wechat);
        } else {
            t = "";
        }
        bindTip.setText(String.format(getString(R.string.after_bind), t));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.et_password) {
            username = String.valueOf(etAccount.getText());
            if (TextUtils.isEmpty(username)) {
                TipManager.getInstance().show(this, "-10134");
                etAccount.requestFocus();
                setShakeAnimation(etAccount);
            }
        } else if (id == R.id.phone_logon) {
            login();
        } else if (id == R.id.iv_account_clear) {
            // Clearing the account fires its watcher, which makes the password field unfocusable
            // again.
            etAccount.setText("");
        } else if (id == R.id.iv_password_clear) {
            // Clearing the password fires its watcher, which disables the login button.
            etPassword.setText("");
        }
    }

    private void login() {
        // The checks run in the order account, password, network. Each failing check stops with
        // its tip code before the dialog is shown.
        username = String.valueOf(etAccount.getText());
        password = etPassword.getText().toString();
        if (username == null || username.isEmpty()) {
            TipManager.getInstance().show(this, "-10134");
            return;
        }
        if (password == null || password.isEmpty()) {
            TipManager.getInstance().show(this, "-10132");
            return;
        }
        if (!GeneralUtil.isNetworkConnected(mContext)) {
            TipManager.getInstance().show(this, "-10128");
            return;
        }
        // The dialog is shown before the worker starts, so it covers the whole chain until a
        // handler dismisses it.
        progressDialog.show();
        loginInBackground(handler, username, password);
    }

    private void loginInBackground(final Handler handler, final String name, final String password) {
        // GetSyncUtility().login returns its answer directly, so it runs on a new thread. The
        // result goes back to the passed handler as message 0 or 1.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MainActivity.getInstance();
                if (MainActivity.GetSyncUtility().login(name, password)) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }


    public void setShakeAnimation(EditText view) {
        view.startAnimation(shakeAnimation(5));
    }

    public Animation shakeAnimation(int counts) {
        // The shake matches BindAccountActivity's: x moves between -10 and +10 px over 500 ms,
        // with counts cycles, so five when called with 5.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }
}
