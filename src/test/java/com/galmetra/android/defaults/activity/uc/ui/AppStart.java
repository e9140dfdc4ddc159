package com.galmetra.android.defaults.activity.uc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenex.pxb.component.PxbServiceFactory;
import com.elretec.util.CUrl;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.ui.AppSquareActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hx.huanxin.HuanxinHelper;
import com.hx.huanxin.UserManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the main screens' tests share, and the other parts' start helpers build on: the server
 * stand-in with the app's setting pointed at it (the environment, and the login module's addresses
 * in CUrl that were built from it), the start's login through WelcomeActivity, which hands over the
 * page it opens next, both as rules for each test (Server; Started, up to the index and the pages
 * its buttons open); the session, the stand-in's users, the bounded waits and what a screen shows.
 */
public final class AppStart {

    private AppStart() {
    }

    /** The server of the last start: an earlier test's that still runs (TmcPartServer keeps its own) is stopped. */
    private static StubServer last;

    public static StubServer server() throws Exception {
        if (last != null) {
            // that test's late calls (the login's device registration) would reach it with this login's session,
            // and its "会话已过期" logs this user out; a stopped server refuses them
            last.stop();
        }
        StubServer server = StubServer.start(0);
        last = server;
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
        // the chat's user profiles, on the addresses that the app hands them at its start (CAppContext)
        UserManager users = HuanxinHelper.getInstance().getUserManager();
        users.init(users.getContext(), CUrl.getUserInfo, CUrl.getListUserInfo, CUrl.groupInfoUrl);
        // the PXB module on the app's setting, as MainApplication sets it up (with the app's logout callback)
        PxbServiceFactory.setBaseUrl(AppEnvConstants.baseApi);
        PxbServiceFactory.initialize(PxbServiceFactory.mContext, null, PxbServiceFactory.getsLogoutCallback());
        // the question bank's content platform (its SDK's setting)
        CommonRequest.platformUrl = server.getUrl() + "fm-platform/";
    }

    /** The launcher with a login (as LoginNewActivity passes it); the page it opens next. */
    public static Intent login(String corpCode, String loginName, String password) throws InterruptedException {
        Intent intent = new Intent().putExtra(LoginNewActivity.CORPCODE, corpCode)
                .putExtra(LoginNewActivity.LOGINNAME, loginName)
                .putExtra(LoginNewActivity.PASSWORD, password);
        return nextPage(Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get());
    }

    /** The stand-in's record of a user of the app (its data "start"), as the server keeps it. */
    public static JsonObject user(String loginName) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            if (loginName.equals(e.getAsJsonObject().get("loginName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + loginName);
    }

    /**
     * Logs in as the start does (SessionUtil, as WelcomeModel calls it) and keeps the session on
     * MainApplication: the app's calls carry it, the elretec calls its cookie.
     */
    public static void openSession(String loginName, String password) throws InterruptedException {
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
        waitFor(() -> session[0] != null, 20000);
        MainApplication.setSessionId(session[0]);
    }

    /** How a part's tests start the server stand-in (and what goes with it). */
    public interface Start {
        StubServer start() throws Exception;
    }

    /**
     * The server stand-in, started as the part's tests start it, as a rule for each test; then the
     * server stopped, the app's DB let go and the named preferences the test kept removed.
     */
    public static class Server extends ExternalResource {

        public StubServer server;
        private final Start start;
        private final String[] preferences;

        public Server(String... preferences) {
            this(AppStart::server, preferences);
        }

        public Server(Start start, String... preferences) {
            this.start = start;
            this.preferences = preferences;
        }

        @Override
        protected void before() throws Throwable {
            server = start.start();
        }

        @Override
        protected void after() {
            server.stop();
            DaoSessionUtil.releaseDaoSession();
            for (String preference : preferences) {
                TbcSharedpreferences.remove(preference);
            }
        }
    }

    /** The server stand-in and the program's start (the login lbox/zhangsan) up to its index, as a rule. */
    public static final class Started extends Server {

        public IndexActivity index;

        public Started(String... preferences) {
            super(preferences);
        }

        @Override
        protected void before() throws Throwable {
            super.before();
            startAgain();
        }

        /** The program started (again): the login, up to the index it opens. */
        public IndexActivity startAgain() throws InterruptedException {
            index = Robolectric.buildActivity(IndexActivity.class, AppStart.login("lbox", "zhangsan", "Abc12345")).setup().get();
            // the start keeps the user's apps in the background (WelcomeModel); the tabs read them when they open
            waitFor(() -> !MobileAppLocalDataSource.getMobileAppList().isEmpty());
            return index;
        }

        /** The view of the index's tab shown now. */
        public View tab() {
            return index.getSupportFragmentManager().findFragmentById(R.id.index_tabs_container).getView();
        }

        /** Taps a button of the index (or of its shown tab) and gives the page it opens. */
        public Intent open(int button) throws InterruptedException {
            index.findViewById(button).performClick();
            return nextPage(index);
        }

        /**
         * The app tile of that name tapped as a user finds it: on the home tab's grid (any of its
         * pages), else in the app list that the grid's 全部应用 tile opens; the page it opens.
         */
        public Intent tile(String name) throws InterruptedException {
            while (shadowOf(index).getNextStartedActivity() != null) {
                // pages opened before (the started list is the whole app's)
            }
            for (View tile : homeTiles()) {
                if (text(tile, name) != null) {
                    tile.findViewById(R.id.home_common_model_item_layout).performClick();
                    return nextPage(index);
                }
            }
            Intent all = tile("全部应用");
            Activity square = Robolectric.buildActivity(AppSquareActivity.class, all).setup().get();
            RecyclerView list = square.findViewById(R.id.square_app_listview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            for (View app : rows(list)) {
                if (text(app, name) != null) {
                    app.findViewById(R.id.home_common_model_item_layout).performClick();
                    return nextPage(square);
                }
            }
            throw new AssertionError("no app tile " + name);
        }

        /** The home tab shown: the tiles of its app grid, page after page. */
        public List<View> homeTiles() throws InterruptedException {
            index.findViewById(R.id.index_daily_radio_btn).performClick();
            View home = tab();
            List<View> tiles = new ArrayList<>();
            waitFor(() -> !tiles(home, tiles).isEmpty());
            return tiles;
        }

        private static List<View> tiles(View home, List<View> tiles) {
            tiles.clear();
            home.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            ViewGroup pages = home.findViewById(R.id.vp_model);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View grid = pages.getChildAt(i).findViewById(R.id.home_common_model_listview);
                if (grid instanceof RecyclerView && ((RecyclerView) grid).getAdapter() != null) {
                    tiles.addAll(rows((RecyclerView) grid));
                }
            }
            return tiles;
        }

        /** The study tab shown, then one of its buttons tapped: the page it opens. */
        public Intent fromStudyTab(int button) throws InterruptedException {
            index.findViewById(R.id.index_study_radio_btn).performClick();
            return open(button);
        }
    }

    /** The page an activity opens, waited for (bounded) while the main looper runs. */
    public static Intent nextPage(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The shown text view under root that reads text (or null). */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of a list, laid out on a tall screen. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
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
