/*
 * Keeps the app's server address table and its client identity values as static state. One map is
 * created once and filled by the static block; setServer refills that same map in place, so any
 * code holding it sees the new addresses. The region decides whether the data endpoints sit under
 * an extra /en segment. setAddr only stores the region, so the map follows a region change only
 * after initServerAddr runs again, for example through setServer. The identity fields stay empty
 * strings until initKeys is called.
 */
package com.drarorel.android.cnkimobile.cnkiexpress;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读器的服务器地址表与应用标识。
 * 地址表的根由设置 "cnki.server"（系统属性）给出，默认本机 http://127.0.0.1:8090；
 * setServer 可在运行中改换根地址，之后 initServerAddr 与 ServerAddr.resetUrl 重建各地址。
 */
public class CnkiExpress {

    public static final String SERVER_SETTING = "cnki.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

    /** 地区：1 国内，2 海外 */
    public static final int REGION_CHINA = 1;
    public static final int REGION_OVERSEAS = 2;

    public static String AES_KEY = "";
    public static String CnkiExpressId = "";
    public static String CnkiExpressKey = "";
    public static String Odata2Id = "";
    public static String Odata2Key = "";
    public static String Odata2_IP = "127.0.0.1";
    public static String Odata2_did = "";
    public static String Odata2_mobile = "";
    public static String Odata2_location = "";

    /**
     * Read once, when the class loads; a later change to the system property has no effect, and
     * only setServer changes the root after that.
     */
    private static String sServer = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
    private static int sRegion = REGION_CHINA;

    /**
     * ServerAddr 在类初始化时取得这个对象并一直持有，所以地址变化都写回同一个 Map
     */
    private static final Map<String, String> sMap = new HashMap<String, String>();

    static {
        // Runs at class load with the default region, so getMap never hands out an empty table.
        initServerAddr(sMap);
    }

    public static Map<String, String> getMap() {
        return sMap;
    }

    public static String getServer() {
        return sServer;
    }

    /**
     * 改换服务器根地址（不带结尾的 /），并重建地址表
     */
    public static void setServer(String server) {
        // initServerAddr puts the same set of keys on every call, so each entry is overwritten
        // with the new root and none keeps the old one.
        sServer = server;
        initServerAddr(sMap);
    }

    public static void setAddr(int region) {
        // Any value other than REGION_OVERSEAS falls back to REGION_CHINA, so both 0 and 3 store
        // 1.
        sRegion = region == REGION_OVERSEAS ? REGION_OVERSEAS : REGION_CHINA;
    }

    public static int getAddr() {
        return sRegion;
    }

    /**
     * 应用标识：由版本名派生，服务器据此验证签名
     */
    public static void initKeys(String versionName) {
        // A null version name becomes an empty suffix, so the two key fields end with the bare
        // prefix and its dash.
        String v = versionName == null ? "" : versionName;
        CnkiExpressId = "cnkimobile";
        CnkiExpressKey = "cnkimobile-" + v;
        Odata2Id = "cnkiodata";
        Odata2Key = "cnkiodata-" + v;
        Odata2_did = "android";
        Odata2_mobile = "";
        Odata2_location = "0,0";
        AES_KEY = "cnkimobile.aes.k";
    }

