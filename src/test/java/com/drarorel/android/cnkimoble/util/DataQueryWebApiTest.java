/*
 * Sends data queries through DataQueryWebApi.addQuery to a StubServer that runs for the whole
 * class, and reads the reply posted to a main-looper handler. Each test first points CnkiExpress
 * at the server's port and then calls ServerAddr.resetUrl, so that ROOT_URL is rebuilt from the
 * new address. The values passed to addQuery (what 7, arg1 3, the tag page1) come back on the
 * reply message. The JSON result is parsed with JsonParseUtil into PagerDirector_lBean rows.
 */
package com.drarorel.android.cnkimoble.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.server.ServerAddr;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/**
 * The reader's data query: a table page asked at ServerAddr.ROOT_URL (set through CnkiExpress)
 * comes back on the caller's handler and is read into list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DataQueryWebApiTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and getPort later reports which one.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Message query(String url) throws InterruptedException {
        // A one-element array lets the anonymous handler hand the message back to this method.
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the message once handleMessage returns, so a copy is kept
                // instead.
                reply[0] = Message.obtain(msg);
            }
        };
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", "cnkiodata");
        // The timestamp is in seconds: currentTimeMillis divided by 1000.
        headers.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        DataQueryWebApi.addQuery(url, handler, 7, headers, "page1", 3, "");
        // Up to 100 rounds of 50 ms, about five seconds. Robolectric's paused main looper runs
        // posted messages only when idled, so each round idles it; on timeout the method returns
        // null.
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    @Test
    public void firstPageOfATableComesBackAsListRows() throws Exception {
        CnkiExpress.setServer("http://127.0.0.1:" + server.getPort());
        // resetUrl must follow setServer, or ROOT_URL would still hold the previous address.
        ServerAddr.resetUrl();

        Message reply = query(ServerAddr.ROOT_URL
                + "CJFD?fields=Title,Creator,Source&query=SourceCode eq 'JSJX'&group=&order=&start=0&length=15");

        assertNotNull("no reply from the query thread", reply);
        assertEquals(7, reply.what);
        assertEquals(3, reply.arg1);
        assertEquals("page1", reply.getData().getString(DataQueryWebApi.KEY_STRING));
        assertTrue(reply.getData().getBoolean(DataQueryWebApi.KEY_SUCC));
        List<PagerDirector_lBean> rows = JsonParseUtil.parse2PagerDirector_List(reply.getData().getString("result"));
        assertFalse(rows.isEmpty());
        for (PagerDirector_lBean row : rows) {
            assertEquals("Journal of Computing", row.getSource());
            assertEquals("CJFD", row.getType());
        }
        assertEquals("Parallel sorting on many-core processors", rows.get(0).getTitle());
    }

    @Test
    public void aMissingTableIsReportedAsAFailedQuery() throws Exception {
        CnkiExpress.setServer("http://127.0.0.1:" + server.getPort());
        ServerAddr.resetUrl();

        // An unknown table is reported through KEY_SUCC false, and its result string still parses
        // to an empty list rather than throwing.
        Message reply = query(ServerAddr.ROOT_URL + "NOSUCHTABLE?fields=Title&query=&start=0&length=15");

        assertNotNull(reply);
        assertFalse(reply.getData().getBoolean(DataQueryWebApi.KEY_SUCC));
        assertTrue(JsonParseUtil.parse2PagerDirector_List(reply.getData().getString("result")).isEmpty());
    }
}
