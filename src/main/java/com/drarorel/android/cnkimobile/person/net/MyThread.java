/*
 * Runs one phone-account request against the server on its own thread. Type 0 or 2 asks for a
 * verification code, 1 registers a phone user, 3 binds a phone to the logged-in user, and 4
 * fetches the user's bound phone number. The caller packs every argument into a map, including the
 * Handler under "handler" and the reply code under "what", and run picks the method by type. Each
 * method returns without sending a message if the handler or a login token it needs is missing.
 * Otherwise it posts a JSON body and sends the raw JSONTokener back as msg.obj.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.server.SyncUtility;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络操作类， 主要和网络连接提交和返回数据
 * 
 * 
 */
class MyThread extends Thread {

	private static String TAG = "MyThread";
	private int type;
	private Map<String, Object> mMap;
	
	String address = null;

	/**
	 * The map is kept by reference, and for types 0 and 2 run writes into it, so the caller's map
	 * gains a "codetype" entry.
	 */
	public MyThread(Map<String, Object> spMap, int type) {
		this.mMap = spMap;
		this.type = type;
	}

	/**
	 * Needs "handler", "phonenum", an Integer "what" and the Integer "codetype" that run stores. A
	 * value of -1 in either integer is treated the same as a missing one.
	 */
	private void getIdentifyCode(Map<String, Object> spMap) {
		if (spMap == null) {
			return;
		}

		Handler loHandler = null;
		String lsPhone = null;
		String lsUserToken = null;
		int liMessage = -1;
		int liType = -1;

		Object loHander = spMap.get("handler");
		if (loHander != null) {
			loHandler = (Handler) loHander;
		}
		Object loPhone = spMap.get("phonenum");
		Object loMes = spMap.get("what");
		Object loType = spMap.get("codetype");
		if (loPhone != null) {
			lsPhone = loPhone.toString();
		}
		if (loMes != null) {
			liMessage = (Integer) loMes;
		}
		if (loType != null) {
			liType = (Integer) loType;
		}

		if (loHandler == null || lsPhone == null || -1 == liMessage
				|| -1 == liType) {
			return;
		}
		String lsPath;
		// code type 0: registration code, 2: binding code
		switch (liType) {
		case 0:
			lsPath = "/users/getcode";
			break;
		case 2:
			lsPath = "/users/getbindcode";
			break;
		default:
			lsPath = null;
		}
		if (lsPath == null) {
			return;
		}
		JSONTokener loJson = null;
		JSONObject jsonPhoneNum = new JSONObject();
		try {
			SyncUtility loSyncUtility = MainActivity.GetSyncUtility();
			// Only the binding-code request carries the user token, so a type 2 request without a
			// login stops here and sends no message.
			if (2 == liType) {
				lsUserToken = loSyncUtility.getToken();
				if (TextUtils.isEmpty(lsUserToken)) {
					return;
				}
				jsonPhoneNum.put("usertoken", lsUserToken);
			}
			jsonPhoneNum.put("phonenum", lsPhone);
			loJson = SyncUtility.httpPost(lsPath, jsonPhoneNum.toString());
		} catch (Exception e) {
		}
		// Sent even when the request threw, in which case obj is null, so the receiver has to
		// handle a null tokener.
		Message loSend = loHandler.obtainMessage();
		loSend.what = liMessage;
		loSend.obj = loJson;
		loHandler.sendMessage(loSend);

	}

	/**
	 * 短信绑定时获得手机号码
	 * 
	 * @param spMap
	 */
	private void getPhoneNum(Map<String, Object> spMap) {
		if (spMap == null) {
			return;
		}
		Object loHander = spMap.get("handler");
		Object loMes = spMap.get("what");

		Handler loHandler = null;
		JSONTokener loJson = null;
		int liMessage = -1;
		if (loHander != null) {
			loHandler = (Handler) loHander;
		}
		if (loHandler == null) {
			return;
		}
		// "what" is read with an unchecked cast, so it has to be present and be an Integer.
		liMessage = (Integer) loMes;
		String lsUserToken;

		JSONObject jsonPhoneNum = new JSONObject();
		try {
			SyncUtility loSyncUtility = MainActivity.GetSyncUtility();
			lsUserToken = loSyncUtility.getToken();
			if (TextUtils.isEmpty(lsUserToken)) {
				return;
			}
			// The body holds only the user token.
			jsonPhoneNum.put("usertoken", lsUserToken);
			loJson = SyncUtility.httpPost("/users/usermobile",
					jsonPhoneNum.toString());
		} catch (Exception e) {
		}
		Message loSend = loHandler.obtainMessage();
		loSend.what = liMessage;
		loSend.obj = loJson;
		loHandler.sendMessage(loSend);

	}

