/*
 * Drives phone-number sign-up. Four text fields are checked live by TextWatchers that set the
 * bPhoneNumOk, bPhoneIdentifyOk and bPwdOk flags, and checked again when each field loses focus; a
 * failed check shakes the field, shows a tip and queues a REQUEST_FOCUS message. Tapping the code
 * label starts a 60-second countdown and asks GetIdentifyCode to send a code, and doSignUp hands
 * the phone number, password and code to PhoneSignUpAction. Replies to the code request, the
 * username check and registration arrive as messages on MyHandler, which updates the fragment from
 * there. initData wires listeners onto the views that initView looks up, so it needs them to be
 * set first.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.LoadDataProgressLoadEx;
import com.drarorel.android.component.GeneralUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 手机用户注册fragment
 */
public class PhoneSignUpFragment extends SignUpBaseFragment implements View.OnFocusChangeListener{
	/**
	 * Message codes for MyHandler: each async request passes one of these, so its reply lands in
	 * the matching switch case.
	 */
	private static final int GETRESCODE = 0;
	private static final int CHECK_USERNAME_MSG = 1;
	private static final int REGISTER_USER_MSG = 2;
	private static final int REQUEST_FOCUS = 3;


	/**
	 * Validity flags set by the watchers and the focus checks; bPhoneNumOk and bPhoneIdentifyOk
	 * decide whether an empty later field is flagged in onFocusChange, and bPwdOk decides whether
	 * the repeat password is compared.
	 */
	private boolean bPhoneNumOk = false;
	private boolean bPhoneIdentifyOk = false;
	private boolean bPwdOk = false;
	private EditText mPhoneNumEt;
	private EditText mIdentifyEt;
	private EditText mPwdEt;
	private EditText mPwdEtRe;
	private IGetIdentifyCode mGetIdentifyCode;
	private ISignUpAction mSignUpAction;
	/**
	 * Code text read when the code field last lost focus.
	 */
	private String sIdentifyCode;
	private TextView mIdentifyTv;
	/**
	 * Running countdown; it is null before the first code request and after the code watcher
	 * cancels it.
	 */
	private MyCountDown mMyCountDown;
	private INameSpellCheck mNameSpellCheck;
	
	/**
	 * Shakes the given field to flag bad input; used by the focus-loss checks, checkUserName and
	 * MyHandler.
	 */
	public void setShakeAnimation(EditText editText) {
		CommonUtils.setShakeAnimation(editText);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		// Inflates with attachToRoot false whatever the argument is, and keeps the view in
		// rootView, which initData later uses to add the progress overlay.
		rootView = inflater.inflate(R.layout.layout_phone_sign_up, container,
				false);
		return rootView;
	}

