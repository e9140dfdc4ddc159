package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * A race's detail as the index opens it for a pushed exercise (its id only): the project and its
 * categories come from the server stand-in; a project that is not the user's closes the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceDetailActivityTest {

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

    /** The detail that the index opens for a pushed exercise. */
    static RaceDetailActivity pushed(String exerciseId) {
        Intent push = new Intent();
        push.putExtra("messageType", "EXERCISE");
        push.putExtra("messageValue", exerciseId);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, push).setup().get();
        Intent opened = shadowOf(index).getNextStartedActivity();
        while (opened != null && !RaceDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(index).getNextStartedActivity();
        }
        return Robolectric.buildActivity(RaceDetailActivity.class, opened).setup().get();
    }

    @Test
    public void aPushedExerciseShowsItsProjectAndCategories() throws Exception {
        RaceDetailActivity detail = pushed("ex1");
        TextView category = detail.findViewById(R.id.race_detail_classification_btn);
        StartLogin.waitFor(() -> "安规题库".contentEquals(category.getText()));
        assertEquals("安全规程竞赛", ((TextView) detail.findViewById(R.id.race_detail_title)).getText().toString());
        assertEquals("安规题库", category.getText().toString());
    }

    @Test
    public void aProjectThatIsNotTheUsersClosesTheDetail() throws Exception {
        RaceDetailActivity detail = pushed("ex9");
        StartLogin.waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("您不需要参加该练习", ShadowToast.getTextOfLatestToast());
    }
}
