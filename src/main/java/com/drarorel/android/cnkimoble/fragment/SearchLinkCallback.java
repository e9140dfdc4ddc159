/*
 * Handles the suggestion reply for Search_LinkFragment. On failure or bad JSON it sets state 1.
 * Otherwise it drops the first 10 characters, reads the sug string, refills the fragment's
 * listData from it, sets state 2 and refreshes the adapter.
 */
package com.drarorel.android.cnkimoble.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SearchLinkCallback extends RequestCallBack<String> {
	final Search_LinkFragment fragment;
	SearchLinkCallback(Search_LinkFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.setState(1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		System.out.println(responseInfo.result);
		Object obj = responseInfo.result;
		if (obj == null || ((String) obj).length() < 10)
			return;
		try {
			String string = (String) obj;
			// 去掉回调前缀后解析 JSON
			string = (String) new JSONObject(string.substring(10))
					.get("sug");
			// Suggestions are separated by semicolons, so "a;b" yields two rows; a lone non-empty
			// value becomes one row and an empty one leaves the list empty.
			if (string.contains(";")) {
				fragment.listData.clear();
				String[] tags = string.split(";");
				for (int i = 0; i < tags.length; i++) {
					fragment.listData.add(tags[i]);
				}
				fragment.setState(2);
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.listData.clear();
				if (!string.isEmpty()) {
					fragment.listData.add(string);
				}
				fragment.setState(2);
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.setState(1);
		}
	}

}
