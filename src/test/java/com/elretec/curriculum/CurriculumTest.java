/*
 * Drives the micro-course screens end to end under Robolectric, with each test logged in against
 * the elretec_curriculum data. Most tests start from the period list and open a period's course
 * table through openTable, which waits for the grid to load before returning. From the table, the
 * menus, dialogs and rows lead to the search, filter, newest, most-voted, detail and results
 * screens. Pages that the app loads into a WebView or hands on by intent are fetched again with
 * read, which checks their HTML content and not just their addresses.
 */
package com.elretec.curriculum;

import static com.elretec.util.ElretecServer.list;
import static com.elretec.util.ElretecServer.next;
import static com.elretec.util.ElretecServer.row;
import static com.elretec.util.ElretecServer.text;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elretec.curriculum.activity.CurriculumCommentListActivity;
import com.elretec.curriculum.activity.CurriculumDetailsActivity;
import com.elretec.curriculum.activity.CurriculumFiltrateListActivity;
import com.elretec.curriculum.activity.CurriculumMainActivity;
import com.elretec.curriculum.activity.CurriculumPeriodsListActivity;
import com.elretec.curriculum.activity.CurriculumSearchListActivity;
import com.elretec.curriculum.activity.CurriculumWebUrlActivity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.elretec.util.ElretecServer;

