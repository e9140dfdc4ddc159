package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.server.ServerAddr;

/**
 * Each method posts a JSON body to a path under URL_USER_TOKEN_CLOUD and passes the callback
 * straight through. Nothing is checked or parsed here.
 */
public class MessageInfoUtil {
    /**
     * 获取 科研 通讯消息列表
     * @param userToken
     * @param time
     * @param callBack
     */
    public static void getScholarMsgContent(String userToken,String time,OkHttpUtil.MyOkHttpCallBack callBack){
        String url = ServerAddr.URL_USER_TOKEN_CLOUD+"/scholar/scholarstatus";
        // The body keys are "usertoken" and "time" here, and "org" and "time" for the organisation
        // requests. The server reads these key names.
        String json = JsonUtil.toJson("usertoken",userToken,"time",time);
        OkHttpUtil.getInstance().post(url,json,callBack);
    }

    /**
     * 获取 科研通讯 消息数量
     * @param userToken
     * @param time
     * @param callBack
     */
    public static void getScholarMsgCount(String userToken,String time,OkHttpUtil.MyOkHttpCallBack callBack){
        String url = ServerAddr.URL_USER_TOKEN_CLOUD+"/scholar/scholarstatuscount";
        String json = JsonUtil.toJson("usertoken",userToken,"time",time);
        OkHttpUtil.getInstance().post(url,json,callBack);
    }

    /**
     * 获取 机构通讯 消息列表
     * @param orgId
     * @param time
     * @param callBack
     */
    public static void getOrgMsgContent(String orgId,String time,OkHttpUtil.MyOkHttpCallBack callBack){
        String url = ServerAddr.URL_USER_TOKEN_CLOUD+"/org/notice";
        String json = JsonUtil.toJson("org",orgId,"time",time);
        OkHttpUtil.getInstance().post(url,json,callBack);
    }

    /**
     * 获取 机构通讯 消息数量
     * @param orgId
     * @param time
     * @param callBack
     */
    public static void getOrgMsgCount(String orgId,String time,OkHttpUtil.MyOkHttpCallBack callBack){
        String url = ServerAddr.URL_USER_TOKEN_CLOUD+"/org/noticecount";
        String json = JsonUtil.toJson("org",orgId,"time",time);
        OkHttpUtil.getInstance().post(url,json,callBack);
    }

    /**
     * 获取 审核数量
     * @param usertoken
     * @param callBack
     */
    public static void getStationMsgCount(String usertoken,OkHttpUtil.MyOkHttpCallBack callBack){
        String url = ServerAddr.URL_USER_TOKEN_CLOUD+"/users/autitmsg";
        // Only the user token is sent. Unlike the other count requests, no time is passed.
        String json = JsonUtil.toJson("usertoken",usertoken);
        OkHttpUtil.getInstance().post(url,json,callBack);
    }

}
