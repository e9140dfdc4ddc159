/*
 * Keeps one pattern list for the whole process in the enum's single instance. A download replaces
 * it only when the answer parses; an answer that does not parse keeps the old list and still
 * broadcasts, with success false. A failed request neither broadcasts nor changes the list. An
 * upload builds the JSON body from the conditions and starts a new download only after the server
 * accepts the save, so callers learn of the new pattern through the broadcast.
 */
package com.drarorel.android.cnkimobile.searchpattern;

import android.content.Intent;

import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.seniorsearch.CnkiServerDataSearchConditionSet.SearchCondition;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.server.ServerAddr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved advanced-search patterns (the server's "seaformal" list): downLoadPatterns
 * fetches them and broadcasts ACTION_SEARCH_PATTERN_DOWN; getSearchPattern gives the last list (an
 * empty one before the first answer); upLoadPatterns saves the conditions of a search under a name
 * for a database, then fetches the list again.
 */
public enum SearchPatternManager {
    /**
     * The JVM creates this constant once, so every caller shares the same mSearchPattern.
     */
    INSTANCE;

    public static final String ACTION_SEARCH_PATTERN_DOWN = "com.drarorel.android.cnkimobile.searchpattern.DOWN";

    /**
     * Never null: it starts as the empty pattern and is replaced only by a parsed answer whose
     * data list has been made non-null.
     */
    private DownSearchPattern mSearchPattern = emptyPattern();

    /**
     * The empty data list lets readers of getSearchPattern loop over the data without a null check
     * before any answer arrives.
     */
    private static DownSearchPattern emptyPattern() {
        DownSearchPattern pattern = new DownSearchPattern();
        pattern.setData(new ArrayList<DownSearchPattern.SearchPattern>());
        return pattern;
    }

    /**
     * Gives the stored object itself; a later download swaps the reference, so a caller holding an
     * earlier result keeps the old list.
     */
    public DownSearchPattern getSearchPattern() {
        return mSearchPattern;
    }

    /** listener (may be null) is told the answer as well. */
    public void downLoadPatterns(final OkHttpUtil.MyOkHttpCallBack listener) {
        MyLibraryAttentionRequestUtil.getMyThemeData(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                DownSearchPattern pattern = GsonUtils.fromJson(result, DownSearchPattern.class);
                // A null result keeps the previous list, and the broadcast below then carries
                // success false.
                if (pattern != null) {
                    if (pattern.getData() == null)
                        pattern.setData(new ArrayList<DownSearchPattern.SearchPattern>());
                    mSearchPattern = pattern;
                }
                // SeniorSearchActivity's receiver shows the count only for a "success" answer
                CnkiApplication.getInstance().sendBroadcast(new Intent(ACTION_SEARCH_PATTERN_DOWN)
                        .putExtra("success", pattern != null));
                // The listener gets the raw JSON after the shared list and the broadcast are
                // updated, so it can already read getSearchPattern.
                if (listener != null)
                    listener.onSucc(result);
            }

            @Override
            public void onFail(String errorString) {
                // Failure sends no broadcast and keeps mSearchPattern.
                if (listener != null)
                    listener.onFail(errorString);
            }
        });
    }

    public void upLoadPatterns(List<SearchCondition> conditions, String patternName, String dataBase) {
        // Example body for name "p", database "D" and one condition with type "TI", content "x"
        // and operator "and": {"usertoken":…, "formal":"p",
        // "content":{"D":[{"typeen":"TI","seaval":"x","searlation":"and"}]}}.
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", UserInfoUtil.getUserToken());
            json.put("formal", patternName);
            JSONArray items = new JSONArray();
            // Null conditions and null entries are skipped, so the pattern is still sent, possibly
            // with an empty array.
            if (conditions != null) {
                for (SearchCondition condition : conditions) {
                    if (condition == null)
                        continue;
                    JSONObject item = new JSONObject();
                    item.put("typeen", condition.type);
                    item.put("seaval", condition.content);
                    item.put("searlation", condition.operator);
                    items.put(item);
                }
            }
            JSONObject content = new JSONObject();
            content.put(dataBase, items);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OkHttpUtil.getInstance().post(ServerAddr.URL_USER_TOKEN_CLOUD + "/seaformal/add", json.toString(),
                new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        // Fetches the list again so the shared list and the broadcast include the
                        // saved pattern; null because no caller waits on this fetch.
                        downLoadPatterns(null);
                    }

                    // A failed save is dropped: no new fetch and no broadcast.
                    @Override
                    public void onFail(String errorString) {
                    }
                });
    }
}
