/*
 * Fills SearchRecordFragment's hot words from the reply's sug value and sets state 1 on failure.
 * Whatever path success takes, the finally block leaves state 2.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.MyLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;
import org.json.JSONTokener;

class SearchRecordHotWordCallback extends RequestCallBack<String> {
	final SearchRecordFragment fragment;

	SearchRecordHotWordCallback(SearchRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.setState(1);
		MyLog.v(fragment.TAG, "onFailure");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Declared outside the try so the catch can pass the rewritten text on to parserHotWord;
		// for {"a";"b"} that yields a and b.
		String result = null;
		try {
			try {
				result = responseInfo.result;
				if (!TextUtils.isEmpty(result)) {
					MyLog.v("hot_word", "result = " + result);
					// Brackets become braces and commas become semicolons, so ["a","b"] turns into
					// {"a";"b"}; parsing starts at the first brace.
					result = result.replace("[", "{").replace("]", "}")
							.replace(",", ";");
					int x = result.indexOf("{");
					if (-1 != x) {
						result = result.substring(x);
						MyLog.v(fragment.TAG, result);
						JSONTokener jsonParser = new JSONTokener(result);
						Object value = jsonParser.nextValue();
						// A reply that is not an object, or that has no sug, ends here with
						// nothing added.
						if (!(value instanceof JSONObject))
							return;
						JSONObject jsonObject = (JSONObject) value;
						if (jsonObject.isNull("sug")) {
							return;
						} else {
							String hot = jsonObject.getString("sug");
							MyLog.v(fragment.TAG, "hot = " + hot);
							String[] parts = hot.split(";");
							for (int i = 0; i < parts.length; i++) {
								String part = parts[i];
								if (part.trim().isEmpty())
									continue;
								fragment.listHot.add(part.trim());
							}
							fragment.setState(2);
							fragment.hotAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				// 解析失败时按纯文本解析
				fragment.parserHotWord(result);
			}
		} finally {
			// Runs on every path, including the early returns, so a successful reply always leaves
			// state 2.
			fragment.setState(2);
		}
	}

}
