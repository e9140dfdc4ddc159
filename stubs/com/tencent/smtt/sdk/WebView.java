/*
 * Stand-in for Tencent X5 (TBS) WebView (no registry serves the X5 SDK, and its browser core is
 * not rebuilt): the system WebView, taking the X5 client types and calling them from the system
 * WebView's callbacks.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * In this stub the X5 WebView is the system WebView itself, unlike X5, where WebView extends
 * FrameLayout and wraps its browser view.
 */
public class WebView extends android.webkit.WebView {

    private WebViewClient x5WebViewClient;
    private WebChromeClient x5WebChromeClient;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebViewClient getX5WebViewClient() {
        return x5WebViewClient;
    }

    public WebChromeClient getX5WebChromeClient() {
        return x5WebChromeClient;
    }

    /**
     * Gives this same object in the stub, whereas X5's getView returns the browser view held
     * inside its FrameLayout.
     */
    public View getView() {
        return this;
    }

    /**
     * Only these five page callbacks reach the X5 client here; any other system WebView callback
     * keeps the system default.
     */
    public void setWebViewClient(final WebViewClient client) {
        x5WebViewClient = client;
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(android.webkit.WebView view, final android.webkit.HttpAuthHandler handler,
                                                  String host, String realm) {
                client.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler() {
                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        return handler.useHttpAuthUsernamePassword();
                    }

                    @Override
                    public void proceed(String username, String password) {
                        handler.proceed(username, password);
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, host, realm);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        x5WebChromeClient = client;
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }
}
