/*
 * Fills SearchRecordFragment1's hot words from the reply's first bracketed list; failures and any
 * exception are ignored, keeping the words already added.
 */
package com.drarorel.android.cnkimoble.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SearchRecordFragment1HotWordCallback extends RequestCallBack<String> {
	final SearchRecordFragment1 fragment;

	SearchRecordFragment1HotWordCallback(SearchRecordFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String result = responseInfo.result;
			System.out.println(result);

			// For ["a","b"] the slice is "a","b"; splitting on commas and cutting each part's
			// first and last character gives a and b. A missing ] makes y -1, and substring then
			// throws.
			int x = result.indexOf("[") + 1;
			int y = result.indexOf("]");
			result = result.substring(x, y);
			String[] parts = result.split(",");
			for (int i = 0; i < parts.length; i++) {
				// 去掉两端的引号
				String part = parts[i].substring(1,parts[i].length()-1);
				if (part.trim().isEmpty())
					continue;
				fragment.listHot.add(part);
			}

			fragment.hotAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			
		}
	}

}
