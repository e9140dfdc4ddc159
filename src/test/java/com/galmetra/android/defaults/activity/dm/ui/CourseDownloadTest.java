package com.galmetra.android.defaults.activity.dm.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.tapRow;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.DmSco;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsScoPlayerActivityTest;
import com.galmetra.android.defaults.activity.els.ui.ElsVideoPlayerActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A lesson downloaded from its course's page (the course center's course, ElsMainActivity's
 * courseDownload) on the course download page, then played from the me page's download manager:
 * the lesson shows its size, the player gets the downloaded file, the bytes that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Rule
    public final Downloader downloader = new Downloader();

    private static View row(RecyclerView list, int position) {
        AppStart.rows(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The downloader's service, bound as Android binds it (Robolectric binds no service by itself),
     * and let go after the test (the downloader is one for the process, the next test binds anew).
     * Here the service runs in the app's process: its download events go straight to the app's
     * receiver, which a new service would take over. The device has room for the downloads
     * (Robolectric's file system reports none; the downloader checks it for a file of known length).
     */
    public static final class Downloader extends ExternalResource {

        public void bind(Activity activity) throws ReflectiveOperationException {
            ShadowStatFs.registerStats("/", 100000, 100000, 100000);
            Field receiver = MessageSnapshotFlow.class.getDeclaredField("receiver");
            receiver.setAccessible(true);
            MessageSnapshotFlow.MessageReceiver app = (MessageSnapshotFlow.MessageReceiver) receiver.get(MessageSnapshotFlow.getImpl());
            Intent bind = new Intent(activity, FileDownloadService.SeparateProcessService.class);
            shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(bind));
            if (app != null) {
                MessageSnapshotFlow.getImpl().setReceiver(app);
            }
        }

        @Override
        protected void after() {
            FileDownloader.getImpl().unBindService();
        }
    }

    /** Waits for a download: the downloader hands its events to the main thread at intervals, so time goes on. */
    public static void awaitDownload(BooleanSupplier done) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    @Test
    public void aLessonDownloadsAndPlaysFromTheDownloadManager() throws Exception {
        // the course center's course (消防器材的使用) and its page, whose script asks for the download
        ElsIndexActivity center = Robolectric.buildActivity(ElsIndexActivity.class,
                start.fromStudyTab(R.id.tv_course_center)).setup().get();
        ListView courses = center.findViewById(R.id.recommend_course_listview);
        waitFor(() -> courses.getCount() > 3);
        tapRow(courses, 2);
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, nextPage(center)).setup().get();
        Object script = shadowOf(ElsScoPlayerActivityTest.webView(page.getWindow().getDecorView())).getJavascriptInterface("mobile_android");
        java.lang.reflect.Method courseDownload = script.getClass().getMethod("courseDownload", String.class);
        courseDownload.setAccessible(true);
        courseDownload.invoke(script, "k3");
        CourseDownloadDetailActivity download = Robolectric.buildActivity(CourseDownloadDetailActivity.class,
                nextPage(page)).setup().get();
        RecyclerView lessons = download.findViewById(R.id.course_download_detail_recyclerview);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 1);
        downloader.bind(download);
        row(lessons, 0).findViewById(R.id.course_download_detail_item_action_btn).performClick();
        awaitDownload(() -> {
            DmSco sco = DmCourseLocalDataSource.getDmSco("k3s1");
            return sco != null && sco.getStatus() != null && sco.getStatus() == FileDownloadStatus.completed;
        });

        // the me page's download manager: the course, its lesson, the player
        start.index.findViewById(R.id.index_me_radio_btn).performClick();
        GridView grid = start.tab().findViewById(R.id.me_fragment_content_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 1, 1);
        DmMainActivity dm = Robolectric.buildActivity(DmMainActivity.class, nextPage(start.index)).setup().get();
        RecyclerView downloaded = dm.findViewById(R.id.course_download_fragment_recyclerview);
        waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getItemCount() == 1);
        row(downloaded, 0).performClick();
        CourseDownloadDetailActivity detail = Robolectric.buildActivity(CourseDownloadDetailActivity.class,
                nextPage(dm)).setup().get();
        RecyclerView lesson = detail.findViewById(R.id.course_download_detail_recyclerview);
        waitFor(() -> lesson.getAdapter() != null && lesson.getAdapter().getItemCount() == 1);
        // the lesson shows its size (24 bytes, rounded up)
        assertEquals("0.01MB", ((TextView) row(lesson, 0).findViewById(R.id.course_download_detail_item_sco_size)).getText().toString());
        row(lesson, 0).performClick();
        ElsVideoPlayerActivity player = Robolectric.buildActivity(ElsVideoPlayerActivity.class, nextPage(detail)).setup().get();
        VideoView video = player.findViewById(R.id.els_video_player_videoview);
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/els/k3s1.mp4")),
                Files.readAllBytes(Paths.get(shadowOf(video).getVideoPath())));
    }
}
