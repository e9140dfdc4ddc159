package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * A category's promote resources, opened from the race's detail: the courses and knowledge points
 * that the server stand-in holds for the category.
 */
@RunWith(RobolectricTestRunner.class)
public class RacePromoteMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartLogin.startAndLogin();
    }

    @After
    public void tearDown() {
        StartLogin.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void thePromoteScreenShowsTheCategorysCoursesAndKnowledge() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.pushed("ex1");
        TextView category = detail.findViewById(R.id.race_detail_classification_btn);
        StartLogin.waitFor(() -> "安规题库".contentEquals(category.getText()));
        detail.findViewById(R.id.race_detail_esoterica_promote_text).performClick();
        StartLogin.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(RacePromoteMainActivity.class.getName(), opened.getComponent().getClassName());

        RacePromoteMainActivity promote = Robolectric.buildActivity(RacePromoteMainActivity.class, opened).setup().get();
        View screen = promote.getWindow().getDecorView();
        StartLogin.waitFor(() -> {
            StartLogin.layOut(screen);
            return shows(screen, "安全规程精讲") && shows(screen, "两票三制");
        });
        assertTrue(shows(screen, "安全规程精讲"));
        assertTrue(shows(screen, "两票三制"));
    }
}
