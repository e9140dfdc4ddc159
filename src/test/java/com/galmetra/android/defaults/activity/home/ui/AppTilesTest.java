package com.galmetra.android.defaults.activity.home.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import stub.server.StubServer;

/**
 * Job: each module of the app reached from the start: after the login, the corporation's app
 * tiles that the server sends (the home grid, and the app list behind its 全部应用 tile) open
 * their modules' first screens, as MobileAppUtil maps each app's code or link.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTilesTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /** The tile's screen: its class (or the link of an implicit intent), checked, and opened. */
    private Activity open(String tile, String screen) throws Exception {
        Intent opened = start.tile(tile);
        if (opened.getComponent() == null) {
            assertEquals(tile, screen, opened.getDataString());
            return null;
        }
        assertEquals(tile, screen, opened.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), opened).setup().get();
    }

    @Test
    public void eachTileOpensItsModule() throws Exception {
        String[][] tiles = {
                {"线下活动", "com.galmetra.android.defaults.activity.tam.ui.TamMainFragment"},
                {"即时交流", "rong://com.galmetra.android.defaults/conversationlist"},
                {"练习中心", "com.galmetra.android.defaults.activity.race.ui.RaceMainActivity"},
                {"视频直播", "com.galmetra.android.defaults.activity.vm.ui.VmActivity"},
                {"微博", "com.galmetra.android.defaults.activity.wb.ui.WbMainWebViewActivity"},
                {"电波", "com.galmetra.android.defaults.activity.qtk.ui.QtkIndexActivity"},
                {"资料中心", "com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity"},
                {"学习圈", "com.elretec.talk.activity.TalkMainActivity"},
                {"微课大赛", "com.elretec.curriculum.activity.CurriculumPeriodsListActivity"},
                {"正在考试", "com.galmetra.android.guard.exam.ui.ExamActivity"},
                {"考务消息", "com.galmetra.android.guard.exam.ui.MessageActivity"},
                {"培训宝", "com.galmetra.android.defaults.activity.pxb.ui.PxbIndexActivity"},
                {"在线培训", "com.dormenex.pxb.component.PxbMainActivity"},
                {"培训助手", "com.galmetra.android.defaults.activity.cultivateaide.CultivateAideMainActivity"},
                {"电力知乎", "com.elretec.topic.activity.TopicMainActivity"},
        };
        for (String[] tile : tiles) {
            open(tile[0], tile[1]);
        }
        // the reader (its tests open it from the same tile's intent, with its service bound as a device would)
        assertEquals("com.drarorel.android.cnkimoble.activity.MainActivity", start.tile("图书馆").getComponent().getClassName());
    }

    @Test
    public void theLiveTileSignsTheUserUpWithTheLivePlatform() throws Exception {
        open("我的直播", "com.galmetra.android.defaults.activity.live.ui.PelvaDorLiveMainActivity");
        AppStart.waitFor(() -> StubServer.data("tmc").has("liveUsers") && StubServer.data("tmc").getAsJsonObject("liveUsers").has("u1001"));
        JsonObject liveUser = StubServer.data("tmc").getAsJsonObject("liveUsers").getAsJsonObject("u1001");
        assertEquals("u1001", liveUser.get("userId").getAsString());
    }

    @Test
    public void theElectricLibraryLoadsItsPageForTheUser() throws Exception {
        Activity library = open("电力图书馆", "com.elretec.talk.activity.BookOpenWebActivity");
        // (the screen's web view, out of the window while its loading view stands in its place)
        java.lang.reflect.Field view = library.getClass().getDeclaredField("webView");
        view.setAccessible(true);
        WebView page = (WebView) view.get(library);
        AppStart.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:" + start.server.getPort() + "/library/sso/login.htm?userId=u1001", shadowOf(page).getLastLoadedUrl());
        // the stand-in serves it, signed in as the user
        String signedIn = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
        assertTrue(signedIn, signedIn.contains("<h1>图书馆</h1>") && signedIn.contains("张三"));
    }

    @Test
    public void thePersonalInfoTileOpensThePageTheServerGivesForIt() throws Exception {
        Intent page = start.tile("个人信息");
        assertEquals("com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(
                "http://127.0.0.1:" + start.server.getPort() + "/uc/html/user/personalInfo.do?eln_session_id="));
        assertEquals("个人信息", page.getStringExtra("title"));
        String info = new String(new URL(page.getStringExtra("url")).openStream().readAllBytes(), UTF_8);
        assertTrue(info, info.contains("<h1>张三</h1>") && info.contains("培训部") && info.contains("13800000001"));
    }
}
