package com.dormenex.pxb.component;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dormenex.pxb.component.course.CourseTabActivity;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;
import com.dormenex.pxb.component.player.PlayerActivity;
import com.dormenex.pxb.component.player.PlayerTest;
import com.dormenex.pxb.component.setting.SettingActivity;
import com.dormenex.pxb.component.subject.SubjectH5Activity;
import com.dormenex.pxb.lib.bottombar.BottomBar;
import com.dormenex.pxb.lib.indicator.Banner;
import com.dueeeke.videoplayer.player.VideoView;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.server.StubServer;

/**
 * PXB from the program's start: the start signs PXB in with the app's login; a user whose
 * employee code begins with "abc" lands on the PXB home, the others open it from its tile, and
 * PXB's logout is the app's. The banner's subject with a page opens it on the stand-in. A section that the user studies goes on where it was left, and its
 * course's progress shows in 我的课程.
 */
@RunWith(RobolectricTestRunner.class)
public class PxbFromStartTest {

    @Rule
    public final AppStart.Server server = new AppStart.Server();

    /** The PXB home that the start opens for the "abc" user, with its lists loaded. */
    private static PxbMainActivity abcUsersHome() throws Exception {
        return home(AppStart.login("lbox", "zhaoliu", "Zhao2024"));
    }

    /** The PXB home that the intent opens, with its lists loaded. */
    private static PxbMainActivity home(Intent next) throws Exception {
        assertEquals(PxbMainActivity.class.getName(), next.getComponent().getClassName());
        PxbMainActivity main = Robolectric.buildActivity(PxbMainActivity.class, next).setup().get();
        Banner banner = main.findViewById(R.id.course_home_banner);
        ViewFlipper notices = main.findViewById(R.id.pxb_flip_view);
        RecyclerView modules = main.findViewById(R.id.pxb_recycler_view);
        PxbTestSupport.waitFor(() -> banner.getViewPager().getAdapter() != null
                && banner.getViewPager().getAdapter().getCount() == 2 && notices.getChildCount() == 2
                && modules.getAdapter() != null && modules.getAdapter().getItemCount() == 5);
        return main;
    }

    @Test
    public void theAbcUserLandsOnThePxbHome() throws Exception {
        PxbMainActivity main = abcUsersHome();
        assertEquals(Constants.FROM_LAUNCH, main.getFrom());
        TextView first = ((ViewFlipper) main.findViewById(R.id.pxb_flip_view)).getChildAt(0).findViewById(R.id.tv_latest_notice);
        assertEquals("关于开展春季安全培训的通知", first.getText().toString());

        // PXB is the user's main page: back asks, as the app's main page does, whether to leave the app.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAbcUserLandsOnThePxbHomeAfterChangingThePassword() throws Exception {
        // 忘记密码 on the login page: a code sent to zhaoliu's phone, then the new password
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        AppStart.waitFor(() -> login.findViewById(R.id.phone) != null);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000004");
        login.findViewById(R.id.btn_getcode).performClick();
        AppStart.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray sms = StubServer.data("core").getAsJsonArray("sms");
        ((EditText) login.findViewById(R.id.code)).setText(sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString());
        ((EditText) login.findViewById(R.id.password)).setText("Zhao2025");
        ((EditText) login.findViewById(R.id.rpassword)).setText("Zhao2025");
        try {
            login.findViewById(R.id.btn_step2).performClick();
            AppStart.waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
            // the start signs PXB in with the new password too: PXB is the user's main page
            assertEquals(Constants.FROM_LAUNCH, home(AppStart.login("lbox", "zhaoliu", "Zhao2025")).getFrom());
        } finally {
            AppStart.user("zhaoliu").addProperty("password", "Zhao2024");
        }
    }

    /** The course center that the home's first module opens. */
    private static CourseTabActivity courseCenter(PxbMainActivity main) {
        PxbTestSupport.row(main.findViewById(R.id.pxb_recycler_view), 0).performClick();
        return PxbTestSupport.next(main, CourseTabActivity.class);
    }

    /** The list of the course center's page (0 recommended, 2 mine), loaded. */
    private static RecyclerView courses(CourseTabActivity center, int page, int count) throws Exception {
        ViewPager pager = center.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        PxbTestSupport.idle();
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.pxb_recycler_view);
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The player that the course's detail (the recommended course of that row) opens, resumed but not yet shown: its video prepares. */
    private static ActivityController<PlayerActivity> open(PxbMainActivity main, int row) throws Exception {
        CourseTabActivity center = courseCenter(main);
        PxbTestSupport.row(courses(center, 0, 2), row).performClick();
        PxbCourseDetailActivity detail = PxbTestSupport.next(center, PxbCourseDetailActivity.class);
        PxbTestSupport.waitFor(() -> detail.getCourseDetailBean() != null);
        detail.findViewById(R.id.iv_play_pause).performClick();
        return Robolectric.buildActivity(PlayerActivity.class, PxbTestSupport.nextStarted(detail)).create().start().postCreate(null).resume();
    }

    /** The player that the course's detail (the recommended course of that row) opens, playing. */
    private static ActivityController<PlayerActivity> play(PxbMainActivity main, int row) throws Exception {
        ActivityController<PlayerActivity> player = open(main, row).visible();
        PxbTestSupport.waitFor(((VideoView) player.get().findViewById(R.id.player))::isPlaying);
        return player;
    }

