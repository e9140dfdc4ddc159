package com.galmetra.android.defaults.activity.dis.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.ModuleStart;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/**
 * The discover module's offline activity list (DisOfflineActivity; nothing in the program opens it
 * yet): the user's activities with the operational ones put in, the topped ones first and the
 * others every third row; an operational row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DisOfflineActivityTest {

    @Rule
    public final AppStart.Server start = new AppStart.Server(ModuleStart::start);

    @Test
    public void theOperationalActivitiesArePutAmongTheUsersActivities() throws Exception {
        DisOfflineActivity offline = Robolectric.buildActivity(DisOfflineActivity.class, new Intent()).setup().get();
        TbcListView list = offline.findViewById(R.id.discover_main_listview);
        ModuleStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);

        ListAdapter rows = list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof ActInfo) {
                names.append(((ActInfo) row).getActivityName()).append('|');
            }
        }
        // the topped one first, the other two slots after the topped block, the user's activities around them
        assertTrue(names.toString(), names.toString().startsWith("全员安全知识竞赛|班组安全生产训练营|新员工入职培训|读书月|配电运维技能比武|"));

        // the topped operational row opens its page in the web view
        int first = 0;
        while (!(rows.getItem(first) instanceof ActInfo)) {
            first++;
        }
        list.performItemClick(null, first, 0);
        Intent next = AppStart.nextPage(offline);
        assertEquals(AppWebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + start.server.getPort() + "/act/op1.html?"));
        // the stand-in serves it, naming the activity
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("<h1>全员安全知识竞赛</h1>"));
    }
}
