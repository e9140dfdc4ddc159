/*
 * Handles the reply to a search-suggestion request made for a Search_ResultActivity. A reply is
 * used only if the search text it was requested for still equals the activity's currentS, so a
 * late answer to an older query is dropped. The body is parsed as JSON and its "sug" string is
 * split on semicolons into the activity's listData_relative, after which both of the activity's
 * adapters are notified. Failures and JSON errors are only logged, and the list keeps what it held
 * before.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimoble.util.MyLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索建议返回的结果回调函数
 */
class SearchRecommendCallBack extends RequestCallBack<String> {

    /**
     * 外部Search_ResultActivity实例
     */
    final Search_ResultActivity activity;
    /**
     * 发起请求时的搜索词
     */
    final String searchText;

    SearchRecommendCallBack(Search_ResultActivity activity, String searchText){
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Each keystroke can start its own request, so replies may arrive out of order. For
        // example, a reply for "ab" that arrives after the user typed "abc" is ignored here.
        if (!activity.currentS.equals(searchText)) {
            return;
        }
        MyLog.v("search_recommand", "arg0" + responseInfo.reasonPhrase + "get search recommand success " + responseInfo.result);
        if (responseInfo.result != null && responseInfo.result.length() >= 10) {
            try {
                // The first 10 characters of the body are skipped before parsing. A shorter body
                // is left alone.
                JSONObject obj = new JSONObject(responseInfo.result.substring(10));
                // JSONObject.get throws JSONException when "sug" is absent, and the catch below
                // swallows it, leaving the list unchanged.
                String sug = (String) obj.get("sug");
                if (sug.contains(";")) {
                    activity.listData_relative.clear();
                    // For example, "a;b;c" yields three entries. String.split drops trailing empty
                    // strings, so "a;b;" yields two.
                    String[] sugArray = sug.split(";");
                    for(int i=0;i<sugArray.length;i++){
                        activity.listData_relative.add(sugArray[i]);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.adapter_Search_Relative.notifyDataSetChanged();
                } else {
                    activity.listData_relative.clear();
                    // A single suggestion without a semicolon becomes one entry. An empty "sug"
                    // leaves the list cleared, so old suggestions disappear.
                    if(!sug.isEmpty()){
                        activity.listData_relative.add(sug);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.adapter_Search_Relative.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Nothing is cleared on failure, so the previous suggestions stay on screen.
        MyLog.v("search_recommand", "get search recommand failed " + msg);
    }
}
