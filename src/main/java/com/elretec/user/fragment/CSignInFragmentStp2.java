/*
 * Second sign-in step: shows a password field for the account passed in through newInstance and
 * hands both to the hosting SignInActivity's handleLogin. The account arrives in the fragment
 * arguments and is read in initView, where a saved password set through setLastLoginPassword is
 * also put into the field. When the fragment stops and a scan of running processes does not find
 * the app in the foreground, the typed password is cleared. The forgot-password link opens the
 * find-password form through the same activity.
 */
package com.elretec.user.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.user.activity.SignInActivity;
import com.elretec.user.widget.SafeKeyboard;
import com.elretec.util.CTextUtils;

import core.util.CommonUtil;

import java.util.List;

public class CSignInFragmentStp2 extends CBaseFragment {
	EditText		edit_pwd;
	CheckBox	autoLogin_cb;
	TextView	tv_forgot_pwd;				// 忘记密码

	private SignInActivity		activity;

	/**
	 * Empty by default; the activity sets it before the fragment is shown when it holds a saved
	 * password.
	 */
	private String				lastLoginPassword	= "";					// 最后登入的帐号密码
	private SafeKeyboard safeKeyboard;
	/**
	 * Read from the "mobile" argument in initView; stays empty when there are no arguments.
	 */
	private String				mobile				= "";


	private void checkFormat() {
		// Trimmed, so a password of only spaces is rejected and surrounding spaces are never sent.
		final String password = edit_pwd.getText().toString().trim();
		// An empty account, e.g. from missing arguments, stops here before the password is
		// checked.
		if (mobile.isEmpty()) {
			showToastMsg("帐号格式不正确");
			return;
		}
		if (password.isEmpty()) {
			showToastMsg("密码不能为空");
			return;
		}
		requestSignIn(mobile, password);
	}

	/**
	 * 判断程序是否在前台.
	 * @param context
	 * @return
	 */
	private boolean isApplicationOnFront(Context context) {
		// Walks the running app processes and returns true only for a process named like this
		// package with foreground importance; a null list counts as not in front.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); // 获取Activity的管理器
		String packageName = context.getPackageName(); // 获取包名
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses(); // 获取运行的App实例
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true; // 本应用在前台运行
			}
		}
		return false;
	}

	public static CSignInFragmentStp2 newInstance(String mobile) {
		CSignInFragmentStp2 fragment = new CSignInFragmentStp2();
		Bundle args = new Bundle();
		// The framework keeps arguments when it recreates the fragment, so the account survives
		// recreation.
		args.putString("mobile", mobile);
		fragment.setArguments(args);
		return fragment;
	}

	private void requestSignIn(String mobile, String loginPassword) {
		// Every login passes the source tag "lbox"; nothing happens when activity is unset.
		if (activity != null)
			activity.handleLogin("lbox",mobile, loginPassword);
	}

	private void setListener() {
		getView().findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkFormat();
			}
		});

		tv_forgot_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null)
					activity.onFindPassword();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		if(getArguments()!=null)
		mobile=getArguments().getString("mobile");
		edit_pwd = (EditText) getView().findViewById(R.id.edit_pwd);
		autoLogin_cb = (CheckBox) getView().findViewById(R.id.autoLogin_cb);
		tv_forgot_pwd = (TextView) getView().findViewById(R.id.tv_forgot_pwd);

		// Restyles the checkbox and link texts with CTextUtils in the textTitleGray color.
		autoLogin_cb.setText(CTextUtils.getRedBoldUnderline(getActivity(), autoLogin_cb.getText().toString(), R.color.textTitleGray));
		tv_forgot_pwd.setText(CTextUtils.getRedBoldUnderline(getActivity(), tv_forgot_pwd.getText().toString(), R.color.textTitleGray));
		setListener();
		// Fills in the saved password; setLastLoginPassword calls made after this change only the
		// field, not the input.
		edit_pwd.setText(lastLoginPassword);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (context instanceof SignInActivity)
			activity = (SignInActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.c_fragment_sign_in_stp2, container, false);
	}

	/**
	 * 程序不在前台时清空密码.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The typed text is kept only when the scan still reports the app in the foreground; any
		// other result, including a null process list, wipes it.
		if (!isApplicationOnFront(activity))
			edit_pwd.setText("");
	}

	/**
	 * 设置最后登入的密码.
	 * @param lastLoginPassword
	 */
	public void setLastLoginPassword(String lastLoginPassword) {
		// Stored for initView after passing the argument through CommonUtil.null2String.
		this.lastLoginPassword = CommonUtil.null2String(lastLoginPassword);
	}

	@Override
	public void onVisableChange(boolean hidden) {

	}

}
