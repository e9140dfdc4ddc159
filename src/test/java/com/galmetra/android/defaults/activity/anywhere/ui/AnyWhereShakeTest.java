/*
 * Checks the shake screen against the running StubServer. A BeaconListener fed test beacons fills
 * the static BeaconDeviceManager.sBeaconList, and a shake then starts the action detail screen,
 * whose web view URL is fetched and its body checked. With nothing in range, the tip must turn to
 * the empty-search text and no screen may be started. The static list is shared between tests, so
 * tearDown clears it.
 */
package com.galmetra.android.defaults.activity.anywhere.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.anywhere.constants.AnywhereConstants;
import com.galmetra.android.defaults.activity.anywhere.ctrl.BeaconDeviceManager;
import com.galmetra.android.defaults.activity.anywhere.ctrl.BeaconListener;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.midarel.beacon.kit.TestBeacons;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/**
 * The anywhere pages: the shake screen (the home page's function menu) asks the server for the
 * activity at the beacons in range, which the beacon listener keeps (only the corp's beacon uuid
 * from the cloud setting), and opens its page in the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AnyWhereShakeTest {

    /**
     * Only a beacon with this uuid is expected to be kept; the second beacon in the first test
     * differs from the first mainly in uuid and must be dropped.
     */
    private static final String CORP_UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /**
     * The rule is given ModuleStart.start, which starts the server and logs in; the server the
     * rule holds supplies the port the loaded URL is checked against.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    @After
    public void tearDown() {
        // sBeaconList is static and outlives a test; without this reset the next test would begin
        // with the beacon kept by the first test still in range.
        BeaconDeviceManager.sBeaconList = null;
    }

    private static AnyWhereShakeActivity shake() {
        // The screen is built with AUTO_SEARCH set to false, and the search the tests wait on
        // follows the explicit onShake call.
        AnyWhereShakeActivity shake = Robolectric.buildActivity(AnyWhereShakeActivity.class,
                new Intent().putExtra("AUTO_SEARCH", false)).setup().get();
        shake.onShake();
        return shake;
    }

    @Test
    public void aShakeAtTheCorpsBeaconOpensItsActivity() throws Exception {
        BeaconListener listener = new BeaconListener();
        listener.onNewBeacon(TestBeacons.of("0117C5", CORP_UUID, 10001, 1));
        // another corp's beacon is not kept
        listener.onNewBeacon(TestBeacons.of("0117C6", "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 10001, 1));
        // Of the two beacons handed to the listener, only the one carrying CORP_UUID reaches the
        // list.
        assertEquals(1, BeaconDeviceManager.sBeaconList.size());

        AnyWhereShakeActivity shake = shake();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is captured into the
        // one-slot array inside the condition; calling it again after the wait would give null.
        ModuleStart.await(() -> (next[0] = shadowOf(shake).getNextStartedActivity()) != null);

        assertEquals(AnyWhereActionDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("安全体验馆", next[0].getStringExtra(AnywhereConstants.ACTION_TITLE));
        // the activity's page loads in the detail screen's web view, from the stand-in, which names the activity
        AnyWhereActionDetailActivity detail = Robolectric.buildActivity(AnyWhereActionDetailActivity.class, next[0]).setup().get();
        String loaded = shadowOf(webView(detail.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL must name the running server's port and the act/a1.html path, followed by a
        // query string.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:" + start.server.getPort() + "/anywhere/act/a1.html?"));
        // Robolectric's web view only records the URL it is told to load, so the page is fetched
        // over HTTP here to check its body.
        assertTrue(new String(new URL(loaded).openStream().readAllBytes(), UTF_8).contains("<h1>安全体验馆</h1>"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when the
     * tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aShakeWithNoBeaconInRangeFindsNothing() throws Exception {
        AnyWhereShakeActivity shake = shake();
        String empty = ResourcesUtils.getString(R.string.anywhere_shake_search_empty_text);
        TextView tip = shake.findViewById(R.id.anywhere_shake_tip_text);
        // Waits for the tip to show the empty-search string; contentEquals compares it with the
        // CharSequence the TextView holds, without building a String first.
        ModuleStart.await(() -> empty.contentEquals(tip.getText()));

        assertEquals(empty, tip.getText().toString());
        assertNull(shadowOf(shake).getNextStartedActivity());
    }
}