	/**
	 * Needs "handler", "phonenum", "identid", "code" and an Integer "what". Non-string values are
	 * sent as their toString text, and the stored login token is added to the body.
	 */
	private void phoneBind(Map<String, Object> spMap) {
		if (spMap == null) {
			return;
		}

		Handler loHandler = null;
		String lsPhone = null;
		String lsUserToken = null;
		String lsIdentCode = null;
		String lsCode = null;
		int liMessage = -1;

		Object loHander = spMap.get("handler");
		if (loHander != null) {
			loHandler = (Handler) loHander;
		}
		Object loPhone = spMap.get("phonenum");
		Object loIden = spMap.get("identid");
		Object loMes = spMap.get("what");
		Object loCode = spMap.get("code");
		if (loPhone != null) {
			lsPhone = loPhone.toString();
		}
		if (loIden != null) {
			lsIdentCode = loIden.toString();
		}
		if (loMes != null) {
			liMessage = (Integer) loMes;
		}
		if (loCode != null) {
			lsCode = loCode.toString();
		}
		if (loHandler == null || lsPhone == null || -1 == liMessage
				|| lsCode == null || lsIdentCode == null) {
			return;
		}
		JSONTokener loJson = null;
		JSONObject jsonPhoneNum = new JSONObject();
		try {
			SyncUtility loSyncUtility = MainActivity.GetSyncUtility();
			lsUserToken = loSyncUtility.getToken();
			if (TextUtils.isEmpty(lsUserToken)) {
				return;
			}
			jsonPhoneNum.put("usertoken", lsUserToken);
			jsonPhoneNum.put("phonenum", lsPhone);
			jsonPhoneNum.put("identid", lsIdentCode);
			jsonPhoneNum.put("code", lsCode);

			loJson = SyncUtility.httpPost("/users/bindphone",
					jsonPhoneNum.toString());
		} catch (Exception e) {
		}
		Message loSend = loHandler.obtainMessage();
		loSend.what = liMessage;
		loSend.obj = loJson;
		loHandler.sendMessage(loSend);
	}

	/**
	 * 通过网络注册接口。
	 * 
	 * @param spMap
	 */
	private void phoneRegiste(Map<String, Object> spMap) {
		if (spMap == null) {
			return;
		}

		Handler loHandler = null;
		String lsPhone = null;
		String lsPwd = null;
		String lsCode = null;
		int liMessage = -1;

		Object loHander = spMap.get("handler");
		if (loHander != null) {
			loHandler = (Handler) loHander;
		}
		Object loPhone = spMap.get("phonenum");

		Object loPwd = spMap.get("password");
		Object loMes = spMap.get("what");
		Object loCode = spMap.get("code");
		if (loPhone != null) {
			lsPhone = loPhone.toString();
		}
		if (loPwd != null) {
			lsPwd = loPwd.toString();
		}
		if (loMes != null) {
			liMessage = (Integer) loMes;
		}
		if (loCode != null) {
			lsCode = loCode.toString();
		}
		if (loHandler == null || lsPhone == null || -1 == liMessage
				|| lsCode == null || lsPwd == null) {
			return;
		}
		JSONTokener loJson = null;
		JSONObject jsonPhoneNum = new JSONObject();
		try {

			// Registration sends no user token: the body holds only the phone number, password and
			// code.
			jsonPhoneNum.put("phonenum", lsPhone);
			jsonPhoneNum.put("password", lsPwd);
			jsonPhoneNum.put("code", lsCode);
			loJson = SyncUtility.httpPost("/users/phoneuserreg",
					jsonPhoneNum.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message loSend = loHandler.obtainMessage();
		loSend.what = liMessage;
		loSend.obj = loJson;
		loHandler.sendMessage(loSend);
	}

	@Override
	public void run() {
		// Types outside 0 to 4 match no case, so the thread ends without contacting the server or
		// the handler.
		switch (type) {
		case 0:
		case 2:
			// Stores the type under "codetype" so getIdentifyCode can choose between
			// /users/getcode and /users/getbindcode.
			mMap.put("codetype", type);
			getIdentifyCode(mMap);
			break;
		case 1:
			phoneRegiste(mMap);
			break;
		case 3:
			phoneBind(mMap);
			break;
		case 4:
			getPhoneNum(mMap);
			break;

		}
	}
}
