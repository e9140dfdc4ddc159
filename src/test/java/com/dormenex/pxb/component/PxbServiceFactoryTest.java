/*
 * Robolectric tests of PxbServiceFactory's sign-in and exit hooks, with the rule leaving each test
 * signed out. The callback form of auth is asynchronous; the tests collect whatever it delivers in
 * an AtomicReference and poll it with waitFor. A stored token is checked in three places that must
 * agree: the SharedPreferences entry under PXB_TOKEN, getAccessToken and getLoginName. The last
 * test calls initialize again to swap the host's logout callback and checks how the back key on
 * the main screen depends on it.
 */
package com.dormenex.pxb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormenex.pxb.lib.util.SharePreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Signing in to the module (the app does it on its own sign-in) and what the module does with
 * the token and the host's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PxbServiceFactoryTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module(false);

    @Test
    public void signInStoresTokenAndLoginName() throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        // token::set records whatever the callback is given, a token or null; the wait ends on the
        // first non-null value.
        PxbServiceFactory.auth(PxbTestSupport.USER, PxbTestSupport.PASSWORD, token::set);
        PxbTestSupport.waitFor(() -> token.get() != null);
        // The preference, the login name and the in-memory token must all reflect this one
        // sign-in.
        assertEquals(token.get(), SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), Constants.PXB_TOKEN));
        assertEquals(PxbTestSupport.USER, PxbServiceFactory.getLoginName());
        assertEquals(token.get(), PxbServiceFactory.getAccessToken());
    }

    @Test
    public void aNewSignInReplacesTheTokenInUse() throws Exception {
        // The blocking signIn provides the token in use; the second auth must yield a different
        // token and make it the current one.
        PxbTestSupport.signIn();
        String first = PxbServiceFactory.getAccessToken();
        AtomicReference<String> token = new AtomicReference<>();
        PxbServiceFactory.auth(PxbTestSupport.USER, PxbTestSupport.PASSWORD, token::set);
        PxbTestSupport.waitFor(() -> token.get() != null);
        assertNotEquals(first, token.get());
        assertEquals(token.get(), PxbServiceFactory.getAccessToken());
    }

    @Test
    public void wrongPasswordGivesTheCallbackNoToken() throws Exception {
        // The reference starts as "unset" so that a null passed to the callback can be told apart
        // from no call yet; the wait ends on any call.
        AtomicReference<String> token = new AtomicReference<>("unset");
        PxbServiceFactory.auth(PxbTestSupport.USER, "wrong-password", token::set);
        PxbTestSupport.waitFor(() -> !"unset".equals(token.get()));
        assertNull(token.get());
        // A failed sign-in stores nothing, so the preference reads back as an empty string.
        assertEquals("", SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), Constants.PXB_TOKEN));

        Activity host = PxbTestSupport.host();
        // Without a token the module still refuses to open.
        assertFalse(PxbServiceFactory.startActivity(host, Constants.FROM_LAUNCH));
    }

    @Test
    public void backOnTheMainScreenGoesToTheHostsCallback() throws Exception {
        PxbTestSupport.signIn();
        AtomicReference<Integer> from = new AtomicReference<>();
        // Re-initializing replaces the host callbacks; only onExitApp records anything here,
        // keeping the from value it is given.
        PxbServiceFactory.initialize(RuntimeEnvironment.getApplication(), null, new ILogoutCallback() {
            @Override
            public void onLogout(Activity activity) {
            }

            @Override
            public void onExitApp(Activity activity, int f) {
                from.set(f);
            }
        });
        PxbMainActivity main = PxbTestSupport.main(Constants.FROM_ALL_APP);
        main.onBackPressed();
        // Back on a screen opened from FROM_ALL_APP reports that value to the host and leaves
        // finishing to it.
        assertEquals(Integer.valueOf(Constants.FROM_ALL_APP), from.get());
        assertFalse(main.isFinishing());

        // With the callback removed, back has no host to hand off to and finishes the screen
        // itself.
        PxbServiceFactory.initialize(RuntimeEnvironment.getApplication(), null, null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
