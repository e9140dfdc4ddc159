package com.galmetra.android.defaults.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elretec.util.CUrl;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stub.server.StubServer;

/**
 * What the training aide, question bank, knowledge, document, discover and anywhere tests share:
 * the server stand-in, the app's setting pointed at it, and the program's start (WelcomeActivity
 * with the saved login lbox/zhangsan) up to the page it opens next, IndexActivity.
 */
public final class ModuleStart {

    private ModuleStart() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(0);
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = server.getUrl();
        AppEnvConstants.appKey = "galmetra";
        AppEnvConstants.appSecret = "galmetra-secret";
        // The elretec modules' addresses (CUrl), made from the setting when the app started.
        for (Field field : CUrl.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == String.class) {
                String value = (String) field.get(null);
                if (value != null && value.matches("http://[^/]+/electricNj/.*")) {
                    field.set(null, server.getUrl() + value.substring(value.indexOf("electricNj/")));
                }
            }
        }
        // The training aide's client is made once per process on the base URL of its first use.
        Constructor<CultivateServiceManager> made = CultivateServiceManager.class.getDeclaredConstructor();
        made.setAccessible(true);
        Field retrofit = CultivateServiceManager.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        retrofit.set(CultivateServiceManager.getInstance(), retrofit.get(made.newInstance()));

        Intent login = new Intent().putExtra(LoginNewActivity.CORPCODE, "lbox")
                .putExtra(LoginNewActivity.LOGINNAME, "zhangsan")
                .putExtra(LoginNewActivity.PASSWORD, "Abc12345");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, login).setup().get();
        Intent next = nextStarted(welcome);
        if (!IndexActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the start opened " + next.getComponent());
        }
        return server;
    }

    /** The page that an activity opens next, waited for (bounded) while the main looper runs. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no page");
    }

    /** Runs the main looper until the condition holds (bounded). */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
