/*
 * Opens the environment list without a server or rule, taps its second entry, and checks what
 * follows from that one choice: the static connection settings, the toast, the saved CURRENTENV
 * preference, and the return to a finished-off login page.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: choose the server environment in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEnvListActivityTest {


    @Test
    public void choosingAnEnvironmentPointsTheAppAtItAndGoesBackToLogin() {
        AppEnvListActivity activity = Robolectric.buildActivity(AppEnvListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_env_listview);
        // Makes the ListView create its row views, so getChildAt finds them without a real layout
        // pass.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());

        // Index 1 is the second of the two entries; the host, base URL and appKey asserted below
        // are the values that entry carries.
        list.getChildAt(1).performClick();

        assertEquals("127.0.0.1:8081", AppEnvConstants.host);
        assertEquals("http://127.0.0.1:8081/open/", AppEnvConstants.baseUrl);
        assertEquals("galmetra-test", AppEnvConstants.appKey);
        assertEquals("已切换到本机测试服务", ShadowToast.getTextOfLatestToast());
        // kept for the next start, which restores it (MainApplication)
        assertTrue(TbcSharedpreferences.get("CURRENTENV", "").contains("127.0.0.1:8081"));
        // The login page is opened afresh and this list is finished, so the new environment
        // applies from the login onwards.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
