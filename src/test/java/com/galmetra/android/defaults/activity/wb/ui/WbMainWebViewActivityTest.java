package com.galmetra.android.defaults.activity.wb.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The micro blog: its app tile (MobileAppUtil, wb_user) opens WbMainWebViewActivity on the app's
 * page on the app's own host, under the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class WbMainWebViewActivityTest {

    private StubServer server;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        StubServer[] started = new StubServer[1];
        index = CourseScreens.start(started);
        server = started[0];
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void theTileOpensTheBlogPageOnTheAppsHost() throws Exception {
        MobileAppUtil.openDefaultApp(index, "wb_user", "微博", "HOME");
        Intent opened = nextPage(index);
        assertEquals(WbMainWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains(AppEnvConstants.host));

        WbMainWebViewActivity blog = Robolectric.buildActivity(WbMainWebViewActivity.class, opened).setup().get();
        assertEquals("微博", ((TextView) blog.findViewById(R.id.app_webview_title_tv)).getText().toString());
    }
}
