package com.galmetra.android.guard.ems.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * An exam taken from its entrance, as the index opens it for a pushed exam: the way in is checked,
 * the paper comes from the server stand-in with the user's time left, one question is answered
 * right and the paper handed in; the server grades and keeps it, and the entrance then shows the
 * mark instead of the way in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {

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

    private static ExamEntranceActivity pushed(String examId) {
        Intent push = new Intent();
        push.putExtra("messageType", "EXAM");
        push.putExtra("messageValue", examId);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, push).setup().get();
        Intent opened = shadowOf(index).getNextStartedActivity();
        while (opened != null && !ExamEntranceActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(index).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ExamEntranceActivity.class, opened).setup().get();
    }

    @Test
    public void aPaperHandedInIsGradedAndTheEntranceShowsTheMark() throws Exception {
        ExamEntranceActivity entrance = pushed("g1");
        Button enter = entrance.findViewById(R.id.exam_entrance_btn);
        StartLogin.waitFor(() -> "进入考试".contentEquals(enter.getText()));
        enter.performClick();
        StartLogin.waitFor(() -> shadowOf(entrance).peekNextStartedActivity() != null);
        Intent opened = shadowOf(entrance).getNextStartedActivity();
        assertEquals(ExamPaperActivity.class.getName(), opened.getComponent().getClassName());

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class, opened).setup().get();
        View screen = paper.getWindow().getDecorView();
        StartLogin.waitFor(() -> {
            StartLogin.layOut(screen);
            return screen.findViewWithTag("q1A") != null;
        });
        // the clock shows the user's time left as hours, minutes and seconds, each in its own field
        TextView hours = paper.findViewById(R.id.exam_paper_clock_time_hour);
        StartLogin.waitFor(() -> hours.getText().length() > 0);
        assertTrue(hours.getText().toString().matches("\\d{2}"));
        assertTrue(((TextView) paper.findViewById(R.id.exam_paper_clock_time_minute)).getText().toString().matches("\\d{2}"));
        screen.findViewWithTag("q1A").performClick();
        paper.findViewById(R.id.exam_paper_submit_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flat_dialog_ok_btn).performClick();
        TextView submitted = paper.findViewById(R.id.exam_paper_submit_text);
        StartLogin.waitFor(() -> "提交试卷成功".contentEquals(submitted.getText()));
        assertEquals("提交试卷成功", submitted.getText().toString());

        ExamEntranceActivity again = pushed("g1");
        TextView mark = again.findViewById(R.id.exam_enter_grade_text);
        StartLogin.waitFor(() -> mark.getText().toString().startsWith("40"));
        assertEquals("40.00", mark.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.exam_entrance_btn).getVisibility());
    }
}
