/*
 * Rebuilds a request so its URL carries appKey_, sign_, timestamp_ and session_ ahead of the
 * original query, then URL-decodes the whole string and builds a new request from it. The sign
 * uses the same secret|apiName|secret MD5 rule as the POST helper, but it is computed for every
 * URL. The new request keeps only the URL, so it goes out as a GET with no body and none of the
 * original headers.
 */
package com.galmetra.android.defaults.activity.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.utils.MD5GeneratorUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 在原来GET,POST提交参数后加上 appKey_,session_,sign_,timestamp_
 */
public class AppendCommonParamUtil {

    public static Request getFullRequest(Request request) {
        HttpUrl urlSource = request.url();

        String url = urlSource.toString();
        // Parameters are added before decoding, so percent-escapes in the original query are
        // decoded too, and Request.Builder parses the decoded string again.
        String requestUrl = getFullUrl(url);
        try {
            //判断是否有汉字,汉字编码
            requestUrl = URLDecoder.decode(requestUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            requestUrl = null;
        }
        return new Request.Builder()
                .url(requestUrl)
                .build();
    }

    private static String getFullUrl(String url) {
        StringBuffer buffer = new StringBuffer();

        // "h/open/a.do?x=1" becomes "h/open/a.do?appKey_=K&sign_=S&timestamp_=ms&session_=ID&x=1".
        // The common parameters come first and the original query follows. Text after a second '?'
        // is dropped.
        String[] datas = url.split("[?]");
        // The sign depends only on the text before '?', so query parameters never change it.
        String sign = getSign(datas[0]);
        buffer.append(datas[0]);
        buffer.append("?");
        buffer.append("appKey_=");
        buffer.append(AppEnvConstants.appKey);
        buffer.append("&");
        buffer.append("sign_=");
        buffer.append(sign);
        buffer.append("&");
        buffer.append("timestamp_=");
        // Milliseconds since the epoch, taken fresh on every call.
        buffer.append(String.valueOf(new Date().getTime()));
        buffer.append("&");
        buffer.append("session_=");
        buffer.append(MainApplication.getSessionId());

        if( datas.length >= 2) {
            buffer.append("&");
            buffer.append(datas[1]);
        }

        return buffer.toString();
    }

    /**
     * 获取签名
     */
    private static String getSign(String url) {
        // Same rule as the "open" branch of AppendPostParamUtil.getSign, with no queryAppData
        // case. Without "open" followed by a dotted name, the name signed is null.
        String[] uris = url.split("open");
        String partUrl = uris.length >= 2 ? uris[1] : null;
        // A URL without "open" leaves partUrl null, and this guard then yields an empty array, so
        // apiName becomes null instead of split being called on null.
        String[] paths = partUrl != null ? partUrl.split("\\.") : new String[0];
        String apiName = paths.length >= 2 ? paths[0] : null;

        String sign;
        String info = AppEnvConstants.appSecret + "|" + apiName + "|" + AppEnvConstants.appSecret;
        sign = MD5GeneratorUtil.getHexMD5(info);
        if (sign != null) {
        sign = sign.toUpperCase();
        }

        return sign;
    }

}
