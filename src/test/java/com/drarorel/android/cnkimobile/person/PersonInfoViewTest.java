package com.drarorel.android.cnkimobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonViewActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The person info page: while the server says an activity runs, the sign-in's dialog opens it. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoViewTest {

    private StubServer server;
    private ServiceController<PreService> preService;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        StubServer.data("reader").getAsJsonObject("conf").addProperty("activity", "0");
        if (preService != null)
            preService.destroy();
        CnkiApplication.getApp().setActivity(false);
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void duringAnActivityTheSignInOpensThePersonInfo() throws Exception {
        MainActivity main = ReaderStart.openReader();
        StubServer.data("reader").getAsJsonObject("conf").addProperty("activity", "1");
        // the PreService MainActivity starts, created as the device would; it asks whether an activity runs
        Intent started;
        while ((started = shadowOf(main).getNextStartedService()) != null) {
            if (PreService.class.getName().equals(started.getComponent().getClassName()))
                preService = Robolectric.buildService(PreService.class, started).create();
        }
        for (int i = 0; i < 3 && !CnkiApplication.getApp().isActivity(); i++)
            ReaderStart.waitFor(() -> CnkiApplication.getApp().isActivity());
        assertTrue(CnkiApplication.getApp().isActivity());

        MyCnkiAccount.getInstance().isLoginWithPrompt(main);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = ReaderStart.open(LoginActivity.class, ReaderStart.nextScreen(main));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // signed in, the sign-in shows the activity's dialog (after its progress dialog)
        ReaderStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);

        // the dialog's second button opens the person info
        Dialog signedIn = ShadowDialog.getLatestDialog();
        signedIn.findViewById(R.id.negativeButton).performClick();
        PersonViewActivity person = ReaderStart.open(PersonViewActivity.class, ReaderStart.nextScreen(login));
        ListView rows = (ListView) person.findViewById(R.id.person_info_listview1);
        View name = rows.getAdapter().getView(1, null, rows);
        assertEquals("138****0001", ((TextView) name.findViewById(R.id.person_security_version)).getText().toString());
    }
}
