/*
 * Builds JSON request bodies for journal issue operations (whole-issue payment, authority check,
 * whole-issue existence) and passes them as strings to SyncUtility. ceateJson adds the user token
 * and organisation fields, choosing the org fields from UserData's account mode, and returns null
 * when there is no token or a put fails. When JSON building fails, a JournalInfoFn carrying the
 * same identifiers is posted on EventBus.
 */
package com.drarorel.android.cnkimobile.journalinfo;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.UserLocationHelper;
import com.drarorel.android.server.SyncUtility;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalInfo {
	private String TAG = JournalInfo.class.getSimpleName();

	/**
	 * Returns null with no event when the token is empty, and null after posting a JournalInfoFn
	 * when a put throws.
	 */
	private JSONObject ceateJson(String dbcode, String year, String issue,
			String titlePY,boolean isPersonal) {

		JSONObject json = new JSONObject();
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken()))
			return null;
		try {
			json.put("usertoken", syncUtility.getToken());
			json.put("dbcode", dbcode);
			json.put("year", year);
			json.put("issue", issue);
			json.put("titlepy", titlePY);
			// Real org data is sent only when org accounts are on and the request is not personal;
			// every other case sends fixed org values. isband is "1" in both branches.
			if(UserData.mIsUseOrgAccount && !isPersonal){
				json.put("isband", "1");
				// The default label comes first but still only catches modes other than 2 and 3.
				switch (UserData.RELEVANCE_MODE) {
					default:
						json.put("orgname", "");
						json.put("orgpwd", "");
						break;
					case 2:
						// In mode 2 the orgname and orgpwd fields carry longitude and latitude.
						String longitude = UserLocationHelper.getLongitude();
						String latitude = UserLocationHelper.getLatitude();
						json.put("orgname", longitude);
						json.put("orgpwd", latitude);
						break;
					case 3:
						if (UserData.mOrgAccountList.size() > 0) {
							StringBuilder accounts = new StringBuilder();
							StringBuilder passwords = new StringBuilder();
							// After this call the builders are read as the org names and
							// passwords.
							UserData.getCurrentOrgAccountNames(accounts, passwords);
							json.put("orgname", accounts.toString());
							json.put("orgpwd", passwords.toString());
						} else {
							json.put("orgname", "");
							json.put("orgpwd", "");
						}
						break;
				}
			}else{
				json.put("isband", "1");
				json.put("orgname", "ttod");
				json.put("orgpwd", "ORG_PASSWORD_PLACEHOLDER");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EventBus.getDefault().post(new JournalInfoFn(dbcode, year, issue, titlePY));
			return null;
		}
		return json;
	}

	/**
	 * 描述：整刊支付下载
	 *
	 * @param dbcode
	 * @param year
	 * @param issue
	 * @param titlePY
	 * @param isPersonal
	 */
	public void JournalInfoPay(String dbcode, String year, String issue,
			String titlePY,boolean isPersonal) {
		// 创建Json
		JSONObject json = ceateJson(dbcode, year, issue, titlePY,isPersonal);
		// A null body means no request is sent; the caller gets no direct sign of this.
		if (json == null)
			return;
		
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		MyLog.d(TAG, json.toString());
		syncUtility.JournalInfoPay(json.toString());
	}

	/**
	 * 描述：权限查询
	 *
	 * @param dbcode
	 * @param year
	 * @param issue
	 * @param titleCnpy
	 * @param isPersonal
	 */
	public void checkAuthority(String dbcode, String year, String issue,
			String titleCnpy,boolean isPersonal) {
		// 创建Json
		JSONObject json = ceateJson(dbcode, year,issue, titleCnpy,isPersonal);

		if (json == null)
			return;
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		MyLog.d(TAG, json.toString());
		syncUtility.JournalInfoCheckAuthority(json.toString());
	}

	/**
	 * 匹配存在整刊
	 *
	 * @param token
	 * @param dbCode
	 * @param strYear
	 * @param issue
	 * @param titlePY
	 * @param isPersonal
	 */
	public void isExistFullPage(String token, String dbCode, String strYear,String issue, String titlePY,boolean isPersonal) {
		// No token or org fields go in this body; the token is passed to SyncUtility separately.
		JSONObject json = new JSONObject();
		try {
			json.put("dbcode", dbCode);
			json.put("year", strYear);
			json.put("issue", issue);
			json.put("titlepy", titlePY);
		} catch (JSONException e) {
			e.printStackTrace();
			// After a failed put the request is still sent with whatever fields were already
			// added.
			EventBus.getDefault().post(new JournalInfoFn(dbCode, strYear, issue, titlePY));
		}
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		MyLog.d(TAG, json.toString());
		syncUtility.isExistFullPage(json.toString(), token);
	}

	// 初始化
	public void init() {

	}

	// 关闭
	public void close() {
	}
}
