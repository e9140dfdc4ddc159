/*
 * Tests that the message list shows the server's answers to the signed-in account's association
 * requests. A PreService is created by hand and registered with the shadow application, so the
 * message screen's bind to it gets this instance's binder. The test then calls getAuditMsg on the
 * service's MessageModel itself, and lays out the RecyclerView until a row appears. tearDown
 * closes the screens, destroys the service, clears the "MessageModel" preferences, resets the
 * account's status and stops the server.
 */
package com.drarorel.android.cnkimobile.person.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * The reader's messages: the organisations' answers to the signed-in user's association requests
 * (/cloud/users/autitmsg) reach the message list through MessageModel.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private StubServer server;
    /**
     * Set by openMessages. tearDown destroys it only when it was set.
     */
    private PreService service;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.closeAll();
        if (service != null) {
            service.onDestroy();
            // Messages kept in the "MessageModel" preferences would otherwise appear in the next
            // test's list.
            RuntimeEnvironment.getApplication().getSharedPreferences("MessageModel", 0).edit().clear().commit();
        }
        // The account singleton outlives the test, so its status is put back.
        MyCnkiAccount.getInstance().setStatus(0);
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    /** The reader opened from the app, signed in to its own account. */
    private MainActivity signedIn() throws Exception {
        return signIn(ReaderStart.openReader());
    }

    private MainActivity signIn(MainActivity main) throws Exception {
        // The sign-in screen is opened directly, without the prompt that the other tests go
        // through.
        LoginActivity login = ReaderStart.open(LoginActivity.class, new Intent(main, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        ReaderStart.waitFor(() -> MyCnkiAccount.getInstance().isLogin());
        assertTrue(MyCnkiAccount.getInstance().isLogin());
        return main;
    }

    /** The message list as the account page opens it, its service bound as the device would. */
    private MyMessageActivity openMessages(MainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PreService.class);
        // The same intent is given to create and to onBind, so the binder that is registered below
        // comes from this service.
        service = Robolectric.buildService(PreService.class, bind).create().get();
        // Maps the intent the main activity binds with to this component and binder. The message
        // screen's bindService is then answered with the service this test calls.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(main, PreService.class),
                new ComponentName(app, PreService.class), service.onBind(bind));
        return ReaderStart.open(MyMessageActivity.class, new Intent(main, MyMessageActivity.class));
    }

    @Test
    public void theAnswersToTheUsersRequestsShowInTheMessageList() throws Exception {
        MyMessageActivity messages = openMessages(signedIn());
        // what the account page asks for once the user has signed in
        service.getMessageModel().getAuditMsg();
        assertTheAnswerShows(messages);
    }

    @Test
    public void askedBeforeSigningInTheAnswersStillComeAfterIt() throws Exception {
        MainActivity main = ReaderStart.openReader();
        MyMessageActivity messages = openMessages(main);
        // signed out there is no token: nothing is asked
        service.getMessageModel().getAuditMsg();
        signIn(main);
        // The second call, made after signing in, is the one that must fetch the answer.
        service.getMessageModel().getAuditMsg();
        assertTheAnswerShows(messages);
    }

    private void assertTheAnswerShows(MyMessageActivity messages) throws Exception {
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_list);
        ReaderStart.waitFor(() -> {
            // A RecyclerView creates its children only when it is measured and laid out. It is
            // laid out again on each poll so that rows bound after the data arrives become
            // children.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        // The stub holds exactly one answer, so one row is expected.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("2026-12-10", ((TextView) row.findViewById(R.id.message_time)).getText().toString());
        // A passed audit shows the app's audit_passed string as its title.
        assertEquals(messages.getString(R.string.audit_passed),
                ((TextView) row.findViewById(R.id.message_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.message_content)).getText().toString()
                .contains("Example University Library"));
    }
}
