package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader's own start for a push: PushLauncherActivity hands the push's parameters to the
 * splash, which opens the reader's MainActivity with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLaunchTest {

    @After
    public void tearDown() {
        // Closes every screen the test opened, so the next test's launch chain does not meet a
        // leftover launcher or splash.
        ReaderStart.closeAll();
    }

    @Test
    public void aPushOpensTheReaderThroughItsLauncherAndSplash() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushLauncherActivity.class)
                .setData(Uri.parse("cnkimobile://push?id=300&1=1"));
        PushLauncherActivity launcher = ReaderStart.open(PushLauncherActivity.class, push);

        Intent splash = ReaderStart.nextScreen(launcher);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The expected push info is the link's query exactly as written, without its scheme or
        // host.
        assertEquals("id=300&1=1", splash.getStringExtra(SplashActivity.KEY_PUSH_INFO));
        assertTrue(splash.getBooleanExtra(SplashActivity.KEY_IS_FROM_PUSH, false));

        Intent main = ReaderStart.nextScreen(ReaderStart.open(SplashActivity.class, splash));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("id=300&1=1", main.getStringExtra(SplashActivity.KEY_PUSH_INFO));
    }
}
