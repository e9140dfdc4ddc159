/*
 * Holds the app's server addresses as public static strings, each looked up in the map returned by
 * CnkiExpress.getMap() when the class first initializes. URL_USER_TOKEN_CLOUD is chosen by
 * IS_OFFICIAL_SERVER between the official address from that map and a fixed test address. resetUrl
 * repeats every lookup on the same map object, so after that map's contents change it must be
 * called before the fields show the change. Code that copied a field earlier, such as
 * ReceiveMsgService's URL_STANDBY, keeps the old string.
 */
package com.drarorel.android.server;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;

import java.util.Map;

/**
 * 服务器地址类
 */
public class ServerAddr {
    public static final String TAG = "ServerAddr";
    /**
     * Read once during class initialization and never reassigned, so resetUrl sees new values only
     * if this same map object is changed. Static fields initialize in textual order, so this line
     * must stay above every field that reads it; placed below them, those reads would hit a null
     * map and the class would fail to initialize.
     */
    private static Map<String, String> mMap = CnkiExpress.getMap();
    // 是否为正式服务器
    private static boolean IS_OFFICIAL_SERVER = true;

    /**
     * Fields are non-final so resetUrl can reassign them. Map.get returns null for a key the map
     * lacks, so a missing entry leaves a field null without any error, and nothing here checks for
     * it.
     */
    public static String CAJVIEWER_ANDROID = ServerAddr.mMap.get("CAJVIEWER_ANDROID");
    // URL
    // 正式服务器地址
    public static String URL_OFFICIAL_SERVER = ServerAddr.mMap.get("URL_USER_TOKEN_CLOUD");
    // 测试服务器地址
    public static String URL_TEST_SERVER = "http://192.168.103.244:8888/mcnkims";
    // 用户认证服务器地址 (自定义)
    public static String URL_USER_TOKEN_CLOUD = IS_OFFICIAL_SERVER ? URL_OFFICIAL_SERVER : URL_TEST_SERVER;
    // 官方token服务器地址
    public static String URL_OAUTH_TOKEN = ServerAddr.mMap.get("URL_OAUTH_TOKEN");
    // 服务条款地址
    public static String LICENSE_AGREEMENT = ServerAddr.mMap.get("LICENSE_AGREEMENT");

