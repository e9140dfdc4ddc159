/*
 * Hosts the IM home screen: a ViewPager of four fragment pages driven by a FadeTabIndicator, which
 * also shows per-tab text badges. setView builds the pages, binds the indicator and registers the
 * activity with EventBus. initData logs in to the chat server only when no session exists, and
 * passes the unread count from a successful login to the message fragment. The public methods
 * back, showCircle, hideCircle and resetFragmentView let other code move between pages, set badges
 * and adjust fragment padding. Activity results are forwarded to the file page.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.TalkTabPagerAdapter;
import com.elretec.talk.fragment.ContactsListFragment;
import com.elretec.talk.fragment.TalkMessageFragment;
import com.elretec.talk.fragment.TalkTabFileFragment;
import com.elretec.talk.fragment.TalkTabFindImGroupFragment;
import com.elretec.util.TalkApiUtil;
import com.elretec.util.Tips;

import core.util.NotificationsUtils;
import core.util.StatusBarUtil;
import core.view.FadeTabIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Desc:IM消息主页面
 *
 */

public class TalkMainActivity extends CBaseActivity {


    @Override
    protected int getContentView() {
        return R.layout.talk_activity_main;
    }

    /**
     * Starts this screen with no extras, because everything it needs is built in setView and
     * initData.
     */
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, TalkMainActivity.class));
    }

    /**
     * Both views are looked up in setView and are null before that, so getmFadeTabIndicator, back
     * and the badge methods must not be called earlier.
     */
    FadeTabIndicator mFadeTabIndicator;
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragments;
    private TalkTabPagerAdapter mAdapter;
    /**
     * Held apart from mFragments so initData can pass the login unread count, and onActivityResult
     * can pass results, without indexing into the list.
     */
    private TalkMessageFragment messageFragment;
    private TalkTabFileFragment tabFileFragment;
    private boolean isFullScreen = false;

    public FadeTabIndicator getmFadeTabIndicator() {
        return mFadeTabIndicator;
    }

    public void back() {
        // Moves one page to the left. The target index is computed now but applied in a posted
        // Runnable, so the switch happens on a later pass of the UI loop. A target at or below 0
        // clamps to page 0: from page 0 the target is -1, which becomes 0. The false argument
        // switches pages without the scroll animation.
        int back = mViewPager.getCurrentItem() - 1;
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem((back <= 0 ? 0 : back), false);
            }
        });
    }


    public void hideCircle(int pos) {
        // pos is a page index in mFragments order, so 0 is the message page.
        mFadeTabIndicator.hiddenBadge(pos);
    }

    public void showCircle(int pos, String word) {
        // word is shown as the badge text on page pos.
        mFadeTabIndicator.showTextBadge(pos, word);
    }

    @Override
    public void initData() {
        // 检测通知权限
        NotificationsUtils.isNotificationEnabled(context);
        // When a session already exists nothing else happens here. The progress dialog is not
        // cancelable, so the user waits for one of the two callbacks.
        if (!TalkApiUtil.getInstance().isHxLoginIn()) {
            showProgressDialog("正在登陆...", false);
            TalkApiUtil.getInstance().doLoginHx(new TalkApiUtil.OnHxLoginCallback() {
                @Override
                public void onError(String msg) {
                    closeProgressDialog();
                    // The dialog is built inside runOnUiThread, so the error callback does not
                    // need to arrive on the UI thread. Choosing yes calls initData again, which
                    // re-checks the session and retries the login. The negative button closes this
                    // activity.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(context).setMessage("登录聊天服务器失败,是否重试？(" + msg + ")").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    initData();
                                }
                            }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        }
                    });

                }

                @Override
                public void onSuccess(int unreadCount) {
                    closeProgressDialog();
                    // messageFragment is null only before setView has built the pages, and in that
                    // case the count is dropped.
                    if (messageFragment != null) {
                        messageFragment.notifyUnreadMsgCount(unreadCount);
                    }
                }
            });
        }
    }

    @Override
    protected void setView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mFadeTabIndicator = (FadeTabIndicator) findViewById(R.id.fade_tab_indicator);

        // The guard stops a second registration of the same subscriber, which greenrobot EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        messageFragment = TalkMessageFragment.newInstance();
        tabFileFragment = new TalkTabFileFragment();
        mFragments = new ArrayList<Fragment>();
        // This list order fixes the page indices: 0 is messages, 1 contacts, 2 the group page and
        // 3 files. back and onBackPressed rely on index 0 being the first page.
        mFragments.add(messageFragment);
        mFragments.add(ContactsListFragment.getInstance());
        mFragments.add(new TalkTabFindImGroupFragment());
        mFragments.add(tabFileFragment);

        mAdapter = new TalkTabPagerAdapter(getSupportFragmentManager(), mFragments);
        // 设置 ViewPager 的最多缓存页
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the file page whatever its requestCode. tabFileFragment is assigned
        // in setView, so that must have run first.
        tabFileFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back from page 0 closes the screen. From any other page it returns to page 0 through the
        // indicator, so a second back is needed to leave.
        if (mViewPager.getCurrentItem() == 0) {
            finish();
        } else {
            mFadeTabIndicator.setCurrentItem(0);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void resetFragmentView(final Fragment fragment) {
        // On API 19 and above, this clears any top padding on the first child of the content root.
        // It then pads the given fragment's own view by the status bar height, so only that page
        // leaves room under the status bar. Below API 19 nothing changes. If the fragment has no
        // view yet, only the root padding is cleared.
        if (Build.VERSION.SDK_INT >= 19) {
            final View view = findViewById(android.R.id.content);
            if (view != null) {
                final ViewGroup parent = (ViewGroup) ((ViewGroup) view).getChildAt(0);
                if (parent.getPaddingTop() != 0) {
                    parent.setPadding(0, 0, 0, 0);
                }
            }
            if (fragment.getView() != null) {
                fragment.getView().setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
            }
        }
    }


    protected void settingPermission() {
        if (Build.VERSION.SDK_INT >= 1) {
            // Sends the user to the general system Settings screen through ACTION_SETTINGS, not to
            // an app-specific page.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 21) {//5.0以及以上
            android.content.Intent localIntent = new android.content.Intent(Settings.ACTION_SETTINGS);
            startActivity(localIntent);
        }
    }

}
