/*
 * A Robolectric test of the module's notice tab and notice detail, run with a signed-in user
 * against the StubServer. It opens the main screen, switches tabs with the bottom bar, and finds
 * the tab's fragment by its tag to reach its list. A click on a row must open
 * NoticeDetailActivity, whose title, view count and WebView page are then checked, the last two
 * after waiting for their asynchronous loads.
 */
package com.dormenex.pxb.component.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.PxbMainActivity;
import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.notice.detail.NoticeDetailActivity;
import com.dormenex.pxb.lib.bottombar.BottomBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice tab of the module's main screen and a notice's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    @Test
    public void noticeTabListsNoticesAndOpensTheirDetail() throws Exception {
        PxbMainActivity main = PxbTestSupport.main(Constants.FROM_LAUNCH);
        BottomBar bar = main.findViewById(R.id.courses_bottom_bar);
        // Child 1 of the bottom bar is the notice tab; idling the looper commits the fragment
        // switch so the fragment and its view exist.
        bar.getChildAt(1).performClick();
        PxbTestSupport.idle();

        // The fragment is found by the tag "NoticeFragment", so the tab must add it under that
        // exact tag.
        NoticeFragment fragment = (NoticeFragment) main.getSupportFragmentManager().findFragmentByTag("NoticeFragment");
        RecyclerView list = fragment.getView().findViewById(R.id.pxb_recycler_view);
        // Two notices are served; row 1 is the second, checked for its title and its sender name.
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("食堂迁址的通知", PxbTestSupport.text(list, 1, R.id.pxb_notice_tv_title));
        assertEquals("后勤部", PxbTestSupport.text(list, 1, R.id.pxb_notice_tv_nickname));

        // Row 0 is the first notice, so the detail must show its title.
        PxbTestSupport.row(list, 0).performClick();
        NoticeDetailActivity detail = PxbTestSupport.next(main, NoticeDetailActivity.class);
        assertEquals("关于开展春季安全培训的通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        TextView viewCount = detail.findViewById(R.id.tv_view_count);
        // The view count is set by a later load, so the test waits for the text instead of reading
        // it once.
        PxbTestSupport.waitFor(() -> viewCount.getText().toString().equals("浏览 11"));
        // The notice's html goes into the page template of the app's assets.
        WebView web = detail.findViewById(R.id.webView);
        // The wait targets the last loadDataWithBaseURL call carrying the viewport meta tag, so an
        // earlier load without the template cannot satisfy it.
        PxbTestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<meta name=\"viewport\""));
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The page must hold the notice's html directly after the body tag, and the assert message
        // prints the whole page on failure.
        assertTrue(page, page.contains("<body><p>请各单位于三月底前完成春季安全培训。</p>"));
    }
}
