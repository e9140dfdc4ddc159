package com.elretec.topic.activity;

import android.app.Activity;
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
import com.elretec.topic.entity.EXPSpeciaList;
import com.elretec.topic.entity.EXPTopicUser;
import com.elretec.topic.fragment.TopicAttentionUserListFragment;
import com.elretec.topic.fragment.TopicMentionSpecialistFragment;
import com.elretec.topic.fragment.TopicMentionUserListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicMentionSelectListActivity extends CBaseActivity {

    ImageView head_goback;
    TextView head_title;
    TextView search_tv;
    EditText search_edit;

    TopicMentionUserListFragment mentionUserListFragment;
    TopicMentionSpecialistFragment mentionSpecialistFragment;
    TopicAttentionUserListFragment attentionUserListFragment;

    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    List<FragmentBean> datas = new ArrayList<>();
    String[] menus = {"所有人", "专家", "我关注的"};

    Handler mTimerHandler = new Handler();
    private Runnable mTimerRunnable;
    private Boolean afterChange = false;

    private void intSearchTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (afterChange) {
                    int current = mViewPager.getCurrentItem();
                    switch (current) {
                        case 0:
                            mentionUserListFragment.setKeyWord(search_edit.getText().toString());
                            mentionUserListFragment.initData();
                            break;
                        case 1:
                            mentionSpecialistFragment.setKeyWord(search_edit.getText().toString());
                            mentionSpecialistFragment.initData();
                            break;
                        case 2:
                            attentionUserListFragment.setKeyWord(search_edit.getText().toString());
                            attentionUserListFragment.initData();
                            break;
                    }
                }
                afterChange = false;
                // 循环调用, 一秒一次
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }
        };
        // 开始
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, TopicMentionSelectListActivity.class);
        context.startActivity(intent);
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            hideSoftKeyboard();
            switch (position) {
                case 0:
                    mentionUserListFragment.setKeyWord(search_edit.getText().toString());
                    mentionUserListFragment.initData();
                    break;
                case 1:
                    mentionSpecialistFragment.setKeyWord(search_edit.getText().toString());
                    mentionSpecialistFragment.initData();
                    break;
                case 2:
                    attentionUserListFragment.setKeyWord(search_edit.getText().toString());
                    attentionUserListFragment.initData();
                    break;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_mention_select_activity;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {

        datas.clear();
        mentionUserListFragment = TopicMentionUserListFragment.getInstance("");
        mentionSpecialistFragment = TopicMentionSpecialistFragment.getInstance("");
        attentionUserListFragment = TopicAttentionUserListFragment.getInstance("");
        datas.add(new FragmentBean(menus[0], mentionUserListFragment, true));
        datas.add(new FragmentBean(menus[1], mentionSpecialistFragment, true));
        datas.add(new FragmentBean(menus[2], attentionUserListFragment, true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        mViewPager.setOffscreenPageLimit(20); // ViewPager中fragment不会被销毁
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
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        search_tv = (TextView) findViewById(R.id.search_tv);
        search_edit = (EditText) findViewById(R.id.search_edit);

        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        if (!EventBus.getDefault().isRegistered(this)) // 是否登记 EventBus
            EventBus.getDefault().register(this); // 登记 EventBus

        intSearchTimer();

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TopicMentionSelectListActivity", s.toString());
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

        search_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onSelectedCommplete(EXPTopicUser speciaList) {
        Intent intent = new Intent();
        intent.putExtra("userId", speciaList.id);
        intent.putExtra("userName", speciaList.trueName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onSelectedCommplete(EXPSpeciaList speciaList) {
        Intent intent = new Intent();
        intent.putExtra("userId", speciaList.userId);
        intent.putExtra("userName", speciaList.trueName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
