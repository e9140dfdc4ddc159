/*
 * Sends user-profile requests to the server and hands each reply back to the caller's Android
 * Handler as a Message. changeUserInfo and getUserInfo build a JSON body, add a CloudAuth header
 * from CommonUtils.GetCloudAccessToken and post it asynchronously through the OkHttp client from
 * MainActivity.getHttpClient. getCelebration issues a GET through OkHttpUtil instead. The
 * callbacks run off the main thread, so the Handler is what moves each result onto the caller's
 * looper. Reply bodies are forwarded as raw strings, and parsing is left to the handler.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.ServerAddr;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆 个人中心 修改用户信息
 */

public class UserData {

    public static Handler mHandler;
    final static public int length = 15;
    final static public int length_filter = 30;
    /**
     * App key, id and client descriptors are copied from the matching CnkiExpress constants when
     * the class loads.
     */
    public static final String mAppKey = CnkiExpress.Odata2Key;
    public static final String mAppId = CnkiExpress.Odata2Id;
    public static final String did = CnkiExpress.Odata2_did;
    public static final String mobile = CnkiExpress.Odata2_mobile;
    public static final String location = CnkiExpress.Odata2_location;
    public static final String IP = CnkiExpress.Odata2_IP;
    private static int start = 0;
    private static Map<String, String> mDataSet = new HashMap<>();
    String url = "";

    /**
     * Posts the nine profile fields as one JSON object. Inside this method the parameter mobile
     * hides the static field of the same name. Success and network failure both send a Message
     * whose what is the caller's code. On success obj is the response body; on failure it is the
     * exception message. The handler must therefore tell the two apart by their content.
     */
    public static void changeUserInfo(final Handler handler, String userToken, String name, String sex, String birthday, String unitName, String email, String mobile, String major, String imageUrl, final int what) {

        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", userToken);
            json.put("name", name);
            json.put("sex", sex);
            json.put("birthday", birthday);
            json.put("unitname", unitName);
            json.put("email", email);
            json.put("mobile", mobile);
            json.put("major", major);
            json.put("imageurl", imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            LogSuperUtil.e("personInfo", "changeUserInfo Json  Exception: " + e.toString() + "  Json: " + json.toString());
        }

        String url = ServerAddr.UPDATE_USER_INFO;
        OkHttpClient httpClient = MainActivity.getHttpClient();
        // The body is the JSON text, sent as UTF-8 application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request.Builder builder = new Request.Builder();
        String ss = CommonUtils.GetCloudAccessToken();
        // The cloud access token is fetched again for each call rather than cached here.
        builder.addHeader("CloudAuth", ss);
        Request request = builder.url(url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogSuperUtil.e("personInfo", "changeUserInfo  Exception: " + e.toString() + "  Json: " + json.toString());
                Message msg = handler.obtainMessage();
                msg.obj = e.getMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body and closes it. The text is passed on whatever the
                // HTTP status code is.
                String result = response.body().string();

                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = what;
                handler.sendMessage(msg);

                MyLog.v("userhead", "upload userinfo result = " + result);
            }
        });

    }

    //获取纪念画面
    public static void getCelebration(final Handler handler) {
        // Fetches /conf/get under the cloud token server base. On success the raw text goes to the
        // handler with what left at its default of 0. The failure callback sends nothing.
        final String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/conf/get";
        OkHttpUtil.getInstance().get(url, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String jsData) {
                Message message = handler.obtainMessage();
                message.obj = jsData;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }


    /**
     * Posts only the user token and forwards the response text to the handler with what at its
     * default of 0. A network failure is only logged and produces no Message.
     */
    public static void getUserInfo(final Handler handler, String userToken) {

        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", userToken);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = ServerAddr.USER_INFO;

        MyLog.v("userhead", "get userinfo url = " + url);
        OkHttpClient httpClient = MainActivity.getHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request.Builder builder = new Request.Builder();
        builder.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
        Request request = builder.url(url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogSuperUtil.e("personInfo", "getUserInfo Exception: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Message msg = handler.obtainMessage();
                msg.obj = result;
                handler.sendMessage(msg);
                LogSuperUtil.e("personInfo", "getUserInfo Request:" + result.toString());
            }
        });

    }
}
