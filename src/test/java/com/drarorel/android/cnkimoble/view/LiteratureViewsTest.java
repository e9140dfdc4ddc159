package com.drarorel.android.cnkimoble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.Achievement_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Patent_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.activity.ReferenceBook_DetailNewActivity;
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
 * of a patent's detail (the inventors' other patents), of an achievement's (its authors' others) and of a
 * reference book entry's (the other books' entries of its term).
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
        return ReaderStart.open(Literature_DetailNewActivity.class, ReaderStart.detailFromLink("CJFD", id));
    }

    /** A view of the detail that a link to the record opens, once the view has its pages. */
    private static View filledView(Class<? extends Activity> screen, String type, String id, int view) throws Exception {
        View shown = ReaderStart.open(screen, ReaderStart.detailFromLink(type, id)).findViewById(view);
        final TextView pages = (TextView) shown.findViewById(R.id.tv_more_attention_home);
        ReaderStart.waitFor(() -> !"--".equals(pages.getText().toString()));
        return shown;
    }

    private static String pages(View view) {
        return ((TextView) view.findViewById(R.id.tv_more_attention_home)).getText().toString();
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
        // its Chinese reference and its English one (CRLDENG)
        assertEquals("1/1", referPages.getText().toString());
        rows = shownRows(refer);
        assertTrue(rows, rows.contains("Merge paths in parallel merging"));
        assertTrue(rows, rows.contains("Bitonic merging on vector processors"));
    }

    @Test
    public void aPatentsDetailShowsItsInventorsOtherPatents() throws Exception {
        View others = filledView(Patent_DetailNewActivity.class, "SCPD", "CN108000001A", R.id.refer_view);
        assertEquals("Sorting device for many-core processors",
                ((TextView) others.getRootView().findViewById(R.id.title)).getText().toString());
        // the patents of either inventor (Li Ming; Zhao Lei): four, three to a page; another inventor's are not among them
        assertEquals("1/2", pages(others));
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
        View others = filledView(Achievement_DetailNewActivity.class, "ACHIEVEMENT", "SNAD000001", R.id.mreferview);
        // the achievements of either author (Li Ming; Zhao Lei), another author's are not among them
        assertEquals("1/1", pages(others));
        String rows = shownRows(others);
        assertTrue(rows, rows.contains("Cache tuning toolkit"));
        assertTrue(rows, !rows.contains("Graph analytics platform"));
    }

    @Test
    public void aReferenceEntrysDetailShowsTheOtherEntriesOfItsTerm() throws Exception {
        View others = filledView(ReferenceBook_DetailNewActivity.class, "CRFD", "R0001", R.id.similar_view);
        // the entries whose term holds "sorting" (this one among them), not another term's
        assertEquals("1/1", pages(others));
        String rows = shownRows(others);
        assertTrue(rows, rows.contains("Encyclopedia of Algorithms"));
        assertTrue(rows, rows.contains("Graph Theory Handbook"));
        assertTrue(rows, !rows.contains("Hashing maps keys"));
    }
}
