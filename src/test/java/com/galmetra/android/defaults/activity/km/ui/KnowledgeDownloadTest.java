/*
 * Drives the knowledge download flow under Robolectric with the local server, calling the web
 * page's JS bridge directly. Each test builds an AppWebViewActivity, calls kmDownload on the
 * bridge registered as "mobile_android" and builds the next activity from the intent it starts,
 * waiting with ModuleStart.await or CourseDownloadTest.awaitDownload. Download state lives in
 * KmLocalDataSource, where status byte -3 marks a finished download; the downloader rule is bound
 * to each download page before its action button is tapped. Tests that change the server's
 * knowledge data undo it in finally.
 */
package com.galmetra.android.defaults.activity.km.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadTest;
import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.activity.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.activity.share.api.ShareJsInterface;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.StartRoutes;
import stub.server.StubServer;

/**
 * The knowledge pages: the knowledge web page (the me page's km_user entry, AppWebViewActivity)
 * asks through its JS bridge to download a knowledge item; a downloadable one opens
 * KnowledgeDownloadActivity with its details, another is refused with a message; a document (the
 * knowledge tile's page) downloads and opens in a viewer; a downloaded video plays its local file
 * there (KmReadActivity; the video itself is a device).
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDownloadTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * bind(activity) connects this rule's downloader to the given download page.
     */
    @Rule
    public final CourseDownloadTest.Downloader downloader = new CourseDownloadTest.Downloader();

    /** The knowledge page as the me page opens it, and the bridge its page script calls. */
    public static ShareJsInterface bridge(AppWebViewActivity page) {
        // Searches the window's view tree for the first X5WebView.
        X5WebView webView = find(page.getWindow().getDecorView());
        // The cast fails if something other than a ShareJsInterface is registered under that name.
        return (ShareJsInterface) shadowOf(webView).getJavascriptInterface("mobile_android");
    }

    /**
     * Depth-first: returns the view itself, else the first match among its children, else null.
     */
    private static X5WebView find(View view) {
        if (view instanceof X5WebView) {
            return (X5WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                X5WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AppWebViewActivity knowledgePage() {
        // The same link the me page opens: the km_user module link formatted with "ME".
        Intent intent = new Intent().putExtra("title", "知识库")
                .putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink("km_user"), "ME"));
        return Robolectric.buildActivity(AppWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void aDownloadableItemOpensItsDownloadPage() throws Exception {
        AppWebViewActivity page = knowledgePage();
        // k1 is the downloadable item.
        bridge(page).kmDownload("k1");

        Intent next = AppStart.nextPage(page);
        assertEquals(KnowledgeDownloadActivity.class.getName(), next.getComponent().getClassName());
        KnowledgeDownloadActivity download = Robolectric.buildActivity(KnowledgeDownloadActivity.class, next).setup().get();
        // Waits because the details come from the server; contentEquals compares the CharSequence
        // directly.
        ModuleStart.await(() -> "变电站巡视作业指导书".contentEquals(
                ((TextView) download.findViewById(R.id.km_download_detail_km_name)).getText()));
        assertEquals("变电站巡视作业指导书",
                ((TextView) download.findViewById(R.id.km_download_detail_km_name)).getText().toString());
    }

    @Test
    public void aDocumentDownloadsAndOpens() throws Exception {
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, start.tile("资料中心")).setup().get();
        bridge(page).kmDownload("k1");
        KnowledgeDownloadActivity download = Robolectric.buildActivity(KnowledgeDownloadActivity.class,
                AppStart.nextPage(page)).setup().get();
        RecyclerView rows = download.findViewById(R.id.km_download_detail_recyclerview);
        // One row per file of the item.
        ModuleStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Bound before the tap so the download has a downloader to run in.
        downloader.bind(download);
        AppStart.rows(rows).get(0).findViewById(R.id.km_download_detail_item_action_btn).performClick();
        // Waits until the record reaches status -3, completed.
        CourseDownloadTest.awaitDownload(() -> Byte.valueOf((byte) -3).equals(KmLocalDataSource.getKm("k1").getStatus()));

        // the downloaded document opens in a viewer, on the server's file
        AppStart.rows(rows).get(0).performClick();
        Intent viewer = AppStart.nextPage(download);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // Byte equality with the server's file shows the local copy is complete.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/km/k1.pdf")),
                Files.readAllBytes(Paths.get(viewer.getData().getPath())));
    }

    @Test
    public void aDownloadStillRunningGoesOnInThePageOpenedAgain() throws Exception {
        // the document's host answers once its page has been left and opened again
        CountDownLatch openedAgain = new CountDownLatch(1);
        // Serves the same files as the server, but each /upload/ request waits until the latch
        // drops, at most 20 seconds so a failing test cannot hang.
        HttpHandler files = new StartRoutes().files();
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/upload/", exchange -> {
            try {
                openedAgain.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then serves the file anyway.
                Thread.currentThread().interrupt();
            }
            files.handle(exchange);
        });
        host.start();
        // k1 is the first entry of the server's knowledge list; its original fileUrl is kept for
        // the finally block.
        JsonObject k1 = StubServer.data("app_modules").getAsJsonObject("km").getAsJsonArray("knowledge").get(0).getAsJsonObject();
        String fileUrl = k1.get("fileUrl").getAsString();
        try {
            // The old value is a path appended to the delaying host's address, so the download of
            // k1 goes through that host.
            k1.addProperty("fileUrl", "http://127.0.0.1:" + host.getAddress().getPort() + fileUrl);
            AppWebViewActivity page = knowledgePage();
            bridge(page).kmDownload("k1");
            ActivityController<KnowledgeDownloadActivity> first = Robolectric.buildActivity(KnowledgeDownloadActivity.class,
                    AppStart.nextPage(page)).setup();
            RecyclerView rows = first.get().findViewById(R.id.km_download_detail_recyclerview);
            ModuleStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
            downloader.bind(first.get());
            AppStart.rows(rows).get(0).findViewById(R.id.km_download_detail_item_action_btn).performClick();
            // The first page is destroyed while its download is still blocked.
            first.pause().stop().destroy();

            bridge(page).kmDownload("k1");
            KnowledgeDownloadActivity again = Robolectric.buildActivity(KnowledgeDownloadActivity.class,
                    AppStart.nextPage(page)).setup().get();
            RecyclerView rowsAgain = again.findViewById(R.id.km_download_detail_recyclerview);
            ModuleStart.await(() -> rowsAgain.getAdapter() != null && rowsAgain.getAdapter().getItemCount() == 1);
            // The row is taken before the latch drops, so its status text must update on this new
            // page.
            View row = AppStart.rows(rowsAgain).get(0);
            openedAgain.countDown();
            CourseDownloadTest.awaitDownload(() -> Byte.valueOf((byte) -3).equals(KmLocalDataSource.getKm("k1").getStatus()));
            assertEquals(ResourcesUtils.getString(R.string.dm_status_completed),
                    ((TextView) row.findViewById(R.id.km_download_detail_item_download_status)).getText().toString());
        } finally {
            // Counted down again in case the test failed earlier, so the handler thread stops
            // waiting; stop(0) closes the host at once.
            openedAgain.countDown();
            k1.addProperty("fileUrl", fileUrl);
            host.stop(0);
        }
    }

    @Test
    public void anItemOfAnotherKindIsRefused() throws Exception {
        AppWebViewActivity page = knowledgePage();
        bridge(page).kmDownload("k2");

        // k2 is of another kind: a can-not-download message appears and no page is started.
        ModuleStart.await(() -> ResourcesUtils.getString(R.string.can_not_download).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ResourcesUtils.getString(R.string.can_not_download), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aDownloadedVideoPlaysItsLocalFile() throws Exception {
        // An empty temp file; only its path matters to the player.
        java.io.File video = java.io.File.createTempFile("km-k3", ".mp4");
        try {
            // the item's finished download, as the downloader keeps it (status -3: completed)
            KnowledgeInfo downloaded = new KnowledgeInfo();
            downloaded.setKnowledgeId("k3");
            downloaded.setKnowledgeName("倒闸操作示范");
            downloaded.setKnowledgeType("VIDEO");
            downloaded.setFileType("mp4");
            downloaded.setFileLocalPath(video.getPath());
            downloaded.setStatus((byte) -3);
            // Saved as completed, so the download page treats k3 as already downloaded.
            KmLocalDataSource.savaKm(downloaded);

            AppWebViewActivity page = knowledgePage();
            bridge(page).kmDownload("k3");
            KnowledgeDownloadActivity download = Robolectric.buildActivity(KnowledgeDownloadActivity.class,
                    AppStart.nextPage(page)).setup().get();
            RecyclerView rows = download.findViewById(R.id.km_download_detail_recyclerview);
            ModuleStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
            // Measured and laid out so the RecyclerView has child views; getChildAt(0) needs them.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            rows.getChildAt(0).performClick();
            Intent opened = AppStart.nextPage(download);
            assertEquals(KmReadActivity.class.getName(), opened.getComponent().getClassName());

            KmReadActivity read = Robolectric.buildActivity(KmReadActivity.class, opened).setup().get();
            VideoView player = read.findViewById(R.id.km_video_player_videoview);
            // The player is handed the saved local path, not a server link.
            ModuleStart.await(() -> video.getPath().equals(shadowOf(player).getVideoPath()));
            assertEquals(video.getPath(), shadowOf(player).getVideoPath());
            assertEquals("倒闸操作示范", ((TextView) read.findViewById(R.id.km_video_player_sco_name)).getText().toString());
        } finally {
            video.delete();
        }
    }

    @Test
    public void anItemWithoutAFileTypeShowsTheDefaultCoverAndItsRow() throws Exception {
        AppWebViewActivity page = knowledgePage();
        bridge(page).kmDownload("k1");
        KnowledgeDownloadActivity download = Robolectric.buildActivity(KnowledgeDownloadActivity.class,
                AppStart.nextPage(page)).setup().get();
        RecyclerView rows = download.findViewById(R.id.km_download_detail_recyclerview);
        // Only waits for the adapter; the item shown next replaces the server's one.
        ModuleStart.await(() -> rows.getAdapter() != null);

        // the server's detail of an item that names no file type
        KmKnowledgeDetail untyped = new KmKnowledgeDetail();
        untyped.setKnowledgeId("k9");
        untyped.setKnowledgeName("安全规程汇编");
        untyped.setKnowledgeType("DOC");
        untyped.setFileUrl("/upload/km/k9");
        // Called directly with a detail that names no file type.
        download.showKnowledge(untyped);

        // The cover falls back to the unknown-type drawable, while the row still shows the item's
        // name.
        assertEquals(R.drawable.km_file_cover_unknow, shadowOf(((ImageView) download
                .findViewById(R.id.km_download_detail_km_cover)).getDrawable()).getCreatedFromResId());
        assertEquals("安全规程汇编", ((TextView) AppStart.rows(rows).get(0)
                .findViewById(R.id.km_download_detail_item_sco_name)).getText().toString());
    }

    @Test
    public void aVideoWithoutADownloadRecordSaysItIsNotFound() throws Exception {
        // No download record exists for k9, so the player shows the not-found text instead of a
        // video.
        KmReadActivity read = Robolectric.buildActivity(KmReadActivity.class,
                new Intent().putExtra("id", "k9")).setup().get();
        ModuleStart.await(() -> "未找到视频资源".contentEquals(
                ((TextView) read.findViewById(R.id.km_video_player_ctrl_center)).getText()));
        assertEquals("未找到视频资源", ((TextView) read.findViewById(R.id.km_video_player_ctrl_center)).getText().toString());
    }
}
