/*
 * Client for one article's comment list on the comment server. Comments supplies mServer,
 * mUserToken and the list storage (add, size, clear, setCount, getCount). Each public request
 * starts a new thread that posts JSON with Httputil.httpPost and parses the returned JSONTokener.
 * It then updates the inherited list or count and calls the ComentsListener from that background
 * thread. setArticleInfo and setListener must come before any request, because the worker threads
 * call mListener without a null check. mGetFlag keeps page fetches from overlapping.
 */
package com.drarorel.android.server.comments;

import android.util.Log;

import com.drarorel.android.cnkimoble.util.Httputil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ArticleComments extends Comments {
	private static final long serialVersionUID = 2385551582359817849L;
	private static final String TAG = "ArticleComments";
	/**
	 * Sent as "fileid" and "typeid" in every request; set through setArticleInfo.
	 */
	private String mFileId;
	private String mTypeId;
	private ComentsListener mListener;
	private String mTitle;
	/**
	 * Shared by getComments and getNewComment. It is set on the calling thread and cleared on the
	 * worker thread once the listener returns.
	 */
	private boolean mGetFlag = false;
	/**
	 * mScore and mContent are written by addComments and read by its worker thread in
	 * addCommentsFunction.
	 */
	private String mScore;
	private String mContent;

	private JSONTokener addCommentsFunction() {
		JSONObject Object;
		try {
			Object = new JSONObject();
			Object.put("usertoken", mUserToken);
			Object.put("typeid", mTypeId);
			Object.put("fileid", mFileId);
			Object.put("title", mTitle);
			Object.put("score", mScore);
			Object.put("content", mContent);
			Log.d(TAG, Object.toString());
			return Httputil.httpPost(mServer + "/comment/add", Object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private JSONTokener getCommentsCountFunction() {
		JSONObject Object;
		try {
			Object = new JSONObject();
			JSONArray array = new JSONArray();
			Object.put("typeid", mTypeId);
			Object.put("fileid", mFileId);
			// The count endpoint takes a JSON array holding one object, unlike the other
			// endpoints, which take a single object.
			array.put(Object);
			return Httputil.httpPost(mServer + "/comment/count", array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private JSONTokener getCommentsFunction() {
		JSONObject Object;
		try {
			Object = new JSONObject();
			Object.put("typeid", mTypeId);
			Object.put("fileid", mFileId);
			// start is 1-based and follows what is already loaded. For example, with 20 comments
			// in the list it sends start "21" and length "20".
			Object.put("start", String.valueOf(this.size() + 1));
			Object.put("length", "20");
			return Httputil.httpPost(mServer + "/comment/get", Object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private JSONTokener getCommentsIsShowFunction() {
		JSONObject Object;
		try {
			Object = new JSONObject();
			Object.put("usertoken", mUserToken);
			Object.put("typeid", mTypeId);
			Object.put("fileid", mFileId);
			return Httputil.httpPost(mServer + "/comment/isshow", Object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	private JSONTokener getNewCommentFunction() {
		JSONObject Object;
		try {
			Object = new JSONObject();
			Object.put("typeid", mTypeId);
			Object.put("fileid", mFileId);
			// Asks for only the newest comment (start 1, length 1); readJosn is called with
			// isInsertTop, so it goes to the head of the list.
			Object.put("start", String.valueOf(1));
			Object.put("length", "1");
			return Httputil.httpPost(mServer + "/comment/get", Object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true whenever the response is a JSON object, even if "result" is false or "data" is
	 * not an array. A missing field throws JSONException, which returns false but keeps the items
	 * added before it. With isInsertTop, each item is inserted at index 0, so several items would
	 * end up in reverse order.
	 */
	private boolean readJosn(JSONTokener jsonTokener, boolean isInsertTop) {
		if (jsonTokener != null) {
			try {
				Object josceObject = jsonTokener.nextValue();
				if (josceObject != null
						&& JSONObject.class.isInstance(josceObject)) {
					JSONObject josceObject2 = (JSONObject) josceObject;
					Log.d(TAG, josceObject2.toString());
					if (josceObject2.getBoolean("result")
							&& JSONArray.class.isInstance(josceObject2
									.get("data"))) {
						JSONArray array = (JSONArray) josceObject2.get("data");
						int length = array.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								JSONObject object = array.getJSONObject(i);
								String content = object.getString("content");
								String name = object.getString("username");
								String date = object.getString("time");
								String tablename = object
										.getString("tablename");
								String fileid = object.getString("id");
								int score = object.getInt("score");
								if (content != null && name != null
										&& date != null && tablename != null
										&& fileid != null) {
									if (isInsertTop)
										add(0, content, name, date, tablename,
												fileid, score);
									else
										add(content, name, date, tablename,
												fileid, score);
								}
							}
						}
					}
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 添加评论
	 * 
	 * @param score
	 * @param content
	 */
	public void addComments(String score, String content) {
		mScore = score;
		mContent = content;
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					JSONTokener jsonTokener = addCommentsFunction();
					if (jsonTokener != null) {
						Log.d(TAG, jsonTokener.toString());
						Object josceObject = jsonTokener.nextValue();
						if (josceObject != null
								&& JSONObject.class.isInstance(josceObject)) {
							JSONObject josceObject2 = (JSONObject) josceObject;
							// After a successful add, the count is fetched again so the inherited
							// count includes the new comment before the listener hears true.
							if (josceObject2.getBoolean("result")) {
								jsonTokener = getCommentsCountFunction();
								readCountJosn(jsonTokener);
								mListener.OnAddComments(true);
								return;
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached on a null tokener, a non-object response, a false result or a
				// JSONException.
				mListener.OnAddComments(false);
			}
		};
		mThread.start();

	}

	/**
	 * 获取评论
	 */
	public void getComments() {
		// A call made while a fetch is running is dropped, not queued, and the listener is not
		// called for it.
		if (mGetFlag)
			return;
		else
			mGetFlag = true;

		Thread mThread = new Thread() {
			@Override
			public void run() {
				JSONTokener jsonTokener = getCommentsFunction();
				boolean flag = readJosn(jsonTokener, false);
				mListener.OnGetComments(flag);
				// The flag is cleared only after the listener returns, so calling getComments from
				// inside OnGetComments is ignored.
				mGetFlag = false;
			}
		};
		mThread.start();
	}

	/**
	 * 获取评论总数量
	 */
	public void getCommentsCount() {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				JSONTokener jsonTokener = getCommentsCountFunction();
				int nCount = readCountJosn(jsonTokener);
				mListener.OnGetCommentsCount(nCount);
			}
		};
		mThread.start();
	}

	/**
	 * 查询评论是否显示
	 */
	public void getCommentsIsShow() {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				JSONObject Object;
				try {

					// The parsed entries stay in local variables; no field is updated and the
					// listener is not called. A missing "iscompleted" throws, which ends the loop.
					JSONTokener jsonTokener = getCommentsIsShowFunction();
					if (jsonTokener != null) {
						Object josceObject = jsonTokener.nextValue();
						if (josceObject != null
								&& JSONArray.class.isInstance(josceObject)) {
							JSONArray jsonArray = (JSONArray) josceObject;
							int length = jsonArray.length();
							Object = null;
							for (int i = 0; i < length; i++) {
								Object = jsonArray.getJSONObject(i);
								String fileid = "";
								String filename = "";
								Integer filesize = 0;
								String isCompleted = Object
										.getString("iscompleted");
								if (isCompleted.equals("1")) {
									fileid = Object.getString("fileid");
									filename = Object.getString("filename");
									filesize = Object.getInt("filesize");
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();

	}

	/**
	 * 获取新评论
	 */
	public void getNewComment() {
		if (mGetFlag)
			return;
		else
			mGetFlag = true;

		Thread mThread = new Thread() {
			@Override
			public void run() {
				JSONTokener jsonTokener = getNewCommentFunction();
				boolean flag = readJosn(jsonTokener, true);
				mListener.OnGetComments(flag);
				mGetFlag = false;
			}
		};
		mThread.start();
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * 读取评论总数json
	 * 
	 * @param jsonTokener
	 * @return 返回-1，表示获取失败
	 */
	protected int readCountJosn(JSONTokener jsonTokener) {
		int ncount = -1;
		if (jsonTokener != null) {
			try {
				Object josceObject = jsonTokener.nextValue();
				if (josceObject != null
						&& JSONObject.class.isInstance(josceObject)) {
					JSONObject josceObject2 = (JSONObject) josceObject;
					if (josceObject2.getBoolean("result")
							&& JSONArray.class.isInstance(josceObject2
									.get("data"))) {
						JSONArray array = (JSONArray) josceObject2.get("data");
						if (array.length() > 0) {
							// The value goes through setCount and is read back with getCount, so
							// the caller gets the count as the base class stores it. It stays -1
							// on failure or when "data" is empty.
							ncount = array.getInt(0);
							setCount(ncount);
							ncount = getCount();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ncount;
	}

	/**
	 * 设置文章id和文章类型id
	 * 
	 * @param id
	 * @param type
	 */
	public void setArticleInfo(String id, String type) {
		// clear() runs on every call, even for the same article, so the list empties and paging
		// starts again at start 1. Once an article is set, a null id throws NullPointerException
		// in the comparison.
		clear();
		if (mFileId == null) {
			mFileId = id;
			mTypeId = type;
		} else if (!id.equals(mFileId) || !type.equals(mTypeId)) {
			mFileId = id;
			mTypeId = type;
		}
	}

	public void setListener(ComentsListener listener) {
		mListener = listener;
	}

	public void setTitle(String Title) {
		mTitle = Title;
	}

	/*********************** 类型 **********************/

	// 评论监听器
	public interface ComentsListener {
		/**
		 * All three methods are called from background threads, not the UI thread.
		 */
		public void OnAddComments(boolean succeed);

		public void OnGetComments(boolean succeed);

		public void OnGetCommentsCount(int count);
	}
}
