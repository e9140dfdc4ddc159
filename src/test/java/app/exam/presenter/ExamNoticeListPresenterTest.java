package app.exam.presenter;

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
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.exam.view.ExamNoticeListView;
import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * The guard's exam notices (ExamNoticeActivity waits for BaseMVPActivity): the list comes from the
 * server stand-in with the user's registration state; registering for a notice is kept, shown in
 * the next list, and a second registration is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamNoticeListPresenterTest {

    private StubServer server;

    private List<ExamNoticeBean> notices;
    private String message;
    private String listError;

    private final ExamNoticeListView page = new ExamNoticeListView() {
        @Override
        public void showNotices(List<ExamNoticeBean> list, boolean ifLastPage) {
            notices = list;
        }

        @Override
        public void showListError(String errorMsg) {
            listError = errorMsg;
        }

        @Override
        public void showQueryError(String errorMsg) {
            message = errorMsg;
        }

        @Override
        public void showDeleteError(String error) {
            message = error;
        }

        @Override
        public void showNetworkError() {
        }

        @Override
        public void showEmptyPage() {
        }

        @Override
        public void startRefresh() {
        }

        @Override
        public void stopRefresh() {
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

    @Before
    public void setUp() throws Exception {
        server = StartLogin.startAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(boolean notice) throws InterruptedException {
        for (int i = 0; i < 100 && (notice ? notices == null : message == null) && listError == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<ExamNoticeBean> load(ExamNoticeListPresenter presenter) throws InterruptedException {
        notices = null;
        presenter.loadNotices(true, "u1001");
        waitFor(true);
        assertNull(listError);
        return notices;
    }

    private String register(ExamNoticeListPresenter presenter, String templateId) throws InterruptedException {
        message = null;
        presenter.queryNotices("u1001", templateId);
        waitFor(false);
        return message;
    }

    @Test
    public void aRegistrationIsKeptAndShownInTheList() throws Exception {
        ExamNoticeListPresenter presenter = new ExamNoticeListPresenter(page);

        List<ExamNoticeBean> before = load(presenter);
        assertEquals(2, before.size());
        assertEquals("2026年度安规考试报名", before.get(0).getTitle());
        assertEquals(0, before.get(0).getNoticeStatus());

        assertEquals("报名成功", register(presenter, "t1"));

        List<ExamNoticeBean> after = load(presenter);
        assertEquals(1, after.get(0).getNoticeStatus());
        assertEquals(0, after.get(1).getNoticeStatus());
        assertEquals("您已报名", register(presenter, "t1"));
    }
}
