/*
 * Turns a request whose parameters sit in the URL query into a form POST to the same path. The
 * query parameters become form fields, then appKey_, sign_, timestamp_ and session_ are added. The
 * sign from getSign is an uppercase hex MD5 over the app secret and an API name cut from the path.
 * getUrlParamStr and getUrlParams parse a query string by hand into a map.
 */
package com.galmetra.android.defaults.activity.app.core.engine.post;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.utils.MD5GeneratorUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * POST提交的参数组成， appKey_, session_, sign_, timestamp_ 公共参数和请求的参数都算
 */
public class AppendPostParamUtil {

    /**
     * 获得完整的请求体
     */
    public static Request getFullRequest(Request request) {
        FormBody.Builder builder = new FormBody.Builder();

        HttpUrl urlSource = request.url();
        String url = urlSource.toString();
        try {
            //判断是否有汉字,汉字编码
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Example: ".../open/user.login.do?a=1&a=2" gives the single field a=1, since only the
        // first value of each name is taken.
        Map<String, String> params = getNewUrlParams(urlSource);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                builder.add(item.getKey(), item.getValue());
            }
        }

        String[] urlBody = url.split("[?]");
        String requestUrl = urlBody[0];
        String sign = getSign(requestUrl);

        builder.add("appKey_", AppEnvConstants.appKey);
        builder.add("sign_", sign);
        builder.add("timestamp_", String.valueOf(new Date().getTime()));
        builder.add("session_", MainApplication.getSessionId());
        FormBody body = builder.build();
        // Only the new URL and body are set; headers of the incoming request are not carried over.
        return new Request.Builder()
                .url(requestUrl)
                .post(body)
                .build();
    }

    /**
     * 获得新的请求参数
     */
    private static Map<String, String> getNewUrlParams(HttpUrl url) {
        Map<String, String> paramsMap = null;
        Set<String> paramsSet = url.queryParameterNames();

        if (paramsSet.size() > 0) {
            // A HashMap, so field order in the body need not follow the query. The method returns
            // null, not an empty map, when the query has no names.
            paramsMap = new HashMap(paramsSet.size() + 1);
            for (String key : paramsSet) {
                List<String> values = url.queryParameterValues(key);
                if (values.size() > 0) {
                    paramsMap.put(key, values.get(0));
                } else {
                    paramsMap.put(key, "");
                }
            }
        }

        return paramsMap;
    }

    /**
     * 根据接口路径生成签名
     */
    public static String getSign(String url) {
        String sign = null;

        if (url.contains("open")) {
            String[] uris = url.split("open");
            String partUrl = uris.length >= 2 ? uris[1] : null;
            String[] paths = partUrl.split("\\.");
            String apiName = paths.length >= 2 ? paths[0] : null;

            String info = AppEnvConstants.appSecret + "|" + apiName + "|" + AppEnvConstants.appSecret;
            sign = MD5GeneratorUtil.getHexMD5(info);
            if (sign != null) {
                sign = sign.toUpperCase();
            }
        } else if (url.contains("application/queryAppData")) {
            String info = AppEnvConstants.appSecret + "|" + "/application/queryAppData" + "|" + AppEnvConstants.appSecret;
            sign = MD5GeneratorUtil.getHexMD5(info);
            if (sign != null) {
                sign = sign.toUpperCase();
            }
        }

        // Null when the URL contains neither marker.
        return sign;
    }

    /**
     * 从url中获取参数串
     */
    private static String getUrlParamStr(String url) {
        String str = null;
        if (StringUtils.isNotBlank(url)) {
            url = url.trim();
            // Returns only the text between the first and second '?'; null when there is no '?' or
            // the URL is blank.
            String[] urls = url.split("[?]");
            if (urls.length > 1) {
                str = urls[1];
            }
        }

        return str;
    }

    /**
     * 从url中获取参数Map
     */
    private static Map<String, String> getUrlParams(String url) {
        Map<String, String> paramsMap = null;
        String urlStr = getUrlParamStr(url);

        if (StringUtils.isNotBlank(urlStr)) {
            String[] arrays = urlStr.split("[&]");
            if (arrays.length > 0) {
                // Capacity is sized for a 0.7 load factor: 3 pairs gives ceil(4.29) = 5.
                int length = (int) Math.ceil(arrays.length / 0.7);
                paramsMap = new HashMap(length);

                for (String str : arrays) {
                    String[] params = str.split("[=]");
                    // "a=1" maps a to 1, a bare "flag" maps to "", and "a=1=2" keeps only 1;
                    // values are not URL-decoded.
                    if (params.length > 1) {
                        paramsMap.put(params[0], params[1]);
                    } else if (StringUtils.isNotBlank(params[0])) {
                        paramsMap.put(params[0], "");
                    }
                }
            }
        }

        return paramsMap;
    }
}
