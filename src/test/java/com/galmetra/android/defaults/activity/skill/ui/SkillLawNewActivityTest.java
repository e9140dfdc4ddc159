package com.galmetra.android.defaults.activity.skill.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The skills: the home page's policy and law entry opens SkillLawNewActivity, which loads the
 * skill tree; its "all" button lists the first skill's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillLawNewActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theAllButtonListsTheSkillCategories() throws Exception {
        SkillLawNewActivity skills = Robolectric.buildActivity(SkillLawNewActivity.class, start.open(R.id.home_policy_law_img)).setup().get();
        // the user opens the list of categories (again) until the tree has come in
        waitFor(() -> {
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

    @Test
    public void turningThePhoneKeepsThePolicyPage() throws Exception {
        ActivityController<SkillLawNewActivity> controller =
                Robolectric.buildActivity(SkillLawNewActivity.class, start.open(R.id.home_policy_law_img)).setup();
        // the phone is turned: the page is made again from its saved state
        controller.recreate();
        SkillLawNewActivity skills = controller.get();
        assertTrue(skills.getSupportFragmentManager().findFragmentById(R.id.els_new_learn_frame) instanceof SkillFragment);
    }
}
