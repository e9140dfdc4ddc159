package com.galmetra.android.defaults.activity.els;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elretec.util.CUrl;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the course part's screen tests share: the program's start (the server stand-in, the app's
 * setting pointed at it, WelcomeActivity's login as lbox/zhangsan and the IndexActivity it opens),
 * bounded waits while the main looper runs (the screens load on Rx workers and okhttp threads),
 * and the page a screen opened next.
 */
public final class CourseScreens {

    private CourseScreens() {
    }

    /** Starts the server stand-in and the program up to its index (the caller stops the server). */
    public static IndexActivity start(StubServer[] server) throws Exception {
        server[0] = StubServer.start(0);
        AppEnvConstants.host = "127.0.0.1:" + server[0].getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = server[0].getUrl();
        AppEnvConstants.appKey = "galmetra";
        AppEnvConstants.appSecret = "galmetra-secret";
        CUrl.api_token = server[0].getUrl() + "electricNj/phone/api_token.htm";
        CUrl.login = server[0].getUrl() + "electricNj/phone/login.htm";
        Intent login = new Intent().putExtra(LoginNewActivity.CORPCODE, "lbox")
                .putExtra(LoginNewActivity.LOGINNAME, "zhangsan")
                .putExtra(LoginNewActivity.PASSWORD, "Abc12345");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, login).setup().get();
        return Robolectric.buildActivity(IndexActivity.class, nextPage(welcome)).setup().get();
    }

    /** Runs the main looper until the condition holds (at most about five seconds). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("waited in vain");
    }

    /** The row's item of a list (after its header views, e.g. TbcListView's pull-down header). */
    public static Object row(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        return position < list.getCount() ? list.getItemAtPosition(position) : null;
    }

    /** Taps a row of a list. */
    public static void tapRow(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, position);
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

    /** The texts shown under root, one after another. */
    public static String texts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = texts(((ViewGroup) root).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " ").append(text);
                }
            }
        }
        return texts.toString();
    }

    /** A row of a recycler view as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    public static View bindRow(RecyclerView list, int row) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder.itemView;
    }

    /** The page the activity opened next, waited for. */
    public static Intent nextPage(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
