package com.dormenex.pxb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dormenex.pxb.component.setting.SettingActivity;
import com.dormenex.pxb.lib.bottombar.BottomBar;
import com.dormenex.pxb.lib.indicator.Banner;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * PXB from the program's start: the start signs PXB in with the app's login; a user whose
 * employee code begins with "abc" lands on the PXB home, the others open it from its tile, and
 * PXB's logout is the app's.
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
