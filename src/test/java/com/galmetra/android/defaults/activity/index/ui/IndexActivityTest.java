/*
 * Logs in against the local server and builds IndexActivity under Robolectric to check its tab
 * switching, the online service float and the version check. The current tab is read through
 * shown, which takes the first fragment in the tab container that is not hidden, so switching must
 * hide the earlier tab for these checks to hold. The update test changes the server's shared
 * "appVersions" list in place and removes its entry in finally.
 */
package com.galmetra.android.defaults.activity.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.home.ui.HomeFragment;
import com.galmetra.android.defaults.activity.me.ui.MeMainAppFragment;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stub.server.StubServer;

/**
 * Job: the index after the login: it opens on the home tab, and its tab bar switches between the
 * home, study, exam and me tabs, each kept once made; its online service float opens the service.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * This rule runs the server only; each test here logs in with AppStart.login and builds its
     * own index from the returned intent.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server();

    /**
     * Gives null when no visible fragment sits in the tab container, so the instanceof checks then
     * fail.
     */
    private static Fragment shown(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.index_tabs_container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theIndexOpensOnHomeAndSwitchesTabs() throws Exception {
        Intent next = AppStart.login("lbox", "zhangsan", "Abc12345");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();

        Fragment home = shown(index);
        assertTrue(home instanceof HomeFragment);

        index.findViewById(R.id.index_me_radio_btn).performClick();
        assertTrue(shown(index) instanceof MeMainAppFragment);
        // The home fragment is hidden, not removed, so the same object can come back later.
        assertTrue(home.isHidden());

        index.findViewById(R.id.index_study_radio_btn).performClick();
        assertEquals("StudyMainFragment", shown(index).getClass().getSimpleName());
        index.findViewById(R.id.index_coop_radio_btn).performClick();
        assertEquals("ExamMainFragment", shown(index).getClass().getSimpleName());

        index.findViewById(R.id.index_daily_radio_btn).performClick();
        // The same instance as at start, showing the tab was kept rather than rebuilt.
        assertTrue(shown(index) == home);
        assertFalse(home.isHidden());
    }

    @Test
    public void theOnlineServiceFloatShowsItsPictureAndOpensTheServicePage() throws Exception {
        Intent next = AppStart.login("lbox", "zhangsan", "Abc12345");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        SimpleDraweeView half = index.findViewById(R.id.sdv_online_half);
        AppStart.waitFor(half::isShown);
        // The half float carries a placeholder image.
        assertTrue(half.getHierarchy().hasPlaceholderImage());

        // Tapping the half float shows the full one; tapping that opens the service page at the
        // server's /service/chat.
        half.performClick();
        SimpleDraweeView full = index.findViewById(R.id.sdv_online_full);
        assertTrue(full.isShown() && full.getHierarchy().hasPlaceholderImage());
        full.performClick();

        Intent service = org.robolectric.Shadows.shadowOf(index).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + start.server.getPort() + "/service/chat", service.getStringExtra("url"));
    }

    /** The texts a view shows, joined. */
    private static String texts(View view) {
        // Walks the tree depth-first, adding each TextView's text and a "|"; a group holding "A"
        // and "B" gives "A|B|", and a view with no text gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /** The update dialog that the index shows after its version check. */
    private static Dialog updateDialog() throws Exception {
        // A one-element array lets the lambda hand out the dialog it finds.
        Dialog[] found = new Dialog[1];
        AppStart.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Matches the title text anywhere in the dialog's view tree; if several match, the
                // last one scanned is kept.
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("版本更新")) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aNewerVersionIsOfferedAndForcedOnlyWhenTheServerSaysSo() throws Exception {
        JsonArray versions = StubServer.data("main_screens").getAsJsonArray("appVersions");
        // A deep copy of the first version keeps its other fields while leaving the original entry
        // unchanged.
        JsonObject newer = versions.get(0).getAsJsonObject().deepCopy();
        newer.addProperty("version", "1.2");
        newer.addProperty("versionCode", 3);
        newer.addProperty("releaseNotes", "修复已知问题");
        versions.add(newer);
        try {
            Intent next = AppStart.login("lbox", "zhangsan", "Abc12345");
            Robolectric.buildActivity(IndexActivity.class, next).setup();
            Dialog offer = updateDialog();
            assertTrue(texts(offer.getWindow().getDecorView()).contains("最新版本：1.2"));
            assertTrue(texts(offer.getWindow().getDecorView()).contains("修复已知问题"));
            // Without forceUpgrade the offer can be cancelled.
            assertTrue(org.robolectric.Shadows.shadowOf(offer).isCancelable());
            offer.dismiss();

            // Changing the copy already in the list is enough: the next index reads it from the
            // server and its dialog cannot be cancelled.
            newer.addProperty("forceUpgrade", true);
            Robolectric.buildActivity(IndexActivity.class, next).setup();
            assertFalse(org.robolectric.Shadows.shadowOf(updateDialog()).isCancelable());
        } finally {
            // Removes the added copy so the list is back to its original entries.
            versions.remove(newer);
        }
    }
}
