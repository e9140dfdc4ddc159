package com.galmetra.android.guard.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.me.ui.MeSettingActivity;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.galmetra.android.defaults.activity.view.lock.GestureLockViewGroup;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * The gesture lock: switched on in the me settings, the user draws a pattern twice and it is kept
 * on the server stand-in; the lock at the start (opened from the login page's gesture login)
 * fetches the kept pattern, refuses another one and goes on to the start with the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLocusActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    /**
     * The pattern kept on the stand-in goes again: a later test's login fetches the user's gesture
     * in the background and, finding it, switched the lock on under that test's feet.
     */
    @After
    public void forgetThePattern() {
        StubServer.data("start").getAsJsonObject("gestures").remove("u1001");
    }

    /** One stroke over the 3x3 points (laid out 1080 px wide: centres at 180, 540, 900). */
    private static void draw(GestureLockViewGroup lock, int... points) {
        StartLogin.layOut(lock);
        long time = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        for (int point : points) {
            lock.onTouchEvent(MotionEvent.obtain(time, time, action, (point % 3) * 360 + 180, (point / 3) * 360 + 180, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        lock.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aPatternSetInTheSettingsOpensTheLock() throws Exception {
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.cb_me_setting_gesture)).setChecked(true);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(GestureLocusActivity.class.getName(), opened.getComponent().getClassName());

        GestureLocusActivity set = Robolectric.buildActivity(GestureLocusActivity.class, opened).setup().get();
        GestureLockViewGroup lock = set.findViewById(R.id.gl_locus);
        draw(lock, 0, 1, 2, 5);
        assertEquals("请再次绘制解锁图案", ((TextView) set.findViewById(R.id.tv_locus_info)).getText().toString());
        draw(lock, 0, 1, 2, 5);
        AppStart.waitFor(set::isFinishing);
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());

        // the login page shows the gesture login (with its picture); the device then forgets the
        // pattern, and the lock gets it back from the server
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ImageView gesture = login.findViewById(R.id.iv_gesture_login);
        assertTrue(gesture.isShown() && gesture.getDrawable() != null);
        gesture.performClick();
        Intent gestureLogin = shadowOf(login).getNextStartedActivity();
        TbcSharedpreferences.save("gesture_locus", "null");
        GestureLocusActivity check = Robolectric.buildActivity(GestureLocusActivity.class, gestureLogin).setup().get();
        AppStart.waitFor(() -> "0125".equals(TbcSharedpreferences.get("gesture_locus", "")));
        GestureLockViewGroup checkLock = check.findViewById(R.id.gl_locus);
        TextView info = check.findViewById(R.id.tv_locus_info);
        draw(checkLock, 0, 3, 6, 7);
        assertEquals("手势密码错误", info.getText().toString());
        draw(checkLock, 0, 1, 2, 5);
        assertEquals("手势密码正确", info.getText().toString());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
