/*
 * First sign-in step: reads an account or phone number, asks the server whether this is a first
 * login, and moves on through the hosting SignInActivity. A reply of "true" opens a dialog
 * offering to bind the account, which leads to the first-login settings screen; any other reply
 * goes to the password step. The forgot-password link opens the find-password form. A saved
 * account given through setLastLoginName is put into the input when the view is built.
 */
package com.elretec.user.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.user.activity.SignInActivity;
import com.elretec.util.CTextUtils;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CSignInFragmentStp1 extends CBaseFragment {
	EditText					edit_mobile;	// 协同办公帐号/手机号
	TextView					tv_forgot_pwd;	// 忘记密码
	private SignInActivity		activity;
	/**
	 * Copied into edit_mobile by initView; defaults to empty.
	 */
	private String				lastLoginName	= "";



	private void checkStep1() {
		// Declared final so the response callbacks and the dialog can use it; trimming means
		// spaces alone count as empty.
		final String mobile=edit_mobile.getText().toString().trim();

		if (mobile.isEmpty()) {
			showToastMsg("请输入协同办公账号/手机号");
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		p.put("userName", mobile);
		showProgressDialog("正在验证",true);
		HttpUtil.post(p, CUrl.checkFirstLogin, new BaseParser<String>() {
			@Override
			public void pareserAll(final CoreDomain coreDomain, String s) {
				// Closes the progress dialog before either branch opens the next dialog or screen.
				closeProgressDialog();
				// 首次登录的新用户先询问是否绑定, 否则进入密码输入页
				if(activity!=null && s.equals("true")){
					// Reached only when activity is set and the reply is exactly "true"; "是" opens
					// first-login settings with the server's extra value as the user id, and "否"
					// only dismisses the dialog, leaving the user on this step.
					new AlertDialog.Builder(context).setTitle("新用户需要绑定?"
					).setMessage("").setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.onFirstLoginSettingFragment(mobile,coreDomain.getExtral());
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}else{
					// Any reply other than "true", e.g. "false", goes to the password step with
					// the trimmed account.
					activity.onSignInStp2(mobile);
				}
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String msg) {
				closeProgressDialog();
				// Prefixing "" turns a null message into the text "null" instead of failing.
				showToastMsg(""+msg);
			}
		});
	}


	public static CSignInFragmentStp1 newInstance() {
		return new CSignInFragmentStp1();
	}

	private void setListener() {
		getView().findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkStep1();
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
		// Views are looked up before setListener, which attaches a listener to tv_forgot_pwd.
		edit_mobile = (EditText) getView().findViewById(R.id.edit_mobile);
		tv_forgot_pwd = (TextView) getView().findViewById(R.id.tv_forgot_pwd);

		// Restyles the link's existing text with CTextUtils in the textTitleGray color.
		tv_forgot_pwd.setText(CTextUtils.getRedBoldUnderline(getActivity(), tv_forgot_pwd.getText().toString(), R.color.textTitleGray));

		setListener();
		// Fills in the saved account; setLastLoginName calls made after this do not update the
		// input.
		edit_mobile.setText(lastLoginName);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners check activity for null because it stays unset when the host is not a
		// SignInActivity.
		if (context instanceof SignInActivity)
			activity = (SignInActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.c_fragment_sign_in_stp1, container, false);
	}


	@Override
	public void onVisableChange(boolean hidden) {

	}

	/**
	 * 设置最近登录的帐号.
	 * @param lastLoginName
	 */
	public void setLastLoginName(String lastLoginName) {
		// Stored for initView after passing the argument through CommonUtil.null2String.
		this.lastLoginName = CommonUtil.null2String(lastLoginName);
	}


}
