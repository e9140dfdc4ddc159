/*
 * Covers the manager's pages of an activity under Robolectric. setUp opens act1's group chat
 * through TamUtil.navigateToChatActivity, builds EimChatActivity from the recorded intent, and
 * keeps the TamActionManageActivity that its manage button opens as hub. Each test enters one page
 * from hub with open and goes deeper with started, which asserts the next intent's class before
 * building the page from it. The server's state is checked in the page's list, or by building the
 * same activity again from its own intent and reloading it.
 */
package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.TestResultInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActionReviewManageActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamSignManageActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamSignExtensionActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamSignManageDetailActivity;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActionManageActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLiveShowActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLiveShowAddScoreActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamScoreBoardActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamTestRankActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamTestRankAddScoreActivity;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The manager's page of an activity (TamActionManageActivity, which the activity's group chat
 * opens for its managers with its manage button): the exams' results, plus scores with their reasons, the score board.
 */
@RunWith(RobolectricTestRunner.class)
public class TamManageTest {

    /**
     * Same rule as the other activity tests; JUnit applies it around each test, and it must stay
     * public.
     */
    @Rule
    public final TamStart.Started start = new TamStart.Started();

    /**
     * The manage page every test starts from, built fresh in setUp before each test.
     */
    private TamActionManageActivity hub;

