/*
 * Drives the start page ad through a login against the server that the rule starts, after adding
 * one startup ad to that server's shared "start" data and removing it after each test. openAd logs
 * in through the launcher and builds whichever activity it hands over, which must be the ad
 * screen. One test checks the downloaded picture and the skip path to the index. The other follows
 * a tap on the picture to the ad's web page, checks its address and title, then takes its close
 * button on to the index.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.StubServer;

/**
 * Jobs: the start page's ad (the launcher shows it after the login when the server has one): its
 * picture is fetched, skipping goes to the index, and tapping it opens its page
 * (AdWebViewActivity), whose close button goes on to the index.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * Starts a fresh server for each test and points the app at it, then stops it and releases the
     * database afterwards; it runs before setUp, which needs the server's URL.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server();

    /**
     * The live STARTUP_PAGE array inside the server's data, not a copy, so whatever is added here
     * is served and must be taken out again.
     */
    private JsonArray ads;

    @Before
    public void setUp() throws Exception {
        // the server publishes one start page ad
        ads = StubServer.data("start").getAsJsonObject("popularize").getAsJsonArray("STARTUP_PAGE");
        // The image address is built from the running server's URL, so the launcher fetches the
        // picture from this test's server.
        JsonObject ad = new JsonObject();
        ad.addProperty("popularizeId", "sp-1");
        ad.addProperty("imagePath", start.server.getUrl() + "upload/popularize");
        ad.addProperty("subFileName2", "startup-1.png");
        ad.addProperty("linkUrl", "http://127.0.0.1/promo/safety-month");
        ad.addProperty("linkTitle", "安全生产月");
        ads.add(ad);
    }

    @After
    public void tearDown() {
        // Drops the last element, the ad that setUp appended, so the shared data is as it was for
        // the next test.
        ads.remove(ads.size() - 1);
    }

    private static AdActivity openAd() throws Exception {
        // Fails here if the launcher goes anywhere else, for example when no ad is published.
        Intent next = AppStart.login("lbox", "zhangsan", "Abc12345");
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, next).setup().get();
    }

    @Test
    public void theAdShowsItsPictureAndSkippingGoesToTheIndex() throws Exception {
        AdActivity ad = openAd();

        // The fetched ad picture is kept under the fixed name welcome.jpg in the image disk cache;
        // its raw bytes must equal the source file's.
        File picture = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), "welcome.jpg");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/popularize/startup-1.png")), Files.readAllBytes(picture.toPath()));
        ad.findViewById(R.id.uc_ad_skip_btn).performClick();

        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // Skipping also finishes the ad, so going back does not return to it.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPageWhichGoesOnToTheIndex() throws Exception {
        AdActivity ad = openAd();

        ad.findViewById(R.id.uc_ad_img).performClick();

        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/promo/safety-month?eln_session_id=" + MainApplication.getSessionId() + "&entryCode=AD",
                page.getStringExtra("url"));
        AdWebViewActivity web = Robolectric.buildActivity(AdWebViewActivity.class, page).setup().get();
        // The page title comes from the ad's linkTitle.
        assertEquals("安全生产月", ((TextView) web.findViewById(R.id.app_webview_title_tv)).getText().toString());

        // Closing the page moves on to the index instead of returning to the ad.
        web.findViewById(R.id.close_btn).performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
