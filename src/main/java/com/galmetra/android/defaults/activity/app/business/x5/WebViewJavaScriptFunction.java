/*
 * Callback type for objects exposed to page scripts, taking a string tag for each call.
 */
package com.galmetra.android.defaults.activity.app.business.x5;

/**
 * 页面脚本调用的Android对象；实现类用@JavascriptInterface标出可调用的方法
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
