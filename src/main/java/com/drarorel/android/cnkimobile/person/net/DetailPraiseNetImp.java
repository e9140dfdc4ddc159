/*
 * Talks to the server's praise endpoints in two ways. Through the inherited run, only operation 2
 * does work: getPraises refills mDatas with the current user's praises and sends the inherited
 * mMsg, after which getPraise returns the list. The other public methods post at once and return
 * their parsed result directly: hasPraised as "true" or "false" text, and praise and praiseCount
 * as counts. Each call replaces the inherited json field with its own body.
 */
package com.drarorel.android.cnkimobile.person.net;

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

/**
 * 点赞信息的网络操作
 *
 */
public class DetailPraiseNetImp extends PersonNetData {
	
	private String TAG = "DetailPraiseNetImp";
	/**
	 * 用户令牌	
	 */
	private static final String USERTOKEN = "usertoken";
	/**
	 *	数据表的类型	
	 */
	private static final String TYPEID = "typeid";
	/**
	 * 知网资源的标识
	 */
	private static final String FILEID = "fileid"; 
	
	/**
	 * 知网资源的标题
	 */
	private static final String TITLE = "title";
	/**
	 * 点赞的时间
	 */
	private static final String TIME = "time";
	
	private static final String START = "start";
	private static final String LENGTH = "length";
	
	/**
	 * Praise list filled by getPraises; getPraise returns this same list.
	 */
	private List<PraiseInnerData> mDatas;
	
	public DetailPraiseNetImp() {
		mDatas = new ArrayList<PraiseInnerData>();
	}
	private boolean getPraises() {
		// Cleared first, so a failed request leaves an empty list rather than the previous one.
		mDatas.clear();
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			// Asks for up to 20 praises from position 1; no further pages are requested.
			json.put(START, 1);
			json.put(LENGTH, 20);
			JSONTokener tokener = SyncUtility.httpPost("/comment/userpraise", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				Object object = tokener.nextValue();
				if (object != null) {
					MyLog.d(TAG, "comment " + object.toString());
					if (JSONObject.class.isInstance(object)) {
						JSONObject jsonObject = (JSONObject) object;
						boolean result = jsonObject.getBoolean("result");
						if (result) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								// A malformed entry is logged and skipped; the rest are still
								// added.
								try {
									JSONObject tmp = (JSONObject) jsonArray.get(i);
									PraiseInnerData data = new PraiseInnerData();
									data.setFileid(tmp.getString(FILEID));
									data.setTitle(tmp.getString(TITLE));
									data.setTypeid(tmp.getString(TYPEID));
									data.serTime(tmp.getString(TIME));
									mDatas.add(data);
								} catch (Exception e) {
									MyLog.v(TAG, e.getMessage());
									e.printStackTrace();
								}
							}
							// The prepared mMsg is sent only when the server reports success; a
							// false result sends nothing.
							if (mHandler != null) {
								mHandler.sendMessage(mMsg);
							}
						} 
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获取当前用户所有的点赞信息
	 * @return
	 */
	public List<PraiseInnerData> getPraise() {
		return mDatas;
	}

	/**
	 * 判断字段对应的资源是否已赞
	 * true （已赞）
	 * false （未赞）
	 */
	public String hasPraised(String fileid, String typeid) {
		// Returns null without a token, "true" or "false" from the reply's isexist flag, and ""
		// when no reply came or it could not be parsed.
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		String in = "";
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return null;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			json.put(TYPEID, typeid);
			json.put(FILEID, fileid);
			JSONTokener tokener = SyncUtility.httpPost("/comment/haspraised", json.toString());
					
			if (tokener != null) {
				Object object = tokener.nextValue();
				String ret;
				if ((ret = object.toString()) != null) {
					MyLog.v(TAG, ret);
					boolean isexist = new JSONObject(ret).getBoolean("isexist");
					MyLog.v("isexist", String.valueOf(isexist));
					in = String.valueOf(isexist);
					return in;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return in;
	}
	/**
	 * 点赞一个知网资源
	 * @param fileid 文件id
	 * @param title	文章名
	 * @param typeid 资源类型
	 * @return
	 */
	public int praise(String fileid, String title, String typeid) {
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		// Stays -10 when no reply arrives or it cannot be parsed, otherwise becomes the server's
		// count; unlike hasPraised, no token check is made and the token is sent as it stands.
		int result=-10;
		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			json.put(TYPEID, typeid);
			json.put(FILEID, fileid);
			json.put(TITLE, title);
			JSONTokener tokener = SyncUtility.httpPost("/comment/praise", json.toString());

			if (tokener != null) {
				Object object = tokener.nextValue();
				String ret;
				if ((ret = object.toString()) != null) {
					MyLog.v(TAG, ret);
					result = new JSONObject(ret).getInt("count");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取资源的点赞数
	 * @param fileid 文件id
	 * @param typeid 数据类型
	 * @return
	 */
	public int praiseCount(String fileid, String typeid) {
		JSONArray jsonArray = new JSONArray();
		JSONObject json2 = new JSONObject();
		json = new JSONObject();
		int result = 0;
		try {
			json.put(TYPEID, typeid);
			json.put(FILEID, fileid);
			json2.put(TYPEID, typeid);
			json2.put(FILEID, fileid);
			// The body is a JSON array holding two objects, each with the same typeid and fileid.
			jsonArray.put(json);
			jsonArray.put(json2);
			
			JSONTokener tokener = SyncUtility.httpPost("/comment/praisecount", jsonArray.toString());

			if (tokener != null) {
				Object object = tokener.nextValue();
				String ret;
				if ((ret = object.toString()) != null) {
					MyLog.v(TAG, ret);
					// The reply's data member is parsed as an array and its first element taken as
					// the count; 0 is returned when no reply arrives or its JSON cannot be parsed.
					// A first element that is not an Integer throws ClassCastException, which only
					// a caller could catch.
					JSONArray array = new JSONArray(new JSONObject(ret).getString("data"));
					MyLog.e("data", array.get(0).toString());
					result=(Integer)array.get(0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Ignores the map; this class takes its parameters as method arguments.
	 */
	@Override
	public void init(Map<String, String> map) {
		
	}
	/**
	 * Only what 2 starts work; every other value returns at once.
	 */
	@Override
	protected void run(int what) {
		switch(what) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			getPraises();
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			break;
		}
	}

}
