/*
 * Gives the app package its own X5 web view type by extending core.webview.X5WebView with no added
 * behavior, so app layouts can name it.
 */
package com.galmetra.android.defaults.activity.app.business.x5;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用页面使用的X5 WebView：设置与core模块的X5WebView相同（脚本、存储、缩放）
 */
public class X5WebView extends core.webview.X5WebView {

    public X5WebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, as for base_tbc_webview in BaseWebViewActivity.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
