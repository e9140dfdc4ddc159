/*
 * Lists the user's own live sessions in three tabs (live now, not yet started, replays), each a
 * MyeleclivelistFragment built with a different type code, and offers a button that opens the
 * create-session screen. Returning from that screen with its request code reloads all three lists,
 * while any other activity result goes only to the first two tabs.
 */
package com.elretec.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.fragment.MyeleclivelistFragment;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ElecLiveMyMainActivity extends CBaseActivity {
    private static final String TAG = "ElecLiveManagerMainActivity";
    /**
     * Request code handed to AddElecLiveActivity; a result with this code triggers refreshData
     * whatever the resultCode is.
     */
    public static final int REFRESH_ELECLIVEMYMAINACTIVITY = 2457;

    ViewPager mViewPager;
    View   eleclive_ceate_lay;
    MyeleclivelistFragment liveNowListFragment;
    MyeleclivelistFragment upcomingListFragment;
    MyeleclivelistFragment replayListFragment;

    private PagerAdapter1 adapter;
    List<FragmentBean> datas = new ArrayList<FragmentBean>();
    TabPageIndicator mIndicator;
    String[] menus = new String[]{"正在直播","尚未开始", "直播回顾"};


    public static void toActivity(Context context)
    {

        Intent intent = new Intent(context, ElecLiveMyMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.eleclive_myindex_activity;
    }

    public ViewPager getmViewPager()
    {
        return mViewPager;
    }

    @Override
    protected void setView()
    {
        setHeadText("我的直播");
        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // head_goback is not declared in this class, so the assignment fills a field inherited
        // from CBaseActivity.
        head_goback = (ImageView) findViewById(R.id.head_goback);
        eleclive_ceate_lay = findViewById(R.id.eleclive_ceate_lay);
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        eleclive_ceate_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddElecLiveActivity.toActivity(context,REFRESH_ELECLIVEMYMAINACTIVITY);
            }
        });
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
        }
    }

    @Override
    public void initData()
    {
        datas.clear();
        // The type codes follow the tab order 1, 0, 2 rather than numeric order (live now is 1,
        // upcoming is 0, replay is 2), so reordering tabs must keep each code with its title.
        liveNowListFragment = MyeleclivelistFragment.getInstance(1);

        upcomingListFragment = MyeleclivelistFragment.getInstance(0);

        replayListFragment = MyeleclivelistFragment.getInstance(2);

        datas.add(new FragmentBean(menus[0], liveNowListFragment, true));
        datas.add(new FragmentBean(menus[1], upcomingListFragment, true));
        datas.add(new FragmentBean(menus[2], replayListFragment, true));


        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // The limit of 20 is above the three tabs, so every list fragment stays alive and
        // refreshData can reach each one.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The create result is handled here and not passed on; any other code goes to the live-now
        // and upcoming lists but not to the replay list.
        if(requestCode==REFRESH_ELECLIVEMYMAINACTIVITY)
        {
            refreshData();
        }else
        {
            if (liveNowListFragment != null) {
                liveNowListFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (upcomingListFragment != null) {
                upcomingListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Reloads each list by calling its initData; the null checks cover a call made before this
     * activity's initData has created the fragments.
     */
    public void refreshData()
    {
        if (liveNowListFragment != null) {
            liveNowListFragment.initData();
        }
        if (upcomingListFragment != null) {
            upcomingListFragment.initData();
        }
        if (replayListFragment != null) {
            replayListFragment.initData();
        }
    }


}
