/*
 * Opens the micro blog tile "wb_user" on the started index through MobileAppUtil. It checks that
 * the page started is WbMainWebViewActivity, that its "url" extra contains AppEnvConstants.host,
 * and that once built the page shows the app's name in its title.
 */
package com.galmetra.android.defaults.activity.wb.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The micro blog: its app tile (MobileAppUtil, wb_user) opens WbMainWebViewActivity on the app's
 * page on the app's own host, under the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class WbMainWebViewActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theTileOpensTheBlogPageOnTheAppsHost() throws Exception {
        // "HOME" and the app name are passed the same way as for the meeting tile.
        MobileAppUtil.openDefaultApp(start.index, "wb_user", "微博", "HOME");
        Intent opened = nextPage(start.index);
        assertEquals(WbMainWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The URL is given as the assertion message, so a failure shows the address that was
        // opened.
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains(AppEnvConstants.host));

        WbMainWebViewActivity blog = Robolectric.buildActivity(WbMainWebViewActivity.class, opened).setup().get();
        // The title is read from app_webview_title_tv after the page is built from the same
        // intent.
        assertEquals("微博", ((TextView) blog.findViewById(R.id.app_webview_title_tv)).getText().toString());
    }
}
