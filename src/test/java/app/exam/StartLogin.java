package app.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenex.pxb.component.PxbServiceFactory;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.model.WelcomeModel;
import com.galmetra.android.defaults.activity.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * What the exam and race tests share: the server stand-in, the app's setting pointed at it, and the
 * start's login (the session, then the user, as WelcomeModel keeps them), so that the app's
 * calls carry the session and the screens find the user; the ways the app opens their screens (a
 * push, a tile, a button), and what the screens show.
 */
public final class StartLogin {

    private StartLogin() {
    }

    public static StubServer startAndLogin() throws Exception {
        StubServer server = AppStart.server();
        PxbServiceFactory.setBaseUrl(AppEnvConstants.baseApi);
        login();
        return server;
    }

    /** The start and login as a rule: for each test, then the server stopped, the user and the app's DB let go. */
    public static final class Started extends AppStart.Server {

        public Started() {
            super(StartLogin::startAndLogin);
        }

        @Override
        protected void after() {
            super.after();
            MainApplication.setUserInfo(null);
            MainApplication.setSessionId(null);
        }
    }

    /** The screen that the index opens for a pushed message (its type and value), set up. */
    public static <T extends Activity> T pushed(String type, String value, Class<T> screen) {
        Intent push = new Intent();
        push.putExtra("messageType", type);
        push.putExtra("messageValue", value);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, push).setup().get();
        Intent opened = shadowOf(index).getNextStartedActivity();
        while (opened != null && !screen.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(index).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** A light app's tile opened as the app does (MobileAppUtil) from a host screen: the screen it starts. */
    public static Intent openTile(String name, String url, Class<? extends Activity> screen) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileApp tile = new MobileApp();
        tile.setAppType("LIGHT_APP");
        tile.setAppName(name);
        tile.setApkDownloadUrl(url);
        MobileAppUtil.openApp(host, tile, null);
        AppStart.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Taps a button of a page and sets up the screen it starts (after the server's answer, if any). */
    public static <T extends Activity> T tap(Activity page, int button, Class<T> next) throws InterruptedException {
        page.findViewById(button).performClick();
        AppStart.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(next.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(next, opened).setup().get();
    }

    /** Whether the view, or one under it, shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the screen, laid out, shows each text. */
    public static void showsAll(Activity screen, String... texts) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        AppStart.waitFor(() -> {
            layOut(root);
            return java.util.Arrays.stream(texts).allMatch(text -> shows(root, text));
        });
        for (String text : texts) {
            assertTrue(text, shows(root, text));
        }
    }

    /** A paper whose first question is q1: its answer q1A chosen and the paper handed in (as below). */
    public static void answerAndHandIn(Activity paper) throws InterruptedException {
        answerAndHandIn(paper, "q1A");
    }

    /**
     * A paper (an exam's or a race's mock exam): once its first question shows, its clock shows the
     * time left as hours, minutes and seconds, each in its own field; the first question's answer
     * (the option's id) is chosen and the paper handed in.
     */
    public static void answerAndHandIn(Activity paper, String option) throws InterruptedException {
        View screen = paper.getWindow().getDecorView();
        AppStart.waitFor(() -> {
            layOut(screen);
            return screen.findViewWithTag(option) != null;
        });
        TextView hours = paper.findViewById(R.id.exam_paper_clock_time_hour);
        AppStart.waitFor(() -> hours.getText().length() > 0);
        assertTrue(hours.getText().toString().matches("\\d{2}"));
        assertTrue(((TextView) paper.findViewById(R.id.exam_paper_clock_time_minute)).getText().toString().matches("\\d{2}"));
        assertTrue(((TextView) paper.findViewById(R.id.exam_paper_clock_time_second)).getText().toString().matches("\\d{2}"));
        screen.findViewWithTag(option).performClick();
        paper.findViewById(R.id.exam_paper_submit_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flat_dialog_ok_btn).performClick();
    }

    /** The row of a list, laid out (or null while it has none there). */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }


    /** A step of a test. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs a step with twenty more of the stand-in's exam rows of a kind: copies of the first, each under its own id. */
    public static void withTwentyMore(String rows, String idKey, Step step) throws Exception {
        JsonArray all = StubServer.data("exams").getAsJsonArray(rows);
        int before = all.size();
        try {
            for (int i = 0; i < 20; i++) {
                JsonObject more = all.get(0).getAsJsonObject().deepCopy();
                more.addProperty(idKey, "more" + i);
                all.add(more);
            }
            step.run();
        } finally {
            while (all.size() > before) {
                all.remove(all.size() - 1);
            }
        }
    }

    /** Lays a list out as the screen would show it (Robolectric draws no frames), for its rows. */
    public static void layOut(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Logs in as the start does (WelcomeModel: the session, the user, the saved login). */
    private static void login() throws InterruptedException {
        final boolean[] done = new boolean[1];
        new WelcomeModel(new IWelcomePresenter() {
            @Override
            public void loadData(String userName, String password, String tenantCode) {
            }

            @Override
            public void loadNecessaryDataFailed(AppErrorInfo errorInfo) {
            }

            @Override
            public void loadNecessaryDataSuccess() {
            }

            @Override
            public void loadUnnecessaryDataFailed(AppErrorInfo errorInfo) {
            }

            @Override
            public void loginFailure(AppErrorInfo appErrorInfo) {
                done[0] = true;
            }

            @Override
            public void loginSuccess() {
                done[0] = true;
            }
        }).getUserInfo("lbox", "zhangsan", "Abc12345");
        AppStart.waitFor(() -> done[0]);
    }
}
