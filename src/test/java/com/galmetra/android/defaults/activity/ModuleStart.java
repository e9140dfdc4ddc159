package com.galmetra.android.defaults.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.cultivateaide.CultivateAideMainActivity;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import stub.server.StubServer;

/**
 * What the training aide, question bank, knowledge, document, discover and anywhere tests share:
 * the server stand-in, the app's setting pointed at it, and the program's start (WelcomeActivity
 * with the saved login lbox/zhangsan) up to the page it opens next, IndexActivity; the training
 * aide opened from its tile, its mine page's entries and its lists' rows.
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

    /** The training aide, opened from its light-app tile on the home page. */
    public static CultivateAideMainActivity openAide() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        MobileApp app = new MobileApp();
        app.setAppId("app-aide");
        app.setAppCode("zsxy_pxzs");
        app.setAppName("培训助手");
        app.setAppType("LIGHT_APP");
        app.setApkDownloadUrl("http://native_zsxy_pxzs");
        MobileAppUtil.openApp(index, app, "HOME");
        Intent next = AppStart.nextPage(index);
        if (!CultivateAideMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the tile opened " + next.getComponent());
        }
        return Robolectric.buildActivity(CultivateAideMainActivity.class, next).setup().get();
    }

    /** An entry of the aide's mine page tapped: the page it opens. */
    public static Intent fromMine(CultivateAideMainActivity aide, int entry) throws InterruptedException {
        aide.findViewById(R.id.tvMine).performClick();
        await(() -> aide.findViewById(entry) != null);
        aide.findViewById(entry).performClick();
        return AppStart.nextPage(aide);
    }

    /** The first row of a list, laid out. */
    public static View firstRow(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(0);
    }

    /** The first row of a list screen's rvContent once it has one. */
    public static View firstRow(Activity screen) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.rvContent);
        await(() -> rows.getAdapter().getItemCount() >= 1);
        return firstRow(rows);
    }


    /** Runs the main looper until the condition holds (bounded), then once more for what it posted. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
