/*
 * Stand-in for Tencent's X5 WebChromeClient (com.tencent.smtt.sdk, the TBS SDK), which no
 * registry serves: the page events that com.tencent.smtt.sdk.WebView passes on. Written from its
 * callers.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
