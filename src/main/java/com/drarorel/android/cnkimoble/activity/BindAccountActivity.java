/*
 * Shows the signed-in account's portrait and nickname and gives a third-party user two routes:
 * open BindLoginActivity to bind an existing account, or log in without binding. The three intent
 * extras read in initData (third-party user id, platform name and head image URL) are kept in
 * fields, and both routes reuse them. The no-binding route is a chain through one handler. A
 * successful ThirdLogin reply triggers ThirdAccountLogin, and that reply either finishes at once
 * or first loads the head image, whose reply then finishes. Finishing posts a ThirdLoginEvent and
 * sets RESULT_OK.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.ThirdLoginEvent;
import com.drarorel.android.cnkimobile.person.ThirdPartLogin;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.MD5Encoder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headImage;
    private TextView nickname;
    private boolean mPhoneNumOK = false;
    private String thirduserid; // 第三方用户ID
    private String thirdname;//第三方平台（weixin/qq/sina）
    private String headurl;//头像url
    private final String clienttype = "android";
    /**
     * Cached portraits are looked up in this directory, each file named by the MD5 of its image
     * URL, as initData does.
     */
    private static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TTKN/AgencyLibrary/splash_image";
    private TextView bindTip;

    //创建发送第三方登录服务器处理
    private Handler handleThirdLogin = new Handler() {
        // The handler is created without a Looper, so it runs on the thread that builds the
        // activity and may touch views and call finish. Replies carry a "method" name, a "success"
        // flag and possibly a "bitmap" flag in their data bundle.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String method = msg.getData().getString("method");
            boolean success = msg.getData().getBoolean("success", false);
            boolean bitmap = msg.getData().getBoolean("bitmap");
            if (method == null) {
                method = "";
            }
            // A ThirdAccountLogin success with no head URL ends the flow at once. With a URL,
            // ImageLoad is given this same handler, so its reply comes back here.
            if (method.equals("ThirdAccountLogin")) {
                if (success) {
                    if (headurl == null || headurl.isEmpty()) {
                        EventBus.getDefault().post(new ThirdLoginEvent(true, 2));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        //把头像加载到缓存中
                        ImageLoad.newInstance(mContext).loadImage(handleThirdLogin, headurl);
                    }

                }
            } else if (method.equals("ThirdLogin")) {
                    if (success) {
                        ThirdPartLogin.ThirdAccountLogin(handleThirdLogin, thirduserid, thirdname);

                    }
                }else if(bitmap){
                    EventBus.getDefault().post(new ThirdLoginEvent(true, 2));
                    setResult(RESULT_OK);
                    finish();
                }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        mContext = this;
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        headImage = (ImageView) findViewById(R.id.headimage);
        nickname = (TextView) findViewById(R.id.nickname);
        ImageView back = (ImageView) findViewById(R.id.back);
        bindTip = (TextView) findViewById(R.id.tv_bind_tip);
        TextView bindLogin = (TextView) findViewById(R.id.tv_bind);
        TextView unbindLogin = (TextView) findViewById(R.id.unbind_logon);
        back.setOnClickListener(this);
        bindLogin.setOnClickListener(this);
        unbindLogin.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        thirduserid = intent.getStringExtra("thirduserid");
        thirdname = intent.getStringExtra("thirdname");
        headurl = intent.getStringExtra("headurl");
        //判断第三方平台并注入绑定提示
        judgePlatform(thirdname);
        //读取本地缓存的头像路径，若没有使用默认头像
        File localFile = null;
        String filename = null;
        try {
            // Any exception while getting or hashing the account's head URL leaves filename null,
            // and the default portrait below is shown instead of a cached file.
            filename = MD5Encoder.encode(MainActivity.getMyCnkiAccount().getHeadUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(filename)) {
            localFile = new File(LOCAL_PATH, filename);
        }
        if (localFile != null && localFile.exists()) {
            Drawable image = Drawable.createFromPath(localFile.getAbsolutePath());
            headImage.setImageDrawable(image);
        } else {
            headImage.setImageResource(R.mipmap.person_portrait_loggedin);
        }
        //设置昵称
        nickname.setText(MainActivity.getMyCnkiAccount().getUserName());
    }

    /**
     * 判断第三方平台封装数据
     */
    private void judgePlatform(String platformname) {
        String t;
        // The platform key maps to a label: "qq" to QQ, "sina" and "weixin" to string resources,
        // and anything else, including null, to an empty string, which is then placed into the
        // after_bind format.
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

    public static Animation shakeAnimation(int counts) {
        // The view slides along x between -10 and +10 px, because CycleInterpolator returns
        // sin(2π·counts·t), which scales the 0-to-10 offset. With counts 5 and 500 ms, each swing
        // takes 100 ms and the view ends where it began.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_bind) {
            // The same three extras are passed on so that the bind screen can bind this
            // third-party user.
            Intent intent = new Intent(mContext, BindLoginActivity.class);
            intent.putExtra("thirduserid", thirduserid);
            intent.putExtra("thirdname", thirdname);
            intent.putExtra("headurl", headurl);
            startActivity(intent);
        } else if (id == R.id.unbind_logon) {
            // This starts the no-binding chain; handleThirdLogin gets the reply under the method
            // name ThirdLogin.
            ThirdPartLogin.ThirdLogin(handleThirdLogin, thirduserid, thirdname, clienttype);
        }
    }

    public void setShakeAnimation(EditText view) {
        view.startAnimation(shakeAnimation(5));
    }


    /**
     * 判断用户名是否正确
     */
    public Boolean checkUserName(String result) {
        // rule turns true on any failure and is inverted at the end, so the method returns true
        // only for a non-null, non-empty string that matches the numeric pattern and is exactly 11
        // characters long. For example "12345678901" passes, while "12345" matches the pattern but
        // fails the length check and shows the short toast.
        boolean rule = false;
        // 是否为空
        if (result != null) {
            if (!result.isEmpty()) {
                if (!result.matches("^[0-9]+(\\.[0-9]*)?$")) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_username_check_error4), Toast.LENGTH_LONG).show();
                    rule = true;
                } else {
                    if (result.length() != 11) {
                        rule = true;
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.text_username_check_error4), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                rule = true;
                TipManager.getInstance().show(mContext, "-10119");
            }
        } else {
            TipManager.getInstance().show(mContext, "-10120");
            rule = true;
        }
        return !rule;
    }
}
