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
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.view.ErrorCollectionView;
import com.galmetra.android.defaults.activity.race.view.SpecialPracticeView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * A race's practice (RaceSpecialPracticeActivity and RaceCollectionMistakesActivity wait for
 * BaseMVPActivity): the special practice counts the category's questions by kind with their
 * question bases; the mistakes count only the user's wrong questions.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialPracticePresenterTest {

    private StubServer server;

    private ExerciseBaseInfo special;
    private ExerciseBaseInfo mistakes;
    private AppErrorInfo error;

    private final SpecialPracticeView specialPage = new SpecialPracticeView() {
        @Override
        public void showSpecialInfo(ExerciseBaseInfo info) {
            special = info;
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

    private final ErrorCollectionView mistakesPage = new ErrorCollectionView() {
        @Override
        public void showCollection(ExerciseBaseInfo info) {
            mistakes = info;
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
    public void thePracticeCountsTheQuestionsAndTheMistakesOnlyTheWrongOnes() throws Exception {
        new SpecialPracticePresenter(specialPage).getSpecialInfo("c1", "SPECIAL");
        new ErrorCollectionPresenter(mistakesPage).getErrorCollection("c1");
        for (int i = 0; i < 100 && (special == null || mistakes == null) && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error);
        assertEquals(Long.valueOf(4), special.getItemCount());
        assertEquals(Long.valueOf(2), special.getSingleCount());
        assertEquals(Long.valueOf(1), special.getJudgmentCount());
        assertEquals(Arrays.asList("b1", "b2"), special.getBaseIdList());
        assertEquals(Long.valueOf(1), mistakes.getItemCount());
        assertEquals(Long.valueOf(1), mistakes.getMultipleCount());
        assertEquals(Arrays.asList("b1"), mistakes.getBaseIdList());
    }
}
