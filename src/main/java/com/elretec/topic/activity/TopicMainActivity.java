/*
 * Hosts three topic pages (index, questions, topics) in a ViewPager driven by a fade tab
 * indicator. Other code navigates through the public methods here. back moves one page left. The
 * to… methods switch the outer tab and then select and reload a sub-page inside the target
 * fragment through that fragment's static reference. The badge methods forward to the indicator.
 * Pressing back returns to the first tab before the activity finishes.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.TopicTabPagerAdapter;
import com.elretec.topic.fragment.TopicIndexFragment;
import com.elretec.topic.fragment.TopicQuestionFragment;
import com.elretec.topic.fragment.TopicTopicFragment;

import core.util.StatusBarUtil;
import core.view.FadeTabIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TopicMainActivity extends CBaseActivity {
    ViewPager mViewPager;
    TopicTabPagerAdapter mAdapter;
    FadeTabIndicator mFadeTabIndicator;
    private ArrayList<Fragment> mFragments;

    TopicIndexFragment topicIndexFragment;
    TopicQuestionFragment topicQuestionFragment;
    TopicTopicFragment topicTopicFragment;

    private boolean isFullScreen = false;



    public static void toActivity(Context context) {
        Intent intent = new Intent(context, TopicMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_activity_main;
    }

    public FadeTabIndicator getmFadeTabIndicator() {
        return mFadeTabIndicator;
    }

    /**
     * Has no work to do: all setup happens in setView.
     */
    @Override
    public void initData() {


    }

    /**
     * Computes the target page now and applies it later, without animation, clamped at 0. From
     * page 2 it goes to 1, and from page 0 the value -1 becomes 0.
     */
    public void back() {

        final int back = this.mViewPager.getCurrentItem() - 1;

        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(back <= 0 ? 0 : back, false);
            }
        });
    }

    @Override
    protected void setView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mFadeTabIndicator = (FadeTabIndicator) findViewById(R.id.fade_tab_indicator);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        topicIndexFragment = new TopicIndexFragment();
        topicQuestionFragment = new TopicQuestionFragment();
        topicTopicFragment = new TopicTopicFragment();
        mFragments = new ArrayList<Fragment>();
        mFragments.add(topicIndexFragment);
        mFragments.add(topicQuestionFragment);
        mFragments.add(topicTopicFragment);
        mAdapter = new TopicTabPagerAdapter(getSupportFragmentManager(), mFragments);

        // A limit of 6 exceeds the three pages, so all of them stay created while another is
        // shown.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(mAdapter);
        mFadeTabIndicator.setViewPager(mViewPager);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 切换到热门排行
     */
    public void toRankTopicFragment() {

        // Posted so the switch runs after pending work on the pager. Outer tab 2 is the topic
        // fragment, where inner page 0 is chosen and f1 reloaded. If the static reference is null,
        // only the outer tab changes.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {

                mFadeTabIndicator.setCurrentItem(2);

                if (null != TopicTopicFragment.topicTopicFragment) {
                    TopicTopicFragment.topicTopicFragment.getmViewPager().setCurrentItem(0);
                    TopicTopicFragment.topicTopicFragment.f1.initData();
                }
            }
        });
    }

    /**
     * 热门问题
     */
    public void toHotTopicQuestionFragment() {

        // Selects outer tab 1, the question fragment, then its inner page 0, and reloads f1 when
        // the fragment exists.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {

                mFadeTabIndicator.setCurrentItem(1);

                if (null != TopicQuestionFragment.instance) {
                    TopicQuestionFragment.instance.getmViewPager().setCurrentItem(0);
                    TopicQuestionFragment.instance.f1.initData();
                }
            }
        });
    }

    /**
     * 切换到关注页面
     */
    public void toAttentionTopicFragment() {

        // Uses the same outer tab as toRankTopicFragment but picks inner page 1 and reloads f2.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {

                mFadeTabIndicator.setCurrentItem(2);

                if (null != TopicTopicFragment.topicTopicFragment) {
                    TopicTopicFragment.topicTopicFragment.getmViewPager().setCurrentItem(1);
                    TopicTopicFragment.topicTopicFragment.f2.initData();
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 隐藏指定标签的角标
     */
    public void hideCircle(int position) {
        mFadeTabIndicator.hiddenBadge(position);
    }

    /**
     * 在指定标签上显示文字角标
     */
    public void showCircle(int position, String num) {
        mFadeTabIndicator.showTextBadge(position, num);
    }


    @Override
    public void onBackPressed() {
        // From any other tab the first press returns to tab 0; a second press then finishes.
        if (mViewPager.getCurrentItem() == 0) {
            this.finish();
        } else {
            mFadeTabIndicator.setCurrentItem(0);
        }
    }

    /**
     * On API 19 and above, moves the top inset from the content root's first child to the given
     * fragment's view. It removes that child's top padding and pads the fragment by the status bar
     * height. On older versions nothing changes.
     */
    public void resetFragmentView(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= 19) {
            View windowLayout = findViewById(android.R.id.content);
            if (windowLayout != null) {
                ViewGroup window = (ViewGroup) ((ViewGroup) windowLayout).getChildAt(0);
                if (window.getPaddingTop() != 0) {
                    window.setPadding(0, 0, 0, 0);
                }
            }
            if (fragment.getView() != null) {
                fragment.getView().setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
            }
        }
    }
}
