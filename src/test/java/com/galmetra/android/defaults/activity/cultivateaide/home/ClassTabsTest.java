/*
 * Walks the tabs of the user's class that has not started yet, and the aide's report page, with
 * every test starting from ModuleStart.openAide. Helpers build the class page through the mine
 * page's classes, make a tab current and wait for its fragment's view, lay a list out to reach a
 * row by position, and find the fragments a page holds after recreation. Writes go to the server
 * through the app's own screens and are read back by building the screen again. The discussion's
 * reply screen hands its result to the class page through receiveResult. One test stops the server
 * to reach the failure path and starts a new server afterwards.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.CultivateAideMainActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.ClassScheduleFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.CultivateDataFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.TeacherReplyModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.MyClassActivity;
import com.galmetra.android.defaults.activity.cultivateaide.report.ReportActivity;
import com.galmetra.android.defaults.activity.cultivateaide.report.ReportFragment;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import rx.Subscription;

import stub.server.StubServer;

/**
 * The tabs of a class of the user's, opened from the mine page's classes: its timetable by day,
 * its documents (an opened one counted), its discussion (posts and replies kept, likes counted),
 * its teachers and the messages with them (kept), its exams; and the report page of the aide's
 * home, where the user reports to the class within its range (kept).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTabsTest {

    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    /** The user's class not started yet, opened from the mine page's classes. */
    private static ClassActivity myClass() throws Exception {
        // fromMine opens the mine page's classes entry on a newly opened aide; the classes list's
        // single row is the class not started yet.
        Intent mine = ModuleStart.fromMine(ModuleStart.openAide(), R.id.llClass);
        MyClassActivity classes = Robolectric.buildActivity(MyClassActivity.class, mine).setup().get();
        RecyclerView list = classes.findViewById(R.id.rvContent);
        ModuleStart.await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.llPlanItem).performClick();
        // The class page is built from the intent the classes screen started, so its tabs belong
        // to that class.
        return Robolectric.buildActivity(ClassActivity.class, AppStart.nextPage(classes)).setup().get();
    }

    /** A tab of the class page, shown, with its first answer in. */
    private static Fragment tab(ClassActivity page, int index) throws InterruptedException {
        ViewPager pager = page.findViewById(R.id.viewpager);
        // setCurrentItem comes first so the pager makes and attaches the tab's fragment; getItem
        // must then return that same fragment, since the wait below polls its view.
        pager.setCurrentItem(index);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Waits only until the fragment has a view; each test then waits for the data it reads.
        ModuleStart.await(() -> tab.getView() != null);
        return tab;
    }

    private static View row(RecyclerView rows, int index) {
        // Unlike ModuleStart.firstRow, this lays the list out 4000 pixels tall so more rows get
        // views, and it finds a row by adapter position instead of child index; a position without
        // a view still gives null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows.getLayoutManager().findViewByPosition(index);
    }

    private static String text(View view, int id) {
        // The view is cast without a check, so the id must name a TextView in the view's tree.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theClassTabShowsThePlannedNumber() throws Exception {
        View info = tab(myClass(), 0).getView();
        // Waits for the planned number to stop being empty, since it comes in after the view is
        // built.
        ModuleStart.await(() -> !"".contentEquals(((TextView) info.findViewById(R.id.tvClassPlanPcount)).getText()));
        assertEquals("20人", text(info, R.id.tvClassPlanPcount));
    }

    @Test
    public void theTimetableShowsTheCoursesOfTheChosenDay() throws Exception {
        View schedule = tab(myClass(), 2).getView();
        RecyclerView days = schedule.findViewById(R.id.rvDate);
        // Two day rows; the three course slots show the first day until the second row is clicked.
        ModuleStart.await(() -> days.getAdapter().getItemCount() == 2);
        assertEquals("倒闸操作规范", text(schedule, R.id.tvCsAmCourse));
        assertEquals("讲师：王老师", text(schedule, R.id.tvCsPmTech));

        // The texts are read right after the click with no wait, so the tab must already hold the
        // second day's courses from its earlier load.
        row(days, 1).findViewById(R.id.llItem).performClick();
        assertEquals("继电保护基础", text(schedule, R.id.tvCsAmCourse));
        assertEquals("案例讨论", text(schedule, R.id.tvCsEvCourse));
        // A slot with no course on the chosen day shows an empty text, not the earlier day's
        // course.
        assertEquals("", text(schedule, R.id.tvCsPmCourse));
    }

    @Test
    public void theEveningTeacherWithoutACommentIsNamedOnce() throws Exception {
        View schedule = tab(myClass(), 2).getView();
        RecyclerView days = schedule.findViewById(R.id.rvDate);
        ModuleStart.await(() -> days.getAdapter().getItemCount() == 2);
        row(days, 1).findViewById(R.id.llItem).performClick();
        // The expected text is the label followed by the teacher's name exactly once.
        assertEquals("讲师：李老师", text(schedule, R.id.tvCsEvTech));
    }

    @Test
    public void theNextArrowShowsTheCoursesOfTheNextDay() throws Exception {
        View schedule = tab(myClass(), 2).getView();
        RecyclerView days = schedule.findViewById(R.id.rvDate);
        ModuleStart.await(() -> days.getAdapter().getItemCount() == 2);
        // imgNext moves from the first day to the second, so it must give the same courses as
        // clicking the second day's row.
        schedule.findViewById(R.id.imgNext).performClick();
        assertEquals("继电保护基础", text(schedule, R.id.tvCsAmCourse));
        assertEquals("", text(schedule, R.id.tvCsPmCourse));
    }

    /** The fragment of the given kind that the page holds. */
    private static <F extends Fragment> F held(ClassActivity page, Class<F> kind) {
        // Returns the first fragment of that class that the fragment manager holds, or null; the
        // test polls this until both restored tabs turn up.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void theClassPageRecreatedByTheSystemStillShowsItsClass() throws Exception {
        ActivityController<ClassActivity> page = Robolectric.buildActivity(ClassActivity.class, myClass().getIntent()).setup();
        // Tab 2 is made current before recreation, so its fragment exists when the page's state is
        // saved and is among those restored.
        tab(page.get(), 2);
        // as after a rotation: the system makes the tabs' fragments again, without the page's factory
        page.recreate();
        // Both tabs are found by class among the manager's fragments, as recreation gives new
        // fragment instances.
        ModuleStart.await(() -> held(page.get(), ClassScheduleFragment.class) != null
                && held(page.get(), CultivateDataFragment.class) != null);
        View schedule = held(page.get(), ClassScheduleFragment.class).getView();
        ModuleStart.await(() -> "倒闸操作规范".contentEquals(((TextView) schedule.findViewById(R.id.tvCsAmCourse)).getText()));
        assertEquals("倒闸操作规范", text(schedule, R.id.tvCsAmCourse));
        RecyclerView documents = held(page.get(), CultivateDataFragment.class).getView().findViewById(R.id.rvContent);
        ModuleStart.await(() -> documents.getAdapter().getItemCount() >= 2);
        assertEquals("倒闸操作票填写规范", text(row(documents, 0), R.id.classDocName));
    }

    @Test
    public void anOpenedDocumentIsCounted() throws Exception {
        ClassActivity page = myClass();
        Fragment documents = tab(page, 3);
        RecyclerView rows = documents.getView().findViewById(R.id.rvContent);
        ModuleStart.await(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals("倒闸操作票填写规范", text(row(rows, 0), R.id.classDocName));
        // The first row shows a count of 3 before the document is opened; the read-back below
        // expects 4.
        assertEquals("3次", text(row(rows, 0), R.id.classDocClickcount));

        row(rows, 0).findViewById(R.id.llItem).performClick();
        CultivateDetailActivity detail = Robolectric.buildActivity(CultivateDetailActivity.class, AppStart.nextPage(page)).setup().get();
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvContent)).getAdapter().getItemCount());

        // read back: the list, pulled to refresh, counts the view
        BaseQuickAdapter<CultivateDataInfo, ?> list = (BaseQuickAdapter<CultivateDataInfo, ?>) rows.getAdapter();
        // A refresh is started from inside the wait while the first row still reads 3, again on
        // later checks, as the stored count may not be up when an earlier refresh is answered; the
        // wait ends once a refresh brings back 4.
        ModuleStart.await(() -> {
            if ("3".equals(list.getData().get(0).classDocClickcount)) {
                ((SwipeRefreshLayout.OnRefreshListener) documents).onRefresh();
            }
            return "4".equals(list.getData().get(0).classDocClickcount);
        });
        assertEquals("4次", text(row(rows, 0), R.id.classDocClickcount));
    }

    @Test
    public void theCoursesTabStopsItsRefreshAndSaysSoWhenTheListCannotBeHad() throws Exception {
        Fragment courses = tab(myClass(), 1);
        SwipeRefreshLayout pull = courses.getView().findViewById(R.id.swRefresh);
        // the class's first answer in: it has no courses yet
        ModuleStart.await(() -> courses.getView().findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        int toasts = ShadowToast.shownToastCount();

        // the user pulls to refresh while the server can't be reached: the spinner stops, a toast says why
        start.server.stop();
        // With the server stopped, the refresh's request fails; the spinner is set on by hand
        // because calling onRefresh directly does not turn it on as a real pull would.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) courses).onRefresh();
        ModuleStart.await(() -> !pull.isRefreshing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The toast must carry the app's message for a request that could not reach the server.
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
        // A newly started server goes into the rule's field, as the one the rule held was stopped
        // above.
        start.server = StubServer.start(0);
    }

    /** Writes a text on the discussion's reply screen that a button of the tab opened, and sends it back. */
    private static void say(ClassActivity page, View button, String text) throws InterruptedException {
        // The button starts the reply screen, and nextPage takes that intent so the reply screen
        // is built from it.
        button.performClick();
        Intent asked = AppStart.nextPage(page);
        NoticeReplyActivity reply = Robolectric.buildActivity(NoticeReplyActivity.class, asked).setup().get();
        ((EditText) reply.findViewById(R.id.edContent)).setText(text);
        reply.findViewById(R.id.btnSubmit).performClick();
        // The reply screen finishes once its text is sent; waiting for isFinishing makes sure its
        // result intent is set.
        ModuleStart.await(reply::isFinishing);
        // Robolectric does not carry a result between activities, so the reply's result intent is
        // handed to the class page by hand, paired with the intent that asked for it.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
    }

    /** The discussion tab's posts, once it has one. */
    private static RecyclerView posts(View discussion) throws InterruptedException {
        RecyclerView rows = discussion.findViewById(R.id.rvContent);
        ModuleStart.await(() -> rows.getAdapter().getItemCount() >= 1);
        return rows;
    }

    @Test
    public void aPostIsKeptAndListedFirst() throws Exception {
        ClassActivity page = myClass();
        View discussion = tab(page, 4).getView();
        RecyclerView rows = posts(discussion);
        assertEquals("操作前一定要核对设备名称和编号。", text(row(rows, 0), R.id.disMsg));
        // Before anything is written, the first post shows one reply.
        assertEquals("展开1条回复", text(row(rows, 0), R.id.tvNumber));

        say(page, discussion.findViewById(R.id.btnSubmit), "停电后先验电再挂接地线。");
        // Two rows once the new post is in, and the new post is listed first.
        ModuleStart.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("停电后先验电再挂接地线。", text(row(rows, 0), R.id.disMsg));
        assertEquals("张三", text(row(rows, 0), R.id.userName));
    }

    @Test
    public void aReplyAndALikeAreKept() throws Exception {
        ClassActivity page = myClass();
        RecyclerView rows = posts(tab(page, 4).getView());
        // A reply goes through the same reply screen, opened from the first post's reply control
        // instead of the tab's submit button.
        say(page, row(rows, 0).findViewById(R.id.llReply), "还要检查安全措施。");
        ModuleStart.await(() -> "展开2条回复".equals(text(row(rows, 0), R.id.tvNumber)));
        assertEquals("展开2条回复", text(row(rows, 0), R.id.tvNumber));
        row(rows, 0).findViewById(R.id.llDisMsgGood).performClick();
        ModuleStart.await(() -> "3".equals(text(row(rows, 0), R.id.disMsgGood)));
        assertEquals("3", text(row(rows, 0), R.id.disMsgGood));

        // read back: the class page opened again
        RecyclerView again = posts(tab(Robolectric.buildActivity(ClassActivity.class, page.getIntent()).setup().get(), 4).getView());
        // A new class page from the same intent loads the discussion again, so both numbers must
        // come from the server's stored data.
        assertEquals("展开2条回复", text(row(again, 0), R.id.tvNumber));
        assertEquals("3", text(row(again, 0), R.id.disMsgGood));
    }

    @Test
    public void aMessageToATeacherIsKept() throws Exception {
        ClassActivity page = myClass();
        RecyclerView teachers = tab(page, 6).getView().findViewById(R.id.rvContent);
        ModuleStart.await(() -> teachers.getAdapter().getItemCount() == 2);
        assertEquals("李老师", text(row(teachers, 0), R.id.id_teacher_name_tv));
        // The teacher's row itself takes the click, not a view inside it.
        row(teachers, 0).performClick();
        Intent chat = AppStart.nextPage(page);
        TeacherReplyActivity talk = Robolectric.buildActivity(TeacherReplyActivity.class, chat).setup().get();
        assertEquals("李老师", text(talk.getWindow().getDecorView(), R.id.tmc_main_title_tv));
        // the talk's first answer (the messages so far) in before the user writes: a message sent
        // while it is on its way is in that answer too, and would be listed twice
        Field model = BaseMVPPresenter.class.getDeclaredField("mModel");
        // mUserSubscription is reached by reflection, through BaseMVPPresenter's mModel on the
        // activity's presenter; the wait ends once that subscription is unsubscribed.
        Field loading = TeacherReplyModel.class.getDeclaredField("mUserSubscription");
        model.setAccessible(true);
        loading.setAccessible(true);
        ModuleStart.await(((Subscription) loading.get(model.get(talk.mPresenter)))::isUnsubscribed);
        ((EditText) talk.findViewById(R.id.edContent)).setText("倒闸操作票在哪里领？");
        talk.findViewById(R.id.btnSubmit).performClick();
        RecyclerView messages = talk.findViewById(R.id.rvContent);
        // One message, the user's own: the talk held none before, and the sent message is listed
        // once.
        ModuleStart.await(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals(1, messages.getAdapter().getItemCount());

        // read back: the talk opened again
        RecyclerView again = Robolectric.buildActivity(TeacherReplyActivity.class, chat).setup().get().findViewById(R.id.rvContent);
        ModuleStart.await(() -> again.getAdapter().getItemCount() == 1);
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void theExamsTabListsTheClassesExamsAndOpensOne() throws Exception {
        ClassActivity page = myClass();
        RecyclerView exams = tab(page, 7).getView().findViewById(R.id.rvContent);
        // The class has one exam; clicking its row must start ExamEntranceActivity with that
        // exam's id as a serializable extra.
        ModuleStart.await(() -> exams.getAdapter().getItemCount() == 1);
        assertEquals("变电运维结业考试", text(row(exams, 0), R.id.item_exam_tittle));
        row(exams, 0).performClick();
        Intent exam = AppStart.nextPage(page);
        assertEquals(ExamEntranceActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("ae1", exam.getSerializableExtra("examId"));
    }

    @Test
    public void theUserReportsToTheClassWithinItsRange() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        // tvBaoDao on the aide's home opens the report page.
        aide.findViewById(R.id.tvBaoDao).performClick();
        Intent opened = AppStart.nextPage(aide);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
        ViewPager pages = report.findViewById(R.id.viewpager);
        // The pager's adapter may be set only once the report data arrives, so both its presence
        // and a count of one are awaited.
        ModuleStart.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        ReportFragment page = (ReportFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        ModuleStart.await(() -> page.getView() != null);
        assertEquals("变电运维技能提升班", text(page.getView(), R.id.tvName));
        assertEquals("培训地址：培训中心二楼报告厅", text(page.getView(), R.id.tvAddress));

        // a fix of the device's location, as the activity's listener hands it on: within range
        page.location(32.0420, 118.7785);
        // The location call alone makes the report button clickable, with no wait, so the page
        // must update the view as soon as it is called.
        assertTrue(page.getView().findViewById(R.id.llReport).isClickable());
        page.getView().findViewById(R.id.llReport).performClick();
        assertEquals("已报到", text(page.getView(), R.id.tvState));
        // the page says so before the server answers; its toast tells that the report is stored
        ModuleStart.await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

        // read back: the report page opened again
        ReportActivity again = Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
        ViewPager pagesAgain = again.findViewById(R.id.viewpager);
        ModuleStart.await(() -> pagesAgain.getAdapter() != null && pagesAgain.getAdapter().getCount() == 1);
        Fragment kept = ((FragmentPagerAdapter) pagesAgain.getAdapter()).getItem(0);
        // The rebuilt page reads its state from the server, so the reported state is awaited.
        ModuleStart.await(() -> kept.getView() != null && "已报到".equals(text(kept.getView(), R.id.tvState)));
        assertEquals("已报到", text(kept.getView(), R.id.tvState));
    }

    @Test
    public void theReportButtonFollowsTheRangeAndALaterFixKeepsTheReport() throws Exception {
        CultivateAideMainActivity aide = ModuleStart.openAide();
        aide.findViewById(R.id.tvBaoDao).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, AppStart.nextPage(aide)).setup().get();
        ViewPager pages = report.findViewById(R.id.viewpager);
        ModuleStart.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        ReportFragment page = (ReportFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        ModuleStart.await(() -> page.getView() != null);
        View button = page.getView().findViewById(R.id.llReport);

        // within range, then a fix some kilometres away: the button may no longer report
        page.location(32.0420, 118.7785);
        assertTrue(button.isClickable());
        page.location(32.0800, 118.8200);
        assertFalse(button.isClickable());

        // back in range the user reports; the next fix leaves the page reported
        page.location(32.0420, 118.7785);
        button.performClick();
        // Another in-range location after the report must neither make the button clickable again
        // nor undo the reported state.
        page.location(32.0420, 118.7785);
        assertEquals("已报到", text(page.getView(), R.id.tvState));
        assertFalse(button.isClickable());
    }
}
