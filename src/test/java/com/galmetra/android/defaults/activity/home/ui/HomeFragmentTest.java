/*
 * Drives the index's home tab under Robolectric against the local StubServer and checks what the
 * tab shows and where its taps lead. Each test takes the home view from start.tab(), polls with
 * AppStart.waitFor until the server's answers have filled an adapter, then taps a row and reads
 * the next started activity from the index's shadow. Clicks, banner events and sign-ins land in
 * the server's shared "main_screens" data, so tests count entries before and after a tap; the
 * sign-in test trims its entries afterwards. Pages opened by link are fetched back from the server
 * to check their content.
 */
package com.galmetra.android.defaults.activity.home.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.nc.ui.NoticeCenterActivity;
import com.galmetra.android.guard.ems.ui.ExamIndexActivity;
import com.galmetra.android.defaults.activity.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.Toast;

import com.google.gson.JsonArray;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * Job: the home tab of the index: its app grid (the corporation's apps that this app knows, and
 * the entry to all apps) and its news come from the server; a tile opens its module and the
 * click is counted; its bell opens the notice centre with the user's unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The rule supplies the index activity (start.index), the server it talks to (start.server)
     * and helpers that return the current tab, the home tiles or the intent a tapped view starts.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Casts the found view to TextView, so an id of another kind of view throws
     * ClassCastException, and an id missing from the row throws NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The page that the app opened (its link on the stand-in's host), as the stand-in serves it. */
    private String read(Intent page) throws Exception {
        String url = page.getStringExtra("url");
        // The assertion message is the URL itself, so a link to any other host or port fails here,
        // with the link shown, before anything is fetched.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + start.server.getPort() + "/"));
        // Decodes as UTF-8 so the Chinese headings match the expected strings.
        return new String(new URL(url).openStream().readAllBytes(), UTF_8);
    }

    private static RecyclerView appGrid(View home) {
        View page = home.findViewById(R.id.home_common_model_listview);
        // Gives null both when the view is absent and when it is not a RecyclerView, so the
        // waitFor conditions can poll it without a cast error.
        return page instanceof RecyclerView ? (RecyclerView) page : null;
    }

    @Test
    public void theHomeShowsTheAppsAndNewsFromTheServer() throws Exception {
        View home = start.tab();
        // Both lists fill asynchronously; asserting before these waits would see empty adapters.
        AppStart.waitFor(() -> appGrid(home) != null && appGrid(home).getAdapter().getItemCount() > 0);
        RecyclerView news = home.findViewById(R.id.rv_home_newest_data);
        AppStart.waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);

        List<String> names = new ArrayList<>();
        // Collects the names in the order start.homeTiles() returns the tiles, so the comparison
        // below also checks their order.
        for (View tile : start.homeTiles()) {
            names.add(text(tile, R.id.home_common_model_item_name));
        }
        // a built-in app of the server's that this app has no screen for (已下线应用) is left out;
        // twelve on a page; the further apps (other_...) stand behind one 其他应用 tile at the end
        assertEquals("[我的课程, 我的考试, 图书馆, 全部应用, 个人信息, 线下活动, 我的直播, 即时交流, 练习中心, 视频直播, 微博, 电波, "
                + "资料中心, 学习圈, 微课大赛, 其他应用]", names.toString());
        // Only twelve of the sixteen names above sit in this adapter, matching the twelve-per-page
        // split.
        assertEquals(12, appGrid(home).getAdapter().getItemCount());
        assertEquals("培训中心开放报名", text(AppStart.rows(news).get(0), R.id.tv_newest_title));
        // Two news items come back, and the first row holds the first title.
        assertEquals(2, news.getAdapter().getItemCount());
    }

    @Test
    public void aTileOpensItsModuleAndTheClickIsCounted() throws Exception {
        IndexActivity index = start.index;
        View home = start.tab();
        AppStart.waitFor(() -> appGrid(home) != null && appGrid(home).getAdapter().getItemCount() > 0);
        List<View> tiles = AppStart.rows(appGrid(home));
        // Counts the clicks already recorded, treating a missing "clicks" array as zero, so the
        // check below works whatever earlier tests logged.
        int clicks = StubServer.data("main_screens").has("clicks") ? StubServer.data("main_screens").getAsJsonArray("clicks").size() : 0;

        // Tile 0 is the first name in the grid, the course tile, which starts ElsIndexActivity.
        tiles.get(0).findViewById(R.id.home_common_model_item_layout).performClick();
        Intent course = shadowOf(index).getNextStartedActivity();
        assertEquals(ElsIndexActivity.class.getName(), course.getComponent().getClassName());
        // The click is reported asynchronously, so this polls until exactly one entry more is
        // present; that new entry sits at the old size's index and must name the course module.
        AppStart.waitFor(() -> StubServer.data("main_screens").has("clicks")
                && StubServer.data("main_screens").getAsJsonArray("clicks").size() == clicks + 1);
        assertTrue(StubServer.data("main_screens").getAsJsonArray("clicks").get(clicks).getAsString().contains("up_my_course"));

        // Tile 3 is the all-apps entry, which starts AppSquareActivity instead of a module.
        tiles.get(3).findViewById(R.id.home_common_model_item_layout).performClick();
        Intent all = shadowOf(index).getNextStartedActivity();
        assertEquals(AppSquareActivity.class.getName(), all.getComponent().getClassName());
    }

    @Test
    public void signingInFromTheMenuEarnsItsCreditOncePerDay() throws Exception {
        // This array is the server's live data, shared by all tests; its size is kept so the
        // finally block can trim back to it.
        JsonArray signs = StubServer.data("main_screens").getAsJsonArray("signs");
        int before = signs.size();
        try {
            IndexActivity index = start.index;
            View home = start.tab();
            AppStart.waitFor(() -> appGrid(home) != null);
            home.findViewById(R.id.home_more_menu_btn).performClick();
            // The menu is a popup window, reached through the shadow application's latest shown
            // popup.
            View menu = shadowOf(index.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("签到", text(menu, R.id.home_menu_sign_text));

            menu.findViewById(R.id.home_function_menu_sign_btn).performClick();
            // The sign result uses a custom toast layout, so the wait needs both a toast and its
            // view before the score text can be read.
            AppStart.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);

            Toast toast = ShadowToast.getLatestToast();
            assertEquals("签到成功，获得2积分", text(toast.getView(), R.id.home_sign_toast_score_tv));
            assertEquals("已签到", text(menu, R.id.home_menu_sign_text));
            // The server recorded exactly one new sign.
            assertEquals(before + 1, signs.size());
            // the credit counts on the me page
            index.findViewById(R.id.index_me_radio_btn).performClick();
            View me = start.tab();
            // Polled, since the me tab loads its credit by its own request and shows it as a
            // decimal string.
            AppStart.waitFor(() -> "32.0".equals(text(me, R.id.me_main_credit_canuse_tv)));

            // the next start finds today signed
            start.startAgain();
            View homeAgain = start.tab();
            homeAgain.findViewById(R.id.home_more_menu_btn).performClick();
            View menuAgain = shadowOf(index.getApplication()).getLatestPopupWindow().getContentView();
            AppStart.waitFor(() -> "已签到".equals(text(menuAgain, R.id.home_menu_sign_text)));
            assertTrue(!menuAgain.findViewById(R.id.home_function_menu_sign_btn).isClickable());
        } finally {
            // Removes from the end as many entries as were added, even when an assertion above
            // failed partway.
            while (signs.size() > before) {
                signs.remove(signs.size() - 1);
            }
        }
    }

    @Test
    public void theBannersComeFromTheCloudSettingAndOneOpensItsLink() throws Exception {
        IndexActivity index = start.index;
        View home = start.tab();
        ViewPager banners = home.findViewById(R.id.home_extension_bar_pager);
        // The adapter is only set once the banner setting has come back.
        AppStart.waitFor(() -> banners.getAdapter() != null);
        // two banners, each end repeated for the carousel; it starts on the first
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals(1, banners.getCurrentItem());
        // Same before/after counting as for clicks, with a missing "events" array counted as zero.
        int events = StubServer.data("main_screens").has("events") ? StubServer.data("main_screens").getAsJsonArray("events").size() : 0;

        ((HomeBannerPagerAdapter) banners.getAdapter()).getItem(1).getView()
                .findViewById(R.id.home_extension_fragment_image).performClick();

        // A banner with a link opens AppWebViewActivity, passing its title and its url as extras.
        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新学期开课", page.getStringExtra("title"));
        assertTrue(read(page).contains("<h1>新学期开课</h1>"));
        // The tap is logged asynchronously; the new entry, at the old size's index, must carry the
        // banner's title.
        AppStart.waitFor(() -> StubServer.data("main_screens").has("events")
                && StubServer.data("main_screens").getAsJsonArray("events").size() == events + 1);
        assertTrue(StubServer.data("main_screens").getAsJsonArray("events").get(events).toString().contains("新学期开课"));

        ((HomeBannerPagerAdapter) banners.getAdapter()).getItem(2).getView()
                .findViewById(R.id.home_extension_fragment_image).performClick();
        // Pager position 2 is the second real banner, which opens its own page.
        assertTrue(read(shadowOf(index).getNextStartedActivity()).contains("<h1>安全月</h1>"));
    }

    @Test
    public void aHotCourseOpensWhenTheUserMayLoadIt() throws Exception {
        IndexActivity index = start.index;
        View home = start.tab();
        RecyclerView hot = home.findViewById(R.id.rv_home_hot_data);
        // Waits for more than one row, since both of the first two courses are tapped.
        AppStart.waitFor(() -> hot.getAdapter().getItemCount() > 1);
        // the most chosen first: one that needs approval, which the user has not had
        List<View> courses = AppStart.rows(hot);
        assertEquals("班组长管理入门", text(courses.get(0), R.id.tv_hot_title));
        // Cleared so the wait below sees only the toast from this tap.
        ShadowToast.reset();
        courses.get(0).findViewById(R.id.cl_hot_item).performClick();
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The course needing approval shows the no-permission message instead of opening a page.
        assertEquals(index.getString(R.string.have_no_permission), ShadowToast.getTextOfLatestToast());

        assertEquals("配电室安全操作", text(courses.get(1), R.id.tv_hot_title));
        courses.get(1).findViewById(R.id.cl_hot_item).performClick();
        Intent page = AppStart.nextPage(index);
        assertEquals(ElsMainActivity.class.getName(), page.getComponent().getClassName());
        // The course page's url carries the course id, here k1.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("k1"));
    }

    @Test
    public void theNewsTheLiveNewsAndThePromotionOpenTheirPages() throws Exception {
        IndexActivity index = start.index;
        View home = start.tab();
        RecyclerView newest = home.findViewById(R.id.rv_home_newest_data);
        // Exactly two news rows are expected before tapping, so both indexes below exist.
        AppStart.waitFor(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() == 2);
        AppStart.rows(newest).get(0).findViewById(R.id.cl_newest_item).performClick();
        // Each news row opens a page whose body holds its title and summary.
        assertTrue(read(shadowOf(index).getNextStartedActivity()).contains("<h1>培训中心开放报名</h1><p>本周五截止</p>"));
        AppStart.rows(newest).get(1).findViewById(R.id.cl_newest_item).performClick();
        assertTrue(read(shadowOf(index).getNextStartedActivity()).contains("<h1>新课程上线</h1><p>电力安全基础</p>"));

        RecyclerView live = home.findViewById(R.id.rv_home_live_data);
        AppStart.waitFor(() -> live.getAdapter().getItemCount() > 0);
        // One live news item comes back.
        assertEquals(1, live.getAdapter().getItemCount());
        View news = AppStart.rows(live).get(0);
        assertEquals("直播：设备巡检", text(news, R.id.tv_live_title));
        news.findViewById(R.id.cl_info_item).performClick();
        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(read(page).contains("<h1>直播：设备巡检</h1>"));

        // the promotion is shown over the home; its picture opens its page
        Dialog[] promotion = new Dialog[1];
        AppStart.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Scans every shown dialog, since other dialogs may be open too, and picks the one
                // whose layout holds the promotion image.
                if (dialog.isShowing() && dialog.findViewById(R.id.home_exam_dialog_img) != null) {
                    promotion[0] = dialog;
                }
            }
            return promotion[0] != null;
        });
        promotion[0].findViewById(R.id.home_exam_dialog_img).performClick();
        // Tapping the picture closes the dialog as well as opening the page.
        assertTrue(!promotion[0].isShowing());
        page = shadowOf(index).getNextStartedActivity();
        assertEquals("学习推广", page.getStringExtra("title"));
        assertTrue(read(page).contains("<h1>学习推广</h1>"));
    }

    @Test
    public void theBellShowsTheUsersUnreadNoticesAndARowOpensItsApp() throws Exception {
        start.tab();
        // start.open taps the bell and returns the intent it started.
        Intent opened = start.open(R.id.home_msg_notice_btn);
        assertEquals(NoticeCenterActivity.class.getName(), opened.getComponent().getClassName());
        // Built from that intent, so the notice centre gets the same extras the app passed.
        NoticeCenterActivity notices = Robolectric.buildActivity(NoticeCenterActivity.class, opened).setup().get();
        View exams = notices.findViewById(R.id.nc_ems_layout);
        // The badge turns visible once the unread counts have arrived.
        AppStart.waitFor(() -> notices.findViewById(R.id.nc_ems_badge_tv).getVisibility() == View.VISIBLE);

        // the stand-in holds 2 for the exams; the chat shows no count; a count of an app the user hasn't (qsm) is not shown
        assertEquals("我的考试", text(exams, R.id.nc_ems_name_tv));
        assertEquals("2", text(exams, R.id.nc_ems_badge_tv));
        assertEquals("即时交流", text(notices.findViewById(R.id.nc_eim_layout), R.id.nc_eim_name_tv));
        assertEquals(View.GONE, notices.findViewById(R.id.nc_eim_badge_tv).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.nc_qsm_layout).getVisibility());
        // The oem and news-centre rows are hidden as well.
        assertEquals(View.GONE, notices.findViewById(R.id.nc_oem_layout).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.nc_news_center_layout).getVisibility());

        exams.performClick();
        // Tapping the exam row starts the exam module's index.
        assertEquals(ExamIndexActivity.class.getName(), AppStart.nextPage(notices).getComponent().getClassName());
    }

    @Test
    public void scrollingBackToTheTopReloadsTheBannersWithADotForEach() throws Exception {
        View home = start.tab();
        ViewPager banners = home.findViewById(R.id.home_extension_bar_pager);
        AppStart.waitFor(() -> banners.getAdapter() != null);
        // Kept to detect a reload by identity: a reloaded pager gets a new adapter object.
        PagerAdapter first = banners.getAdapter();
        ViewGroup dots = home.findViewById(R.id.home_extend_bar_sliding_pot_layout);
        // One dot per banner: two.
        assertEquals(2, dots.getChildCount());

        // the page scrolled down and back to its top reloads the banners
        View page = home.findViewById(R.id.sv_fresh);
        // Both steps are needed; the reload is tied to returning to the top, not to a single
        // scroll.
        page.scrollTo(0, 100);
        page.scrollTo(0, 0);
        AppStart.waitFor(() -> banners.getAdapter() != first);
        // Still 2 after the reload, so the old dots were replaced rather than added to (which
        // would give 4).
        assertEquals(2, dots.getChildCount());
    }
}
