/*
 * Robolectric tests of the SCO player: each test opens a course page through
 * ElsNativeUtil.openElsMainActivity from the rule's index, finds its web view with webView, calls
 * the page script's playSco by reflection on the object registered as mobile_android, and builds
 * ElsScoPlayerActivity from the Intent that call starts. Playback is driven by hand:
 * ShadowMediaPlayer is given a 300000 ms video, the VideoView shadow's prepared and completion
 * listeners are called directly, and the main looper is idled so posted work runs before the study
 * records are read. ElsIndexActivityTest also uses webView.
 */
package com.galmetra.android.defaults.activity.els.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.service.ElsSyncService;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Playing a course's SCO: the course's page (ElsMainActivity) hands the page script's playSco to
 * ElsScoPlayerActivity, which loads the course, its study record with the SCO's record (synced)
 * and the SCO, and shows the SCO it plays; a lesson played to its end keeps its 100% through the
 * sync on leaving; one paused before its minimum study time is not complete.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsScoPlayerActivityTest {

    /**
     * The rule logs in and opens the index before each test; start.index is where every course
     * page is opened from.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Searches depth first in child order and returns the first WebView met, the root itself
     * included.
     */
    public static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // A hit anywhere under an earlier child wins over every later sibling.
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither the view nor any descendant is a WebView.
        return null;
    }

    @Test
    public void theCoursePagesPlayOpensThePlayerOnTheSco() throws Exception {
        // The course page is opened from the index; nextPage then takes the Intent that this call
        // started.
        ElsNativeUtil.openElsMainActivity(start.index, "k1", "http");
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, nextPage(start.index)).setup().get();
        // The interface object's class is not known to the test, so its playSco is looked up and
        // called by reflection with course id and SCO id.
        Object script = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("mobile_android");
        script.getClass().getMethod("playSco", String.class, String.class).invoke(script, "k1", "k1s2");
        Intent play = nextPage(page);
        // The player is told which SCO to play by the sco_id extra.
        assertEquals("k1s2", play.getStringExtra("sco_id"));

        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class, play).setup().get();
        TextView sco = player.findViewById(R.id.els_video_player_sco_name);
        // The SCO's name shows only once the course and its records have loaded, hence the wait.
        waitFor(() -> "1.1 停送电流程".contentEquals(sco.getText()));
    }

    @Test
    public void aTwoScreenLessonStudiedToItsEndIsStill100PercentAfterTheSync() throws Exception {
        // the course's one lesson (消防器材的使用, TWOSCREEN; the server keeps a record studied elsewhere)
        ElsNativeUtil.openElsMainActivity(start.index, "k3", "http");
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, nextPage(start.index)).setup().get();
        Object script = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("mobile_android");
        script.getClass().getMethod("playSco", String.class, String.class).invoke(script, "k3", "k3s1");
        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class, nextPage(page)).setup().get();
        TextView sco = player.findViewById(R.id.els_video_player_sco_name);
        waitFor(() -> "灭火器".contentEquals(sco.getText()));

        // the video (five minutes) plays to its end
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("k3s1"), new ShadowMediaPlayer.MediaInfo(300000, -1));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource("k3s1");
        media.prepare();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.els_video_player_videoview));
        // The shadow VideoView plays nothing by itself, so the test fires its prepared and then
        // its completion listener with the prepared player.
        video.getOnPreparedListener().onPrepared(media);
        video.getOnCompletionListener().onCompletion(media);
        // Idling runs the work the listeners posted, so the course record holds its new rate when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("k3").getStudyRate(), 0f);

        // leaving (确定) syncs the course's record
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Tapping the dialog's confirm button leaves the player, which starts the sync service.
        AppStart.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sync = shadowOf(player.getApplication()).getNextStartedService();
        // Any other services started earlier are skipped in order until the ElsSyncService Intent
        // is found.
        while (!ElsSyncService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(player.getApplication()).getNextStartedService();
        }
        // handleIntent runs the sync in the test's thread, so its result is stored before the next
        // line.
        Robolectric.buildIntentService(ElsSyncService.class, sync).handleIntent();
        // The server's record for k3 was studied elsewhere, yet the rate stays 100 after the sync.
        assertEquals(100f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("k3").getStudyRate(), 0f);
    }

    @Test
    public void aTwoScreenLessonPausedAt2Of5MinutesIsNotComplete() throws Exception {
        // 电工基础 (TWOSCREEN): its one lesson asks for five minutes of study
        ElsNativeUtil.openElsMainActivity(start.index, "k4", "http");
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, nextPage(start.index)).setup().get();
        Object script = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("mobile_android");
        script.getClass().getMethod("playSco", String.class, String.class).invoke(script, "k4", "k4s1");
        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class, nextPage(page)).setup().get();
        TextView sco = player.findViewById(R.id.els_video_player_sco_name);
        waitFor(() -> "电工基础（一）".contentEquals(sco.getText()));

        // the video (five minutes) paused at 2:00
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("k4s1"), new ShadowMediaPlayer.MediaInfo(300000, -1));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource("k4s1");
        media.prepare();
        VideoView video = player.findViewById(R.id.els_video_player_videoview);
        shadowOf(video).getOnPreparedListener().onPrepared(media);
        // 120000 ms is 2:00 of the 300000 ms video, so the minimum study time of five minutes is
        // not reached.
        video.seekTo(120000);
        // The play button pauses playback here, and the record is expected to keep the 120000 ms
        // position.
        player.findViewById(R.id.els_video_player_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("k4s1");
        assertFalse(record.getStudyComplete());
        assertEquals(120000, (int) record.getCurrentPosition());
        // A lesson that is not complete leaves the course's rate at 0.
        assertEquals(0f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("k4").getStudyRate(), 0f);
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsThePlayerOpen() throws Exception {
        ElsNativeUtil.openElsMainActivity(start.index, "k1", "http");
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, nextPage(start.index)).setup().get();
        Object script = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("mobile_android");
        script.getClass().getMethod("playSco", String.class, String.class).invoke(script, "k1", "k1s2");
        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class, nextPage(page)).setup().get();
        TextView sco = player.findViewById(R.id.els_video_player_sco_name);
        waitFor(() -> "1.1 停送电流程".contentEquals(sco.getText()));

        // the back key pressed and let go: the quit dialog asks, and the player stays
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key's down and up are both sent, as a real press would send them.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The press only shows the quit dialog; the player is not finishing yet.
        assertFalse(player.isFinishing());
        AppStart.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog and the player stays open.
        assertFalse(player.isFinishing());
    }
}
