/*
 * Each test puts a TencentWebView in a bare Robolectric activity. Cookies go into xUtils' shared
 * DbCookieStore, which tearDown empties so none carries into the next test. The first test expects
 * loading the sso page to copy those cookies into Android's CookieManager and to load the
 * redirectUrl target instead. The second test calls ClickImage itself and reads the photo dialog's
 * indicator and pager.
 */
package core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.zxg.common.R;

import core.activity.SeePhotoDialog;

import java.net.HttpCookie;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The core web view as the elretec pages use it: a page opened after login carries the app's
 * session cookies and follows its redirectUrl; tapping an image in the page opens the photo viewer
 * at that image.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentWebViewTest {

    private Activity activity;
    private TencentWebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new TencentWebView(activity, null);
        activity.setContentView(webView);
    }

    @After
    public void tearDown() {
        DbCookieStore.INSTANCE.removeAll();
    }

    @Test
    public void pageCarriesTheSessionCookieAndFollowsTheRedirect() {
        HttpCookie cookie = new HttpCookie("JSESSIONID", "s123");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        DbCookieStore.INSTANCE.add(URI.create("http://127.0.0.1/electricNj/"), cookie);

        // The redirectUrl value is not URL-encoded, and the test expects it to be taken whole as
        // the page to load.
        webView.loadUrl("http://127.0.0.1/electricNj/phone/sso.htm?redirectUrl=http://127.0.0.1/electricNj/book/index.htm");

        assertEquals("http://127.0.0.1/electricNj/book/index.htm", shadowOf(webView).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("127.0.0.1");
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("JSESSIONID"));
    }

    @Test
    public void tappedImageOpensInThePhotoViewer() {
        String[] images = {"http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"};

        // Passes every image of the page and the tapped one; images[1] gives the indicator "2/3",
        // its index plus one over the three images.
        webView.ClickImage(images, images[1]);
        // The dialog may be shown through the main looper; idling runs that before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SeePhotoDialog);
        assertTrue(dialog.isShowing());
        TextView indicator = dialog.findViewById(R.id.news_image_gallery_indicator);
        ViewPager pager = dialog.findViewById(R.id.news_image_gallery_pager);
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // No idle is needed here: the indicator is expected to follow the page change at once,
        // with index 2 giving "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }
}
