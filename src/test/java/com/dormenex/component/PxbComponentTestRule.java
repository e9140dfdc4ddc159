package com.dormenex.component;

import com.dormenex.pxb.component.PxbTestSupport;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The PXB module started and signed in for each test (PxbTestSupport.Module), on the component
 * data as its file has it.
 */
public class PxbComponentTestRule extends PxbTestSupport.Module {

    @Override
    protected void before() throws Throwable {
        // Each test starts from the data file: drop what an earlier test left in memory.
        Field data = StubServer.class.getDeclaredField("DATA");
        data.setAccessible(true);
        ((Map<?, ?>) data.get(null)).remove("pxb_component");
        super.before();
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
