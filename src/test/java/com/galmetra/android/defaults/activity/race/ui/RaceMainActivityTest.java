/*
 * Drives the race main page through Robolectric: each test opens it with the intent that
 * MobileAppUtil builds for the exercise centre tile, waits for the project list to load, and then
 * checks the rows, the toast or the next activity. The openFromTile helper is shared so that every
 * test goes through the real tile intent rather than one assembled by hand. The second test stops
 * the rule's server before opening the page and then starts a new one, so any later use of
 * start.server finds a running server.
 */
package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * The race main page, opened from the exercise centre tile (MobileAppUtil): the projects come from
 * the server stand-in; a project not under way only says so, one under way is kept as the user's
 * last (listed first next time) and opens its detail with its categories.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceMainActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    /**
     * Lets MobileAppUtil start the page from a bare host activity and reads the started intent
     * from the host's shadow. It then builds the page from that same intent; the class-name check
     * fails early if the tile opens some other screen.
     */
    private static RaceMainActivity openFromTile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAppUtil.openDefaultApp(host, "ems_exercise_center", "练习中心", null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RaceMainActivity.class.getName(), opened.getComponent().getClassName());
        // setup() takes the page through create, start and resume, so its load has already begun
        // when the page is returned.
        return Robolectric.buildActivity(RaceMainActivity.class, opened).setup().get();
    }

    /**
     * Reads the title of the row bound at the given position through StartLogin.row; the cast
     * relies on that row's layout having a TextView with this id.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) StartLogin.row(list, position).findViewById(R.id.race_vertical_item_title)).getText().toString();
    }

    @Test
    public void aProjectUnderWayOpensItsDetail() throws Exception {
        RaceMainActivity page = openFromTile();
        RecyclerView list = page.findViewById(R.id.race_center_recycle_view);
        // The projects load asynchronously, and getItemCount below would throw on a null adapter,
        // so the test waits for the adapter to be set first.
        AppStart.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("安全规程竞赛", title(list, 0));

        // Row 2 is the project not under way: tapping it is checked right away for the toast, and
        // it is row 1 whose started activity is awaited below.
        StartLogin.row(list, 2).findViewById(R.id.race_vertical_item_img).performClick();
        assertEquals("项目未开始", ShadowToast.getTextOfLatestToast());

        StartLogin.row(list, 1).findViewById(R.id.race_vertical_item_img).performClick();
        // The detail is started after an asynchronous step, so the test waits for the intent; peek
        // leaves it queued for getNextStartedActivity to take.
        AppStart.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        RaceDetailActivity detail = Robolectric.buildActivity(RaceDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView category = detail.findViewById(R.id.race_detail_classification_btn);
        // The wait is on the category text, which arrives from the server; the title assert after
        // it relies on the title being set by then.
        AppStart.waitFor(() -> "配电运维".contentEquals(category.getText()));
        assertEquals("配电运维竞赛", ((TextView) detail.findViewById(R.id.race_detail_title)).getText().toString());
        assertEquals("配电运维", category.getText().toString());

        // Reopening the page shows that the tapped project was kept as the last one, because it
        // moves from position 1 to position 0 of the new list.
        RaceMainActivity again = openFromTile();
        RecyclerView listAgain = again.findViewById(R.id.race_center_recycle_view);
        AppStart.waitFor(() -> listAgain.getAdapter() != null);
        assertEquals("配电运维竞赛", title(listAgain, 0));
    }

    @Test
    public void aServerThatCannotBeReachedClosesThePage() throws Exception {
        // Stopping the server makes the page's first request fail, and in that case the page is
        // expected to finish itself.
        start.server.stop();
        RaceMainActivity page = openFromTile();
        AppStart.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        // Port 0 lets the system pick any free port, and the new server is stored back in the
        // rule's field in place of the stopped one.
        start.server = StubServer.start(0);
    }
}
