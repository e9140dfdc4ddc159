/*
 * Robolectric tests of the course detail screen, run with a signed-in user against the StubServer.
 * open builds the screen for a course id and returns only once getCourseDetailBean is loaded, so
 * the views it fills can be read directly. Clicks on sections and on the play button are checked
 * through the PlayerActivity intent and its extras. Favourite and score changes are checked twice:
 * on the screen's state and in StubServer.data("pxb"), so a change shown only locally would fail.
 */
package com.dormenex.pxb.component.course.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.player.PlayerActivity;
import com.dormenex.pxb.lib.ratingbar.RatingBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * A course's detail: its profile and chapters, the favourite switch and the user's score.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    /**
     * Waiting for the bean is what makes the title, rating and favourite views valid to read right
     * after open returns.
     */
    private static PxbCourseDetailActivity open(String courseId) throws Exception {
        Intent intent = new Intent().putExtra("intent_key_course_id", courseId);
        PxbCourseDetailActivity activity = Robolectric.buildActivity(PxbCourseDetailActivity.class, intent).setup().get();
        PxbTestSupport.waitFor(() -> activity.getCourseDetailBean() != null);
        return activity;
    }

    /**
     * Scans the server's favorites array for an entry pairing user u1 with the course, so it
     * reports what the server stored, not what the screen shows.
     */
    private static boolean isFavorite(String courseId) {
        for (JsonElement e : StubServer.data("pxb").getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals("u1") && f.get("courseId").getAsString().equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailShowsProfileAndChapters() throws Exception {
        PxbCourseDetailActivity activity = open("c2");
        assertEquals("变压器运行", ((TextView) activity.findViewById(R.id.iv_video_title)).getText().toString());
        assertEquals("变压器运行", ((TextView) activity.findViewById(R.id.pxb_tv_course_name)).getText().toString());
        // The rating is a float, compared within 0.01.
        assertEquals(4.0f, ((RatingBar) activity.findViewById(R.id.pxb_rating_bar)).getRating(), 0.01f);

        RecyclerView chapters = activity.findViewById(R.id.pxb_recycler_view);
        // The chapter list fills separately from the bean, so its count of one is waited for.
        PxbTestSupport.waitFor(() -> chapters.getAdapter().getItemCount() == 1);
        View chapter = PxbTestSupport.row(chapters, 0);
        assertEquals("第一章 原理", ((TextView) chapter.findViewById(R.id.tv_chapter)).getText().toString());
        RecyclerView sections = chapter.findViewById(R.id.pxb_rv_sections);
        // The sections list is read without waiting, since it is bound together with its chapter
        // row; this chapter has two.
        assertEquals(2, sections.getAdapter().getItemCount());

        // A section opens the player on that section.
        PxbTestSupport.row(sections, 1).performClick();
        Intent player = PxbTestSupport.nextStarted(activity);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("se2", player.getStringExtra("intent_key_section_id"));
        assertEquals("/files/video/se2.mp4", player.getStringExtra("intent_key_url"));
    }

    @Test
    public void playButtonStartsTheFirstSectionOfASectionedCourse() throws Exception {
        PxbCourseDetailActivity activity = open("c2");
        // For a course with sections, play starts the first one, se1, with its title.
        activity.findViewById(R.id.iv_play_pause).performClick();
        Intent player = PxbTestSupport.nextStarted(activity);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("se1", player.getStringExtra("intent_key_section_id"));
        assertEquals("1.1 电磁感应", player.getStringExtra("intent_key_title"));
        // The default of true makes a missing live-mode extra fail the test instead of passing.
        assertFalse(player.getBooleanExtra("intent_key_is_live_mode", true));
    }

    @Test
    public void favouriteSwitchesOnTheServer() throws Exception {
        PxbCourseDetailActivity activity = open("c2");
        View favorite = activity.findViewById(R.id.pxb_tv_favorite);
        // c2 starts as a favourite in the served data, so the first click removes it and the
        // second adds it back.
        assertTrue(favorite.isSelected());

        favorite.performClick();
        // The view is deselected only once the request finishes, so the server data is read after
        // the wait.
        PxbTestSupport.waitFor(() -> !favorite.isSelected());
        assertFalse(isFavorite("c2"));

        favorite.performClick();
        PxbTestSupport.waitFor(favorite::isSelected);
        assertTrue(isFavorite("c2"));
    }

    @Test
    public void userScoreIsSubmitted() throws Exception {
        PxbCourseDetailActivity activity = open("c1");
        // Clicking the rating row shows PxbScoreDialog; ShadowDialog returns the dialog shown most
        // recently.
        activity.findViewById(R.id.pxb_ll_rating_bar).performClick();
        PxbScoreDialog dialog = (PxbScoreDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.res_dialog_user_rating_bar)).setRating(4);
        // OK submits the rating set just before, 4.
        dialog.findViewById(R.id.bt_ok).performClick();

        // The score is held on the bean as a string, so the wait compares it with "4".
        PxbTestSupport.waitFor(() -> "4".equals(activity.getCourseDetailBean().getUserScore()));
        boolean stored = false;
        for (JsonElement e : StubServer.data("pxb").getAsJsonArray("scores")) {
            JsonObject s = e.getAsJsonObject();
            // The |= keeps stored true once any entry pairs course c1 with score 4; the user of
            // the entry is not checked.
            stored |= s.get("courseId").getAsString().equals("c1") && s.get("score").getAsString().equals("4");
        }
        assertTrue(stored);
    }
}
