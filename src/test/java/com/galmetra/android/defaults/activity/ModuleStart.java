package com.galmetra.android.defaults.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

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
        StubServer server = AppStart.server();
        // The training aide's client is made once per process on the base URL of its first use.
        Constructor<CultivateServiceManager> made = CultivateServiceManager.class.getDeclaredConstructor();
        made.setAccessible(true);
        Field retrofit = CultivateServiceManager.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        // the client it had lets its kept connections go (and with them the pool's cleanup thread)
        ((OkHttpClient) ((Retrofit) retrofit.get(CultivateServiceManager.getInstance())).callFactory()).connectionPool().evictAll();
        retrofit.set(CultivateServiceManager.getInstance(), retrofit.get(made.newInstance()));

        Intent next = AppStart.login("lbox", "zhangsan", "Abc12345");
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
