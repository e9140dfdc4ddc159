package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.bean.ProjectBean;
import com.drarorel.android.cnkimoble.adapter.Adapter_CitedDetail;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/**
 * The reader's journal and scholar screens, opened as the program opens them: the reader from the app's
 * tile, an article's detail from the link the launcher hands on, and the journal or scholar from that detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {

    /**
     * Kept between setUp and tearDown so the same server that was started can be stopped.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets a server of its own, started before any screen is opened.
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        // A subscribe tap on the JSJX articles' journal can leave that journal in the local
        // library cache; deleting it keeps a later test's journal page from starting out
        // subscribed.
        MyLibraryCacheDataManager.delItemJournal("JSJX");
        // Stopped before the DAO session is released, once no screen of this test is waiting on an
        // answer.
        ReaderStart.stop(server);
        // Releasing the session makes the next test's screens start from a new DAO session, not
        // one tied to this test's context.
        DaoSessionUtil.releaseDaoSession();
    }

    /** The article JSJX201902001 (Journal of Computing 2019/02), opened from a link to the reader. */
    private static Literature_DetailNewActivity openArticle() throws Exception {
        // The default article, used by openJournal and by the scholar helpers that take no
        // article; the name is the title its detail answer must show.
        return openArticle("JSJX201902001", "Parallel sorting on many-core processors");
    }

    private static Literature_DetailNewActivity openArticle(String id, String name) throws Exception {
        // The reader's intent carries the detail link as its data, with the article type and id as
        // query parameters.
        Intent intent = ReaderStart.readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=CJFD&id=" + id));
        // The reader opened with the link starts the article screen; the intent it started, not
        // one built here, is what opens the detail.
        Literature_DetailNewActivity article = ReaderStart.open(Literature_DetailNewActivity.class,
                ReaderStart.nextScreen(ReaderStart.openReader(intent)));
        final TextView title = (TextView) article.findViewById(R.id.title);
        // The title only changes once the detail's answer has been handled, so matching it marks a
        // loaded article that callers can tap on.
        ReaderStart.waitFor(() -> name.equals(title.getText().toString()));
        return article;
    }

    /** The article's journal, opened from the article's source. */
    private static SourceJournalDetailActivity openJournal() throws Exception {
        Literature_DetailNewActivity article = openArticle();
        // The source row is what opens the journal; the intent it started is checked to target the
        // journal screen before that screen is opened from it.
        article.findViewById(R.id.rl_source).performClick();
        Intent next = ReaderStart.nextScreen(article);
        assertEquals(SourceJournalDetailActivity.class.getName(), next.getComponent().getClassName());
        SourceJournalDetailActivity journal = ReaderStart.open(SourceJournalDetailActivity.class, next);
        final ListView articles = (ListView) journal.findViewById(R.id.listview3);
        // The list also holds a footer, so a count above 1 means at least one of the issue's
        // articles has arrived.
        ReaderStart.waitFor(() -> articles.getAdapter().getCount() > 1);
        return journal;
    }

    @Test
    public void anArticlesJournalShowsItsIssuesAndTheArticlesOfTheLatest() throws Exception {
        SourceJournalDetailActivity journal = openJournal();
        assertEquals("Journal of Computing", ((TextView) journal.findViewById(R.id.tv_name_journal)).getText().toString());
        // Read as the screen formats the issue of the opened article, year then issue number.
        String yearIssue = ((TextView) journal.findViewById(R.id.tv_year_issue_journal)).getText().toString();
        assertEquals("2019年02期", yearIssue);
        // the issue's two articles and the list's footer
        assertEquals(3, ((ListView) journal.findViewById(R.id.listview3)).getAdapter().getCount());
    }

    @Test
    public void anArticlesControlsTappedBeforeItsDetailArrivesDoNothing() throws Exception {
        // Only the intent for the detail screen is taken here; the screen is built by hand below
        // so that its answer can be kept unhandled.
        Intent intent = ReaderStart.readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=CJFD&id=JSJX201902001"));
        Intent detail = ReaderStart.nextScreen(ReaderStart.openReader(intent));
        // created and resumed, the main looper not run: the detail's answer is not handled yet
        ActivityController<Literature_DetailNewActivity> controller =
                Robolectric.buildActivity(Literature_DetailNewActivity.class, detail).create().start().resume();
        // Nothing has run the main looper since resume, so the activity still lacks the detail it
        // asked for.
        Literature_DetailNewActivity article = controller.get();
        // Each of these controls works on the article's detail: source, share, quote, download and
        // HTML reading.
        for (int id : new int[] {R.id.rl_source, R.id.share, R.id.ll_qute, R.id.ll_download, R.id.ll_htmlread}) {
            article.findViewById(id).performClick();
        }
        // no screen opened (the system's permission request aside)
        for (Intent next; (next = shadowOf(article).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
        // Built outside ReaderStart, the activity is taken through pause, stop and destroy here.
        controller.pause().stop().destroy();
    }

    @Test
    public void aJournalTheServerNoLongerHoldsShowsNoContent() throws Exception {
        // ZWJX201703001 is an article whose journal the server gives no issue for, so the journal
        // screen must end in its no-content state.
        Literature_DetailNewActivity article = openArticle("ZWJX201703001", "Crop yields under drought");
        article.findViewById(R.id.rl_source).performClick();
        SourceJournalDetailActivity journal = ReaderStart.open(SourceJournalDetailActivity.class,
                ReaderStart.nextScreen(article));
        // the progress, then the no-content view beside it
        final ViewGroup frame = (ViewGroup) journal.findViewById(R.id.frameLayout);
        // Waiting for a second child avoids asserting while only the progress view is in the
        // frame.
        ReaderStart.waitFor(() -> frame.getChildCount() > 1);
        // Exactly two: the progress and the no-content view, with no issue content added.
        assertEquals(2, frame.getChildCount());
        // no issue's articles, only the list's footer
        assertEquals(1, ((ListView) journal.findViewById(R.id.listview3)).getAdapter().getCount());
    }

    @Test
    public void aSubscribedJournalShowsSubscribedWhenOpenedAgain() throws Exception {
        SourceJournalDetailActivity journal = openJournal();
        TextView subscribe = (TextView) journal.findViewById(R.id.tv_attention_journal);
        // The tap alone changes the label, before any screen is reopened.
        subscribe.performClick();
        // no_order is the label the journal screen shows once the journal is subscribed.
        assertEquals(journal.getString(R.string.no_order), subscribe.getText().toString());
        // With every screen closed, the second openJournal builds a new journal page, so its label
        // must come from kept state, not from the old view.
        ReaderStart.closeAll();

        journal = openJournal();
        assertEquals(journal.getString(R.string.no_order),
                ((TextView) journal.findViewById(R.id.tv_attention_journal)).getText().toString());
    }

    /** The first view under root that shows the text. */
    private static View withText(View root, String text) {
        // Depth-first in child order: a TextView whose text matches exactly is returned before any
        // later sibling is searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // A TextView is never a ViewGroup, so a view takes at most one of these two branches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first match found in a child's subtree ends the search; later children are
                // not visited.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means nothing under root shows the text; the waits below treat that as not loaded
        // yet.
        return null;
    }

    /** Li Ming's page, opened from his name among the article's authors. */
    public static ScholarHomePageActivity openScholar() throws Exception {
        // The default article's author whose page most tests open.
        return openScholar("Li Ming");
    }

    /** An author's page, opened from their name among the article's authors. */
    private static ScholarHomePageActivity openScholar(String author) throws Exception {
        return openScholar(openArticle(), author);
    }

    /**
     * Taking the article lets a test sign in on it first and open several scholar pages from the
     * same detail.
     */
    private static ScholarHomePageActivity openScholar(Literature_DetailNewActivity article, String author) throws Exception {
        // The authors' layout is filled only after the detail arrives, so the name is searched for
        // inside the wait.
        final View authors = article.findViewById(R.id.mFlowLayout);
        ReaderStart.waitFor(() -> withText(authors, author) != null);
        // Looked up again after the wait instead of keeping the view found inside the lambda,
        // which the lambda cannot hand out.
        withText(authors, author).performClick();
        Intent next = ReaderStart.nextScreen(article);
        // A name tap must open the scholar page and no other screen.
        assertEquals(ScholarHomePageActivity.class.getName(), next.getComponent().getClassName());
        ScholarHomePageActivity scholar = ReaderStart.open(ScholarHomePageActivity.class, next);
        final TextView name = (TextView) scholar.findViewById(R.id.tv_scholar_name);
        // The page counts as loaded once its name view shows the author tapped; the figures
        // asserted by callers arrive with the same answer.
        ReaderStart.waitFor(() -> author.equals(name.getText().toString()));
        return scholar;
    }

    @Test
    public void anArticlesAuthorOpensTheScholarsPage() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        assertEquals("Li Ming", ((TextView) scholar.findViewById(R.id.tv_scholar_name)).getText().toString());
        // The article count and h-index are shown as the server gives them; the research fields
        // stay joined by ';'.
        assertEquals("42", ((TextView) scholar.findViewById(R.id.tv_pub_volume)).getText().toString());
        assertEquals("17", ((TextView) scholar.findViewById(R.id.tv_h_index)).getText().toString());
        assertEquals("Computer Science;Automation", ((TextView) scholar.findViewById(R.id.tv_research_field)).getText().toString());
    }

    @Test
    public void theScholarsIntroductionOpensTheirDetails() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        // The introduction row opens the scholar's detail screen; its intent is checked before the
        // screen is opened from it.
        scholar.findViewById(R.id.rl_person_introduction).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(ScholarDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        ScholarDetailInfoActivity details = ReaderStart.open(ScholarDetailInfoActivity.class, next);
        final TextView direction = (TextView) details.findViewById(R.id.tv_researchDir);
        // The research direction is empty until the detail answer arrives, so any text at all
        // marks it loaded.
        ReaderStart.waitFor(() -> direction.getText().length() > 0);

        // Each entry of the record is shown on its own line, joined by '\n'.
        assertEquals("Parallel computing\nSorting networks", direction.getText().toString());
        assertEquals("Professor\nWorks on parallel computing",
                ((TextView) details.findViewById(R.id.tv_personIntro)).getText().toString());
        // what the scholar's record doesn't hold is not shown
        assertEquals(View.GONE, details.findViewById(R.id.ll_old_unit).getVisibility());
    }

    @Test
    public void theScholarsRelatedScholarsAreThoseOfTheirUnitAndField() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_related_scholar).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(RelatedScholarActivity.class.getName(), next.getComponent().getClassName());
        RelatedScholarActivity related = ReaderStart.open(RelatedScholarActivity.class, next);
        final ListView unit = (ListView) related.findViewById(R.id.lv_unit);
        final ListView field = (ListView) related.findViewById(R.id.lv_other_experts);
        // The two lists fill from separate answers, so the wait needs both to be non-empty.
        ReaderStart.waitFor(() -> unit.getAdapter().getCount() > 0 && field.getAdapter().getCount() > 0);

        // the scholar himself is left out
        assertEquals(1, unit.getAdapter().getCount());
        // The unit's only remaining row is another scholar, read from the adapter's item as a
        // ScholarInfoBean.
        assertEquals("Zhao Lei", ((ScholarInfoBean) unit.getAdapter().getItem(0)).expertName);
        // The field list holds two other experts.
        assertEquals(2, field.getAdapter().getCount());
    }

    @Test
    public void theScholarsFieldShowsItsResearchStatus() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_research_status).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(ResearchStatusActivity.class.getName(), next.getComponent().getClassName());
        ResearchStatusActivity status = ReaderStart.open(ResearchStatusActivity.class, next);
        final ListView list = (ListView) status.findViewById(R.id.list_research_status);
        // A count above 1 skips the state where only the footer is present.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() > 1);

        // the field's scholars, most articles first (the list's footer after them)
        assertEquals(4, list.getAdapter().getCount());
        String[] names = {"Wang Fang", "Li Ming", "Zhao Lei"};
        // Only the first three rows are checked; position 3 is the footer.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((ScholarInfoBean) list.getAdapter().getItem(i)).expertName);
        }
    }

    @Test
    public void theScholarsInfluenceCountsTheirArticlesByYear() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_academic_influence).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(AcademicInfluenceActivity.class.getName(), next.getComponent().getClassName());
        AcademicInfluenceActivity influence = ReaderStart.open(AcademicInfluenceActivity.class, next);
        final TextView count = (TextView) influence.findViewById(R.id.tv_post_count);
        // The count view stays empty until the influence answer arrives.
        ReaderStart.waitFor(() -> count.getText().length() > 0);

        // Li Ming's one article, of 2019; the first tab is the one shown
        assertEquals("1", count.getText().toString());
        ListView years = (ListView) influence.findViewById(R.id.lv_post_index);
        // One row per year that has articles; a single year here.
        assertEquals(1, years.getAdapter().getCount());
        // The selected state marks which tab is shown; the post index tab is the first one.
        assertTrue(influence.findViewById(R.id.rl_post_index).isSelected());
    }

    @Test
    public void theScholarsAchievementsListTheirArticlesAndOtherWork() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_all_achieve).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(AchieveLib_AllAchieveActivity.class.getName(), next.getComponent().getClassName());
        AchieveLib_AllAchieveActivity achievements = ReaderStart.open(AchieveLib_AllAchieveActivity.class, next);
        final ListView list = (ListView) achievements.findViewById(R.id.lv_cnki_include);
        // The adapter may not be set yet when the screen opens, so it is null-checked before its
        // count is read.
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

        // Li Ming's one article and the list's footer; the search box counts what was found
        assertEquals(2, list.getAdapter().getCount());
        // getView with no recycled view builds a new row, so its title can be read without the
        // list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Parallel sorting on many-core processors", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The search box's hint carries the number of results, 1 here.
        assertEquals("共找到1项成果", ((TextView) achievements.findViewById(R.id.et_search)).getHint().toString());
        assertTrue(achievements.findViewById(R.id.rl_cnki_include).isSelected());
        // a row opens the article
        list.performItemClick(row, 0, 0);
        assertEquals(Literature_DetailNewActivity.class.getName(),
                ReaderStart.nextScreen(achievements).getComponent().getClassName());

        // the other achievements: the sections the scholar's record holds
        achievements.findViewById(R.id.rl_other_achieve).performClick();
        // Run so the tab switch is carried out before the projects view is looked up.
        ReaderStart.idle();
        final TextView projects = (TextView) achievements.findViewById(R.id.tv_research_project);
        ReaderStart.waitFor(() -> projects.getText().length() > 0);
        // Each project takes one line, its title followed by its years in parentheses, in the
        // record's order.
        assertEquals("Sorting on many-core chips (2018-2021)\nParallel graph analytics (2020-2023)", projects.getText().toString());
        assertEquals("Parallel Sorting in Practice",
                ((TextView) achievements.findViewById(R.id.tv_academic_monograph)).getText().toString());
        // The section the record holds nothing for is hidden.
        assertEquals(View.GONE, achievements.findViewById(R.id.ll_other).getVisibility());
    }

    @Test
    public void theScholarsInfluenceTabsListTheirArticlesByCitationsAndTheirFunds() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_academic_influence).performClick();
        AcademicInfluenceActivity influence = ReaderStart.open(AcademicInfluenceActivity.class, ReaderStart.nextScreen(scholar));

        // The cited tab shows the scholar's articles with their citation counts.
        influence.findViewById(R.id.rl_cited_details).performClick();
        // Lets the tab switch take effect before the cited list is looked up.
        ReaderStart.idle();
        final ListView cited = (ListView) influence.findViewById(R.id.lv_cited_detail);
        // Above 1 means the article row has arrived besides the footer.
        ReaderStart.waitFor(() -> cited.getAdapter().getCount() > 1);
        // Li Ming's one article, with its citations (and the list's footer)
        assertEquals(2, cited.getAdapter().getCount());
        // A new row for position 0, read for its title.
        View row = cited.getAdapter().getView(0, null, cited);
        assertEquals("Parallel sorting on many-core processors", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(influence.findViewById(R.id.rl_cited_details).isSelected());
        // A cited row opens its article, like the achievement and search lists.
        cited.performItemClick(row, 0, 0);
        assertEquals(Literature_DetailNewActivity.class.getName(),
                ReaderStart.nextScreen(influence).getComponent().getClassName());

        // The statistics tab counts the scholar's articles by fund.
        influence.findViewById(R.id.rl_statistics).performClick();
        ReaderStart.idle();
        final ListView funds = (ListView) influence.findViewById(R.id.lv_statistics);
        // The fund list has no footer to skip, so any row means the answer arrived.
        ReaderStart.waitFor(() -> funds.getAdapter().getCount() > 0);
        // the article's one fund, counted once
        assertEquals(1, funds.getAdapter().getCount());
        row = funds.getAdapter().getView(0, null, funds);
        assertEquals("National Science Fund", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
        // The count is shown with its unit appended, so one article gives "1篇".
        assertEquals("1篇", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        // The line under the statistics tab becomes visible once that tab is shown.
        assertEquals(View.VISIBLE, influence.findViewById(R.id.s_line).getVisibility());
    }

    @Test
    public void theScholarsSearchFindsTheirArticleByItsTitle() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        // The search icon opens the scholar's own search screen.
        scholar.findViewById(R.id.iv_search).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(SearchScholarAchieveActivity.class.getName(), next.getComponent().getClassName());
        SearchScholarAchieveActivity search = ReaderStart.open(SearchScholarAchieveActivity.class, next);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("Parallel sorting on many-core processors");
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor listener as the keyboard's
        // search key would, with no keyboard present.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) search.findViewById(R.id.lv);
        // Above 1 means a result row besides the footer.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() > 1);

        // the article and the list's footer; a row opens the article
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Parallel sorting on many-core processors", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Tapping the result row must open the article's detail.
        list.performItemClick(row, 0, 0);
        assertEquals(Literature_DetailNewActivity.class.getName(), ReaderStart.nextScreen(search).getComponent().getClassName());
    }

    @Test
    public void theScholarsRelationsOpenOnTheirPartnershipTab() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_academic_relation).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(AcademicRelationActivity.class.getName(), next.getComponent().getClassName());
        AcademicRelationActivity relations = ReaderStart.open(AcademicRelationActivity.class, next);

        // the tabs' lists start empty (the first commit asks the server for no relations)
        assertTrue(relations.findViewById(R.id.rl_partnership).isSelected());
        // The partnership list starts with no rows at all, not even a footer.
        assertEquals(0, ((ListView) relations.findViewById(R.id.lv_partnership)).getAdapter().getCount());
        relations.findViewById(R.id.rl_cited_relation).performClick();
        ReaderStart.idle();
        // The cited tab's underline turns visible once that tab is chosen.
        assertEquals(View.VISIBLE, relations.findViewById(R.id.cited_line).getVisibility());
        // The cited relations list is empty as well.
        assertEquals(0, ((ListView) relations.findViewById(R.id.lv_cited_relation)).getAdapter().getCount());
    }

    @Test
    public void theScholarsRelationsShowOneTabAfterThePhoneIsTurned() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_academic_relation).performClick();
        ActivityController<AcademicRelationActivity> controller = Robolectric.buildActivity(
                AcademicRelationActivity.class, ReaderStart.nextScreen(scholar)).setup();
        try {
            // turned, the screen is made again with the tab pages the system kept
            controller.recreate();
            // Runs the work the rebuilt activity posted before its tab is tapped.
            ReaderStart.idle();
            // controller.get() returns the rebuilt activity after recreate, so every lookup goes
            // through it rather than an older reference.
            controller.get().findViewById(R.id.rl_cited_relation).performClick();
            ReaderStart.idle();
            ViewGroup area = controller.get().findViewById(R.id.content);
            // Counts the content area's visible children; kept pages and newly added ones must not
            // both show, so exactly one may be visible.
            int shown = 0;
            for (int i = 0; i < area.getChildCount(); i++) {
                shown += area.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(1, shown);
        } finally {
            // Destroyed in finally so a failing assertion does not leave the rebuilt activity
            // running.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSubscribedScholarShowsSubscribedWhenOpenedAgain() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        TextView subscribe = (TextView) scholar.findViewById(R.id.tv_subscribe);
        // The tap goes to the enclosing layout; the label it changes is the tv_subscribe view read
        // before the tap.
        scholar.findViewById(R.id.ll_subscribe).performClick();
        // The label turns to the subscribed string at once, without waiting on the server.
        assertEquals(scholar.getString(R.string.subscribed), subscribe.getText().toString());
        // With every screen closed, the second page must read the subscription back instead of
        // keeping the old label.
        ReaderStart.closeAll();

        scholar = openScholar();
        assertEquals(scholar.getString(R.string.subscribed),
                ((TextView) scholar.findViewById(R.id.tv_subscribe)).getText().toString());
    }

    @Test
    public void aScholarSubscribedToWhileSignedInIsKept() throws Exception {
        Literature_DetailNewActivity article = openArticle();
        // Signed in on the article first, so the subscription made on the scholar page is sent for
        // that user.
        MainActivityTest.signIn(article, "secret1");
        ScholarHomePageActivity scholar = openScholar(article, "Li Ming");
        TextView subscribe = (TextView) scholar.findViewById(R.id.tv_subscribe);
        scholar.findViewById(R.id.ll_subscribe).performClick();
        // The label changes only once the server's answer is handled, hence the wait rather than
        // an immediate check.
        ReaderStart.waitFor(() -> scholar.getString(R.string.subscribed).equals(subscribe.getText().toString()));
        // The server's kept data: scholars maps each user's token key to the scholars that user
        // subscribed to.
        JsonObject kept = StubServer.data("reader_person").getAsJsonObject("scholars");
        try {
            assertEquals("Li Ming", kept.getAsJsonArray("token-13800000001").get(0).getAsJsonObject().get("name").getAsString());
            // Closing the page makes the next openScholar build a new one, which must learn the
            // subscription from the server.
            scholar.finish();

            // the server says so when the page opens again
            TextView again = (TextView) openScholar(article, "Li Ming").findViewById(R.id.tv_subscribe);
            ReaderStart.waitFor(() -> scholar.getString(R.string.subscribed).equals(again.getText().toString()));
            assertEquals(scholar.getString(R.string.subscribed), again.getText().toString());
        } finally {
            // Removing the user's entry restores the server data for later tests, whether or not
            // the assertions passed.
            kept.remove("token-13800000001");
        }
    }

    @Test
    public void aUserSignedInWhoOpensTheReaderAgainSubscribesToAScholar() throws Exception {
        // Signing in on the article, then closing every screen, leaves the account signed in while
        // the reader starts anew.
        MainActivityTest.signIn(openArticle(), "secret1");
        // Return, then the tile again: the reader opens anew, the user still signed in
        ReaderStart.closeAll();
        ScholarHomePageActivity scholar = openScholar();
        TextView subscribe = (TextView) scholar.findViewById(R.id.tv_subscribe);
        scholar.findViewById(R.id.ll_subscribe).performClick();
        ReaderStart.waitFor(() -> scholar.getString(R.string.subscribed).equals(subscribe.getText().toString()));
        // The same kept scholars object, read after the subscription was confirmed on the page.
        JsonObject kept = StubServer.data("reader_person").getAsJsonObject("scholars");
        try {
            assertEquals(scholar.getString(R.string.subscribed), subscribe.getText().toString());
            assertEquals("Li Ming", kept.getAsJsonArray("token-13800000001").get(0).getAsJsonObject().get("name").getAsString());
        } finally {
            // Cleared in finally so the subscription does not reach later tests.
            kept.remove("token-13800000001");
        }
    }

    @Test
    public void aScholarsPageCountsItsViews() throws Exception {
        Literature_DetailNewActivity article = openArticle();
        ScholarHomePageActivity scholar = openScholar(article, "Li Ming");
        final TextView shown = (TextView) scholar.findViewById(R.id.tv_view_count);
        // 5 is the count the server holds for the scholar S001 before anything in this test counts
        // a view.
        ReaderStart.waitFor(() -> "5".equals(shown.getText().toString()));
        assertEquals("5", shown.getText().toString());
        // Closed so the reopening below builds a new page and sends a new view.
        scholar.finish();
        JsonObject views = StubServer.data("reader_person").getAsJsonObject("scholarviews");
        try {
            // a signed-in user's view is counted, and shown when the page opens again
            MainActivityTest.signIn(article, "secret1");
            openScholar(article, "Li Ming").finish();
            // One signed-in view: 5 becomes 6 in the server data under the scholar's code S001.
            ReaderStart.waitFor(() -> views.get("S001").getAsInt() == 6);
            assertEquals(6, views.get("S001").getAsInt());
            final TextView again = (TextView) openScholar(article, "Li Ming").findViewById(R.id.tv_view_count);
            // At least 6, because the reopening is itself a signed-in view and may already be
            // counted when the page reads the count.
            ReaderStart.waitFor(() -> Integer.parseInt(again.getText().toString()) >= 6);
            assertTrue(Integer.parseInt(again.getText().toString()) >= 6);
        } finally {
            // Resets the count to 5 in finally, so later tests see the starting figure whatever
            // failed here.
            views.addProperty("S001", 5);
        }
    }

    @Test
    public void aScholarWhoClaimedTheirPageCannotMessageThemselves() throws Exception {
        Literature_DetailNewActivity article = openArticle("JSJX201902002", "Cache-aware graph traversal");
        // The login screen opened directly, with the article as its context, to sign in as the
        // account that holds the claim S002.
        LoginActivity login = ReaderStart.open(LoginActivity.class, new Intent(article, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("wangfang");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        // The account singleton reports the sign-in only after the login answer is handled.
        ReaderStart.waitFor(() -> MyCnkiAccount.getInstance().isLogin());
        // Wang Fang claimed the scholar S002: her own page, once it has her claim, sends her no chat
        ScholarHomePageActivity scholar = openScholar(article, "Wang Fang");
        // claimCode is private; reflection lets the test wait until the page has the claim, after
        // which the message tap must refuse.
        Field claim = ScholarHomePageActivity.class.getDeclaredField("claimCode");
        claim.setAccessible(true);
        ReaderStart.waitFor(() -> "S002".equals(claim.get(scholar)));
        scholar.findViewById(R.id.iv_message).performClick();
        // The page refuses with the no_support_send_self toast.
        assertTrue(ShadowToast.showedToast(scholar.getString(R.string.no_support_send_self)));
        Intent next = shadowOf(scholar).getNextStartedActivity();
        // (the system's permission requests passed over)
        while (next != null && next.getComponent() == null) {
            next = shadowOf(scholar).getNextStartedActivity();
        }
        assertNull(next);
    }

    @Test
    public void theScholarsAchievementsSortByTheTappedColumn() throws Exception {
        // An author with more than one article, so tapping a column can change which one comes
        // first.
        ScholarHomePageActivity scholar = openScholar("Zhao Lei");
        scholar.findViewById(R.id.rl_all_achieve).performClick();
        AchieveLib_AllAchieveActivity achievements = ReaderStart.open(AchieveLib_AllAchieveActivity.class,
                ReaderStart.nextScreen(scholar));
        final ListView list = (ListView) achievements.findViewById(R.id.lv_cnki_include);
        String newest = "Parallel sorting on many-core processors", oldest = "Energy use of mobile reading";
        // Above 2 means at least two articles besides the footer, enough for an order to show.
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // The list opens sorted by publish time, newest first.
        assertEquals(newest, firstTitle(list));

        // the shown column tapped again turns its order: oldest first
        achievements.findViewById(R.id.ll_publishTime).performClick();
        ReaderStart.waitFor(() -> oldest.equals(firstTitle(list)));
        assertEquals(oldest, firstTitle(list));
        // another column sorts its way down first: most cited first
        achievements.findViewById(R.id.ll_cited).performClick();
        ReaderStart.waitFor(() -> newest.equals(firstTitle(list)));
        assertEquals(newest, firstTitle(list));
        // The cited column's label is selected, marking the column the list is sorted by.
        assertTrue(achievements.findViewById(R.id.tv_cited).isSelected());
    }

    /**
     * Builds row 0 anew on each call, so inside a wait it always reflects the adapter's current
     * data.
     */
    private static String firstTitle(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theScholarsAchievementsShowTheChosenYearsOnly() throws Exception {
        // An article of the second account's scholar, opened from that author's name among its
        // authors.
        ScholarHomePageActivity scholar = openScholar(openArticle("JSJX201902002", "Cache-aware graph traversal"), "Wang Fang");
        scholar.findViewById(R.id.rl_all_achieve).performClick();
        AchieveLib_AllAchieveActivity achievements = ReaderStart.open(AchieveLib_AllAchieveActivity.class,
                ReaderStart.nextScreen(scholar));
        final ListView list = (ListView) achievements.findViewById(R.id.lv_cnki_include);
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Wang Fang's article of 2019 and thesis of 2016 (and the list's footer)
        assertEquals(3, list.getAdapter().getCount());

        // the filter offers the years of their work, newest first; 2016 chosen shows its thesis only
        achievements.findViewById(R.id.tv_filter).performClick();
        // Runs the main looper so the filter dialog is shown before it is looked up.
        ReaderStart.idle();
        // getLatestDialog gives the filter dialog just shown; its grid holds one cell per year.
        Dialog filter = ShadowDialog.getLatestDialog();
        GridView years = (GridView) filter.findViewById(R.id.gridview);
        assertEquals(2, years.getAdapter().getCount());
        // Position 1 is the older year, since years are listed newest first: 2019, then 2016.
        TextView year = (TextView) years.getAdapter().getView(1, null, years).findViewById(R.id.tv_text);
        assertEquals("2016", year.getText().toString());
        year.performClick();
        // The year is only applied when the dialog's OK is tapped.
        filter.findViewById(R.id.tv_ok).performClick();
        // A count of 2 is the thesis of 2016 and the footer.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Disk request scheduling", firstTitle(list));
    }

    @Test
    public void creatingAnAchievementLibraryOpensAtItsFirstStep() throws Exception {
        // The reader's main screen serves only as the context for the intent.
        CreateAchieveLibraryActivity create = ReaderStart.open(CreateAchieveLibraryActivity.class,
                new Intent(ReaderStart.openReader(), CreateAchieveLibraryActivity.class));
        // the first of the steps is marked, the next ones not yet
        assertTrue(create.findViewById(R.id.tv1).isSelected());
        // The second step's marker is not selected yet.
        assertTrue(!create.findViewById(R.id.tv2).isSelected());
    }

    @Test
    public void theClaimStepListsTheScholarsOfTheNameAndUnitGiven() throws Exception {
        CreateAchieveLibraryActivity create = ReaderStart.open(CreateAchieveLibraryActivity.class,
                new Intent(ReaderStart.openReader(), CreateAchieveLibraryActivity.class));
        // as the personal data step hands on its name and units once its next step is confirmed
        create.getClaimScholarFragment().setData("Li Ming", "Northern Institute of Technology", "",
                "13800000000", "li@example.com");
        // Goes straight to the claim step, without passing through the personal data step's
        // confirmation.
        create.switchFragment(CreateAchieveLibraryActivity.ClaimFragment);
        ReaderStart.idle();
        final ListView list = (ListView) create.getClaimScholarFragment().getView().findViewById(R.id.listView);
        // One scholar matches the name and unit given.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Li Ming", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Li Ming is claimed by no one: his row offers the claim, which leads on to the identity step
        row.findViewById(R.id.ll_claim).performClick();
        ReaderStart.idle();
        // The identity step's marker turns selected once the claim row is tapped.
        assertTrue(create.findViewById(R.id.tv_2_5).isSelected());
    }

    @Test
    public void theClaimScreensListTheirScholars() throws Exception {
        MainActivity reader = ReaderStart.openReader();
        ClaimScholarActivity claim = ReaderStart.open(ClaimScholarActivity.class,
                new Intent(reader, ClaimScholarActivity.class));
        // Opened with no extras, the claim screen's list holds two rows.
        assertEquals(2, ((ListView) claim.findViewById(R.id.listView)).getAdapter().getCount());
        // the claim management as the person centre opens it for Wang Fang's claim (S002): her scholar listed
        ScholarClaimManageActivity manage = ReaderStart.open(ScholarClaimManageActivity.class,
                new Intent(reader, ScholarClaimManageActivity.class).putExtra("code", "S002"));
        final ListView claimed = (ListView) manage.findViewById(R.id.listView);
        // The claim's one scholar arrives from the server; the wait ends once it is listed.
        ReaderStart.waitFor(() -> claimed.getAdapter().getCount() == 1);
        assertEquals("Wang Fang", ((TextView) claimed.getAdapter().getView(0, null, claimed)
                .findViewById(R.id.tv_name)).getText().toString());
        // a code the server holds no scholar for: the page offers a new claim instead
        ScholarClaimManageActivity none = ReaderStart.open(ScholarClaimManageActivity.class,
                new Intent(reader, ScholarClaimManageActivity.class).putExtra("code", "S999"));
        final View claimScholar = none.findViewById(R.id.tv_claim_scholar);
        // isShown needs the view and all its parents visible, so the wait ends only once the page
        // has switched to offering a claim.
        ReaderStart.waitFor(() -> claimScholar.isShown());
        assertTrue(claimScholar.isShown());
    }

    @Test
    public void theAchievementLibrarysPersonalDataShowTheScholarAndAskToBeConfirmed() throws Exception {
        // as the claim management hands its scholar on
        ScholarInfoBean scholar = new ScholarInfoBean();
        scholar.expertName = "Li Ming";
        scholar.unit = "Institute of Computing";
        scholar.mobile = "13800138000";
        scholar.email = "liming@example.com";
        CreateAchieveLibraryActivity create = ReaderStart.open(CreateAchieveLibraryActivity.class,
                new Intent(ReaderStart.openReader(), CreateAchieveLibraryActivity.class).putExtra("bean", scholar));
        // The personal data fields are filled from the bean passed in, as text the user can edit.
        assertEquals("Li Ming", ((EditText) create.findViewById(R.id.et_realname)).getText().toString());
        assertEquals("liming@example.com", ((EditText) create.findViewById(R.id.et_email)).getText().toString());

        // the next step asks to confirm the data
        create.findViewById(R.id.next_step).performClick();
        ReaderStart.idle();
        // The latest dialog must be the confirmation, still showing after the tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
    }

    @Test
    public void aProjectWithoutAFullTextLinkOpens() throws Exception {
        // as a project list hands its row on: the project, here one with no full-text link
        ProjectBean project = new ProjectBean();
        project.setTitle("Sorting on many-core chips");
        // The cast makes putExtra take the project as a Parcelable.
        ProjectActivity screen = ReaderStart.open(ProjectActivity.class,
                new Intent().putExtra("project", (android.os.Parcelable) project));
        assertEquals("Sorting on many-core chips", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // With no link, the link name shows empty text and the screen still opens.
        assertEquals("", ((TextView) screen.findViewById(R.id.linkname)).getText().toString());
    }

    @Test
    public void theScholarsSearchForAWordTheyNeverWroteListsNothing() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.iv_search).performClick();
        SearchScholarAchieveActivity search = ReaderStart.open(SearchScholarAchieveActivity.class,
                ReaderStart.nextScreen(scholar));
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("Parallel sorting on many-core processors");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) search.findViewById(R.id.lv);
        // Above 1 means the article found by its title is listed besides the footer.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() > 1);

        // a second word found nowhere: the first word's article goes, only the list's footer stays
        box.setText("Crop yields under drought");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search replaces the first one's rows; only the footer is left.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aCitedArticleWithoutATitleIsListedWithItsSource() throws Exception {
        ScholarHomePageActivity scholar = openScholar();
        scholar.findViewById(R.id.rl_academic_influence).performClick();
        AcademicInfluenceActivity influence = ReaderStart.open(AcademicInfluenceActivity.class, ReaderStart.nextScreen(scholar));
        influence.findViewById(R.id.rl_cited_details).performClick();
        ReaderStart.idle();
        final ListView cited = (ListView) influence.findViewById(R.id.lv_cited_detail);
        ReaderStart.waitFor(() -> cited.getAdapter().getCount() > 1);
        // Li Ming's article as an answer without its title would give it
        Field list = Adapter_CitedDetail.class.getDeclaredField("list");
        list.setAccessible(true);
        // The ListView wraps the adapter in a HeaderViewListAdapter because of its footer, so the
        // inner adapter is unwrapped before its field is read.
        Object adapter = ((HeaderViewListAdapter) cited.getAdapter()).getWrappedAdapter();
        ((SearchResultBean) ((List<?>) list.get(adapter)).get(0)).setTitle(null);
        // The row is built after the title was cleared, so it shows the null title as empty text,
        // with the source still shown.
        View row = cited.getAdapter().getView(0, null, cited);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Journal of Computing", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
    }

    @Test
    public void aScholarsAchievementsWithoutASummaryAreShown() throws Exception {
        ScholarHomePageActivity scholar = openScholar("Zhao Lei");
        scholar.findViewById(R.id.rl_all_achieve).performClick();
        AchieveLib_AllAchieveActivity achievements = ReaderStart.open(AchieveLib_AllAchieveActivity.class,
                ReaderStart.nextScreen(scholar));
        // The other achievements tab holds the summary view.
        achievements.findViewById(R.id.rl_other_achieve).performClick();
        ReaderStart.idle();
        final TextView summary = (TextView) achievements.findViewById(R.id.tv_achieveSummary);
        // The summary view stays empty until the record arrives; any text marks it loaded.
        ReaderStart.waitFor(() -> summary.getText().length() > 0);
        // Zhao Lei's record holds achievements and no summary
        assertEquals("Best paper award, 2019", summary.getText().toString());
    }

    @Test
    public void theIdentityCardsPhotoIsTakenIntoTheAppsOwnFolder() throws Exception {
        IdentifyAuthenticActivity identify = ReaderStart.open(IdentifyAuthenticActivity.class,
                new Intent(ReaderStart.openReader(), IdentifyAuthenticActivity.class));
        // Cleared after the screen opens and before the tap, so the FileProvider works out its
        // folders again from this test's context when the tap builds the camera's address.
        forgetFileProviderRoots();
        identify.findViewById(R.id.ll_positive).performClick();
        // the camera writes the card's front through the address it is given: into the app's own folder,
        // not the shared storage
        Intent camera = shadowOf(identify).getNextStartedActivityForResult().intent;
        OutputStream out = identify.getContentResolver()
                .openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Three bytes written through the Uri and read back from the app's external pictures
        // folder show that the Uri leads there, under font.png.
        out.write(new byte[] {1, 2, 3});
        out.close();
        File photo = new File(identify.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "font.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void theAppealsIdentityCardPhotoIsTakenIntoTheAppsOwnFolder() throws Exception {
        Fill_ID_InfoActivity fill = ReaderStart.open(Fill_ID_InfoActivity.class,
                new Intent(ReaderStart.openReader(), Fill_ID_InfoActivity.class));
        // Cleared between opening and tapping for the same reason as in the front-photo test.
        forgetFileProviderRoots();
        fill.findViewById(R.id.ll_negative).performClick();
        // the camera writes the card's back through the address it is given: into the app's own folder,
        // not the shared storage
        Intent camera = shadowOf(fill).getNextStartedActivityForResult().intent;
        OutputStream out = fill.getContentResolver()
                .openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        out.write(new byte[] {1, 2, 3});
        out.close();
        // The back photo lands in the same folder as the front, under back.png.
        File photo = new File(fill.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "back.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void anAppealShowsTheScholarsDetailsAndAsksForTheWholeIdentity() throws Exception {
        MainActivity main = ReaderStart.openReader();
        ReaderStart.preService(main);
        // as the claim list opens it: the scholar claimed by another and his code
        ScholarInfoBean bean = new ScholarInfoBean();
        bean.expertName = "Li Ming";
        bean.unitLevel1 = "Tsinghua University";
        bean.mobile = "13800000001";
        bean.email = "liming@example.com";
        AppealActivity appeal = ReaderStart.open(AppealActivity.class,
                new Intent(main, AppealActivity.class).putExtra("bean", bean).putExtra("code", "S001"));
        // The bean's name and email appear as the fields' hints, not as their text.
        assertEquals("Li Ming", ((EditText) appeal.findViewById(R.id.et_name)).getHint().toString());
        assertEquals("liming@example.com", ((EditText) appeal.findViewById(R.id.et_email)).getHint().toString());
        ((EditText) appeal.findViewById(R.id.et_appealReason)).setText("This page is mine");

        // the identity screen: the number alone is not enough, and the appeal still asks for the identity
        appeal.findViewById(R.id.rl_idAuthentic).performClick();
        // The intent the appeal started for a result opens the identity screen, so that screen's
        // result can be handed back to the appeal.
        Intent asked = shadowOf(appeal).getNextStartedActivityForResult().intent;
        Fill_ID_InfoActivity fill = ReaderStart.open(Fill_ID_InfoActivity.class, asked);
        ((EditText) fill.findViewById(R.id.et_id_num)).setText("110101199001011234");
        fill.findViewById(R.id.tv_submit).performClick();
        // Submitting the number alone is refused with the please_enter_full_content toast.
        assertTrue(ShadowToast.showedToast(fill.getString(R.string.please_enter_full_content)));
        fill.findViewById(R.id.iv_back).performClick();
        // Going back still returns the typed number in the result, under cardnum.
        assertEquals("110101199001011234", shadowOf(fill).getResultIntent().getStringExtra("cardnum"));
        // receiveResult hands the identity screen's result code and intent to the appeal, as the
        // system does when that screen finishes.
        shadowOf(appeal).receiveResult(asked, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        appeal.findViewById(R.id.tv_submit).performClick();
        // Even with the number handed back, the appeal still refuses to submit without the whole
        // identity.
        assertTrue(ShadowToast.showedToast("Please verify your identity first"));
    }

    @Test
    public void aReAppealTakesTheDetailsTheUserTypes() throws Exception {
        MainActivity main = ReaderStart.openReader();
        ReaderStart.preService(main);
        // as the person page's re-appeal opens it: no scholar given
        AppealActivity appeal = ReaderStart.open(AppealActivity.class, new Intent(main, AppealActivity.class));
        // Every field the appeal asks for is given the same text, so only the identity can be
        // missing.
        int[] fields = {R.id.et_name, R.id.et_unit, R.id.et_email, R.id.et_phoneNum, R.id.et_appealReason};
        for (int field : fields) {
            ((EditText) appeal.findViewById(field)).setText("typed");
        }
        appeal.findViewById(R.id.tv_submit).performClick();
        // every detail taken: only the identity is missing
        assertTrue(ShadowToast.showedToast("Please verify your identity first"));
    }

    @Test
    public void theIdentityScreenAsksForItsNumberAndPhotosAndNamesTheClearedSide() throws Exception {
        IdentifyAuthenticActivity identify = ReaderStart.open(IdentifyAuthenticActivity.class,
                new Intent(ReaderStart.openReader(), IdentifyAuthenticActivity.class).putExtra("confirmStatus", -10));
        // Submitting with nothing entered gives the please_enter_full_content toast.
        identify.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast(identify.getString(R.string.please_enter_full_content)));
        // Clearing the back photo puts the back side's tip, the reader_bare_id_negative string, in
        // its place.
        identify.findViewById(R.id.iv_negativeClear).performClick();
        assertEquals(identify.getString(R.string.reader_bare_id_negative),
                ((TextView) identify.findViewById(R.id.tv_negativeTip)).getText().toString());
    }

    /** FileProvider keeps the folders it found for its authority while the process lives; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's static map from authority to the folders it resolved; the
        // folders are worked out from the first context that asked.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
