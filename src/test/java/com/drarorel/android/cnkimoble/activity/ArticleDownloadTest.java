package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** A literature detail's download: the server decides under the user's download authority. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void anUnpaidUsersDownloadIsRefusedAndNothingDownloads() throws Exception {
        Literature_DetailNewActivity article = ReaderStart.open(Literature_DetailNewActivity.class,
                ReaderStart.detailFromLink("CJFD", "JSJX201902001"));
        ReaderStart.waitFor(() -> article.findViewById(R.id.iv_collection).getVisibility() == View.VISIBLE);
        MainActivityTest.signIn(article, "secret1");
        assertTrue(MyCnkiAccount.getInstance().isLogin());

        article.findViewById(R.id.ll_download).performClick();
        // the server's refusal, its code and its message (naming the token's user and the file asked for,
        // its id lower-cased as the reader's library keeps ids); the library gets no download
        ReaderStart.waitFor(() -> refusal() != null);
        assertEquals("E0103\n13800000001 holds no download authority for jsjx201902001", refusal());
        assertNull(BooksManager.getItemById("jsjx201902001"));
        // the message above its button
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog.findViewById(R.id.style4_tips);
        View ok = dialog.findViewById(R.id.style4_ok);
        assertTrue(ok instanceof Button && message.getBottom() > 0 && ok.getTop() >= message.getBottom());
    }

    /** The text of the tip dialog showing, or null. */
    private static String refusal() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        TextView tips = (TextView) dialog.findViewById(R.id.style4_tips);
        return tips == null ? null : tips.getText().toString();
    }
}
