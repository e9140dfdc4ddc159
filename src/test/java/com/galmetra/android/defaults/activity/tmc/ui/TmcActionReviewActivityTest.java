/*
 * Opens TmcActionReviewActivity for course tmc4 and works its rows through helpers that build each
 * row's view from the adapter and tap or inspect it. The integral is read straight from
 * TmcService, blocking, to confirm what an unlock spent. The rounding test edits the shared server
 * data for u1001 before restarting the server. It puts back 30.0 in finally so the other test sees
 * its usual balance.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * A course's review (the detail's review button opens TmcActionReviewActivity): its tasks' items,
 * and a locked task unlocked with the user's integral; the next locked one waits until the task
 * before it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class TmcActionReviewActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server per test means an unlock done in one test does not carry into the next.
        TmcPartServer.start();
    }

    private static double integral() {
        // Blocks the test thread until the service emits its first value, so the balance read is
        // the server's current one.
        return ServiceManager.getService(TmcService.class).loadUserCurrentIntegral().toBlocking().first();
    }

    /**
     * A null convertView makes the adapter build a new view each call, so each check sees the row
     * as the adapter holds it now; position is counted after the header views.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static void tapRow(ListView list, int position) {
        // The tap goes to the layout inside the row rather than through the list's item click.
        row(list, position).findViewById(R.id.tmc_review_item_layout).performClick();
    }

    private static boolean isLocked(ListView list, int position) {
        return row(list, position).findViewById(R.id.tmc_review_item_child_lock_img).getVisibility() == View.VISIBLE;
    }

    /** Taps a locked row and confirms the unlock dialog once it shows the user's integral. */
    private static void unlock(ListView list, int position, String cost) throws Exception {
        tapRow(list, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView current = dialog.findViewById(R.id.tmc_unlock_dialog_current_score);
        // The dialog opens before the integral is loaded; the text is only digits and dots once
        // the value has come in.
        TmcPartServer.waitFor(() -> current.getText().toString().matches("[0-9.]+"));
        assertEquals(cost, ((TextView) dialog.findViewById(R.id.tmc_unlock_dialog_unlock_score)).getText().toString());
        dialog.findViewById(R.id.tmc_unlock_dialog_ok_btn).performClick();
    }

    @Test
    public void lockedTaskUnlocksWithTheIntegralTheNextWaitsForItsPredecessor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TmcActionReviewActivity.class)
                .putExtra("courseId", "tmc4").putExtra("courseName", "班组安全管理");
        TmcActionReviewActivity review = Robolectric.buildActivity(TmcActionReviewActivity.class, intent).setup().get();
        ListView list = review.findViewById(R.id.tmc_review_listview);
        // tmc4 lists three tasks; the second, at position 1, is the locked one.
        TmcPartServer.rows(list, 3);
        assertEquals("现场检查", ((TextView) row(list, 1).findViewById(R.id.tmc_review_item_title)).getText().toString());
        assertEquals(true, isLocked(list, 1));

        unlock(list, 1, "20");
        TmcPartServer.waitFor(() -> "解锁成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The balance starts at 30.0 and the unlock costs 20, so 30 - 20 leaves 10.0.
        assertEquals(10.0, integral(), 0.001);

        // the next locked task waits until the one before it is done: its dialog says so, nothing is spent
        TmcPartServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3
                && !isLocked(list, 1));
        // The list reloads after the unlock; once row 1 shows unlocked, row 2 is still locked and
        // its predecessor is not done, so tapping it gives the uncompleted dialog instead of the
        // unlock dialog.
        tapRow(list, 2);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog()
                .findViewById(R.id.tmc_review_unlock_uncompleted_dialog_ok_btn).getVisibility());
        // The balance is unchanged at 10.0, so this tap spent nothing.
        assertEquals(10.0, integral(), 0.001);
    }

    @Test
    public void theIntegralShowsRoundedHalfUpToTwoDecimals() throws Exception {
        // This is the server's shared data object, so the change must be made before the restart
        // below for the server to serve it.
        JsonObject integrals = StubServer.data("tmc").getAsJsonObject("integrals");
        try {
            // 2.675 is stored as a binary double just below 2.675, so the expected 2.68 holds only
            // if the display rounds from the decimal form and not from the exact binary value.
            integrals.addProperty("u1001", 2.675);
            TmcPartServer.start();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TmcActionReviewActivity.class)
                    .putExtra("courseId", "tmc4").putExtra("courseName", "班组安全管理");
            ListView list = Robolectric.buildActivity(TmcActionReviewActivity.class, intent).setup().get()
                    .findViewById(R.id.tmc_review_listview);
            TmcPartServer.rows(list, 3);
            tapRow(list, 1);
            TextView current = ShadowDialog.getLatestDialog().findViewById(R.id.tmc_unlock_dialog_current_score);
            TmcPartServer.waitFor(() -> current.getText().toString().matches("[0-9.]+"));
            assertEquals("2.68", current.getText().toString());
        } finally {
            // Restores the 30.0 balance that the unlock test's 30 - 20 = 10 arithmetic depends on.
            integrals.addProperty("u1001", 30.0);
        }
    }
}
