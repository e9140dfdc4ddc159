/*
 * Fetches and cancels the user's praise records on the worker thread supplied by PersonNetData,
 * whose run(int) dispatches DELETE to deletePraise and GET to getPraises. Fetched items are parsed
 * into PraiseInnerData objects kept in mDatas. The handler is told with what set to mWhat and arg1
 * marking where the JSON came from.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PraiseNetImp extends PersonNetData{
	
	public static final  String PRAISE = "praise" ;
								
	private static String USERTOKEN ="usertoken" ;
	private static String TITLE = "title";
	private static String ID = "id";
	private static String FILEID = "fileid";
	private static String TIME = "time";
	private static String TYPEID = "typeid";
	private static String LENGTH = "length";
	private static String START = "start";
	private String TAG = "PraiseNetImp";

	private List<PraiseInnerData> mDatas;

	/**
	 * Set by setDeleteData before delete(). A null value makes the delete thread end without any
	 * request.
	 */
	private PraiseInnerData mDel;
	
	public PraiseNetImp() {
		mDatas = new ArrayList<>();
	}
	
	private void deletePraise() {
		if(mDel == null) return;
		String url = "/comment/cancelpraise" ;
		
		SyncUtility mtoken = MainActivity.GetSyncUtility();
		String usertoken = mtoken.getToken();
		if(TextUtils.isEmpty(usertoken))
			return;
		json = new JSONObject();
		try {
			json.put(USERTOKEN, usertoken);
			json.put(FILEID, mDel.getFileid());
			json.put(TYPEID, mDel.getTypeid());
			
			JSONTokener jsonTokener = SyncUtility.httpPost(url, json.toString());
			if (jsonTokener != null) {
				MyLog.v(TAG, jsonTokener.toString());
				Object loginObject = jsonTokener.nextValue();
				if (loginObject != null) {
					MyLog.d(TAG, "comment " + loginObject.toString());
					if (JSONObject.class.isInstance(loginObject)) {
						if(mHandler != null){
							// A reply goes out only when the response is a JSON object. obj is the
							// tokener itself, already read past that value, and the Message is the
							// one given to setMessage.
							mMsg.obj = jsonTokener;
							mHandler.sendMessage(mMsg);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void setDeleteData(PraiseInnerData data) {
		this.mDel = data;
	}
	
	private boolean getPraises() {
		// Cleared before the token check, so a fetch without a login leaves the list empty and
		// sends no message.
		mDatas.clear();
		SyncUtility mtoken = MainActivity.GetSyncUtility();
		String usertoken = mtoken.getToken();
		if(TextUtils.isEmpty(usertoken))
			return false;
		String url = "/comment/userpraise" ;
		json = new JSONObject();
		try {
			json.put(USERTOKEN, usertoken);
			JSONTokener jsonTokener = SyncUtility.httpPost(url, json.toString());
			if (jsonTokener != null) {
				MyLog.v(TAG, jsonTokener.toString());
				parserPraise(jsonTokener,0);
			}
		} catch (Exception e) {
			MyLog.v(TAG, "getPraises " + e);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * mes becomes msg.arg1. getPraises passes 0 and parserPraise(String) passes 1, so the receiver
	 * can tell a fresh download from a re-parse.
	 */
	private void parserPraise(JSONTokener  jsonTokener,int mes){
		try {
			Object names = jsonTokener.nextValue();
			if (names != null) {
				
				if (JSONObject.class.isInstance(names)) {
					JSONObject jsonObject = (JSONObject) names;
					boolean res = jsonObject.getBoolean(RESULT);
					if (res) {

						JSONArray jsonData = jsonObject.getJSONArray(DATA);
						for (int i = 0; i < jsonData.length(); i++) {
							// Each element is parsed on its own, so an entry missing a key is
							// logged and skipped while the others are still added.
							try {
								JSONObject jsonObj = (JSONObject) jsonData.get(i);
								PraiseInnerData data = new PraiseInnerData();
								data.setFileid(jsonObj.getString(FILEID));
								data.setTitle(jsonObj.getString(TITLE));
								data.setTypeid(jsonObj.getString(TYPEID));
								data.serTime(jsonObj.getString(TIME));
								
								mDatas.add(data);
							} catch (Exception e) {
								MyLog.v(TAG, e.getMessage());
								e.printStackTrace();
							}
						}
						if (mHandler != null) {
							Message msg = mHandler.obtainMessage();
							msg.what = mWhat;
							msg.arg1 = mes;
							// On success the whole reply text goes into the message's Bundle under
							// PRAISE rather than into obj. That text can later be passed to
							// parserPraise(String) to rebuild mDatas.
							msg.getData().putString(PRAISE, names.toString());
							mHandler.sendMessage(msg);
						}
					} else {
						if (null != mHandler) {
							Message msg = mHandler.obtainMessage();
							msg.what = mWhat;
							msg.arg1=mes;
							// On a false result the parsed JSONObject itself is sent as obj, and
							// mDatas stays empty.
							msg.obj = names;
							mHandler.sendMessage(msg);
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Returns the live list, not a copy. Each getPraises or parserPraise call clears and refills
	 * it.
	 */
	public List<PraiseInnerData> getPraise(){
		return mDatas;
	}
	
	public void parserPraise(String json){
		 JSONTokener   mJson = new JSONTokener(json);
		mDatas.clear();
		parserPraise(mJson,1);
	}
	@Override
	public void init(Map<String, String> map) {
	}
	@Override
	protected void run(int ifunc) {
		// ADD and MODIFY are empty cases and GETCOUNT has none, so those calls start a thread that
		// does nothing.
		switch (ifunc) {
		case ADD:
			
			break;

		case DELETE:
			deletePraise();
			break;
		case GET:
			getPraises();
			break;
		case MODIFY:
			
			break;
		}
	}
	

	

}
