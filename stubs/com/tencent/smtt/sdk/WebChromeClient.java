/*
 * Stand-in for Tencent X5 (TBS) WebChromeClient (no registry serves the X5 SDK): progress, title
 * and full-screen callbacks, called by the stand-in WebView from the system WebView's client.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
