/*
 * Robolectric tests of how the module opens and what its home screen shows, each run against the
 * StubServer that the rule starts without signing in. Tests that need a user call signIn first,
 * which blocks until the token is stored. Each test opens the main screen either from the intent
 * that startActivity asked a plain host activity to start or through PxbTestSupport.main. Banner,
 * notices and module tiles load asynchronously, so each count is reached with waitFor instead of
 * being read at once. The tests also cover the notice flipper's recycled rows, the
 * all-applications tile and the refusal to open while signed out.
 */
package com.dormenex.pxb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.component.home.PxbFlipAdapter;
import com.dormenex.pxb.component.home.application.PxbAllModuleActivity;
import com.dormenex.pxb.lib.indicator.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PxbHomeTest {

    /**
     * Passing false leaves the user signed out, which moduleDoesNotOpenWithoutSignIn depends on;
     * the other tests sign in themselves.
     */
    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module(false);

    @Test
    public void homeShowsSubjectBannerNoticesAndModules() throws Exception {
        PxbTestSupport.signIn();
        Activity host = PxbTestSupport.host();
        // The shadowed host records the start request instead of launching it, so the next line
        // can take the exact intent the module built.
        assertTrue(PxbServiceFactory.startActivity(host, Constants.FROM_LAUNCH));
        Intent intent = PxbTestSupport.nextStarted(host);
        PxbMainActivity main = Robolectric.buildActivity(PxbMainActivity.class, intent).setup().get();

        Banner banner = main.findViewById(R.id.course_home_banner);
        ViewFlipper notices = main.findViewById(R.id.pxb_flip_view);
        // Both views start empty; the adapter null check comes first so the condition cannot throw
        // before the banner's data arrives, and it holds only once both the two banner pages and
        // the two notice rows exist.
        PxbTestSupport.waitFor(() -> banner.getViewPager().getAdapter() != null
                && banner.getViewPager().getAdapter().getCount() == 2 && notices.getChildCount() == 2);
        // Child 0 is the first notice, so its title must match the first notice the StubServer
        // returns.
        TextView first = notices.getChildAt(0).findViewById(R.id.tv_latest_notice);
        assertEquals("关于开展春季安全培训的通知", first.getText().toString());

        RecyclerView modules = main.findViewById(R.id.pxb_recycler_view);
        assertNotNull(modules);
        // Five tiles are expected; the all-applications test below relies on the fifth, at
        // position 4, being that tile.
        PxbTestSupport.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 5);
    }

    @Test
    public void aReusedNoticeRowOpensItsOwnNotice() {
        Activity host = PxbTestSupport.host();
        PxbFlipAdapter adapter = new PxbFlipAdapter(host);
        List<NoticeBean> notices = new ArrayList<>();
        for (String title : new String[]{"第一条通知", "第二条通知"}) {
            NoticeBean notice = new NoticeBean();
            notice.setTitle(title);
            notices.add(notice);
        }
        adapter.addAll(notices);
        FrameLayout parent = new FrameLayout(host);
        // The row inflated for position 0 is passed back as convertView for position 1, so the
        // click must open notice 1; a listener bound only when the row is first inflated would
        // still open notice 0.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        row.findViewById(R.id.tv_latest_notice).performClick();

        // The notice travels as a Serializable extra under this key, so its title identifies which
        // bean the row sent.
        NoticeBean opened = (NoticeBean) PxbTestSupport.nextStarted(host).getSerializableExtra("intent_key_notice");
        assertEquals("第二条通知", opened.getTitle());
    }

    @Test
    public void allApplicationsTileListsTheModulesButItself() throws Exception {
        PxbTestSupport.signIn();
        PxbMainActivity main = PxbTestSupport.main(Constants.FROM_LAUNCH);
        RecyclerView modules = main.findViewById(R.id.pxb_recycler_view);
        PxbTestSupport.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 5);
        // row lays the list out on a 1080 by 1920 screen so position 4, the last tile, has a view
        // to click.
        PxbTestSupport.row(modules, 4).performClick();

        PxbAllModuleActivity all = PxbTestSupport.next(main, PxbAllModuleActivity.class);
        RecyclerView list = all.findViewById(R.id.pxb_recycler_view);
        // Four entries are expected, one fewer than the five home tiles, because the list leaves
        // out the tile that opened it.
        PxbTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("课程中心", PxbTestSupport.text(list, 0, R.id.pxb_home_tv_module_name));
        assertEquals("在线考试", PxbTestSupport.text(list, 1, R.id.pxb_home_tv_module_name));
    }

    @Test
    public void moduleDoesNotOpenWithoutSignIn() {
        Activity host = PxbTestSupport.host();
        // With no sign-in, startActivity returns false and asks the host to start nothing, so
        // nextStarted yields null.
        assertFalse(PxbServiceFactory.startActivity(host, Constants.FROM_LAUNCH));
        assertEquals(null, PxbTestSupport.nextStarted(host));
    }
}
