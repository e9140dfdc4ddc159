package com.galmetra.android.defaults.activity.skill.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.await;
import static com.galmetra.android.defaults.activity.els.CourseScreens.nextPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * The skills: the home page's policy and law entry opens SkillLawNewActivity, which loads the
 * skill tree; its "all" button lists the first skill's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillLawNewActivityTest {

    private StubServer server;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        StubServer[] started = new StubServer[1];
        index = CourseScreens.start(started);
        server = started[0];
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void theAllButtonListsTheSkillCategories() throws Exception {
        index.findViewById(R.id.home_policy_law_img).performClick();
        SkillLawNewActivity skills = Robolectric.buildActivity(SkillLawNewActivity.class, nextPage(index)).setup().get();
        // the tree comes in; then the user opens the list of categories
        Thread.sleep(500);
        await(() -> {
            skills.findViewById(R.id.skill_new_category_all_button).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = popup == null ? null : popup.getContentView().findViewById(R.id.els_new_learn_category_pop_list_view);
            return list != null && list.getAdapter().getCount() == 2;
        });
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.els_new_learn_category_pop_list_view);
        assertEquals("配电运维", ((Department) list.getAdapter().getItem(0)).getName());
        assertEquals("变电检修", ((Department) list.getAdapter().getItem(1)).getName());
    }
}
