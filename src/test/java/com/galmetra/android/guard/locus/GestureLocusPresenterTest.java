package com.galmetra.android.guard.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.guard.locus.model.GestureInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The gesture lock's data (GestureLocusActivity waits for base.mvp.BaseActivity and
 * WelcomeActivity): a gesture saved for the logged-in user is kept by the server stand-in and is
 * what the lock screen gets back for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLocusPresenterTest {

    private StubServer server;

    private String saved;
    private GestureInfo fetched;
    private String error;

    private final GestureLocusContract.View2 lock = new GestureLocusContract.View2() {
        @Override
        public void saveGestureInfo(GestureInfo info) {
            fetched = info;
        }

        @Override
        public void onFetchError(String errInfo) {
            error = errInfo;
        }

        @Override
        public void onSaveSuccess(String gestures) {
            saved = gestures;
        }

        @Override
        public void onSaveError(String errInfo) {
            error = errInfo;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseApi = "http://" + AppEnvConstants.host + "/";
        TbcSharedpreferences.save("auto_login_id", "u1002");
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
    public void aSavedGestureIsWhatTheLockGetsBack() throws Exception {
        GestureLocusPresenter presenter = new GestureLocusPresenter(lock);
        GestureInfo info = new GestureInfo();
        info.userId = "u1002";
        info.gestures = "14789";
        info.gesturesSwitch = "1";
        presenter.saveGestureInfo(info);
        waitUntil(() -> saved != null);
        assertNull(error);
        assertEquals("14789", saved);

        presenter.loadGestureInfo();
        waitUntil(() -> fetched != null);
        assertNull(error);
        assertEquals("u1002", fetched.userId);
        assertEquals("14789", fetched.gestures);
        assertEquals("1", fetched.gesturesSwitch);
    }
}
