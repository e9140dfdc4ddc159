/*
 * Tests the person info page under Robolectric against the stub server. Most tests reach the page
 * through openPersonInfo: it marks an activity as running in the server's conf, creates the
 * PreService that MainActivity started so the app's activity flag gets set, signs in, and takes
 * the second button of the resulting dialog. Helpers play the picture picker, the cropper and the
 * field editor by handing results back to the page, and save waits for the success toast before
 * the test reads the users and files arrays the server wrote. The stub data and the account
 * singleton outlive each test, so setUp snapshots the users and tearDown restores everything the
 * tests touch.
 */
package com.drarorel.android.cnkimobile.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonInPutActivity;
import com.drarorel.android.cnkimoble.activity.PersonViewActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.util.FileUtil;
import com.drarorel.android.cnkimoble.util.LocalCacheUtils;
import com.drarorel.android.cnkimoble.util.MD5Encoder;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The person info page: while the server says an activity runs, the sign-in's dialog opens it; its edits are saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoViewTest {

    private StubServer server;
    /**
     * Set only when openPersonInfo finds a start of PreService; tearDown destroys it only when it
     * was set.
     */
    private ServiceController<PreService> preService;
    /**
     * A deep copy, so that edits made by saves do not reach the snapshot that tearDown puts back.
     */
    private JsonArray users;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
        users = StubServer.data("reader_person").getAsJsonArray("users").deepCopy();
    }

    @After
    public void tearDown() {
        StubServer.data("reader_person").add("users", users);
        StubServer.data("reader_person").add("files", new JsonArray());
        MyCnkiAccount.getInstance().setHeadUrl(null);
        // The head picture is cached under the MD5 of "user_head". Deleting the file keeps a
        // picture from this test out of the next test's cache check.
        new File(FileUtil.getImageCacheDir(), MD5Encoder.encode("user_head")).delete();
        MyCnkiAccount.getInstance().setRealName(null);
        // Puts back the "0" that openPersonInfo changed to "1".
        StubServer.data("reader").getAsJsonObject("conf").addProperty("activity", "0");
        if (preService != null)
            preService.destroy();
        // The application's activity flag is set apart from the conf and the service, so it is
        // cleared on its own.
        CnkiApplication.getApp().setActivity(false);
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void duringAnActivityTheSignInOpensThePersonInfo() throws Exception {
        PersonViewActivity person = openPersonInfo();
        ListView rows = (ListView) person.findViewById(R.id.person_info_listview1);
        // Row 1 shows the account's number with its middle four digits masked: the sign-in name
        // 13800000001 appears as 138****0001.
        View name = rows.getAdapter().getView(1, null, rows);
        assertEquals("138****0001", ((TextView) name.findViewById(R.id.person_security_version)).getText().toString());
    }

    @Test
    public void aNewHeadPictureAndRealNameAreSaved() throws Exception {
        PersonViewActivity person = openPersonInfo();
        ListView rows = (ListView) person.findViewById(R.id.person_info_listview1);
        byte[] picture = pickHeadPicture(person, 8, 8);
        enterRealName(person, rows, "Zhang Wei");

        save(person);
        // The first entry of the server's users is expected to be the signed-in account.
        JsonObject user = StubServer.data("reader_person").getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("Zhang Wei", user.get("name").getAsString());
        JsonObject file = StubServer.data("reader_person").getAsJsonArray("files").get(0).getAsJsonObject();
        // The saved imageurl is the uploaded file's href with each backslash turned into '@', so
        // the same replacement is applied before comparing.
        assertEquals(file.get("href").getAsString().replace("\\", "@"), user.get("imageurl").getAsString());
        // The server keeps the upload as Base64 in "data". Decoded, it must equal the JPEG bytes
        // that the cropper wrote.
        assertArrayEquals(picture, Base64.getDecoder().decode(file.get("data").getAsString()));
    }

    @Test
    public void aRealNameIsSavedWithoutAHeadPicture() throws Exception {
        PersonViewActivity person = openPersonInfo();
        enterRealName(person, (ListView) person.findViewById(R.id.person_info_listview1), "Zhang Wei");
        // the account has no head picture: the info alone is saved
        save(person);
        JsonObject user = StubServer.data("reader_person").getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("Zhang Wei", user.get("name").getAsString());
    }

    /** The real name row's editor answers the new name. */
    private static void enterRealName(PersonViewActivity person, ListView rows, String name) throws Exception {
        // Row 2 is the real name row. It is clicked with position and id 2, as the list's listener
        // reads them.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        // The editor is started for a result. Its intent is taken, the editor is built from it,
        // and its result code and intent are handed back with receiveResult, so the page's
        // onActivityResult runs as it would on a device.
        Intent edit = shadowOf(person).getNextStartedActivityForResult().intent;
        PersonInPutActivity input = ReaderStart.open(PersonInPutActivity.class, edit);
        ViewGroup box = (ViewGroup) input.findViewById(R.id.person_input_content);
        ((EditText) box.getChildAt(0).findViewById(R.id.person_input_content)).setText(name);
        input.findViewById(R.id.person_input_topbar_complete).performClick();
        shadowOf(person).receiveResult(edit, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void signedOutTheBackButtonLeavesThePersonInfo() throws Exception {
        MainActivity main = ReaderStart.openReader();
        assertFalse(MyCnkiAccount.getInstance().isLogin());
        // Opened directly, without signing in, using the "view" extra that selects the info page.
        PersonViewActivity person = ReaderStart.open(PersonViewActivity.class,
                new Intent(main, PersonViewActivity.class).putExtra("view", "PERSONINFO"));
        person.findViewById(R.id.person_info_topbar_back).performClick();
        // isFinishing being true shows that the back button called finish.
        assertTrue(person.isFinishing());
    }

    @Test
    public void theSavedHeadPictureIsDownloadedWhenThePersonInfoOpensAgain() throws Exception {
        PersonViewActivity person = openPersonInfo();
        pickHeadPicture(person, 12, 9);
        save(person);
        // Saving alone leaves the image cache empty. Only the reopened page below fills it.
        assertNull(LocalCacheUtils.getBitmapFromLocal());
        // opened again, the page downloads the account's head picture by its saved address into the image cache
        ReaderStart.open(PersonViewActivity.class, person.getIntent());
        // (a picture cached before the save may be written first: wait for the saved one's size)
        ReaderStart.waitFor(() -> {
            Bitmap cached = cachedHead();
            // A width of 12 tells the picture saved here apart from an older one.
            return cached != null && cached.getWidth() == 12;
        });
        Bitmap downloaded = cachedHead();
        assertEquals(12, downloaded.getWidth());
        assertEquals(9, downloaded.getHeight());
    }

    /** The user's head picture in the image cache; null while none (a file read while it is written may decode as another size). */
    private static Bitmap cachedHead() {
        try {
            // A file read while it is still being written can make the decode throw. That case is
            // answered as null, so the wait keeps polling.
            return LocalCacheUtils.getBitmapFromLocal();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The head row offers camera or gallery; the gallery answers with a new picture (a JPEG of the given
     * size) on the device, and the cropper writes it where the page asked (head.jpg of the user).
     */
    private byte[] pickHeadPicture(PersonViewActivity person, int width, int height) throws Exception {
        ListView rows = (ListView) person.findViewById(R.id.person_info_listview1);
        // Row 0 is the head row. It opens a dialog of ways to get a picture, and position 1 of
        // that dialog is the gallery.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.layout_select_image_listview);
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank RGB image of the given size, written as a JPEG by ImageIO. Its bytes are both
        // the gallery's file and the cropper's output.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] picture = jpeg.toByteArray();
        Files.write(picked.toPath(), picture);
        // The gallery's answer: RESULT_OK with the picked file's Uri as data.
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        // The page must forward the picked file to the cropper as the crop intent's data.
        assertEquals(picked.getPath(), crop.getData().getPath());
        File head = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        // The "output" Uri names a file whose directories may not exist yet, so they are created
        // before the cropper's bytes are written there.
        head.getParentFile().mkdirs();
        Files.write(head.toPath(), picture);
        // An empty intent with RESULT_OK, because the page reads the cropped picture from the
        // output path it chose.
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return picture;
    }

    /** Saving uploads the picture, then posts the info with the picture's address; the page says it saved. */
    private void save(PersonViewActivity person) throws Exception {
        person.findViewById(R.id.tv_save).performClick();
        String saved = person.getString(R.string.personInfo_save_success);
        // The upload and the post complete off the main thread. Each round sleeps 50 ms of real
        // time and then runs the main looper 100 ms ahead so that their callbacks and the toast
        // are delivered. This gives up after 100 rounds, about 5 s, and the assertion below then
        // fails.
        for (int i = 0; i < 100 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
    }

    /** The person info page, opened from the sign-in's dialog while the server says an activity runs. */
    private PersonViewActivity openPersonInfo() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // Set before the service below is created, so its question about a running activity is
        // answered with "1".
        StubServer.data("reader").getAsJsonObject("conf").addProperty("activity", "1");
        // the PreService MainActivity starts, created as the device would; it asks whether an activity runs
        Intent started;
        // Drains every service that the main activity started. The field keeps the last PreService
        // created.
        while ((started = shadowOf(main).getNextStartedService()) != null) {
            if (PreService.class.getName().equals(started.getComponent().getClassName()))
                preService = Robolectric.buildService(PreService.class, started).create();
        }
        // Waits up to three times for the flag, and the assertion fails if it is still unset.
        for (int i = 0; i < 3 && !CnkiApplication.getApp().isActivity(); i++)
            ReaderStart.waitFor(() -> CnkiApplication.getApp().isActivity());
        assertTrue(CnkiApplication.getApp().isActivity());

        MyCnkiAccount.getInstance().isLoginWithPrompt(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = ReaderStart.open(LoginActivity.class, ReaderStart.nextScreen(main));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // signed in, the sign-in shows the activity's dialog (after its progress dialog)
        ReaderStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);

        // the dialog's second button opens the person info
        Dialog signedIn = ShadowDialog.getLatestDialog();
        signedIn.findViewById(R.id.negativeButton).performClick();
        // The dialog belongs to the sign-in screen, so the person info intent is the next screen
        // started from login.
        return ReaderStart.open(PersonViewActivity.class, ReaderStart.nextScreen(login));
    }

    @Test
    public void anEmailAddressWithCapitalsIsTaken() throws Exception {
        PersonViewActivity person = openPersonInfo();
        ListView rows = (ListView) person.findViewById(R.id.person_info_listview1);
        // the e-mail row's editor answers an address with capitals
        rows.performItemClick(rows.getAdapter().getView(5, null, rows), 5, 5);
        PersonInPutActivity input = ReaderStart.open(PersonInPutActivity.class,
                shadowOf(person).getNextStartedActivityForResult().intent);
        ViewGroup box = (ViewGroup) input.findViewById(R.id.person_input_content);
        ((EditText) box.getChildAt(0).findViewById(R.id.person_input_content)).setText("Zhang.Wei@Example.com");
        input.findViewById(R.id.person_input_topbar_complete).performClick();
        // The editor is expected to answer with result code 32 and to return the address with its
        // capitals unchanged.
        assertEquals(32, shadowOf(input).getResultCode());
        assertEquals("Zhang.Wei@Example.com", shadowOf(input).getResultIntent().getStringExtra(PersonInPutActivity.CONTENT));
    }
}
