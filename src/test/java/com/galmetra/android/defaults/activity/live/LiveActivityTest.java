/*
 * Drives LiveActivity under Robolectric against the stub backend started before each test,
 * checking the live list's rows and its paging. The first test waits for the single row the stub
 * data gives, binds it by hand through the adapter, and follows its click to an AppWebViewActivity
 * intent carrying the live's page url. The second grows the stub server's shared news array in
 * place with copies of a newsType 2 entry. It drives touch drags to trigger load-more, then trims
 * the array back to its first size in a finally block so later tests see the same data.
 */
package com.galmetra.android.defaults.activity.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The lives that the home page's live entry opens (LiveActivity): the news of the live type, and a
 * live opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity being built, so the requests made during
        // setup have a server to answer them.
        TmcPartServer.start();
    }

    @Test
    public void showsTheLivesAndALiveOpensItsPage() throws Exception {
        LiveActivity lives = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView list = lives.findViewById(R.id.rv_live);
        // The list fills asynchronously, so the test polls until the adapter reports exactly one
        // row instead of reading it right after setup.
        TmcPartServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Rows are created and bound directly through the adapter because this list is never
        // measured or laid out, so it has no child views to read.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("直播：设备巡检", ((TextView) row.itemView.findViewById(R.id.tv_live_title)).getText().toString());

        // The click goes to the row's cl_info_item container rather than the row root; the
        // resulting intent is taken from the shadow's queue of started activities.
        row.itemView.findViewById(R.id.cl_info_item).performClick();
        Intent page = shadowOf(lives).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected url joins the configured host with the path of the live whose news id is
        // n-3 in the stub data.
        assertEquals("http://" + AppEnvConstants.host + "/live/n-3", page.getStringExtra("url"));
    }

    /** The user drags the list, laid out whole, up by a finger and lets it go. */
    private static void dragAtTheEnd(RecyclerView list) {
        // Measures and lays out the list at an exact 1000 by 8000 pixels so it has laid-out
        // children and scroll state before the touches arrive; without this pass the touches have
        // no laid-out rows to act on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        // All three events share the same down time t, as one gesture requires, while their event
        // times step by 500 ms.
        long t = SystemClock.uptimeMillis();
        // Down at y=2000, move to y=1500 and lift there: a 500-pixel upward drag, which scrolls
        // toward the list's end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 2000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 1500, 0));
    }

    /** A copy of the data's live, as the live numbered i. */
    private static JsonObject live(JsonArray news, int i) {
        // The loop has no upper bound, so the array must hold an entry with newsType 2; otherwise
        // news.get throws once n passes the end.
        for (int n = 0; ; n++) {
            if (news.get(n).getAsJsonObject().get("newsType").getAsInt() == 2) {
                // deepCopy keeps the id and title changes below off the original entry, which
                // stays in the array.
                JsonObject live = news.get(n).getAsJsonObject().deepCopy();
                // Each copy gets its own id and title from i, so rows differ; for example i=10
                // gives id n-live10 and a title numbered 10.
                live.addProperty("id", "n-live" + i);
                live.addProperty("title", "直播：第" + i + "场");
                return live;
            }
        }
    }

    @Test
    public void aLivePublishedAfterTheListsEndComesWithTheNextLoadMore() throws Exception {
        // This is the stub server's data object itself, so entries added here change what it
        // returns; size records the original length for the cleanup.
        JsonArray news = StubServer.data("main_screens").getAsJsonArray("news");
        int size = news.size();
        try {
            // ten lives: one page
            for (int i = 1; i < 10; i++) {
                // i runs from 1 to 9, adding nine copies to the one live already present, which
                // makes the ten rows treated as one full page.
                news.add(live(news, i));
            }
            LiveActivity lives = Robolectric.buildActivity(LiveActivity.class).setup().get();
            RecyclerView list = lives.findViewById(R.id.rv_live);
            // The wait needs all ten rows before the drag, or the list would not be at its end.
            TmcPartServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
            // at the end, the next page holds nothing yet
            dragAtTheEnd(list);
            // Right after the drag the load-more footer must be visible; the following wait then
            // expects it to hide once the empty next page has come back.
            assertEquals(View.VISIBLE, lives.findViewById(R.id.tv_load_more).getVisibility());
            TmcPartServer.waitFor(() -> lives.findViewById(R.id.tv_load_more).getVisibility() == View.GONE);

            // a live is published, and the user is at the end again
            news.add(live(news, 10));
            // The eleventh live is added after the empty page has returned; the count of 11 shows
            // that a second drag at the end asks for the next page again instead of stopping after
            // an empty answer.
            dragAtTheEnd(list);
            TmcPartServer.waitFor(() -> list.getAdapter().getItemCount() == 11);
        } finally {
            // Removes from the end back to the recorded size, so the shared data is restored even
            // when an assertion failed.
            while (news.size() > size) {
                news.remove(size);
            }
        }
    }
}
