/*
 * Posts JSON requests to server paths such as /project/cancel and /publication/addattention and
 * reports the results to a caller's Handler. Most methods start a thread that builds a body,
 * usually with the token from MainActivity.GetSyncUtility, and sends it through
 * SyncUtility.httpPost. The thread parses the reply and sends the outcome as Bundle entries such
 * as result and id. When the token is empty the thread returns without sending anything. A
 * JSONException is printed and no message is sent, so callers must allow for silence.
 * getStystemTime uses OkHttp asynchronously and stores a server-minus-local time offset through
 * saveDiff.
 */
package com.drarorel.android.cnkimoble.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.cert.Certification;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PostUtils {
    /**
     * 取消收藏
     */
    public static void cancleProjectAttentioned(final Handler handler, final String ids) {
        // The work runs on a new thread; the handler receives the message on its own looper.
        new Thread() {
            public void run() {
                try {
                    SyncUtility syncUtility = MainActivity.GetSyncUtility();

                    // No token means no request and no message, so the handler is never called
                    // back.
                    if (TextUtils.isEmpty(syncUtility.getToken()))
                        return;

                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("ids", ids);

                    // Only the path is passed to httpPost; a null reply is reported as result
                    // false.
                    JSONTokener jsonRsp = SyncUtility.httpPost("/project/cancel", jsonReq.toString());

                    Message msg = handler.obtainMessage();

                    if (jsonRsp != null) {
                        // Only the text from the first '{' onward is parsed, which drops any
                        // leading characters. With no '{', indexOf gives -1, which is clamped to
                        // 0, so the whole text is parsed and any failure lands in the catch.
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( Math.max( indexJSObject, 0 ) );
                        JSONObject jsonObject = new JSONObject( json );
                        // The result value must be a JSON boolean for this cast to succeed.
                        boolean result = (Boolean) jsonObject.get( "result" );
                        msg.getData().putBoolean( "result", result );
                    } else
                        msg.getData().putBoolean( "result", false );

                    // msg.what stays at 0 here, unlike the methods that take a message id.
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 检查项目是否被收藏
     */
    public static void isProjectAttentioned(final Handler handler, final String code,final int msgId ) {
        new Thread() {
            public void run() {
                try {
                    SyncUtility syncUtility = MainActivity.GetSyncUtility();

                    if (TextUtils.isEmpty(syncUtility.getToken()))
                        return;

                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("code", code);

                    JSONTokener jsonRsp = SyncUtility.httpPost("/project/gets", jsonReq.toString());
                    Message msg = handler.obtainMessage();
                    // The caller's msgId lets one handler tell this reply apart from other
                    // replies.
                    msg.what=msgId;
                    if (jsonRsp != null) {
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( indexJSObject );
                        JSONObject jsonObject = new JSONObject( json );
                        boolean result = (Boolean) jsonObject.get( "result" );

                            // On success the data field is passed on as JSON text; every other
                            // outcome sends an empty string.
                            if (result) {
                                msg.getData().putString("result", jsonObject.get("data").toString());
                            } else {
                                msg.getData().putString("result", "");
                            }

                    } else {
                        msg.getData().putString("result", "");
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 检查专辑是否被收藏
     */
    public static void isSubjectAttentioned(final Handler handler, final String code ) {
        new Thread() {
            public void run() {
                try {
                    SyncUtility syncUtility = MainActivity.GetSyncUtility();

                    if (TextUtils.isEmpty(syncUtility.getToken()))
                        return;

                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("code", code);

                    // The reply is handled the same way as in isProjectAttentioned, against the
                    // album path, with msg.what left at 0.
                    JSONTokener jsonRsp = SyncUtility.httpPost("/zjcls/chkation", jsonReq.toString());
                    Message msg = handler.obtainMessage();
                    if (jsonRsp != null) {
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( Math.max( indexJSObject, 0 ) );
                        JSONObject jsonObject = new JSONObject( json );
                        boolean result = (Boolean) jsonObject.get( "result" );

                            if (result) {
                                msg.getData().putString("result", jsonObject.get("data").toString());
                            } else {
                                msg.getData().putString("result", "");
                            }

                    } else {
                        msg.getData().putString("result", "");
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 检查快报是否被收藏
     */
    @Deprecated
    private static void isFastNewsAttentioned(final Handler handler, final String code ) {
        new Thread() {
            public void run() {
                try {
                    SyncUtility syncUtility = MainActivity.GetSyncUtility();

                    if (TextUtils.isEmpty(syncUtility.getToken()))
                        return;

                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("code", code);

                    JSONTokener jsonRsp = SyncUtility.httpPost("/kuaibao/chkation", jsonReq.toString());
                    Message msg = handler.obtainMessage();
                    if (jsonRsp != null) {
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( indexJSObject );
                        JSONObject jsonObject = new JSONObject( json );
                        boolean result = (Boolean) jsonObject.get( "result" );

                            if (result) {
                                msg.getData().putString("result", jsonObject.get("data").toString());
                            } else {
                                msg.getData().putString("result", "");
                            }

                    } else {
                        msg.getData().putString("result", "");
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Deprecated
    public static void isScholarAttentioned(final Handler handler, final String id,final int what) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Unlike the other checks, this one sends the request even when the token is
                    // empty.
                    SyncUtility syncUtility = MainActivity.GetSyncUtility();
                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("ationid", id);
                    JSONTokener jsonRsp = SyncUtility.httpPost("/publication/checkattention", jsonReq.toString());

                    Message msg = handler.obtainMessage();
                    msg.what=what;
                    // A null reply still sends code, result false and an empty id.
                    if (jsonRsp == null) {
                        msg.getData().putBoolean("result", false);
                        msg.getData().putString("code",id);
                        msg.getData().putString("id", "");
                    } else {
                        // The first value is parsed directly from the tokener, with no search for
                        // '{'. A value that is not an object sends the message with only what set.
                        Object obj = jsonRsp.nextValue();
                        if (obj == null || !(obj instanceof JSONObject)) {
                            // 非 JSON 对象时发送不带数据的消息
                        } else {
                            JSONObject jsonObject = (JSONObject) obj;
                            // The flag comes from isexist here, not from result.
                            boolean result = (Boolean) jsonObject.get("isexist");
                            msg.getData().putString("code",id);
                            msg.getData().putBoolean("result", result);
                                try{
                                    // id must be a JSON integer: 42 becomes "42". A missing or
                                    // differently typed id is caught and sent as an empty string.
                                    int id = (Integer) jsonObject.get("id");
                                    msg.getData().putString("id", id + "");
                                }catch (Exception e){
                                    e.printStackTrace();
                                    msg.getData().putString("id", "");
                                }
                            }
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Deprecated
    public static void isPagerAttentioned(final Handler handler, final String id,final int what) {
        new Thread() {
            @Override
            public void run() {
                try {
                    SyncUtility syncUtility = MainActivity.GetSyncUtility();

                    if (TextUtils.isEmpty(syncUtility.getToken()))
                        return;
                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("ationid", id);

                    JSONTokener jsonRsp = SyncUtility.httpPost("/publication/checkattention", jsonReq.toString());

                    Message msg = handler.obtainMessage();

                    msg.what=what;

                    if (jsonRsp != null) {
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( Math.max( indexJSObject, 0 ) );
                        JSONObject jsonObject = new JSONObject( json );

                            // optString gives an empty string when id is absent, so a missing id
                            // does not throw.
                            boolean result = (Boolean) jsonObject.get("isexist");
                            String id = jsonObject.optString("id");

                            msg.getData().putBoolean("result", result);
                            msg.getData().putString("id", id+"");

                    } else {
                        // Here a null reply carries only result false, with no id entry.
                        msg.getData().putBoolean("result", false);
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Statistics(type = "0301")
    public static void addPagerAttentioned(final Handler handler, final String ationid, final String title, final String author, final String type,
                                           final int what) {
        new Thread() {
            public void run() {
                try {


                    SyncUtility syncUtility = MainActivity.GetSyncUtility();
                    if (TextUtils.isEmpty(syncUtility.getToken()))
                        return;
                    JSONObject jsonReq = new JSONObject();
                    jsonReq.put("usertoken", syncUtility.getToken());//token
                    jsonReq.put("ationid", ationid);
                    jsonReq.put("title", title);
                    jsonReq.put("author", author);
                    jsonReq.put("type", type);

                    JSONTokener jsonRsp = SyncUtility.httpPost( "/publication/addattention", jsonReq.toString());
                    Message msg = handler.obtainMessage();
                    msg.what=what;
                    // bean_id is set before the reply is read, so every message sent names the
                    // requested item.
                    msg.getData().putString("bean_id",ationid);

                    if (jsonRsp != null) {
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( Math.max( indexJSObject, 0 ) );
                        LogSuperUtil.i("journal_subscribe", "responseJson="+ json);
                        JSONObject jsonObject = new JSONObject( json );
                        // The parsed reply also travels as msg.obj, for callers that need fields
                        // beyond result and id.
                        msg.obj = jsonObject;

                        boolean result = (Boolean) jsonObject.get("result");
                        if (result){
                            // id is read only when result is true, and it must then be a JSON
                            // integer.
                            int id = (Integer) jsonObject.get("id");
                            msg.getData().putString("id", id+"");

                        }
                        msg.getData().putBoolean("result", result);
                    } else {
                        msg.getData().putBoolean("result", false);
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    LogSuperUtil.i("journal_subscribe", "e=" + e);
                }
            }
        }.start();
    }

    public static void getStystemTime(final Handler handler, final int what) {
        MyLog.v("system_time", "getStystemTime");
        // The clock sync bypasses SyncUtility and posts an empty JSON body directly to
        // ServerAddr.SYSTEM_TIME.
        String tempUrl=ServerAddr.SYSTEM_TIME;

        OkHttpClient client= MainActivity.getHttpClient();
        // For https URLs a derived client is built with the Certification socket factory; other
        // URLs use the shared client unchanged.
        if(tempUrl.startsWith("https")) {
            client = client.newBuilder()
                    .sslSocketFactory(Certification.getSslFactory())
                    .build();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(tempUrl).post(body).build();


        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, not on the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure stores a zero offset marked false and still notifies the
                // handler.
                saveDiff(0, false);
                handler(what);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();

                JSONTokener jsonRsp= new JSONTokener(responseInfo);
                try{
                    Object o=jsonRsp.nextValue();
                    if (o != null && o instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) o;
                        // Example: a server value of 10500 and a local value of 10000 give a diff
                        // of 500, saved with true. A reply whose result is false saves nothing but
                        // still notifies.
                        if(jsonObject.getBoolean("result")) {
                            String time=jsonObject.getString("message");

                            long lTime = Long.parseLong(time);
                            long local=System.currentTimeMillis();
                            LogSuperUtil.i("message_chat", "="+time+",local="+local);
                            long lDiff=lTime-local;
                            MyLog.v("system_time", "diff = " + lDiff);
                            saveDiff(lDiff,  true);
                        }
                    } else {
                        saveDiff(0, false);
                        // A reply that is not a JSON object saves (0, false) and notifies the
                        // handler.
                        handler(what);
                        // Returning here keeps the notify call after the try from running a second
                        // time.
                        return;
                    }
                }
                catch (JSONException e) {
                    // A parse failure stores (0, false) and then falls through to the single
                    // notify call below.
                    saveDiff(0, false);

                    e.printStackTrace();
                }
                handler(what);
            }



            // Sends an empty message with the given what, and does nothing when no handler was
            // passed.
            private void handler(int what){
                if (handler != null) {
                    handler.sendEmptyMessage( what );
                }
            }
        });
    }

    /**
     * The offset and its success flag are bundled into a Pair and passed to
     * CnkiApplication.setDiff.
     */
    private static void saveDiff(long lDiff,  boolean result) {
        LogSuperUtil.i("message_chat", "lDiff="+lDiff);
        Pair<Long, Boolean> diff=new Pair<>( lDiff, result);
        CnkiApplication.getApp().setDiff( diff );
    }

    public static void listHotSubjectAttentioned(final Handler handler) {
        new Thread() {
            public void run() {
                try {
                    // Posts an empty body with no token; the reply is handled as in the other data
                    // checks.
                    JSONTokener jsonRsp = SyncUtility.httpPost("/zjcls/hot","");
                    Message msg = handler.obtainMessage();
                    Bundle date=msg.getData();
                    if (jsonRsp != null) {
                        int indexJSObject = jsonRsp.toString().indexOf( "{" );
                        String json = jsonRsp.toString().substring( Math.max( indexJSObject, 0 ) );
                        JSONObject jsonObject = new JSONObject( json );
                        boolean result = (Boolean) jsonObject.get( "result" );

                        if (result) {
                            date.putString("result", jsonObject.get("data").toString());
                        } else {
                            date.putString("result", "");
                        }

                    } else {
                        date.putString("result", "");
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void sendSearchLog(final String odatatype, final String seaexpression, final String seaorder, final int count, final String username, final String sign){
        new Thread(){
            public void run() {
                super.run();
                SyncUtility syncUtility = MainActivity.GetSyncUtility();

                MyCnkiAccount myCnkiAccount = MyCnkiAccount.getInstance();
                JSONObject jsonReq = new JSONObject();
                // The log is sent only for a logged-in account; the reply from httpPost1 is
                // ignored, and no handler is told.
                if(myCnkiAccount.isLogin()){
                    try {
                        jsonReq.put("username", username);
                        jsonReq.put("odatatype", odatatype);
                        jsonReq.put("seaexpression", seaexpression);
                        jsonReq.put("seaorder", seaorder);
                        // count is sent as a string, so 5 goes out as "5".
                        jsonReq.put("count", count+"");
                        jsonReq.put("sign", sign);
                        SyncUtility.httpPost1(ServerAddr.URL_SEARCH_LOG, jsonReq.toString());
                    }catch (JSONException  e) {
                        e.printStackTrace();
                    }


                }
            }
        }.start();
    }
}
