/*
 * Checks the user's details screen, reached from the me tab after the AppStart.Started rule has
 * logged in: editing the QQ detail, and the address row. Both tests reach the screen through the
 * static details helper, which the password test also uses. Results are handed from the edit
 * screen to the details screen by hand with receiveResult. The user field is the stub server's
 * record for zhangsan, and tearDown removes the qq property the edit test stores there, so each
 * test begins without one.
 */
package com.galmetra.android.defaults.activity.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the user's details (the me page's head) open: editing a detail, the delivery address. */
@RunWith(RobolectricTestRunner.class)
public class MeDetailInfoActivityTest {

    /**
     * The rule performs the login and provides the index activity, the current tab, the stub
     * server and a restart, all used by these tests.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * A reference into the server's user record, so values the app sends show up here without
     * another request.
     */
    private final JsonObject user = AppStart.user("zhangsan");

    @After
    public void tearDown() {
        // Removes qq because the edit test writes 80012345 into the shared record, and the next
        // test must start without it.
        user.remove("qq");
    }

    /** The start's login, the me tab, its head: the details screen. */
    static MeDetailInfoActivity details(AppStart.Started start) throws Exception {
        // The me tab is clicked first so that start.tab() holds the me page, whose head click
        // queues the details intent on the index.
        start.index.findViewById(R.id.index_me_radio_btn).performClick();
        start.tab().findViewById(R.id.me_main_head_view_iv).performClick();
        // Builds the details screen from the queued intent, so it gets the same extras as a real
        // launch.
        return Robolectric.buildActivity(MeDetailInfoActivity.class, shadowOf(start.index).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anEditedDetailIsShownStoredAndReadBackAtTheNextLogin() throws Exception {
        MeDetailInfoActivity detail = details(start);
        // The QQ row opens MeEditActicity for that field, which the title 修改QQ confirms.
        detail.findViewById(R.id.me_detail_qq_layout).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeEditActicity.class.getName(), opened.getComponent().getClassName());
        MeEditActicity edit = Robolectric.buildActivity(MeEditActicity.class, opened).setup().get();
        assertEquals("修改QQ", ((TextView) edit.findViewById(R.id.me_edit_title_tv)).getText().toString());

        ((EditText) edit.findViewById(R.id.me_edit_et)).setText("80012345");
        edit.findViewById(R.id.me_edit_save_btn).performClick();
        assertTrue(edit.isFinishing());
        // The two activities are built separately, so the edit screen's result code and intent are
        // passed to the details screen by hand before its QQ text is read.
        shadowOf(detail).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("80012345", ((TextView) detail.findViewById(R.id.me_detail_qq_tv)).getText().toString());

        // leaving the details sends them
        detail.findViewById(R.id.iv_back).performClick();
        // Polls until the details screen sets RESULT_OK after the back press; only then is the
        // server's record checked for the new QQ.
        AppStart.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals("80012345", user.get("qq").getAsString());

        // the next login saves the user as the server sends it
        start.startAgain();
        // details(start) runs again on the restarted index, so the 80012345 shown here is read
        // back after a fresh login.
        assertEquals("80012345", ((TextView) details(start).findViewById(R.id.me_detail_qq_tv)).getText().toString());
    }

    @Test
    public void theAddressRowOpensTheUsersDeliveryAddressesPage() throws Exception {
        MeDetailInfoActivity detail = details(start);
        detail.findViewById(R.id.me_detail_address_layout).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeAddressActivity.class.getName(), opened.getComponent().getClassName());

        MeAddressActivity address = Robolectric.buildActivity(MeAddressActivity.class, opened).setup().get();

        assertEquals("收货地址", ((TextView) address.findViewById(R.id.webview_title)).getText().toString());
        // The address page loads in a WebView, and the shadow reports the last url it was asked to
        // load.
        String url = shadowOf((WebView) address.findViewById(R.id.address_tbc_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains(AppEnvConstants.host + "/imall/html/user/mobile/cardAddress.do?"));
        // The url must end with the current session id parameter, tying the page to the logged-in
        // session.
        assertTrue(url, url.endsWith("&eln_session_id=" + MainApplication.getSessionId()));
    }
}