    @Test
    public void aSectionStudiedResumesWhereItWasLeftAndShowsInMyCourses() throws Exception {
        JsonArray saved = StubServer.data("pxb").getAsJsonArray("courseRecords");
        JsonArray records = saved.deepCopy();
        try {
            PxbMainActivity main = abcUsersHome();
            // 变压器运行's first section (90 s), played for 10 s and left
            ActivityController<PlayerActivity> player = play(main, 1);
            assertNull(player.getIntent().getStringExtra("intent_key_section_record_id"));
            PlayerTest.play(10);
            player.get().onBackPressed();
            player.pause();
            PxbTestSupport.waitFor(() -> saved.size() > records.size());

            // opened again, the section goes on from there, with its record
            player = play(main, 1);
            assertEquals(10, player.getIntent().getLongExtra("intent_key_position", 0));
            String recordId = player.getIntent().getStringExtra("intent_key_section_record_id");
            assertEquals("se1", player.getIntent().getStringExtra("intent_key_section_id"));
            assertTrue(recordId, recordId != null && recordId.endsWith("-se1"));

            // played to its end: one of the course's two sections is done
            PlayerTest.play(80);
            assertEquals(VideoView.STATE_PLAYBACK_COMPLETED, ((VideoView) player.get().findViewById(R.id.player)).getCurrentPlayState());
            player.get().onBackPressed();
            player.pause();
            PxbTestSupport.waitFor(() -> "50%".equals(saved.get(saved.size() - 1).getAsJsonObject().get("currentStepRate").getAsString()));
            RecyclerView mine = courses(courseCenter(main), 2, 1);
            PxbTestSupport.waitFor(() -> "学习进度：50%".equals(PxbTestSupport.text(mine, 0, R.id.pxb_course_my_tv_progress)));
            assertEquals("变压器运行", PxbTestSupport.text(mine, 0, R.id.pxb_course_my_tv_title));

            // the finished section opens again at its start
            assertEquals(0, ((VideoView) play(main, 1).get().findViewById(R.id.player)).getCurrentPosition() / 1000);
        } finally {
            StubServer.data("pxb").add("courseRecords", records);
        }
    }

    @Test
    public void aSectionLeftBeforeItsVideoIsReadyIsNotCountedFinished() throws Exception {
        JsonArray saved = StubServer.data("pxb").getAsJsonArray("courseRecords");
        JsonArray records = saved.deepCopy();
        try {
            PxbMainActivity main = abcUsersHome();
            ActivityController<PlayerActivity> player = play(main, 1);
            PlayerTest.play(10);
            player.get().onBackPressed();
            player.pause();
            PxbTestSupport.waitFor(() -> saved.size() > records.size());

            // opened again at 10 s and left while its video prepares; a save that leaving asks for runs in
            // place (its io work on this thread), so the stand-in holds it before the list is asked for
            player = open(main, 1);
            assertEquals(VideoView.STATE_PREPARING, ((VideoView) player.get().findViewById(R.id.player)).getCurrentPlayState());
            RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
            try {
                player.get().onBackPressed();
                player.pause();
                PxbTestSupport.idle();
            } finally {
                RxJavaHooks.setOnIOScheduler(null);
            }
            RecyclerView mine = courses(courseCenter(main), 2, 1);
            assertEquals("学习进度：0%", PxbTestSupport.text(mine, 0, R.id.pxb_course_my_tv_progress));
        } finally {
            StubServer.data("pxb").add("courseRecords", records);
        }
    }

    @Test
    public void aCoursesStarsShowItsRatingOutOfFive() throws Exception {
        // 变压器运行 is rated 4.0, in its row and on its detail
        CourseTabActivity center = courseCenter(abcUsersHome());
        View row = PxbTestSupport.row(courses(center, 0, 2), 1);
        assertFourOfFiveStars(row.findViewById(R.id.pxb_course_rating_bar));
        row.performClick();
        PxbCourseDetailActivity detail = PxbTestSupport.next(center, PxbCourseDetailActivity.class);
        PxbTestSupport.waitFor(() -> detail.getCourseDetailBean() != null);
        assertFourOfFiveStars(detail.findViewById(R.id.pxb_rating_bar));
    }

    @Test
    public void theBannersSubjectWithAPageOpensItOnTheStandInsHost() throws Exception {
        PxbMainActivity main = abcUsersHome();
        ViewPager pager = ((Banner) main.findViewById(R.id.course_home_banner)).getViewPager();
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        SubjectH5Activity page = PxbTestSupport.next(main, SubjectH5Activity.class);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.server.getUrl() + "subject/s2.html", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("<h1>安全规程</h1>"));
    }

    /** Four stars filled, the bar as wide as its five (a wider one draws more). */
    private static void assertFourOfFiveStars(RatingBar stars) {
        assertEquals(4.0f, stars.getRating(), 0);
        int width = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), width);
    }

    @Test
    public void itsTileOpensThePxbHome() throws Exception {
        AppStart.Started start = new AppStart.Started();
        start.startAgain();
        PxbMainActivity main = home(start.tile("在线培训"));
        assertEquals(Constants.FROM_ALL_APP, main.getFrom());

        // Opened from a tile: back goes back to the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pxbsLogoutReturnsToTheAppsLoginPage() throws Exception {
        PxbMainActivity main = abcUsersHome();
        ((BottomBar) main.findViewById(R.id.courses_bottom_bar)).getChildAt(2).performClick();
        PxbTestSupport.idle();
        main.findViewById(R.id.pxb_user_iv_setting).performClick();
        SettingActivity settings = PxbTestSupport.next(main, SettingActivity.class);

        settings.findViewById(R.id.pxb_bt_logout).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", MainApplication.getSessionId());
        assertFalse(TbcSharedpreferences.get("auto_login", true));
        assertEquals("", PxbServiceFactory.getAccessToken());
    }
}
