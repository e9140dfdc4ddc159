/*
 * Collects a phone number for quick sign-up and hands it to the confirmation screen once the
 * server reports that it is free. Typing drives MyTextWatcher, which enables the confirm button
 * and shows the clear icon only while the field is non-empty. A confirm tap checks the number's
 * format, then the network, then asks CnkiToken asynchronously whether the name exists. The reply
 * arrives in MyHandler as CHECK_USERNAME_MSG, and only an unregistered answer opens the
 * confirmation dialog, whose OK button starts FastRegisterConfirmActivity for a result. Any result
 * for that request closes this screen too.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.CnkiToken;

/**
 * Description：快速注册
 */
public class FastRegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code shared between the existence-check request and MyHandler; the reply's arg1
	 * carries the outcome.
	 */
	private static final int CHECK_USERNAME_MSG = 1;//检查用户名的状态
	/**
	 * Only this request code makes onActivityResult finish the page.
	 */
	private static final int REQUEST_CODE = 10011; //startActivity请求码
	private Activity mActivity;
	private MyHandler handler;
	private EditText phoneNum;
	private Button phoneConfirm;
	private ImageView ivClean;
	  private static final int GETRESCODE = 0;

    private static final int REGISTER_USER_MSG = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_register);
		initView();
		initData();
	}

	private void initData() {
		mActivity  = this;
		handler = new MyHandler();
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView toLogin = (TextView) findViewById(R.id.tv_login);
		toLogin.setOnClickListener(this);
		phoneNum = (EditText) findViewById(R.id.et_phone);
		phoneNum.addTextChangedListener(new MyTextWatcher());
		phoneConfirm = (Button) findViewById(R.id.phone_confirm);
		// Starts disabled because the field is empty and afterTextChanged has not run yet.
		phoneConfirm.setEnabled(false);
		phoneConfirm.setOnClickListener(this);
		ivClean = (ImageView) findViewById(R.id.iv_phoneNum_clear);
		ivClean.setVisibility(View.INVISIBLE);
		ivClean.setOnClickListener(this);
	}

	/**
	 * 判断手机号是否已被注册
	 */
	private void judgePhoneNumExist() {
		// Without a connection the check is never sent, and tip -10128 is shown instead.
		if (GeneralUtil.isNetworkConnected(getApplicationContext())) {
			  CnkiToken.UserManagerThread.checkUserNameExist(handler, CHECK_USERNAME_MSG,String.valueOf(phoneNum.getText()));
		} else {
			TipManager.getInstance().show(this, "-10128");
		}
	}

	/**
	 * 弹出对话框确认手机号
	 */
	private void showAlterDialog() {
		String confirm = getString(R.string.send_SMS_tip) + " " + phoneNum.getText();
		// The check reply can arrive after the user has left, so the dialog is only shown while
		// mActivity is neither finishing nor destroyed.
		if(null!= mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed()){
			CommonUtils.showAlterDialog(mActivity, R.layout.confirm_phone_dialog, R.string.confirm_phone_num, confirm, R.string.alert_dialog_cancel, R.string.alert_dialog_ok, new CommonUtils.DialogListener() {
				@Override
				public void leftClick(View v) {//点返回按钮，不作操作，return;
				}
				@Override
				public void rightClick(View v) {//进入验证页
					Intent intent = new Intent(mContext, FastRegisterConfirmActivity.class);
					// The confirmation page reads the number under the extra "phone".
					intent.putExtra("phone", String.valueOf(phoneNum.getText()));
					startActivityForResult(intent, REQUEST_CODE);
				}
			});
		}
	}

	/**
	 * 从验证页返回后关闭本页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored. Whether the confirmation page ends with RESULT_OK from its login
		// link or with plain back, this page closes as well.
		if (REQUEST_CODE == requestCode) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
			case R.id.tv_login:
				finish();
				break;
			case R.id.phone_confirm:
				if (CommonUtils.isValidPhoneNumber(String.valueOf(phoneNum.getText()))) {
					judgePhoneNumExist();
				} else {
					CommonUtils.show(getApplicationContext(), R.string.text_username_check_error4);
				}
				break;
			case R.id.iv_phoneNum_clear:
				phoneNum.setText("");
				break;
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CHECK_USERNAME_MSG:
					if (msg.arg1 == 1) {//已被注册
						TipManager.getInstance().show(FastRegisterActivity.this, "-10121");
					} else if (msg.arg1 == 0) {//未被注册
						showAlterDialog();
					} else {//错误
						TipManager.getInstance().show(FastRegisterActivity.this, "-10177");
					}
					break;
			}
		}
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a zero-length field counts as empty here. A single space still enables the
			// button, and the format check is left to onClick.
			if (!TextUtils.isEmpty(s)) {
				ivClean.setVisibility(View.VISIBLE);
				phoneConfirm.setEnabled(true);
			} else {
				ivClean.setVisibility(View.INVISIBLE);
				phoneConfirm.setEnabled(false);
			}
		}
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending check reply so MyHandler cannot show a tip or dialog after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


}
