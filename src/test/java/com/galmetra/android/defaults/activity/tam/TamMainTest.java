/*
 * Drives the activities tile end to end under Robolectric. openFromTile asks MobileAppUtil to open
 * the tam_activity_manage tile from a bare host activity. It checks that the started intent
 * targets TamMainFragment and builds that activity from the same intent. The list tests then get
 * the loaded adapter through TamStart.loaded, click a row and read the intent that follows through
 * TamStart.next. The push test starts IndexActivity with message extras instead and checks the URL
 * that the detail page's WebView loads.
 */
package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamMainFragment;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activities tile (tam_activity_manage) of the app list: MobileAppUtil opens TamMainFragment,
 * which lists the user's activities; a row opens the activity by its state. A pushed activity opens
 * its detail from IndexActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TamMainTest {

    /**
     * JUnit applies this rule around every test in the class, and finds it only because the field
     * is public.
     */
    @Rule
    public final TamStart.Started start = new TamStart.Started();

    /**
     * Returns a set-up TamMainFragment built from the exact intent the tile started, so it gets
     * the extras MobileAppUtil put in. The class check fails early if the tile opened something
     * else.
     */
    private TamMainFragment openFromTile() throws Exception {
        // A plain Activity is enough as host: it only needs to start the tile, and shadowOf(host)
        // records what it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAppUtil.openDefaultApp(host, "tam_activity_manage", "活动", "app");
        // getNextStartedActivity gives null when nothing was started, so a tile that starts
        // nothing fails on the next line with a NullPointerException rather than an assertion
        // error.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TamMainFragment.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TamMainFragment.class, intent).setup().get();
    }

    @Test
    public void theTileListsTheUsersActivities() throws Exception {
        TamMainFragment main = openFromTile();
        BaseListViewAdapter<?> list = TamStart.loaded(main, R.id.tam_main_listview);

        // Three rows are expected, and rows 0 and 1 are read by position, so the order of the
        // loaded data is part of what is checked.
        assertEquals(3, list.getCount());
        assertEquals("班组安全生产训练营", ((ActInfo) list.getItem(0)).getActivityName());
        assertEquals("新员工入职培训", ((ActInfo) list.getItem(1)).getActivityName());
    }

    @Test
    public void anActivityOpenForEnrolmentOpensItsDetailPage() throws Exception {
        TamMainFragment main = openFromTile();
        TamStart.loaded(main, R.id.tam_main_listview);
        TbcListView listView = (TbcListView) main.findViewById(R.id.tam_main_listview);
        // performItemClick positions count header rows, so the header count is added. Here that is
        // the second data row, whose activity the next assertions expect to be act2.
        listView.performItemClick(null, listView.getHeaderViewsCount() + 1, 1);

        // The click is expected to start the detail page directly, with the activity id as the
        // activityId extra.
        Intent detail = TamStart.next(main);
        assertEquals(TamActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("act2", detail.getStringExtra("activityId"));
        // the detail is the server's page of the activity, on the app's host with the session
        TamActivityDetailActivity page = Robolectric.buildActivity(TamActivityDetailActivity.class, detail).setup().get();
        // The page's WebView has the id base_tbc_webview, and its shadow reports the last URL it
        // was asked to load.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.base_tbc_webview)).getLastLoadedUrl();
        // Expected form: https, AppEnvConstants.host, the trainActivity page with eln_session_id
        // as query, then the fragment activity_detail/ followed by the activity id, here act2.
        assertEquals("https://" + AppEnvConstants.host + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                + MainApplication.getSessionId() + "#/activity_detail/act2", url);
    }

    @Test
    public void anActivityInProgressOpensItsGroupChat() throws Exception {
        TamMainFragment main = openFromTile();
        TamStart.loaded(main, R.id.tam_main_listview);
        TbcListView listView = (TbcListView) main.findViewById(R.id.tam_main_listview);
        // Position header count plus 0 is the first data row, act1. Its state leads to the group
        // chat rather than to the detail page.
        listView.performItemClick(null, listView.getHeaderViewsCount(), 0);

        Intent chat = TamStart.next(main);
        // The chat is addressed by its data URI, with the group id g-act1 as the targetId query
        // parameter, while the activity id travels as an extra.
        assertEquals("g-act1", chat.getData().getQueryParameter("targetId"));
        assertEquals("act1", chat.getStringExtra("activityId"));
        // The intent is resolved through the package manager because the test checks which
        // activity handles it rather than reading a component from the intent.
        ResolveInfo opens = main.getPackageManager().resolveActivity(chat, 0);
        assertEquals(EimChatActivity.class.getName(), opens.activityInfo.name);
    }

    @Test
    public void aPushedActivityOpensItsDetailForTheUsersCompany() throws Exception {
        // A push is simulated as extras on IndexActivity's launch intent: messageType ACTIVITY,
        // with the activity id in messageValue.
        Intent push = new Intent().putExtra("messageType", "ACTIVITY").putExtra("messageValue", "act2");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, push).setup().get();
        Intent detail;
        // IndexActivity may start other activities on launch, so started intents are read one by
        // one until one targets TamActivityDetailActivity.
        do {
            detail = TamStart.next(index);
        } while (!TamActivityDetailActivity.class.getName().equals(detail.getComponent().getClassName()));

        TamActivityDetailActivity page = Robolectric.buildActivity(TamActivityDetailActivity.class, detail).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.base_tbc_webview)).getLastLoadedUrl();
        // Unlike the URL reached from the list, this one carries corpCode=lbox before the session
        // id. That is the only difference between the two asserted URLs.
        assertEquals("https://" + AppEnvConstants.host + "/mobile/html/mobile/trainActivity.index.do?corpCode=lbox&eln_session_id="
                + MainApplication.getSessionId() + "#/activity_detail/act2", url);
    }
}
