/*
 * Runs the current user's comment operations against the server and reports results to a Handler.
 * The inherited run picks an operation by number: 0 adds, 1 deletes a batch, 2 fetches the next
 * page, 3 fetches the total count and 4 posts an update. Their boolean returns are dropped, so
 * callers learn outcomes through messages tagged with the inherited mWhat, or by reading
 * getComment. Paging depends on call order: run 3 must succeed first to set mLength and reset
 * mStart, then each run 2 appends one page to mDatas until the end-of-list message arrives.
 * Single-comment parameters come from init.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommentNetImp extends PersonNetData {

	private String TAG = "CommentNetImp";
	
	/**
	 * Key names shared by request bodies, replies and init's map; comment is the key of the reply
	 * text in a message's data bundle.
	 */
	public static final String USERTOKEN = "usertoken";
	public static final String TYPEID = "typeid";
	public static final String FILEID = "fileid";
	public static final String SCORE = "score";
	public static final String TITLE = "title";
	public static final String ID = "id";
	public static final String START = "start";
	public static final String LENGTH = "length";
	public static final String TIME = "time";
	public static final String COUNT = "count";
	
	
	/**
	 * 批量删除评论时的评论数组
	 */
	public static final String ARRAY = "array";
	/**
	 * 消息中评论数据的键
	 */
	public static final String comment = "comment";
	/**
	 * 评论所属知网资源的数据表名称
	 */
	public static final String TABLENAME = "tablename";		
	
	/**
	 * 评论内容
	 */
	public static final String CONTENT = "content";
	/**
	 * Parsed comments; cleared when paging restarts at position 1 and by parserComments(String),
	 * otherwise appended to.
	 */
	private List<CommentInnerData> mDatas;
	private CommentInnerData mCommentInnerData;
	/**
	 * Total comment count from the server; it stays -1 until getCommentCount succeeds, which makes
	 * getComments report the end at once.
	 */
	private long mLength = -1;
	/**
	 * 1-based position of the next comment to request.
	 */
	private int mStart = 1;
	
	/**
	 * Comments chosen for batch deletion, set by setDeletData; deleteComments returns false at
	 * once while it is null.
	 */
	private List<CommentInnerData> mDeleteDatas;
	
	public CommentNetImp() {
		mDatas = new ArrayList<CommentInnerData>();
	}
	/**
	 * Reads mCommentInnerData, so init must run before operation 0; no handler message is sent,
	 * and the outcome exists only in the return value that run drops.
	 */
	private boolean addComments() {
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken()); 
			json.put(TYPEID, mCommentInnerData.getTypeid()); 
			json.put(FILEID, mCommentInnerData.getFileid()); 
			// Score fixed at "5".
			json.put(SCORE, "5"); 
			json.put(CONTENT, mCommentInnerData.getCotent()); 
			json.put(TITLE, mCommentInnerData.getTitle());
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/add", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				JSONObject jsonObject = (JSONObject) tokener.nextValue();
				return jsonObject.getBoolean("result");
			}
		} catch (Exception e) {
			return false;
		}

		return false;

	}

	private boolean deleteComments() {
		if (mDeleteDatas == null) {
			return false;
		}
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		boolean result = false;
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			JSONArray jsonArray = new JSONArray();
			// Each comment becomes a one-key object mapping its id, written as decimal text, to
			// its table name; id 42 gives {"42": tableName}.
			for (CommentInnerData data : mDeleteDatas) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(String.format("%d", data.getId()), data.getTableName());
				jsonArray.put(jsonObject);
			}
			json.put(ARRAY, jsonArray);
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/delusercomment", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				result = ((JSONObject) tokener.nextValue()).getBoolean("result");
				
			}
		} catch (Exception e) {			
		}
		// The handler gets arg1 1 on success and 0 when the post failed, threw or the server
		// answered false; a null list or missing token returns earlier, with no message.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = mWhat;
			msg.arg1 = result ? 1 : 0;
			mHandler.sendMessage(msg);
		}
		return result;
	}
	private boolean getCommentCount() {
		// Resets paging so the next getComments starts from the first comment, even if the count
		// request then fails.
		mStart = 1;
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/ucomcount", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				Object object = tokener.nextValue();
				if (object != null) {
					MyLog.d(TAG, "comment " + object.toString());
					if (JSONObject.class.isInstance(object)) {
						JSONObject jsonObject = (JSONObject) object;
						boolean result = jsonObject.getBoolean("result");
						// Success stores count in mLength and sends an empty message with mWhat; a
						// false result instead sends the whole reply object as msg.obj.
						if (result) {
							mLength = jsonObject.getLong(COUNT);
							if (mHandler != null) {
								mHandler.sendEmptyMessage(mWhat);
							}
						} else if (mHandler != null) {
							Message msg = mHandler.obtainMessage();
							msg.what = mWhat;
							msg.obj = jsonObject;
							mHandler.sendMessage(msg);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		return false;
	}
	private boolean getComments() {
		
		// Position 1 marks a fresh pass, so earlier pages are dropped.
		if (1 == mStart) {
			mDatas.clear();
		}
		
		// Past the end, no request is made and the handler gets arg1 5; with mLength 12, after the
		// pages 1–10 and 11–12 mStart is 13 and this branch fires.
		if (mStart > mLength) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = mWhat;
				msg.arg1 = 5;
				mHandler.sendMessage(msg);
			}
			return true;
		}
		
		// Pages hold 10 comments until mStart + 3 reaches mLength; then count covers exactly the
		// rest. With mLength 12, the first call has 4 < 12, so it takes 10 and mStart becomes 11;
		// the second has 14 ≥ 12, so count = 1 + 12 − 11 = 2 and mStart becomes 13. With mLength
		// 25 the third page asks for 21–30, since 24 < 25 keeps count at 10.
		long count = 10;
		if (mStart + 3 >= mLength) {
			count = 1 + (mLength - mStart);
		}
		
		
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			json.put(START, mStart);
			json.put(LENGTH, count);
			// mStart moves on before the post, so the next call asks for the following page
			// whatever this request returns.
			mStart += count;
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/usercomment", json.toString());
			if (tokener != null) {
				// Reply entries are appended to mDatas and the handler gets arg1 6 and arg2 0.
				parserComments(tokener, 6, 0);
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 修改当前用户已提交的评论
	 */
	private boolean modifyComments() {
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken());
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/update", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
			}
		} catch (Exception e) {			
		}
		return false;
	}

	/**
	 * 删除评论信息
	 * 
	 * @return
	 */

	public boolean del() {
		// Public, and run has no case for it, so it is called directly; it deletes the comment
		// whose id and time were set by init and sends no handler message.
		SyncUtility syncUtility = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(syncUtility.getToken())) {
			return false;
		}

		json = new JSONObject();
		try {
			json.put(USERTOKEN, syncUtility.getToken()); 
			json.put(ID, mCommentInnerData.getId());
			json.put(TIME, mCommentInnerData.getTime());
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/del", json.toString());
			if (tokener != null) {
				MyLog.v(TAG, tokener.toString());
				JSONObject jsonObject = (JSONObject) tokener.nextValue();
				return jsonObject.getBoolean("result");
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获取已解析的评论列表
	 * 
	 * @return 评论列表
	 */
	public List<CommentInnerData> getComment() {
		// Returns the live list, not a copy, so it changes as later pages arrive.
		return mDatas;
	}

	public String getsComment() {
		// Posts the first-20 request for the typeid and fileid set by init and logs the data
		// array; the array is not returned, and the method returns the empty string.
		json = new JSONObject();
		try {
			json.put(TYPEID, mCommentInnerData.getTypeid());
			json.put(FILEID, mCommentInnerData.getFileid());
			json.put(START, 1);
			json.put(LENGTH, 20);
			JSONTokener tokener = null;
			tokener = SyncUtility.httpPost("/comment/get", json.toString());
			if (tokener != null) {
				Object object = tokener.nextValue();
				String ret;
				if ((ret = object.toString()) != null) {
					MyLog.v(TAG, ret);
					ret = new JSONObject(ret).getString("data");
					JSONArray objs = new JSONArray(ret);
					MyLog.v(TAG, objs.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void init(String typeid, String fileid, String title,
			String score, String content, int id, String time) {
		// This init leaves start, length and table name unset.
		mCommentInnerData = new CommentInnerData();
		mCommentInnerData.setCotent(content);
		mCommentInnerData.setFileid(fileid);
		mCommentInnerData.setId(id);
		mCommentInnerData.setScore(score);
		mCommentInnerData.setTitle(title);
		mCommentInnerData.setTypeid(typeid);
		mCommentInnerData.setTime(time);
	}

	@Override
	public void init(Map<String, String> map) {
		mCommentInnerData = new CommentInnerData();
		// Keys other than the handled constants are ignored; id, start and length go through
		// Integer.valueOf, so non-numeric text throws NumberFormatException out of init.
		Iterator<String> it = map.keySet().iterator();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = map.get(key);
			if (TYPEID.equals(key)) {
				mCommentInnerData.setTypeid(value);
			} else if (CONTENT.equals(key)) {
				mCommentInnerData.setCotent(value);
			} else if (FILEID.equals(key)) {
				mCommentInnerData.setFileid(value);
			} else if (ID.equals(key)) {
				mCommentInnerData.setId(Integer.valueOf(value));
			} else if (SCORE.equals(key)) {
				mCommentInnerData.setScore(value);
			} else if (TITLE.equals(key)) {
				mCommentInnerData.setTitle(value);
			} else if (TIME.equals(key)) {
				mCommentInnerData.setTime(value);
			} else if (START.equals(key)) {
				mCommentInnerData.setStart(Integer.valueOf(value));
			} else if (LENGTH.equals(key)) {
				mCommentInnerData.setLenght(Integer.valueOf(value));
			}
		}
	}

	/**
	 * 清空已有评论后解析给定的评论数据
	 * @param content 评论数据的JSON文本
	 */
	public void parserComments(String content) {
		JSONTokener tokener = new JSONTokener(content);
		mDatas.clear();
		// Messages from here carry arg1 5 and arg2 1; the end-of-list message from getComments
		// also uses arg1 5 but leaves arg2 at 0.
		parserComments(tokener, 5, 1);
	}

	/**
	 * Parses one reply and reports it. A null or non-object value returns without a message. An
	 * object produces one message whether result is true or false, carrying mWhat, msgWhat in
	 * arg1, whichPage in arg2 and the raw reply text under the comment key.
	 */
	public void parserComments(JSONTokener tokener, int msgWhat, int whichPage) {
		Object object;
		try {
			object = tokener.nextValue();
			if (object == null) {
				return;
			} else {
				MyLog.d(TAG, "comment " + object.toString());
				if (!JSONObject.class.isInstance(object)) {
					return;
				}
				JSONObject jsonObject = (JSONObject) object;
				boolean result = jsonObject.getBoolean("result");
				if (result) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each entry is parsed on its own, so a malformed one is logged and
						// skipped while the rest are still added.
						try {
							JSONObject tmp = (JSONObject) jsonArray.get(i);
							CommentInnerData data = new CommentInnerData();
							data.setCotent(tmp.getString("content"));
							data.setFileid(tmp.getString("fileid"));
							data.setId(tmp.getInt("id"));
							// Score arrives as a number and is stored as decimal text; an entry
							// whose score is not numeric is skipped.
							data.setScore(String.format("%d", tmp.getInt("score")));
							data.setTitle(tmp.getString("title"));
							data.setTypeid(tmp.getString("typeid"));
							data.setTime(tmp.getString("time"));
							data.setTableName(tmp.getString("tablename"));
							mDatas.add(data);
						} catch (Exception e) {
							MyLog.v(TAG, e.getMessage());
							e.printStackTrace();
						}
					}
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = mWhat;
						msg.arg1 = msgWhat;
						msg.arg2 = whichPage;
						String info = object.toString();
						msg.getData().putString(comment, info);
						mHandler.sendMessage(msg);
					}
				} else {
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = mWhat;
						msg.arg1 = msgWhat;
						msg.arg2 = whichPage;
						String info = object.toString();
						msg.getData().putString(comment, info);
						mHandler.sendMessage(msg);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's list by reference; deleteComments reads it when run 1 executes.
	 */
	public void setDeletData(List<CommentInnerData> deletData) {
		this.mDeleteDatas = deletData;
	}

	@Override
	protected void run(int what) {
		switch (what) {
		case 0:
			addComments();
			break;
		case 1:
			deleteComments();
			break;
		case 2:
			getComments();
			break;
		case 3:
			getCommentCount();
			break;
		case 4:
			modifyComments();
			break;
		case 5:
			break;
		default:
			break;
		}
	}

}
