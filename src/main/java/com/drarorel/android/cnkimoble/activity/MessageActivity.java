package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.InteractFragment;
import com.drarorel.android.cnkimoble.fragment.NoticeFragment;
import com.drarorel.android.cnkimoble.message.MessageChatReadEvent;
import com.drarorel.android.cnkimoble.message.MessageReceiveEvent;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.lidroid.xutils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {

    private RelativeLayout rlCnkiInclude, rlOtherAchieve;
    private View cnkiLine, otherLine;
private TextView message_red ;
    private final int notice_Fragment = 0x01, interact_Fragment = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reader);
        ViewUtils.inject(this);
        initView();
        EventBus.getDefault().register(this);
        initData();
    }

    private void checkview (){
        if (CnkiApplication.chatMsgCount > 0 ){
            message_red.setVisibility(View.VISIBLE);
        } else {
            message_red.setVisibility(View.GONE);
        }
    }
    private void initView() {
        message_red = (TextView) findViewById(R.id.message_red);
        rlCnkiInclude = (RelativeLayout) findViewById(R.id.rl_cnki_include);
        rlOtherAchieve = (RelativeLayout) findViewById(R.id.rl_other_achieve);
        checkview ();
    }

    private FragmentManager manager;

    private NoticeFragment noticeFragment;

    private InteractFragment interactFragment;

    private Fragment currentFragment;

    private FragmentTransaction transition;

    private void initData() {
        manager = getSupportFragmentManager();
        removeRestoredFragments(R.id.content);
        noticeFragment = new NoticeFragment();
        interactFragment = new InteractFragment();
        switchFragment(notice_Fragment);
    }

    private void switchFragment(int flag) {
        switch (flag) {
            case notice_Fragment:
                rlCnkiInclude.setSelected(true);
                rlOtherAchieve.setSelected(false);
                switchFragment(currentFragment, noticeFragment);
                break;
            case interact_Fragment:
                rlCnkiInclude.setSelected(false);
                rlOtherAchieve.setSelected(true);
                switchFragment(currentFragment, interactFragment);
                break;
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_cnki_include:
                switchFragment(notice_Fragment);
                break;
            case R.id.rl_other_achieve:
                switchFragment(interact_Fragment);
                break;
            default:
                break;
        }
    }

    private void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            transition = manager.beginTransaction();
            if (!to.isAdded()) {
                if (from==null)
                {
                    transition.add(R.id.content, to).commit();
                }else {
                    transition.hide(from).add(R.id.content, to).commit();
                }
            } else {
                transition.hide(from).show(to).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiveEvent chatReceiveEvent) {
        LogSuperUtil.i("Tag","....11111111111" + CnkiApplication.chatMsgCount);
        checkview ();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageChatReadEvent messageChatReadEvent) {
        LogSuperUtil.i("Tag","....22222222222" + CnkiApplication.chatMsgCount);
        checkview ();
    }

}
