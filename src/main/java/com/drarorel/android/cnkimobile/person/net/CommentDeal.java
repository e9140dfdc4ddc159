/*
 * Sends comment requests to the server as one-shot JSON posts and returns their outcome directly,
 * without handler messages. Each public method builds a fresh body in the inherited json field and
 * posts it through SyncUtility.httpPost to a /comment path. It then reads the JSON reply.
 * addComments and del need a non-empty user token and return the reply's result flag, while
 * getComment needs no token and returns the reply's data array as a list.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommentDeal extends PersonNetData{

	/**
	 * JSON key names shared by the request bodies below.
	 */
	private static String USERTOKEN = "usertoken";
	private static String TYPEID = "typeid";
	private static String FILEID = "fileid";
	private static String SCORE = "score";
	private static String CONTENT = "content";
	private static String TITLE = "title";
	private static String TIME = "time";
	private static String LENGTH = "length";
	private static String START = "start";
	private static String ID = "id";
	private String TAG = "CommentDeal";

	/**
	 * 添加评论信息
	 * 
	 * @param fileid
	 *            知网资源标识
	 * @param typeid
	 *            知网资源类型
	 * @param title
	 *            知网资源标题
	 * @param content
	 *            评论内容
	 * @return 是否评论成功
	 */
	public boolean addComments(String fileid, String typeid, String title,
			String content) {

		// With no token, no network call is made and the caller gets false.
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			json.put(TYPEID, typeid);
			json.put(FILEID, fileid);
			// The score is always sent as "5"; no caller value reaches it.
			json.put(SCORE, "5");
			json.put(CONTENT, content);
			json.put(TITLE, title);
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/add", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				// A reply that is not a JSON object fails the cast, and a missing result key
				// throws; both land in the catch and give false.
				JSONObject jsonObject = (JSONObject) tokener.nextValue();
				return jsonObject.getBoolean("result");
			}
		} catch (Exception e) {
			return false;
		}

		return false;

	}
	
	/**
	 * 获取某知网资源的评论信息
	 * 
	 * @param fileid 知网资源标识
	 * @param typeid 知网资源类型
	 * 
	 * @return  评论列表，获取失败时列表为空
	 */
	public ArrayList<JSONObject> getComment(String fileid, String typeid) {
		ArrayList<JSONObject> list=new ArrayList<JSONObject>();
		json=new JSONObject();
		try{			
			json.put(TYPEID, typeid);
			json.put(FILEID, fileid);
			// Asks for up to 20 comments from the first position, matching the start and length
			// fields of CommentInnerData.
			json.put(START, 1);
			json.put(LENGTH, 20);
			JSONTokener tokener=null;
			tokener = SyncUtility.httpPost("/comment/get", json.toString());
			if (tokener != null) {
				 Object object=tokener.nextValue();
				 String ret;
				 if ((ret=object.toString())!=null)
				{
					 MyLog.v(TAG,ret);
					 // The data member is read as text and then parsed again as an array; a reply
					 // that is not an object or lacks data throws JSONException, and an empty list
					 // is returned.
					 ret=new JSONObject(ret).getString("data");
					 JSONArray objs=new JSONArray(ret);
					 MyLog.v(TAG, objs.toString());
					 // A non-object element raises JSONException and stops the loop; entries added
					 // before it stay in the returned list.
					 for (int i = 0; i < objs.length(); i++) {  
						 list.add(objs.getJSONObject(i));
					 }
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 删除评论信息
	 * @param id
	 * @param time
	 * @return
	 */
	public boolean del(String id,String time) {
		// Same token check as addComments; the comment to delete is named by its id together with
		// its time.
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			json.put(ID,id);
			json.put(TIME,time);
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/del", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				JSONObject jsonObject = (JSONObject) tokener.nextValue();
				return jsonObject.getBoolean("result");
			}
		} catch (Exception e) {
			// Any exception, including a failed cast of the reply, is printed and the method falls
			// through to false.
			e.printStackTrace();			
		}
		return false;
	}
}
