package com.drarorel.android.cnkimoble.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.server.ServerAddr;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.api.UcService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * What the reader's tests share: the server stand-in with the app's start and login, the reader's
 * server map pointed at it, and the reader opened as the app opens it (MobileAppUtil's "km_book" tile).
 */
public final class ReaderStart {

    private ReaderStart() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StartLogin.startAndLogin();
        // the user the start reads after its login (WelcomeModel.getUserInfo)
        MainApplication.setUserInfo(ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first());
        CnkiExpress.setServer("http://127.0.0.1:" + server.getPort());
        ServerAddr.resetUrl();
        return server;
    }

    /** The intent MobileAppUtil starts for the reader's tile, from the app's screen. */
    public static Intent readerIntent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAppUtil.openDefaultApp(host, "km_book", "CNKI", "");
        return shadowOf(host).getNextStartedActivity();
    }

    public static ActivityController<MainActivity> openReader() {
        // the reader's service, as the device binds it (MainActivity binds GariService on start)
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, GariService.class);
        GariService service = Robolectric.buildService(GariService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, GariService.class), service.onBind(bind));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, readerIntent()).setup();
        idle();
        return controller;
    }

    /** Runs the main looper while background work answers (bounded). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