    /**
     * 按当前根地址与地区填写地址表；海外地区的数据接口在 /en 下
     */
    public static void initServerAddr(Map<String, String> map) {
        // The root must not end in a slash, because every path added below starts with one; a root
        // ending in / would give addresses containing a double slash.
        String root = sServer;
        // With the overseas region, data is the root plus /en, so ROOT_URL becomes root +
        // /en/odata/; in the China region it is root + /odata/.
        String data = root + (sRegion == REGION_OVERSEAS ? "/en" : "");
        map.put("CAJVIEWER_ANDROID", root + "/cajviewer/android");
        map.put("URL_USER_TOKEN_CLOUD", root + "/cloud");
        map.put("URL_OAUTH_TOKEN", root + "/oauth/token");
        map.put("LICENSE_AGREEMENT", root + "/static/license.html");
        map.put("WORDS_SEGMENTATION", root + "/words/segment");
        map.put("DICTIONARY", root + "/dictionary");
        // Only URL_ROOT, ROOT_URL1, ROOT_URL and the HOME entries are built on data, so only they
        // move under /en; every other entry stays on the plain root.
        map.put("URL_ROOT", data + "/cajcloud/");
        map.put("IMAGE_SEARCH", root + "/image/search");
        map.put("OCR_SEVER", root + "/ocr");
        map.put("RECHARGE", root + "/recharge");
        // Values that end in / are prefixes rather than complete addresses, and a name or path is
        // appended to them.
        map.put("PY_SOURCE_URL_PRE", root + "/pysource/");
        map.put("IMAGE_URL_PRE", root + "/image/");
        map.put("HOT_URL", root + "/hot");
        map.put("webroot", root + "/web/");
        map.put("litrature", root + "/web/literature");
        map.put("GuanZhu", root + "/web/attention");
        map.put("userdetail", root + "/web/userdetail");
        map.put("login", root + "/web/login");
        map.put("FORGET_PWD", root + "/web/forgetpwd");
        map.put("ROOT_URL1", data + "/api/");
        map.put("ROOT_URL", data + "/odata/");
        map.put("HOME_URL1", data + "/home1");
        map.put("HOME_URL", data + "/home");
        map.put("HOME_RECOMMEND_URL", data + "/home/recommend");
        map.put("HOME_THEME_RECOMMEND_URL", data + "/home/theme");
        map.put("IMAGE_URL_JOURNAL", root + "/image/journal/");
        map.put("IMAGE_URL_BOSHI", root + "/image/boshi/");
        map.put("IMAGE_URL_HUIYI", root + "/image/huiyi/");
        map.put("IMAGE_URL_BAOZHI", root + "/image/baozhi/");
        map.put("IMAGE_URL_NIANJIAN", root + "/image/nianjian/");
        map.put("HOME_URL_HUIYI", data + "/home/huiyi");
        map.put("HELP", root + "/static/help.html");
        map.put("EPUBEXIST", root + "/cloud/epub/exist");
        map.put("CONFIG_VERSION", root + "/config/version");
        map.put("CONFIG_FILE", root + "/config/file");
        map.put("BASE_URL", root + "/base/");
        map.put("USER_INFO", root + "/cloud/user/info");
        map.put("UPDATE_USER_INFO", root + "/cloud/user/update");
        map.put("FOREIGN_LIKN", root + "/foreign/link");
        map.put("FOREIGN_COVER", root + "/cover14");
        map.put("URL_RECHARGE", root + "/cloud/recharge");
        map.put("URL_GET_ACCOUNT_BALANCE", root + "/cloud/account/balance");
        map.put("URL_CHECK_DOWNLOAD_AUTH", root + "/cloud/download/auth");
        map.put("GET_UUID", root + "/cloud/uuid");
        map.put("SYSTEM_TIME", root + "/cloud/time");
        map.put("URL_COLLECTED", root + "/cloud/collection/collected");
        map.put("URL_ADD_COLLECTION", root + "/cloud/collection/add");
        map.put("URL_CANCEL_COLLECTION", root + "/cloud/collection/cancel");
        map.put("URL_COLLECTION_COUNT", root + "/cloud/collection/count");
        map.put("URL_COLLECTION", root + "/cloud/collection/list");
        map.put("URL_PRAISE_COUNT", root + "/cloud/praise/count");
        map.put("URL_HAS_PRAISE", root + "/cloud/praise/has");
        map.put("URL_PRAISE", root + "/cloud/praise/add");
        map.put("URL_COMMENT", root + "/cloud/comment/list");
        map.put("URL_ADD_COMMENT", root + "/cloud/comment/add");
        map.put("URL_GRTSIGN", root + "/cloud/sign/get");
        map.put("URL_ADDSIGN", root + "/cloud/sign/add");
        map.put("URL_QR", root + "/qr");
        map.put("URL_QR2", root + "/qr2");
        map.put("URL_QR3", root + "/qr3");
        map.put("URL_QR4", root + "/qr4");
        map.put("URL_SEARCH_LOG", root + "/cloud/searchlog");
        map.put("URL_EPUBFONT", root + "/static/fonts");
        map.put("THIRDDIRCTLOGIN", root + "/cloud/third/directlogin");
        map.put("THIRDBIND", root + "/cloud/third/bind");
        map.put("THIRDLOGIN", root + "/cloud/third/login");
        map.put("ORGSTATUS", root + "/cloud/org/status");
        map.put("URL_COVER", root + "/image/cover/");
        map.put("URL_CHAT_SERVER", root + "/chat");
        map.put("URL_UPLOAD_PIC", root + "/FileUpload/doupload.ashx");
        // This value ends in href=, so the full address exists only after the reference to
        // download is appended.
        map.put("URL_DOWNLOAD_PIC", root + "/FileUpload/download.ashx?href=");
    }
}