	/**
	 * Final check before registering, which stops at the first failure. The phone must pass
	 * isValidPhoneNumber, the code must be non-empty, and the password must be non-empty and
	 * accepted by mInvalidPwd when one is set. The repeat must equal the password, and the two
	 * repeat-password failures return false without a tip.
	 */
	@Override
	protected boolean reCheckInfo() {
		// 注册前最终校验
		Editable editPhoneNum = mPhoneNumEt.getText();
		if (editPhoneNum == null) {
			TipManager.getInstance().show(getActivity(), "-10119");
			return false;
		}
		String sPhoneNum = editPhoneNum.toString();
		if (!CommonUtils.isValidPhoneNumber(sPhoneNum)) {
			TipManager.getInstance().show(mActivity, "-10111");
			return false;
		}
		Editable editIdentify = mIdentifyEt.getText();
		if (editIdentify == null || editIdentify.toString().isEmpty()) {
			TipManager.getInstance().show(mActivity, "-10123");
			return false;
		}
		String sPwd;
		Editable editPwd = mPwdEt.getText();
		if (editPwd == null || editPwd.toString().isEmpty()) {
			TipManager.getInstance().show(mActivity, "10132");
			return false;
		}
		sPwd = editPwd.toString();
		// A true result from isInvalidPwd counts as acceptance, here and in the password watcher
		// and focus check alike.
		if (mInvalidPwd != null && !mInvalidPwd.isInvalidPwd(sPwd)) {
			return false;
		}
		
		Editable editPwdRe = mPwdEtRe.getText();
		if (editPwdRe == null || editPwdRe.toString().isEmpty()) {
			return false;
		}
		String sPwdRe = editPwdRe.toString();
		if (!sPwd.equals(sPwdRe)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false without a request when there is no sign-up action or when phone, password or
	 * code is empty. Otherwise it stores the phone as sName and the password in sPwd, which
	 * MyHandler reads back to fill in the account on success, and the reply comes back as
	 * REGISTER_USER_MSG.
	 */
	@Override
	protected boolean doSignUp() {
		// 执行注册操作
		if (mSignUpAction != null) {
			String sPhoneNum;
			Editable editPhoneNum = mPhoneNumEt.getText();
			if (editPhoneNum == null) {
				return false;
			}
			sPhoneNum = editPhoneNum.toString();
			if(TextUtils.isEmpty(sPhoneNum))
			{
				return false;
			}
			String sPwd;
			Editable editPwd = mPwdEt.getText();
			if (editPwd == null) {
				return false;
			}
			sPwd = editPwd.toString();
			if(TextUtils.isEmpty(sPwd)){
				return false;
			}
			
			Editable identifyEt = mIdentifyEt.getText();
			if(identifyEt == null){
				return false;
			}
			String sIdentify = identifyEt.toString();
			if(TextUtils.isEmpty(sIdentify)){
				return false;
			}
			sName = sPhoneNum;
			this.sPwd = sPwd;
			mSignUpAction.regitster(mHandler, REGISTER_USER_MSG,
					sPhoneNum, sPwd, sIdentify);
			return true;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// A tap on the code label disables it, shows the loading overlay and starts the countdown
		// before the request, so the label can't be tapped again until the countdown finishes or a
		// code is typed.
		if(id == R.id.layout_phone_signup_tv)
		{
			EnableIdentifyBtn(false);
			mLoadDataProgress.setState(0);
			mLoadDataProgress.setText(CnkiApplication.getInstance().getResources().getString(R.string.getting_code));
			// 60,000 ms in 1,000 ms steps, giving roughly 60 ticks before onFinish.
			mMyCountDown = new MyCountDown(60 * 1000, 1000);
			mMyCountDown.start();
			if (mGetIdentifyCode != null) {
				// The phone text is sent as typed; the reply arrives as GETRESCODE.
				mGetIdentifyCode.getIdentifyCode(mHandler, mPhoneNumEt.getText().toString(), GETRESCODE);
			}
		}
	}

	/**
	 * Drives the resend label. Both callbacks return early once the fragment is no longer added,
	 * and they post their UI work onto the label's view.
	 */
	private class MyCountDown extends CountDownTimer {

		public MyCountDown(long millisInFuture, long countDownIntervalInf) {
			super(millisInFuture, countDownIntervalInf);
		}

		@Override
		public void onFinish() {
			if (!isAdded() || isDetached()) {
				return;
			}
			mIdentifyTv.post(new Runnable() {
				@Override
				public void run() {
					mIdentifyTv.setText(mActivity.getResources().getString(
							R.string.text_getidentify));
					EnableIdentifyBtn(true);
					mLoadDataProgress.setState(2);
				}
			});
		}

		@Override
		public void onTick(final long millisUntilFinished) {
			MyLog.v("signup", "millis = " + millisUntilFinished);
			if (!isAdded() || isDetached()) {
				return;
			}
			mIdentifyTv.post(new Runnable() {

				@Override
				public void run() {
					try {
						// Integer division floors the seconds, so 59,500 ms left shows 59; a
						// formatting exception is printed and leaves the label unchanged.
						mIdentifyTv.setText(String.format(CnkiApplication.getInstance().getResources().getString(
								R.string.resend), (millisUntilFinished / 1000)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}

	}

	/**
	 * Overridable hook, called at the end of initData, that creates the action doSignUp uses.
	 */
	protected void initSignUpAction() {
		mSignUpAction = new PhoneSignUpAction();
	}
	@Override
	protected void initView() {
		super.initView();
		// The sign-up button, protocol label and checkbox are base-class fields; the rest are this
		// fragment's own views, used by every later check.
		mSignUp = (Button) getViewById(R.id.layout_signup_btn);
		mProtocol = (TextView) getViewById(R.id.user_protocal);
		mCheckBox = (CheckBox) getViewById(R.id.user_protocal_checkbox);
		mPhoneNumEt = (EditText) getViewById(R.id.layout_phone_signup_phonenum);
		mIdentifyEt = (EditText) getViewById(R.id.layout_phone_signup_identify);
		mPwdEt = (EditText) getViewById(R.id.layout_phone_signup_pwd);
		mPwdEtRe = (EditText) getViewById(R.id.layout_phone_signup_repwd);
		mIdentifyTv = (TextView) getViewById(R.id.layout_phone_signup_tv);
		mPwdEtRe.setOnFocusChangeListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		mProtocol.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(this);
		mGetIdentifyCode = new GetIdentifyCode();
		mIdentifyTv.setOnClickListener(this);
		mPhoneNumEt.addTextChangedListener(mPhoneNumWatcher);
		mIdentifyEt.addTextChangedListener(mIdentifyWatcher);
		mPwdEt.addTextChangedListener(mPwdEtWather);
		mPwdEtRe.addTextChangedListener(mPwdEtReWather);
		mPhoneNumEt.setOnFocusChangeListener(this);
		mIdentifyEt.setOnFocusChangeListener(this);
		mPwdEt.setOnFocusChangeListener(this);
		mPwdEtRe.setOnFocusChangeListener(this);
		// handleMessage reaches the fragment through getObject and checks it for null before any
		// use.
		mHandler = new MyHandler(this);
		mGetIdentifyCode = new GetIdentifyCode();
		 mLoadDataProgress = new LoadDataProgressLoadEx(getActivity());
		 ((FrameLayout) rootView.findViewById(R.id.layout_phone_signup_root)).addView(mLoadDataProgress);
		 mSignUp.setEnabled(false);
		 mSignUp.setOnClickListener(this);
		initSignUpAction();
		mNameSpellCheck=new PhoneSpellValid();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(mRet){
			return;
		}
		int id = v.getId();
		if(hasFocus)
		{
			if(id == R.id.layout_phone_signup_phonenum)
			{
				mPhoneNumEt.addTextChangedListener(mPhoneNumWatcher);
			}else if(id == R.id.layout_phone_signup_identify){
				mIdentifyEt.addTextChangedListener(mIdentifyWatcher);
			}else if(id == R.id.layout_phone_signup_pwd){
				mPwdEt.addTextChangedListener(mPwdEtWather);
				Editable reEditable = mPwdEtRe.getText();
				if(reEditable != null && !reEditable.toString().isEmpty())
				{
					// Focusing the password clears any earlier repeat, so the repeat has to be
					// typed again to match.
					mPwdEtRe.setText("");
				}
			}else if(id == R.id.layout_phone_signup_repwd){
	
				mPwdEtRe.addTextChangedListener(mPwdEtReWather);
			}
		}else
		{
			if(id == R.id.layout_phone_signup_phonenum){
				MyLog.v("focus_shake", "phone_name lose focus");
				//判断账号
				mPhoneNumEt.removeTextChangedListener(mPhoneNumWatcher);
				if(!v.isShown())
				{
					return;
				}
				sName = mPhoneNumEt.getText().toString();
				// checkUserName shows its own tip and queues a refocus when it fails.
				if(!checkUserName(sName))
				{
					return;
				}
				// Availability is asked only when there is a network and a checker; the reply
				// comes back as CHECK_USERNAME_MSG.
				if(!GeneralUtil.isNetworkConnected(getActivity()) || mCheckUserName == null)
				{
					TipManager.getInstance().show(mActivity, "-10128");
					return;
				}
				MyLog.v("signup", "send CHECK_USERNAME_MSG");
				mCheckUserName.checkUserName(mHandler, CHECK_USERNAME_MSG, sName);
			}else if(id == R.id.layout_phone_signup_identify){
				MyLog.v("focus_shake", "phone_identify focus");
				//判断验证码
				mIdentifyEt.removeTextChangedListener(mIdentifyWatcher);
				if(!v.isShown())
				{
					return;
				}
				sIdentifyCode = mIdentifyEt.getText().toString();
				// An empty code is flagged only when the phone number is already valid.
				if(TextUtils.isEmpty(sIdentifyCode) && bPhoneNumOk){
					if(mHandler != null)
					{
						// Focus moves through the handler rather than directly, so the request
						// runs after the current focus change has finished.
						Message msg = mHandler.obtainMessage();
						msg.what = REQUEST_FOCUS;
						msg.arg1 = R.id.layout_phone_signup_identify;
						mHandler.sendMessage(msg);
					}
					setShakeAnimation(mIdentifyEt);
					TipManager.getInstance().show(mActivity, "-10123");
				}
			}
			else if(id == R.id.layout_phone_signup_pwd){
				MyLog.v("focus_shake", "phone_password lose focus");
				//判断密码
				mPwdEt.removeTextChangedListener(mPwdEtWather);
				if(!v.isShown())
				{
					return;
				}
				sPwd = mPwdEt.getText().toString();
				// An empty password is flagged only when both phone and code are valid; a
				// non-empty password, or one typed while those aren't valid yet, goes on to
				// mInvalidPwd.
				if(TextUtils.isEmpty(sPwd) && bPhoneNumOk && bPhoneIdentifyOk){
					bPwdOk = false;
					if(mHandler != null)
					{
						Message msg = mHandler.obtainMessage();
						msg.what = REQUEST_FOCUS;
						msg.arg1 = R.id.layout_phone_signup_pwd;
						mHandler.sendMessage(msg);
					}
					setShakeAnimation(mPwdEt);
					TipManager.getInstance().show(mActivity, "-10122");
				}else{
					if(mInvalidPwd != null && !mInvalidPwd.isInvalidPwd(sPwd))
					{
						bPwdOk = false;
						if(mHandler != null)
						{
							Message msg = mHandler.obtainMessage();
							msg.what = REQUEST_FOCUS;
							msg.arg1 = R.id.layout_phone_signup_pwd;
							mHandler.sendMessage(msg);
						}
						setShakeAnimation(mPwdEt);
						TipManager.getInstance().show(mActivity, "-10139");
					}	
				else{
					bPwdOk = true;
				}
				}
			}
			else if(id == R.id.layout_phone_signup_repwd)
			{
				//判断重复密码
				mPwdEtRe.removeTextChangedListener(mPwdEtReWather);
				if(!v.isShown())
				{
					return;
				}
				// The repeat is compared only if the password passed. A mismatch clears the
				// repeat, while a match enables sign-up only if the protocol checkbox is ticked.
				if(bPwdOk)
				{
					String sPwd1 = mPwdEtRe.getText().toString();
					// sPwd here is the field value read when the password field last lost focus.
					if(!sPwd1.equals(sPwd))
					{
						mPwdEtRe.setText("");
						setShakeAnimation(mPwdEtRe);
						TipManager.getInstance().show(mActivity, "-10209");
						bCanSignUp = false;
					}
					else
					{
						bCanSignUp = true;
						mSignUp.setEnabled(mCheckBox.isChecked());
					}
				}else{
					bCanSignUp = false;
				}
			}


		}
	}
	/**
	 * Returns true and sets bPhoneNumOk when the text is non-null, non-empty and passes
	 * PhoneSpellValid. In the null, empty or badly spelled case it shows a matching tip, shakes
	 * the phone field, queues a refocus and returns false; inside, ret means failure.
	 */
	public Boolean checkUserName(String result){
		Boolean ret = false;
		if(result != null){
			if(result.isEmpty())
			{
				TipManager.getInstance().show(getActivity(), "-10119");
				ret = true;
			}
			else if(!mNameSpellCheck.isNameSpellValid(result))
			{
			  TipManager.getInstance().show(mActivity, "-10111");
			  ret = true;
			}
			else
			{
				ret = false;
			}
		}else
		{
			TipManager.getInstance().show(getActivity(), "-10120");
			ret = true;
		}
		if(ret)
		{
			setShakeAnimation(mPhoneNumEt);
			if(mHandler != null)
			{
				Message msg = mHandler.obtainMessage();
				msg.what = REQUEST_FOCUS;
				msg.arg1 = R.id.layout_phone_signup_phonenum;
				mHandler.sendMessage(msg);
			}
			return false;
		}
		bPhoneNumOk = !ret;
		return true;
	}
	
	 /**
	  * Sets clickability together with the text colour: one colour when enabled, a grey when
	  * disabled.
	  */
	 private void EnableIdentifyBtn(boolean enable) {
			mIdentifyTv.setClickable(enable);
			mIdentifyTv.setTextColor(enable ?  0xff4a90e2 : 0xff999999);
		}

	private TextWatcher mPhoneNumWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Keeps bPhoneNumOk equal to whether the current text passes isValidPhoneNumber; null
			// text counts as invalid.
			if(s != null)
			{
				String text = s.toString();
				if(CommonUtils.isValidPhoneNumber(text))
				{
					bPhoneNumOk = true;
					return;
				}
			}
			bPhoneNumOk = false;
		}
	};
	private TextWatcher mIdentifyWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty code stops the countdown, re-enables the code label with its default
			// text and sets bPhoneIdentifyOk; clearing the field only resets the flag.
			if(s != null && s.toString().length() > 0){
				if (mMyCountDown != null)
				{
					mMyCountDown.cancel();
					mMyCountDown = null;
					MyLog.v("signup", "mMyCountDown set null");
				}
				EnableIdentifyBtn(true);
				bPhoneIdentifyOk = true;
				String defaultValue = CnkiApplication.getInstance().getResources()
						.getString(R.string.text_getidentify);
				try {
					// Compares before setting so the label is rewritten only when its text has
					// changed, for example when it still shows a countdown.
					if (!mIdentifyTv.getText().toString().equals(defaultValue)) {
						mIdentifyTv.setText(defaultValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			bPhoneIdentifyOk = false;
		}
	};
	private TextWatcher mPwdEtWather = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// bPwdOk is true only for non-empty text accepted by mInvalidPwd, so with no
			// mInvalidPwd it stays false.
			if(s != null && s.toString().length() > 0 && mInvalidPwd != null && mInvalidPwd.isInvalidPwd(s.toString()))
			{
				bPwdOk = true;
				return;
			}
			bPwdOk = false;
		}
	};
	private TextWatcher mPwdEtReWather = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Each edit re-evaluates the repeat, so sign-up stays possible only while the repeat
			// is non-empty and equals the current password; any mismatch disables the button at
			// once, and a match still needs the checkbox ticked.
			if(s != null && s.toString().equals(mPwdEt.getText().toString()) && s.toString().length() > 0)
			{
				bPwdOk = true;
				bCanSignUp = true;
				mSignUp.setEnabled(mCheckBox.isChecked());
				return;
			}
			bPwdOk = false;
			bCanSignUp = false;
			mSignUp.setEnabled(false);
		}
	};

	/**
	 * @Description: 为防止内存泄漏问题 
	 */
	private static class MyHandler extends WeakHandler<PhoneSignUpFragment>{
		public MyHandler(PhoneSignUpFragment owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			if (getObject() == null) {
				return;
			}
			MyLog.v("signup", "recieve msg.what = " + msg.what + "msg.obj = " + msg.obj);
			switch (msg.what) {
			case GETRESCODE:
				Object object = msg.obj;
				if (object != null) {
					JSONTokener jsonParser = (JSONTokener) object;
					boolean rets = false;
					// After a code reply the label is left disabled with its default text; a parse
					// failure keeps rets false, so the failure tip shows.
					getObject().EnableIdentifyBtn(false);
					((PhoneSignUpFragment)getObject()).mIdentifyTv.setText(getObject().mActivity.getResources()
					.getString(R.string.text_getidentify));
					try {
						JSONObject jo = (JSONObject) jsonParser.nextValue();
						rets = jo.getBoolean("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (rets == false) {
						TipManager.getInstance().show(getObject().getActivity(), "-10108");
					}
				}
				break;
			case CHECK_USERNAME_MSG:
				MyLog.v("signup", "recieve CHECK_USERNAME_MSG");
				int check = msg.arg1;
				// arg1 of 1 rejects the number and 0 accepts it; any other value shows a different
				// tip when the phone field is visible.
				if(check == 1)
				{
					getObject().bPhoneNumOk = false;
					if(!getObject().mPhoneNumEt.isShown())
					{
						return;
					}
					getObject().setShakeAnimation(getObject().mPhoneNumEt);
					MyLog.v("focus_shake", "check failed");
					getObject().mPhoneNumEt.requestFocus();

					// Confirming the tip with OK makes the password field focusable again.
					TipManager.getInstance().show(getObject().mActivity, "-10127", new IListener() {
						
						@Override
						public void onOk() {
							MyLog.v("focus_shake", "setFocus able true");
							getObject().mPwdEt.setFocusable(true);
							getObject().mPwdEt.setFocusableInTouchMode(true);
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					return;
				}else if(check == 0)
				{
					getObject().bPhoneNumOk = true; 
				}else
				{
					if(getObject().mPhoneNumEt.isShown())
					{
						TipManager.getInstance().show(getObject().mActivity, "-10177");
					}
				}
				break;
			case REGISTER_USER_MSG:
				// The button and overlay are reset before parsing, so they recover even when obj
				// is null.
				getObject().mSignUp.setEnabled(true);
				getObject().mLoadDataProgress.setState(2);
				Object data = msg.obj;
				if(data == null)
				{
					return;
				}
				boolean ret = false;
				String message;
				JSONTokener jsonParser = (JSONTokener) data;
				try {
					JSONObject jo = (JSONObject) jsonParser.nextValue();
					ret = jo.getBoolean("result");
					message = jo.getString("message");
				} catch (Exception e) {
					// A parse failure blanks message, while ret keeps whatever was read before it:
					// false if result itself failed, so the toast may be empty.
					message = "";
				}
				if (ret) {// 注册成功
					// The phone number serves as the user name and is stored with the password
					// saved by doSignUp before login starts.
					MyCnkiAccount.getInstance().setUserName(getObject().sName);
					MyCnkiAccount.getInstance().setPhoneNum(getObject().sName);
					MyCnkiAccount.getInstance().setUserPwd(getObject().sPwd);
					PersonFragment.startLogin(null, PersonFragment.loginBackMsg, null);
					// isActivity decides between showing the register dialog and going straight to
					// the person view.
					if(CnkiApplication.getApp().isActivity())
					{
						getObject().showRegisterDialog();
					}else
					{
						getObject().gotoPersonView();
					}
				}else {
					Toast.makeText(CnkiApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_FOCUS:					
				int id = msg.arg1;
				// The repeat-password id is accepted but moves no focus.
				if(id == R.id.layout_phone_signup_phonenum)
				{
					getObject().mPhoneNumEt.requestFocus();
				}else if(id == R.id.layout_phone_signup_pwd){
					getObject().mPwdEt.requestFocus();
				}else if(id == R.id.layout_phone_signup_repwd)
				{;
				}else if(id == R.id.layout_phone_signup_identify){
					getObject().mIdentifyEt.requestFocus();
				}
				break;
			default:
				break;
			}
		}
	}
}
