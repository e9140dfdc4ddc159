/*
 * Finishes phone sign-up: it shows the number received under the extra "phone", asks the server
 * for an SMS code as soon as it opens, and registers the user with that code and a password.
 * getConfirmSMS sends the request through PersonPhoneNumber with mHandler as reply target and
 * starts a 60-second MyCountDown, whose end lets the user ask again. register validates both
 * fields and sends a second request; its reply, like the SMS reply, comes back to MyHandler under
 * its message code. A successful registration stores the account on MainActivity and starts login.
 * onDestroy stops the timer, drops queued replies and closes the progress dialog.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.net.PersonPhoneNumber;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.CnkiToken;
import com.drarorel.android.server.ServerAddr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

   /**
	* Description：快速注册
	*/
	public class FastRegisterConfirmActivity extends BaseActivity implements View.OnClickListener {

		/**
		 * These codes double as the "what" value put into the request params, which is how
		 * MyHandler tells the replies apart. GETRESCODE matches the literal 0 used in
		 * getConfirmSMS.
		 */
		private static final int CHECK_USERNAME_MSG = 1; // 检查用户名的状态
		private static final int REGISTER_USER_MSG = 2; // 注册用户
		private static final int GETRESCODE = 0; // 获取短信
		private String phoneNum; // 手机号
		private TextView tvPhoneNum; // 显示的手机号
		private EditText etConfirmCode; // 发送的验证码
		private EditText etPassWord; // 密码
		private TextView tvCountDown; //定时器
		private Button register;
		private MyHandler mHandler;
		private MyCountDown myCountDown;
		/**
		 * Not cancelable, so the user cannot dismiss it while a registration request is pending.
		 * It is closed only when the REGISTER_USER_MSG reply arrives or the page is destroyed.
		 */
		private ProgressDialog mProgressDialog;
		private ImageView ivCheckBox;
		private TextView tvUserProtocol;

		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_register_confirm);
			initView();
			initData();
		}

		private void initData() {
			phoneNum = getIntent().getStringExtra("phone");
			tvPhoneNum.setText(phoneNum);
			// mHandler must exist before getConfirmSMS runs, because the request params carry it
			// as the reply target.
			mHandler = new MyHandler();
			getConfirmSMS();
		}

		private void initView() {
			ImageView back = (ImageView) findViewById(R.id.back);
			TextView toLogin = (TextView) findViewById(R.id.tv_login);
			tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
			etConfirmCode = (EditText) findViewById(R.id.et_confirm_code);
			etPassWord = (EditText) findViewById(R.id.et_password);
			tvCountDown = (TextView) findViewById(R.id.tv_count_down);
			register = (Button) findViewById(R.id.btn_register);
			ivCheckBox = (ImageView) findViewById(R.id.iv_check_box);
			tvUserProtocol = (TextView) findViewById(R.id.user_protocol_txt);
			back.setOnClickListener(this);
			toLogin.setOnClickListener(this);
			register.setOnClickListener(this);
			tvUserProtocol.setOnClickListener(this);
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(getString(R.string.registering));
		}

   /**
	* 判断手机号是否已注册
	*/
                private void judgePhoneNumExist() {
            if (GeneralUtil.isNetworkConnected(getApplicationContext())) {
                // The reply comes back to MyHandler as CHECK_USERNAME_MSG, and only a free number
                // goes on to request an SMS code.
                CnkiToken.UserManagerThread.checkUserNameExist(mHandler, CHECK_USERNAME_MSG, phoneNum);
            } else {
                TipManager.getInstance().show(this, "-10128");
            }
        }

   /**
	* 请求输入验证码，有60s计时
	*/
                private class MyCountDown extends CountDownTimer {
            /**
             * millisInFuture is the total run time and countDownInterval the spacing of onTick
             * calls, both in milliseconds.
             */
            public MyCountDown(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // When the count ends, a tap on the countdown requests a new code and starts a
                // fresh timer. onDestroy cancels the current timer.
                tvCountDown.post(new Runnable() {
                    public void run() {
                        tvCountDown.setText(getString(R.string.text_getidentify));
                        tvCountDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is removed before the request, so repeated taps
                                // before the new timer takes over cannot send several SMS
                                // requests.
                                tvCountDown.setOnClickListener(null);
                                getConfirmSMS();
                            }
                        });
                    }
                });
            }
            @Override
            public void onTick(final long millisUntilFinished) {
                // The text update is posted to the view's queue. The label is made visible on each
                // tick, so it reappears even after the taken-number branch hid it.
                tvCountDown.post(new Runnable() {
                    public void run() {
                        tvCountDown.setVisibility(View.VISIBLE);
                        // Integer division truncates, so 59400 ms left shows 59 in the resend
                        // text.
                        tvCountDown.setText(String.format(getString(R.string.resend), millisUntilFinished / 1000));
                    }
                });
            }
        }

        private void getConfirmSMS() {
            Map<String, Object> params = new HashMap<>();
            params.put("phonenum", phoneNum);
            params.put("handler", mHandler);
            // 0 equals GETRESCODE, so the send result is handled by that branch of MyHandler. The
            // second getData argument is 0 here and 1 in register.
            params.put("what", 0);
            PersonPhoneNumber.getData(params, 0);//发送短信验证码，请求输入
            // 60000 ms in total with a tick every 1000 ms gives about 60 countdown updates before
            // onFinish. The field is overwritten each time, so onDestroy cancels only the latest
            // timer.
            myCountDown = new MyCountDown(1000 * 60, 1000);
            myCountDown.start();
        }

        private void register() {
            String confirm = String.valueOf(etConfirmCode.getText());
            String pass = String.valueOf(etPassWord.getText());

            // Checks run in order: an empty code is reported first, and the password is checked
            // only once a code is present. Each failure shakes the field at fault.
            if (TextUtils.isEmpty(confirm)) {
                setShakeAnimation(etConfirmCode);
                TipManager.getInstance().show(mContext, "-10123");
            } else if (TextUtils.isEmpty(pass)) {
                setShakeAnimation(etPassWord);
                TipManager.getInstance().show(mContext, "-10122");
            } else {
                if (GeneralUtil.isNetworkConnected(mContext)) {
                    // Shown before the request is sent; the REGISTER_USER_MSG branch dismisses it
                    // when any reply arrives.
                    mProgressDialog.show();
                    Map<String, Object> params = new HashMap<>();
                    params.put("phonenum", phoneNum);
                    params.put("handler", mHandler);
                    params.put("what", REGISTER_USER_MSG);
                    params.put("code", confirm);
                    params.put("password", pass);
                    PersonPhoneNumber.getData(params, 1);//注册用户
                } else {
                    TipManager.getInstance().show(this, "-10128");
                }

            }

        }

        private void gotoPersonView() {
            // Index -1 is set on the MainActivity instance before it is brought forward.
            // REORDER_TO_FRONT moves an existing MainActivity to the top of the task instead of
            // creating another, and "figure" 3 goes along as an extra.
            MainActivity.getInstance().setTargetViewIndex(-1);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("figure", 3);
            startActivity(intent);
        }

        private class MyHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                JSONTokener token = null;
                switch (msg.what) {
                    case CHECK_USERNAME_MSG:
                        if (msg.arg1 == 1) {//已被注册
                            TipManager.getInstance().show(FastRegisterConfirmActivity.this, "-10127");
                            tvCountDown.setVisibility(View.INVISIBLE);
                        } else if (msg.arg1 == 0) {//未被注册

                            getConfirmSMS();

                        } else {//错误
                            TipManager.getInstance().show(FastRegisterConfirmActivity.this, "-10177");
                        }
                        break;
                    case GETRESCODE:
                        String phone = null;
                        boolean isSucess = false;
                        JSONObject json;
                        // obj is expected to be a JSONTokener; a null obj produces no tip at all.
                        if (msg.obj != null) {
                            token = (JSONTokener) msg.obj;
                            try {
                                json = (JSONObject) token.nextValue();
                                // If parsing fails, isSucess stays false, so the failure tip is
                                // shown as well.
                                isSucess = json.getBoolean("result");
                                // phone holds the whole reply as text and is only used for the log
                                // line.
                                phone = json.toString();
                                MyLog.d(TAG, "phone " + phone.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!isSucess) {
                                TipManager.getInstance().show(FastRegisterConfirmActivity.this, token);
                            }
                        }
                        break;
                    case REGISTER_USER_MSG:
                        DialogUtil.Dismiss(mProgressDialog);
                        // The dialog is dismissed before obj is checked, so a null reply still
                        // releases the screen but shows nothing.
                        if (msg.obj != null) {
                            token = (JSONTokener) msg.obj;
                            isSucess = false;
                            String message = "";
                            try {
                                json = (JSONObject) token.nextValue();
                                isSucess = json.getBoolean("result");
                                message = json.getString("message");
                            } catch (Exception e) {
                            }
                            if (isSucess) {
                                MainActivity.getMyCnkiAccount().setUserName(phoneNum);
                                MainActivity.getMyCnkiAccount().setPhoneNum(phoneNum);
                                // The stored password is read from the field again when the reply
                                // arrives, not when the request was sent.
                                MainActivity.getMyCnkiAccount().setUserPwd(String.valueOf(etPassWord.getText()));
                                //注册成功,调用登陆接口
                                PersonFragment.startLogin(null, PersonFragment.loginBackMsg, null);
                                // MainActivity is brought forward explicitly only when
                                // CnkiApplication reports isActivity as false.
                                if (!CnkiApplication.getApp().isActivity()) {
                                    gotoPersonView();
                                }

                            } else {
                                CommonUtils.show(getApplicationContext(), message);
                            }
                        }
                        break;
                }
            }
        }

        public void setShakeAnimation(EditText view) {
            view.startAnimation(shakeAnimation(5));

        }

        public static Animation shakeAnimation(int counts) {
            // Moves the view from 0 to 10 px along x. CycleInterpolator turns that into counts
            // sine cycles within the 500 ms, so the view swings between -10 and +10 px. With
            // counts of 5, each cycle takes 100 ms.
            Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
            translateAnimation.setInterpolator(new CycleInterpolator(counts));
            translateAnimation.setDuration(500);
            return translateAnimation;
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.back:
                    // Plain back finishes with the default RESULT_CANCELED. FastRegisterActivity
                    // closes on any result for its request code, so both this and the login link
                    // also close the phone-entry page.
                    finish();
                    break;
                case R.id.tv_login:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case R.id.btn_register:
                    register();
                    break;
                case R.id.user_protocol_txt:

                    try {
                        // Opens the license agreement address in whatever app handles ACTION_VIEW.
                        // If none does, startActivityForResult throws, and the toast says no
                        // browser is installed.
                        Intent intentblack = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerAddr.LICENSE_AGREEMENT));
                        startActivityForResult(intentblack, 1);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                        CommonUtils.show(mContext, getString(R.string.text_browser_not_installed));
                    }

                    break;
            }

        }
           @Override
           protected void onDestroy() {
            super.onDestroy();
            // 停止计时，避免页面关闭后继续重发短信
            if (myCountDown != null) {
                myCountDown.cancel();
            }
            // Removes queued replies so MyHandler cannot touch views or the account after the page
            // is gone. Dismissing the dialog keeps its window from staying attached to a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
            DialogUtil.Dismiss(mProgressDialog);
           }
	}
