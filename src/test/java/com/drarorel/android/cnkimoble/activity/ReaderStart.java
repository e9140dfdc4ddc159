package com.drarorel.android.cnkimoble.activity;

import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.MessageServerUrl;
import com.drarorel.android.cnkimoble.message.SignalRService;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;
import com.drarorel.android.server.CnkiToken;
import com.drarorel.android.server.MyLibraryServerAddr;
import com.drarorel.android.server.ReceiveMsgService;
import com.drarorel.android.server.ServerAddr;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;
import sun.misc.Unsafe;

/**
 * What the reader's tests share: the server stand-in and the program's start up to IndexActivity
 * (ModuleStart), the reader's server map pointed at the stand-in, and the reader opened as the app
 * opens it (its tile on the home grid, MobileAppUtil's "km_book").
 */
public final class ReaderStart {

    /** What a test opened, closed again after it (the reader registers on the shared EventBus and binds its service). */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** The services a test created, destroyed after it. */
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();

    private ReaderStart() {
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Closes what the test opened, stops the server and forgets the user, the reader's sign-in
     * (the account's status, the token, the shared sync that holds it) and the reader's server (the tests share one JVM).
     */
    public static void stop(StubServer server) {
        closeAll();
        server.stop();
        MainApplication.setUserInfo(null);
        MainApplication.setSessionId(null);
        MyCnkiAccount.getInstance().setStatus(CnkiToken.STATUS_NO_LOGIN);
        CommonUtils.setCloudAccessToken(null);
        MainActivity.msSync = null;
        CnkiExpress.setServer(CnkiExpress.DEFAULT_SERVER);
        resetServerAddr();
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
    }

    /**
     * ServerAddr reloads its map, but keeps the sign-in server (URL_OFFICIAL_SERVER) it read at its
     * class init, i.e. the first test's stand-in: set it to this test's as the app's start would.
     */
    private static void resetServerAddr() {
        ServerAddr.URL_OFFICIAL_SERVER = CnkiExpress.getMap().get("URL_USER_TOKEN_CLOUD");
        ServerAddr.resetUrl();
    }

    /** Closes what the test opened, the last first. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        for (ServiceController<?> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
    }

    /**
     * The PreService that the reader's MainActivity starts (Robolectric records the start), created as the device
     * would; its start loads the tips table, waited for.
     */
    public static PreService preService(MainActivity main) throws Exception {
        Intent started;
        while ((started = shadowOf(main).getNextStartedService()) != null) {
            if (PreService.class.getName().equals(started.getComponent().getClassName())) {
                ServiceController<PreService> service = Robolectric.buildService(PreService.class, started).create();
                SERVICES.add(service);
                waitFor(() -> TipManager.getInstance().isContainsCode("-10101"));
                return service.get();
            }
        }
        return null;
    }

    public static StubServer start() throws Exception {
        return pointAt(ModuleStart.start());
    }

    /** The reader's server map, the addresses its classes copied and its preferences: the given server's and this application's. */
    public static StubServer pointAt(StubServer server) throws Exception {
        CnkiExpress.setServer("http://127.0.0.1:" + server.getPort());
        resetServerAddr();
        repoint("http://127.0.0.1:" + server.getPort());
        // the reader's preferences kept in statics: those of this test's application
        Field shared = MySharedPreferences.class.getDeclaredField("mMySharedPreferences");
        shared.setAccessible(true);
        shared.set(null, null);
        Field cache = MyLibraryCacheDataManager.class.getDeclaredField("sharedPreferences");
        cache.setAccessible(true);
        cache.set(null, MySharedPreferences.getMySharedPreferences());
        return server;
    }

    /**
     * The reader's classes that copy its server's address when they are first used: into static finals, or
     * (ServerAddr.URL_OFFICIAL_SERVER, which resetUrl reads again but never refreshes) a copy made once.
     */
    private static final Class<?>[] COPIES = {ServerAddr.class, MyLibraryServerAddr.class, AchieveLibData.class, MessageServerUrl.class,
            ReceiveMsgService.class};

    /** Points the addresses those classes copied (from an earlier test's server or the default one) at this test's server. */
    private static void repoint(String root) throws Exception {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        for (Class<?> copy : COPIES) {
            for (Field f : copy.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    f.setAccessible(true);
                    String value = (String) f.get(null);
                    if (value != null && value.matches("http://127\\.0\\.0\\.1:\\d+(/.*)?")) {
                        unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f),
                                root + value.replaceFirst("http://127\\.0\\.0\\.1:\\d+", ""));
                    }
                }
            }
        }
    }

    /** The intent that the reader's tile (图书馆, "km_book") on the app's home grid starts, from the app's index. */
    public static Intent readerIntent() throws Exception {
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        AppStart.Started app = new AppStart.Started();
        app.index = index.get();
        try {
            return app.tile("图书馆");
        } finally {
            // the app's index, with its home tab's work, let go once the tile is tapped
            index.pause().stop().destroy();
        }
    }

    /** The screen the reader opens for a link to a record that the launcher hands on (`?type=..&id=..`). */
    public static Intent detailFromLink(String type, String id) throws Exception {
        Intent intent = readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=" + type + "&id=" + id));
        return nextScreen(openReader(intent));
    }

    public static MainActivity openReader() throws Exception {
        return openReader(readerIntent());
    }

    public static MainActivity openReader(Intent intent) {
        bindServices();
        return open(MainActivity.class, intent);
    }

    public static void bindServices() {
        // the reader's service, as the device binds it (MainActivity binds GariService on start)
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, GariService.class);
        GariService service = Robolectric.buildService(GariService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, GariService.class), service.onBind(bind));
        // and the chat's message service, which it binds once the user signs in (LoginEvent)
        Intent chat = new Intent(app, SignalRService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(chat, new ComponentName(app, SignalRService.class),
                Robolectric.buildService(SignalRService.class, chat).create().get().onBind(chat));
    }

    /** Runs the main looper while background work answers (bounded in time: ten seconds, as AppStart.waitFor). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen an activity starts, waited for (bounded); the system's permission requests are passed over. */
    public static Intent nextScreen(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 100; i++) {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(50);
                idle();
            }
        }
        return null;
    }
}
