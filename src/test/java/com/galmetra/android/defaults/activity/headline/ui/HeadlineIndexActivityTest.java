/*
 * Checks the headline screen's pager and its latest list against the partial server started before
 * each test. The pager must end up with three pages, with 行业动态 as the third title. The latest list
 * is read once it exists and holds its rows, and its first headline's title is checked. Tapping
 * row 0 must start the web page for headline h2.
 */
package com.galmetra.android.defaults.activity.headline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily headlines (HeadlineIndexActivity; no screen of the first commit opens it): the latest
 * headlines first, then a page per channel from the server, and a headline opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineIndexActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server that the headline screen loads from, before each test.
        TmcPartServer.start();
    }

    @Test
    public void latestHeadlinesOpenTheirPage() throws Exception {
        HeadlineIndexActivity index = Robolectric.buildActivity(HeadlineIndexActivity.class).setup().get();
        ViewPager pager = index.findViewById(R.id.hl_index_viewpager);
        // The pager's adapter is null-checked before its page count is read, and the wait ends
        // only at three pages.
        TmcPartServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("行业动态", pager.getAdapter().getPageTitle(2).toString());

        // The list is inside a pager page, so it may not exist yet when the pager gets its
        // adapter; the wait is for findViewById to return non-null.
        TmcPartServer.waitFor(() -> index.findViewById(R.id.headline_news_listview) != null);
        ListView latest = index.findViewById(R.id.headline_news_listview);
        TmcPartServer.rows(latest, 3);
        // The first row after any headers is built with getView so its title text can be read.
        View first = latest.getAdapter().getView(latest.getHeaderViewsCount(), null, latest);
        assertEquals("新员工培训圆满结束", ((TextView) first.findViewById(R.id.headline_news_item_title_tv)).getText().toString());

        TmcPartServer.tap(latest, 0);
        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(HeadlineWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The started web page's url must end with the detail route for headline h2.
        assertTrue(page.getStringExtra("web_url").endsWith("#/headlineDetail/h2"));
    }
}
