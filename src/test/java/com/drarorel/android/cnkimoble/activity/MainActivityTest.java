package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarorel.android.cnkimobile.R;
import com.galmetra.android.defaults.activity.square.util.Md5Util;

import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The reader opens from the app's tile (MobileAppUtil "km_book") at its MainActivity, signed in as the
 * app's user.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void readerOpensFromTheAppsTile() throws Exception {
        Intent intent = ReaderStart.readerIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = ReaderStart.openReader().get();

        // the home tab: the reader's portal page, signed in as the app's user
        WebView home = (WebView) activity.findViewById(R.id.webview_law_cnki_home);
        assertNotNull(home);
        String url = shadowOf(home).getLastLoadedUrl();
        assertTrue(url, url.contains("username=zhangsan"));
        assertTrue(url, url.contains("password=" + Md5Util.md5("zhangsan")));
    }
}
