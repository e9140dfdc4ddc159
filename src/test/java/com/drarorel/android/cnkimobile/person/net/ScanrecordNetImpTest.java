/*
 * Tests the reading record. It opens an article's detail from a link, signs in, and clicks the
 * first similar literature so that the app records the visit on the server. It then asks
 * PersonNetImp for the footprint data and checks the single record it reads back. setUp and
 * tearDown both clear the stub's "browse" entry for this account's token, because the stub data is
 * shared across tests.
 */
package com.drarorel.android.cnkimobile.person.net;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.MainActivityTest;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The reading records: a signed-in user who opens a literature from an article's detail (its
 * similar literature) has it recorded on the server, which gives it back newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanrecordNetImpTest {

    /**
     * The key under which the server's "browse" object is expected to keep this account's records.
     */
    private static final String TOKEN = "token-13800000001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
        // only this test's records (another signed-in test may have opened literature)
        StubServer.data("reader_person").getAsJsonObject("browse").remove(TOKEN);
    }

    @After
    public void tearDown() {
        StubServer.data("reader_person").getAsJsonObject("browse").remove(TOKEN);
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void aSignedInUsersOpenedLiteratureIsRecordedAndReadBack() throws Exception {
        Literature_DetailNewActivity article = ReaderStart.open(Literature_DetailNewActivity.class,
                ReaderStart.detailFromLink("CJFD", "JSJX201902001"));
        // The collection icon becoming visible marks the detail as loaded before the sign-in
        // starts.
        ReaderStart.waitFor(() -> article.findViewById(R.id.iv_collection).getVisibility() == View.VISIBLE);
        MainActivityTest.signIn(article, "secret1");
        final ViewPager similar = (ViewPager) article.findViewById(R.id.similar_view).findViewById(R.id.vp);
        ReaderStart.waitFor(() -> similar.getAdapter().getCount() > 0);
        // The ViewPager has no page views until it is measured and laid out, so it is sized here
        // before its first page's first item is clicked.
        similar.measure(0, 0);
        similar.layout(0, 0, 1080, 600);
        ((ViewGroup) similar.getChildAt(0).findViewById(R.id.child_listitem)).getChildAt(0).performClick();
        // The started detail's intent is taken but not opened. The wait below still expects the
        // record to reach the server.
        ReaderStart.nextScreen(article);

        // read back as the footprint asks for it
        final ScanrecordNetImp records = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(PersonNetImp.FOOTPRINT);
        ReaderStart.waitFor(() -> StubServer.data("reader_person").getAsJsonObject("browse").has(TOKEN));
        // Cleared so that the size check counts only what get brings back.
        records.getRecordList().clear();
        PersonNetImp.getInstance().get();
        ReaderStart.waitFor(() -> records.getRecordList().size() > 0);
        assertEquals(1, records.getRecordList().size());
        // The record is the similar literature that was clicked, not the article opened from the
        // link.
        assertEquals("JSJX201902002", records.getRecordList().get(0).getFileid());
        assertEquals("Cache-aware graph traversal", records.getRecordList().get(0).getTitle());
        assertEquals("CJFD", records.getRecordList().get(0).getOdataType());
    }
}
