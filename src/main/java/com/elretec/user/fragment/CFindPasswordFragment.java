/*
 * Collects a phone number, a verification code and a new password entered twice, checks them with
 * VText, and posts them to the set-password URL. The code button checks the phone and requests a
 * code. After a successful send it disables itself while a 60-second CountDownTimer shows the
 * seconds left, then enables itself again. Submitting checks the fields in order, stops at the
 * first failure, and sends both passwords encrypted. On success the hosting SignInActivity pops
 * back to the screen that opened this form, and onDetach stops the timer.
 */
package com.elretec.user.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.user.activity.SignInActivity;
import com.elretec.util.CUrl;
import com.elretec.util.DesEncrypt;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CFindPasswordFragment extends CBaseFragment {
	/**
	 * Set in onActivityCreated only when the context is a SignInActivity; otherwise stays null.
	 */
	SignInActivity activity;

	EditText phone;
	EditText code;
	EditText password;
	EditText rpassword;
	TextView btn_getcode;

	private VText v_phone;
	private VText v_code;
	private VText v_password;
	private VText v_rpassword;

	private CountDownTimer mSendCaptchaCountDownTimer;

	@Override
	protected void initView() {
		super.initView();
		// Runs 60000 ms with a tick every 1000 ms; onTick shows whole seconds left, e.g. 45300 ms
		// shows as "45 s".
		mSendCaptchaCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				btn_getcode.setText(millisUntilFinished / 1000 + " s    ");
			}

			@Override
			public void onFinish() {
				// Restores the button that getCode disabled after a successful send.
				btn_getcode.setEnabled(true);
				btn_getcode.setText("获取验证码");
			}
		};
		setHeadText("找回密码");
		phone = (EditText) getView().findViewById(R.id.phone);
		code= (EditText) getView().findViewById(R.id.code);
		btn_getcode= (TextView) getView().findViewById(R.id.btn_getcode);
		password= (EditText) getView().findViewById(R.id.password);
		rpassword= (EditText) getView().findViewById(R.id.rpassword);
		// Each VText binds one field to a pattern and a label used in its error message; the click
		// handlers read getHasError and getText at click time.
		v_phone = VText.validate(phone, VText.Regex.PHOEN, "手机号码");
		v_code = VText.validate(code, VText.Regex.TEXT, "验证码");
		v_password = VText.validate(password, VText.Regex.TEXT, "密码");
		v_rpassword = VText.validate(rpassword, VText.Regex.TEXT, "确认密码");

		getView().findViewById(R.id.btn_getcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the phone has to be valid to request a code.
				if (v_phone.getHasError()) {
					showToastMsg(v_phone.getErrorMessage());
					return;
				}
				getCode(v_phone.getText());
			}
		});

		getView().findViewById(R.id.btn_step2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkFormat();
			}
		});
		// head_goback comes from the base fragment; routing it through onBackPressed pops this
		// form off the back stack.
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity != null)
					activity.onBackPressed();
			}
		});
	}


	/**
	 * 验证数据格式.
	 */
	private void checkFormat() {
		if (v_phone.getHasError()) {
			showToastMsg(v_phone.getErrorMessage());
			return;
		}
		if (v_code.getHasError()) {
			showToastMsg(v_code.getErrorMessage());
			return;
		}
		// Invalid password fields stop the submit without any message being shown.
		if (v_password.getHasError()) {

			return;
		}
		if (v_rpassword.getHasError()) {
			return;
		}
		// Compares the plain texts before encryption; e.g. "abc" against "abd" stops here with a
		// mismatch toast.
		if (!v_password.getText().equals(v_rpassword.getText())) {
			showToastMsg("两次密码输入不一致");
			return;
		}
		showProgressDialog("",false);
		Map<String, String> p = new HashMap<String, String>();
		p.put("phone", v_phone.getText());
		p.put("code", v_code.getText());
		// Both password entries are encrypted with the same DesEncrypt key, while the phone and
		// code are sent as typed.
		String passwordEncrypt= DesEncrypt.encrypt(v_password.getText(),"DES_KEY_PLACEHOLDER");
		String rpasswordEncrypt=DesEncrypt.encrypt(v_rpassword.getText(),"DES_KEY_PLACEHOLDER");
		p.put("password", passwordEncrypt);
		p.put("rpassword", rpasswordEncrypt);
		HttpUtil.post(p, CUrl.tbcSetPassword, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, String s) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
				// Pops this form, returning to the step that opened it.
				activity.onLogin();
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String msg) {
				closeProgressDialog();
				// On failure the form stays open with its input, ready for another try.
				showToastMsg(msg);
			}
		});
	}
	public static CFindPasswordFragment newInstance() {
		return new CFindPasswordFragment();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (context instanceof SignInActivity) {
			activity = (SignInActivity) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.c_fragment_findpassword_phone, container, false);
	}

		/**
		 * Posts the phone to the send-code URL; the button is disabled and the countdown started
		 * only after a successful reply, so a failed request leaves the button clickable.
		 */
		private void getCode(String phone) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("phone", phone);
			showProgressDialog("正在获取验证码", true);
			HttpUtil.post(p, CUrl.tbcFindPasswordSendValidateCode, new BaseParser<String>() {
				@Override
				public void pareserAll(CoreDomain coreDomain, String s) {
					closeProgressDialog();
					showToastMsg(coreDomain.getMessage());
					btn_getcode.setEnabled(false);
					mSendCaptchaCountDownTimer.start();
				}

				@Override
				public void pareserError(CoreDomain coreDomain, String msg) {
					closeProgressDialog();
					showToastMsg(msg);
				}
			});
		}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops pending ticks so they no longer write to btn_getcode once the fragment has left
		// its activity.
		mSendCaptchaCountDownTimer.cancel();

	}

	@Override
	public void onVisableChange(boolean hidden) {

	}
}
