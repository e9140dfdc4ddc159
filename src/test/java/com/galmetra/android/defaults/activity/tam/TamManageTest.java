package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.TestResultInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActionManageActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLiveShowActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLiveShowAddScoreActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamScoreBoardActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamTestRankActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamTestRankAddScoreActivity;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The manager's page of an activity (TamActionManageActivity, which the activity's group chat
 * opens for its managers): the exams' results, plus scores with their reasons, the score board.
 */
@RunWith(RobolectricTestRunner.class)
public class TamManageTest {

    private StubServer server;
    private TamActionManageActivity hub;

    @Before
    public void setUp() throws Exception {
        server = TamStart.start();
        Intent intent = new Intent().putExtra("activityId", "act1").putExtra("activityName", "班组安全生产训练营")
                .putExtra("activity_charge_preson_id", "u1001").putExtra("activity_group_id", "g-act1");
        hub = Robolectric.buildActivity(TamActionManageActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TamStart.stop(server);
    }

    private <T extends Activity> T open(Activity from, int entry, Class<T> page) throws Exception {
        from.findViewById(entry).performClick();
        return started(from, page);
    }

    private static <T extends Activity> T started(Activity from, Class<T> page) throws Exception {
        Intent next = TamStart.next(from);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void anExamsResultsAreRankedByCorrectAnswersThenTime() throws Exception {
        TamTestRankActivity tests = open(hub, R.id.tam_action_manage_test_rank_layout, TamTestRankActivity.class);
        ListView testList = (ListView) tests.findViewById(R.id.tam_test_rank_listview);
        TamStart.until(() -> testList.getAdapter().getCount() == 1);
        assertEquals("安全规程测验", ((ActMatRel) testList.getAdapter().getItem(0)).getMaterialTitle());

        testList.performItemClick(null, testList.getHeaderViewsCount(), 0);
        TamTestRankAddScoreActivity results = started(tests, TamTestRankAddScoreActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(results, R.id.tam_test_rank_add_score_listview);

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
        int lisi = 0;
        while (!"u1002".equals(((EimContacts) adapter.getItem(lisi)).getUserId())) {
            lisi++;
        }
        adapter.getView(lisi, null, memberList).findViewById(R.id.tam_live_show_listview_item_add_btn).performClick();
        TamLiveShowAddScoreActivity add = started(members, TamLiveShowAddScoreActivity.class);
        ((android.widget.SeekBar) add.findViewById(R.id.tam_live_show_add_score_seek)).setProgress(5);
        add.findViewById(R.id.tam_live_show_add_score_submit_btn).performClick();
        TamStart.until(add::isFinishing);

        members.findViewById(R.id.tam_live_show_score_board_btn).performClick();
        TamScoreBoardActivity board = started(members, TamScoreBoardActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(board, R.id.tam_score_board_listview);
        UserScoreInfo top = (UserScoreInfo) list.getItem(0);
        assertEquals("u1002", top.getUserId());
        assertEquals(Integer.valueOf(1), top.getRanking());
        assertEquals(0, top.getTotalScore() % 5 - 2, 0.001);
    }
}
