/*
 * Extends VideoEnabledWebView with a three-pixel progress strip, its own link routing, and a
 * JavaScript bridge registered as "dzuo". Progress reports go from the WebView to the inner
 * WebChromeClient, which updates the strip, then notifies the optional OnProgressListener, then
 * the video-aware superclass. The constructor installs a chrome client without a full-screen
 * container, so video stays inline until setFullView swaps in a client that has one.
 * InsideWebViewClient routes link clicks: tel links open a dial intent, easyapp links open a
 * native screen, and all others load in this same view.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.zxg.common.R;

import core.activity.CoreActivity;

public class ProgressWebView1 extends VideoEnabledWebView {

    /**
     * Optional and package-visible; it is null until setOnProgressListener is called and is
     * checked before every use.
     */
    OnProgressListener onProgressListener;
    private ProgressBar progressbar;
    /**
     * Set only when the view is built with an Activity context; while it is null, both bridge
     * methods do nothing.
     */
    private Activity activity;
    private VideoEnabledWebChromeClient webChromeClient;
    private ViewGroup fullView;
    private View loadingView;
    private boolean isOtherLink = false;
    private int screenHeight;

    public ProgressWebView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full-width params at offset (0,0); the height is then forced to 3 pixels, so the bar
        // draws as a thin strip across the top of the page.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
        layoutParams.height = 3;
        progressbar.setLayoutParams(layoutParams);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.color.darkgreen));
        addView(progressbar);
        // loadingView is still null here and no full-screen container is passed, so the base
        // client ignores video full-screen requests until setFullView replaces it.
        webChromeClient = new WebChromeClient(context, this, loadingView, null);
        setWebChromeClient(webChromeClient);
        setWebViewClient(new InsideWebViewClient());
        // Page scripts reach BaseObject as window.dzuo, for example dzuo.closeNative().
        addJavascriptInterface(new BaseObject(), "dzuo");
    }

    @Override public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override public void goBack() {
        super.goBack();
    }

    @Override public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Releases the WebView; call it last, since a destroyed WebView must not be used again.
     */
    public void onDestroy() {
        destroy();
    }

    public void onStop() {
        stopLoading();
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    /**
     * Replaces the chrome client, so a ToggledFullscreenCallback set on the earlier instance does
     * not carry over and must be set again on the new one.
     */
    public void setFullView(ViewGroup fullView, View loadingView) {
        this.fullView = fullView;
        this.loadingView = loadingView;
        webChromeClient = new WebChromeClient(getContext(), this, loadingView, fullView);
        setWebChromeClient(webChromeClient);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    private class InsideWebViewClient extends WebViewClient {

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Every branch returns true, so the WebView never follows a link on its own; ordinary
         * links are reloaded here explicitly.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (url.startsWith("tel:")) {
                //同意拨打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
                return true;
            } else {
                if (url.startsWith("easyapp:")) {
                    // Open the native screen named by the link's host
                    try {
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        Class cls = null;
                        // A null host is mapped to the empty string because switching on a null
                        // String throws NullPointerException; the empty string matches no case.
                        switch (host == null ? "" : host) {
                            case "toMap":
                                cls = Class.forName("com.rongyi.ui.activity.CShowMapActivity");
                                break;
                            case "toLogin":
                                cls = Class.forName("com.rongyi.ui.activity.CSignInOrUpActivity");
                                break;
                            case "toPay":
                                cls = Class.forName("com.rongyi.ui.activity.PayOrderActivity");
                                break;
                        }
                        // Unknown hosts are consumed without navigating, so the page stays where
                        // it is.
                        if (cls == null) {
                            return true;
                        }
                        Intent intent = new Intent(getContext(), cls);
                        intent.setData(uri);
                        getContext().startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Links that are neither tel nor easyapp, whatever their scheme, load inside
                    // this view rather than in an external browser.
                    isOtherLink = true;
                    view.loadUrl(url);
                    return true;
                }
            }
        }
    }

    public interface OnProgressListener {
        void onProgressChanged(WebView view, int newProgress);
    }

    /**
     * Non-static so it can reach the outer view's progress bar and listener.
     */
    public class WebChromeClient extends VideoEnabledWebChromeClient {
        public WebChromeClient(Context context, VideoEnabledWebView webView, View loadingView, ViewGroup fullView) {
            super(context, webView, loadingView, fullView);
        }

        @Override public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the strip hides; any lower value shows it again, so a second load after a
            // finished one displays it. For 40, a hidden bar becomes visible and shows 40.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            if (onProgressListener != null) {
                onProgressListener.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so each posts its work to the main
     * looper.
     */
    public class BaseObject {

        @JavascriptInterface public void closeNative() {
            if (activity != null) {
                // Finishes the hosting activity one second after the page calls this.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }

        @JavascriptInterface public void refreshNative() {
            // Only activities derived from CoreActivity are refreshed; initData runs on the main
            // thread after 500 ms.
            if (activity != null && CoreActivity.class.isAssignableFrom(activity.getClass())) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        ((CoreActivity) activity).initData();
                    }
                }, 500);
            }
        }
    }

}
