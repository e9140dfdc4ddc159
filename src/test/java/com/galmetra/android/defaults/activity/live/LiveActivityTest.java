package com.galmetra.android.defaults.activity.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lives that the home page's live entry opens (LiveActivity): the news of the live type, and a
 * live opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    @Test
    public void showsTheLivesAndALiveOpensItsPage() throws Exception {
        LiveActivity lives = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView list = lives.findViewById(R.id.rv_live);
        TmcPartServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("直播：设备巡检", ((TextView) row.itemView.findViewById(R.id.tv_live_title)).getText().toString());

        row.itemView.findViewById(R.id.cl_info_item).performClick();
        Intent page = shadowOf(lives).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://" + AppEnvConstants.host + "/live/n-3", page.getStringExtra("url"));
    }
}
