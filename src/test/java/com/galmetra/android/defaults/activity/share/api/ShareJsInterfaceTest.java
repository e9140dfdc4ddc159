package com.galmetra.android.defaults.activity.share.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing from a page (AppWebViewActivity gives its pages ShareJsInterface): the page's share goes
 * to WeChat through the share SDK, and the result comes back to the page's appShareCallBack. No
 * share service is rebuilt here, so WeChat (the first platform offered) answers that it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJsInterfaceTest {

    @Test
    public void pageShareReportsItsResultToThePage() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        X5WebView webView = new X5WebView(page);
        new ShareJsInterface(page, webView).socializeShare("{\"title\":\"安全月\",\"descr\":\"安全月活动\","
                + "\"webpageUrl\":\"http://127.0.0.1/act/1\",\"thumbImageUrl\":\"http://127.0.0.1/act/1.png\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:appShareCallBack('{\"shareState\":\"fail\",\"shareType\":\"appMessage\"}')",
                shadowOf(webView).getLastLoadedUrl());
    }
}
