/*
 * Manages login state for a server account and offers background threads for account checks.
 * startLogin launches a CnkiTokenLoginThread, and its callbacks run on that thread. They move
 * mStatus from logging-in to success or back to not-logged-in and report the outcome once to the
 * caller's Handler, tagged with the caller's what code. A sequence number drops results from any
 * login that a later startLogin replaced. UserManagerThread separately posts a username check or a
 * registration to the server and sends the outcome as a Handler message.
 */
package com.drarorel.android.server;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarorel.android.cnkimobile.person.MyCnkiAccount;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CnkiToken {
	public final static String CnkiToken_2 = "login";

	/**
	 * The three status values are also passed to MyCnkiAccount.setStatus and sent as arg1 of the
	 * login result message.
	 */
	public final static int STATUS_NO_LOGIN = 0;
	public final static int STATUS_LOGINING = 1;
	public final static int STATUS_LOGIN_SUCCESS = 2;

	/**
	 * Each instance runs one request, chosen by which constructor built it, and is started by
	 * checkUserNameExist or registerUser.
	 */
	public static class UserManagerThread extends Thread {
		private final static String TAG = "UserManagerThread";
		private Handler mHandler = null;
		private int mMsgId;

		public final static int CHECK_USERNAME = 0;
		public final static int REGISTER_USER = 1;
		private int mMethod;

		private String mUserName;
		private String mEMail;
		private String mPassword;

		UserManagerThread(Handler handler, int msgId, String userName) {
			mHandler = handler;
			mMsgId = msgId;
			mUserName = userName;
			mMethod = CHECK_USERNAME;
		}

		UserManagerThread(Handler handler, int msgId, String userName,
				String password, String email) {
			mHandler = handler;
			mMsgId = msgId;
			mUserName = userName;
			mPassword = password;
			mEMail = email;
			mMethod = REGISTER_USER;
		}

		public static void checkUserNameExist(Handler handler, int msgId,
				String userName) {
			UserManagerThread newThread = new UserManagerThread(handler, msgId,
					userName);
			newThread.start();
		}

		public static void registerUser(Handler handler, int msgId,
				String userName, String password, String email) {
			UserManagerThread newThread = new UserManagerThread(handler, msgId,
					userName, password, email);
			newThread.start();
		}

		/**
		 * Returns 1 if the server reports the name as taken and 0 if it is free. Returns -1 if
		 * there was no response, if the JSON could not be read, or if the server reported failure,
		 * in which case its message is appended to errorMsg.
		 */
		public int isUserNameExist(String userName, StringBuffer errorMsg) {
			int ret = -1;
			JSONObject result = null;
			JSONObject filter = new JSONObject();
			try {
				filter.put("username", userName);
				Log.d(TAG, filter.toString());
				JSONTokener jsonTokener = SyncUtility.httpPost("/users/chkusername",
						filter.toString());
				if (jsonTokener != null) {
					result = (JSONObject) jsonTokener.nextValue();// 读取json数据
					if (result != null) {
						Log.d(TAG, result.toString());
						boolean isSuccess = result.getBoolean("result");
						if (isSuccess) {
							ret = result.getBoolean("existuser") ? 1 : 0;
						} else {
							String msg = result.getString("message");
							errorMsg.append(msg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;
		}

		/**
		 * Returns 1 only when the server's "result" is true, and 0 otherwise. When the server
		 * reports failure, its message is appended to errorMsg.
		 */
		public int registerUserS(String userName, String password,
				String email, StringBuffer errorMsg) {
			int ret = 0;
			JSONObject result = null;
			JSONObject filter = new JSONObject();
			try {
				filter.put("username", userName);
				filter.put("password", password);
				filter.put("email", email);

				JSONTokener jsonTokener = SyncUtility.httpPost("/users/register",
						filter.toString());
				if (jsonTokener != null) {
					result = (JSONObject) jsonTokener.nextValue();// 读取json数据
					if (result != null) {
						Log.d(TAG, result.toString());
						boolean isSuccess = result.getBoolean("result");
						if (isSuccess) {
							ret = 1;
						} else {
							String msg = result.getString("message");
							errorMsg.append(msg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;
		}

		/**
		 * Sends one message whose what is mMsgId, whose arg1 is the request's return code and
		 * whose obj is the error text, empty when none was appended. Nothing is sent if no Handler
		 * was given.
		 */
		@Override
		public void run() {

			if (mMethod == CHECK_USERNAME) {
				StringBuffer errorMsg = new StringBuffer();
				int ret = isUserNameExist(mUserName, errorMsg);
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(mMsgId, ret, 0,
							errorMsg.toString());
					mHandler.sendMessage(msg);
				}
			} else if (mMethod == REGISTER_USER) {
				StringBuffer errorMsg = new StringBuffer();
				int ret = registerUserS(mUserName, mPassword, mEMail, errorMsg);
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(mMsgId, ret, 0,
							errorMsg.toString());
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	public interface CnkiTokenCallback {

		public void onFailure(String errorMsg);

		public void onSuccess(String msg);
	}

	private CnkiTokenLoginThread mLoginThread = null;
	/**
	 * Starts locked. A failure result clears it in every status, and a success clears it only
	 * while logging in.
	 */
	private boolean mAppLock = true;
	public String mAppSecret = "YOUR_APP_SECRET";

	public String mAppKey = "YOUR_APP_KEY";
	private MyCnkiAccount mAccount = null;
	private Handler mHandler = null;
	private int mWhat;
	private int mStatus = STATUS_NO_LOGIN;
	/**
	 * Volatile because the login thread's callbacks read it while startLogin, on another thread,
	 * may increment it.
	 */
	private volatile int mLoginSeq = 0;

	public CnkiToken() {
	}

	public void setAppLock(boolean lock) {
		mAppLock = lock;
	}

	/**
	 * Throws NullPointerException until startLogin has stored an account.
	 */
	public String getUserName() {
		return mAccount.getUserName();
	}

	public String getUserPwd() {
		return mAccount.getUserPwd();
	}

	/**
	 * The logging-in and logged-in states use the user-password variant, and any other status uses
	 * the client-credentials one.
	 */
	public List<NameValuePair> getParam() {
		switch (mStatus) {
		case STATUS_NO_LOGIN:
			return getOauthTokenParam();
		case STATUS_LOGINING:
		case STATUS_LOGIN_SUCCESS:
			return getUserOauthTokenParam();
		}
		return getOauthTokenParam();
	}

	/**
	 * Acts only on a pending login: the result is sent once, then the Handler is dropped so that
	 * the same login cannot report again.
	 */
	private void handleLoginSucc() {
		switch (mStatus) {
		case STATUS_NO_LOGIN:
			break;
		case STATUS_LOGINING:
			mStatus = STATUS_LOGIN_SUCCESS;
			mAccount.setStatus(STATUS_LOGIN_SUCCESS);
			Message msg = mHandler.obtainMessage();
			msg.what = mWhat;
			msg.arg1 = STATUS_LOGIN_SUCCESS;
			mHandler.sendMessage(msg);
			mHandler = null;
			setAppLock(false);
			break;
		case STATUS_LOGIN_SUCCESS:
		default:
		}
	}

	/**
	 * Sends the same single report as handleLoginSucc, but releases the app lock whatever the
	 * status.
	 */
	private void handleLoginFail() {
		switch (mStatus) {
		case STATUS_NO_LOGIN:
			break;
		case STATUS_LOGINING:
			mStatus = STATUS_NO_LOGIN;
			mAccount.setStatus(STATUS_NO_LOGIN);
			Message msg = mHandler.obtainMessage();
			msg.what = mWhat;
			msg.arg1 = STATUS_NO_LOGIN;
			mHandler.sendMessage(msg);
			mHandler = null;
			break;
		case STATUS_LOGIN_SUCCESS:
		default:
		}
		setAppLock(false);
	}

	/**
	 * Stops any running login thread first, then increments mLoginSeq. A stopped thread may still
	 * be mid-call, and its callbacks are ignored because their captured seq no longer matches. The
	 * new thread starts inside its constructor, so the fields above must be set before it is
	 * created.
	 */
	public void startLogin(MyCnkiAccount account, Handler handler, int what) {
		if (mLoginThread != null)
			mLoginThread.stopThread();
		mAccount = account;
		mHandler = handler;
		mWhat = what;
		mStatus = STATUS_LOGINING;
		// 1 is the value of STATUS_LOGINING.
		mAccount.setStatus(1);
		final int seq = ++mLoginSeq;
		mLoginThread = new CnkiTokenLoginThread(getUserName(), getUserPwd(), new CnkiTokenCallback() {
			@Override
			public void onSuccess(String msg) {
				if (seq == mLoginSeq)
					handleLoginSucc();
			}
			
			@Override
			public void onFailure(String errorMsg) {
				if (seq == mLoginSeq)
					handleLoginFail();
			}
		});
	}

	public void close() {
	}

	public List<NameValuePair> getOauthTokenParam() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Long stamp = System.currentTimeMillis();
		String nonce = String.valueOf(stamp);
		NameValuePair nv1 = new BasicNameValuePair("grant_type",
				"client_credentials");
		// No parameter list is produced; callers always get an exception.
		throw new NullPointerException();
	}

	public List<NameValuePair> getUserOauthTokenParam() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Long stamp = System.currentTimeMillis();
		String nonce = String.valueOf(stamp);
		NameValuePair nv1 = new BasicNameValuePair("grant_type",
				"password");
		// No parameter list is produced; callers always get an exception.
		throw new NullPointerException();
	}
}
