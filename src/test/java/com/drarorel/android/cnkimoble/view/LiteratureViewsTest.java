package com.drarorel.android.cnkimoble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.Achievement_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Patent_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The controller views of an article's detail (opened from a link the reader is started with):
 * its similar literature and its references, from the server stand-in, three to a page; and those
 * of a patent's detail (the inventors' other patents) and of an achievement's (its authors' others).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteratureViewsTest {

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

    private static Literature_DetailNewActivity openArticle(String id) throws Exception {
        Intent intent = ReaderStart.readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=CJFD&id=" + id));
        Intent detail = ReaderStart.nextScreen(ReaderStart.openReader(intent));
        return ReaderStart.open(Literature_DetailNewActivity.class, detail);
    }

    /** The text of the rows on the shown page of a view's pager. */
    private static String shownRows(View view) {
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp);
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 600);
        StringBuilder rows = new StringBuilder();
        collect(pager.getChildAt(0), rows);
        return rows.toString();
    }

    private static void collect(View view, StringBuilder rows) {
        if (view instanceof TextView)
            rows.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), rows);
    }

    @Test
    public void anArticlesDetailShowsItsSimilarLiteratureAndReferences() throws Exception {
        Literature_DetailNewActivity screen = openArticle("JSJX201902001");
        final View similar = screen.findViewById(R.id.similar_view);
        final View refer = screen.findViewById(R.id.refer_view);
        final TextView similarPages = (TextView) similar.findViewById(R.id.tv_more_attention_home);
        final TextView referPages = (TextView) refer.findViewById(R.id.tv_more_attention_home);
        ReaderStart.waitFor(() -> !"--".equals(similarPages.getText().toString())
                && !"--".equals(referPages.getText().toString()));

        // four similar articles, three to a page
        assertEquals("1/2", similarPages.getText().toString());
        String rows = shownRows(similar);
        assertTrue(rows, rows.contains("Cache-aware graph traversal"));
        assertTrue(rows, rows.contains("Merge paths in parallel merging"));
        assertTrue(rows, !rows.contains("Radix sorting on vector units"));
        assertEquals("1/1", referPages.getText().toString());
        assertTrue(shownRows(refer).contains("Merge paths in parallel merging"));
    }

    @Test
    public void aPatentsDetailShowsItsInventorsOtherPatents() throws Exception {
        Intent intent = ReaderStart.readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=SCPD&id=CN108000001A"));
        Intent detail = ReaderStart.nextScreen(ReaderStart.openReader(intent));
        Patent_DetailNewActivity screen = ReaderStart.open(Patent_DetailNewActivity.class, detail);
        final View others = screen.findViewById(R.id.refer_view);
        final TextView pages = (TextView) others.findViewById(R.id.tv_more_attention_home);
        ReaderStart.waitFor(() -> !"--".equals(pages.getText().toString()));

        assertEquals("Sorting device for many-core processors",
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // the patents of either inventor (Li Ming; Zhao Lei): four, three to a page; another inventor's are not among them
        assertEquals("1/2", pages.getText().toString());
        String rows = shownRows(others);
        assertTrue(rows, rows.contains("Merge unit with a shared cache"));
        assertTrue(rows, rows.contains("Radix sort accelerator"));
        assertTrue(rows, !rows.contains("Graph partitioning method"));
        // both pages, the second at the side
        StringBuilder all = new StringBuilder();
        collect(others.findViewById(R.id.vp), all);
        assertTrue(all.toString(), all.toString().contains("Graph partitioning method"));
        assertTrue(all.toString(), !all.toString().contains("Vector register file"));
    }

    @Test
    public void anAchievementsDetailShowsItsAuthorsOtherAchievements() throws Exception {
        Intent intent = ReaderStart.readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=ACHIEVEMENT&id=SNAD000001"));
        Intent detail = ReaderStart.nextScreen(ReaderStart.openReader(intent));
        Achievement_DetailNewActivity screen = ReaderStart.open(Achievement_DetailNewActivity.class, detail);
        final View others = screen.findViewById(R.id.mreferview);
        final TextView pages = (TextView) others.findViewById(R.id.tv_more_attention_home);
        ReaderStart.waitFor(() -> !"--".equals(pages.getText().toString()));

        // the achievements of either author (Li Ming; Zhao Lei), another author's are not among them
        assertEquals("1/1", pages.getText().toString());
        String rows = shownRows(others);
        assertTrue(rows, rows.contains("Cache tuning toolkit"));
        assertTrue(rows, !rows.contains("Graph analytics platform"));
    }
}
