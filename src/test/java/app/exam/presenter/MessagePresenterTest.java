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
import com.galmetra.android.guard.exam.domain.MessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.exam.view.MessageListView;
import app.exam.view.MessageView;
import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * The guard's messages (MessageActivity and MessageDetailActivity wait for BaseMVPActivity): the
 * user's messages come from the server stand-in; a message opened is kept as read ("2") and shows
 * so in the list read again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePresenterTest {

    private StubServer server;

    private List<MessageBean> messages;
    private MessageBean opened;
    private String error;

    private final MessageListView list = new MessageListView() {
        @Override
        public void showMessages(List<MessageBean> list, boolean ifLastPage) {
            messages = list;
        }

        @Override
        public void showListError(String e) {
            error = e;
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

    private final MessageView detail = new MessageView() {
        @Override
        public void showMessage(MessageBean bean) {
            opened = bean;
        }

        @Override
        public void showSendError(String e) {
            error = e;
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

    private void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call() && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOpenedMessageIsKeptAsRead() throws Exception {
        MessageListPresenter presenter = new MessageListPresenter(list);
        presenter.loadMessages(true, "u1001");
        waitUntil(() -> messages != null);
        assertNull(error);
        assertEquals(2, messages.size());
        assertEquals("1", messages.get(1).getMsgStatus());

        new MessagePresenter(detail).sendMessage("m2", "u1001", "1");
        waitUntil(() -> opened != null);
        assertNull(error);
        assertEquals("考场安排", opened.getMsgTitle());
        assertEquals("2", opened.getMsgStatus());

        messages = null;
        presenter.loadMessages(true, "u1001");
        waitUntil(() -> messages != null);
        assertEquals("1", messages.get(0).getMsgStatus());
        assertEquals("2", messages.get(1).getMsgStatus());
    }
}
