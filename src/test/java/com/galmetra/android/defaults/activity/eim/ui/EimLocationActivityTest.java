package com.galmetra.android.defaults.activity.eim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * Sending a location in a chat (the chat's location provider opens EimLocationActivity on the AMap
 * 2D map): with no position from the location device, the send hands the map's point to the chat;
 * a received location opens the same screen for showing only.
 */
@RunWith(RobolectricTestRunner.class)
public class EimLocationActivityTest {

    @After
    public void tearDown() {
        EimUtil.locationCallback = null;
    }

    @Test
    public void sendHandsThePointToTheChat() {
        List<LocationMessage> sent = new ArrayList<>();
        EimUtil.locationCallback = new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                sent.add(message);
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        EimLocationActivity location = Robolectric.buildActivity(EimLocationActivity.class).setup().get();
        location.findViewById(R.id.eim_location_send_btn).performClick();
        assertEquals(1, sent.size());
        assertTrue(location.isFinishing());
    }

    @Test
    public void aReceivedLocationIsShownOnly() {
        Intent show = new Intent(RuntimeEnvironment.getApplication(), EimLocationActivity.class)
                .putExtra("showMap", LocationMessage.obtain(31.2, 121.5, "上海", Uri.parse("http://127.0.0.1/map.png")));
        EimLocationActivity location = Robolectric.buildActivity(EimLocationActivity.class, show).setup().get();
        assertEquals(android.view.View.GONE, location.findViewById(R.id.eim_location_send_btn).getVisibility());
    }
}
