package com.dormenex.pxb.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the PXB tests share: the server stand-in, the module set up the way the app sets it up
 * (its server, then initialize), a signed-in user, and waiting for the answers.
 */
final class PxbTestSupport {

    static final String USER = "zhangsan";
    static final String PASSWORD = "pxb123456";

    private PxbTestSupport() {
    }

    /** Starts the server and points the module at it, the way the app does on start. */
    static StubServer startModule() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PxbServiceFactory.setBaseUrl(server.getUrl());
        PxbServiceFactory.initialize(app, null, null);
        PxbServiceFactory.clearAll();
        return server;
    }

    /** Signs in through the module (as the welcome screen does); the token is stored. */
    static void signIn() {
        PxbServiceFactory.auth(USER, PASSWORD).toBlocking().first();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** The screen that the given activity asked to start. */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The app's screen that opens the module (any activity of the app serves as host here). */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
