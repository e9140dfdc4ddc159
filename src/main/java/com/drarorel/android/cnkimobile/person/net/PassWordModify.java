/*
 * Changes the logged-in user's password on a background thread and hands the server's JSON reply
 * to the caller. Before calling modifypwd, callers must call init with "oldpassword" and
 * "newpassword" entries, then setHandler and setMessage. The worker fills the supplied Message's
 * obj with the reply object and sends it through the Handler.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PassWordModify {
	public final static  String USERTOKEN = "usertoken";
	public final static  String OLDPWD = "oldpassword";
	public final static  String NEWPWD = "newpassword";
	public final static  String RESULT = "result";
	public final static  String MESSAGE =  "message";
	public final static  String ERRORCODE = "errorcode";
	
	protected JSONObject json ;
	protected Handler mHandler;
	protected Message mMsg;
	
	private String mOldPwd;
	private String mNewPwd;
	
	private void modifyPwd(){
		SyncUtility mtoken = MainActivity.GetSyncUtility();
		String usertoken = mtoken.getToken();
		// With no login token the thread ends quietly, and the caller's Message is never sent.
		if(TextUtils.isEmpty(usertoken))
			return;
		String url = "/users/changepassword" ;
		json = new JSONObject();
		try {
			json.put(USERTOKEN, usertoken);
			json.put(OLDPWD, mOldPwd);
			json.put(NEWPWD, mNewPwd);
			
			JSONTokener jsonTokener = SyncUtility.httpPost(url, json.toString());
			
			if(jsonTokener != null)
			{
				MyLog.v("modify_pwd", "jsontoken = "+jsonTokener.toString());
				Object names = jsonTokener.nextValue();
				if (names != null) {
					if (JSONObject.class.isInstance(names)) {
						JSONObject jsonObj = (JSONObject) names;
						// If the reply is not a JSON object, or parsing throws a JSONException,
						// the Message is still sent with whatever obj it already held.
						if(mMsg != null)
							mMsg.obj = jsonObj;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An Android Message can be queued only once, so each modifypwd call needs a fresh Message
		// from setMessage.
		if(mHandler != null)
			mHandler.sendMessage(mMsg);
	}
	
	public void init(Map<String, String> map) {
		mOldPwd = map.get(OLDPWD);
		mNewPwd = map.get(NEWPWD);
	}
	
	public void modifypwd(){
		new Thread(){
			@Override
			public void run() {
				modifyPwd();
			}
		}.start();
	}
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
		
	}
	public void setMessage(Message mMsg) {
		this.mMsg = mMsg;
	}
	
	
}
