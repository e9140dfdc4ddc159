package exam.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elretec.util.CUrl;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.race.presenter.HistoryResultPresenter;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.view.ExamNoticeView;
import com.galmetra.android.defaults.activity.race.view.HistoryResultView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * Handing in an exam paper (ExamPaperActivity and RaceSimulatedExamActivity wait for
 * BaseMVPActivity): with the exam route switched off the result goes to the server stand-in, which
 * grades it against the paper and keeps it; the result page gets the score, and the race history
 * of the paper's category reads the sitting back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamResultPresenterTest {

    private StubServer server;

    private JsonStatus status;
    private List<ExamResult> history;
    private AppErrorInfo error;

    private final ExamNoticeView resultPage = new ExamNoticeView() {
        @Override
        public void showExamNotice(String htmlBody) {
        }

        @Override
        public void showTemporaryExam(JsonStatus s) {
        }

        @Override
        public void showExamResult(JsonStatus s) {
            status = s;
        }

        @Override
        public void showExamData(ExamInfo examInfo) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
            error = errorInfo;
        }
    };

    private final HistoryResultView historyPage = new HistoryResultView() {
        @Override
        public void showHistory(List<ExamResult> examResultList) {
            history = examResultList;
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
            error = errorInfo;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StartLogin.startAndLogin();
    }

    @After
    public void tearDown() {
        StartLogin.stop(server);
    }

    private void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call() && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ExamResultDetail answer(String itemId, String given) {
        ExamResultDetail detail = new ExamResultDetail(itemId);
        detail.setItemUserAnswer(given);
        return detail;
    }

    @Test
    public void aHandedInPaperIsGradedAndKeptInTheHistory() throws Exception {
        ExamResult result = new ExamResult();
        result.setExamId("e1");
        result.setPaperId("p1");
        result.setUserId("u1001");
        result.setExamTime(300);
        List<ExamResultDetail> answers = new ArrayList<>();
        answers.add(answer("q1", "A"));
        answers.add(answer("q2", "DB"));
        answers.add(answer("q3", "N"));
        result.setResultDetail(answers);

        new ExamResultPresenter(resultPage).submitResult(result);
        waitUntil(() -> status != null);
        assertNull(error);
        assertTrue(status.isSuccess());
        assertEquals("70.0", status.getMessage());
        assertEquals("PASS", status.getStatus());

        new HistoryResultPresenter(historyPage).getHistoryExam("c1");
        waitUntil(() -> history != null);
        assertNull(error);
        assertEquals(3, history.size());
        assertEquals(70.0, history.get(0).getObjectiveScore(), 0.001);
        assertEquals(300, history.get(0).getExamTime());
    }
}
