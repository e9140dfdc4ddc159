package com.elretec.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The server stand-in for the elretec tests, started once: the app's environment setting
 * (AppEnvConstants.host) points at it, and so do the addresses in CUrl, which the app built from
 * that setting when it started.
 */
public final class ElretecServer {

    private static StubServer server;

    private ElretecServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        String newBase = "http://" + AppEnvConstants.host + "/electricNj/";
        for (Field field : CUrl.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == String.class) {
                String value = (String) field.get(null);
                if (value != null && value.matches("http://[^/]+/electricNj/.*")) {
                    field.set(null, newBase + value.substring(value.indexOf("/electricNj/") + "/electricNj/".length()));
                }
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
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
}
