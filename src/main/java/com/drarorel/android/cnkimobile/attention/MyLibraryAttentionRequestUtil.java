/*
 * Sends the user's follow, unfollow and list requests for journals, meetings, projects, subject
 * classes, creators and themes. Methods taking an XCommonCallback go through commonPostRequest,
 * which starts a worker thread that builds a JSON body from the sync token and key/value pairs,
 * posts it through SyncUtility and parses the reply with handleJSONTokener. An XHandler then
 * carries the outcome back to the caller's thread. Methods taking a MyOkHttpCallBack build the
 * body with JsonUtil and post it through the shared OkHttpUtil instance. isPagerAttentioned2 runs
 * its own thread and replies to a Handler the caller supplies. Methods marked Statistics are
 * counted by the statistics aspect.
 */
package com.drarorel.android.cnkimobile.attention;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBack;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.MyLibraryServerAddr;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的关注网络请求工具类
 */
public class MyLibraryAttentionRequestUtil {
    
    /**
     * Carries the worker thread's outcome back to the callback on the Looper of the thread that
     * created this handler, reading the "result" and "response" keys that commonPostRequest puts
     * in the bundle.
     */
    private static class XHandler extends Handler {
        private XCommonCallback mCallback;
        
        public XHandler(XCommonCallback callback) {
            this.mCallback = callback;
        }

