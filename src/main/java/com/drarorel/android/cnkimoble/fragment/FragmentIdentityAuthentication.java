/*
 * Sends a logged-in user's ID number to finish a scholar claim. On submit, it reads a
 * ClaimSwitchBean from the arguments, takes its ScholarInfoBean, shows a claiming dialog and calls
 * AchieveLibData.claimScholar with the token, the bean's fields and the ID. The reply string comes
 * back through MyHandler, which calls parseClaimData. That method closes the dialog and, on
 * success, shows a dialog whose right button moves the creating activity to fragment 4 and passes
 * it the bean's code. initView must run before initData, because initData sets the listener on
 * mCommit.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.sholar.ClaimSwitchBean;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.CreateAchieveLibraryActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentIdentityAuthentication extends BaseFragment implements View.OnClickListener {

	private EditText mEditText;
	private TextView mCommit;
	
	/**
	 * Shown just before the request and closed when the reply is parsed.
	 */
	private Dialog mDialog;
	
	private MyHandler mHandler;
	
	/**
	 * Set on each submit attempt and read later by the success dialog's right button.
	 */
	private ScholarInfoBean mBean;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean isAttachToParent) {
		// Kept in rootView so getViewById can find the views in initView.
		rootView = inflater.inflate(R.layout.fragment_identity_authentication, null, false);
		return rootView;
	}

	@Override
	protected void initData() {
		super.initData();
		// Created before the click listener is set, so any submit has a handler to reply to.
		mHandler = new MyHandler(this);
		
		mCommit.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mCommit = (TextView) getViewById(R.id.tv_submit);
		mEditText = (EditText) getViewById(R.id.et_id_num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// An empty ID shows a tip and sends nothing.
			String id = mEditText.getText().toString().trim();
			if (TextUtils.isEmpty(id)) {
				TipManager.getInstance().show(getActivity(), "-10220");
				return;
			}
			
			String token = MainActivity.GetSyncUtility().getToken();
			// Missing arguments, bean, login, token or inner bean each end the submit silently,
			// with no dialog or request.
			Bundle args = getArguments();
			if (args == null) {
				return;
			}
			ClaimSwitchBean bean = (ClaimSwitchBean) args.getSerializable("bean");
			if (bean == null) {
				return;
			}
			
			// Assigned before the login check, so it is kept even when no request is sent.
			this.mBean = bean.mBean;
			
			if (!MyCnkiAccount.getInstance().isLogin() || TextUtils.isEmpty(token) || mBean == null) {
				return;
			}
			mDialog = CommonUtils.showClaimingDialog(getActivity(), 0);
			// unitLevel1 is sent as the unit and formerCompany as the previous unit.
			AchieveLibData.claimScholar(mHandler, token, mBean.code, mBean.expertName, mBean.unitLevel1, mBean.formerCompany, mBean.mobile, mBean.email, id);
			break;
		}
	}
	
	/**
	 * Static, so it holds no implicit reference to the fragment; a null from getObject drops the
	 * reply.
	 */
	public static class MyHandler extends WeakHandler<FragmentIdentityAuthentication> {

		public MyHandler(FragmentIdentityAuthentication reference) {
			super(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			if (getObject() == null) {
				return;
			}
			String result = (String) msg.obj;
			MyLog.v("authentication", "result = " + result);
			getObject().parseClaimData(result);
		}
	}
	
	private void parseClaimData(String result) {
		// The dialog is closed first, whatever the reply is, even an empty or malformed one.
		if (mDialog != null && mDialog.isShowing()) {
			DialogUtil.Dismiss(mDialog);
		}
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				// For {"result":false,"errorcode":"E1"} the toast reads "claim error：E1"; a
				// missing "result" or "errorcode" key throws, and the catch shows the jsonobject
				// message instead.
				boolean result2 = obj.getBoolean("result");
				if (result2) {
					CommonUtils.showAchieveLibClaimSuccessDialog(getActivity(), new ALSuccessDialog(getActivity()));
					
				} else {
					String errorcode = obj.getString("errorcode");
					CommonUtils.show(getActivity(), "claim error：" + errorcode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.show(getActivity(), "claim error: jsonobject");
			}
		}
	}
	
	private class ALSuccessDialog implements CommonUtils.DialogListener{
		
		private Context context;
		
		public ALSuccessDialog(Context context) {
			this.context = context;
		}
		
		@Override
		public void rightClick(View view) {
			if (!CommonUtils.isActivityExist((Activity)context)) {
				return;
			}
			// The host is cast only after its component name matches, so any other host ignores
			// the button.
			if (((Activity) context).getComponentName().toString().contains("CreateAchieveLibraryActivity")) {
				((CreateAchieveLibraryActivity) context)
				.switchFragment(4);
				if (mBean!=null) {
					((CreateAchieveLibraryActivity) context).setCode(mBean.code);
				}
			}	
		}

		@Override
		public void leftClick(View view) {
			
		}
		
		
	}
	
}
