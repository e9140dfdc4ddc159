package com.galmetra.android.guard.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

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
 * The user's exams, opened from their light app tile (MobileAppUtil): the list of the user's
 * employee code comes from the server stand-in, a tapped exam opens its details; signing in wants
 * the device's location, and with none (no location service here) the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartLogin.startAndLogin();
    }

    @After
    public void tearDown() {
        StartLogin.stop(server);
    }

    private static View row(RecyclerView list, int position) {
        StartLogin.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTileListsTheExamsAndARowOpensItsDetails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileApp tile = new MobileApp();
        tile.setAppType("LIGHT_APP");
        tile.setAppName("我的考试");
        tile.setApkDownloadUrl("http://native_zzks");
        MobileAppUtil.openApp(host, tile, null);
        StartLogin.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), opened.getComponent().getClassName());

        ExamActivity page = Robolectric.buildActivity(ExamActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        StartLogin.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("配电运维鉴定", ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());

        row(list, 1).performClick();
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView ticket = detail.findViewById(R.id.tv_5);
        StartLogin.waitFor(() -> "T2025031".contentEquals(ticket.getText()));
        assertEquals("T2025031", ticket.getText().toString());
        assertEquals("鉴定站", ((TextView) detail.findViewById(R.id.tv_6)).getText().toString());

        detail.findViewById(R.id.tv_18).performClick();
        assertEquals("未获取到位置信息，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }
}
