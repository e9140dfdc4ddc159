/*
 * Sends signed data queries to ServerAddr.ROOT_URL and routes the replies back to callers through
 * Android Handlers. Each request method first rebuilds the shared static parameter map with
 * initCommonMapData. It then builds a URL from the type, fields, query, group, order and sometimes
 * paging values. Next it computes a lowercase SHA1 signature over a fixed string that includes the
 * timestamp and the app key, stores it under "sign", and passes the URL, map and handler to
 * DataQueryWebApi.addQuery. The two Handler subclasses read a success flag and a result string
 * from the reply message and turn them into callback calls. mParamMap and start are static, so
 * every request built here shares them.
 */
package com.drarorel.android.cnkimobile.data;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class BaseODataUtil {

    /**
     * IP, location, mobile and did go into both the parameter map and the signed string. The app
     * key goes only into the signed string, and the app id is sent as "app_id" but signed as
     * "appid".
     */
    public static final String mAppKey = CnkiExpress.Odata2Key;
    public static final String mAppId = CnkiExpress.Odata2Id;
    public static final String did = CnkiExpress.Odata2_did;
    public static final String mobile = CnkiExpress.Odata2_mobile;
    public static final String location = CnkiExpress.Odata2_location;
    public static final String IP = CnkiExpress.Odata2_IP;

    /**
     * Replaced by each initCommonMapData call. The request methods later add "sign" to whatever
     * map this field then holds, so initCommonMapData must run first in each of them.
     */
    protected static Map<String, String> mParamMap;
    /**
     * Reset to 0 by initCommonMapData. The request methods use their own start parameter, which
     * hides this field.
     */
    protected static int start = 0;
    public static int length = 15;
    public static int length_filter = 30;
    /**
     * Read when the class is first loaded, so CnkiApplication.getInstance() must already return
     * the application by then.
     */
    protected static Resources resources = CnkiApplication.getInstance()
            .getResources();

    /**
     * 不对参数进行编码的请求
     *
     * @throws UnsupportedEncodingException
     */
    protected static void commonGetODataNoEncoder(String type, String fields,
                                                  String filter, String group, String sort, int start, int length,
                                                  Handler handler) throws UnsupportedEncodingException {
        // Neither fields nor filter is URL-encoded here, so characters such as '&' or spaces in
        // them go into the URL as they are.
        initCommonMapData();

        String url = "";
        url = ServerAddr.ROOT_URL + type + "?fields=" + fields + "&query="
                + filter + "&group=" + group + "&order=" + sort + "&start="
                + start + "&length=" + length;
        LogSuperUtil.i("cnki_first_pub","url="+url);
        // The timestamp is read back from mParamMap so the signed value matches the one sent.
        // start and length are not part of the signed string.
        String sgin = ("timestamp=" + mParamMap.get("timestamp") + "&appid="
                + mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
                + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + type + "&fields=" + fields
                + "&query=" + filter + "&group=" + group + "&order=" + sort);
        String sign = GeneralUtil.SHA1(sgin);

        // Lowercased before it is stored, so the "sign" parameter is always sent in lower case.
        sign = sign.toLowerCase();
        mParamMap.put("sign", sign);
        LogSuperUtil.i("base_odata", "url = " + url);
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 通用处理接口(旧)
     *
     * @throws UnsupportedEncodingException
     */
    protected static void commonHandle(String type, String fields,
                                       String filter, String group, String sort, int start, int length,
                                       Handler handler) throws UnsupportedEncodingException {
        // fields and filter are encoded as UTF-8 in the URL, but the signature uses their raw
        // values. A filter of "a b" appears as "a+b" in the URL and as "a b" in the signed string.
        // group and sort are not encoded.
        initCommonMapData();

        String url = "";
        url = ServerAddr.ROOT_URL + type + "?fields="
                + URLEncoder.encode(fields, "utf-8") + "&query="
                + URLEncoder.encode(filter, "utf-8") + "&group=" + group
                + "&order=" + sort + "&start=" + start + "&length=" + length;
        String sgin = ("timestamp=" + mParamMap.get("timestamp") + "&appid="
                + mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
                + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + type + "&fields=" + fields
                + "&query=" + filter + "&group=" + group + "&order=" + sort);
        String sign = GeneralUtil.SHA1(sgin);

        sign = sign.toLowerCase();
        mParamMap.put("sign", sign);
        LogSuperUtil.i("base_odata", "url = " + url);
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 通用处理接口(新)
     *
     * @throws UnsupportedEncodingException
     */
    protected static void commonHandle2(String type, String fields,
                                        String filter, String group, String sort, int start, int length,
                                        Handler handler, int cmd, String backString, int extraCode,
                                        String extraString) throws UnsupportedEncodingException {
        // Only filter is encoded here. cmd, backString, extraCode and extraString pass unchanged
        // to addQuery so they can come back with the reply.
        initCommonMapData();

        String url = "";
        url = ServerAddr.ROOT_URL + type + "?fields=" + fields + "&query="
                + URLEncoder.encode(filter, "utf-8") + "&group=" + group
                + "&order=" + sort + "&start=" + String.valueOf(start)
                + "&length=" + String.valueOf(length);
        String sgin = ("timestamp=" + mParamMap.get("timestamp") + "&appid="
                + mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
                + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + type + "&fields=" + fields
                + "&query=" + filter + "&group=" + group + "&order=" + sort);
        String sign = GeneralUtil.SHA1(sgin);
        sign = sign.toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, cmd, mParamMap, backString,
                extraCode, extraString);
    }

    /**
     * 通用处理接口(新)
     *
     * @throws UnsupportedEncodingException
     */
    protected static void commonHandleWithBackString(String type,
                                                     String fields, String filter, String group, String sort, int start,
                                                     int length, Handler handler, String backString)
            throws UnsupportedEncodingException {
        // Builds the same URL and signature as commonHandle2, with cmd and extraCode fixed at 0
        // and extraString fixed as empty.
        initCommonMapData();

        String url = "";
        url = ServerAddr.ROOT_URL + type + "?fields=" + fields + "&query="
                + URLEncoder.encode(filter, "utf-8") + "&group=" + group
                + "&order=" + sort + "&start=" + String.valueOf(start)
                + "&length=" + String.valueOf(length);
        String sgin = ("timestamp=" + mParamMap.get("timestamp") + "&appid="
                + mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
                + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + type + "&fields=" + fields
                + "&query=" + filter + "&group=" + group + "&order=" + sort);
        String sign = GeneralUtil.SHA1(sgin);
        sign = sign.toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap, backString, 0, "");
    }

    /**
     * 获得当前转化为秒的时间
     */
    protected static long getCurrentTimeMills() {
        // 获取当前时间戳，同时加上和服务器的时差
        return (System.currentTimeMillis() + CnkiApplication.getApp()
                .getDiffLong()) / 1000L;
    }

    /**
     * 每次请求Odata都会有一些固定变量 进行初始化
     */
    protected static void initCommonMapData() {
        // The timestamp is in whole seconds after the server offset is added. For example,
        // 1,000,000,000,500 ms plus an offset of -500 ms gives 1,000,000,000.
        String timestamp = String.valueOf(getCurrentTimeMills());
        start = 0;
        // Each call creates a new map, so the previous request's values, including its sign, are
        // not carried over. The map already passed to addQuery is not changed.
        mParamMap = new HashMap<String, String>();
        mParamMap.put("ip", IP);
        mParamMap.put("app_id", mAppId);
        mParamMap.put("did", did);
        mParamMap.put("mobile", mobile);
        mParamMap.put("location", location);
        mParamMap.put("timestamp", timestamp);
    }

    /**
     * 通用处理接口(旧)，不带分页参数
     *
     * @throws UnsupportedEncodingException
     */
    protected static void commonHandle(String type, String fields,
                                       String filter, String group, String sort, Handler handler)
            throws UnsupportedEncodingException {
        // Leaves out start and length entirely. Encoding and signing follow the paged
        // commonHandle.
        initCommonMapData();

        String url = ServerAddr.ROOT_URL + type + "?fields="
                + URLEncoder.encode(fields, "utf-8") + "&query="
                + URLEncoder.encode(filter, "utf-8") + "&group=" + group
                + "&order=" + sort;
        String sgin = ("timestamp=" + mParamMap.get("timestamp") + "&appid="
                + mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
                + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + type + "&fields=" + fields
                + "&query=" + filter + "&group=" + group + "&order=" + sort);
        String sign = GeneralUtil.SHA1(sgin);

        sign = sign.toLowerCase();
        mParamMap.put("sign", sign);
        LogSuperUtil.i("base_odata", "url = " + url);
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 返回数据回调接口
     */
    public interface ODataCallbackV2 {
        /**
         * 数据请求成功
         */
        public void onSucc(String backString, String result);

        /**
         * 数据请求失败
         */
        public void onFail(String backString, String result);
    }

    /**
     * Returns the stored backString with every reply, so one callback can tell its requests apart.
     * A message without "msg_key_succ" reads as false and goes to onFail.
     */
    protected static class ODataHandlerV2 extends Handler {

        private ODataCallbackV2 mCallback;
        private String mBackString;
        public ODataHandlerV2(String onBackString, ODataCallbackV2 callback) {
            mBackString = onBackString;
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // With a null callback the reply is dropped.
            if (mCallback != null) {
                boolean success = msg.getData().getBoolean("msg_key_succ");
                String result = msg.getData().getString("result");
                if (success) {
                    mCallback.onSucc(mBackString,result);
                } else {
                    mCallback.onFail(mBackString,result);
                }
            }
        }

    }

    /**
     * 返回数据回调接口
     */
    @Deprecated
    public interface ODataCallback {
        /**
         * 数据请求成功
         */
        public void onSucc(String result);

        /**
         * 数据请求失败
         */
        public void onFail(String result);
    }

    /**
     * Same flag-and-result handling as ODataHandlerV2, but without a backString.
     */
    @Deprecated
    protected static class ODataHandler extends Handler {

        private ODataCallback mCallback;

        public ODataHandler(ODataCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCallback != null) {
                boolean success = msg.getData().getBoolean("msg_key_succ");
                String result = msg.getData().getString("result");
                if (success) {
                    mCallback.onSucc(result);
                } else {
                    mCallback.onFail(result);
                }
            }
        }

    }
}
