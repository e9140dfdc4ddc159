package com.dormenex.pxb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dormenex.pxb.component.notice.NoticeFragment;
import com.dormenex.pxb.lib.bottombar.BottomBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stub.server.StubServer;

/**
 * Paging of the module's lists (BaseListFragment), on the notice list: the next page follows
 * the rows shown, an empty page ends loading more, a refresh starts again at page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    @Test
    public void moreNoticesLoadPageByPageUntilNoneAreLeft() throws Exception {
        JsonArray notices = StubServer.data("pxb").getAsJsonArray("notices");
        int before = notices.size();
        try {
            for (int i = 0; i < 10; i++) {
                JsonObject notice = notices.get(0).getAsJsonObject().deepCopy();
                notice.addProperty("id", "extra" + i);
                notice.addProperty("title", "通知" + i);
                notices.add(notice);
            }
            PxbMainActivity main = PxbTestSupport.main(Constants.FROM_LAUNCH);
            ((BottomBar) main.findViewById(R.id.courses_bottom_bar)).getChildAt(1).performClick();
            PxbTestSupport.idle();
            NoticeFragment fragment = (NoticeFragment) main.getSupportFragmentManager().findFragmentByTag("NoticeFragment");
            RecyclerView list = fragment.getView().findViewById(R.id.pxb_recycler_view);
            BGARefreshLayout refresh = fragment.getView().findViewById(R.id.pxb_refresh_layout);
            PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

            // 10 of 12 shown: the next page is page 2, which brings the last 2.
            assertTrue(fragment.onBGARefreshLayoutBeginLoadingMore(refresh));
            PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
            assertEquals("通知9", PxbTestSupport.text(list, 11, R.id.pxb_notice_tv_title));

            // Page 3 is empty: nothing is added and there is no more to load.
            assertTrue(fragment.onBGARefreshLayoutBeginLoadingMore(refresh));
            PxbTestSupport.waitFor(() -> !fragment.hasMoreData);
            assertEquals(12, list.getAdapter().getItemCount());

            // Pulling down starts again from page 1.
            fragment.onBGARefreshLayoutBeginRefreshing(refresh);
            PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        } finally {
            while (notices.size() > before) {
                notices.remove(notices.size() - 1);
            }
        }
    }

}
