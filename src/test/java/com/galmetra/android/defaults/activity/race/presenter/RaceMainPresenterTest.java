package com.galmetra.android.defaults.activity.race.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elretec.util.CUrl;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.view.RaceMainView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * The race main page's data (RaceMainActivity waits for BaseMVPActivity): its presenter asks the
 * server stand-in for the exercise projects that match the search and hands them to the page,
 * hiding the progress; a server that can't be reached comes back as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceMainPresenterTest {

    private StubServer server;

    private List<ExerciseProject> shown;
    private AppErrorInfo error;
    private boolean progress;

    private final RaceMainView page = new RaceMainView() {
        @Override
        public void showCollection(String collectionJsonStr) {
        }

        @Override
        public void showExerciseData(List<ExerciseProject> exerciseProjectList) {
            shown = exerciseProjectList;
        }

        @Override
        public void showProgress() {
            progress = true;
        }

        @Override
        public void hideProgress() {
            progress = false;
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

    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && shown == null && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theProjectsThatMatchTheSearchAreShown() throws Exception {
        new RaceMainPresenter(page).getExercise("安全");
        waitForAnswer();

        assertNull(error);
        assertFalse(progress);
        assertEquals(2, shown.size());
        assertEquals("ex1", shown.get(0).getExerciseId());
        assertEquals("安全工器具练习", shown.get(1).getExerciseName());
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedAsAnError() throws Exception {
        server.stop();
        new RaceMainPresenter(page).getExercise("");
        waitForAnswer();

        assertNull(shown);
        assertNotNull(error);
        assertFalse(progress);
        server = StubServer.start(0);
    }
}
