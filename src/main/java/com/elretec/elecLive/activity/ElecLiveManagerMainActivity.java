/*
 * Hosts the management screen for one live session, identified by the elecLiveId extra. A top
 * container shows either a preparation view or a replay player, and a pager below it holds five
 * management tabs: picture-text live, chat, questions, participants and documents. setView reads
 * the id and the views, and shows a camera and microphone notice once per id. initData then
 * requests permissions, builds the tabs and fetches the session detail, whose status decides which
 * fragment goes into the top container. Orientation changes switch between a fixed-height player
 * with the tabs visible and a full-screen player, and every activity result is passed on to each
 * tab fragment.
 */
package com.elretec.elecLive.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.elecLive.fragment.ElecLiveChatMsgListFragment;
import com.elretec.elecLive.fragment.ElecLiveDocumentListFragment;
import com.elretec.elecLive.fragment.ElecLiveManagerQuestionListFragment;
import com.elretec.elecLive.fragment.ElecLiveUserListFragment;
import com.elretec.elecLive.fragment.ManagerElecLiveFragment;
import com.elretec.elecLive.fragment.MyPlayerFragment;
import com.elretec.elecLive.fragment.PrepareStartFragment;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.permissionutils.AndPermission;
import core.permissionutils.Permission;
import core.permissionutils.PermissionListener;
import core.permissionutils.Rationale;
import core.permissionutils.RationaleListener;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ShareprefenceUtil;
import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecLiveManagerMainActivity extends CBaseActivity
{
    private static final String TAG = "ElecLiveManagerMainActivity";
    /**
     * Request code for the camera, microphone and storage request started in checkPerm.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Request code given to the settings dialog shown after a permanent denial; its result comes
     * back through onActivityResult and is passed on to the tabs.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    ManagerElecLiveFragment managerLiveFragment;
    ElecLiveChatMsgListFragment chatMsgListFragment;
    ElecLiveManagerQuestionListFragment questionListFragment;
    ElecLiveUserListFragment userListFragment;
    ElecLiveDocumentListFragment documentListFragment;
    /**
     * Created the first time the detail reports a not-started or in-progress session, then reused
     * and only refreshed with new data.
     */
    PrepareStartFragment prepareStartFragment;

    ViewPager   mViewPager;
    View        aVStreamingFragment_lay,mIndicator_lay,content_lay;
    /**
     * Replay player for an ended session; it stays null until needed, which is why the full-screen
     * methods check it before use.
     */
    MyPlayerFragment myPlayerFragment;
    /**
     * Static so that toActivity can fill it before the instance exists; enterFullScren uses it as
     * the landscape height of the player area, and it stays 0 if the activity is started without
     * toActivity.
     */
    private static int screenWidth=0;
    private        String                  elecLiveId;
    private        PagerAdapter1    adapter;
    private        EXPElecLiveManagerDetail data;
    /**
     * 0 in portrait and 1 after a landscape change; onBackPressed reads it to decide whether Back
     * rotates the screen or closes it.
     */
    private        int                      screenModel = 0;
    List<FragmentBean> datas = new ArrayList<FragmentBean>();
    TabPageIndicator mIndicator;
    /**
     * Tab titles: picture-text live, chat, questions, participants, documents. The indexes here
     * must stay in step with the order of the adds in initData so each title matches its fragment.
     */
    String[] menus = new String[]{"图文直播","聊天","提问","参与人","文档"};

    /**
     * Records the display width before launching, so full-screen sizing depends on starting the
     * screen through this method.
     */
    public static void toActivity(Activity activity, String elecLiveId)
    {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        Intent intent = new Intent(activity, ElecLiveManagerMainActivity.class);
        intent.putExtra("elecLiveId",elecLiveId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.eleclive_manager_main_activity;
    }

    public ViewPager getmViewPager()
    {
        return mViewPager;
    }

    @Override
    protected void setView()
    {
        // Read first because the notice flag below and every fragment created later are keyed by
        // this id.
        this.elecLiveId = getIntent().getStringExtra("elecLiveId");
        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        content_lay = findViewById(R.id.content_lay);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator_lay = findViewById(R.id.mIndicator_lay);
        aVStreamingFragment_lay = findViewById(R.id.aVStreamingFragment_lay);


        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // setView calls from failing.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        // A null flag means the notice has not been shown for this live id yet; saving true
        // afterwards keeps it from appearing again for the same id.
        Boolean isForbid = (Boolean) ShareprefenceUtil.readObject(context,elecLiveId);
        if(isForbid == null)
        {
            // Both buttons close the notice and only the negative one opens system settings;
            // setCancelable(false) forces the user to pick one.
            AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                    .setTitle("直播需要摄像头和录音权限")
                    .setMessage("您不给我权限，无法正常使用哟")
                    .setPositiveButton("权限我已经打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            settingPermission();
                        }
                    })
                    .setCancelable(false)
                    .show();
            ShareprefenceUtil.saveObject(context,elecLiveId,Boolean.valueOf(true));

        }
    }

    /**
     * Placeholder listener: switching tabs needs no extra work here.
     */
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
        // Starts the permission request before the tabs are built; its outcome arrives later
        // through permissionListener, so tab creation does not wait for a grant.
        checkPerm();
        // Clearing first keeps a repeated initData from adding the five tabs twice.
        datas.clear();
        managerLiveFragment = ManagerElecLiveFragment.getInstance(elecLiveId);

        chatMsgListFragment = ElecLiveChatMsgListFragment.getInstance(elecLiveId);

        questionListFragment = ElecLiveManagerQuestionListFragment.getInstance(elecLiveId);

        userListFragment = ElecLiveUserListFragment.getInstance(elecLiveId);

        documentListFragment = ElecLiveDocumentListFragment.getInstance(elecLiveId);

        datas.add(new FragmentBean(menus[0], managerLiveFragment, true));
        datas.add(new FragmentBean(menus[1], chatMsgListFragment, true));
        datas.add(new FragmentBean(menus[2], questionListFragment, true));
        datas.add(new FragmentBean(menus[3], userListFragment, true));
        datas.add(new FragmentBean(menus[4], documentListFragment, true));

        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit of 20 is above the five tabs, so the pager keeps every tab fragment alive rather
        // than destroying off-screen ones.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        // The detail request is asynchronous, and its callback may run after the setManager calls
        // below.
        initDetailData();

        // Switches each tab into manager mode; these are the same instances handed to the pager,
        // so the flag reaches the tabs that are shown.
        this.managerLiveFragment.setManager(true);
        this.chatMsgListFragment.setManager(true);
        this.questionListFragment.setManager(true);
        this.userListFragment.setManager(true);
        this.documentListFragment.setManager(true);
    }



    protected void initDetailData()
    {
        final String url = CUrl.getManagerElecLiveDetail;
        Map<String,String> map=  new HashMap<String,String>();
        // Concatenating with an empty string turns a null id into the text "null" instead of a
        // null value.
        map.put("elecLiveId",""+elecLiveId);
        showProgressDialog("正在加载数据",false);
        // On an error the message is shown and the screen closes, since it cannot work without the
        // detail.
        HttpUtil.get(map, url, new BaseParser<EXPElecLiveManagerDetail>()
        {
            @Override
            public void pareserError(CoreDomain head, String content)
            {
                closeProgressDialog();
                showToastMsg(content);
                finish();
            }

            @Override
            public void pareserAll(CoreDomain head, EXPElecLiveManagerDetail e)
            {
                closeProgressDialog();
                // The title is refreshed before the null check, so updateTitleTv can receive null
                // when the body is empty.
                data = e;
                managerLiveFragment.updateTitleTv(e);

                if(e==null)
                {
                    return;
                }
                // Not-started and in-progress sessions both get the preparation fragment, and an
                // ended session gets the replay player; any other status leaves the top container
                // as it was. The equals calls require a non-null status.
                if(e.status.equals("未开始"))
                {
                    initPrepareStartFragment(e);
                }else if(e.status.equals("进行中"))
                {
                    initPrepareStartFragment(e);
                }else if(e.status.equals("直播已结束"))
                {
                    initMyPlayerFragment(e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all five tab fragments whatever the request code, including the
        // settings code 300, so each fragment has to ignore codes it did not start.
        if(managerLiveFragment!=null)
        {
            managerLiveFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(chatMsgListFragment!=null)
        {
            chatMsgListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(questionListFragment!=null)
        {
            questionListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(userListFragment!=null)
        {
            userListFragment.onActivityResult(requestCode,resultCode,data);
        }
        if(documentListFragment!=null)
        {
            documentListFragment.onActivityResult(requestCode,resultCode,data);
        }

    }


     @Override
     protected void onDestroy()
     {
         super.onDestroy();
     }

    /**
     * Reuses a single PrepareStartFragment and gives it the latest detail before placing it in the
     * top container.
     */
    private void initPrepareStartFragment(EXPElecLiveManagerDetail e) {

        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        if(prepareStartFragment==null)
        {
            prepareStartFragment = PrepareStartFragment.getInstance(elecLiveId);
        }
        prepareStartFragment.updateData(e);
        t.replace(R.id.aVStreamingFragment_lay, prepareStartFragment);
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws when this
        // HTTP callback arrives after the activity has saved its state; in that case the placement
        // can be lost on restore.
        t.commitAllowingStateLoss();
    }

     /**
      * Same pattern as initPrepareStartFragment, but for the replay player; replace removes the
      * preparation fragment if it was in the container.
      */
     private void initMyPlayerFragment(EXPElecLiveManagerDetail e)
     {
         FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
         if(myPlayerFragment==null)
         {
             myPlayerFragment = MyPlayerFragment.getInstance(elecLiveId);
         }
         myPlayerFragment.updateData(e);
         t.replace(R.id.aVStreamingFragment_lay, myPlayerFragment);
         t.commitAllowingStateLoss();
     }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Android delivers this only when the activity handles orientation changes itself; otherwise
     * the activity is recreated and this method is not reached.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int modeType = newConfig.orientation;
        // Portrait brings back the fixed-height player and the tabs, and landscape hides the tabs
        // and enlarges the player; screenModel changes only when the player container exists.
        if (modeType == Configuration.ORIENTATION_PORTRAIT)
        {
            if(this.aVStreamingFragment_lay!=null)
            {
                exitFullScren();
                screenModel=0;
            }
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {

            if(aVStreamingFragment_lay!=null)
            {
                enterFullScren();
                screenModel=1;
            }
        }

    }

    /**
     * Shows the tab area again and sets the player container to 200 dp converted to pixels, then
     * lets the replay player, if there is one, restore its own layout.
     */
    public void exitFullScren()
    {
        content_lay.setVisibility(View.VISIBLE);
        aVStreamingFragment_lay.getLayoutParams().height= CommonUtil.dip2px(context,200);
        if( myPlayerFragment!=null)
        {
            myPlayerFragment.exitFullScren();
        }
    }

    /**
     * Hides the tab area and sets the player height to the display width captured at launch; for
     * example, a 1080 px wide display gives a 1080 px tall player area in landscape.
     */
    public void enterFullScren()
    {
        content_lay.setVisibility(View.GONE);
        aVStreamingFragment_lay.getLayoutParams().height = screenWidth;
        if(myPlayerFragment!=null)
        {
            myPlayerFragment.enterFullScren();
        }


    }

    @Override
    public void onBackPressed()
    {

        // In landscape, Back only clears full screen and forces portrait. The resulting
        // configuration change runs exitFullScren and sets screenModel to 0, so the next Back
        // closes the screen.
        if(screenModel==1)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            return;
        }else
        {
            super.onBackPressed();
        }
    }

    /**
     * onSucceed is empty because a grant needs no follow-up; onFailed opens the settings dialog
     * only when some permission was denied with "don't ask again".
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                // 用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(context, REQUEST_CODE_SETTING)
                        .setTitle("权限申请失败")
                        .setMessage("直播需要摄像头和录音权限，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();

            }
        }
    };


    /**
     * Shown when a permission was denied before: "是" (yes) resumes the pending request and "否"
     * (no) cancels it.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(context).setTitle("提示").setMessage("我们需要的一些必要权限被禁止，请授权给我们。").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 如果用户继续：
                    dialog.cancel();

                    rationale.resume();
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // 如果用户中断：
                    rationale.cancel();
                }
            }).show();
        }
    };


    /**
     * Requests camera, microphone and storage together under code 100. Results go to
     * permissionListener, and a repeat request after a denial goes through rationaleListener
     * first.
     */
    private void checkPerm() {


        // 请求摄像头、录音和存储权限。
        AndPermission.with(context)
                .requestCode(REQUEST_CODE_PERMISSION)
                .permission(Permission.CAMERA, Permission.MICROPHONE,Permission.STORAGE)
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                .rationale(rationaleListener)
                .start();
    }

    /**
     * Opens the general system Settings screen rather than a page for this app; both branches
     * build the same intent.
     */
    protected void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(localIntent);
        }
    }


}
