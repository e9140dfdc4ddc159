/*
 * Robolectric tests of the download manager screen: each test seeds the local download store
 * through downloadCourse and the DmCourseLocalDataSource update calls, which find a lesson by its
 * download id, then builds DmMainActivity and reads its course tab. Seeding always comes before
 * courseTab() builds the activity. The last test checks only how the tab indicators are coloured
 * and needs no data.
 */
package com.galmetra.android.defaults.activity.dm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.app.mapper.DmSco;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The download manager (the me page's download_manager entry, DmMainActivity): its course tab lists
 * the downloaded courses that have a finished lesson; the lessons' states are kept by download id
 * as the downloader reports them (DownloadManager).
 */
@RunWith(RobolectricTestRunner.class)
public class DmMainActivityTest {

    /**
     * JUnit runs this rule around each test, handing it ModuleStart::start as its start step.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    /** A course saved for download with one lesson, as the course download page stores them. */
    private static void downloadCourse(String courseId, String title, int downloadId) {
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId(courseId);
        course.setCourseTitle(title);
        ElsCourseLocalDataSource.saveElsCourseInfo(course);
        // The lesson id is the course id plus "-s1", so downloadCourse("course-1", ..., 7) stores
        // lesson "course-1-s1" under download id 7, pending, with zero bytes known and done.
        DmSco sco = new DmSco(courseId + "-s1", courseId, "第一课", downloadId,
                "http://127.0.0.1/sco.zip", "/sdcard/sco.zip", FileDownloadStatus.pending, 0L, 0L);
        DmCourseLocalDataSource.saveDmSco(sco);
    }

    private static View courseTab() {
        // An empty Intent is enough to open the screen; setup() takes the activity through create,
        // start and resume.
        DmMainActivity dm = Robolectric.buildActivity(DmMainActivity.class, new Intent()).setup().get();
        // The root view is returned so that both the recycler view and the empty view can be found
        // from it.
        return dm.findViewById(R.id.course_download_fragment_recyclerview).getRootView();
    }

    @Test
    public void theCoursesWithAFinishedLessonAreListedOnAPhonesScreen() throws Exception {
        downloadCourse("course-1", "变电站巡视", 7);
        // the downloader reports the lesson's progress and its end by download id
        DmCourseLocalDataSource.updateDmScoTotalBytes(2048, 7);
        DmCourseLocalDataSource.updateDmScoSoFarBytes(2048, 7);
        DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.completed, 7);
        // This course's lesson gets only the completed status, with no byte counts, and is still
        // expected in the list below.
        downloadCourse("course-3", "电缆敷设", 9);
        DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.completed, 9);

        View tab = courseTab();
        // Measuring and laying out at a fixed 720 x 1280 is what makes the RecyclerView create its
        // row views; without it getChildCount() would stay 0.
        tab.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 720, 1280);
        RecyclerView list = tab.findViewById(R.id.course_download_fragment_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both courses have a completed lesson, so two rows appear, in the order the courses were
        // saved.
        assertEquals(2, list.getChildCount());
        assertEquals("变电站巡视", ((TextView) list.getChildAt(0)
                .findViewById(R.id.course_download_fragment_course_name)).getText().toString());
        assertEquals("电缆敷设", ((TextView) list.getChildAt(1)
                .findViewById(R.id.course_download_fragment_course_name)).getText().toString());
    }

    @Test
    public void aCourseWithNoFinishedLessonIsNotListed() throws Exception {
        downloadCourse("course-2", "配电网入门", 8);
        // Paused is not completed, so this course has no finished lesson and the tab is empty.
        DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.paused, 8);

        View tab = courseTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.course_download_fragment_empty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.course_download_fragment_recyclerview).getVisibility());
    }

    @Test
    public void theChosenTabIsToldApart() throws Exception {
        DmMainActivity dm = Robolectric.buildActivity(DmMainActivity.class, new Intent()).setup().get();
        FragmentTabHost tabs = dm.findViewById(R.id.tab);
        // a phone's TabWidget marks the chosen tab's indicator (Robolectric's TabHost keeps them out of it)
        View course = shadowOf(shadowOf(tabs).getSpecByTag("1")).getIndicatorAsView();
        View km = shadowOf(shadowOf(tabs).getSpecByTag("2")).getIndicatorAsView();
        // Only the tab with tag "2" is marked selected, so its label should take the theme colour
        // while the tab with tag "1" keeps another colour.
        km.setSelected(true);
        int theme = dm.getResources().getColor(R.color.themeColor);
        assertEquals(theme, ((TextView) km.findViewById(R.id.tabText)).getCurrentTextColor());
        assertNotEquals(theme, ((TextView) course.findViewById(R.id.tabText)).getCurrentTextColor());
    }
}
