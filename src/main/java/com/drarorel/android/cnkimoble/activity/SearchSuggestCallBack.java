/*
 * Handles the answer to a keyword suggestion request. The first ten characters of the body are
 * dropped and the rest is parsed as JSON. Its "sug" string is split on ';' into the activity's
 * suggestion list, and the list adapter is refreshed.
 */
package com.drarorel.android.cnkimoble.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SearchSuggestCallBack extends RequestCallBack<String> {
    final SearchResult_Attention activity;

    SearchSuggestCallBack(SearchResult_Attention activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println(responseInfo.result);
        String result = responseInfo.result;
        // Bodies shorter than ten characters are ignored and the old suggestions stay.
        if (result == null || result.length() < 10)
            return;
        try {
            JSONObject jsonObject = new JSONObject(result.substring(10));

            String sug = (String) jsonObject.get("sug");

            // String.split drops trailing empty parts, so "a;b;" gives two items. A single value
            // becomes one item, and an empty value leaves the list empty.
            if (sug.contains(";")) {
                activity.listData_relative.clear();
                String[] sugarray = sug.split(";");
                for (int i = 0; i < sugarray.length; i++) {
                    activity.listData_relative.add(sugarray[i]);
                }
                activity.adapter_Search_Relative.notifyDataSetChanged();
            } else {
                activity.listData_relative.clear();
                if (!sug.isEmpty())
                    activity.listData_relative.add(sug);
                activity.adapter_Search_Relative.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
