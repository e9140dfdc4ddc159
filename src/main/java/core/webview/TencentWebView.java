/*
 * Extends X5WebView with a three-pixel progress strip, cookie hand-off, link routing, image
 * preview, and automatic height for pages shown inside scrolling layouts. Before every loadUrl,
 * only the part of the URL after "redirectUrl=" is kept, and the cookies held in DbCookieStore are
 * copied into the SDK cookie manager. Two JavaScript bridges are registered: BaseObject as "dzuo"
 * and the view itself as "App". After each draw, onDraw asks the page for its scroll size through
 * dzuo, and getHtmlContentHeight grows the view when its height is wrap_content; resize does the
 * same from a height the page supplies. Touch handling passes scrolling between this view and an
 * enclosing ScrollView, depending on whether the page is at its top.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zxg.common.R;

import core.activity.CoreActivity;
import core.activity.SeePhotoDialog;
import core.util.CommonUtil;
import core.util.MyLogger;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.List;

/**
 * 腾讯webview
 */
public class TencentWebView extends X5WebView {

    OnProgressListener onProgressListener;
    /**
     * Nearest ScrollView, found by walking up the parents in the constructor; it stays null if
     * none is found, and then the touch hand-off logic is skipped.
     */
    ScrollView scrollView;
    private ProgressBar progressbar;
    private Activity activity;
    private WebChromeClient webChromeClient;
    private boolean isOtherLink = false;

    public TencentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full-width params with gravity 0; the height is then forced to 3 pixels so the bar draws
        // as a thin strip.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.height = 3;
        progressbar.setLayoutParams(layoutParams);
        // screenWidth, screenHeight, fullView and loadingView are fields inherited from X5WebView.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        //获取drawable
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressbar.setMax(100);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
        setWebViewClient(new InsideWebViewClient());
        addJavascriptInterface(new BaseObject(), "dzuo");
        // Exposes this view's annotated methods, ClickImage and resize, to page scripts as
        // window.App.
        addJavascriptInterface(this, "App");
        // Starts the ancestor search from this view; at construction the view may have no parent
        // yet, in which case scrollView stays null.
        getScrollView(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Recurses upward one parent at a time and stops at the first ScrollView, at a parent that is
     * not a ViewGroup, or at the root.
     */
    private void getScrollView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        if (viewGroup instanceof ScrollView) {
            scrollView = (ScrollView) viewGroup;
        } else {
            if (viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup)
                getScrollView((ViewGroup) viewGroup.getParent());
        }
    }

