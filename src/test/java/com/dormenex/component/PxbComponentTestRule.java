package com.dormenex.component;

import android.app.Application;

import com.dormenex.pxb.component.PxbServiceFactory;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Starts the server stand-in on a free port and points the PXB module at it, the way the app sets
 * the module up (base URL, then initialize), and signs in.
 */
public class PxbComponentTestRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // Each test starts from the data file: drop what an earlier test left in memory.
        Field data = StubServer.class.getDeclaredField("DATA");
        data.setAccessible(true);
        ((Map<?, ?>) data.get(null)).remove("pxb_component");
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PxbServiceFactory.setBaseUrl(server.getUrl());
        PxbServiceFactory.initialize(app, null, null);
        PxbServiceFactory.clearAll();
        // Signs in through the module, as the welcome screen does; the token is stored.
        PxbServiceFactory.auth("zhangsan", "pxb123456").toBlocking().first();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        try {
            AppStart.waitFor(condition, 20_000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