    // 分词
    public static String WORDS_SEGMENTATION = ServerAddr.mMap.get("WORDS_SEGMENTATION");
    // 词典
    public static String DICTIONARY = ServerAddr.mMap.get("DICTIONARY");
    // 主服务器地址
    public static String URL_ROOT = ServerAddr.mMap.get("URL_ROOT");
    // 图片搜索
    public static String IMAGE_SEARCH = ServerAddr.mMap.get("IMAGE_SEARCH");
    /**
     * Every map-backed field except URL_OFFICIAL_SERVER uses its own name, spelled exactly as
     * written, as its key; renaming a field without changing its key string keeps the same lookup.
     */
    public static String OCR_SEVER = ServerAddr.mMap.get("OCR_SEVER");
    // 手机充值
    public static String RECHARGE = ServerAddr.mMap.get("RECHARGE");
    public static String PY_SOURCE_URL_PRE = ServerAddr.mMap.get("PY_SOURCE_URL_PRE");
    public static String IMAGE_URL_PRE = ServerAddr.mMap.get("IMAGE_URL_PRE");
    public static String HOT_URL = ServerAddr.mMap.get("HOT_URL");
    /**
     * Lower-case and mixed-case keys such as this one and GuanZhu must match exactly, since String
     * keys compare case-sensitively.
     */
    public static String webroot = ServerAddr.mMap.get("webroot");
    public static String litrature = ServerAddr.mMap.get("litrature");
    public static String GuanZhu = ServerAddr.mMap.get("GuanZhu");
    public static String userdetail = ServerAddr.mMap.get("userdetail");
    public static String login = ServerAddr.mMap.get("login");
    public static String FORGET_PWD = ServerAddr.mMap.get("FORGET_PWD");
    /**
     * ROOT_URL1 and ROOT_URL, like HOME_URL1 and HOME_URL, are separate keys; a missing one does
     * not fall back to the other.
     */
    public static String ROOT_URL1 = ServerAddr.mMap.get("ROOT_URL1");
    public static String ROOT_URL = ServerAddr.mMap.get("ROOT_URL");
    public static String HOME_URL1 = ServerAddr.mMap.get("HOME_URL1");
    public static String HOME_URL = ServerAddr.mMap.get("HOME_URL");
    public static String HOME_RECOMMEND_URL = ServerAddr.mMap.get("HOME_RECOMMEND_URL");
    public static String HOME_THEME_RECOMMEND_URL = ServerAddr.mMap.get("HOME_THEME_RECOMMEND_URL");
    public static String IMAGE_URL_JOURNAL = ServerAddr.mMap.get("IMAGE_URL_JOURNAL");
    public static String IMAGE_URL_BOSHI = ServerAddr.mMap.get("IMAGE_URL_BOSHI");
    public static String IMAGE_URL_HUIYI = ServerAddr.mMap.get("IMAGE_URL_HUIYI");
    public static String IMAGE_URL_BAOZHI = ServerAddr.mMap.get("IMAGE_URL_BAOZHI");
    public static String IMAGE_URL_NIANJIAN = ServerAddr.mMap.get("IMAGE_URL_NIANJIAN");
    public static String HOME_URL_HUIYI = ServerAddr.mMap.get("HOME_URL_HUIYI");
    public static String HELP = ServerAddr.mMap.get("HELP");
    public static String EPUBEXIST = ServerAddr.mMap.get("EPUBEXIST");
    public static String CONFIG_VERSION = ServerAddr.mMap.get("CONFIG_VERSION");
    public static String CONFIG_FILE = ServerAddr.mMap.get("CONFIG_FILE");
    public static String BASE_URL = ServerAddr.mMap.get("BASE_URL");
    public static String USER_INFO = ServerAddr.mMap.get("USER_INFO");
    public static String UPDATE_USER_INFO = ServerAddr.mMap.get("UPDATE_USER_INFO");
    public static String FOREIGN_LIKN = ServerAddr.mMap.get("FOREIGN_LIKN");
    public static String FOREIGN_COVER = ServerAddr.mMap.get("FOREIGN_COVER");
    public static String URL_RECHARGE = ServerAddr.mMap.get("URL_RECHARGE");
    public static String URL_GET_ACCOUNT_BALANCE = ServerAddr.mMap.get("URL_GET_ACCOUNT_BALANCE");
    public static String URL_CHECK_DOWNLOAD_AUTH = ServerAddr.mMap.get("URL_CHECK_DOWNLOAD_AUTH");
    public static String GET_UUID = ServerAddr.mMap.get("GET_UUID");// 返回UU串
    public static String SYSTEM_TIME = ServerAddr.mMap.get("SYSTEM_TIME");// 返回系统时间
    public static String URL_COLLECTED = ServerAddr.mMap.get("URL_COLLECTED");
    public static String URL_ADD_COLLECTION = ServerAddr.mMap.get("URL_ADD_COLLECTION");
    public static String URL_CANCEL_COLLECTION = ServerAddr.mMap.get("URL_CANCEL_COLLECTION");
    public static String URL_COLLECTION_COUNT = ServerAddr.mMap.get("URL_COLLECTION_COUNT");
    public static String URL_COLLECTION = ServerAddr.mMap.get("URL_COLLECTION");
    public static String URL_PRAISE_COUNT = ServerAddr.mMap.get("URL_PRAISE_COUNT");
    public static String URL_HAS_PRAISE = ServerAddr.mMap.get("URL_HAS_PRAISE");
    public static String URL_PRAISE = ServerAddr.mMap.get("URL_PRAISE");// 点赞
    public static String URL_COMMENT = ServerAddr.mMap.get("URL_COMMENT");
    public static String URL_ADD_COMMENT = ServerAddr.mMap.get("URL_ADD_COMMENT");
    public static String URL_GRTSIGN = ServerAddr.mMap.get("URL_GRTSIGN");
    public static String URL_ADDSIGN = ServerAddr.mMap.get("URL_ADDSIGN");
    public static String URL_QR = ServerAddr.mMap.get("URL_QR");
    public static String URL_QR2 = ServerAddr.mMap.get("URL_QR2");
    public static String URL_QR3 = ServerAddr.mMap.get("URL_QR3");
    public static String URL_QR4 = ServerAddr.mMap.get("URL_QR4");
    public static String URL_SEARCH_LOG = ServerAddr.mMap.get("URL_SEARCH_LOG");
    public static String URL_EPUBFONT = ServerAddr.mMap.get("URL_EPUBFONT");
    public static String THIRDDIRCTLOGIN = ServerAddr.mMap.get("THIRDDIRCTLOGIN");
    public static String THIRDBIND = ServerAddr.mMap.get("THIRDBIND");
    public static String THIRDLOGIN = ServerAddr.mMap.get("THIRDLOGIN");
    public static String ORGSTATUS = ServerAddr.mMap.get("ORGSTATUS");
    public static String URL_COVER = ServerAddr.mMap.get("URL_COVER");