		@Override
        public void handleMessage(Message msg) {
            // A missing "result" key reads as false, so such a message goes to onFail.
            final boolean result = msg.getData().getBoolean("result");
            final String response = msg.getData().getString("response");
            if (result) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response);
            }
        }
    }
    
    /**
     * 取消期刊关注
     */
    @Statistics(type = "0302")
    public static void canclePagerAttentioned(String id, XCommonCallback callback) {
        commonPostRequest("/publication/cancelattention", callback, "ids", id);
    }

    /**
     * Cancels several themes in one request; the codes are sent as a single comma-separated id, so
     * {"a","b"} becomes "a,b", and an empty array sends an empty id.
     */
    public static void cancelThemeData(String userToken, String[] codes, MyOkHttpCallBack callBack) {
        String host = ServerAddr.URL_USER_TOKEN_CLOUD + "/seaformal/cancel";
        String data = "";
        for (int i = 0; i < codes.length; i++) {
            data += codes[i];
            if (i < codes.length - 1) {
                data += ",";
            }
        }
        String value = JsonUtil.toJson("usertoken", userToken, "id", data);

        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();
        mOkHttpUtil.post(host, value, callBack);
    }

    /**
     * 获取热点
     *
     */
    public static void getHotspotData(String token, MyOkHttpCallBack callBack) {
        // Token-only body; the address comes from MyLibraryServerAddr rather than the cloud base
        // URL.
        String host = MyLibraryServerAddr.url_hotspot;

        String value = JsonUtil.toJson("usertoken", token);
        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();
        mOkHttpUtil.post(host, value, callBack);
    }

    /**
     * 猜您感兴趣
     *
     */
    public static void getLoginGuessYouInterestedHeaderData(XCommonCallback callback) {
        // Sends the same request as getHomeLoginRecommendHead.
        commonPostRequest("/zjcls/recommend", callback);
    }

    /**
     * 我的关注 - 创作人
     *
     * @param token  User token
     */
    public static void getCreatorData(String token, MyOkHttpCallBack callBack) {
        String host = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/gets";
        String value = JsonUtil.toJson("usertoken", token);
        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();

        mOkHttpUtil.post(host, value, callBack);
    }

    /**
     * 向指定地址提交用户 token
     *
     */
    public static void getCommonLiteData(String url, String userToken, MyOkHttpCallBack callBack) {
        // Unlike the other methods, url is the full address, not a path joined to a base.
        String value = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();

        mOkHttpUtil.post(url, value, callBack);
    }

    /**
     * 猜您感兴趣
     *
     */
    public static void getHomeLoginRecommendHead(XCommonCallback callback) {
        commonPostRequest("/zjcls/recommend", callback);
    }

    /**
     * 取消创作人关注
     */
    @Statistics(type = "0302")
    public static void cancelCreatorAttention(String usertoken, String sortcodes, MyOkHttpCallBack callBack) {
        String host = MyLibraryServerAddr.url_cancel_attent_creator;
        
        // The sort codes go under the key "code".
        String values = JsonUtil.toJson("usertoken", usertoken, "code", sortcodes);
        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();
        mOkHttpUtil.post(host, values, callBack);
    }
    
    /**
     * 关注会议
     */
    @Statistics(type = "0301")
    public static void addMeetAttentioned(String sortcode, XCommonCallback callback) {
        // Following sends the item's sortcode, while cancelling sends its ids value.
        commonPostRequest("/meeting/add", callback, "sortcode", sortcode);
    }
    
    /**
     * 取消会议关注
     */
    @Statistics(type = "0302")
    public static void cancleMeetAttentioned(String id, XCommonCallback callback) {
        commonPostRequest("/meeting/cancel", callback, "ids", id);
    }
    
    /**
     * 获取会议关注列表
     */
    public static void listMeetAttentioned(XCommonCallback callback) {
        commonPostRequest("/meeting/gets", callback);
    }
    
    /**
     * 关注项目
     */
    @Statistics(type = "0301")
    public static void addProjectAttentioned(String sortcode, XCommonCallback callback) {
        commonPostRequest("/project/add", callback, "sortcode", sortcode);
    }
    
    /**
     * 取消项目关注
     */
    @Statistics(type = "0302")
    public static void cancleProjectAttentioned(String id, XCommonCallback callback) {
        commonPostRequest("/project/cancel", callback, "ids", id);
    }
    
    /**
     * 获取项目关注列表
     */
    public static void listProjectAttentioned(XCommonCallback callback) {
        commonPostRequest("/project/gets", callback);
    }

    /**
     * 我的关注 - 获取关注的主题列表
     *
     */
    public static void getMyThemeData(String userToken, MyOkHttpCallBack callBack) {
        String host = MyLibraryServerAddr.url_get_theme;
        String value = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();

        mOkHttpUtil.post(host, value, callBack);
    }

    /**
     * 我的关注 - v2 - 获取关注的主题列表
     *
     */
    public static void getMyThemeDataV2(String userToken, MyOkHttpCallBack callBack) {
        String host = MyLibraryServerAddr.url_get_theme_v2;
        String value = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil mOkHttpUtil = OkHttpUtil.getInstance();

        mOkHttpUtil.post(host, value, callBack);
    }


    /**
      * 检查期刊是否被关注
      */
     public static void isPagerAttentioned2(final Handler handler, final String _id, final int id) {
    	 LogSuperUtil.i("journal_subscribe", "_id="+_id);
     	// Runs off the calling thread because SyncUtility.httpPost does network I/O, which Android
     	// forbids on the main thread.
     	new Thread() {
             @Override
             public void run() {
     		
                 try {
                     SyncUtility sync = MainActivity.GetSyncUtility();
                     String usertoken = sync.getToken();
                     // With no token the thread ends without sending any message, so the handler
                     // never hears back.
                     if (TextUtils.isEmpty(usertoken)) {
                         return ;
                     }
                     
                     JSONObject params = new JSONObject();
                     params.put("usertoken", sync.getToken());
                     params.put("ationid", _id);
                     
                     String path = "/publication/checkattention";
                     
                     JSONTokener jsonParser = SyncUtility.httpPost(path, params.toString());

                     Message msg = handler.obtainMessage();
                     // what is set to the caller's id so the handler can tell this reply apart
                     // from its other messages.
                     msg.what = id;
                     if (jsonParser != null) {
                         Object json = jsonParser.nextValue();
                         // A reply that is not a JSON object still sends the message, but with
                         // only what set and an empty bundle.
                         if (json != null && json instanceof JSONObject) {
                             JSONObject jsonObject = (JSONObject) json;

                             // A missing "isexist" throws a JSONException, which the outer catch
                             // handles, and then no message is sent.
                             Boolean isExist = (Boolean) jsonObject.get("isexist");
                             msg.getData().putString("code", _id);
                             msg.getData().putBoolean("result", isExist);
                             //拿到ID
                             try {
                                 // The record id is optional; if it is missing or not an Integer,
                                 // an empty id is sent and result and code are kept.
                                 int ID = (Integer) jsonObject.get("id");
                                 msg.getData().putString("id", ID + "");
                             } catch (Exception e) {
                                 e.printStackTrace();
                                 msg.getData().putString("id", "");
                             }
                         }
                     } else {
                         // With no server reply the handler still gets a message: result false,
                         // the journal code, and an empty id.
                         msg.getData().putBoolean("result", false);
                         msg.getData().putString("code", _id);
                         msg.getData().putString("id", "");
                     }
                     handler.sendMessage(msg);
                 } catch (JSONException ex) {
                     ex.printStackTrace();
                 }

             }
         }.start();
     }


    
    /**
     * 关注期刊列表
     */
    public static void listPagerAttentioned(XCommonCallback callback) {
        // Fetches one page, starting at 1 with up to 2000 entries; both values are sent as
        // strings.
        commonPostRequest("/publication/getattentions", callback, "start", "1", "length", "2000");
    }
    
    /**
     * 添加快报关注
     */
    @Deprecated
    private static void addFastNewsAttentioned(String code, XCommonCallback callback) {
        commonPostRequest("/kuaibao/add", callback, "code", code);
    }
    
    /**
     * 获取快报关注列表
     */
    @Deprecated
    private static void listFastNewsAttentioned(XCommonCallback callback) {
        commonPostRequest("/kuaibao/gets", callback);
    }
    
    /**
     * 取消快报关注
     */
    @Statistics(type = "0302")
    @Deprecated
    private static void cancleFastNewsAttentioned(String code, XCommonCallback callback) {
        commonPostRequest("/kuaibao/cancel", callback, "code", code);
    }
    
    /**
     * 添加主分类关注
     */
    public static void addSubjectAttentioned(String code, XCommonCallback callback) {
        // Subject classes use "code" for both add and cancel, and carry no Statistics annotation,
        // so they are not counted.
        commonPostRequest("/zjcls/add", callback, "code", code);
    }
    
    /**
     * 获取关注主分类
     */
    public static void listSubjectAttentioned(XCommonCallback callback) {
        commonPostRequest("/zjcls/gets", callback);
    }
    
    /**
     * 取消主分类关注
     */
    public static void cancleSubjectAttentioned(String code, XCommonCallback callback) {
        commonPostRequest("/zjcls/cancel", callback, "code", code);
    }
    
    /**
     * onSucc gets the reply's "data" string, or the reply text cut from its first '{' when there
     * is no data. onFail gets that same text, "try error", an exception message, or null.
     */
    public static interface XCommonCallback {
        public void onSucc(String response);
        public void onFail(String response);
    }
    
    /**
     * keyValues alternates keys and values, so ("ids", "12") gives the body {"usertoken": token,
     * "ids": "12"}. An odd count throws IllegalArgumentException on the caller's thread before any
     * thread starts.
     */
    private static void commonPostRequest(final String path, final XCommonCallback callback, final String... keyValues) {
        int count = 0;
        if (keyValues != null) {
            count = keyValues.length;
            if (count % 2 != 0) {
                throw new IllegalArgumentException(" the length of keyValues must double 2");
            }
        }
        
        final int keyValueCount = count;
        // The handler is made on the calling thread and binds to its Looper, so this method must
        // be called from a thread that has one, such as the main thread.
        XHandler handler = new XHandler(callback);
        new Thread() {
            @Override
            public void run() {
                XHandler xHandler = handler;
                Message msg = xHandler.obtainMessage();
                boolean result = false;
                String message = null;
                try {
                    SyncUtility sync = MainActivity.GetSyncUtility();
                    String usertoken = sync.getToken();
                    // An empty token ends the thread before sendMessage, so neither onSucc nor
                    // onFail is called.
                    if (TextUtils.isEmpty(usertoken)) {
                        return ;
                    }
                    
                    JSONObject params = new JSONObject();
                    params.put("usertoken", sync.getToken());
                    // keyValueCount / 2 is the number of pairs; calling with no varargs gives an
                    // empty array and adds nothing beyond the token.
                    for (int i = 0; i < keyValueCount / 2; i++) {
                        params.put(keyValues[i * 2], keyValues[i * 2 + 1]);
                    }
                    
                    JSONTokener json = SyncUtility.httpPost(path, params.toString());
                    
                    Pair<Boolean, String> pair = handleJSONTokener(json);
                    result = pair.first;
                    message = pair.second;
                } catch (Exception e) {
                    message = e.getMessage();
                }
                // Reached on every path except the early return above, so each started request
                // that has a token gets exactly one callback.
                msg.getData().putBoolean("result", result);
                msg.getData().putString("response", message);
                xHandler.sendMessage(msg);
            }
        }.start();
    }
    
    /**
     * Turns a reply into (result, message). A null tokener gives (false, null). Otherwise the text
     * from the first '{' is parsed, so a reply like x{"result":true,"data":"[]"} gives (true,
     * "[]").
     */
    private static Pair<Boolean, String> handleJSONTokener(JSONTokener json) {
        boolean result = false;
        String message = null;
        try {
            if (json != null) {
                message = json.toString();
                
                int startIndex = message.indexOf("{"); //兼容返回值无效字符
                // With no '{' at all, indexOf gives -1, substring throws, and the catch returns
                // (false, "try error").
                message = message.substring(startIndex);
                
                JSONObject temp = new JSONObject(message);
                // A missing or non-boolean "result" also lands in the catch as (false, "try
                // error").
                result = temp.getBoolean("result");
                if (temp.has("data")) {
                    message = temp.getString("data");
                }
            }
        } catch (Exception e) {
            message = "try error";
        }
        return new Pair<Boolean, String>(result, message);
    }

}
