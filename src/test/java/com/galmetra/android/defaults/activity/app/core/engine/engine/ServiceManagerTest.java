/*
 * Calls UcService through ServiceManager against the StubServer and checks what comes back: a
 * signed call with an open session, one query value sent twice, a call before any login, the
 * common parameters added to a plain GET, a signature error turned into AppErrorInfo, and an
 * expired session turned into a logout broadcast. setUp clears the static session id first, so no
 * test starts with another test's session.
 */
package com.galmetra.android.defaults.activity.app.core.engine.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.AppendCommonParamUtil;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The service engine that every screen's model calls: signed form requests to the server
 * stand-in, the server's errors turned into AppErrorInfo, and an expired session sending the
 * app to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    /**
     * This rule is given no start step, so the tests do not log in through the app's start screen;
     * those that need a session open one with AppStart.openSession.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server();

    @Before
    public void setUp() {
        MainApplication.setSessionId(null);
    }

    @Test
    public void signedRequestWithSessionGetsTheUser() throws Exception {
        AppStart.openSession("zhangsan", "Abc12345");

        UserInfo user = ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first();

        assertEquals("u1001", user.getUserId());
        assertEquals("lbox", user.getCorpCode());
        assertEquals("张三", user.getUserName());
        // The user info that reaches the app carries no password.
        assertNull(user.getPassword());
    }

    @Test
    public void queryValuesReachTheServerAsTheAppSendsThem() throws Exception {
        AppStart.openSession("zhangsan", "Abc12345");
        UcService service = ServiceManager.getService(UcService.class);

        // The same call made twice gives true and then false, so the server must get the same user
        // id both times and keep state between the calls.
        assertTrue(service.isAppFirstInAndAddCoin("u1001").toBlocking().first());
        assertFalse(service.isAppFirstInAndAddCoin("u1001").toBlocking().first());
    }

    @Test
    public void beforeTheLoginACallGoesOutWithNoSession() {
        // the password reset asks for a code before anyone is logged in
        Map<String, String> answer = ServiceManager.getService(UcService.class)
                .sendPhoneSecurityCode("lbox", "13800000002").toBlocking().first();

        // success comes back as the string "true" in the answer map, not as a boolean.
        assertEquals("true", answer.get("success"));
    }

    @Test
    public void aGetOutsideTheOpenApisGetsTheCommonParameters() {
        MainApplication.setSessionId("s1");

        Request request = AppendCommonParamUtil.getFullRequest(new Request.Builder()
                .url("http://" + AppEnvConstants.host + "/application/queryAppDataNew?appType=xetzb").build());

        assertEquals("/application/queryAppDataNew", request.url().encodedPath());
        assertEquals("xetzb", request.url().queryParameter("appType"));
        // appKey_ and session_ are added next to the request's own appType; session_ takes the id
        // set on MainApplication above.
        assertEquals(AppEnvConstants.appKey, request.url().queryParameter("appKey_"));
        assertEquals("s1", request.url().queryParameter("session_"));
    }

    @Test
    public void serverErrorBecomesItsMessage() {
        // A wrong app secret makes the signature the server checks fail, which yields the
        // open.sign.invalid code asserted below.
        AppEnvConstants.appSecret = "not-the-secret";
        MainApplication.setSessionId("whatever");

        Throwable error = null;
        try {
            ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first();
        } catch (RuntimeException e) {
            // toBlocking rethrows a checked failure wrapped in a RuntimeException, so the cause is
            // unwrapped when there is one before it is mapped.
            error = e.getCause() != null ? e.getCause() : e;
        }
        AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(error);

        assertEquals("open.sign.invalid", info.getErrorCode());
        assertEquals("签名错误", info.getCause());
    }

    @Test
    public void expiredSessionAsksToLogOutInsteadOfFailing() throws Exception {
        MainApplication.setSessionId("expired-session");
        final List<Object> calls = new java.util.ArrayList<>();

        // Subscribed without blocking; both callbacks only record what they get, so the list shows
        // whether either one ran.
        ServiceManager.getService(UcService.class).getUserInfo().subscribe(
                user -> calls.add(user), error -> calls.add(error));

        List<Intent> broadcasts = shadowOf(MainApplication.getInstance()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> "broadcast_logout".equals(i.getAction())));
        // Neither onNext nor onError may have run: the expired session must end in the logout
        // broadcast, not in an error for the caller.
        assertTrue(calls.isEmpty());
    }
}
