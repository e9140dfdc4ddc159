package com.elretec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The server stand-in for the elretec tests, started once: the app's environment setting
 * (AppEnvConstants.host) points at it, and so do the addresses in CUrl, which the app built from
 * that setting when it started. With the login as a rule (Login), and the modules' screens as the
 * tests open them: a tile, the next screen, a list and its rows.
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
        AppStart.openSession(loginName, password);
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

    /** A light app's tile opened as the app square does, and the screen it starts (of the given class). */
    public static <T extends Activity> T openTile(String apkDownloadUrl, Class<T> type) throws InterruptedException {
        Intent started = openTile(apkDownloadUrl);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * The program started as a user starts it (the launcher's login as 张三, up to the index) and
     * the app tile of that name tapped; the screen it opens (of the given class), set up.
     */
    public static <T extends Activity> T fromStart(String tile, Class<T> type) throws InterruptedException {
        AppStart.Started start = new AppStart.Started();
        start.startAgain();
        Intent started = start.tile(tile);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The screen that from started next (of the given class), set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The list under root once it shows count rows (the loading view stands in its place until then). */
    public static RecyclerView list(View root, int count) throws InterruptedException {
        waitFor(() -> root.findViewById(R.id.listView) != null
                && ((RecyclerView) root.findViewById(R.id.listView)).getAdapter().getItemCount() == count);
        return root.findViewById(R.id.listView);
    }

    public static RecyclerView list(Activity screen, int count) throws InterruptedException {
        return list(screen.getWindow().getDecorView(), count);
    }

    /** A row of a list, laid out on a tall screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** How many rows of the list the screen shows, laid out as a phone (720x1280) shows it. */
    public static int shownOnAPhone(Activity screen, RecyclerView list) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return list.getChildCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The start as a rule: the server runs and 张三 is logged in for each test; what the tests change
     * in the named data of the stand-in is put back after each.
     */
    public static final class Login extends ExternalResource {

        private final String[] names;
        private final List<JsonObject> saved = new ArrayList<>();

        public Login(String... names) {
            this.names = names;
        }

        @Override
        protected void before() throws Throwable {
            startAndLogin("zhangsan", "Abc12345");
            for (String name : names) {
                saved.add(StubServer.data(name).deepCopy());
            }
        }

        @Override
        protected void after() {
            for (int i = 0; i < names.length; i++) {
                JsonObject data = StubServer.data(names[i]);
                saved.get(i).entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(condition, 20000);
    }
}
