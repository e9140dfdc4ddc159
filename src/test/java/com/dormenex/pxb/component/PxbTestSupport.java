package com.dormenex.pxb.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the PXB tests share: the server stand-in, the module set up the way the app sets it up
 * (its server, then initialize), a signed-in user, and waiting for the answers.
 */
public final class PxbTestSupport {

    public static final String USER = "zhangsan";
    public static final String PASSWORD = "Abc12345";

    private PxbTestSupport() {
    }

    /**
     * Starts the server and points the app's setting at it; MainApplication sets the module up
     * from that setting on start, as it does here again.
     */
    public static StubServer startModule() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        AppEnvConstants.baseApi = server.getUrl();
        PxbServiceFactory.setBaseUrl(AppEnvConstants.baseApi);
        PxbServiceFactory.initialize(app, null, null);
        PxbServiceFactory.clearAll();
        return server;
    }

    /** The module started (and signed in, unless asked not to) as a rule, for each test; the server stopped after it. */
    public static class Module extends ExternalResource {

        public StubServer server;
        private final boolean signedIn;

        public Module() {
            this(true);
        }

        public Module(boolean signedIn) {
            this.signedIn = signedIn;
        }

        @Override
        protected void before() throws Throwable {
            server = startModule();
            if (signedIn) {
                signIn();
            }
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Signs in through the module (as the welcome screen does); the token is stored. */
    public static void signIn() {
        PxbServiceFactory.auth(USER, PASSWORD).toBlocking().first();
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(condition, 20000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a row of a list, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of a view of a row of a list. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The module's main screen as the app opens it (from: Constants.FROM_LAUNCH, FROM_ALL_APP...). */
    public static PxbMainActivity main(int from) {
        Intent intent = new Intent().putExtra(Constants.INTENT_KEY_FROM, from);
        return Robolectric.buildActivity(PxbMainActivity.class, intent).setup().get();
    }

    /** The screen that the given activity asked to start. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that the given activity asked to start, of the given class, set up. */
    public static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent next = nextStarted(activity);
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(activity.getClass().getSimpleName() + " opened " + (next == null ? "nothing" : next.getComponent()));
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The app's screen that opens the module (any activity of the app serves as host here). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
