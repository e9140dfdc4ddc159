/*
 * Reports user actions to the server as module codes, sending each event as one JSON POST with the
 * user's token. Callers use the public sendStatistics overloads, which hand the work to
 * CnkiTask.addJob with a method name and a task name. Those names match the @Task annotations and
 * the keys registered in EventStatisticsFuncManager, which call back into the matching
 * sendStatisticsImp overload. The constructor registers the instance with FunctionManager, and
 * close() unregisters it.
 */
package com.drarorel.android.cnkimobile.statistics;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EventStatistics {
    private String TAG = EventStatistics.class.getSimpleName();

    /**
     * Four-digit codes are sent as the "type" field; the first two digits group related actions,
     * e.g. the 02xx codes are all searches.
     */
    public static final String SIGN = "0101";//登录
    public static final String SUBJECT_RECMMOD = "0102";//专刊推荐
    public static final String PUBLISH = "0103";//出版物
    public static final String TODAY_RECOMMEND = "0104";//今日推荐
    public static final String RECOMMEND_FOR_YOU = "0105";//为您推荐
    public static final String SEARCH = "0201";//文献搜索
    public static final String PUBLIC_SEARCH = "0202";//公共搜索
    public static final String SENIOR_SEARCH = "0203";//高级搜索
    public static final String SUBSCRIBE = "0301";//专题关注
    public static final String UNSUBSCRIBE = "0302";//专题取消关注
    public static final String SCAN = "0401";//文献浏览
    public static final String READ_DOC = "0402";//文档阅读
    public static final String DELETE_DOC = "0403";//文档删除
    public static final String MOVE_DOC = "0405";//文档移动
    public static final String SYNC_DOC = "0406";//文档同步
    public static final String SHARE_DOC = "0407";//文档分享
    public static final String ASSOCIATE = "0501";//联想

    public EventStatistics() {
        FunctionManager.getInstance().register(this);
    }

    private void addJob(String methodNname, String methodName, Object... params) {
        CnkiTask.addJob(this, methodNname, methodName, params);
    }

    public void close(){
        FunctionManager.getInstance().unregister(this);
    }

    public void sendStatistics(CnkiTreeMap<Integer, String> map) {
        // Null or empty maps are dropped before any job is queued. Unlike the String overload,
        // this one makes no login check.
        if (map == null || map.size() < 1) {
            return;
        }
        addJob("sendStatisticsImp", "sendStatisticsImpmuti", map);
    }

    @Task(method = "sendStatisticsImpmuti")
    public void sendStatisticsImp(CnkiTreeMap<Integer, String> map) {
        map.lookup(new CnkiTreeMap.CallBack<Integer, String>() {
            @Override
            public boolean onCallBack(Integer key, String value, Iterator<Map.Entry<Integer, String>> iterator) {
                // Each value is sent synchronously through the String overload and then removed,
                // so the map is emptied even of events whose send failed.
                sendStatisticsImp(value);
                iterator.remove();
                return false;
            }

            @Override
            public <T> T get() {
                return null;
            }

            @Override
            public void set() {

            }
        });
    }

    @Task(method = "sendStatisticsImp")
    public void sendStatisticsImp(String type) {
        JSONObject requestJSON = new JSONObject();
        try {
            String token = MainActivity.GetSyncUtility().getToken();
            // Without a token, nothing is sent and nothing is logged.
            if (TextUtils.isEmpty(token)) {
                return;
            }
            requestJSON.put("usertoken", token);
            requestJSON.put("type", type);
            // For SEARCH the body is {"usertoken": token, "type": "0201", "baseos": "android"}.
            requestJSON.put("baseos", "android");

            JSONTokener jsontoken = SyncUtility.httpPost("/literature/module/add", requestJSON.toString());
            MyLog.v(TAG, "type = " + type + "\tresult = " + jsontoken);
            // A null tokener means there is no response body to parse.
            if (jsontoken == null) {
                return;
            }
            Object objData = jsontoken.nextValue();

            if (objData != null && objData instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) objData;
                // getBoolean throws if "result" is missing, and the exception ends in the catch
                // below without rethrowing.
                Boolean result = jsonObject.getBoolean("result");
                if (!result) {
                    String message = jsonObject.getString("message");
                    String errorcode = jsonObject.getString("errorcode");
                    MyLog.v(TAG, "message = " + message + "\terrorcode = " + errorcode);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void sendStatistics(String type) {
        // Events from logged-out users are dropped without queuing.
        if (MyCnkiAccount.getInstance().isLogin())
            addJob("sendStatisticsImp", "sendStatisticsImp", type);
    }
}
