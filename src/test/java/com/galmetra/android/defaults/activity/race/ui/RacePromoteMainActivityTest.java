package com.galmetra.android.defaults.activity.race.ui;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.exam.StartLogin;

/**
 * A category's promote resources, opened from the race's detail: the courses and knowledge points
 * that the server stand-in holds for the category.
 */
@RunWith(RobolectricTestRunner.class)
public class RacePromoteMainActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    @Test
    public void thePromoteScreenShowsTheCategorysCoursesAndKnowledge() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.opened();
        RacePromoteMainActivity promote = StartLogin.tap(detail, R.id.race_detail_esoterica_promote_text, RacePromoteMainActivity.class);
        StartLogin.showsAll(promote, "安全规程精讲", "两票三制");
    }
}
