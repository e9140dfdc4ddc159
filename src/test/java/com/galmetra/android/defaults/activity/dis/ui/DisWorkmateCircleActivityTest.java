/*
 * Runs a whole post through the colleague circle under Robolectric, each screen built from the
 * intent the previous screen started. A web page's script bridge opens the circle. A content
 * provider registered under the media store's authority serves three PNG files written to the
 * cache directory as the album. Two gallery cells are picked and that result is handed back to the
 * circle, then the send screen publishes a text. The test then checks the message stored on the
 * stub server and the first row of the reloaded circle. Album's static list and the server's
 * colleagueMessages array outlive a test, so tearDown empties both.
 */
package com.galmetra.android.defaults.activity.dis.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.km.ui.KnowledgeDownloadTest;
import com.galmetra.android.defaults.activity.tam.ui.TamLocalGalleryActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The colleague circle, opened from a web page of the app (the knowledge tile's page, whose script
 * calls jumpWorkmateCircle): a post with two pictures picked in the gallery (the device's album)
 * and a text, sent from the send screen, is stored with its pictures and leads back to the circle,
 * which shows it first with its author.
 */
@RunWith(RobolectricTestRunner.class)
public class DisWorkmateCircleActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /** The device's album: the pictures that the media store lists. */
    public static final class Album extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates reads the paths the test added.
         */
        static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the id and file path columns are served, whatever projection, selection or
            // order is asked for; each row's id is its index in the list, so a.png has id 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", MediaStore.Images.Media.DATA});
            for (int i = 0; i < pictures.size(); i++) {
                cursor.addRow(new Object[]{i, pictures.get(i)});
            }
            return cursor;
        }

        /**
         * The album is read-only: type, insert, delete and update do nothing and report no change.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An intent as another screen gets it: through a parcel (Robolectric hands over the same lists). */
    private static Intent delivered(Intent intent) {
        // Writing the intent out and reading it back gives a separate Intent object built from the
        // parcel, rather than the sender's own instance.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read has to start where the write began; without resetting the position,
        // createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @After
    public void tearDown() {
        Album.pictures.clear();
        // Replacing colleagueMessages with an empty array means the next test finds no posts, so
        // index 0 below is always this test's post.
        StubServer.data("app_modules").getAsJsonObject("dis").add("colleagueMessages", new JsonArray());
    }

    @Test
    public void aPostWithTwoPicturesIsStoredWithThemAndShownInTheCircle() throws Exception {
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, start.tile("资料中心")).setup().get();
        // The bridge method starts the circle from the page, so nextPage(page) below yields the
        // circle's intent.
        KnowledgeDownloadTest.bridge(page).jumpWorkmateCircle();
        DisWorkmateCircleActivity circle = Robolectric.buildActivity(DisWorkmateCircleActivity.class, nextPage(page)).setup().get();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File picture = new File(circle.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // An 8 by 8 PNG makes each album entry a real decodable image file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Album.pictures.add(picture.getPath());
        }
        // Registered after the files exist, so the gallery's media store query reaches Album and
        // lists all three paths.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Album.class));

        // 发布, 从相册选择: two pictures picked in the gallery, 确定
        circle.findViewById(R.id.dis_workmate_circle_launch_btn).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.app_menu_item_listview)).performItemClick(null, 1, 1);
        // The gallery is started for a result; the next call also takes that start off the plain
        // started queue, so nextPage(circle) later reads the send screen's intent.
        Intent album = shadowOf(circle).getNextStartedActivityForResult().intent;
        shadowOf(circle).getNextStartedActivity();
        TamLocalGalleryActivity gallery = Robolectric.buildActivity(TamLocalGalleryActivity.class, delivered(album)).setup().get();
        GridView cells = gallery.findViewById(R.id.load_all_pic);
        // A GridView makes its child views only after measure and layout; without them getChildAt
        // would return null for the clicked cells.
        cells.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 720, 1280);
        // Cells 0 and 1 are the first two album rows, a.png and b.png; c.png stays unpicked.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        gallery.findViewById(R.id.loadpic_confirm_btn).performClick();
        // The gallery's result code and parcelled result go back to the circle under the original
        // request intent.
        shadowOf(circle).receiveResult(album, shadowOf(gallery).getResultCode(), delivered(shadowOf(gallery).getResultIntent()));

        // the send page shows the two pictures and the add cell
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class, nextPage(circle)).setup().get();
        assertEquals(3, ((GridView) send.findViewById(R.id.dis_send_colleague_img_gridView)).getAdapter().getCount());
        ((EditText) send.findViewById(R.id.dis_testimonials_et_content)).setText("今天完成了主变巡视");
        send.findViewById(R.id.dis_send_colleague_publish_btn).performClick();

        // Publishing starts the circle again; building it from that intent loads the messages
        // anew.
        DisWorkmateCircleActivity shown = Robolectric.buildActivity(DisWorkmateCircleActivity.class, nextPage(send)).setup().get();
        JsonObject stored = StubServer.data("app_modules").getAsJsonObject("dis").getAsJsonArray("colleagueMessages").get(0).getAsJsonObject();
        // Two stored file ids match the two picked pictures.
        assertEquals(2, stored.getAsJsonObject("pics").getAsJsonArray("storeFileIdList").size());
        ListView messages = shown.findViewById(R.id.dis_workmate_circle_listview);
        // The message list fills asynchronously, so this polls until the adapter has a row.
        waitFor(() -> messages.getAdapter().getCount() > 0);
        // getView with no view to reuse inflates row 0 directly, so the ListView itself needs no
        // layout pass.
        View newest = messages.getAdapter().getView(0, null, messages);
        assertEquals("张三", ((TextView) newest.findViewById(R.id.dis_workmate_circle_item_name)).getText().toString());
        assertEquals("今天完成了主变巡视", ((TextView) newest.findViewById(R.id.dis_workmate_circle_item_content)).getText().toString());
    }
}
