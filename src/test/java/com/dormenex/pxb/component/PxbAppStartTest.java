package com.dormenex.pxb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start sets the module up: on the app's own server, with the app as its context.
 */
@RunWith(RobolectricTestRunner.class)
public class PxbAppStartTest {

    @Test
    public void mainApplicationSetsTheModuleUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), PxbServiceFactory.mContext);
        assertEquals(AppEnvConstants.baseApi, PxbServiceFactory.getBaseUrl2());
    }
}
