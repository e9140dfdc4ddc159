/*
 * Opens the app list with a "from" extra of "home", waits for its list to fill, and reads each
 * row's name label from the views that AppStart.rows returns. It then clicks three rows in turn
 * and checks the intent each starts: the first names a native screen by class, and the second and
 * tenth open AppWebViewActivity with a title and a url on the rule's local server. Each such url
 * is then fetched to check that the server really answers it.
 */
package com.galmetra.android.defaults.activity.square.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the app list (the home's "all apps" tile opens it): the corporation's further apps, each
 * opening its module through MobileAppUtil: a native one its screen, a light app the page that
 * the server gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSquareActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void eachAppOfTheListOpensItsModule() throws Exception {
        AppSquareActivity square = Robolectric.buildActivity(AppSquareActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        RecyclerView list = square.findViewById(R.id.square_app_listview);
        // The list fills asynchronously, so rows read before this poll ends could be missing and
        // the names check would fail.
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<View> apps = AppStart.rows(list);
        List<String> names = new ArrayList<>();
        for (View app : apps) {
            names.add(((TextView) app.findViewById(R.id.home_common_model_item_name)).getText().toString());
        }
        // The indices clicked below (0, 1 and 9) depend on this order: 0 is 考试通知, 1 is 企信通 and 9
        // is 安全培训.
        assertEquals("[考试通知, 企信通, 正在考试, 考务消息, 培训宝, 在线培训, 培训助手, 电力知乎, 电力图书馆, 安全培训]", names.toString());

        apps.get(0).findViewById(R.id.home_common_model_item_layout).performClick();
        // The intent is read right after the click, so the check is made on the page that this row
        // asked for.
        Intent notices = AppStart.nextPage(square);
        assertEquals("com.galmetra.android.guard.exam.ui.ExamNoticeActivity", notices.getComponent().getClassName());

        apps.get(1).findViewById(R.id.home_common_model_item_layout).performClick();
        Intent page = AppStart.nextPage(square);
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + start.server.getPort() + "/qxt/index", page.getStringExtra("url"));
        assertEquals("企信通", page.getStringExtra("title"));
        // The url is also opened over HTTP, which checks that the server serves the page as well
        // as that the string matches.
        assertTrue(new String(new URL(page.getStringExtra("url")).openStream().readAllBytes(), UTF_8).contains("<h1>企信通</h1>"));

        // a light app whose data gives its link (安全培训): the page with the user's session
        apps.get(9).findViewById(R.id.home_common_model_item_layout).performClick();
        page = AppStart.nextPage(square);
        assertEquals("安全培训", page.getStringExtra("title"));
        // Only the prefix up to "eln_session_id=" is compared; the session value that follows is
        // not fixed by this test, and the message shows the whole url on failure.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(
                "http://127.0.0.1:" + start.server.getPort() + "/light/application01?eln_session_id="));
        assertTrue(new String(new URL(page.getStringExtra("url")).openStream().readAllBytes(), UTF_8).contains("<h1>安全培训</h1>"));
    }
}
