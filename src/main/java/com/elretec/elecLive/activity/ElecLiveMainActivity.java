/*
 * Shows one live room: a video player with a cover image and play icon, above a tab strip and
 * pager holding five page fragments, each created for the same elecLiveId. setView reads the id
 * from the Intent and binds the views, and initData then builds the pages and requests the room
 * detail. That detail goes into the static data field. From there it sets the manager role on the
 * pages and either opens a password dialog or waits for the play icon before createElecLive starts
 * the stream. Rotation switches the full-screen layout through screenModel, and the lifecycle
 * methods pause, resume and stop the player.
 */
package com.elretec.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.dialog.VerifyElecLivePasswordDialog;
import com.elretec.elecLive.entity.ElecLiveUserDetail;
import com.elretec.elecLive.fragment.ElecLiveChatMsgListFragment;
import com.elretec.elecLive.fragment.ElecLiveDocumentListFragment;
import com.elretec.elecLive.fragment.ElecLiveQuestionListFragment;
import com.elretec.elecLive.fragment.ElecLiveUserListFragment;
import com.elretec.elecLive.fragment.UserElecLiveFragment;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.util.CUrl;
import com.qiniu.pili.droid.streaming.demo.fragment.PLVideoViewFragment;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;
import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户直播间
 */
public class ElecLiveMainActivity extends CBaseActivity {

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }

    private static final String TAG = "ElecLiveManagerMainActivity";

    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    ImageView head_goback;

    AutoLoadImageView liveCover;
    ImageView play_icon;

    View mIndicator_lay;
    PLVideoViewFragment pLVideoViewFragment;

    private PagerAdapter1 adapter;
    /**
     * 0 means the normal portrait layout and 1 means full screen; onConfigurationChanged sets it
     * and onBackPressed reads it.
     */
    private int screenModel = 0;

    private String elecLiveId;
    /**
     * Static, so setView resets it to null for each new room; until the detail response arrives,
     * the play icon click does nothing.
     */
    private static ElecLiveUserDetail data;

    /**
     * Hides the play icon and cover so the player shows, then plays data.streamUrlFlv, so data
     * must already hold the detail; isAutoPlay is false for a room whose status says it has ended.
     */
    private void createElecLive(boolean isAutoPlay) {

        play_icon.setVisibility(View.INVISIBLE);
        liveCover.setVisibility(View.INVISIBLE);

        // 创建直播流
        pLVideoViewFragment.setupPlayer(this, data.streamUrlFlv, isAutoPlay);
        pLVideoViewFragment.startPlayback();
    }

    /**
     * Holds a display width and is used as the player height in full screen, where the short side
     * of the screen becomes the height.
     */
    private static int screenHeight;

    public static void toActivity(Context ctx, String elecLiveId) {
        Intent intent = new Intent(ctx, ElecLiveMainActivity.class);
        intent.putExtra("elecLiveId", elecLiveId);
        ctx.startActivity(intent);
        // Read after startActivity from the caller's context; setView fills it instead when it is
        // still 0.
        screenHeight = ctx.getResources().getDisplayMetrics().widthPixels;
    }

    // 进入全屏模式
    void enterFullScren() {
        // Hides the tabs and pages so only the player is left, and stretches the player to
        // screenHeight.
        mIndicator_lay.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        pLVideoViewFragment.getLayoutParams().height = screenHeight;
        pLVideoViewFragment.setAspectRatioPaved();
    }

    // 退出全屏模式
    void exitFullScren() {
        mViewPager.setVisibility(View.VISIBLE);
        mIndicator_lay.setVisibility(View.VISIBLE);
        // Restores the fixed 200 dp player height, converted to pixels for this screen.
        pLVideoViewFragment.getLayoutParams().height = CommonUtil.dip2px(context, 200);
        pLVideoViewFragment.setAspectRatioFitParent();
    }

    @Override
    protected int getContentView() {
        return R.layout.eleclive_main_activity;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {
        // Cleared first so a repeated call rebuilds the five pages instead of adding five more.
        datas.clear();
        userLiveFragment = UserElecLiveFragment.getInstance(elecLiveId);
        chatMsgListFragment = ElecLiveChatMsgListFragment.getInstance(elecLiveId);
        questionListFragment = ElecLiveQuestionListFragment.getInstance(elecLiveId);
        userListFragment = ElecLiveUserListFragment.getInstance(elecLiveId);
        documentListFragment = ElecLiveDocumentListFragment.getInstance(elecLiveId);
        datas.add(new FragmentBean(menus[0], userLiveFragment, true));
        datas.add(new FragmentBean(menus[1], chatMsgListFragment, true));
        datas.add(new FragmentBean(menus[2], questionListFragment, true));
        datas.add(new FragmentBean(menus[3], userListFragment, true));
        datas.add(new FragmentBean(menus[4], documentListFragment, true));

        adapter = new PagerAdapter1(getSupportFragmentManager(), datas);
        mViewPager.setAdapter(adapter);
        // The limit is higher than the five tabs, so every page stays attached. That lets
        // setManager and onActivityResult reach all five page fragments.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        // Must run after the five page fragments exist, because the response callback calls
        // setManager on each of them.
        initDetailData();
    }

    /**
     * Requests the room detail and drives the rest of the setup from the response, showing a
     * progress dialog until it returns.
     */
    protected void initDetailData() {

        String url = CUrl.getUserElecLiveDetail;
        Map<String, String> params = new HashMap<String, String>();
        // String concatenation turns a missing extra into the text "null" rather than failing
        // here.
        params.put("elecLiveId", "" + elecLiveId);
        showProgressDialog("正在加载数据", false);
        HttpUtil.get(params, url, new BaseParser<ElecLiveUserDetail>() {

            // On a failed request the room cannot be shown, so the activity closes after showing
            // the message.
            @Override
            public void pareserError(CoreDomain status, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
                finish();
            }

            // Runs after initData has created all five page fragments, so each setManager call has
            // a target.
            @Override
            public void pareserAll(CoreDomain status, ElecLiveUserDetail data2) {

                closeProgressDialog();
                data = data2;
                // null2Boolean lets a missing manager or host flag count as not admin; one true
                // flag is enough.
                boolean isAdmin = CommonUtil.null2Boolean(data.manager) || CommonUtil.null2Boolean(data2.host);
                userLiveFragment.setManager(isAdmin);
                chatMsgListFragment.setManager(isAdmin);
                questionListFragment.setManager(isAdmin);
                userListFragment.setManager(isAdmin);
                documentListFragment.setManager(isAdmin);

                // 校验访问密码
                if (data.needPassword) {

                    // Only in this branch does playback start without the play icon: the dialog's
                    // success gives the stream URL, which replaces the one in data before the
                    // player is set up, while error closes the room.
                    VerifyElecLivePasswordDialog dialog = new VerifyElecLivePasswordDialog(context, elecLiveId, new VerifyElecLivePasswordDialog.OnCallbackListner() {

                        @Override
                        public void error(String status) {
                            finish();
                        }

                        @Override
                        public void success(String streamUrlFlv) {
                            data.streamUrlFlv = streamUrlFlv;

                            if (data.status.equals("直播已结束")) {
                                createElecLive(false);
                            } else {
                                createElecLive(true);
                            }
                        }
                    });
                    dialog.show();
                }

                userLiveFragment.updateTitleTv(data);

                // Re-applies the role only to userLiveFragment and userListFragment, after all five were
                // already set from isAdmin.
                if (data.manager || data.host) {
                    userLiveFragment.setManager(true);
                    userListFragment.setManager(true);
                } else {
                    // Only the first page is switched back to non-manager; the other four keep the
                    // isAdmin value set above.
                    userLiveFragment.setManager(false);
                }

                // The cover stays visible until createElecLive hides it.
                liveCover.load(data.liveCover);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The page fields stay null until initData runs, so each result is forwarded only to pages
        // that already exist.
        if (userLiveFragment != null) {
            userLiveFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (chatMsgListFragment != null) {
            chatMsgListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (questionListFragment != null) {
            questionListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (userListFragment != null) {
            userListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (documentListFragment != null) {
            documentListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back does not leave the room; it forces portrait, and the resulting
        // configuration change runs exitFullScren and resets screenModel to 0.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape means full screen and portrait means the normal layout; other orientations
        // leave the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (pLVideoViewFragment != null) {
                exitFullScren();
                screenModel = 0;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pLVideoViewFragment != null) {
                enterFullScren();
                screenModel = 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down; saveQuickElecLive then records
        // this room as the last one watched.
        pLVideoViewFragment.stopPlayback();
        // 保存最近一次观看
        saveQuickElecLive();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused while the activity is hidden; onResume restarts it.
        pLVideoViewFragment.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pLVideoViewFragment.startPlayback();
    }

    /**
     * 保存最近一次收听直播
     */
    protected void saveQuickElecLive() {

        // Fire-and-forget request: both callbacks are empty, so neither failure nor success
        // affects the screen.
        String url = CUrl.saveQuickElecLive;
        Map<String, String> params = new HashMap<String, String>();
        params.put("elecLiveId", "" + elecLiveId);
        HttpUtil.get(params, url, new BaseParser<ElecLiveUserDetail>() {

            @Override
            public void pareserError(CoreDomain status, String msg) {

            }

            @Override
            public void pareserAll(CoreDomain status, ElecLiveUserDetail data2) {

            }
        });

    }

    /**
     * Page list handed to PagerAdapter1; its order matches menus and the tab order.
     */
    List<FragmentBean> datas = new ArrayList<FragmentBean>();
    /**
     * Indices 0 to 4 give the titles of the five page fragments, in their order.
     */
    String[] menus = new String[] { "图文直播", "聊天", "提问", "参与人", "文档" };

    UserElecLiveFragment userLiveFragment;
    ElecLiveChatMsgListFragment chatMsgListFragment;
    ElecLiveQuestionListFragment questionListFragment;
    ElecLiveUserListFragment userListFragment;
    ElecLiveDocumentListFragment documentListFragment;

    @Override
    protected void setView() {
        // The id passed by toActivity; initData and both requests use it.
        elecLiveId = this.getIntent().getStringExtra("elecLiveId");
        data = null;

        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().widthPixels;
        }

        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        head_goback = (ImageView) findViewById(R.id.head_goback);
        liveCover = (AutoLoadImageView) findViewById(R.id.liveCover);
        play_icon = (ImageView) findViewById(R.id.play_icon);
        mIndicator_lay = findViewById(R.id.mIndicator_lay);
        pLVideoViewFragment = (PLVideoViewFragment) findViewById(R.id.pLVideoViewFragment);

        // Checked first because registering an object that is already registered with EventBus
        // throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status picks the action, for example "未开始" only shows a toast, "直播已结束" sets up
                // the player without auto-play, and any other status plays at once.
                if (data != null) {
                    if (data.status.equals("未开始")) {
                        showToastMsg("直播暂未开始");
                    } else if (data.status.equals("直播已结束")) {
                        createElecLive(false);
                    } else {
                        createElecLive(true);
                    }
                }
            }
        });
    }
}
