/*
 * Runs the app by hand under Robolectric. It starts the StubServer with port 0, points the app's
 * host and URL constants at the port it reports, builds WelcomeActivity from a launcher intent and
 * prints that page's visible view tree. It then polls the main looper until WelcomeActivity has
 * started a page or about five seconds have passed. If that page is IndexActivity, it builds the
 * index, waits for its home list and prints that tree too. The server is stopped in finally, even
 * when a step throws.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.util.CUrl;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The start command (README): the server stand-in runs, MainApplication and the launcher
 * WelcomeActivity are created as Android creates them, and what the first screen shows and the
 * page it opens next are printed; after a login, the index with its home tab is printed too. Give a
 * login with -Dstart.login=corpCode/loginName/password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            AppEnvConstants.host = "127.0.0.1:" + server.getPort();
            AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
            AppEnvConstants.baseApi = server.getUrl();
            CUrl.api_token = server.getUrl() + "electricNj/phone/api_token.htm";
            CUrl.login = server.getUrl() + "electricNj/phone/login.htm";
            System.out.println("server stand-in at " + server.getUrl());
            System.out.println("application: " + MainApplication.getInstance().getClass().getName());

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // The empty default leaves the launcher intent without login extras.
            String login = System.getProperty("start.login", "");
            if (!login.isEmpty()) {
                // The limit of 3 keeps any "/" after the second one in the password, so
                // "lbox/zhangsan/a/b" gives the password "a/b". With fewer than two slashes,
                // parts[1] or parts[2] throws ArrayIndexOutOfBoundsException.
                String[] parts = login.split("/", 3);
                intent.putExtra(LoginNewActivity.CORPCODE, parts[0])
                        .putExtra(LoginNewActivity.LOGINNAME, parts[1])
                        .putExtra(LoginNewActivity.PASSWORD, parts[2]);
            }
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
            System.out.println("first screen: " + welcome.getClass().getSimpleName());
            print(welcome.getWindow().getDecorView(), "  ");

            Intent next = null;
            // At most 200 rounds of idling the looper and sleeping 25 ms, about five seconds.
            // peekNextStartedActivity leaves the intent in place instead of taking it.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(welcome).peekNextStartedActivity();
                Thread.sleep(25);
            }
            System.out.println("next page: " + (next == null ? "(none yet)" : next.getComponent().getClassName()));
            if (next != null && IndexActivity.class.getName().equals(next.getComponent().getClassName())) {
                // after a login: the index, once its home tab holds the server's apps
                IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
                // The same 200-round wait, this time until the home list view exists in the index.
                for (int i = 0; i < 200 && index.findViewById(R.id.home_common_model_listview) == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                // One more idle runs any work queued after the list appeared, before printing.
                shadowOf(Looper.getMainLooper()).idle();
                print(index.getWindow().getDecorView(), "  ");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Prints one line per visible view, indented two spaces deeper at each level, with a
     * TextView's text in quotes. A view that is not VISIBLE is skipped along with all its
     * children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
