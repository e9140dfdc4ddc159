/*
 * Runs a phone-number sign-up screen: three fields are checked as the user types and when focus
 * leaves them, a verification-code request and a register-and-login request are sent, and the
 * replies come back through MyHandler. Text watchers set mPhoneNumOK, mPhonePwdOk and
 * mPhoneIdentifyOk, which onClick reads. Focus loss sets bPhoneNumOk and bPwdOk and asks the
 * server whether the number exists; that answer arrives as CHECK_USERNAME_MSG. mHandler is created
 * only in initData, and until then the handler put into each request is null. After a successful
 * registration the account on MainActivity is filled in, a login starts, and either a success
 * dialog or the main screen follows.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.Person_home_view;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.PersonPhoneNumber;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.CnkiToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FastRegister_Fragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Message codes that MyHandler switches on. They and GETRESCODE (0) must stay distinct,
	 * because the switch tells replies apart only by msg.what.
	 */
	private static final int CHECK_USERNAME_MSG = 1;
	private static final int REGISTER_USER_MSG = 2;
	private static final int REQUEST_FOCUS = 3;

	private Button al_code;
	private ProgressDialog progressDialog;
	private MyHandler mHandler;
	private TextView mCurrentRegion;

	private EditText mPhoneNumV;
	private EditText mPwdV;
	private EditText mIdentifyCodeV;
	private TextView mIdentifyCodeBtn;
	private Button mLogOn;

	private String mPhoneNum;
	private String mPwd;
	private String mIdentify;
	private static final int GETRESCODE = 0;

	private String TAG = "FastRegister_Fragment";

	private Dialog dialog;

	/**
	 * While true, checkUserName rejects every number without a tip. Both buttons then stop at the
	 * phone check unless mPhoneNumOK is already true. It is set through setReturn.
	 */
	private boolean mRet = false;

	/**
	 * Set only by the three watchers and by CHECK_USERNAME_MSG; onClick reads them to decide
	 * whether to send a request.
	 */
	private boolean mPhoneNumOK = false;
	private boolean mPhonePwdOk = false;
	private boolean mPhoneIdentifyOk = false;

	/**
	 * Changes clickability and background only; callers set the button text themselves.
	 */
	private void EnableIdentifyBtn(boolean bEnableState) {
		mIdentifyCodeBtn.setClickable(bEnableState);
		mIdentifyCodeBtn
				.setBackgroundResource(bEnableState ? R.color.common_blue
						: R.drawable.edittext_shape_grey);
	}

	/**
	 * Started by the code button with 60,000 ms and 1,000 ms ticks. onTick shows the seconds left,
	 * and onFinish restores the default label and re-enables the button.
	 */
	private class MyCountDown extends CountDownTimer {

		@Override
		public void onFinish() {
			// Returns when the fragment is no longer attached, so nothing is posted to the view
			// after it leaves its activity.
			if (!isAdded() || isDetached()) {
				return;
			}
			mIdentifyCodeBtn.post(new Runnable() {
				public void run() {
					mIdentifyCodeBtn.setText(FastRegister_Fragment.this.mActivity.getResources()
							.getString(R.string.text_getidentify));
					EnableIdentifyBtn(true);
				}
			});
		}

		@Override
		public void onTick(final long millisUntilFinished) {
			if (!isAdded() || isDetached()) {
				return;
			}
			mIdentifyCodeBtn.post(new Runnable() {
				public void run() {
					try {
						// Integer division drops the fraction: with 42,300 ms left the resend
						// string is formatted with 42. A format failure is caught, and the label
						// then keeps its previous text.
						String text = String.format(CnkiApplication
								.getInstance().getResources()
								.getString(R.string.resend),
								millisUntilFinished / 1000);
						mIdentifyCodeBtn.setText(text);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	}

	private MyCountDown myCountDown;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts only when s equals the phone field's current text and is non-empty. An
			// emptied field therefore clears mPhoneNumOK without calling the validator.
			if (s.toString().equals(mPhoneNumV.getText().toString())
					&& s.toString().length() > 0) {
				if (CommonUtils.isValidPhoneNumber(s.toString())) {
					mPhoneNumOK = true;
				} else {
					mPhoneNumOK = false;
				}
			} else {
				mPhoneNumOK = false;
			}
		}
	};

	private TextWatcher phonePwdWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().equals(mPwdV.getText().toString())
					&& s.toString().length() > 0) {
				// Accepts 6 to 20 letters, digits or underscores: "abc12" fails (5 characters),
				// "abc_123" passes, and "abc-123" fails because of the hyphen.
				String regex = "^[0-9a-zA-Z_]{6,20}$";
				if (s.toString().matches(regex)) {
					mPhonePwdOk = true;
				} else {
					mPhonePwdOk = false;
				}
			} else {
				mPhonePwdOk = false;
			}
		}
	};

	private TextWatcher phoneIdentfyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty code counts as valid. It also cancels the running countdown and
			// restores the code button at once, so typing a code ends the resend wait.
			if (s.toString().equals(mIdentifyCodeV.getText().toString())
					&& s.toString().length() > 0) {
				mPhoneIdentifyOk = true;
				if (myCountDown != null) {
					myCountDown.cancel();
				}
				EnableIdentifyBtn(true);
				mIdentifyCodeBtn.setText(FastRegister_Fragment.this.mActivity.getResources()
						.getString(R.string.text_getidentify));
			} else {
				mPhoneIdentifyOk = false;
			}
		}
	};

	/**
	 * Watchers are attached here. onFocusChange removes each one when its field loses focus and
	 * adds it again when the field regains focus.
	 */
	@Override
	public void initView() {

		mPhoneNumV = (EditText) this.rootView.findViewById(R.id.phone_name);
		mPhoneNumV.setOnFocusChangeListener(this);
		mPwdV = (EditText) this.rootView.findViewById(R.id.phone_password);
		mPwdV.setOnFocusChangeListener(this);
		mIdentifyCodeV = (EditText) this.rootView.findViewById(R.id.phone_identify);
		mIdentifyCodeV.setOnFocusChangeListener(this);
		mIdentifyCodeBtn = (TextView) this.rootView.findViewById(R.id.phone_getidentify_code);
		mIdentifyCodeBtn.setOnClickListener(this);
		mLogOn = (Button) this.rootView.findViewById(R.id.phone_logon);
		mLogOn.setOnClickListener(this);

		mPhoneNumV.addTextChangedListener(textWatcher);
		mPwdV.addTextChangedListener(phonePwdWatcher);
		mIdentifyCodeV.addTextChangedListener(phoneIdentfyWatcher);

		al_code = (Button) this.rootView.findViewById(R.id.al_code);
		al_code.setOnClickListener(this);

		EnableIdentifyBtn(true);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.registering));

		mCurrentRegion = (TextView) getViewById(R.id.current_region);
		// The "radioId" argument picks the region label. Any other id, or no arguments, leaves the
		// layout's own text.
		Bundle args = getArguments();
		if (args != null) {
			int checkedRadioId = args.getInt("radioId");
			if (checkedRadioId == R.id.activity_server_china) {
				mCurrentRegion.setText(R.string.in_china);
			} else if (checkedRadioId == R.id.activity_server_america) {
				mCurrentRegion.setText(R.string.in_america);
			}
		}

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		return inflater.inflate(R.layout.fragment_fast_register, container,
				attachToRoot);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.phone_getidentify_code) {
			mPhoneNum = mPhoneNumV.getText().toString();
			mPwd = mPwdV.getText().toString();
			mIdentify = mIdentifyCodeV.getText().toString();
			// Short-circuit: checkUserName runs only when mPhoneNumOK is false. When it fails it
			// shows its own tip and posts a REQUEST_FOCUS for the phone field.
			if (!(mPhoneNumOK || checkUserName(mPhoneNum))) {
				requestFocus(mPhoneNumV);
				v.setEnabled(true);
				return;
			}
			if (!mPhonePwdOk) {
				mPwdV.setText("");
				if (mPwd.isEmpty()) {
					requestFocus(mPwdV);
					setShakeAnimation(mPwdV);
					TipManager.getInstance().show(this.mActivity, "-10122");
				}
				if (mPwd.length() < 6 || mPwd.length() > 20) {
					TipManager.getInstance().show(this.getActivity(), "-10110");
				}
				if (!mPwd.matches("^[0-9a-zA-Z_]{1,}$")) {
					TipManager.getInstance().show(this.getActivity(), "-10125");
				}
			}

			// The reply is delivered to mHandler with what = GETRESCODE, and its obj is read as a
			// JSONTokener.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phonenum", mPhoneNum);
			params.put("handler", mHandler);
			params.put("what", GETRESCODE);
			PersonPhoneNumber.getData(params, 0);
			// The button is disabled and the 60-second countdown starts right away, before any
			// reply arrives.
			EnableIdentifyBtn(false);

			myCountDown = new MyCountDown(60 * 1000, 1000);
			myCountDown.start();

		} else if (id == R.id.phone_logon) {
			mPhoneNum = mPhoneNumV.getText().toString();
			mPwd = mPwdV.getText().toString();
			mIdentify = mIdentifyCodeV.getText().toString();

			// Unlike the code request, a failed password check returns here, so no registration is
			// sent.
			if (!(mPhoneNumOK || checkUserName(mPhoneNum))) {
				requestFocus(mPhoneNumV);
				v.setEnabled(true);
				return;
			}
			if (!mPhonePwdOk) {
				mPwdV.setText("");
				requestFocus(mPwdV);
				setShakeAnimation(mPwdV);
				TipManager.getInstance().show(this.mActivity, "-10139");
				return;
			}
			// Only an empty code stops the request at this point.
			if (!mPhoneIdentifyOk) {
				mIdentifyCodeV.setText("");
				if (mIdentify.isEmpty()) {
					requestFocus(mIdentifyCodeV);
					setShakeAnimation(mIdentifyCodeV);
					TipManager.getInstance().show(this.mActivity, "-10115");
					return;
				}
			}

			v.setEnabled(true);

			// 判断网络是否连接
			if (GeneralUtil.isNetworkConnected(getActivity())) {
				progressDialog.show();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phonenum", mPhoneNum);
				params.put("handler", mHandler);
				params.put("what", REGISTER_USER_MSG);
				params.put("code", mIdentify);
				params.put("password", mPwd);
				PersonPhoneNumber.getData(params, 1);

				v.setEnabled(false);
			} else {
				TipManager.getInstance().show(getActivity(), "-10128");
				v.setEnabled(true);
			}

		} else if (id == R.id.al_code) {
			// Leaves this screen for LoginActivity; the form state is not passed along.
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}

	}

	public void setShakeAnimation(EditText v) {
		CommonUtils.setShakeAnimation(v);
	}

	@Override
	public void initData() {
		mHandler = new MyHandler();
	}

	/**
	 * Created with the default constructor in initData, so messages run on the Looper of the
	 * thread that called initData. Replies for both network requests must put a JSONTokener in
	 * msg.obj.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETRESCODE:// 得到验证码
				// result stays false if parsing fails or "result" is missing, so tip -10108 is
				// shown in that case too.
				boolean result = false;
				if (msg.obj != null) {
					JSONTokener jsonParser = (JSONTokener) msg.obj;
					// The countdown keeps running after this point, so its next onTick overwrites
					// the label set here.
					EnableIdentifyBtn(false);
					mIdentifyCodeBtn
							.setText(FastRegister_Fragment.this.mActivity.getResources()
									.getString(R.string.text_getidentify));
					try {
						JSONObject jsonObject = (JSONObject) jsonParser
								.nextValue();
						result = jsonObject.getBoolean("result");
						MyLog.d(TAG, "phone " + jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!result) {
						TipManager.getInstance().show(getActivity(), "-10108");
					}
				}
				break;

			case REGISTER_USER_MSG:// 注册并登陆
				// The dialog is dismissed and the button re-enabled before the null check, so the
				// screen recovers even when the reply carries no body.
				progressDialog.dismiss();
				rootView.findViewById(R.id.phone_logon).setEnabled(true);
				// -1 is the colour int 0xFFFFFFFF, opaque white.
				mLogOn.setTextColor(-1);
				String message = "";
				boolean bSuccess = false;
				if (msg.obj == null) {
					return;
				}
				JSONTokener jsonParser = (JSONTokener) msg.obj;
				try {
					JSONObject jsonObject = (JSONObject) jsonParser
							.nextValue();
					bSuccess = jsonObject.getBoolean("result");
					message = jsonObject.getString("message");

				} catch (Exception e) {
					message = "";
				}
				if (bSuccess) {
					// The phone number is stored as both user name and phone number, together with
					// the password, before PersonFragment.startLogin is called.
					MainActivity.getMyCnkiAccount().setUserName(
							FastRegister_Fragment.this.mPhoneNum);
					MainActivity.getMyCnkiAccount().setPhoneNum(
							FastRegister_Fragment.this.mPhoneNum);
					MainActivity.getMyCnkiAccount().setUserPwd(mPwd);
					PersonFragment.startLogin(null,
							PersonFragment.loginBackMsg, null);
					// CnkiApplication.getApp().isActivity() chooses between the success dialog and
					// going straight to the main screen.
					if (CnkiApplication.getApp().isActivity()) {
						showRegisterDialog();
					} else {
						gotoPersonView();
					}
				} else {
					Toast.makeText(mActivity, message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case CHECK_USERNAME_MSG:
				// 检查用户存在
				int userNameStat = msg.arg1;
				// arg1 1 clears bPhoneNumOk. It also keeps focus on the number field by making the
				// password and code fields unfocusable; only onOk of the tip (a dialog with OK) makes
				// them focusable again. arg1 0 accepts the number. Any other value only shows a
				// tip.
				if (userNameStat == 1) {
					bPhoneNumOk = false;
					if (mPhoneNumV.isShown()) {
						setShakeAnimation(mPhoneNumV);
						MyLog.v("focus_shake", "check failed");
						mPhoneNumV.requestFocus();
						mPwdV.setFocusable(false);
						mPwdV.clearFocus();
						mIdentifyCodeV.clearFocus();
						mIdentifyCodeV.setFocusable(false);
						TipManager.getInstance().show(
								FastRegister_Fragment.this.mActivity, "-10127",
								new IListener() {

									@Override
									public void onOk() {
										MyLog.v("focus_shake", "setFocus able true");
										mPwdV.setFocusable(true);
										mPwdV.setFocusableInTouchMode(true);
										mIdentifyCodeV.setFocusable(true);
										mIdentifyCodeV.setFocusableInTouchMode(true);
									}

									@Override
									public void onCancel() {

									}

								});

					}
				} else if (userNameStat == 0) {
					mPhoneNumOK = true;
				} else {
					if (mPhoneNumV.isShown()) {
						TipManager.getInstance().show(mActivity, "-10177");
					}
				}
				break;
			// Posted through the queue by checkUserName and by password focus loss. Focus is
			// therefore requested after the current focus-change callback returns, not in the
			// middle of it.
			case REQUEST_FOCUS:
				int viewId = msg.arg1;
				if (viewId == R.id.phone_name) {
					mPhoneNumV.requestFocus();
				} else if (viewId == R.id.phone_password) {
					mPwdV.requestFocus();
				}
				break;
			}
		}
	}

	/**
	 * These are separate from mPhoneNumOK and mPhonePwdOk. bPhoneNumOk is set true by
	 * checkUserName and false by CHECK_USERNAME_MSG arg1 1. bPwdOk is set on password focus loss.
	 * Together they gate the empty-code tip.
	 */
	private boolean bPhoneNumOk = false;
	private boolean bPwdOk = false;

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		int id = v.getId();
		if (hasFocus) {
			if (id == R.id.phone_name) {
				MyLog.v("focus_shake", "phone_name focus");
				mPhoneNumV.addTextChangedListener(textWatcher);

			} else if (id == R.id.phone_password) {
				MyLog.v("focus_shake", "phone_password focus");
				mPwdV.addTextChangedListener(phonePwdWatcher);

			} else if (id == R.id.phone_identify) {
				MyLog.v("focus_shake", "phone_identify focus");
				mIdentifyCodeV.addTextChangedListener(phoneIdentfyWatcher);

			}
		}

		else {
			// The local check runs first. The server existence check is sent only when that check
			// passes and the network is up, and its result comes back as CHECK_USERNAME_MSG.
			if (id == R.id.phone_name) {
				MyLog.v("focus_shake", "phone_name lose focus");
				mPhoneNumV.removeTextChangedListener(textWatcher);
				if (v.isShown()) {
					mPhoneNum = mPhoneNumV.getText().toString();

					if (!checkUserName(mPhoneNum)) {
						return;
					}
					// 检查用户名是否已经存在
					if (GeneralUtil.isNetworkConnected(getActivity())) {
						CnkiToken.UserManagerThread
								.checkUserNameExist(mHandler,
										CHECK_USERNAME_MSG, mPhoneNum);
					} else {
						TipManager.getInstance().show(mActivity, "-10128");
					}
				}

			} else if (id == R.id.phone_password) {
				MyLog.v("focus_shake", "phone_password lose focus");
				mPwdV.removeTextChangedListener(phonePwdWatcher);
				if (v.isShown()) {
					mPwd = mPwdV.getText().toString();
					// An empty password raises a tip only when the number is already accepted.
					// Focus returns to the password field through REQUEST_FOCUS.
					if (mPwd.isEmpty() && mPhoneNumOK) {
						bPwdOk = false;
						if (mHandler != null) {
							Message message = mHandler.obtainMessage();
							message.what = REQUEST_FOCUS;
							message.arg1 = R.id.phone_password;
							mHandler.sendMessage(message);
						}
						setShakeAnimation(mPwdV);
						TipManager.getInstance().show(mActivity,
								"-10122");
					} else {
						// Any non-empty password sets bPwdOk, whether or not it matches the
						// watcher's pattern.
						bPwdOk = true;
					}

				}

			} else if (id == R.id.phone_identify) {
				MyLog.v("focus_shake", "phone_identify focus");
				mIdentifyCodeV.removeTextChangedListener(phoneIdentfyWatcher);
				if (v.isShown()) {
					mIdentify = mIdentifyCodeV.getText().toString();
					// No message is sent here; this only shakes the field and shows a tip, using
					// UserData.mContext as the context.
					if (mIdentify.isEmpty() && bPwdOk && bPhoneNumOk) {
						setShakeAnimation(mIdentifyCodeV);
						TipManager.getInstance().show(UserData.mContext,
								"-10123");
					}
				}
			}
		}

	}

	/**
	 * Returns silently for a null or hidden view. It forces the view focusable first, because
	 * CHECK_USERNAME_MSG may have made the password and code fields unfocusable.
	 */
	public void requestFocus(View view) {
		if ((null == view) || !view.isShown())
			return;

		{
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}

	/**
	 * Checks null, then empty, then the phone format, and shows the tip for the first failure
	 * only. For example, "" shows -10119 but not -10111. On failure it shakes the field and queues
	 * a focus request. It returns true only for a valid number, and only then sets bPhoneNumOk.
	 */
	public Boolean checkUserName(String UserName) {
		Boolean bInValid = false;
		if (mRet) {
			return false;
		}

		if (null == UserName) {
			bInValid = true;
			TipManager.getInstance().show(getActivity(), "-10120");
		} else if (UserName.isEmpty()) {
			bInValid = true;
			TipManager.getInstance().show(getActivity(), "-10119");
		} else if (!CommonUtils.isValidPhoneNumber(UserName)) {
			bInValid = true;
			TipManager.getInstance().show(mActivity, "-10111");
		}

		if (bInValid) {
			setShakeAnimation(mPhoneNumV);
			if (mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = REQUEST_FOCUS;
				message.arg1 = R.id.phone_name;
				mHandler.sendMessage(message);
			}
			return false;
		}
		bPhoneNumOk = !bInValid;
		return true;
	}

	public void setReturn(boolean ret) {
		mRet = ret;
	}

	/**
	 * REORDER_TO_FRONT brings an existing MainActivity in the task to the front instead of
	 * stacking a new one. The "figure" extra is 3, and the target index is reset to -1 first.
	 */
	private void gotoPersonView() {
		MainActivity.getInstance().setTargetViewIndex(-1);
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("figure", 3);
		startActivity(intent);
	}

	/**
	 * Both buttons navigate and then dismiss the dialog held in the dialog field. The "view
	 * details" link only shows a toast.
	 */
	public void showRegisterDialog() {
		View contentView = View.inflate(getContext(),
				R.layout.dialog_register_success, null);
		TextView text = (TextView) contentView.findViewById(R.id.look_content);
		// Html.fromHtml turns the <u> tags into an underline span on the link text.
		text.setText(Html.fromHtml("<u>" + getString(R.string.view_details)
				+ "></u>"));
		Button positiveButton = (Button) contentView
				.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) contentView
				.findViewById(R.id.negativeButton);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击查看活动详情
				Toast.makeText(getContext(),
						getString(R.string.jump_to_activity_interface),
						Toast.LENGTH_SHORT).show();
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPersonView();
				DialogUtil.Dismiss(dialog);
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Person_home_view.gotoPersonInfo(getActivity(),
						Person_home_view.REGISTER);
				DialogUtil.Dismiss(dialog);
			}
		});
		dialog = new Dialog(getContext(), R.style.dialog);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The window attributes are read after show() and written back with centre gravity.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

}
