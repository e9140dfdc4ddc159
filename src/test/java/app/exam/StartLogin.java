package app.exam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elretec.util.CUrl;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.util.SessionUtil;

import stub.server.StubServer;

/**
 * What the exam and race tests share: the server stand-in, the app's setting pointed at it, and the
 * start's login, so that the app's calls carry the session.
 */
public final class StartLogin {

    private StartLogin() {
    }

    public static StubServer startAndLogin() throws Exception {
        StubServer server = StubServer.start(0);
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = "http://" + AppEnvConstants.host + "/";
        AppEnvConstants.appKey = "galmetra";
        AppEnvConstants.appSecret = "galmetra-secret";
        CUrl.api_token = server.getUrl() + "electricNj/phone/api_token.htm";
        CUrl.login = server.getUrl() + "electricNj/phone/login.htm";
        login();
        return server;
    }

    /** Logs in as the start does (WelcomeModel through SessionUtil). */
    private static void login() throws InterruptedException {
        final String[] session = new String[1];
        SessionUtil.getSessionIdNew("lbox", "zhangsan", "Abc12345", new TalkApiUtil.OnLoginCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(String id) {
                session[0] = id;
            }
        });
        for (int i = 0; i < 100 && session[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainApplication.setSessionId(session[0]);
    }
}
