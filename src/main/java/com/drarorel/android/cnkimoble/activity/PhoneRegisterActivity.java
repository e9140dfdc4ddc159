/*
 * Completes phone registration for a third-party account. The phone number, third-party user id,
 * name and avatar URL arrive as Intent extras; the user requests an SMS code, then enters it with
 * a password. Requests go through PersonPhoneNumber.getData with a map holding the phone number,
 * mHandler and a "what" code, and MyHandler reads replies as JSONTokener objects from msg.obj. A
 * successful registration calls ThirdPartLogin.ThirdAccountLogin with handleThirdLogin. On success
 * that handler may first load the avatar, then posts a ThirdLoginEvent, opens MainActivity and
 * finishes. MyCountDown keeps the code button disabled for 60 seconds after each request.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.drarorel.android.cnkimobile.person.net.PersonPhoneNumber;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 注册完成
 */

public class PhoneRegisterActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * These values are put into the request maps as "what" and are the msg.what cases MyHandler
     * handles.
     */
    private final static int GETRESCODE = 0;//获取手机验证码
    private final static int CHECK_USERNAME_MSG = 1;//检查用户名是否再服务器有效
    private final static int REGISTER_USER_MSG = 2;//注册用户

    private MyCountDown myCountDown;//定时器
    private TextView getIdentifyCode, register;//获取验证码，注册按钮
    private EditText identifyCode, password;
    private ProgressDialog mProgressDialog;

    private MyHandler mHandler;

    private String phoneNum;//手机号码
    private String thirduserid, thirdname;
    private String headurl;
    private TextView tv_phone;

    /**
     * Set to true only by a CHECK_USERNAME_MSG reply whose arg1 is 0.
     */
    private boolean mPhoneNumOK = false;

    /**
     * 初始化界面
     */
    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        identifyCode = (EditText) findViewById(R.id.phone_identify);
        getIdentifyCode = (TextView) findViewById(R.id.phone_getidentify_code);
        password = (EditText) findViewById(R.id.phone_password);
        register = (TextView) findViewById(R.id.register);
        back.setOnClickListener(this);
        getIdentifyCode.setOnClickListener(this);
        register.setOnClickListener(this);
        // The code button starts enabled and blue.
        enableIdentifyBtn(true);
        mProgressDialog = new ProgressDialog(mContext);
        // Not cancelable, so the user cannot dismiss it while registration runs; MyHandler
        // dismisses it when the REGISTER_USER_MSG reply arrives.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.registering));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mHandler = new MyHandler();
        Intent intent = getIntent();
        thirduserid = intent.getStringExtra("thirduserid");
        thirdname = intent.getStringExtra("thirdname");
        headurl = intent.getStringExtra("headurl");
        phoneNum = intent.getStringExtra("phoneNum");
        tv_phone.setText(phoneNum);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        // initView has to run first because initData writes the phone number into tv_phone.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is destroyed.
        if (myCountDown != null) {
            myCountDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //获取手机验证码
            case R.id.phone_getidentify_code:
            	Map<String,Object> map = new HashMap<String, Object>();
            	map.put("phonenum", phoneNum);
            	map.put("handler", mHandler);
            	map.put("what", GETRESCODE);
            	PersonPhoneNumber.getData(map,GETRESCODE);
                // Disabled as soon as the request is sent, whatever the reply; only the timer's
                // onFinish enables it again.
                enableIdentifyBtn(false);
                // 60000 ms in 1000 ms steps; onTick shows the remaining seconds, for example 45000
                // ms left displays 45.
                myCountDown = new MyCountDown(60000, 1000);
                myCountDown.start();
                break;
            //注册
            case R.id.register:
            	// The password is checked first, so a bad password stops before the code check and
            	// only one field shakes.
            	if (!checkPassword()) {
					break;
				}else if (!checkIdentifyCode()) {
					break;
				}
            	v.setEnabled(true);
            	if (GeneralUtil.isNetworkConnected(mContext)) {
            		mProgressDialog.show();
            		Map<String,Object> m = new HashMap<String, Object>();
            		m.put("phonenum", phoneNum);
                	m.put("handler", mHandler);
                	m.put("what", REGISTER_USER_MSG);
                	m.put("code", identifyCode.getText().toString());
                	m.put("password", password.getText().toString());
                	PersonPhoneNumber.getData(m,1);
                	// Kept disabled while the request runs; MyHandler enables it again on the
                	// REGISTER_USER_MSG reply.
                	v.setEnabled(false);
				}else {
					TipManager.getInstance().show(this, "-10128");
					v.setEnabled(true);
				}
                break;
            default:
                break;
        }
    }

    /**
     * 验证码计时器
     *
     */
    private class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label change is posted to the button's queue so that it runs on the UI thread.
            getIdentifyCode.post(new Runnable() {

                @Override
                public void run() {
                    getIdentifyCode.setText(getString(R.string.text_getidentify));
                    enableIdentifyBtn(true);
                }
            });
        }

        @Override
        public void onTick(final long millis) {
            getIdentifyCode.post(new Runnable() {

                @Override
                public void run() {
                    getIdentifyCode.setText(String.format(
                            getString(R.string.resend), millis / 1000));
                }
            });
        }
    }

    private boolean checkPassword() {
        boolean ok = true;
        String passwordText = String.valueOf(password.getText());
        // Length must be 6 to 20; for example "abc12" (5 characters) fails with the toast.
        if (passwordText.length() < 6 || passwordText.length() > 20) {
            ok = false;
            Toast .makeText(mContext, getString(R.string.text_check_password_failed2), Toast.LENGTH_SHORT).show();
        }
        // Only letters, digits and underscore are allowed. Both checks always run, so "ab-c"
        // triggers both messages.
        if (!passwordText.matches("^[0-9a-zA-Z_]{1,}$")){
        	ok = false;
        	TipManager.getInstance().show(mContext, "-10125");
        }
        if (!ok) {
            setShakeAnimation(password);
            return false;
        }
        return true;
    }

    private boolean checkIdentifyCode() {
        boolean ok = true;
        String codeText = String.valueOf(identifyCode.getText());
        if (codeText == null || codeText.isEmpty()) {
        	TipManager.getInstance().show(mContext, "-10123");
            ok = false;
        }else if (!codeText.matches("^[0-9]+(\\.[0-9]*)?$")) {
        	ok = false;
        	CommonUtils.show(mContext,getString(R.string.illegal_identify_code));
		}
        if (!ok) {
            setShakeAnimation(identifyCode);
            return false;
        }
        return true;
    }

    private void enableIdentifyBtn(boolean b) {
        // Disabling only turns off clicks and greys the background; the countdown text is set
        // separately.
        getIdentifyCode.setClickable(b);
        getIdentifyCode
                .setBackgroundResource(b ? R.color.common_blue : R.drawable.edittext_shape_grey);
    }

    private void gotoHomeView() {
        // The target index is reset on the running MainActivity before launching it;
        // REORDER_TO_FRONT brings an existing MainActivity forward rather than stacking a new one.
        MainActivity.getInstance().setTargetViewIndex(-1);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("figure", 0);
        startActivity(intent);
    }

    /**
     * HnadlerMessage
     *
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case REGISTER_USER_MSG:
				// The dialog is dismissed and the button enabled again for every reply, success or
				// failure.
				DialogUtil.Dismiss(mProgressDialog);
				register.setEnabled(true);
				register.setTextColor(Color.WHITE);
				Object obj = msg.obj;
				if (obj == null) {
					CommonUtils.show(mContext, "jsonToken" + getString(R.string.isNull));
				}else {
					JSONTokener jsonToken = (JSONTokener)obj;
					boolean result = false;
					try {
						JSONObject o = (JSONObject) jsonToken.nextValue();
						// result is assigned before "message" is read, so a missing message field
						// does not undo a true result; a parse failure leaves it false.
						result = o.getBoolean("result");
						o.getString("message");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (result) {
						// The outcome of the login comes back through handleThirdLogin.
						ThirdPartLogin.ThirdAccountLogin(handleThirdLogin, thirduserid, thirdname);
					}else {
						// On failure the tokener itself is passed to TipManager to show the
						// server's reply.
						TipManager.getInstance().show(PhoneRegisterActivity.this, jsonToken);
					}
				}
				
				break;
			case GETRESCODE:
				Object tempObj = msg.obj;
				// A null reply is ignored, and the countdown keeps running whatever the reply was.
				if (tempObj != null) {
					JSONTokener jsonToken = (JSONTokener) tempObj;
					// A parse failure leaves succeeded false, so it is reported like a refused request.
					boolean succeeded = false;
					try {
						Object tempObj2 = jsonToken.nextValue();
						JSONObject object = (JSONObject) tempObj2;
						succeeded = object.getBoolean("result");
						MyLog.d(TAG,"phone " + tempObj2.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if  (!succeeded){
						TipManager.getInstance().show(mContext, "-10108");
					}
				}
				
				break;
			case CHECK_USERNAME_MSG:
				// arg1 1 shows one tip, 0 marks the number as usable, and any other value shows a
				// different tip.
				int tempState = msg.arg1;
				if (tempState == 1) {
					TipManager.getInstance().show(PhoneRegisterActivity.this, "-10127");
				}else if (tempState == 0){
					mPhoneNumOK = true;
				}else{
					TipManager.getInstance().show(PhoneRegisterActivity.this, "-10177");
				}
				break;
			default:
				break;
			}
        }
    }

    /**
     * 设置动画
     */
    public void setShakeAnimation(EditText view) {
        view.startAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts) {
        // Moves between 0 and 10 px horizontally; CycleInterpolator repeats that swing counts
        // times over 500 ms, so shakeAnimation(5) gives five shakes of 100 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Handles the third-party login reply, identified by method "ThirdAccountLogin". The avatar
     * load started below is given this same handler, so other messages finish the flow when they
     * carry "bitmap" true.
     */
    private Handler handleThirdLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String method = msg.getData().getString("method");
            // A missing method is turned into "" so the equals check below cannot throw.
            if (method == null) {
                method = "";
            }

            boolean succ = msg.getData().getBoolean("success", false);

            boolean ifGetImg = msg.getData().getBoolean("bitmap");

            //第三方登录
            if (method.equals("ThirdAccountLogin")) {

                // A failed login does nothing, and the user stays on this screen.
                if (succ) {
                    MainActivity.getMyCnkiAccount().setUserName(
                            MainActivity.GetSyncUtility().getUserName());
                    // With an avatar URL, the event and navigation wait for the image message;
                    // without one they happen at once.
                    if (headurl != null && !headurl.isEmpty()) {
                        ImageLoad loader = ImageLoad.newInstance(mContext);
                        loader.loadImage(handleThirdLogin, headurl);
                    } else {
                    	EventBus.getDefault().post(new ThirdLoginEvent(true,2));
                        gotoHomeView();
                        finish();
                    }
                }
            } else {
                if (ifGetImg) {
                	EventBus.getDefault().post(new ThirdLoginEvent(true,2));
                    gotoHomeView();
                    finish();
                }
            }
        }
    };

}