    /**
     * Called by the script from InjectWebViewClickListener with all image sources and the clicked
     * one; activity must be non-null, so the view needs an Activity context.
     */
    @android.webkit.JavascriptInterface
    public void ClickImage(String[] images, String imgUrl) {
        final List<String> list = Arrays.asList(images);
        final String main = imgUrl;
        // Bridge calls arrive off the UI thread, and the dialog must be created on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SeePhotoDialog(activity, list, main).show();
            }
        });
    }

    /**
     * Call this after the page has loaded, because only img elements present at that moment get
     * the click handler.
     */
    public void InjectWebViewClickListener() {
        // Collects the src of every img into one array shared by all handlers, so a click on any
        // image passes the full gallery plus the clicked source to App.ClickImage.
        String javascript = "javascript:(function(){" + "var images = [];" + "var objs = document.getElementsByTagName(\"img\");" + "" +
                        "for(var i=0;i<objs.length;i++){  " + "var obj=objs[i];" + "images.push(obj.src);" + "obj.onclick=function(){" +
                        "App.ClickImage(images,this.src);" + "};" + "}" +
                        "" + "" + "})()";
        this.loadUrl(javascript);
    }

    @Override public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override public void goBack() {
        super.goBack();
    }

    /**
     * Every call, including the javascript: calls from onDraw and InjectWebViewClickListener, goes
     * through the redirect split and the cookie copy before reaching the SDK.
     */
    @Override public void loadUrl(String url) {
        String filestr = "redirectUrl=";
        String[] strarry = url.split(filestr);
        url = strarry.length > 1 ? strarry[1] : strarry[0];

        // Each stored HttpCookie is set on the SDK cookie manager under its own domain, with its
        // toString form as the cookie string.
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        // Created before the sync step below calls getInstance.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : cookies) {
            cookieManager.setCookie(cookie.getDomain(), cookie.toString());
        }
        // Below API 21 the cookies are persisted through CookieSyncManager; from 21 on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        super.loadUrl(url);
    }

    /**
     * Performs the same redirect split and cookie copy as loadUrl, then logs the URL the view
     * reports.
     */
    public void loadUrlNew(String url) {
        String filestr = "redirectUrl=";
        String[] strarry = url.split(filestr);
        url = strarry.length > 1 ? strarry[1] : strarry[0];

        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : cookies) {
            cookieManager.setCookie(cookie.getDomain(), cookie.toString());
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        super.loadUrl(url);
        MyLogger.d("tencentwebview", this.getUrl() + "");

    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Each draw triggers two scripts that report the html element's scrollWidth and scrollHeight
     * to the dzuo bridge, which keeps auto-height in step with the content as it changes.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.loadUrl("javascript:window.dzuo.getHtmlContentWidth(document.getElementsByTagName('html')[0].scrollWidth);");
        this.loadUrl("javascript:window.dzuo.getHtmlContentHeight(document.getElementsByTagName('html')[0].scrollHeight);");

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Once the page is scrolled back to its top, the enclosing ScrollView may intercept
        // touches again and scroll itself.
        if (BGARefreshScrollingUtil.isScrollViewOrWebViewToTop(this) && scrollView != null)
            scrollView.requestDisallowInterceptTouchEvent(false);

    }

    public void onStop() {
        stopLoading();
    }

    /**
     * Returning false lets every touch reach this view's children instead of being taken here
     * first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    private float mLastY = 0;
    private float mLastX = 0;
    private int mTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView != null) {
            // While the page is not at its top, the ScrollView is told not to intercept, and the
            // event is consumed here without reaching super.
            if (!BGARefreshScrollingUtil.isScrollViewOrWebViewToTop(this)) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            }
            // At the top the ScrollView may intercept again, and the event goes to the default
            // handling.
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes a height from the page in CSS pixels and applies it only when the layout height is
     * wrap_content.
     */
    @android.webkit.JavascriptInterface
    public void resize(final float height) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Converts to device pixels by density, so 500 at density 2.0 gives 1000
                    // pixels; the width is set to the full screen width.
                    int heightPx = (int) (height * getResources().getDisplayMetrics().density);
                    getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                    getLayoutParams().height = heightPx;
                    requestLayout();
                }
            }
        });
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    /**
     * Stores the container and loading view in the inherited fields and installs a fresh chrome
     * client.
     */
    public void setFullView(ViewGroup fullView, View loadingView) {
        this.fullView = fullView;
        this.loadingView = loadingView;
        webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    private class InsideWebViewClient extends WebViewClient {

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // TextUtils.equals tolerates a null scheme; links with the "dangjianapp" scheme are
            // handed to the system as a view intent.
            if (TextUtils.equals("dangjianapp", scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
                return true;
            } else {
                // All other links load in this view; both branches return true, so the SDK never
                // navigates on its own.
                isOtherLink = true;
                view.loadUrl(url);
                return true;
            }
        }

        /**
         * Sends credentials only when the handler allows stored ones to be reused and a complete
         * pair exists; otherwise the request is cancelled rather than prompting.
         */
        @Override public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            String[] creds = httpAuthHandler.useHttpAuthUsernamePassword() ? webView.getHttpAuthUsernamePassword(host, realm) : null;
            if (creds != null && creds.length == 2 && creds[0] != null && creds[1] != null) {
                httpAuthHandler.proceed(creds[0], creds[1]);
            } else {
                httpAuthHandler.cancel();
            }
        }

    }

    public interface OnProgressListener {
        void onProgressChanged(WebView view, int newProgress);
    }

    public class WebChromeClient extends X5ChromeClient {

        @Override public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the strip hides; a lower value shows it again if it is hidden and sets it,
            // before the listener and the superclass are notified.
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

    public class BaseObject {
        /**
         * Fed by the scrollHeight script in onDraw, and runs on a bridge thread.
         */
        @JavascriptInterface public void getHtmlContentHeight(String height) {
            if (height != null) {
                // Acts only when the height is wrap_content, so a fixed or match_parent height is
                // never overwritten.
                if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Both candidates are scaled by getScale() and the larger wins: for "800", a
                    // scale of 1.5 and a content height of 900, h is 1200 and xwd is 1350, so the
                    // height becomes 1350.
                    int h = (int) (CommonUtil.null2Int(height) * getScale());
                    int xwd = (int) (getContentHeight() * getScale());
                    if (h < xwd)
                        h = xwd;
                    // The new height is written on the bridge thread, and only the layout request
                    // is posted to the UI thread.
                    getLayoutParams().height = h;
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override public void run() {
                                requestLayout();
                            }
                        });
                    }
                }
            }
        }

        @JavascriptInterface public void getHtmlContentWidth(String width) {
            if (width != null) {
                int con = Integer.parseInt(width);

            }
        }

        /**
         * Finishes the hosting activity one second after the page calls this, via the main looper.
         */
        @JavascriptInterface public void closeNative() {
            if (activity != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }

        /**
         * Refreshes only CoreActivity subclasses, by calling initData on the main thread after 500
         * ms.
         */
        @JavascriptInterface public void refreshNative() {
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
