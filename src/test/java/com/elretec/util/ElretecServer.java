package com.elretec.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.robolectric.Robolectric;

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
        AppStart.pointAt(server);
        return server;
    }

    /**
     * Starts the server and logs in as the start does (SessionUtil, as WelcomeModel calls it): the
     * app's calls carry the session, the elretec calls its cookie.
     */
    public static StubServer startAndLogin(String loginName, String password) throws Exception {
        StubServer started = start();
        final String[] session = new String[1];
        SessionUtil.getSessionIdNew("lbox", loginName, password, new TalkApiUtil.OnLoginCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(String id) {
                session[0] = id;
            }
        });
        waitFor(() -> session[0] != null);
        MainApplication.setSessionId(session[0]);
        return started;
    }

    /**
     * Opens a light app's tile as the app square does (MobileAppUtil.openApp) from a host screen,
     * and gives the screen that it starts.
     */
    public static Intent openTile(String apkDownloadUrl) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileApp app = new MobileApp();
        app.setAppId("app-" + apkDownloadUrl);
        app.setAppCode(apkDownloadUrl);
        app.setAppName(apkDownloadUrl);
        app.setAppType("LIGHT_APP");
        app.setApkDownloadUrl(apkDownloadUrl);
        MobileAppUtil.openApp(host, app, "SQUARE");
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(condition, 20000);
    }
}
