/*
 * Hosts three search tabs (content, users and topics), each backed by its own fragment, under one
 * search box. An edit only raises afterChange. A timer checks the flag every second and, if it is
 * set, passes the box's text to the fragment on the current tab and calls its initData. Switching
 * tabs does the same for the newly selected tab, so each tab searches with whatever text is in the
 * box when it is opened. The three fragments are created once in initData, and the off-screen
 * limit keeps all of them alive.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.topic.fragment.TopicSearchQuestionListFragment;
import com.elretec.topic.fragment.TopicSearchTopicListFragment;
import com.elretec.topic.fragment.TopicSearchUserListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchListActivity extends CBaseActivity {
    ImageView head_goback;
    TextView head_title;
    TextView search_tv;
    EditText search_edit;
    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    List<FragmentBean> datas=new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initData and as cases 0 to 2 of both
     * switches.
     */
    String[] menus = {"内容","用户","话题"};
    TopicSearchQuestionListFragment questionFragment;
    TopicSearchUserListFragment userFragment;
    TopicSearchTopicListFragment topicFragment;
    private Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();//搜索计时器
    /**
     * Raised after each edit and cleared on each timer tick. Apart from a tab change, the timer is
     * the only path by which typed text reaches a fragment.
     */
    private Boolean afterChange = false;
    public static void toActivity(Context context){
        Intent intent = new Intent(context,TopicSearchListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The timer posts itself again every 1000 ms until onDestroy. A pending edit reloads only the
     * fragment at the current pager index; for example, typing while on the second tab (index 1)
     * reloads only userFragment.
     */
    private void intSearchTimer(){
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (afterChange){
                    switch (mViewPager.getCurrentItem()) {
                        case 0:
                            // setKeyWord has to come before initData, or the reload would use the
                            // old text.
                            questionFragment.setKeyWord(search_edit.getText().toString());
                            questionFragment.initData();
                            break;
                        case 1:
                            userFragment.setKeyWord(search_edit.getText().toString());
                            userFragment.initData();
                            break;
                        case 2:
                            topicFragment.setKeyWord(search_edit.getText().toString());
                            topicFragment.initData();
                            break;
                    }
                }
                afterChange = false;
                mTimerHandler.postDelayed(mTimerRunnable, 1000);//1秒后再次执行
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }
    @Override
    protected int getContentView() {
        return R.layout.topic_searchlist_activity;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {
        // Clearing datas first stops a repeat call from adding a second set of three tabs.
        datas.clear();
        // Each fragment starts with an empty keyword until the timer or a tab change supplies one.
        questionFragment= TopicSearchQuestionListFragment.getInstance("");
        userFragment= TopicSearchUserListFragment.getInstance("");
        topicFragment= TopicSearchTopicListFragment.getInstance("");
        datas.add(new FragmentBean(menus[0],questionFragment,true));
        datas.add(new FragmentBean(menus[1],userFragment,true));
        datas.add(new FragmentBean(menus[2],topicFragment,true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit of 20, above the three tabs, keeps every fragment attached, so the fragment
        // fields stay usable whenever the timer or a tab change calls them.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }
    @Override
    protected void onDestroy() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    @Override
    protected void setView() {
        head_goback=(ImageView) findViewById(R.id.head_goback);
        head_title=(TextView) findViewById(R.id.head_title);
        search_tv=(TextView) findViewById(R.id.search_tv);
        search_edit=(EditText) findViewById(R.id.search_edit);
        mIndicator=(TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager=(ViewPager) findViewById(R.id.pager);

        // The isRegistered check stops this instance from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Started only after mViewPager and search_edit have been found, because every tick reads
        // both.
        intSearchTimer();
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TopicSearchListActivity",s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afterChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChange = true;
            }
        });
        // Tapping search_tv closes the screen; it does not start a search.
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Hides the soft keyboard, then reloads the newly selected tab with the current text, so a
     * keyword typed on one tab also applies when another tab is opened.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            hideSoftKeyboard();
            switch (position){
                case 0:
                    questionFragment.setKeyWord(search_edit.getText().toString());
                    questionFragment.initData();
                    break;
                case 1:
                    userFragment.setKeyWord(search_edit.getText().toString());
                    userFragment.initData();
                    break;
                case 2:
                    topicFragment.setKeyWord(search_edit.getText().toString());
                    topicFragment.initData();
                    break;
            }
        }
    }
}
