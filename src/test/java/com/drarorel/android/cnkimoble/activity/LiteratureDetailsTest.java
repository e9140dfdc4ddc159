package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.BiaoZhun_DetailBean;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** A link to a standard, a yearbook article or a foreign article opens the detail screen of its type with the server's record. */
@RunWith(RobolectricTestRunner.class)
public class LiteratureDetailsTest {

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

    private static Activity opensWithTitle(String type, String id, Class<? extends Activity> screen, String title) throws Exception {
        Intent detail = ReaderStart.detailFromLink(type, id);
        assertEquals(screen.getName(), detail.getComponent().getClassName());
        Activity opened = ReaderStart.open(screen, detail);
        final TextView shown = (TextView) opened.findViewById(R.id.title);
        ReaderStart.waitFor(() -> title.equals(shown.getText().toString()));
        assertEquals(title, shown.getText().toString());
        return opened;
    }

    @Test
    public void aStandardAYearbookAndAForeignArticleOpenTheirDetails() throws Exception {
        opensWithTitle("SCSD", "SCSD000012345", Standard_DetailNewActivity.class,
                "Information technology - Sorting algorithm test methods");
        opensWithTitle("CYFD", "N2019120001000123", Almanacs_DetailNewActivity.class, "Computing in the province, 2018");
        Activity foreign = opensWithTitle("XSKB_WWWX", "WWWX000000042", ForeignDetailActivity.class,
                "Sorting networks revisited");
        // back and 收藏 are laid out at a size a finger can tap
        assertTrue(foreign.findViewById(R.id.back).getHeight() > 0 && foreign.findViewById(R.id.rl_collection).getHeight() > 0);
        ImageView cover = foreign.findViewById(R.id.iv_book);
        // its journal's cover (SSJDBASEINFO's IMG_URL), as the stand-in serves it
        ReaderStart.waitFor(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        // the journal, volume and year that the detail asks for by their names (VOLUME, YEAR, JOURNAL)
        assertEquals("Parallel Computing", ((TextView) foreign.findViewById(R.id.book_title)).getText().toString());
        assertEquals("Volum  44,2018 - Issue", ((TextView) foreign.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aYearbookThatTheServerHasNoEditionsOfShowsTheEmptyView() throws Exception {
        // as the publication search opens a yearbook it lists, by its name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmanacsActivity.class);
        intent.putExtra("name", "Yearbook of Computing");
        Activity yearbook = ReaderStart.open(AlmanacsActivity.class, intent);
        ReaderStart.waitFor(() -> yearbook.findViewById(R.id.general_empty_prompt_layout) != null);
        assertNotNull(yearbook.findViewById(R.id.general_empty_prompt_layout));
    }

    @Test
    public void theYearChoiceOfAYearbookNotYetFoundOpens() throws Exception {
        // a yearbook article's 出版物 row, tapped on an article that names no yearbook: nothing is looked up
        Activity article = opensWithTitle("CYFD", "N2019120001000123", Almanacs_DetailNewActivity.class,
                "Computing in the province, 2018");
        article.findViewById(R.id.rl_source).performClick();
        Intent next = ReaderStart.nextScreen(article);
        assertEquals(AlmanacsActivity.class.getName(), next.getComponent().getClassName());
        Activity yearbook = ReaderStart.open(AlmanacsActivity.class, next);
        yearbook.findViewById(R.id.chose_year).performClick();
        ReaderStart.idle();
        assertFalse(yearbook.isFinishing());
    }

    @Test
    public void aStandardsSimilarListLoadsItsNextPage() throws Exception {
        // as a similar standard's row opens it, by its id and type
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiaoZhun_DetailActivity.class);
        intent.putExtra("id", "SCSD000012345");
        intent.putExtra("type", "SCSD");
        Activity standard = ReaderStart.open(BiaoZhun_DetailActivity.class, intent);
        ListView similar = standard.findViewById(R.id.similar_listview);
        ReaderStart.waitFor(() -> similar.getAdapter().getCount() > 1);
        // five similar standards, four a page: the footer offers the next page
        HeaderViewListAdapter rows = (HeaderViewListAdapter) similar.getAdapter();
        View more = rows.getView(rows.getCount() - 1, null, similar).findViewById(R.id.tv_loadmore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        ReaderStart.waitFor(() -> rows.getWrappedAdapter().getCount() > 4);
        assertEquals(5, rows.getWrappedAdapter().getCount());
        assertEquals("Data processing - Vocabulary of sorting",
                ((BiaoZhun_DetailBean) rows.getItem(4)).Title);
    }
}
