package app.exam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormenex.pxb.component.PxbServiceFactory;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.uc.model.WelcomeModel;
import com.galmetra.android.defaults.activity.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import stub.server.StubServer;

/**
 * What the exam and race tests share: the server stand-in, the app's setting pointed at it, and the
 * start's login (the session, then the user, as WelcomeModel keeps them), so that the app's
 * calls carry the session and the screens find the user.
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

    /** Stops the server and forgets the user (the tests share one JVM). */
    public static void stop(StubServer server) {
        server.stop();
        MainApplication.setUserInfo(null);
        MainApplication.setSessionId(null);
    }

    /** Runs the main looper until the condition holds (at most about five seconds). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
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
        waitFor(() -> done[0]);
    }
}
