/*
 * Robolectric tests of the FM screens against the stub server's elretec data, which setUp starts
 * before each test. Most tests go through openFirstRecommendedAlbum. It opens QtkIndexActivity
 * from the start tile, switches to the FM tab, waits for FmTabFragment and opens its first album.
 * The resulting FmSpecialDetailActivity is read through its ViewPager, where PagerAdapter1's page
 * 0 holds the info fragment and page 1 the track list. Tests that change stored JSON, such as the
 * favourite flag or extra tracks, put the values back in finally blocks so that later tests see
 * the original data.
 */
package com.elretec.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.fm.activity.FmClassListActivity;
import com.elretec.fm.activity.FmSpecialDetailActivity;
import com.elretec.fm.fragment.FmTabFragment;
import com.elretec.util.ElretecServer;
import com.galmetra.android.defaults.activity.qtk.ui.QtkIndexActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * The fm tab (the app's radio screen, QtkIndexActivity, opened from its tile 电波 after the
 * program's start, shows FmTabFragment): recommended albums, an album's info and tracks, playing a
 * track, the favourite switch and the class list.
 */
@RunWith(RobolectricTestRunner.class)
public class FmTest {

    @Before
    public void setUp() throws Exception {
        ElretecServer.start();
    }

    /**
     * Linear search of a stored table by id. The finally blocks rely on changes made to the
     * returned object reaching the data the app is served. An unknown id fails the test with an
     * AssertionError carrying that id.
     */
    private static JsonObject stored(String table, String id) {
        for (com.google.gson.JsonElement e : StubServer.data("elretec").getAsJsonArray(table)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Text of the view with the given id inside the row at position. Both the row lookup and the
     * text read are done by ElretecServer.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ElretecServer.text(ElretecServer.row(list, position), id);
    }

    /**
     * Kept in a field because the favourites test comes back to this same host to open its
     * right-hand tab, and later to open the first album again.
     */
    private QtkIndexActivity host;

    private FmSpecialDetailActivity openFirstRecommendedAlbum() throws Exception {
        host = ElretecServer.fromStart("电波", QtkIndexActivity.class);
        return firstRecommendedAlbum();
    }

    /** The host's FM tab shown, its first recommended album opened. */
    private FmSpecialDetailActivity firstRecommendedAlbum() throws Exception {
        // The middle scope switches the host to the FM tab. The one-element array lets the lambda
        // hand the fragment it found back out, since a lambda cannot assign a local variable.
        host.findViewById(R.id.qtk_index_middle_scope).performClick();
        Fragment[] tab = new Fragment[1];
        ElretecServer.waitFor(() -> (tab[0] = host.getSupportFragmentManager().findFragmentById(R.id.qtk_index_container))
                instanceof FmTabFragment && tab[0].getView() != null);
        RecyclerView albums = ElretecServer.list(tab[0].getView(), 2);
        assertEquals("配电网入门", text(albums, 0, R.id.title));

        ElretecServer.row(albums, 0).performClick();
        // getNextStartedActivity does not wait, so the row click must have recorded the launch by
        // the time it returns.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FmSpecialDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FmSpecialDetailActivity.class, started).setup().get();
    }

    private static RecyclerView trackList(FmSpecialDetailActivity detail) throws Exception {
        // Page 1 of PagerAdapter1's data is the track list. Its fragment's view is used at once,
        // so this relies on the pages having been created during the activity's setup().
        ViewPager pager = detail.getmViewPager();
        View page = ((com.elretec.fm.adapter.PagerAdapter1) pager.getAdapter()).getDatas().get(1).getFragment().getView();
        return ElretecServer.list(page, 2);
    }

    /** The album's info page, once it shows the album's detail. */
    private static void infoShown(FmSpecialDetailActivity detail) throws InterruptedException {
        View info = ((com.elretec.fm.adapter.PagerAdapter1) detail.getmViewPager().getAdapter()).getDatas().get(0).getFragment().getView();
        // Waiting for the description ties the test to the album detail having been applied. The
        // favourite test needs that before it taps, so the detail cannot overwrite the switch
        // afterwards.
        ElretecServer.waitFor(() -> ElretecServer.text(info, R.id.description_tv).equals("从零讲配电网"));
    }

    @Test
    public void recommendedAlbumOpensOnItsTracksWithItsInfo() throws Exception {
        FmSpecialDetailActivity detail = openFirstRecommendedAlbum();
        RecyclerView tracks = trackList(detail);
        infoShown(detail);

        // The detail opens on page 1, the tracks, not on page 0, the info.
        assertEquals(1, detail.getmViewPager().getCurrentItem());
        assertEquals("第一讲 配电网结构", text(tracks, 0, R.id.title));
        // The two duration rows show both formats: a track under an hour shows minutes and
        // seconds, and a longer one gains an hours field.
        assertEquals("02:05", text(tracks, 0, R.id.duration));
        assertEquals("01:02:05", text(tracks, 1, R.id.duration));
        // The album's play count is shown in thousands with two decimals after the 播放： label.
        assertEquals("播放：1.50千次", ((TextView) detail.findViewById(R.id.playAmount)).getText().toString());
    }

    @Test
    public void anAlbumOpenedByItsIdAloneShowsItsTracksAndPlays() throws Exception {
        host = ElretecServer.fromStart("电波", QtkIndexActivity.class);
        // toActivity only records an Intent on host. Building the detail from it shows that the id
        // fs1 alone is enough to load the tracks and info.
        FmSpecialDetailActivity.toActivity(host, "fs1");
        FmSpecialDetailActivity detail = Robolectric.buildActivity(FmSpecialDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView tracks = trackList(detail);
        infoShown(detail);

        assertEquals("第一讲 配电网结构", text(tracks, 0, R.id.title));
        assertEquals("播放：1.50千次", ((TextView) detail.findViewById(R.id.playAmount)).getText().toString());
    }

    @Test
    public void playingATrackCountsThePlay() throws Exception {
        // The count is read before opening the album, so the wait matches exactly one more play. A
        // second increment would no longer equal before + 1.
        int before = stored("fmAudios", "fa2").get("playAmount").getAsInt();
        RecyclerView tracks = trackList(openFirstRecommendedAlbum());

        // Row 1 of the track list is fa2, the track whose stored count is watched.
        ElretecServer.row(tracks, 1).performClick();
        ElretecServer.waitFor(() -> stored("fmAudios", "fa2").get("playAmount").getAsInt() == before + 1);
    }

    @Test
    public void favouriteSwitchFollowsTheServer() throws Exception {
        FmSpecialDetailActivity detail = openFirstRecommendedAlbum();
        View icon = detail.findViewById(R.id.favorite_icon);
        // the album's detail shown first: it sets the switch as stored (coming after a tap's answer, it undid it)
        infoShown(detail);
        // The finally resets favorited to false even when an assertion fails, so other tests start
        // from an unliked album.
        try {
            detail.findViewById(R.id.favorite_lay).performClick();
            // Each step waits for the icon's selected state before reading the server's flag. The
            // first tap stores true and the second stores false.
            ElretecServer.waitFor(icon::isSelected);
            assertTrue(stored("fmSpecials", "fs1").get("favorited").getAsBoolean());

            detail.findViewById(R.id.favorite_lay).performClick();
            ElretecServer.waitFor(() -> !icon.isSelected());
            assertEquals(false, stored("fmSpecials", "fs1").get("favorited").getAsBoolean());
        } finally {
            stored("fmSpecials", "fs1").addProperty("favorited", false);
        }
    }

    @Test
    public void aLikedAlbumIsListedAtTheFavouritesEndAndItsDeleteThereUnlikesIt() throws Exception {
        FmSpecialDetailActivity detail = openFirstRecommendedAlbum();
        infoShown(detail);
        try {
            detail.findViewById(R.id.favorite_lay).performClick();
            ElretecServer.waitFor(detail.findViewById(R.id.favorite_icon)::isSelected);

            // The right scope switches the host to its own tab. Group 3 of its expandable list is
            // where the liked album appears, so the wait ends once that group has one child.
            host.findViewById(R.id.qtk_index_right_scope).performClick();
            ElretecServer.waitFor(() -> host.findViewById(R.id.qtk_my_track_exlistview) != null
                    && ((ExpandableListView) host.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter().getChildrenCount(3) == 1);
            // the list laid out to its end binds the album's row (it threw with no albumId)
            ExpandableListView list = host.findViewById(R.id.qtk_my_track_exlistview);
            // An exact 1000x4000 measure and layout makes the list create row views down to group
            // 3's first child. getChildAt takes an index among the visible children, hence the
            // flat position minus the first visible position.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
            View row = list.getChildAt(list.getFlatListPosition(
                    ExpandableListView.getPackedPositionForChild(3, 0)) - list.getFirstVisiblePosition());
            assertEquals("配电网入门", ElretecServer.text(row, R.id.qtk_favorite_item_title));

            // its ⋯ › 删除 takes it out of the favourites, and its page shows it unliked
            row.findViewById(R.id.qtk_favorite_item_more_view).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.app_menu_item_listview)).performItemClick(null, 0, 0);
            // Item 0 of the ⋯ menu's list is the delete entry. The wait ends when group 3 has no
            // children left.
            ElretecServer.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(3) == 0);
            // firstRecommendedAlbum reuses the host field, so the album is reopened from the same
            // FM tab and its icon reflects the stored flag.
            FmSpecialDetailActivity again = firstRecommendedAlbum();
            infoShown(again);
            assertFalse(again.findViewById(R.id.favorite_icon).isSelected());
        } finally {
            stored("fmSpecials", "fs1").addProperty("favorited", false);
        }
    }

    @Test
    public void classListShowsAPagePerClassWithItsAlbums() throws Exception {
        // Built without an Intent. The pager's adapter only appears once the classes load, so the
        // wait checks both that it is non-null and that it has two pages.
        FmClassListActivity classes = Robolectric.buildActivity(FmClassListActivity.class).setup().get();
        ViewPager pager = classes.getmViewPager();
        ElretecServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("电力讲堂", pager.getAdapter().getPageTitle(0));

        // Page 0 is the first class's album list, and row 1 is that class's second album.
        View page = ((com.elretec.fm.adapter.PagerAdapter1) pager.getAdapter()).getDatas().get(0).getFragment().getView();
        RecyclerView albums = ElretecServer.list(page, 2);
        assertEquals("变电运维", text(albums, 1, R.id.title));
    }

    @Test
    public void sortingAgainAfterMoreTracksCameListsThemAllByPlaysDescending() throws Exception {
        com.google.gson.JsonArray audios = StubServer.data("elretec").getAsJsonArray("fmAudios");
        // deepCopy keeps the original tracks aside, so the finally can put them back.
        // JsonObject.add replaces the existing fmAudios member.
        com.google.gson.JsonArray saved = audios.deepCopy();
        try {
            // the album grows to twelve tracks: ten come first, two more on loading more
            for (int i = 3; i <= 12; i++) {
                JsonObject audio = stored("fmAudios", "fa1").deepCopy();
                audio.addProperty("id", "fa1-" + i);
                audio.addProperty("audioName", "第" + i + "讲");
                audio.addProperty("playAmount", 1000 + (13 - i) * 10);
                audios.add(audio);
            }
            FmSpecialDetailActivity detail = openFirstRecommendedAlbum();
            View page = ((com.elretec.fm.adapter.PagerAdapter1) detail.getmViewPager().getAdapter()).getDatas().get(1).getFragment().getView();
            // The first page holds ten of the twelve tracks, so the list is awaited at 10 rows.
            RecyclerView tracks = ElretecServer.list(page, 10);
            // The first tap sorts the ten loaded rows, and beginLoadingMore then fetches the last
            // two. The second tap must sort all twelve together, not keep the first ten as they
            // were and append the rest.
            page.findViewById(R.id.sort_lay).performClick();
            ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) page.findViewById(R.id.refreshLayout)).beginLoadingMore();
            ElretecServer.list(page, 12);
            page.findViewById(R.id.sort_lay).performClick();

            assertEquals("第3讲", text(tracks, 0, R.id.title));
            assertEquals("第4讲", text(tracks, 1, R.id.title));
            assertEquals("第12讲", text(tracks, 9, R.id.title));
        } finally {
            // Put back even when an assertion fails, so later tests see only the original tracks.
            StubServer.data("elretec").add("fmAudios", saved);
        }
    }
}
