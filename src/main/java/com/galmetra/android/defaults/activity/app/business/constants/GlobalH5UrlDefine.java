/*
 * Holds H5 page addresses and the route fragments appended to wxBaseUrl, builds the query string
 * those pages expect, and keeps page links inside the same web view.
 */
package com.galmetra.android.defaults.activity.app.business.constants;

import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5页面地址定义
 */
public class GlobalH5UrlDefine {

    public static String http = "http://";

    /**
     * Scheme of the app's own H5 addresses, kept apart from wxProtocol.
     */
    public static String protocol = "http://";

    /** 微信端（/wx/html/）页面使用的协议 */
    public static String wxProtocol = "https://";

    /** H5首页，页面路由以"#/..."接在后面 */
    public static String wxBaseUrl = protocol + AppEnvConstants.host + "/wx/html/front/index.html";

    public static String rankActiveUrl = protocol + AppEnvConstants.host + "/wx/html/front/rank.html?type=active";

    public static String loginRankUrl = protocol + AppEnvConstants.host + "/wx/html/front/rank.html?type=login";

    public static String skillLawUrl = "#/skill/law";

    public static String skillStandardUrl = "#/skill/standard";

    /** 参数为签到id */
    public static String tamNotJoinUrl = "#/tam/notJoin/%s";

    /** 参数为签到id */
    public static String tamTransferApplyUrl = "#/tam/transferApply/%s";

    /**
     * 给H5地址加上公司编码、session和版本号；hasParam为true时地址已带参数，用"&"连接，否则用"?"。
     * from为来源页（可不传）。
     */
    public static String formatH5Url(String url, boolean hasParam, String corpCode, String sessionId,
                                     String version, String... from) {
        // Example: ("/a.html", false, "c1", "s1", "7", "home") gives
        // /a.html?corpCode=c1&eln_session_id=s1&version=7&from=home; values are appended as given,
        // without URL encoding.
        StringBuilder builder = new StringBuilder(url);
        builder.append(hasParam ? "&" : "?");
        builder.append("corpCode=").append(corpCode);
        builder.append("&eln_session_id=").append(sessionId);
        builder.append("&version=").append(version);
        // Only the first from value is used; extra ones are ignored.
        if (from.length > 0) {
            builder.append("&from=").append(from[0]);
        }
        return builder.toString();
    }

    /**
     * 页面内的链接在当前WebView中打开
     */
    public static void setWebViewClient(X5WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every clicked link
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
