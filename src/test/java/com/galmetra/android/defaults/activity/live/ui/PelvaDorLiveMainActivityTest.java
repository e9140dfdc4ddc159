/*
 * Opens the live list the way the app's live_user tile does, then checks how the stub server's
 * lives are shown and what tapping them does. The tile test calls MobileAppUtil.openDefaultApp on
 * a bare FragmentActivity and rebuilds the started intent as PelvaDorLiveMainActivity. It waits
 * for three rows and reads their texts through the text helper. It then taps rows to check the
 * toast for a live not yet started and the WatchActivity intent for a living one. The second test
 * checks only that the service's single-record lookup returns a non-null value.
 */
package com.galmetra.android.defaults.activity.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.activity.live.uilibs.Param;
import com.galmetra.android.defaults.activity.live.uilibs.watch.WatchActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The live list (the app's "live_user" tile): all the lives from the server with their status,
 * the create button for a user allowed to create one, and a living one opening its room.
 */
@RunWith(RobolectricTestRunner.class)
public class PelvaDorLiveMainActivityTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    /**
     * Adds the header count because the ListView's adapter counts header rows ahead of the data,
     * so position 0 means the first data row; passing no view to reuse makes each call inflate a
     * fresh row.
     */
    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tileOpensTheLivesAndALiveOpensItsRoom() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tile key live_user is what routes to PelvaDorLiveMainActivity; the host only records
        // the intent, which is then used to build the real activity so its extras match a tile
        // launch.
        MobileAppUtil.openDefaultApp(host, "live_user", "直播", "app");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PelvaDorLiveMainActivity.class.getName(), started.getComponent().getClassName());
        PelvaDorLiveMainActivity lives = Robolectric.buildActivity(PelvaDorLiveMainActivity.class, started).setup().get();

        ListView list = lives.findViewById(R.id.live_main_listview);
        TmcPartServer.rows(list, 3);
        assertEquals("安全月直播", text(list, 0, R.id.live_main_recycler_view_item_live_name));
        assertEquals("可回放", text(list, 2, R.id.live_main_recycler_view_item_live_status));
        // The create button's visibility is polled rather than read at once, since it is not yet
        // visible right after setup.
        TmcPartServer.waitFor(() -> lives.findViewById(R.id.pelvador_main_create_live_btn).getVisibility() == View.VISIBLE);

        // a live not started yet only says so; a living one opens the watch screen on its room
        TmcPartServer.tap(list, 1);
        // Row 1 holds a live that has not started: the tap must only show this toast, and peek
        // checks that no activity started without removing anything from the queue.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lives).peekNextStartedActivity());
        TmcPartServer.tap(list, 0);
        Intent watch = shadowOf(lives).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        // The Param extra's watchId must be room1, the room of the living live in row 0.
        assertEquals("room1", ((Param) watch.getSerializableExtra("param")).watchId);
    }

    @Test
    public void aLivesSingleRecordLookupGivesAnObservableLikeTheServicesOtherCalls() {
        // Only asserts that a value comes back; nothing subscribes to it, so no request has to
        // complete.
        assertNotNull(ServiceManager.getService(PelvaDorLiveService.class).loadPelvaDorActivityInfo("room1", "subject"));
    }
}
