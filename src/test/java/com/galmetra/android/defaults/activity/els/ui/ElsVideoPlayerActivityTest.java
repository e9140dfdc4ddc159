/*
 * Drives the lesson player from start to finish under Robolectric. A helper saves a course, its
 * only lesson and a completed download pointing at a temp file into the local stores, then clicks
 * through the download manager's course list and the course's lesson list to get the intent that
 * starts the player. The first test builds the player from that intent, checks the video path and
 * lesson name, then presses back and searches the started services for the sync request. The
 * second test makes the course time-based before opening the player and checks that leaving at
 * once stores no study time or rate.
 */
package com.galmetra.android.defaults.activity.els.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.app.mapper.DmSco;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.activity.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.service.ElsSyncService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * A downloaded lesson, opened from the download manager's course and its lessons: the player plays
 * the lesson's local file (the video itself is a device: Robolectric's VideoView keeps the path)
 * and, on leaving, hands the course's study records to the sync service.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsVideoPlayerActivityTest {

    /**
     * The rule wraps each test and is built with ModuleStart::start as its starting routine.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    /**
     * The lesson's local video file; its path is what the download record stores and what the
     * player must give the video view.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new file, so the asserted path belongs to this run only; it starts
        // empty and the helper fills it.
        video = File.createTempFile("sco", ".mp4");
    }

    @After
    public void tearDown() {
        // The result of delete is ignored, so a file that is left behind does not fail the test.
        video.delete();
    }

    /**
     * Returns the row view at a position. findViewByPosition only finds rows the layout manager
     * has laid out, so the list is first measured and laid out in a 1000 by 2000 box.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The downloaded lesson k3s1 opened from the course download page, as the player's intent. */
    private Intent downloadedLessonOpened() throws Exception {
        // a course of the server's, its lesson and the lesson's finished download, as the course
        // download page stores them (the detail reads the course and its lessons from the server)
        ElsCourseInfo course = new ElsCourseInfo();
        // The id k3 links the course, its lesson and the download record; the second test later
        // looks up the course and its study record by this id.
        course.setId("k3");
        course.setCourseTitle("消防器材的使用");
        ElsCourseLocalDataSource.saveElsCourseInfo(course);
        // One lesson, k3s1, in course k3, so each list the helper clicks through holds exactly one
        // row.
        ElsCourseLocalDataSource.saveScoList(Collections.singletonList(
                new ElsScoInfo("k3s1", "k3", "灭火器", false, "1", null, null, null, 0L)));
        // Four bytes make the file non-empty and match the download record's sizes of 4 of 4
        // below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // The download is saved as completed, with its local path set to the temp file; the player
        // is expected to play this path, not the http address.
        DmCourseLocalDataSource.saveDmSco(new DmSco("k3s1", "k3", "灭火器", 9,
                "http://127.0.0.1/k3s1.mp4", video.getPath(), FileDownloadStatus.completed, 4L, 4L));

        DmMainActivity dm = Robolectric.buildActivity(DmMainActivity.class, new Intent()).setup().get();
        RecyclerView courses = dm.findViewById(R.id.course_download_fragment_recyclerview);
        // The condition checks the layout manager for null before the adapter's count is read, and
        // it holds only when exactly one course is listed.
        ModuleStart.await(() -> courses.getLayoutManager() != null && courses.getAdapter().getItemCount() == 1);
        // Clicking the only course row starts the detail page; that started intent is passed to
        // buildActivity instead of being launched.
        row(courses, 0).performClick();
        CourseDownloadDetailActivity detail = Robolectric.buildActivity(CourseDownloadDetailActivity.class,
                AppStart.nextPage(dm)).setup().get();
        RecyclerView lessons = detail.findViewById(R.id.course_download_detail_recyclerview);
        // Here the adapter may still be unset, so it is null-checked before its count is read.
        ModuleStart.await(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 1);
        row(lessons, 0).performClick();
        // The lesson row's click is expected to start the player; the intent is returned without
        // starting it, so a test can change stored data before the player is built.
        return AppStart.nextPage(detail);
    }

    @Test
    public void aDownloadedLessonPlaysItsLocalFileAndIsSyncedOnLeaving() throws Exception {
        Intent opened = downloadedLessonOpened();
        // The intent must name the player class, which shows that the lesson row leads there.
        assertEquals(ElsVideoPlayerActivity.class.getName(), opened.getComponent().getClassName());

        ElsVideoPlayerActivity player = Robolectric.buildActivity(ElsVideoPlayerActivity.class, opened).setup().get();
        // The path reaches the video view later, so the test waits for it before asserting; the
        // shadow VideoView records the path rather than playing it.
        ModuleStart.await(() -> video.getPath().equals(shadowOf((VideoView) player.findViewById(R.id.els_video_player_videoview)).getVideoPath()));
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.els_video_player_videoview)).getVideoPath());
        // The lesson name shown must be the one saved with ElsScoInfo k3s1.
        assertEquals("灭火器", ((TextView) player.findViewById(R.id.els_video_player_sco_name)).getText().toString());

        // Back is sent as a key-down event directly to onKeyDown, and the next line expects it to
        // finish the activity.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // the services started so far (the session's keeper first), the sync last
        Intent sync = shadowOf(player.getApplication()).getNextStartedService();
        // Started services are taken in start order and used up one by one; the loop stops at the
        // first ElsSyncService intent or when none are left.
        while (sync != null && !ElsSyncService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(player.getApplication()).getNextStartedService();
        }
        assertEquals(ElsSyncService.class.getName(), sync.getComponent().getClassName());
        // The sync must cover the single course k3, which is carried as the singleSync and
        // courseId extras.
        assertTrue(sync.getBooleanExtra("singleSync", false));
        assertEquals("k3", sync.getStringExtra("courseId"));
    }

    @Test
    public void aTimedLessonLeftBeforeItsVideoIsReadyCountsNoStudyTime() throws Exception {
        Intent opened = downloadedLessonOpened();
        // the course is one studied by time: five minutes make it complete
        ElsCourseInfo timed = ElsCourseLocalDataSource.getElsCourseInfoById("k3");
        timed.setCourseStandard("ONESCREEN");
        // The minimum is a double in milliseconds: 5 × 60 × 1000 = 300000.
        timed.setMinStudyTime(300000d);
        // Saved again before the player is built, so the player reads the changed course.
        ElsCourseLocalDataSource.saveElsCourseInfo(timed);

        ElsVideoPlayerActivity player = Robolectric.buildActivity(ElsVideoPlayerActivity.class, opened).setup().get();
        // left at once, before the video is ready to play
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the main looper's pending tasks, so any record written on leaving is stored before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("k3");
        // Both time and rate must stay zero, because the video never became ready.
        assertEquals(0L, (long) record.getStudyTime());
        assertEquals(0f, record.getStudyRate(), 0f);
    }
}
