package com.galmetra.android.defaults.activity.race.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elretec.util.CUrl;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.User;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.defaults.activity.race.view.RaceAchievementView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * A race's ranking (RaceAchievementActivity waits for BaseMVPActivity): the exam of the category
 * and, from the results kept by the server stand-in, each user's best mark ranked for the week and
 * the month, with the exams sat and passed.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceAchievementPresenterTest {

    private StubServer server;

    private UserExamRank rank;
    private ExamInfo exam;
    private AppErrorInfo error;

    private final RaceAchievementView page = new RaceAchievementView() {
        @Override
        public void showExam(ExamInfo examInfo) {
            exam = examInfo;
        }

        @Override
        public void showAchievement(UserExamRank userExamRank) {
            rank = userExamRank;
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
        server.stop();
    }

    @Test
    public void theRankingHoldsEachUsersBestMarkOfThePeriod() throws Exception {
        RaceAchievementPresenter presenter = new RaceAchievementPresenter(page);
        presenter.getExamInfo("c1");
        presenter.getData("c1");
        for (int i = 0; i < 100 && (rank == null || exam == null) && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error);
        assertEquals("安规竞赛模拟考试", exam.getExamName());
        assertEquals(Long.valueOf(3), rank.getExamCount());
        assertEquals(Long.valueOf(2), rank.getPassCount());
        List<User> week = rank.getUserExamListWeek();
        assertEquals(1, week.size());
        assertEquals(86.0, week.get(0).getMark(), 0.001);
        List<User> month = rank.getUserExamListMonth();
        assertEquals(2, month.size());
        assertEquals("李四", month.get(0).getUserName());
        assertEquals(1, month.get(0).getRank());
        assertEquals("张三", month.get(1).getUserName());
        assertEquals(86.0, month.get(1).getMark(), 0.001);
    }
}
