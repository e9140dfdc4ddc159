/*
 * A WebView with JavaScript turned on that remembers the last VideoEnabledWebChromeClient passed
 * to setWebChromeClient, so callers can reach it later.
 */
package core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 可全屏播放视频的 WebView：记下 VideoEnabledWebChromeClient 以便询问是否处于全屏
 */
public class VideoEnabledWebView extends WebView {

    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Any other client is still installed but leaves the remembered one unchanged, so the
        // getter can return a client that has since been replaced.
        if (client instanceof VideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    public VideoEnabledWebChromeClient getVideoEnabledWebChromeClient() {
        return videoEnabledWebChromeClient;
    }
}
