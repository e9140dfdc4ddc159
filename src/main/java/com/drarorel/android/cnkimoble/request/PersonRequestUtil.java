/*
 * Static wrappers over user-related server calls. Most build a JSON body with JsonUtil.toJson from
 * alternating key and value arguments, then post it with the shared OkHttpUtil instance to a URL
 * from ServerAddr, leaving the response to the caller's callBack. Nothing is validated or cached
 * here, and every argument is passed through as given. addComment and praise carry a @Statistics
 * annotation with the same type value.
 */
package com.drarorel.android.cnkimoble.request;

import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBack;
import com.drarorel.android.server.ServerAddr;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonRequestUtil {
    @Statistics(type = "0407")
    public static void addComment(String userToken, String typeid, String fileid, String title, String score, String content, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_ADD_COMMENT;
        // score and content are sent as strings exactly as passed, with no range or length check.
        String jsonParam = JsonUtil.toJson("usertoken", userToken, "typeid", typeid, "fileid", fileid, "title", title, "score", score, "content", content);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    @Statistics(type = "0407")
    public static void praise(String userToken, String typeid, String fileid, String title, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_PRAISE;
        String jsonParam = JsonUtil.toJson("usertoken", userToken, "typeid", typeid, "fileid", fileid, "title", title);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    /**
     * Same endpoint and body as PayRequestUtil.pay.
     */
    public static void getAccountBalance(String userToken, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_GET_ACCOUNT_BALANCE;
        String jsonParam = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    public static void getComments(String typeid, String fileid, String start, String length, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_COMMENT;
        // start and length are passed through as strings, and any bounds on them are left to the
        // server.
        String jsonParam = JsonUtil.toJson("typeid", typeid, "fileid", fileid, "start", start, "length", length);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    /**
     * Asks per user token and item, unlike getPraiseCount, which sends no token.
     */
    public static void hasPraise(String userToken, String typeid, String fileid, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_HAS_PRAISE;
        String jsonParam = JsonUtil.toJson("usertoken", userToken, "typeid", typeid, "fileid", fileid);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    /**
     * Posts a two-element JSON array rather than an object; both elements carry the first argument
     * under "typeid" and the second under "fileid".
     */
    public static void getPraiseCount(String fileid, String fileid1, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_PRAISE_COUNT;
        JSONArray array = new JSONArray();

        JSONObject object1 = new JSONObject();
        JSONObject object2 = new JSONObject();
        try {
            object1.put("typeid", fileid);
            object1.put("fileid", fileid1);
            object2.put("typeid", fileid);
            object2.put("fileid", fileid1);
            array.put(0, object1);
            array.put(1, object2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonParam = array.toString();
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    public static void getUUid(String userToken, MyOkHttpCallBack callBack) {
        String url = ServerAddr.GET_UUID;
        String jsonParam = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    public static void addSign(String userTocken, String sigenType, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_ADDSIGN;
        // The second argument is sent under the key "version".
        String jsonParam = JsonUtil.toJson("usertoken", userTocken, "version", sigenType);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    public static void getSign(String userToken, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_GRTSIGN;
        String jsonParam = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    public static void addSharePoints(String userToken, String typeid, String fileid, String title, String channel, MyOkHttpCallBack callback) {
        // The URL here is the cloud base address plus a fixed path, not a ServerAddr constant;
        // getSharedCommnetPoints does the same with /score/count.
        String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/sign/share";
        String jsonParam = JsonUtil.toJson("usertoken", userToken, "typeid", typeid, "fileid", fileid, "title", title, "channel", channel);
        OkHttpUtil.getInstance().post(url, jsonParam, callback);
    }

    public static void getSharedCommnetPoints(String userToken, MyOkHttpCallBack callback) {
        String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/score/count";
        String jsonParam = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil.getInstance().post(url, jsonParam, callback);
    }
}
