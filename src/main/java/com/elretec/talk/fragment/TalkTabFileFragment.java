package com.elretec.talk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TalkTabFileFragment extends CBaseFragment {
    private static final String TAG = "ElecLiveManagerMainActivity";
    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    private PagerAdapter1 adapter;

    List<FragmentBean> datas = new ArrayList<>();
    String[] menus = new String[]{ "收藏文件", "全部文件"};
    private CollectFileListFragment collectFileFragment;
    private AllFileListFragment allFileFragment;
    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {
        datas.clear();
        collectFileFragment = CollectFileListFragment.getInstance();
        allFileFragment = AllFileListFragment.getInstance();
        datas.add(new FragmentBean(menus[0], collectFileFragment, true));
        datas.add(new FragmentBean(menus[1], allFileFragment, true));
        adapter = new PagerAdapter1(getChildFragmentManager(), datas);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    @Override
    protected void initView() {
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_tabfile_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (collectFileFragment!=null){
            collectFileFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (allFileFragment!=null){
            allFileFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onVisableChange(boolean visible) {

    }
}
