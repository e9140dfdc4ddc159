package com.galmetra.android.guard.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.exam.StartLogin;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The user's exams, opened from their light app tile (MobileAppUtil): the list of the user's
 * employee code comes from the server stand-in, a tapped exam opens its details (each value with its
 * label, the status as the server words it); signing in wants
 * the device's location, and with none (no location service here) the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    @Test
    public void theTileListsTheExamsAndARowOpensItsDetails() throws Exception {
        Intent opened = StartLogin.openTile("我的考试", "http://native_zzks", ExamActivity.class);

        ExamActivity page = Robolectric.buildActivity(ExamActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("配电运维鉴定", ((TextView) StartLogin.row(list, 1).findViewById(R.id.tv_title)).getText().toString());

        StartLogin.row(list, 1).performClick();
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView ticket = detail.findViewById(R.id.tv_5);
        AppStart.waitFor(() -> "T2025031".contentEquals(ticket.getText()));
        assertEquals("T2025031", ticket.getText().toString());
        assertEquals("鉴定站", ((TextView) detail.findViewById(R.id.tv_6)).getText().toString());
        assertEquals("已结束", ((TextView) detail.findViewById(R.id.tv_14)).getText().toString());
        // each value with its label, the sign-in with its word
        StartLogin.showsAll(detail, "准考证号：", "考点：", "考试结果：", "考试状态：");
        assertEquals("签到", ((TextView) detail.findViewById(R.id.tv_18)).getText().toString());

        detail.findViewById(R.id.tv_18).performClick();
        assertEquals("未获取到位置信息，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextPageAddsItsExamsOnce() throws Exception {
        // a first page of 20, then the pulled-up second page of 2
        StartLogin.withTwentyMore("exams", "examId", () -> {
            Intent opened = StartLogin.openTile("我的考试", "http://native_zzks", ExamActivity.class);
            ExamActivity page = Robolectric.buildActivity(ExamActivity.class, opened).setup().get();
            RecyclerView list = page.findViewById(R.id.recyclerView);
            AppStart.waitFor(() -> list.getAdapter().getItemCount() == 20);

            new ExamRefreshListener(page).onLoadMore((SmartRefreshLayout) page.findViewById(R.id.smartRefreshLayout));
            AppStart.waitFor(() -> list.getAdapter().getItemCount() > 20);
            assertEquals(22, list.getAdapter().getItemCount());
        });
    }

    @Test
    public void backWhileTheListReloadsLeavesNoCrash() throws Exception {
        Intent opened = StartLogin.openTile("我的考试", "http://native_zzks", ExamActivity.class);
        ActivityController<ExamActivity> page = Robolectric.buildActivity(ExamActivity.class, opened).setup();
        RecyclerView list = page.get().findViewById(R.id.recyclerView);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // a pull reloads the list, and its answer waits on the main thread while the user goes back
        new ExamRefreshListener(page.get()).onRefresh((SmartRefreshLayout) page.get().findViewById(R.id.smartRefreshLayout));
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        page.get().findViewById(R.id.iv_back).performClick();
        page.pause().stop().destroy();
        // what the main thread throws (rx hands it to the thread's handler) ends the app on a phone
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }
}