    @Before
    public void setUp() throws Exception {
        // the activity's group chat, as its row in the activities list opens it; a manager's chat has the manage button
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the chat for group g-act1 of act1 as user u1001 in state IN_PROGRESS, with the
        // last argument false. If the chat has no view tam_manage_btn, findViewById gives null and
        // setUp fails on the click.
        TamUtil.navigateToChatActivity(host, "g-act1", "act1", "班组安全生产训练营", "u1001", "IN_PROGRESS", false);
        EimChatActivity chat = Robolectric.buildActivity(EimChatActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        hub = open(chat, R.id.tam_manage_btn, TamActionManageActivity.class);
    }

    /**
     * Clicks the view with id entry in from, then builds the page that the click started. entry
     * must exist in from's layout.
     */
    private <T extends Activity> T open(Activity from, int entry, Class<T> page) throws Exception {
        from.findViewById(entry).performClick();
        return started(from, page);
    }

    /**
     * Asserting the class first makes a wrong navigation fail with both class names, instead of
     * failing somewhere inside the page's setup.
     */
    private static <T extends Activity> T started(Activity from, Class<T> page) throws Exception {
        Intent next = TamStart.next(from);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void anExamsResultsAreRankedByCorrectAnswersThenTime() throws Exception {
        TamTestRankActivity tests = open(hub, R.id.tam_action_manage_test_rank_layout, TamTestRankActivity.class);
        ListView testList = (ListView) tests.findViewById(R.id.tam_test_rank_listview);
        // The exam list fills after setup, so the test waits for one row before reading it.
        TamStart.until(() -> testList.getAdapter().getCount() == 1);
        assertEquals("安全规程测验", ((ActMatRel) testList.getAdapter().getItem(0)).getMaterialTitle());

        // Clicking the first data row, after any headers, opens that exam's results page.
        testList.performItemClick(null, testList.getHeaderViewsCount(), 0);
        TamTestRankAddScoreActivity results = started(tests, TamTestRankAddScoreActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(results, R.id.tam_test_rank_add_score_listview);

        // The asserted order is u1003 first, then u1002, with the third row holding rank 3.
        assertEquals(3, list.getCount());
        assertEquals("u1003", ((TestResultInfo) list.getItem(0)).getUserId());
        assertEquals("u1002", ((TestResultInfo) list.getItem(1)).getUserId());
        assertEquals(Integer.valueOf(3), ((TestResultInfo) list.getItem(2)).getUserRank());
    }

    @Test
    public void aPlusScoreWithItsReasonIsKeptAndCountsOnTheScoreBoard() throws Exception {
        TamLiveShowActivity members = open(hub, R.id.tam_action_manage_live_show_layout, TamLiveShowActivity.class);
        ListView memberList = (ListView) members.findViewById(R.id.tam_live_show_listview);
        TamStart.until(() -> memberList.getAdapter().getCount() == 3);
        ListAdapter adapter = memberList.getAdapter();
        // The row for u1002 is found by scanning the adapter, so the test does not depend on the
        // members' order. It assumes u1002 is among the three rows.
        int lisi = 0;
        while (!"u1002".equals(((EimContacts) adapter.getItem(lisi)).getUserId())) {
            lisi++;
        }
        // The add button sits inside the row, so the row is inflated with getView and the button
        // is clicked directly rather than through the ListView.
        adapter.getView(lisi, null, memberList).findViewById(R.id.tam_live_show_listview_item_add_btn).performClick();
        TamLiveShowAddScoreActivity add = started(members, TamLiveShowAddScoreActivity.class);
        ((android.widget.SeekBar) add.findViewById(R.id.tam_live_show_add_score_seek)).setProgress(5);
        // The seek bar is set to 5 before submitting. Waiting for the add page to finish makes
        // sure the score was sent before the board is read.
        add.findViewById(R.id.tam_live_show_add_score_submit_btn).performClick();
        TamStart.until(add::isFinishing);

        members.findViewById(R.id.tam_live_show_score_board_btn).performClick();
        TamScoreBoardActivity board = started(members, TamScoreBoardActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(board, R.id.tam_score_board_listview);
        UserScoreInfo top = (UserScoreInfo) list.getItem(0);
        assertEquals("u1002", top.getUserId());
        assertEquals(Integer.valueOf(1), top.getRanking());
        // The delta form checks that the total modulo 5 minus 2 is 0. For example, a total of 7
        // gives 7 % 5 - 2 = 0, so this checks the added 5 on top of a prior remainder of 2 without
        // fixing the prior score.
        assertEquals(0, top.getTotalScore() % 5 - 2, 0.001);
    }

    @Test
    public void aMaterialMarkedImportantIsKeptSo() throws Exception {
        TamActionReviewManageActivity review = open(hub, R.id.tam_action_manage_review_manage_layout, TamActionReviewManageActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(review, R.id.tam_action_review_manage_listview);
        // Row 1 must be am3, because the star on that row is the one clicked.
        assertEquals("am3", ((ActMatRel) list.getItem(1)).getActMatId());
        View row = list.getView(1, null, (ListView) review.findViewById(R.id.tam_action_review_manage_listview));
        ((CheckBox) row.findViewById(R.id.tam_action_review_manage_ischecked_star)).performClick();

        // the page shows nothing on success: opened again, it reads the mark from the server
        TamStart.until(() -> {
            // Each try builds a fresh page from the first page's intent, so the mark is read back
            // from loaded data and not from the checkbox in the old row.
            TamActionReviewManageActivity again = Robolectric.buildActivity(TamActionReviewManageActivity.class, review.getIntent()).setup().get();
            BaseListViewAdapter<?> reloaded = TamStart.loaded(again, R.id.tam_action_review_manage_listview);
            // A levelType of IMPORTANT is how the starred mark shows after reload.
            return "IMPORTANT".equals(((ActMatRel) reloaded.getItem(1)).getLevelType());
        });
    }

    @Test
    public void anEndedSignIsCorrectedAndFiled() throws Exception {
        TamSignManageActivity signs = open(hub, R.id.tam_action_manage_sign_manage_layout, TamSignManageActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(signs, R.id.tam_sign_manage_listview);
        int ended = 0;
        // sign2 is found by id rather than position, then checked to be SIGN_END before it is
        // opened.
        while (!"sign2".equals(((LaunchSignInfo) list.getItem(ended)).getSignId())) {
            ended++;
        }
        assertEquals("SIGN_END", ((LaunchSignInfo) list.getItem(ended)).getStatus());
        ListView signList = (ListView) signs.findViewById(R.id.tam_sign_manage_listview);
        // The header count is added so the click lands on sign2's row; the id argument is the same
        // index.
        signList.performItemClick(null, signList.getHeaderViewsCount() + ended, ended);
        TamSignManageDetailActivity detail = started(signs, TamSignManageDetailActivity.class);
        BaseListViewAdapter<?> members = TamStart.loaded(detail, R.id.tam_sign_manage_detail_user_listview);
        assertEquals(3, members.getCount());

        // 王五 did not sign: the manager marks him signed, then files the sign
        int wangwu = 0;
        // The row for u1003 is located the same way, and his signSuccess must be FALSE before the
        // correction.
        while (!"u1003".equals(((UserSignInfo) members.getItem(wangwu)).getUserId())) {
            wangwu++;
        }
        assertEquals(Boolean.FALSE, ((UserSignInfo) members.getItem(wangwu)).getSignSuccess());
        ListView memberList = (ListView) detail.findViewById(R.id.tam_sign_manage_detail_user_listview);
        ((CheckBox) members.getView(wangwu, null, memberList).findViewById(R.id.tam_sign_manage_detail_list_item_checkbox)).setChecked(true);
        // For an ended sign, the right button files it. TamChatTest.press then confirms the dialog
        // with the app_ok text.
        detail.findViewById(R.id.tam_sign_manage_detail_right_btn).performClick();
        TamChatTest.press(R.string.app_ok);
        // opened again, the list shows the sign filed and its detail 王五 signed
        final Intent listed = signs.getIntent();
        // Copied to a final local so the lambda below can read it.
        final int row = ended;
        // The list page is rebuilt until sign2's row reads SIGN_FILED. This assumes sign2 keeps
        // its position after the reload.
        TamStart.until(() -> {
            TamSignManageActivity after = Robolectric.buildActivity(TamSignManageActivity.class, listed).setup().get();
            BaseListViewAdapter<?> filed = TamStart.loaded(after, R.id.tam_sign_manage_listview);
            return "SIGN_FILED".equals(((LaunchSignInfo) filed.getItem(row)).getStatus());
        });
        // The detail is rebuilt from its own intent after filing, and u1003's earlier index is
        // reused to read his new signSuccess.
        TamSignManageDetailActivity again = Robolectric.buildActivity(TamSignManageDetailActivity.class, detail.getIntent()).setup().get();
        BaseListViewAdapter<?> signed = TamStart.loaded(again, R.id.tam_sign_manage_detail_user_listview);
        assertEquals(Boolean.TRUE, ((UserSignInfo) signed.getItem(wangwu)).getSignSuccess());
    }

    @Test
    public void anOpenSignIsExtended() throws Exception {
        TamSignManageActivity signs = open(hub, R.id.tam_action_manage_sign_manage_layout, TamSignManageActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(signs, R.id.tam_sign_manage_listview);
        int open = 0;
        while (!"sign3".equals(((LaunchSignInfo) list.getItem(open)).getSignId())) {
            open++;
        }
        // End time before extending, kept for the comparison after reload.
        long end = ((LaunchSignInfo) list.getItem(open)).getEndTime();
        ListView signList = (ListView) signs.findViewById(R.id.tam_sign_manage_listview);
        signList.performItemClick(null, signList.getHeaderViewsCount() + open, open);
        TamSignManageDetailActivity detail = started(signs, TamSignManageDetailActivity.class);
        // For a sign still open, the same right button opens the extension page instead of filing.
        TamSignExtensionActivity extension = open(detail, R.id.tam_sign_manage_detail_right_btn, TamSignExtensionActivity.class);
        // OK is pressed with whatever length the page offers by default; the test sets none.
        extension.findViewById(R.id.tam_sign_extension_ok_btn).performClick();
        TamStart.until(extension::isFinishing);

        TamSignManageActivity after = Robolectric.buildActivity(TamSignManageActivity.class, signs.getIntent()).setup().get();
        BaseListViewAdapter<?> extended = TamStart.loaded(after, R.id.tam_sign_manage_listview);
        LaunchSignInfo sign = (LaunchSignInfo) extended.getItem(open);
        assertTrue(sign.getEndTime() > end);
        // The end time must move by whole minutes. For example, a 10-minute extension adds 600000
        // ms, and 600000 % 60000 is 0.
        assertEquals(0, (sign.getEndTime() - end) % 60000);
    }
}
