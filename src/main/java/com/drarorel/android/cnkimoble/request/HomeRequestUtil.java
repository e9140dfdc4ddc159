/*
 * Posts the home screen's requests through OkHttpUtil, each with a small json body built by
 * JsonUtil, and passes the raw reply text to the caller's callback. No parsing of the reply
 * happens here.
 */
package com.drarorel.android.cnkimoble.request;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBack;
import com.drarorel.android.server.ServerAddr;

import org.json.JSONArray;

import java.util.List;

/**
 * 首页的请求：轮播广告、主题推荐、关注学科的热点文献、学者动态。各接口以 json 作请求体，
 * 返回 {"result": true|false, "count": n, "data": [...]}。
 */
public class HomeRequestUtil {

    public static void getAdvData(MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().post(ServerAddr.HOME_URL + "/adv", JsonUtil.toJson("platform", "android"), callBack);
    }

    public static void getHomeThemeRecommend(MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().post(ServerAddr.HOME_THEME_RECOMMEND_URL, JsonUtil.toJson("platform", "android"), callBack);
    }

    /**
     * codes：关注的学科代码
     */
    public static void getHotLiterature(List<String> codes, MyOkHttpCallBack callBack) {
        // A null list sends an empty array instead of leaving codes out, since toJson would drop a
        // null value.
        JSONArray array = new JSONArray();
        if (codes != null) {
            for (String code : codes) {
                array.put(code);
            }
        }
        OkHttpUtil.getInstance().post(ServerAddr.HOME_RECOMMEND_URL, JsonUtil.toJson("codes", array), callBack);
    }

    /**
     * 学者在 beginTime 与 endTime（yyyy-MM-dd HH:mm:ss）之间的认领动态
     */
    public static void getExpertNews(String beginTime, String endTime, MyOkHttpCallBack callBack) {
        // The times pass through exactly as given; producing the right format is up to the caller.
        OkHttpUtil.getInstance().post(ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/news",
                JsonUtil.toJson("begintime", beginTime, "endtime", endTime), callBack);
    }
}
