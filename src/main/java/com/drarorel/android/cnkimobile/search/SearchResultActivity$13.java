/*
 * Receives the HTTP reply to a suggestion request for keyword and writes the suggestions into the
 * owning SearchResultActivity. A reply is used only while the activity's currentS still equals
 * keyword, so replies for older input are dropped. Failures leave the list as it was.
 */
package com.drarorel.android.cnkimobile.search;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultActivity$13 extends RequestCallBack<String> {

	final SearchResultActivity activity;

	final String keyword;

	SearchResultActivity$13(SearchResultActivity searchresultactivity, String s) {
		super();
		activity = searchresultactivity;
		keyword = s;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		if (activity.currentS.equals(keyword)) {
			System.out.println(info.result);
			String s = info.result;
			// The first 10 characters are skipped before JSON parsing; a reply of exactly 10
			// characters leaves an empty string, whose parse error is caught and printed.
			if (s != null && s.length() >= 10) {
				try {
					JSONObject obj = new JSONObject(s.substring(10));
					String s1 = (String) obj.get("sug");
					// "sug" is split on ";": "a;b" gives [a, b], and "a;b;" also gives [a, b]
					// because split drops trailing empty strings. A lone "a" gives [a], and ""
					// just clears the list.
					if (s1.contains(";")) {
						activity.listData_relative.clear();
						String as[] = s1.split(";");
						for (int i = 0; i < as.length; i++) {
							activity.listData_relative.add(as[i]);
						}
						activity.adapter.notifyDataSetChanged();
						activity.adapter_Search_Relative
								.notifyDataSetChanged();
					} else {
						activity.listData_relative.clear();
						if (s1.isEmpty()) {
							activity.adapter.notifyDataSetChanged();
							activity.adapter_Search_Relative
									.notifyDataSetChanged();
						} else {
							activity.listData_relative.add(s1);
							activity.adapter.notifyDataSetChanged();
							activity.adapter_Search_Relative
									.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
