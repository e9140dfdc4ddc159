/*
 * Exercises the question bank module from its home tile against a module server whose JSON data
 * (StubServer.data) the tests read and edit. It covers the square tab's album grid, an album page
 * with its sounds, the player, the favourites tab and the FM tab's albums. The tests share
 * QtkPlayService's singleton, so setUp restores the play records from the data file and tearDown
 * releases the play service. Helpers do the waiting and layout: openResumed waits for the resumed
 * sound, and square, list and row fetch or lay out views. Likes and favourites are undone in
 * finally because the server's data is kept from test to test.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.fm.activity.FmSpecialDetailActivity;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.fm.entity.FmAudio;
import com.elretec.util.FmApiUtil;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkFavoriteExpandableAdapterNew;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import core.po.CoreDomain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.server.StubServer;

/**
 * The question bank, opened from its tile (电波, time_listens): the square with the content platform's
 * albums (an album's sounds, one played) and the user's last play record, the favourites tab and a favourite played, and a sound of the FM tab played on the
 * question bank's player (MainApplication.playFMAudio) and liked there.
 */
@RunWith(RobolectricTestRunner.class)
public class QtkTest {

    /**
     * JUnit runs the rule around setUp, so the app is started before the play records are reset.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Before
    public void setUp() throws Exception {
        // the play records as the data file has them (other tests' plays are stored too)
        JsonArray kept = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/app_modules.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("qtk").getAsJsonArray("playRecords");
        // This is the array the server answers from; the other tests rely on edits to it changing
        // what later requests return.
        JsonArray records = StubServer.data("app_modules").getAsJsonObject("qtk").getAsJsonArray("playRecords");
        // Emptied in place rather than replaced, so the server keeps reading the same array
        // object.
        while (records.size() > 0) {
            records.remove(0);
        }
        // Refilled with the file's records, so each test starts from them whatever plays earlier
        // tests stored.
        records.addAll(kept);
    }

    @After
    public void tearDown() {
        // The play service is a singleton; releasing it keeps one test's sound from being the
        // current track in the next.
        QtkPlayService.getInstance().releasePlayService();
    }

    /** The FM index from its tile, once it has resumed the user's last play record (which sets the current sound). */
    private QtkIndexActivity openResumed() throws Exception {
        QtkIndexActivity qtk = openFromTile();
        // Resuming the last play record sets the current track asynchronously, so callers that
        // need it wait here.
        ModuleStart.await(() -> QtkPlayService.getInstance().getCurrentTrack() != null);
        return qtk;
    }

    private QtkIndexActivity openFromTile() throws Exception {
        // start.tile opens the 电波 tile and returns the intent it started.
        Intent next = start.tile("电波");
        assertEquals(QtkIndexActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QtkIndexActivity.class, next).setup().get();
    }

    @Test
    public void theSquareResumesFromTheUsersLastPlayRecord() throws Exception {
        QtkIndexActivity qtk = openFromTile();
        // The index fetches the last record before resuming it, so its track id is polled first.
        ModuleStart.await(() -> qtk.getLastRecordTrackId() != null);

        assertEquals("90012", qtk.getLastRecordTrackId());
        // the record's album's sounds come from the content platform, the recorded one is current
        ModuleStart.await(() -> QtkPlayService.getInstance().getCurrentTrack() != null);
        // After resuming, the recorded sound is current and its album's three sounds make up the
        // play list.
        assertEquals("安全生产第二讲", QtkPlayService.getInstance().getCurrentTrack().getTrackTitle());
        assertEquals(3, QtkPlayService.getInstance().getPlayList().size());
    }

