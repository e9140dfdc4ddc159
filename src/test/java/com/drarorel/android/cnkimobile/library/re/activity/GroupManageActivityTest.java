/*
 * Drives the reader's screens under Robolectric against a local stub server: it signs in through
 * the sign-in prompt, opens the library tab's menu, goes to folder management and creates a
 * folder. It then polls the server's shared JSON data until the account's classification arrives,
 * and checks that the decoded XML holds the new folder's name. setUp starts the server for each
 * test. tearDown stops it, releases the database session and removes the account's record, because
 * the stub data outlives a single test.
 */
package com.drarorel.android.cnkimobile.library.re.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

/** My library's folders: the data library tab's menu opens the folder management, whose new folder is synced. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {

    /**
     * The key under which the server's "info" object is expected to hold the signed-in account's
     * data. The wait and the assertions read it, and tearDown removes it.
     */
    private static final String TOKEN = "token-13800000001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
        // The stub's data is static JSON that every test shares. Without this removal, a later
        // test would start with a folder already saved under this key.
        StubServer.data("reader_person").getAsJsonObject("info").remove(TOKEN);
    }

    /** Signs in to the reader from the sign-in prompt, as a visitor is asked to. */
    private static void signIn(MainActivity main) throws Exception {
        // For a signed-out account this shows an alert. Its positive button starts the sign-in
        // screen, which nextScreen hands back as an intent so that open can build it.
        MyCnkiAccount.getInstance().isLoginWithPrompt(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = ReaderStart.open(LoginActivity.class, ReaderStart.nextScreen(main));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The sign-in finishes asynchronously, so this polls the account. The assertion that
        // follows fails the test if it never became signed in.
        ReaderStart.waitFor(() -> MyCnkiAccount.getInstance().isLogin());
        assertTrue(MyCnkiAccount.getInstance().isLogin());
    }

    @Test
    public void aNewFolderIsSyncedToTheServer() throws Exception {
        MainActivity main = ReaderStart.openReader();
        signIn(main);
        main.findViewById(R.id.tab_library_layout).performClick();
        // Lets the library fragment settle before its menu button is looked up on the main
        // activity.
        ReaderStart.idle();
        main.findViewById(R.id.fragment_library_re_menu).performClick();
        // The library menu is a PopupWindow, so it is found through the application's shadow
        // rather than in the activity's views.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.library_re_more_group).performClick();
        GroupManageActivity groups = ReaderStart.open(GroupManageActivity.class, ReaderStart.nextScreen(main));

        groups.findViewById(R.id.library_re_new_group).performClick();
        // The naming dialog is a plain Dialog: the latest one shown.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_group_rename_input)).setText("Thesis");
        name.findViewById(R.id.dialog_group_rename_ok).performClick();

        // the folders go to the server as the library's classification
        JsonObject info = StubServer.data("reader_person").getAsJsonObject("info");
        // read under the stand-in's lock, as its endpoint writes: it adds the record before it fills it
        ReaderStart.waitFor(() -> {
            // All three conditions are checked in order under the same lock, so a record that has
            // been added but has no classification yet does not end the wait.
            synchronized (StubServer.class) {
                return info.has(TOKEN) && info.getAsJsonObject(TOKEN).has("classification")
                        && info.getAsJsonObject(TOKEN).getAsJsonArray("classification").size() > 0;
            }
        });
        JsonArray kept = info.getAsJsonObject(TOKEN).getAsJsonArray("classification");
        // Creating one folder must produce exactly one classification entry.
        assertEquals(1, kept.size());
        // classxml is Base64 text with no line breaks. It is decoded to UTF-8 XML, and the XML is
        // passed as the assertion's message so that a failure shows its content.
        String xml = new String(Base64.decode(kept.get(0).getAsJsonObject().get("classxml").getAsString(), Base64.NO_WRAP),
                StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("Thesis"));
    }
}
