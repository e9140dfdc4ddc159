/*
 * Mutable static store of the server host, the URLs derived from it and the app key pair, read by
 * request and page code across the app. The URL fields are concatenated once when the class loads,
 * so assigning host alone does not update them; MainApplication.restoreAppEnv rebuilds baseUrl and
 * baseApi itself.
 */
package com.galmetra.android.defaults.activity.app.business.constants;

/**
 * app环境常量：当前服务器地址和接口密钥。
 * 切换环境（AppEnvListActivity，存为"CURRENTENV"）时改写，启动时由MainApplication按存下的环境恢复。
 * 默认指向本机（127.0.0.1）上的服务。
 */
public class AppEnvConstants {

    /** 服务器地址 host[:port] */
    public static String host = "127.0.0.1:8080";

    /** open接口地址（ServiceManager） */
    public static String baseUrl = "http://" + host + "/open/";

    /** 新接口地址（RetrofitManager2） */
    public static String baseApi = "http://" + host + "/";

    /** 图片地址 */
    public static String imagePathUrl = "http://" + host + "/";

    /** 通知公告页 */
    public static String noticeAnnounceUrl = "http://" + host + "/mobile/html/mobile/noticeAnnounce.index.do";

    /** 本应用在服务上的appKey与签名用的appSecret */
    public static String appKey = "galmetra";

    /**
     * Replaced together with appKey from the saved environment at startup.
     */
    public static String appSecret = "galmetra-secret";
}