import core.windget.ExGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The micro-course collection (微课征集), opened from its tile 微课大赛 (MobileAppUtil,
 * http://native_wkds) after the program's start: the periods, a period's course table, its search and filter dialogs, a
 * course's detail and a period's results page.
 */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest {

    /**
     * Logs in with the named data set before each test, so every test begins from the same stored
     * periods, courses and votes.
     */
    @Rule
    public final ElretecServer.Login login = new ElretecServer.Login("elretec_curriculum");

    /**
     * A null convertView and a null parent make the adapter inflate a fresh row, so the text read
     * is what the adapter binds for that position.
     */
    private static String title(ListAdapter adapter, int position) {
        return text(adapter.getView(position, null, null), R.id.title);
    }

    /** A page that the app was given, on the stand-in's host: what a GET of it answers. */
    private static String read(String url) throws Exception {
        // This keeps read from fetching anything but the server the app was given; the URL is the
        // failure message, so a wrong host shows in the report.
        assertTrue(url, url.startsWith(ElretecServer.start().getUrl()));
        // Reads the whole body and decodes it as UTF-8, which the Chinese headings checked by the
        // callers need.
        return new String(new URL(url).openStream().readAllBytes(), UTF_8);
    }

    /** The first period's course table, from the tile. */
    private CurriculumMainActivity openTable() throws Exception {
        // The period list should hold two periods, with the newer 2024 spring period first and a
        // course count of 3.
        CurriculumPeriodsListActivity periods = ElretecServer.fromStart("微课大赛", CurriculumPeriodsListActivity.class);
        RecyclerView list = list(periods, 2);
        assertEquals("2024 春季微课征集", text(row(list, 0), R.id.periodName));
        assertEquals("3", text(row(list, 0), R.id.curriculumCount));

        row(list, 0).performClick();
        CurriculumMainActivity table = next(periods, CurriculumMainActivity.class);
        // The grid fills only after its request answers, so this waits both for the view to exist
        // and for its adapter to reach the 3 courses of that period.
        ElretecServer.waitFor(() -> table.findViewById(R.id.listView) != null
                && ((ExGridView) table.findViewById(R.id.listView)).getAdapter().getCount() == 3);
        return table;
    }

    @Test
    public void aPeriodOpensOnItsCoursesNewestFirst() throws Exception {
        CurriculumMainActivity table = openTable();
        ListAdapter courses = ((ExGridView) table.findViewById(R.id.listView)).getAdapter();

        // The header title is looked up from the decor view, i.e. the whole window, and it must
        // show the period's name.
        assertEquals("2024 春季微课征集", text(table.getWindow().getDecorView(), R.id.head_title));
        // Position 0 is the newest course and position 2 the oldest, which also carries 8 votes in
        // the vote label.
        assertEquals("配电自动化终端调试", title(courses, 0));
        assertEquals("配电线路巡视", title(courses, 2));
        assertEquals("投票 8", text(courses.getView(2, null, null), R.id.vote_tv));
    }

    @Test
    public void theSearchDialogListsThePeriodsCoursesWithTheWord() throws Exception {
        CurriculumMainActivity table = openTable();
        // The search entry is labelled 搜索; the keyword typed into the dialog is 配电.
        assertEquals("搜索", text(table, R.id.search_lay));
        table.findViewById(R.id.search_lay).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search)).setText("配电");
        assertEquals("搜索", text(search.findViewById(R.id.head_operate), R.id.head_operate));
        // Tapping the dialog's header action runs the search and opens the result list, which must
        // hold the two courses whose titles contain 配电.
        search.findViewById(R.id.head_operate).performClick();

        CurriculumSearchListActivity found = next(table, CurriculumSearchListActivity.class);
        RecyclerView list = list(found, 2);
        assertEquals("配电自动化终端调试", text(row(list, 0), R.id.title));
        assertEquals("配电线路巡视", text(row(list, 1), R.id.title));
    }

    @Test
    public void aCourseOpensWithItsCommentsAndVote() throws Exception {
        CurriculumMainActivity table = openTable();
        ExGridView grid = table.findViewById(R.id.listView);
        // The row is rendered with the grid as parent and tapped, so its click listener is the one
        // the adapter sets; position 2 is 配电线路巡视, with 8 votes.
        grid.getAdapter().getView(2, null, grid).performClick();
        CurriculumDetailsActivity course = next(table, CurriculumDetailsActivity.class);
        // the detail is shown 100 ms after it comes
        ElretecServer.waitFor(() -> {
            // Advancing the main looper 100 ms on each check runs the delayed display, and the
            // check ends once the vote count shows 8.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(course, R.id.zan).equals("8");
        });
        // 2 is the comment count; the WebView's last loaded URL is fetched again to check that the
        // page holds the course's heading.
        assertEquals("2", text(course, R.id.commment));
        assertTrue(read(shadowOf((WebView) course.findViewById(R.id.webview)).getLastLoadedUrl()).contains("<h1>配电线路巡视</h1>"));

        // Voting must raise the shown count from 8 to 9.
        course.findViewById(R.id.zan_p).performClick();
        ElretecServer.waitFor(() -> text(course, R.id.zan).equals("9"));

        // Opening the comments shows one comment, and its reply count reads 1.
        course.findViewById(R.id.commment_p).performClick();
        RecyclerView comments = list(next(course, CurriculumCommentListActivity.class), 1);
        assertEquals("巡视要点讲得很清楚，实用", text(row(comments, 0), R.id.content));
        assertEquals("1", text(row(comments, 0), R.id.comment));
    }

    @Test
    public void aFinishedPeriodsResultsPageOpensWithTheSession() throws Exception {
        // Row 1 is the finished 2023 autumn period; only its table is expected to offer the 大赛结果
        // menu entry.
        CurriculumPeriodsListActivity periods = ElretecServer.fromStart("微课大赛", CurriculumPeriodsListActivity.class);
        row(list(periods, 2), 1).performClick();
        CurriculumMainActivity table = next(periods, CurriculumMainActivity.class);
        assertEquals("大赛结果", text(table, R.id.menu4_lay));
        table.findViewById(R.id.menu4_lay).performClick();
        CurriculumWebUrlActivity results = next(table, CurriculumWebUrlActivity.class);

        // The results page must be that period's page, and the cookie store must hold a JSESSIONID
        // for the login URL, so that the WebView sends the app's session.
        assertTrue(read(shadowOf((WebView) results.findViewById(R.id.webview)).getLastLoadedUrl()).contains("<h1>2023 秋季微课征集</h1>"));
        String cookie = CookieManager.getInstance().getCookie(CUrl.login);
        assertTrue(cookie, cookie.contains("JSESSIONID="));
    }

    /** The page that a dangjianapp://towebview link from outside the app shows. */
    private static String linked(String url) {
        // Both query values are percent-encoded with Uri.encode, so a '&' or '=' inside the target
        // URL cannot split the query into extra parameters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dangjianapp://towebview?title=" + Uri.encode("大赛结果") + "&url=" + Uri.encode(url)));
        // setup() takes the activity through create, start and resume, so it has handled the link
        // before the WebView is read.
        CurriculumWebUrlActivity page = Robolectric.buildActivity(CurriculumWebUrlActivity.class, link).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aLinkFromOutsideOpensTheServersResultsPageButNoOtherSite() throws Exception {
        // A link to the server's own results page loads that page.
        assertTrue(read(linked(ElretecServer.start().getUrl() + "result/cp2")).contains("<h1>2023 秋季微课征集</h1>"));
        // A link to any other site must not end up as the WebView's loaded URL.
        assertNotEquals("http://www.example.com/", linked("http://www.example.com/"));
    }

    /** The views under view that a tap reaches (each with a click listener). */
    private static List<View> tappable(View view) {
        // Walks the tree depth-first, adding a view before its descendants.
        List<View> found = new ArrayList<>();
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        // For a view that is not a ViewGroup the loop condition is false at once, so leaves end
        // the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(tappable(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void aPeriodsBannerOpensItsAdvertAndWithNoneHasNothingToTap() throws Exception {
        CurriculumPeriodsListActivity periods = ElretecServer.fromStart("微课大赛", CurriculumPeriodsListActivity.class);
        RecyclerView list = list(periods, 2);
        row(list, 0).performClick();
        CurriculumMainActivity spring = next(periods, CurriculumMainActivity.class);
        // the banner's slide, tapped until the adverts come (a placeholder before), opens 2024 春季's notice
        Intent[] page = new Intent[1];
        ElretecServer.waitFor(() -> {
            // Every tappable view in the banner is clicked on each check; getNextStartedActivity
            // removes the intent it returns, so each check sees only what this round of clicks
            // started.
            tappable(spring.findViewById(R.id.bannerView)).forEach(View::performClick);
            page[0] = shadowOf(spring).getNextStartedActivity();
            // A placeholder slide starts an intent with an empty url extra, so the wait goes on
            // until a started intent carries a real address.
            return page[0] != null && !page[0].getStringExtra("url").isEmpty();
        });
        // The advert's page for the 2024 spring period must be the call notice.
        assertTrue(read(page[0].getStringExtra("url")).contains("<h1>征集启事</h1>"));

        // 2023 秋季 has no adverts: the placeholder goes, and a tap on the banner throws nothing
        row(list, 1).performClick();
        CurriculumMainActivity autumn = next(periods, CurriculumMainActivity.class);
        // Each round taps whatever is still clickable, so any tap that threw would fail the test,
        // and the wait ends only once the banner has nothing left to tap.
        ElretecServer.waitFor(() -> {
            List<View> slides = tappable(autumn.findViewById(R.id.bannerView));
            slides.forEach(View::performClick);
            return slides.isEmpty();
        });
    }

    /** The table's filter dialog with its second organization (检修部) chosen, and the list it opens. */
    private CurriculumFiltrateListActivity filterBySecondOrganization() throws Exception {
        // The filter entry is labelled 筛选; its dialog loads the organizations on its own, so the
        // code waits for both of them before taking the second.
        CurriculumMainActivity table = openTable();
        assertEquals("筛选", text(table, R.id.menu3_lay));
        table.findViewById(R.id.menu3_lay).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ExGridView organizations = filter.findViewById(R.id.og_gridview);
        ElretecServer.waitFor(() -> organizations.getAdapter().getCount() == 2);
        View second = organizations.getAdapter().getView(1, null, organizations);
        assertEquals("检修部", text(second, R.id.title));
        // Choosing the organization and then pressing the dialog's search button opens the
        // filtered list.
        second.performClick();
        filter.findViewById(R.id.btn_search).performClick();
        return next(table, CurriculumFiltrateListActivity.class);
    }

    @Test
    public void theFilterDialogListsTheChosenOrganizationsCourses() throws Exception {
        // The filtered list must hold 2 of the period's 3 courses, both belonging to 检修部.
        RecyclerView list = list(filterBySecondOrganization(), 2);
        assertEquals("配电自动化终端调试", text(row(list, 0), R.id.title));
        assertEquals("变压器油色谱分析", text(row(list, 1), R.id.title));
    }

    @Test
    public void theFilterKeepsItsChoiceAndDroppingItWidensTheList() throws Exception {
        CurriculumFiltrateListActivity filtered = filterBySecondOrganization();
        // Waits for the filtered list's 2 rows before the filter is reopened.
        list(filtered, 2);

        // the filter, opened again, shows the organization chosen
        filtered.findViewById(R.id.sortmenu).performClick();
        ExGridView again = ShadowDialog.getLatestDialog().findViewById(R.id.og_gridview);
        ElretecServer.waitFor(() -> again.getAdapter().getCount() == 2);
        // Only the second organization may come back selected, which shows that the dialog keeps
        // the earlier choice.
        assertEquals(false, again.getAdapter().getView(0, null, again).isSelected());
        assertEquals(true, again.getAdapter().getView(1, null, again).isSelected());
        ShadowDialog.getLatestDialog().dismiss();

        // dropping the chosen organization from the header lists the whole period again
        RecyclerView head = filtered.findViewById(R.id.sortHeadView);
        assertEquals("检修部", text(row(head, 0), R.id.title));
        row(head, 0).performClick();
        list(filtered, 3);
    }

    @Test
    public void theNewestAndTheMostVotedCoursesOpenFromTheMenu() throws Exception {
        CurriculumMainActivity table = openTable();
        table.findViewById(R.id.menu1_lay).performClick();
        // The newest list must hold the period's 3 courses, and all 3 must fit on a phone screen
        // at once.
        com.elretec.curriculum.activity.CurriculumNewListActivity newestPage = next(table, com.elretec.curriculum.activity.CurriculumNewListActivity.class);
        RecyclerView newest = list(newestPage, 3);
        // each course a row as high as its words: the phone shows the three
        assertEquals(3, ElretecServer.shownOnAPhone(newestPage, newest));
        assertEquals("配电自动化终端调试", text(row(newest, 0), R.id.title));
        assertEquals("配电线路巡视", text(row(newest, 2), R.id.title));

        // The vote list is opened from the same table, and its order is the reverse of the newest
        // list.
        table.findViewById(R.id.menu2_lay).performClick();
        com.elretec.curriculum.activity.CurriculumVoteListActivity votedPage = next(table, com.elretec.curriculum.activity.CurriculumVoteListActivity.class);
        RecyclerView voted = list(votedPage, 3);
        assertEquals(3, ElretecServer.shownOnAPhone(votedPage, voted));
        // 8, 5 and 3 votes
        assertEquals("配电线路巡视", text(row(voted, 0), R.id.title));
        assertEquals("变压器油色谱分析", text(row(voted, 2), R.id.title));
    }
}
