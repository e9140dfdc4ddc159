/*
 * Exercises the me tab after the AppStart.Started rule logs in and setUp selects that tab: the
 * user's figures, the function grid, and the screens MeSettingActivity opens. Most tests click
 * through to an intent queued on the index or settings activity, build that activity from the
 * intent, and assert on its views or extras. openSettings and shownDialogsView are the shared
 * steps for reaching settings and for waiting on dialogs. Several tests change the stub server's
 * shared data or the shared preferences. tearDown or finally blocks put back the gesture flag, the
 * help url and the version list, so later tests start from the same state.
 */
package com.galmetra.android.defaults.activity.me.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.uc.ui.HelpActivity;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.guard.ems.ui.ExamIndexActivity;
import com.galmetra.android.guard.locus.GestureLocusActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.StubServer;

/**
 * Jobs of the me tab of the index: the user's info and study figures; the settings it opens (the
 * gesture lock switch, logging out); the user's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MeMainAppFragmentTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Before
    public void setUp() throws Exception {
        // Every test starts on the me tab, so me() returns that tab's view.
        start.index.findViewById(R.id.index_me_radio_btn).performClick();
    }

    @After
    public void tearDown() {
        // Resets the gesture flag that the gesture test turns on, and empties helpUrl, which the
        // help test sets, so help falls back to the guide again.
        TbcSharedpreferences.save("gesture_enable", false);
        StubServer.data("start").getAsJsonObject("cloudSetting").addProperty("helpUrl", "");
    }

    private View me() {
        return start.tab();
    }

    /**
     * Casts to TextView, so the id must belong to a TextView or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMePageShowsTheUserAndTheStudyFigures() throws Exception {
        // Polls for two fields before the asserts below, since the figures are not yet filled in
        // when the tab first shows.
        AppStart.waitFor(() -> text(me(), R.id.me_main_finish_period_tv).equals("8.5")
                && text(me(), R.id.me_main_username_tv).equals("张三"));

        assertEquals("张三", text(me(), R.id.me_main_username_tv));
        assertEquals("培训部", text(me(), R.id.me_main_department_tv));
        assertEquals("88.0", text(me(), R.id.me_main_study_score_tv));
        assertEquals("610.0", text(me(), R.id.me_main_learn_time_tv));
        assertEquals("12", text(me(), R.id.me_main_guang_hua_coin_tv));
    }

    /**
     * Builds the settings screen from the intent the me tab queued on the index; each call takes
     * that intent off the queue.
     */
    private MeSettingActivity openSettings() {
        me().findViewById(R.id.tv_setting).performClick();
        Intent settings = shadowOf(start.index).getNextStartedActivity();
        assertEquals(MeSettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(MeSettingActivity.class, settings).setup().get();
    }

    @Test
    public void theGestureLockSwitchSetsUpAGestureAndTurnsItOffOnTheServer() throws Exception {
        MeSettingActivity settings = openSettings();
        CheckBox gesture = settings.findViewById(R.id.cb_me_setting_gesture);
        // Starts unchecked because tearDown saves the gesture flag as false after every test.
        assertFalse(gesture.isChecked());

        // Checking the switch starts GestureLocusActivity with GESTURE_TYPE 1 and sets the local
        // flag to true at once, before any gesture is drawn.
        gesture.performClick();
        Intent setUp = shadowOf(settings).getNextStartedActivity();
        assertEquals(GestureLocusActivity.class.getName(), setUp.getComponent().getClassName());
        assertEquals(1, setUp.getIntExtra("GESTURE_TYPE", 0));
        assertTrue(TbcSharedpreferences.get("gesture_enable", false));

        // Removes u1001's entry so that its return proves the second click sent the switch-off to
        // the server; the wait polls for it.
        JsonObject gestures = StubServer.data("start").getAsJsonObject("gestures");
        gestures.remove("u1001");
        gesture.performClick();
        AppStart.waitFor(() -> gestures.has("u1001"));
        // Turning the switch off is stored on the server as the string 0 and also clears the local
        // flag.
        assertEquals("0", gestures.getAsJsonObject("u1001").get("gesturesSwitch").getAsString());
        assertFalse(TbcSharedpreferences.get("gesture_enable", true));
    }

    @Test
    public void loggingOutEndsTheSessionAndGoesToTheLoginPage() throws Exception {
        MeSettingActivity settings = openSettings();
        // the row shows its word and has a size on a phone's screen (720x1280)
        View root = settings.getWindow().getDecorView();
        // Without this measure and layout pass every view height stays 0 and the height check
        // below would fail.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View logout = settings.findViewById(R.id.me_setting_logout_layout);
        // Requires both that the row was given space and that it carries the 退出登录 label.
        assertTrue(logout.getHeight() > 0 && AppStart.text(logout, "退出登录") != null);

        logout.performClick();

        // Logging out must start LoginNewActivity, finish both the settings screen and the index,
        // clear the session id to an empty string and turn auto login off.
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(start.index.isFinishing());
        assertEquals("", MainApplication.getSessionId());
        assertFalse(TbcSharedpreferences.get("auto_login", true));
    }

    @Test
    public void theHeadOpensTheUsersDetails() throws Exception {
        me().findViewById(R.id.me_main_head_view_iv).performClick();
        Intent details = shadowOf(start.index).getNextStartedActivity();
        assertEquals(MeDetailInfoActivity.class.getName(), details.getComponent().getClassName());

        MeDetailInfoActivity detail = Robolectric.buildActivity(MeDetailInfoActivity.class, details).setup().get();

        // The text helper takes a root view, so the details screen's decor view is passed.
        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.me_detail_name_tv));
        assertEquals("13800000001", text(detail.getWindow().getDecorView(), R.id.me_detail_phone_tv));
        assertEquals("zhangsan@example.com", text(detail.getWindow().getDecorView(), R.id.me_detail_email_tv));
    }

    @Test
    public void theFunctionGridOpensTheUsersPages() throws Exception {
        GridView grid = me().findViewById(R.id.me_fragment_content_gridview);
        // The grid's adapter is set later, so the wait needs it non-null and holding five items
        // before any click.
        AppStart.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        // performItemClick gets no view, with id equal to position; position 2 must open
        // MeFunctionWebViewActivity titled 我的收藏.
        grid.performItemClick(null, 2, 2);
        Intent collection = shadowOf(start.index).getNextStartedActivity();
        assertEquals(MeFunctionWebViewActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("我的收藏", collection.getStringExtra("title"));
        String url = collection.getStringExtra("url");
        assertTrue(url, url.contains(AppEnvConstants.host + "/wx/html/front/index.do?#/myCollection"));
        // The collection url must end with the session id followed by entryCode=ME.
        assertTrue(url, url.endsWith("eln_session_id=" + MainApplication.getSessionId() + "&entryCode=ME"));

        // Position 3 opens MeMyCourseActivity, position 1 DmMainActivity and position 4
        // ExamIndexActivity; each check takes its intent off the queue in turn.
        grid.performItemClick(null, 3, 3);
        Intent courses = shadowOf(start.index).getNextStartedActivity();
        assertEquals(MeMyCourseActivity.class.getName(), courses.getComponent().getClassName());

        grid.performItemClick(null, 1, 1);
        assertEquals(DmMainActivity.class.getName(), shadowOf(start.index).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 4, 4);
        assertEquals(ExamIndexActivity.class.getName(), shadowOf(start.index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsOpenTheAboutPageWithTheAppAndItsVersion() throws Exception {
        MeSettingActivity settings = openSettings();
        settings.findViewById(R.id.me_function_about_layout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(MeAboutActivity.class.getName(), about.getComponent().getClassName());

        MeAboutActivity page = Robolectric.buildActivity(MeAboutActivity.class, about).setup().get();

        // The expected text is the app name, a space and the package's versionName from the
        // PackageManager, so the test holds whatever version the build carries.
        assertEquals(page.getString(R.string.app_name) + " " + page.getPackageManager()
                .getPackageInfo(page.getPackageName(), 0).versionName, text(page.getWindow().getDecorView(), R.id.me_about_version_tv));
    }

    @Test
    public void theSettingsHelpOpensTheCorporationsHelpPageOrElseTheGuide() throws Exception {
        MeSettingActivity settings = openSettings();
        settings.findViewById(R.id.me_setting_help_layout).performClick();
        // With helpUrl empty, as tearDown leaves it, the help row opens the built-in HelpActivity.
        assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // a corporation with a help page: its cloud setting, stored at the login
        String helpUrl = "http://" + AppEnvConstants.host + "/help/index.html";
        StubServer.data("start").getAsJsonObject("cloudSetting").addProperty("helpUrl", helpUrl);
        // The help url is stored at login, so the test logs in again with startAgain and has to
        // select the me tab once more before opening settings.
        start.startAgain();
        start.index.findViewById(R.id.index_me_radio_btn).performClick();
        settings = openSettings();
        settings.findViewById(R.id.me_setting_help_layout).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(MeHelpWebViewActivity.class.getName(), help.getComponent().getClassName());

        MeHelpWebViewActivity page = Robolectric.buildActivity(MeHelpWebViewActivity.class, help).setup().get();

        // The help page must load exactly the url the cloud setting carried.
        assertEquals(helpUrl, shadowOf((WebView) page.findViewById(R.id.me_help_webview)).getLastLoadedUrl());
    }

    /**
     * Polls until the latest dialog is showing and holds a view with the given text, then returns
     * that view; the one-slot array lets the lambda hand the found view out, since a lambda cannot
     * assign a local variable.
     */
    private static View shownDialogsView(String text) throws Exception {
        View[] found = new View[1];
        AppStart.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The assignment runs only when a dialog exists and is showing, because && stops at
            // the first false part.
            return dialog != null && dialog.isShowing() && (found[0] = AppStart.text(dialog.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    @Test
    public void theSettingsVersionRowSaysTheAppIsTheLatest() throws Exception {
        MeSettingActivity settings = openSettings();
        settings.findViewById(R.id.me_setting_version_layout).performClick();
        // No assert follows: the test rests on shownDialogsView finding the latest-version message
        // in a showing dialog.
        shownDialogsView(settings.getString(R.string.app_version_is_the_last));
    }

    @Test
    public void theSettingsVersionRowOffersANewerVersionWhoseFileTheUpdateDownloads() throws Exception {
        JsonArray versions = StubServer.data("main_screens").getAsJsonArray("appVersions");
        // A copy of the first version entry with version 1.2 and versionCode 3 is appended, so the
        // server lists a newer build.
        JsonObject newer = versions.get(0).getAsJsonObject().deepCopy();
        newer.addProperty("version", "1.2");
        newer.addProperty("versionCode", 3);
        versions.add(newer);
        try {
            MeSettingActivity settings = openSettings();
            settings.findViewById(R.id.me_setting_version_layout).performClick();
            ((Button) shownDialogsView(settings.getString(R.string.app_update))).performClick();
            // the update asks once more, then hands the file's link to the browser
            shownDialogsView(settings.getString(R.string.text_new_version) + " 1.2");
            ((Button) shownDialogsView(settings.getString(R.string.app_update))).performClick();

            // Accepting the update twice ends in an ACTION_VIEW intent whose data is a link on the
            // local stub server's port.
            Intent download = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString(), download.getDataString().startsWith("http://127.0.0.1:" + start.server.getPort() + "/"));
            // Reading the link must give the same bytes as the stub apk file, showing that the
            // link points at that file.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/app/CloudStudy-1.0.apk")),
                    new URL(download.getDataString()).openStream().readAllBytes());
        } finally {
            // Removes the added entry even when an assertion failed, so the shared version list is
            // unchanged for later tests.
            versions.remove(newer);
        }
    }

    @Test
    public void clearingTheCacheDeletesTheCachedImagesOnceConfirmed() throws Exception {
        // Creates an empty file in the image disk cache; createNewFile returns false if the file
        // already exists, which the assert rejects.
        File cached = new File(AppPathUtil.getImageDiskCacheDir(start.index), "head.png");
        assertTrue(cached.createNewFile());
        MeSettingActivity settings = openSettings();
        settings.findViewById(R.id.me_setting_clear_cache_layout).performClick();

        ((Button) shownDialogsView(settings.getString(R.string.app_ok))).performClick();

        // The test polls for the 清除成功 toast after confirming, and only then checks that the file
        // is gone.
        AppStart.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void theSettingsOnlineServiceOpensTheServicePageTheIndexFetched() throws Exception {
        // Waits until the index has stored the service url in preferences, before the settings
        // screen that opens it is built.
        AppStart.waitFor(() -> !TbcSharedpreferences.get("online_service_url", "").isEmpty());
        MeSettingActivity settings = openSettings();
        settings.findViewById(R.id.me_setting_service_layout).performClick();

        Intent service = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), service.getComponent().getClassName());
        // The url must point at the stub server's /service/chat path, and reading it must return
        // the page with the 在线客服 heading.
        assertEquals("http://127.0.0.1:" + start.server.getPort() + "/service/chat", service.getStringExtra("url"));
        assertTrue(new String(new URL(service.getStringExtra("url")).openStream().readAllBytes(), UTF_8).contains("<h1>在线客服</h1>"));
    }

    @Test
    public void theOnlineServiceFloatShowsOnTheSettingsAndOpensTheServicePage() throws Exception {
        // Waits until the stored service switch reads 1 before the settings screen is built.
        AppStart.waitFor(() -> "1".equals(TbcSharedpreferences.get("online_service_switch", "")));
        MeSettingActivity settings = openSettings();
        View root = settings.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View half = settings.findViewById(R.id.sdv_online_half);
        // The half float must be shown, taller than one pixel and narrower than the 720-pixel
        // screen.
        assertTrue(half.isShown() && half.getHeight() > 1 && half.getWidth() < 720);

        // The half float is clicked first and then the full one; only the full one's click is
        // checked for the AppWebViewActivity intent.
        half.performClick();
        settings.findViewById(R.id.sdv_online_full).performClick();

        Intent service = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("在线客服", service.getStringExtra("title"));
    }
}
