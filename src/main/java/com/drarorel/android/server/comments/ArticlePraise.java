/*
 * Handles praise ("likes") for one article on the comment server. addPraise first asks whether the
 * user has already praised the article and posts a praise only if not, then reports the new count.
 * getPraiseCount only fetches the current count. Both run on a new thread and call PraiseListener
 * from that thread, so setListener and setArticleInfo must come first. mGetStatus records the
 * progress of addPraise.
 */
package com.drarorel.android.server.comments;

import com.drarorel.android.cnkimoble.util.Httputil;
import com.drarorel.android.server.CnkiWebData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ArticlePraise extends CnkiWebData {
	public static final int NO_GET = 0;
	public static final int GETING = 1;
	public static final int ALREADY_GET = 2;
	private String mTypeId;
	private String mFileId;
	private long mPraiseCount = 0;
	private String mTitle = null;
	private PraiseListener mListener;
	/**
	 * addPraise sets this to GETING at start and to ALREADY_GET when its thread ends, whether or
	 * not a praise was posted; no shown method reads it.
	 */
	private int mGetStatus = NO_GET;

	public void addPraise() {
		mGetStatus = GETING;
		Thread mThread = new Thread() {
			@Override
			public void run() {
				// 判断是否已经点赞
				JSONTokener jsonTokener = getHasPraiseFunction();
				// readHasPraise returns true on any failure, so a network or parse error skips the
				// praise post, and the listener is not called.
				if (!readHasPraise(jsonTokener)) {
					// 添加点赞
					jsonTokener = getPraiseFunction();
					// -1 when the praise response fails; that value is still stored and passed to
					// the listener.
					long nCount = readAfterPraiseCount(jsonTokener);
					mPraiseCount = nCount;
					mListener.OnGetPaiseCount(nCount);
				}
				mGetStatus = ALREADY_GET;
			}
		};
		mThread.start();
	}

	/**
	 * Empty here; setArticleInfo calls it only when the article changes.
	 */
	public void clear() {
	}

	/**
	 * 判断是否已经点赞
	 * 
	 * @return
	 */
	protected JSONTokener getHasPraiseFunction() {
		try {
			JSONObject mjo = new JSONObject();
			mjo.put("usertoken", mUserToken);
			mjo.put("typeid", mTypeId);
			mjo.put("fileid", mFileId);
			mjo.put("title", mTitle);
			return Httputil.httpPost(mServer + "/comment/haspraised",
					mjo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取当前点赞数
	 */
	public void getPraiseCount() {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				JSONTokener jsonTokener = getPraiseCountFunction();
				// The int from readCount is widened to long, so a failure reaches the listener as
				// -1.
				int nCount = readCount(jsonTokener);
				mPraiseCount = nCount;
				mListener.OnGetPaiseCount(nCount);
			}
		};
		mThread.start();
	}


	protected JSONTokener getPraiseCountFunction() {
		try {
			JSONObject object = new JSONObject();
			JSONArray array = new JSONArray();
			object.put("typeid", mTypeId);
			object.put("fileid", mFileId);
			array.put(object);
			return Httputil.httpPost(mServer + "/comment/praisecount",
					array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 点赞
	 * 
	 * @return
	 */
	protected JSONTokener getPraiseFunction() {
		try {
			JSONObject mjo = new JSONObject();
			mjo.put("usertoken", mUserToken);
			mjo.put("typeid", mTypeId);
			mjo.put("fileid", mFileId);
			mjo.put("title", mTitle);
			return Httputil.httpPost(mServer + "/comment/praise",
					mjo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads "count" directly from the top-level object, while readCount reads the first element of
	 * "data".
	 */
	public int readAfterPraiseCount(JSONTokener jo) {
		int nCount = -1;
		if (jo != null) {
			try {
				Object jo2 = jo.nextValue();
				if (jo2 != null && JSONObject.class.isInstance(jo2)) {
					JSONObject josceObject2 = (JSONObject) jo2;
					if (josceObject2.getBoolean("result"))
						nCount = josceObject2.getInt("count");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nCount;

	}

	/**
	 * 获取到商当前点赞数 json
	 * 
	 * @param jo
	 * @return 返回-1，表示获取失败
	 */
	public int readCount(JSONTokener jo) {
		int nCount = -1;
		if (jo != null) {
			try {
				Object jo2 = jo.nextValue();
				if (jo2 != null && JSONObject.class.isInstance(jo2)) {
					JSONObject josceObject2 = (JSONObject) jo2;
					if (josceObject2.getBoolean("result")
							&& JSONArray.class.isInstance(josceObject2
									.get("data"))) {
						JSONArray array = (JSONArray) josceObject2.get("data");
						if (array.length() > 0)
							nCount = array.getInt(0);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nCount;
	}

	/**
	 * 判断用户是否已经点赞 json
	 * 
	 * @return默认已经点赞过
	 */
	public boolean readHasPraise(JSONTokener jo) {
		// When "result" is true it returns "isexist"; when "result" is false, on a null tokener or
		// on a parse error it returns true.
		if (jo != null) {
			try {
				Object jo2 = jo.nextValue();
				if (jo2 != null && JSONObject.class.isInstance(jo2)) {
					JSONObject josceObject2 = (JSONObject) jo2;
					if (josceObject2.getBoolean("result"))
						return josceObject2.getBoolean("isexist");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 设置文章id和文章类型id
	 * 
	 * @param id
	 * @param type
	 */
	public void setArticleInfo(String id, String type) {
		// Unlike ArticleComments, clear() runs only when the id or type changes, and mPraiseCount
		// is not reset here. After the first call, a null id throws NullPointerException.
		if (mFileId == null) {
			mFileId = id;
			mTypeId = type;
		} else if (!id.equals(mFileId) || !type.equals(mTypeId)) {
			mFileId = id;
			mTypeId = type;
			clear();
		}
	}

	public void setListener(PraiseListener listener) {
		mListener = listener;
	}

	public void setTitle(String Title) {
		mTitle = Title;
	}

	/*********************** 类型 **********************/
	// 点赞监听器
	public interface PraiseListener {
		public void OnGetPaiseCount(long count);
	}
}
