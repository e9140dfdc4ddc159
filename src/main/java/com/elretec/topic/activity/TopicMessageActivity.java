package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.topic.fragment.GratitudeSupportMessageListFragment;
import com.elretec.topic.fragment.TopicNoticeMessageListFragment;
import com.elretec.topic.view.TopicMessagePageIndicator;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicMessageActivity extends CBaseActivity {

    private PagerAdapter1 adapter;

    private GratitudeSupportMessageListFragment gratitudeSupportFragment;
    private TopicNoticeMessageListFragment noticeFragment;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, TopicMessageActivity.class);
        context.startActivity(intent);
    }

    TopicMessagePageIndicator mIndicator;
    ViewPager mViewPager;
    List<FragmentBean> datas = new ArrayList<>();
    String[] menus = {"赞与感谢", "通知"};

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {}
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_message_activity;
    }

    public void getUnReadTopicMessageCount() {
        String url = CUrl.getUnReadTopicMessageCount;
        BaseParser<String> baseParser = new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String unreadCount) {
                CommonUtil.null2Int(unreadCount);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {

            }
        };
        HttpUtil.get(new HashMap<>(), url, baseParser);
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {

        datas.clear();
        gratitudeSupportFragment = GratitudeSupportMessageListFragment.getInstance();
        noticeFragment = TopicNoticeMessageListFragment.getInstance();
        datas.add(new FragmentBean(menus[0], gratitudeSupportFragment, true));
        datas.add(new FragmentBean(menus[1], noticeFragment, true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        mViewPager.setOffscreenPageLimit(20); // ViewPager中fragment不会被销毁
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gratitudeSupportFragment != null) {
            gratitudeSupportFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (noticeFragment != null) {
            noticeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setView() {

        setHeadText("消息");
        mIndicator = (TopicMessagePageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    public void showTabIndex(int index, int unread) {
        if (unread > 0) {
            mIndicator.showTextBadge(index, "" + unread);
        } else {
            mIndicator.hiddenBadge(index);
        }
    }
}
