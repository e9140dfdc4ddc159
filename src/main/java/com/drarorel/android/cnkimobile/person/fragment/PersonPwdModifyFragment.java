/*
 * Builds the password form in code, checks the input when OK is tapped, sends the old and new
 * passwords through PassWordModify and handles the reply on the fragment's thread through
 * MyHandler. onClick validates the input, keeps the new password in mPendingPwd and disables OK.
 * The handler expects the reply as message MODIFY carrying a JSONObject and passes it to
 * onModified. onModified re-enables OK, and on success stores mPendingPwd in the account and
 * finishes the activity, or otherwise shows the server's message. A reply that arrives after
 * setFinishing(true) or after the fragment is detached changes nothing.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.net.PassWordModify;
import com.drarorel.android.cnkimoble.activity.MainActivity;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The password change page of the account security screen: the old password, the new one twice;
 * OK sends them (PassWordModify, /users/changepassword) when the new one is 6 to 20 characters and
 * typed the same twice. On success the account keeps the new password and the page closes.
 */
public class PersonPwdModifyFragment extends PersonBaseFragment {
	private static final int MODIFY = 0;
	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mConfirmPwd;
	private TextView mResult;
	private Button mOk;
	private boolean mFinishing;
	/**
	 * The new password of the request in flight; it is written to the account only after the
	 * server reports success.
	 */
	private String mPendingPwd;
	/**
	 * The handler holds the fragment only weakly, so a pending request does not keep a closed
	 * fragment alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	public PersonPwdModifyFragment() {
		super();
	}

	/** Set when the screen is being left, so a late reply changes nothing on it. */
	public void setFinishing(boolean finishing) {
		mFinishing = finishing;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		title.setText(R.string.text_modify_pwd);
		root.addView(title);
		mOldPwd = passwordField(root);
		mNewPwd = passwordField(root);
		mConfirmPwd = passwordField(root);
		mOk = new Button(getActivity());
		mOk.setText(android.R.string.ok);
		mOk.setOnClickListener(this);
		root.addView(mOk);
		mResult = new TextView(getActivity());
		root.addView(mResult);
		mRootView = root;
		return root;
	}

	private EditText passwordField(LinearLayout root) {
		EditText field = new EditText(getActivity());
		// The password variation takes effect only together with TYPE_CLASS_TEXT, and it masks
		// what is typed.
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		root.addView(field);
		return field;
	}

	@Override
	public void onClick(View v) {
		if (v != mOk)
			return;
		String oldPwd = mOldPwd.getText().toString();
		String newPwd = mNewPwd.getText().toString();
		String confirm = mConfirmPwd.getText().toString();
		// An empty old or new password shows the generic hint, and no request is sent.
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			mResult.setText(R.string.text_modify_pwd);
			return;
		}
		// The new password must be 6 to 20 characters long and equal to the confirmation: "abc12"
		// (5 characters) is refused, while "abc123" typed the same twice passes.
		if (newPwd.length() < 6 || newPwd.length() > 20 || !newPwd.equals(confirm)) {
			mResult.setText(R.string.text_modify_pwd);
			return;
		}
		mPendingPwd = newPwd;
		// OK stays disabled until onModified handles the reply, so repeated taps cannot send a
		// second request meanwhile.
		mOk.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put(PassWordModify.OLDPWD, oldPwd);
		map.put(PassWordModify.NEWPWD, newPwd);
		PassWordModify modify = new PassWordModify();
		modify.init(map);
		modify.setHandler(mHandler);
		// The message is tagged MODIFY, which MyHandler checks before passing the reply on.
		modify.setMessage(mHandler.obtainMessage(MODIFY));
		modify.modifypwd();
	}

	private void onModified(JSONObject reply) {
		// A late reply is dropped before any view or the activity is touched.
		if (mFinishing || getActivity() == null)
			return;
		mOk.setEnabled(true);
		// Success needs the reply's RESULT flag to be true; a missing reply or a missing flag
		// counts as failure.
		boolean ok = reply != null && reply.optBoolean(PassWordModify.RESULT, false);
		if (ok) {
			MainActivity.getMyCnkiAccount().setUserPwd(mPendingPwd);
			Toast.makeText(getActivity(), R.string.text_modify_pwd, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		} else {
			// Shows the server's MESSAGE when it has one, and the generic hint otherwise.
			String message = reply == null ? null : reply.optString(PassWordModify.MESSAGE, null);
			if (TextUtils.isEmpty(message))
				mResult.setText(R.string.text_modify_pwd);
			else
				mResult.setText(message);
		}
	}

	private static class MyHandler extends Handler {
		private final WeakReference<PersonPwdModifyFragment> mFragment;

		MyHandler(PersonPwdModifyFragment fragment) {
			mFragment = new WeakReference<PersonPwdModifyFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			PersonPwdModifyFragment fragment = mFragment.get();
			if (fragment == null || msg.what != MODIFY)
				return;
			// An obj that is not a JSONObject reaches onModified as null and so counts as failure.
			fragment.onModified(msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null);
		}
	}
}
