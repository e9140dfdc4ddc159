/*
 * Feeds raw answer text to BaseParser.onSuccess through TokenParser. TokenParser records each
 * object or list callback in results, in call order, and the error callback's message in error.
 * The data field is itself JSON held in a string, so it is escaped twice.
 */
package core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elretec.entity.ApiToken;

import core.AppContext;
import core.po.CoreDomain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How every elretec answer is read: the data of a successful answer as an object, a list or a
 * text; a refused answer as an error with the server's message; "not logged in" (code -1) logs the
 * app out.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseParserTest {

    private final List<Object> results = new ArrayList<>();
    private String error;

    /**
     * Non-static, so its callbacks write into this test instance's fields.
     */
    private class TokenParser extends BaseParser<ApiToken> {
        @Override
        public void pareserAll(CoreDomain coreDomain, ApiToken token) {
            results.add(token);
        }

        @Override
        public void pareserAll(CoreDomain coreDomain, List<ApiToken> list) {
            results.add(list);
        }

        @Override
        public void pareserError(CoreDomain coreDomain, String msg) {
            error = msg;
        }
    }

    @Test
    public void dataIsReadAsAnObjectOrAList() {
        // The source \\\" becomes \" in the answer text, a quote inside the data string, so data
        // reads as {"sKey":"k1","ivParameter":"v1"} once unwrapped.
        new TokenParser().onSuccess("{\"result\":true,\"code\":0,\"data\":\"{\\\"sKey\\\":\\\"k1\\\",\\\"ivParameter\\\":\\\"v1\\\"}\"}");
        new TokenParser().onSuccess("{\"result\":true,\"code\":0,\"data\":\"[{\\\"sKey\\\":\\\"k2\\\"},{\\\"sKey\\\":\\\"k3\\\"}]\"}");

        assertNull(error);
        // Index 1 holds the two-item list from the second answer, so the object answer is expected
        // to give the object callback alone.
        assertEquals("k1", ((ApiToken) results.get(0)).sKey);
        assertEquals("v1", ((ApiToken) results.get(0)).ivParameter);
        @SuppressWarnings("unchecked")
        List<ApiToken> list = (List<ApiToken>) results.get(1);
        assertEquals(2, list.size());
        assertEquals("k3", list.get(1).sKey);
    }

    @Test
    public void successWithNoDataIsAnEmptyResult() {
        new TokenParser().onSuccess("{\"result\":true,\"code\":0,\"data\":\"\"}");

        assertNull(error);
        // An empty data string is expected to give both callbacks: a null object, then an empty
        // list.
        assertEquals(2, results.size());
        assertNull(results.get(0));
        assertEquals(0, ((List<?>) results.get(1)).size());
    }

    @Test
    public void refusedAnswerAndUnreadableTextAreErrors() {
        new TokenParser().onSuccess("{\"result\":false,\"code\":1,\"message\":\"用户名或密码错误\"}");
        assertEquals("用户名或密码错误", error);

        // Reset so the next assert sees only the error from the non-JSON answer.
        error = null;
        new TokenParser().onSuccess("<html>502 Bad Gateway</html>");
        assertEquals(0, results.size());
        assertFalse(error == null);
    }

    @Test
    public void notLoggedInLogsTheAppOut() {
        AppContext.isLogin = true;
        AppContext.account = "e1";

        new TokenParser().onSuccess("{\"result\":false,\"code\":-1,\"message\":\"请先登录\"}");
        // The logout is checked only after the main looper runs its queued tasks, so it may be
        // posted there rather than done inside onSuccess.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先登录", error);
        assertFalse(AppContext.isLogin);
        assertEquals("", AppContext.account);
    }
}
