package com.galmetra.android.defaults.activity.news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news screen (the home page's news entry opens NewsActivity): its types ("全部" and the
 * server's) and the news of the news type.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    @Test
    public void showsTheTypesAndTheNews() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView types = news.findViewById(R.id.rv_type);
        RecyclerView list = news.findViewById(R.id.rv_news);
        TmcPartServer.waitFor(() -> types.getAdapter().getItemCount() == 3 && list.getAdapter().getItemCount() == 2);
    }
}
