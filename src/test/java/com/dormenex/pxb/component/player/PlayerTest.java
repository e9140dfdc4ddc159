package com.dormenex.pxb.component.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import stub.server.StubServer;

/**
 * The player, opened from a video course's detail: it plays the course's file from where the
 * user stopped, saves the progress every 15 seconds, and gives the position back on leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    /** The user's records as they were: the course lists of a later test read them (CourseListsTest). */
    private final JsonArray records = StubServer.data("pxb").getAsJsonArray("courseRecords").deepCopy();

    @After
    public void forgetTheSavedProgress() {
        StubServer.data("pxb").add("courseRecords", records);
    }

    /** The video plays on for that many seconds (the main looper's clock moves on). */
    public static void play(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static JsonObject record() {
        return record("c1");
    }

    /** The signed-in user's record of the course on the server, or null. */
    private static JsonObject record(String courseId) {
        for (JsonElement e : StubServer.data("pxb").getAsJsonArray("courseRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals("u1") && r.get("courseId").getAsString().equals(courseId)) return r;
        }
        return null;
    }

    @Test
    public void playsTheCourseAndSavesItsProgress() throws Exception {
        Intent detailIntent = new Intent().putExtra("intent_key_course_id", "c1");
        PxbCourseDetailActivity detail = Robolectric.buildActivity(PxbCourseDetailActivity.class, detailIntent).setup().get();
        PxbTestSupport.waitFor(() -> detail.getCourseDetailBean() != null);
        detail.findViewById(R.id.iv_play_pause).performClick();
        Intent intent = PxbTestSupport.nextStarted(detail);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.player);
        assertEquals(module.server.getUrl() + "api-service/files/video/c1.mp4", video.getUrl());
        PxbTestSupport.waitFor(video::isPlaying);
        assertEquals(30, video.getCurrentPosition() / 1000);

        // fifteen seconds of play: the position moves on, and the controller's progress saves it
        play(15);
        assertEquals(45, video.getCurrentPosition() / 1000);
        PxbTestSupport.waitFor(() -> record().get("studyTimePoint").getAsLong() == 45);

        player.onBackPressed();
        assertTrue(player.isFinishing());
        Intent result = Shadows.shadowOf(player).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(player).getResultCode());
        assertEquals("r1", result.getStringExtra("intent_key_course_record_id"));
    }

    @Test
    public void savesTheProgressOfASectionNeverStudied() throws Exception {
        assertNull(record("c2"));
        Intent detailIntent = new Intent().putExtra("intent_key_course_id", "c2");
        PxbCourseDetailActivity detail = Robolectric.buildActivity(PxbCourseDetailActivity.class, detailIntent).setup().get();
        PxbTestSupport.waitFor(() -> detail.getCourseDetailBean() != null);
        detail.findViewById(R.id.iv_play_pause).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, PxbTestSupport.nextStarted(detail)).setup().get();

        PxbTestSupport.waitFor(((VideoView) player.findViewById(R.id.player))::isPlaying);
        play(15);
        PxbTestSupport.waitFor(() -> record("c2") != null);
        assertEquals(15, record("c2").getAsJsonObject("sections").get("se1").getAsLong());

        // the section's record id that the save answered goes back with the position
        java.lang.reflect.Field kept = PlayerActivity.class.getDeclaredField("sectionRecordId");
        kept.setAccessible(true);
        PxbTestSupport.waitFor(() -> {
            try {
                return kept.get(player) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        player.onBackPressed();
        Intent result = Shadows.shadowOf(player).getResultIntent();
        assertEquals(record("c2").get("id").getAsString() + "-se1", result.getStringExtra("intent_key_section_record_id"));
    }
}
