/*
 * Drives ExamPresenter directly with the session that StartLogin.Started sets up. It collects what
 * the presenter reports through an ExamView whose callbacks only store values in two fields. The
 * test polls those fields with AppStart.waitFor, so each call's result is read only after the
 * presenter has delivered it.
 */
package app.exam.presenter;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.guard.exam.domain.ExamBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.exam.view.ExamView;
import app.exam.StartLogin;

/**
 * Signing in to an exam (ExamDetailActivity's sign-in, which wants the device's location: under
 * the location stand-in the screen never has one, see ExamActivityTest): with a location the
 * sign-in is kept and shows in the exam read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPresenterTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    /**
     * Set by showExam and null until the presenter has loaded an exam, which is what the second
     * wait polls.
     */
    private ExamBean exam;
    /**
     * Holds whichever of the three message callbacks fired last, so a load or submit error also
     * ends the first wait and then fails the equality check.
     */
    private String message;

    private final ExamView detail = new ExamView() {
        @Override
        public void showExam(ExamBean bean) {
            exam = bean;
        }

        @Override
        public void showFailure(String msg) {
            message = msg;
        }

        @Override
        public void showLoadError(String error) {
            message = error;
        }

        @Override
        public void showSubmitError(String error) {
            message = error;
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
        }
    };

    @Test
    public void aSignInWithALocationIsKept() throws Exception {
        ExamPresenter presenter = new ExamPresenter(detail);
        presenter.signin("e1", "u1001", "一号楼");
        AppStart.waitFor(() -> message != null);
        assertEquals("签到成功", message);

        // The exam is loaded only after the sign-in message has arrived, so the exam read back
        // already reflects the kept sign-in.
        presenter.loadExam("e1", "E1001");
        AppStart.waitFor(() -> exam != null);
        assertEquals("e1", exam.getExamId());
        assertEquals("已签到", exam.getExamStatus());
    }
}
