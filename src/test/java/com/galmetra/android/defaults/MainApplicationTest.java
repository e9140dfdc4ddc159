/*
 * Tests behaviour that MainApplication provides across the app: the reader module's start, the
 * return to the login page when a call meets an expired session, and playing FM tracks in the
 * player. The expired-session test logs in through StartLogin, turns auto-login on, opens a screen
 * and then swaps in an unknown session id before a user-info call. The FM test opens an album's
 * detail screen, waits for its two-track list, lays the list out and taps the second row, then
 * checks the player's intent, its play list and the track name. tearDown stops any server a test
 * started and clears the session id and DAO session, so that no static state carries into the next
 * test.
 */
package com.galmetra.android.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.elretec.fm.activity.FmSpecialDetailActivity;
import com.elretec.fm.entity.ExpFmSpecial;
import com.elretec.util.ElretecServer;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.ui.QtkPlayActivity;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.activity.uc.ui.AppEnvListActivity;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * What MainApplication does for the whole app: it starts the reader's module, sends the app back
 * to the login page when a call finds the session expired, and plays the FM audios in the app's
 * player.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * Set only by the expired-session test; the FM test uses ElretecServer's shared server, which
     * is not stopped here.
     */
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // The session id is static; clearing it keeps the expired value out of later tests.
        MainApplication.setSessionId(null);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void theStartInitialisesTheReader() {
        // Identity shows that the reader's static instance is this application object.
        assertEquals(MainApplication.getInstance(), CnkiApplication.getInstance());
    }

    @Test
    public void anExpiredSessionSendsTheAppBackToTheLoginPage() throws Exception {
        server = StartLogin.startAndLogin();
        // Auto-login is turned on first, so the final check shows that the expiry turned it off.
        LoginLocalDataSource.updateAutoLoginSp(true);
        // A screen is left open so the test can see the expiry finish it.
        AppEnvListActivity open = Robolectric.buildActivity(AppEnvListActivity.class).setup().get();
        // The stub server does not know this id, so the next call comes back as an expired
        // session.
        MainApplication.setSessionId("expired-session");

        // Both handlers are empty: only the application's reaction to the expiry is under test,
        // not the call's result.
        ServiceManager.getService(UcService.class).getUserInfo().subscribe(user -> { }, error -> { });
        // Runs the work queued on the main thread, so the redirect has happened before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The login page is started from the application, not from the open screen.
        Intent next = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(open.isFinishing());
        // The default passed is true, so false can only come from a stored value.
        assertFalse(TbcSharedpreferences.get("auto_login", true));
    }

    @Test
    public void anFmAudioPlaysInTheAppsPlayer() throws Exception {
        ElretecServer.start();
        ExpFmSpecial album = new ExpFmSpecial();
        album.id = "fs1";
        album.specialName = "配电网入门";
        // Two audios here match the two rows the test waits for.
        album.audioCount = 2;
        Intent intent = new Intent(MainApplication.getInstance(), FmSpecialDetailActivity.class)
                .putExtra("expFmSpecial", album).putExtra("fmSpecial_id", "fs1");
        FmSpecialDetailActivity detail = Robolectric.buildActivity(FmSpecialDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.getmViewPager();
        // The second page of the pager holds the track list.
        View page = ((com.elretec.fm.adapter.PagerAdapter1) pager.getAdapter()).getDatas().get(1).getFragment().getView();
        // the loading view stands in the list's place until the tracks are there
        ElretecServer.waitFor(() -> {
            RecyclerView list = page.findViewById(com.elretec.electricAndorid.R.id.listView);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView tracks = page.findViewById(com.elretec.electricAndorid.R.id.listView);
        // A RecyclerView creates its row views only during layout; without measuring and laying it
        // out, findViewByPosition would return null.
        tracks.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tracks.layout(0, 0, 1000, 2000);

        // Position 1 is the second track.
        tracks.getLayoutManager().findViewByPosition(1).performClick();

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(QtkPlayActivity.class.getName(), started.getComponent().getClassName());
        // The player is told which track was tapped: index 1, not the start of the list.
        assertEquals(1, started.getIntExtra(QtkPlayActivity.POS, -1));
        // The whole album is put into the play list, not only the tapped track.
        assertEquals(2, QtkPlayService.getInstance().getPlayList().size());
        QtkPlayActivity player = Robolectric.buildActivity(QtkPlayActivity.class, started).setup().get();
        TextView name = player.findViewById(R.id.qtk_play_track_name);
        assertNotNull(name);
        // The player shows the name of the tapped, second track.
        assertEquals("第二讲 线路保护", name.getText().toString());
    }
}