    @Test
    public void aPlayRecordOfAnAlbumThePlatformHasNotShowsThePlatformsError() throws Exception {
        // Points the first play record at album 9999 before opening, so the resume asks the
        // platform for that album.
        StubServer.data("app_modules").getAsJsonObject("qtk").getAsJsonArray("playRecords").get(0)
                .getAsJsonObject().addProperty("albumId", "9999");
        openFromTile();

        ModuleStart.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the platform's error text followed by the album id.
        assertEquals("专辑不存在 9999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSquareListsThePlatformsAlbumsAndOneOpensWithItsSoundsOneLikedIsAmongTheFavourites() throws Exception {
        QtkIndexActivity qtk = openResumed();
        GridView albums = square(qtk);
        // The grid holds the platform's six albums.
        assertEquals(6, albums.getAdapter().getCount());
        View cover = albums.getAdapter().getView(0, null, albums);
        assertEquals("安全生产系列讲座", ((TextView) cover.findViewById(R.id.qtk_square_item_album_name)).getText().toString());
        // The first album's play count, 12800, shows as 1.3万: 12800 divided by ten thousand is
        // 1.28, which rounds to one decimal as 1.3.
        assertEquals("1.3万", ((TextView) cover.findViewById(R.id.qtk_square_item_album_play_count)).getText().toString());

        QtkAlbumDetailActivity album = openAlbum(qtk, albums, 0);
        TextView title = album.findViewById(R.id.qtk_album_detail_album_title);
        ModuleStart.await(() -> title.getText().length() > 0);
        assertEquals("安全生产系列讲座", title.getText().toString());
        RecyclerView sounds = album.findViewById(R.id.qtk_album_tracks_recyclerview);
        // The sounds list is filled after a request, so the wait checks the view, its adapter and
        // the count before rows are read.
        ModuleStart.await(() -> sounds != null && sounds.getAdapter() != null && sounds.getAdapter().getItemCount() == 3);

        // the sounds in time order; the first one tapped plays on the player
        View first = row(sounds, 0);
        assertEquals("安全生产第一讲", ((TextView) first.findViewById(R.id.qtk_album_tracks_item_track_title)).getText().toString());
        assertEquals("09:00", ((TextView) first.findViewById(R.id.qtk_album_tracks_item_track_total_time)).getText().toString());
        first.performClick();
        Intent play = AppStart.nextPage(album);
        assertEquals(QtkPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tap itself changes the singleton's current track, so this holds before the player
        // activity is built.
        assertEquals("安全生产第一讲", QtkPlayService.getInstance().getCurrentTrack().getTrackTitle());

        // liked on the player, the sound is read back from the platform under 我喜欢的音频, after
        // the one the user liked before
        QtkPlayActivity player = Robolectric.buildActivity(QtkPlayActivity.class, play).setup().get();
        try {
            ImageView like = player.findViewById(R.id.qtk_play_track_like_view);
            // Waiting for the unliked icon ensures the player has loaded the like state before the
            // click toggles it.
            ModuleStart.await(() -> shows(like, R.drawable.qtk_play_unlike_icon));
            like.performClick();
            ModuleStart.await(() -> shows(like, R.drawable.qtk_play_like_icon));
            // qtk_index_right_scope switches the index to the favourites tab.
            qtk.findViewById(R.id.qtk_index_right_scope).performClick();
            // Group 0 holds the liked sounds; two children means the sound liked before plus the
            // new one.
            ModuleStart.await(() -> qtk.findViewById(R.id.qtk_my_track_exlistview) != null
                    && ((ExpandableListView) qtk.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter().getChildrenCount(0) == 2);
            QtkFavoriteExpandableAdapterNew adapter = (QtkFavoriteExpandableAdapterNew)
                    ((ExpandableListView) qtk.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter();
            assertEquals("我喜欢的音频", adapter.getGroup(0));
            // The sound liked before is listed first and the new like second.
            assertEquals("安全生产第二讲", ((Track) adapter.getChild(0, 0)).getTrackTitle());
            Track liked = (Track) adapter.getChild(0, 1);
            assertEquals("安全生产第一讲", liked.getTrackTitle());
            // The liked track carries its album, so its title is read from it.
            assertEquals("安全生产系列讲座", liked.getAlbum().getAlbumTitle());
        } finally {
            // The like is undone even when an assertion failed, because the server's data is
            // shared with later tests.
            ImageView like = player.findViewById(R.id.qtk_play_track_like_view);
            like.performClick();
            ModuleStart.await(() -> shows(like, R.drawable.qtk_play_unlike_icon));
        }
    }

    @Test
    public void aPlayCountAtAHalfRoundsUp() throws Exception {
        JsonObject first = StubServer.data("fm_platform").getAsJsonArray("albums").get(0).getAsJsonObject();
        try {
            // 10500 sits exactly halfway: 1.05 rounds half up to 1.1, giving 1.1万.
            first.addProperty("play_count", 10500);
            GridView albums = square(openResumed());
            assertEquals("1.1万", ((TextView) albums.getAdapter().getView(0, null, albums)
                    .findViewById(R.id.qtk_square_item_album_play_count)).getText().toString());
        } finally {
            // Restores the 12800 that the square test's 1.3万 depends on.
            first.addProperty("play_count", 12800);
        }
    }

    @Test
    public void anAlbumLikedOnItsPageIsListedAmongTheFavouritesAlbums() throws Exception {
        QtkIndexActivity qtk = openResumed();
        // Position 1 is the square's second album, expected to start unliked.
        QtkAlbumDetailActivity album = openAlbum(qtk, square(qtk), 1);
        TextView status = album.findViewById(R.id.qtk_album_detail_album_like_status);
        // Waits for the initial 喜欢 status so the click toggles from a known state.
        ModuleStart.await(() -> "喜欢".contentEquals(status.getText()));
        try {
            album.findViewById(R.id.qtk_album_detail_album_like_ll).performClick();
            ModuleStart.await(() -> "已喜欢".contentEquals(status.getText()));

            // the favourites tab reads the liked album from the platform by its id
            qtk.findViewById(R.id.qtk_index_right_scope).performClick();
            // Group 1 holds the liked albums, and two children means the new one plus one liked
            // before. Group 0 must also be loaded so the sound check below does not race it.
            ModuleStart.await(() -> qtk.findViewById(R.id.qtk_my_track_exlistview) != null
                    && ((ExpandableListView) qtk.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter().getChildrenCount(1) == 2
                    && ((ExpandableListView) qtk.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter().getChildrenCount(0) > 0);
            QtkFavoriteExpandableAdapterNew adapter = (QtkFavoriteExpandableAdapterNew)
                    ((ExpandableListView) qtk.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter();
            assertEquals("我喜欢的专辑", adapter.getGroup(1));
            assertEquals("安全生产系列讲座", ((Album) adapter.getChild(1, 0)).getAlbumTitle());
            assertEquals("电力营销实务", ((Album) adapter.getChild(1, 1)).getAlbumTitle());
            // The second liked album carries an include-track count of 2 from the platform's data.
            assertEquals(2, ((Album) adapter.getChild(1, 1)).getIncludeTrackCount());
            // the liked sound is under 我喜欢的音频
            assertEquals("安全生产第二讲", ((Track) adapter.getChild(0, 0)).getTrackTitle());
        } finally {
            // Clicking the like row again unlikes the album; waiting for 喜欢 makes the test end
            // only after the status has switched back.
            album.findViewById(R.id.qtk_album_detail_album_like_ll).performClick();
            ModuleStart.await(() -> "喜欢".contentEquals(status.getText()));
        }
    }

    @Test
    public void aFavouriteFmSoundIsListedAndPlays() throws Exception {
        // the user marks an FM sound as a favourite (as the FM play screen does)
        favourite("fa1", true);
        try {
            // fa1 is favourited before the index opens, so the favourites tab loads it on first
            // show.
            QtkIndexActivity qtk = openResumed();
            qtk.findViewById(R.id.qtk_index_right_scope).performClick();
            // Waits on the fragment adapter's fmAudioList directly, so the wait ends when the FM
            // favourite has loaded.
            ModuleStart.await(() -> qtk.findViewById(R.id.qtk_my_track_exlistview) != null
                    && !((QtkFavoriteFragmentNew) qtk.getSupportFragmentManager()
                    .findFragmentById(R.id.qtk_index_container)).adapter.fmAudioList.isEmpty());
            ExpandableListView list = qtk.findViewById(R.id.qtk_my_track_exlistview);
            QtkFavoriteExpandableAdapterNew adapter = (QtkFavoriteExpandableAdapterNew) list.getExpandableListAdapter();
            // Exactly one FM favourite, fa1, is expected.
            assertEquals(1, adapter.fmAudioList.size());
            assertEquals("第一讲 配电网结构", adapter.fmAudioList.get(0).audioName);

            // tapping it plays it on the play screen
            int group = 0;
            // Searches for the first group whose first child is an FmAudio instead of using a
            // fixed group index.
            while (adapter.getChildrenCount(group) == 0 || !(adapter.getChild(group, 0) instanceof FmAudio)) {
                group++;
            }
            // The group must be expanded before its child has a flat list position to click.
            list.expandGroup(group);
            // Converts group and child to the packed position, then to the flat position the list
            // click expects; a new View fills the click's view argument.
            list.performItemClick(new View(qtk), list.getFlatListPosition(
                    ExpandableListView.getPackedPositionForChild(group, 0)), 0);
            Intent play = AppStart.nextPage(qtk);
            assertEquals(QtkPlayActivity.class.getName(), play.getComponent().getClassName());
            QtkPlayActivity player = Robolectric.buildActivity(QtkPlayActivity.class, play).setup().get();
            // (a sound that an earlier screen left playing shows until the chosen one is loaded)
            ModuleStart.await(() -> "第一讲 配电网结构".equals(((TextView) player.findViewById(R.id.qtk_play_track_name)).getText().toString()));
            assertEquals("第一讲 配电网结构", ((TextView) player.findViewById(R.id.qtk_play_track_name)).getText().toString());
            // The album line shows the FM sound's album, 配电网入门.
            assertEquals("配电网入门", ((TextView) player.findViewById(R.id.qtk_play_album_name)).getText().toString());
        } finally {
            // Clears the favourite even on failure, so fa1 starts unfavourited in the other tests.
            favourite("fa1", false);
        }
    }

    /** The FM tab's first album's first sound tapped: the play screen, once it shows the sound. */
    private static QtkPlayActivity playFmSound(QtkIndexActivity qtk) throws Exception {
        // qtk_index_middle_scope shows the FM tab, whose album list is waited on until it has two
        // rows.
        qtk.findViewById(R.id.qtk_index_middle_scope).performClick();
        RecyclerView albums = list(qtk.findViewById(R.id.qtk_index_container), 2);
        row(albums, 0).performClick();
        Intent album = AppStart.nextPage(qtk);
        assertEquals(FmSpecialDetailActivity.class.getName(), album.getComponent().getClassName());
        FmSpecialDetailActivity detail = Robolectric.buildActivity(FmSpecialDetailActivity.class, album).setup().get();
        ViewPager pager = detail.getmViewPager();
        // The album page's second pager entry holds the sounds; its fragment's view is searched
        // for the list, which must show two rows.
        RecyclerView sounds = list(((PagerAdapter1) pager.getAdapter()).getDatas().get(1).getFragment().getView(), 2);

        row(sounds, 0).performClick();
        Intent play = AppStart.nextPage(detail);
        assertEquals(QtkPlayActivity.class.getName(), play.getComponent().getClassName());
        QtkPlayActivity player = Robolectric.buildActivity(QtkPlayActivity.class, play).setup().get();
        // Returns only once the player shows the chosen sound, so callers can read the current
        // track right away.
        ModuleStart.await(() -> "第一讲 配电网结构".equals(((TextView) player.findViewById(R.id.qtk_play_track_name)).getText().toString()));
        return player;
    }

    /** A sound's link is on the stand-in's host, and a GET of it answers 200. */
    private void served(String link) throws Exception {
        // The link must point at the running server's URL, not another host.
        assertTrue(link, link.startsWith(start.server.getUrl()));
        // getResponseCode performs the request with HttpURLConnection's default GET method.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
    }

    @Test
    public void aSoundOfTheFmTabPlaysOnTheQuestionBanksPlayerAndALikeGoesToTheFavourites() throws Exception {
        QtkIndexActivity qtk = openResumed();
        QtkPlayActivity player = playFmSound(qtk);
        assertEquals("第一讲 配电网结构", QtkPlayService.getInstance().getCurrentTrack().getTrackTitle());
        // The current track's getPlayUrl32 link must be served by the running server.
        served(QtkPlayService.getInstance().getCurrentTrack().getPlayUrl32());

        // liked on the player, the sound is stored among the favourites (the player's own flag can be set back
        // by a late answer to its like status, asked before the like), which list it
        ImageView like = player.findViewById(R.id.qtk_play_track_like_view);
        try {
            like.performClick();
            JsonObject fa1 = StubServer.data("elretec").getAsJsonArray("fmAudios").get(0).getAsJsonObject();
            // fmAudios entry 0 is fa1; the wait ends once the server's data has its favorited
            // field set to true.
            ModuleStart.await(() -> fa1.has("favorited") && fa1.get("favorited").getAsBoolean());
            qtk.findViewById(R.id.qtk_index_right_scope).performClick();
            ModuleStart.await(() -> qtk.findViewById(R.id.qtk_my_track_exlistview) != null
                    && !((QtkFavoriteFragmentNew) qtk.getSupportFragmentManager()
                    .findFragmentById(R.id.qtk_index_container)).adapter.fmAudioList.isEmpty());
            // The first FM favourite is expected to be the sound just liked.
            FmAudio liked = ((QtkFavoriteFragmentNew) qtk.getSupportFragmentManager()
                    .findFragmentById(R.id.qtk_index_container)).adapter.fmAudioList.get(0);
            assertEquals("第一讲 配电网结构", liked.audioName);
            // The favourite's own playUrl must be served as well.
            served(liked.playUrl);
        } finally {
            favourite("fa1", false);
        }
    }

    @Test
    public void aSoundOfTheFmTabPlayedIsOfferedToResumeWhenTheTileOpensAgain() throws Exception {
        QtkIndexActivity qtk = openResumed();
        // the player's saves (the sound left, then the one started) in the order it asks for them
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            playFmSound(qtk);
        } finally {
            // Setting the hook back to null restores the default io scheduler, even if playing
            // failed.
            RxJavaHooks.setOnIOScheduler(null);
        }
        JsonArray records = StubServer.data("app_modules").getAsJsonObject("qtk").getAsJsonArray("playRecords");
        // The newest record, at the end of the array, is the FM sound 90041.
        assertEquals("90041", records.get(records.size() - 1).getAsJsonObject().get("soundId").getAsString());
        // Leaves the index through its back button before the tile is opened again.
        qtk.findViewById(R.id.iv_back).performClick();

        // the record's album is the content platform's, the sound played is current on the float player
        QtkIndexActivity again = openFromTile();
        // The float player's views appear only after the resume, so both their presence and the
        // track name are polled.
        ModuleStart.await(() -> again.findViewById(R.id.qtk_play_float_music_layout_track_name) != null
                && "第一讲 配电网结构".contentEquals(((TextView) again.findViewById(R.id.qtk_play_float_music_layout_track_name)).getText()));
        // The album line carries the 专辑： prefix before the album name.
        assertEquals("专辑：配电网入门", ((TextView) again.findViewById(R.id.qtk_play_float_music_layout_album_name)).getText().toString());
    }

    private static boolean shows(ImageView view, int drawable) {
        // Compares by the resource id the shadow recorded when the drawable was created; a view
        // with no drawable never matches.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    /** The square tab's album grid, once it is filled. */
    private static GridView square(QtkIndexActivity qtk) throws InterruptedException {
        // The square's grid is the container's first child; polling continues until the fragment
        // has attached it and set its adapter.
        ModuleStart.await(() -> qtk.findViewById(R.id.qtk_index_container) != null
                && ((ViewGroup) qtk.findViewById(R.id.qtk_index_container)).getChildAt(0) instanceof GridView
                && ((GridView) ((ViewGroup) qtk.findViewById(R.id.qtk_index_container)).getChildAt(0)).getAdapter() != null);
        return (GridView) ((ViewGroup) qtk.findViewById(R.id.qtk_index_container)).getChildAt(0);
    }

    /** The square's album at position tapped: the album page it opens. */
    private static QtkAlbumDetailActivity openAlbum(QtkIndexActivity qtk, GridView albums, int position) throws InterruptedException {
        // Passes the inflated item view, with the position also used as the id, so the grid's
        // click listener receives a real view.
        albums.performItemClick(albums.getAdapter().getView(position, null, albums), position, position);
        Intent next = AppStart.nextPage(qtk);
        assertEquals(QtkAlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QtkAlbumDetailActivity.class, next).setup().get();
    }

    /** A list under root once it shows count rows. */
    private static RecyclerView list(View root, int count) throws InterruptedException {
        // The list is found by the id from the com.elretec.electricAndorid R class, and the wait
        // requires an exact row count.
        ModuleStart.await(() -> root.findViewById(com.elretec.electricAndorid.R.id.listView) != null
                && ((RecyclerView) root.findViewById(com.elretec.electricAndorid.R.id.listView)).getAdapter().getItemCount() == count);
        return root.findViewById(com.elretec.electricAndorid.R.id.listView);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates child views only when laid out. Measuring and laying it out at
        // 1000 by 2000 pixels creates the first rows, so findViewByPosition can return one; a
        // position beyond what fits gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void favourite(String audioId, boolean favorite) throws InterruptedException {
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        boolean[] saved = new boolean[1];
        FmApiUtil.getInstance().saveFavoriteFmAudio(audioId, favorite, new FmApiUtil.BaseCallback() {
            public void onSuccess(CoreDomain response) { saved[0] = true; }
            // onError leaves saved false, so after a failed save the await below never sees
            // success.
            public void onError(String errorMsg) { }
        });
        ModuleStart.await(() -> saved[0]);
    }
}
