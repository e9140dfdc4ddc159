/*
 * Tests that change the aide's data on the server: signing up for a class from its plan row, and
 * answering a questionnaire reached from the mine page. Each is checked by building the screen
 * again and reading what the server now returns. The changes land in StubServer's shared
 * app_modules data, so tearDown takes the user out of class c4's members, drops its enrolled flag,
 * clears the first questionnaire's answers and sets isComplete back to 0. A third test recreates
 * the class page and checks that the questionnaire tab still shows its class.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.cultivateaide.CultivateAideMainActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.QuestionnaireActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/**
 * A class's page, opened from a plan of the training aide's home: it shows the class's details and
 * the user signs up there; the sign-up is stored (the class counts the user, the mine page counts
 * the class); a questionnaire of the user's, opened from the mine page's list, is answered on the
 * class's page (stored: the list shows it complete).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassActivityTest {

    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    @After
    public void tearDown() {
        // the sign-up is kept in the shared stand-in data: undo it for the other tests
        for (JsonElement e : StubServer.data("app_modules").getAsJsonObject("aide").getAsJsonArray("classes")) {
            JsonObject cls = e.getAsJsonObject();
            if ("c4".equals(cls.get("classId").getAsString())) {
                // Removing by JsonPrimitive matches the id string by value in the members array;
                // when the id is absent, nothing changes.
                cls.getAsJsonArray("members").remove(new JsonPrimitive("u1001"));
                cls.remove("enrolled");
            }
        }
        // and the answers
        JsonObject questionnaire = StubServer.data("app_modules").getAsJsonObject("aide").getAsJsonArray("questionnaires").get(0).getAsJsonObject();
        questionnaire.remove("answers");
        // isComplete is set back to 0 rather than removed, the not-complete state the
        // questionnaire test expects at its start.
        questionnaire.addProperty("isComplete", 0);
    }

    @Test
    public void aPlanOpensOnItsClassPageWhereTheUserSignsUp() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();

        // the plans open now, the pager's second page; the third is open for sign-up
        ModuleStart.await(() -> aide.findViewById(R.id.vpCourse) != null);
        ViewPager pager = aide.findViewById(R.id.vpCourse);
        pager.setCurrentItem(1);
        View planPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView plans = planPage.findViewById(R.id.rvContent);
        // The adapter's data size is checked instead of its item count, because a
        // BaseQuickAdapter's item count can also include header, footer or empty rows.
        ModuleStart.await(() -> ((BaseQuickAdapter) plans.getAdapter()).getData().size() >= 3);
        // Scrolling to position 2 and then laying the list out through firstRow gives the third
        // row a view, so findViewByPosition(2) finds it; firstRow's own return value is not used.
        plans.scrollToPosition(2);
        ModuleStart.firstRow(plans);
        View row = plans.getLayoutManager().findViewByPosition(2);
        assertEquals("继电保护专业培训班", ((TextView) row.findViewById(R.id.className)).getText().toString());
        row.findViewById(R.id.llPlanItem).performClick();
        Intent next = AppStart.nextPage(aide);
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());

        ClassActivity page = Robolectric.buildActivity(ClassActivity.class, next).setup().get();
        ModuleStart.await(() -> page.findViewById(R.id.tvClassName) != null
                && "继电保护专业培训班".contentEquals(((TextView) page.findViewById(R.id.tvClassName)).getText()));
        assertEquals("计划开班", ((TextView) page.findViewById(R.id.tmc_main_title_tv)).getText().toString());
        assertEquals("培训中心三楼301教室", ((TextView) page.findViewById(R.id.tvClassAddress)).getText().toString());
        // Before the sign-up the class counts nobody; the rebuilt page showing one is what proves
        // the sign-up was stored.
        assertEquals("0人", ((TextView) page.findViewById(R.id.tvClassCount)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnApply).getVisibility());

        page.findViewById(R.id.btnApply).performClick();
        // The wait ends once the apply button is gone; its text is also checked, so a sign-up
        // changes both.
        ModuleStart.await(() -> page.findViewById(R.id.btnApply).getVisibility() == View.GONE);
        assertEquals("已报名", ((TextView) page.findViewById(R.id.btnApply)).getText().toString());

        // read back: the class, opened again, counts the user; the mine page counts three classes
        ClassActivity again = Robolectric.buildActivity(ClassActivity.class, next).setup().get();
        // A new ClassActivity from the same intent loads the class from the server again, so the
        // count of one comes from stored data, not from the first page's state.
        ModuleStart.await(() -> again.findViewById(R.id.tvClassCount) != null
                && "1人".contentEquals(((TextView) again.findViewById(R.id.tvClassCount)).getText()));
        assertEquals("1人", ((TextView) again.findViewById(R.id.tvClassCount)).getText().toString());
        aide.findViewById(R.id.tvMine).performClick();
        ModuleStart.await(() -> aide.findViewById(R.id.tvMyClassCount) != null
                && "3".contentEquals(((TextView) aide.findViewById(R.id.tvMyClassCount)).getText()));
        // Three, one more than the two classes the mine page counts in CultivateAideTest.
        assertEquals("3", ((TextView) aide.findViewById(R.id.tvMyClassCount)).getText().toString());
    }

    @Test
    public void aQuestionnaireOfMineIsAnsweredOnItsClassPage() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        Intent list = ModuleStart.fromMine(aide, R.id.llQuestionnaire);
        View row = ModuleStart.firstRow(Robolectric.buildActivity(QuestionnaireActivity.class, list).setup().get());
        assertEquals("未完成", ((TextView) row.findViewById(R.id.dwStatus)).getText().toString());
        row.findViewById(R.id.llTiem).performClick();
        // The row's context is the questionnaire screen built just above, which started the class
        // page.
        Intent next = AppStart.nextPage((QuestionnaireActivity) row.getContext());
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());

        // the class page opens on its questionnaire tab
        ClassActivity page = Robolectric.buildActivity(ClassActivity.class, next).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Tab 5 must already be current with no setCurrentItem call, so the page has to choose it
        // from the intent the questionnaire row sent.
        assertEquals(5, pager.getCurrentItem());
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(5).getView();
        RecyclerView questions = tab.findViewById(R.id.rvContent);
        ModuleStart.await(() -> questions.getAdapter().getItemCount() >= 1);
        View question = ModuleStart.firstRow(questions);
        assertEquals("您对本次培训的总体评价", ((TextView) question.findViewById(R.id.dwQName)).getText().toString());
        // The first option of the first question is chosen by laying out the question's own nested
        // option list and clicking its first row.
        ModuleStart.firstRow(question.findViewById(R.id.rvSelect)).findViewById(R.id.llSelect).performClick();
        tab.findViewById(R.id.btnSubmit).performClick();
        // A hidden submit button marks the answers accepted; the list is then rebuilt to read the
        // stored state.
        ModuleStart.await(() -> tab.findViewById(R.id.btnSubmit).getVisibility() == View.GONE);

        // read back: the list, opened again, shows it complete
        assertEquals("已完成", ((TextView) ModuleStart.firstRow(Robolectric.buildActivity(QuestionnaireActivity.class, list).setup().get())
                .findViewById(R.id.dwStatus)).getText().toString());
    }

    @Test
    public void theQuestionnaireTabKeepsItsClassWhenThePageIsMadeAnew() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        Intent list = ModuleStart.fromMine(aide, R.id.llQuestionnaire);
        View row = ModuleStart.firstRow(Robolectric.buildActivity(QuestionnaireActivity.class, list).setup().get());
        row.findViewById(R.id.llTiem).performClick();
        ActivityController<ClassActivity> page = Robolectric.buildActivity(ClassActivity.class,
                AppStart.nextPage((QuestionnaireActivity) row.getContext())).setup();

        // the phone turned: Android makes the page and the tabs it held anew
        page.recreate();
        // After recreate, the tab is found by the tag FragmentPagerAdapter gives its fragments
        // (android:switcher:, the pager id, the position), as the restored fragment is a new
        // instance.
        Fragment tab = page.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":5");
        ModuleStart.await(() -> tab.getView() != null);
        RecyclerView questions = tab.getView().findViewById(R.id.rvContent);
        ModuleStart.await(() -> questions.getAdapter().getItemCount() >= 1);
        // The class name checks that the restored tab still knows which class it belongs to.
        assertEquals("2025年新员工入职培训", ((TextView) tab.getView().findViewById(R.id.tvClassName)).getText().toString());
        assertEquals("您对本次培训的总体评价", ((TextView) ModuleStart.firstRow(questions).findViewById(R.id.dwQName)).getText().toString());
    }
}
