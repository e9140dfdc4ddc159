package com.galmetra.android.defaults.activity.uc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elretec.util.CUrl;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the main screens' tests share: the server stand-in with the app's setting pointed at it
 * (the environment, and the login module's addresses in CUrl that were built from it), and the
 * start's login through WelcomeActivity, which hands over the page it opens next.
 */
public final class AppStart {

    private AppStart() {
    }

    public static StubServer server() throws Exception {
        StubServer server = StubServer.start(0);
        pointAt(server);
        return server;
    }

    /** Points the app's setting, and the addresses built from it, at the given server. */
    public static void pointAt(StubServer server) throws IllegalAccessException {
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = server.getUrl();
        AppEnvConstants.appKey = "galmetra";
        AppEnvConstants.appSecret = "galmetra-secret";
        for (Field field : CUrl.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == String.class) {
                String value = (String) field.get(null);
                int at = value == null ? -1 : value.indexOf("/electricNj/");
                if (at > 0) {
                    field.set(null, server.getUrl() + value.substring(at + 1));
                }
            }
        }
    }

    /** The launcher with a login (as LoginNewActivity passes it); the page it opens next. */
    public static Intent login(String corpCode, String loginName, String password) throws InterruptedException {
        Intent intent = new Intent().putExtra(LoginNewActivity.CORPCODE, corpCode)
                .putExtra(LoginNewActivity.LOGINNAME, loginName)
                .putExtra(LoginNewActivity.PASSWORD, password);
        return nextPage(Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get());
    }

    /** The page an activity opens, waited for (bounded) while the main looper runs. */
    public static Intent nextPage(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10000);
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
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
