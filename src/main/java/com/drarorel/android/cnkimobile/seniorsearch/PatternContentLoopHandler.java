/*
 * Builds one relation expression from a list of search pattern entries, handling one entry per
 * Handler message. init copies the entries and resets the builder and index, and startLoop posts
 * the first loop message, so init must run first. Each loop message advances the index, appends
 * that entry and its relation, and posts the next loop message. An entry whose typeen is the
 * subject-code key first has its value replaced by a code fetched over the network (empty on
 * failure) before it is appended. Once the index passes the last entry, the callback receives the
 * accumulated string.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern.PatternContent;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.SearchRequestUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PatternContentLoopHandler extends Handler {

	/**
	 * 科文学科代码的typeen
	 */
	private static final String	special_typeen					= "MMAINKEY";

	/**
	 * 构造新的行数据
	 */
	public static final int		what_loop						= 11;

	/**
	 * 构造完成
	 */
	public static final int		what_stop						= 12;

	public interface PatternContentLoopHandlerCallBack {
		/**
		 * 获取结果，总论理表达式
		 * 
		 * @param relation
		 */
		public void onResult(String relation);
	}

	private PatternContentLoopHandlerCallBack	mCallback;
	/**
	 * Starts at -1 so the first loop message moves it to 0, the first entry.
	 */
	private int									mIndex				= -1;
	private PatternContent						mPatternContent;
	private StringBuilder						mPatternContentSB;
	private List<PatternContent>				mPatternContentList;

	/**
	 * Appends the current entry as "typeen like  value " and, unless it is the last entry, its
	 * relation, which joins it to the next entry; entries A=x (relation AND) and B=y give "A like
	 * x  AND B like  y ".
	 */
	private void fillCommonData() {
		// 总论
		mPatternContentSB.append(mPatternContent.getTypeen()).
                append(" like ").
                append(" " + mPatternContent.getSeaval() + " ");
		// 关系符
		if (mIndex < mPatternContentList.size() - 1) {
			// The last entry's relation is skipped so the expression never ends with a dangling
			// operator.
			mPatternContentSB.append(" " + mPatternContent.getSearlation() + " ");
		}
	}

	@Override
	@Deprecated
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case what_loop:
			if (mPatternContentList == null) {
				sendEmptyMessage(what_stop);
			} else {
				mIndex++;
				if (mIndex < mPatternContentList.size()) {
					mPatternContent = mPatternContentList.get(mIndex);
					LogSuperUtil.i("senior_search", "mPatternContent="+mPatternContent.toString());
					// 先检索编码，编码成功（或者失败）后续操作
					if (special_typeen.equals(mPatternContent.getTypeen())) {
						// 请求编码
						SearchRequestUtil.getSubjectCode(mPatternContent.getSeaval(), new OkHttpUtil.MyOkHttpCallBack() {

							// A failed code lookup clears the value but still appends the entry
							// and continues the loop, so one bad lookup does not stop the
							// expression from being built.
							@Override
							public void onFail(String err) {
								// 编码检索错误，使用默认“”
								mPatternContent.setSeaval("");
								fillCommonData();
								sendEmptyMessage(what_loop);
							}

							@Override
							public void onSucc(String response) {

								// The code is the "Code" field of the first JSON array element; an
								// empty response, an empty array or a parse error leave it empty,
								// and the entry is appended either way.
								String code = "";
								if (!TextUtils.isEmpty(response)) {
									try {
										JSONArray jsonArray = new JSONArray(response);
										if (jsonArray.length() > 0) {
											code = jsonArray.getJSONObject(0).getString("Code");
										}
									} catch (Exception e) {
										// 解析失败时使用空编码
									}
								}
								mPatternContent.setSeaval(code);
								fillCommonData();
								sendEmptyMessage(what_loop);
							}
						});

					} else {
						fillCommonData();
						sendEmptyMessage(what_loop);
					}
				} else {
					// mIndex == mPatternContentList.size()，数据填充完成

					if (mCallback != null)
						mCallback.onResult(mPatternContentSB.toString());
				}
			}
			break;
		// 表达式构造完成
		case what_stop:
			if (mCallback != null)
				mCallback.onResult(mPatternContentSB.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化构造
	 * 
	 * @param patternContentList 方案中的检索条件，会被复制一份
	 * @param mcallback 回调接口，构造完成的表示符
	 */
	public void init(List<PatternContent> patternContentList, PatternContentLoopHandlerCallBack mcallback) {
		// Fresh PatternContent copies are made so that replacing a subject-code value during the
		// loop leaves the caller's entries untouched.
		mPatternContentList = new ArrayList<PatternContent>();
		if (patternContentList != null) {
			for (int i = 0; i < patternContentList.size(); i++) {
				PatternContent temp = new PatternContent();
				temp.setTypeen(patternContentList.get(i).getTypeen());
				temp.setSeaval(patternContentList.get(i).getSeaval());
				temp.setSearlation(patternContentList.get(i).getSearlation());
				mPatternContentList.add(temp);
			}
		}
		mCallback = mcallback;
		mPatternContentSB = new StringBuilder();
		// Resetting the builder and index lets the same handler build another expression after a
		// new init.
		mIndex = -1;
	}

	public void startLoop() {
		MyLog.v("senior_search", "startLoop");
		sendEmptyMessage(what_loop);
	}

}
