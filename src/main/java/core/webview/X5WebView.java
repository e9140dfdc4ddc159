/*
 * A WebView on the X5 engine with scripts, DOM and database storage, file access and zoom enabled
 * at construction. Its inner X5ChromeClient moves a page's full-screen video into fullView and
 * hides the web view meanwhile, then puts everything back when the video leaves full screen.
 * fullView and loadingView are protected fields read by the chrome client; while fullView is null,
 * every full-screen request is declined.
 */
package core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核 WebView 基类：打开脚本、存储与缩放；视频全屏时把画面放进 fullView。
 */
public class X5WebView extends WebView {

    protected int screenWidth;
    protected int screenHeight;

    /*全屏播放时的容器，与其中的加载视图*/
    protected ViewGroup fullView;
    protected View loadingView;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);
        // Together with overview mode, pages are laid out at their viewport width and then zoomed
        // out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * 视频全屏：画面放进 fullView 并隐藏网页，退出时还原
     */
    public class X5ChromeClient extends WebChromeClient {

        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // With no container, the request is declined at once by telling the callback that the
            // view is hidden.
            if (fullView == null) {
                callback.onCustomViewHidden();
                return;
            }
            // Only one video is shown at a time; a second request while one is showing is declined
            // in the same way.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            fullView.addView(view);
            fullView.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // X5WebView.this is needed here because plain this refers to the chrome client.
            X5WebView.this.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // A hide with nothing shown is ignored, so an extra call leaves the layout untouched.
            if (customView == null) {
                return;
            }
            fullView.removeView(customView);
            fullView.setVisibility(View.GONE);
            customView = null;
            X5WebView.this.setVisibility(View.VISIBLE);
            if (customViewCallback != null) {
                // Tells the engine the full-screen view is gone, then clears the callback so it
                // runs only once.
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }
}