    /**
     * Reloads every field from mMap (URL_TEST_SERVER is fixed), so URL_USER_TOKEN_CLOUD follows a
     * changed server too. A new field needs a matching line here, or it keeps its first value.
     */
    public static void resetUrl() {
        // Reassigns the fields in declaration order, each line mirroring its initializer above, so
        // a field's new value is whatever the map holds for its key now, or null if the key is
        // gone.
        CAJVIEWER_ANDROID = ServerAddr.mMap.get("CAJVIEWER_ANDROID");
        // As in the initializer, the official address is read under the key URL_USER_TOKEN_CLOUD,
        // not under a key named URL_OFFICIAL_SERVER.
        URL_OFFICIAL_SERVER = ServerAddr.mMap.get("URL_USER_TOKEN_CLOUD");
        // Must follow the line above: with IS_OFFICIAL_SERVER true, URL_USER_TOKEN_CLOUD takes the
        // value just reloaded, while placed earlier it would copy the previous official address.
        // With the flag false it stays the fixed test address.
        URL_USER_TOKEN_CLOUD = IS_OFFICIAL_SERVER ? URL_OFFICIAL_SERVER : URL_TEST_SERVER;
        URL_OAUTH_TOKEN = ServerAddr.mMap.get("URL_OAUTH_TOKEN");
        LICENSE_AGREEMENT = ServerAddr.mMap.get("LICENSE_AGREEMENT");
        WORDS_SEGMENTATION = ServerAddr.mMap.get("WORDS_SEGMENTATION");
        DICTIONARY = ServerAddr.mMap.get("DICTIONARY");
        URL_ROOT = ServerAddr.mMap.get("URL_ROOT");
        IMAGE_SEARCH = ServerAddr.mMap.get("IMAGE_SEARCH");
        OCR_SEVER = ServerAddr.mMap.get("OCR_SEVER");
        RECHARGE = ServerAddr.mMap.get("RECHARGE");
        PY_SOURCE_URL_PRE = ServerAddr.mMap.get("PY_SOURCE_URL_PRE");
        IMAGE_URL_PRE = ServerAddr.mMap.get("IMAGE_URL_PRE");
        HOT_URL = ServerAddr.mMap.get("HOT_URL");
        webroot = ServerAddr.mMap.get("webroot");
        litrature = ServerAddr.mMap.get("litrature");
        GuanZhu = ServerAddr.mMap.get("GuanZhu");
        userdetail = ServerAddr.mMap.get("userdetail");
        login = ServerAddr.mMap.get("login");
        FORGET_PWD = ServerAddr.mMap.get("FORGET_PWD");
        ROOT_URL1 = ServerAddr.mMap.get("ROOT_URL1");
        ROOT_URL = ServerAddr.mMap.get("ROOT_URL");
        HOME_URL1 = ServerAddr.mMap.get("HOME_URL1");
        HOME_URL = ServerAddr.mMap.get("HOME_URL");
        HOME_RECOMMEND_URL = ServerAddr.mMap.get("HOME_RECOMMEND_URL");
        HOME_THEME_RECOMMEND_URL = ServerAddr.mMap.get("HOME_THEME_RECOMMEND_URL");
        IMAGE_URL_JOURNAL = ServerAddr.mMap.get("IMAGE_URL_JOURNAL");
        IMAGE_URL_BOSHI = ServerAddr.mMap.get("IMAGE_URL_BOSHI");
        IMAGE_URL_HUIYI = ServerAddr.mMap.get("IMAGE_URL_HUIYI");
        IMAGE_URL_BAOZHI = ServerAddr.mMap.get("IMAGE_URL_BAOZHI");
        IMAGE_URL_NIANJIAN = ServerAddr.mMap.get("IMAGE_URL_NIANJIAN");
        HOME_URL_HUIYI = ServerAddr.mMap.get("HOME_URL_HUIYI");
        HELP = ServerAddr.mMap.get("HELP");
        EPUBEXIST = ServerAddr.mMap.get("EPUBEXIST");
        CONFIG_VERSION = ServerAddr.mMap.get("CONFIG_VERSION");
        CONFIG_FILE = ServerAddr.mMap.get("CONFIG_FILE");
        BASE_URL = ServerAddr.mMap.get("BASE_URL");
        USER_INFO = ServerAddr.mMap.get("USER_INFO");
        UPDATE_USER_INFO = ServerAddr.mMap.get("UPDATE_USER_INFO");
        FOREIGN_LIKN = ServerAddr.mMap.get("FOREIGN_LIKN");
        FOREIGN_COVER = ServerAddr.mMap.get("FOREIGN_COVER");
        URL_RECHARGE = ServerAddr.mMap.get("URL_RECHARGE");
        URL_GET_ACCOUNT_BALANCE = ServerAddr.mMap.get("URL_GET_ACCOUNT_BALANCE");
        URL_CHECK_DOWNLOAD_AUTH = ServerAddr.mMap.get("URL_CHECK_DOWNLOAD_AUTH");
        GET_UUID = ServerAddr.mMap.get("GET_UUID");// 返回UU串
        SYSTEM_TIME = ServerAddr.mMap.get("SYSTEM_TIME");// 返回系统时间
        URL_COLLECTED = ServerAddr.mMap.get("URL_COLLECTED");
        URL_ADD_COLLECTION = ServerAddr.mMap.get("URL_ADD_COLLECTION");
        URL_CANCEL_COLLECTION = ServerAddr.mMap.get("URL_CANCEL_COLLECTION");
        URL_COLLECTION_COUNT = ServerAddr.mMap.get("URL_COLLECTION_COUNT");
        URL_COLLECTION = ServerAddr.mMap.get("URL_COLLECTION");
        URL_PRAISE_COUNT = ServerAddr.mMap.get("URL_PRAISE_COUNT");
        URL_HAS_PRAISE = ServerAddr.mMap.get("URL_HAS_PRAISE");
        URL_PRAISE = ServerAddr.mMap.get("URL_PRAISE");// 点赞
        URL_COMMENT = ServerAddr.mMap.get("URL_COMMENT");
        URL_ADD_COMMENT = ServerAddr.mMap.get("URL_ADD_COMMENT");
        URL_GRTSIGN = ServerAddr.mMap.get("URL_GRTSIGN");
        URL_ADDSIGN = ServerAddr.mMap.get("URL_ADDSIGN");
        URL_QR = ServerAddr.mMap.get("URL_QR");
        URL_QR2 = ServerAddr.mMap.get("URL_QR2");
        URL_QR3 = ServerAddr.mMap.get("URL_QR3");
        URL_QR4 = ServerAddr.mMap.get("URL_QR4");
        URL_SEARCH_LOG = ServerAddr.mMap.get("URL_SEARCH_LOG");
        URL_EPUBFONT = ServerAddr.mMap.get("URL_EPUBFONT");
        THIRDDIRCTLOGIN = ServerAddr.mMap.get("THIRDDIRCTLOGIN");
        THIRDBIND = ServerAddr.mMap.get("THIRDBIND");
        THIRDLOGIN = ServerAddr.mMap.get("THIRDLOGIN");
        ORGSTATUS = ServerAddr.mMap.get("ORGSTATUS");
        // After this line every map-backed field matches the map; IS_OFFICIAL_SERVER,
        // URL_TEST_SERVER and TAG are left as they were, and a ReceiveMsgService already created
        // keeps the address it put in its list at onCreate.
        URL_COVER = ServerAddr.mMap.get("URL_COVER");
    }
}
