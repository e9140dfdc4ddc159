/*
 * Drives the training aide through its screens as a user would, starting from
 * ModuleStart.openAide, and compares the texts shown with the data the StubServer holds. Each step
 * that opens a screen takes the started intent with AppStart.nextPage and builds that screen with
 * Robolectric. Anything a screen loads from the server is waited for with ModuleStart.await before
 * it is asserted. The notice test also checks that a notice opened once shows as read when its
 * list is built again from the same intent.
 */
package com.galmetra.android.defaults.activity.cultivateaide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.cultivateaide.home.NoticeDetailsActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.DiscussionActivitry;
import com.galmetra.android.defaults.activity.cultivateaide.mine.InformActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.InformDetailActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.MyClassActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.QuestionnaireActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The training aide, opened from its light-app tile (MobileAppUtil): its home lists the notices
 * (a notice opens on its details) and the plans; its mine page counts the user's classes, lists
 * them by status, lists the user's discussions and questionnaires, and the notices of the user's
 * classes (read once opened).
 */
@RunWith(RobolectricTestRunner.class)
public class CultivateAideTest {

    /**
     * ModuleStart.start runs for each test, so every test begins logged in with the server
     * running.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    @Test
    public void theHomeListsTheNoticesAndThePlans() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        // The list is looked up inside the condition because it may not exist yet right after
        // openAide; at least two rows must be in before the first one is read.
        ModuleStart.await(() -> aide.findViewById(R.id.rvContent) != null
                && ((RecyclerView) aide.findViewById(R.id.rvContent)).getAdapter().getItemCount() >= 2);

        // firstRow measures and lays the list out, which Robolectric does not do by itself here,
        // so that child 0 exists.
        View notice = ModuleStart.firstRow((RecyclerView) aide.findViewById(R.id.rvContent));
        assertEquals("2026年秋季安全培训班开班通知", ((TextView) notice.findViewById(R.id.noticeTitle)).getText().toString());

        // a notice opens on its details
        notice.findViewById(R.id.llItem).performClick();
        // The intent the aide started is used to build the details screen below.
        Intent details = AppStart.nextPage(aide);
        assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
        TextView content = Robolectric.buildActivity(NoticeDetailsActivity.class, details).setup().get().findViewById(R.id.noticeContent);
        // The content arrives from a call the details screen makes, so it is awaited instead of
        // read right after setup.
        ModuleStart.await(() -> "请各位学员于9月8日到培训中心报到。".contentEquals(content.getText()));
        assertEquals("请各位学员于9月8日到培训中心报到。", content.getText().toString());

        // the plans open now, the pager's second page
        ViewPager pager = aide.findViewById(R.id.vpCourse);
        pager.setCurrentItem(1);
        // The test relies on getItem(1) returning the fragment the pager already shows, as only
        // that fragment has a view once page 1 is current.
        View planPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ModuleStart.await(() -> ((RecyclerView) planPage.findViewById(R.id.rvContent)).getAdapter().getItemCount() >= 2);
        View plan = ModuleStart.firstRow((RecyclerView) planPage.findViewById(R.id.rvContent));
        assertEquals("变电运维技能提升班", ((TextView) plan.findViewById(R.id.className)).getText().toString());
        assertEquals("报名中", ((TextView) plan.findViewById(R.id.tvApply)).getText().toString());
    }

    @Test
    public void theMinePageCountsTheUsersClasses() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        aide.findViewById(R.id.tvMine).performClick();
        // Both the class count and the name are awaited, as either may be set later than the
        // other.
        ModuleStart.await(() -> aide.findViewById(R.id.tvMyClassCount) != null
                && "2".contentEquals(((TextView) aide.findViewById(R.id.tvMyClassCount)).getText())
                && "张三".contentEquals(((TextView) aide.findViewById(R.id.tvName)).getText()));

        assertEquals("2", ((TextView) aide.findViewById(R.id.tvMyClassCount)).getText().toString());
        // The training count is not awaited on its own; it must already be set once the other two
        // are.
        assertEquals("1", ((TextView) aide.findViewById(R.id.tvTrainingCount)).getText().toString());
        assertEquals("张三", ((TextView) aide.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void myClassesListsTheUsersClassesByStatus() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        Intent next = ModuleStart.fromMine(aide, R.id.llClass);
        assertEquals(MyClassActivity.class.getName(), next.getComponent().getClassName());
        MyClassActivity classes = Robolectric.buildActivity(MyClassActivity.class, next).setup().get();

        // the first tab: the classes not started yet
        RecyclerView list = classes.findViewById(R.id.rvContent);
        // Exactly one row, although the mine page counted two classes: this tab holds only the
        // classes not started yet.
        ModuleStart.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("变电运维技能提升班", ((TextView) ModuleStart.firstRow(list).findViewById(R.id.className)).getText().toString());
    }

    @Test
    public void aNoticeOfMyClassesIsReadOnceOpened() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        Intent informs = ModuleStart.fromMine(aide, R.id.llInform);
        assertEquals(InformActivity.class.getName(), informs.getComponent().getClassName());

        // The helper builds a new InformActivity from the same intent on each call, so the second
        // call below reads the list from the server again.
        View row = firstRow(InformActivity.class, informs);
        assertEquals("变电运维技能提升班报到须知", ((TextView) row.findViewById(R.id.tvNtTitle)).getText().toString());
        assertEquals("未读", ((TextView) row.findViewById(R.id.tvIsRead)).getText().toString());
        row.findViewById(R.id.llItem).performClick();
        // The row's context is the InformActivity the helper built, the only way to reach that
        // screen here, as the helper returns just the row.
        Intent detail = AppStart.nextPage((InformActivity) row.getContext());
        InformDetailActivity notice = Robolectric.buildActivity(InformDetailActivity.class, detail).setup().get();
        TextView content = notice.findViewById(R.id.noticeContent);
        ModuleStart.await(() -> "请携带工作证于开班当日8点前到二楼报到。".contentEquals(content.getText()));
        assertEquals("请携带工作证于开班当日8点前到二楼报到。", content.getText().toString());

        // the list, opened again, shows it read
        assertEquals("已读", ((TextView) firstRow(InformActivity.class, informs).findViewById(R.id.tvIsRead)).getText().toString());
    }

    /** The first row of a list screen of the mine page, opened with the intent. */
    private static View firstRow(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // Builds the screen, then ModuleStart.firstRow waits for at least one row before it lays
        // the list out.
        return ModuleStart.firstRow(Robolectric.buildActivity(screen, intent).setup().get());
    }

    @Test
    public void myDiscussionsAndQuestionnairesAreListed() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        Intent discussions = ModuleStart.fromMine(aide, R.id.llDiscussion);
        assertEquals(DiscussionActivitry.class.getName(), discussions.getComponent().getClassName());
        assertEquals("倒闸操作经验交流", ((TextView) firstRow(DiscussionActivitry.class, discussions)
                .findViewById(R.id.disName)).getText().toString());

        // The mine page is still shown after fromMine, so the questionnaire entry is clicked
        // straight on the aide.
        aide.findViewById(R.id.llQuestionnaire).performClick();
        Intent questionnaires = AppStart.nextPage(aide);
        assertEquals(QuestionnaireActivity.class.getName(), questionnaires.getComponent().getClassName());
        View questionnaire = firstRow(QuestionnaireActivity.class, questionnaires);
        assertEquals("入职培训满意度调查", ((TextView) questionnaire.findViewById(R.id.dwQName)).getText().toString());
        assertEquals("未完成", ((TextView) questionnaire.findViewById(R.id.dwStatus)).getText().toString());
    }
}
