/*
 * Shows one project's detail screen with two tabs, declare and approval, that share the
 * R.id.content container, plus a follow/unfollow button. onCreate builds the views, reads the
 * project bean and any saved follow-record id from the launching Intent, works out whether the
 * project is followed, and then shows the declare tab. The follow state is held in isCustom and
 * projectId. For logged-in users it changes through server requests whose callbacks update those
 * fields; for users not logged in and not offline it changes in a local cache keyed by the project
 * code. mIsAttentionEnable blocks further taps until refreshAttentionState redraws the button, and
 * each successful change posts a ProjectAttentionEvent.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.event.ProjectAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionItemBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.fragment.ProjectApprovalFragment;
import com.drarorel.android.cnkimoble.fragment.ProjectDeclareFragment;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的馆藏项目定制界面
 */
public class ProjectCustomDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Icon and label of the follow button; refreshAttentionState swaps both together, so they
     * always show the same state.
     */
    private ImageView iv_custom;
    private TextView order;
    private TextView tv_declare;
    private TextView tv_project_approval;
    private View pd_line;
    private View pa_line;

    private TextView mTvTitle;
    /**
     * Id of the server-side follow record, used only to cancel. It is null when the Intent carries
     * none, and it is replaced by the "id" in the response after a successful add.
     */
    private String projectId;
    private FragmentManager manager = getSupportFragmentManager();
    /**
     * Tab fragment now on screen; null until the first switchFragment, which tells that call to
     * add without hiding anything.
     */
    private Fragment currentFragment;
    private FragmentTransaction transaction;
    private ProjectDeclareFragment pdFragment;
    private ProjectApprovalFragment paFragment;
    /**
     * Bean read from the Intent; its code keys both the local cache and add requests, and its name
     * is the screen title.
     */
    private ProjectAttentionItemBean mProjectBean;

    /**
     * 是否处于已关注状态，默认是未关注状态
     */
    private boolean isCustom;
    /**
     * 添加关注按钮是否可以点击
     */
    private boolean mIsAttentionEnable = false;
    /**
     * 资源类型，目前我图馆功能 所有资源都是 project
     */
    private String resource = "project";

    /**
     * mProjectBean is only assigned in initData, so this must not be called before onCreate has
     * run.
     */
    public String getCode(){
        return mProjectBean.code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_media);
        initView();
        initData();
        // currentFragment is still null here, so the declare fragment is added without a hide;
        // this matches tv_declare being preselected in initView.
        switchFragment(currentFragment, pdFragment);
    }

    /**
     * 初始化控件并设置点击监听
     */
    private void initView() {
        RelativeLayout rl_declare = (RelativeLayout) findViewById(R.id.rl_declare);
        mTvTitle = (TextView) findViewById(R.id.title1);
        RelativeLayout rl_project_approval = (RelativeLayout) findViewById(R.id.rl_project_approval);
        ImageView back = (ImageView) findViewById(R.id.back);
        iv_custom = (ImageView) findViewById(R.id.iv_custom);
        order = (TextView) findViewById(R.id.order);
        tv_declare = (TextView) findViewById(R.id.declare);
        // Declare tab starts selected to match the fragment onCreate shows first.
        tv_declare.setSelected(true);
        tv_project_approval = (TextView) findViewById(R.id.project_approval);
        pd_line = findViewById(R.id.declare_line);
        pa_line = findViewById(R.id.project_approval_line);
        rl_declare.setOnClickListener(this);
        rl_project_approval.setOnClickListener(this);
        back.setOnClickListener(this);

        // Taps on this container reach the R.id.rl_custom case of onClick, which guards against
        // repeat requests.
        RelativeLayout rlCustom = (RelativeLayout) findViewById(R.id.rl_custom);
        rlCustom.setOnClickListener(this);
    }


    private void initData() {
        // Called before the two tab fragments are created and added to the same container.
        removeRestoredFragments(R.id.content);
        pdFragment = new ProjectDeclareFragment();
        paFragment = new ProjectApprovalFragment();

        Intent intent = getIntent();
        // The launching Intent must carry this bean, because its name is read below with no null
        // check; a missing id extra leaves projectId null, which a logged-in user sees as not
        // followed.
        mProjectBean = (ProjectAttentionItemBean) intent.getSerializableExtra("project_item_bean");
        projectId = intent.getStringExtra("project_item_bean_id");
        mTvTitle.setText(mProjectBean.name);
        queryAttentionState();
    }

    /**
     * Hides `from` and shows `to` in one transaction, adding `to` the first time it is shown.
     * Example: first tap on approval hides declare and adds approval; tapping declare again hides
     * approval and shows the already-added declare. When `to` is already current, nothing is
     * committed.
     */
    private void switchFragment(Fragment from, Fragment to) {
        transaction = manager.beginTransaction();

        if (currentFragment != to) {
            currentFragment = to;
            if (!to.isAdded()) {
                if (from == null) {
                    // Only the first call from onCreate has no previous fragment to hide.
                    transaction.add(R.id.content, to).commit();
                } else {
                    transaction.hide(from).add(R.id.content, to).commit();
                }
            } else {
                // A fragment can only be added by an earlier call, so currentFragment, and
                // therefore `from`, is non-null here.
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps swap the fragment and then flip the underline visibility and the selected state
        // of both labels, so exactly one tab looks active.
        switch (v.getId()) {
            case R.id.rl_declare://项目申报页面
                switchFragment(currentFragment, pdFragment);
                pd_line.setVisibility(View.VISIBLE);
                tv_declare.setSelected(true);
                tv_project_approval.setSelected(false);
                pa_line.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_project_approval://项目审批页面
                switchFragment(currentFragment, paFragment);
                pd_line.setVisibility(View.INVISIBLE);
                tv_declare.setSelected(false);
                tv_project_approval.setSelected(true);
                pa_line.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rl_custom:

                // Stays false from the tap that starts a request until refreshAttentionState runs
                // in its callback, so a second tap meanwhile only shows a wait message.
                if(mIsAttentionEnable){
                    addAttention();
                }
                else{
                    CommonUtils.show(mContext, "正在刷新定制状态，请稍等");
                }
                break;
        }
    }


    /**
     * 查询是否被关注
     */
    private void queryAttentionState() {
        // Logged-in users are judged only by whether the Intent supplied a record id, with no
        // server query. Offline-flagged users get a tip and refreshAttentionState is not called,
        // so the button stays disabled. Everyone else is looked up in the local cache.
        if (MainActivity.getMyCnkiAccount().isLogin()) {

            if(projectId==null){
                isCustom=false;
            }
            else{
                isCustom=true;
            }
            refreshAttentionState();
        } else {
            if (MainActivity.getMyCnkiAccount().isOutLine()) {
                TipManager.getInstance().show(mContext, "-10158");
            } else {//未登录用户读取本地缓存查询是否已经定制
                // Any entry whose sortcode equals the project code marks it as followed; an empty
                // cache leaves it false. The loop keeps scanning after a match, which does not
                // change the result.
                boolean isContainInCache = false;
                List<ProjectAttentionTitleBean> dataList = MyLibraryCacheDataManager.getProjectCacheDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).sortcode.equals(mProjectBean.code)) {
                        isContainInCache = true;
                    }
                }
                isCustom = isContainInCache;
                refreshAttentionState();
            }
        }
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        // Disabled first so that no second request can start; each branch below ends in
        // refreshAttentionState, which re-enables it.
        mIsAttentionEnable = false;

        if (MainActivity.getMyCnkiAccount().isLogin()) {
            if ("project".equals(resource)) {
                if (isCustom) {
                    // Cancelling needs the server record id, not the project code used for adding.
                    MyLibraryAttentionRequestUtil.cancleProjectAttentioned(projectId,
                            new MyLibraryAttentionRequestUtil.XCommonCallback() {
                                @Override
                                public void onFail(String reason) {

                                    CommonUtils.show(mContext, getString(R.string.cancle_failure));
                                    // On failure isCustom is left unchanged; the refresh only
                                    // redraws the same state and re-enables the button.
                                    refreshAttentionState();
                                }

                                @Override
                                public void onSucc(String response) {
                                    isCustom = false;
                                    refreshAttentionState();

                                    //发送已收藏 事件
                                    ProjectAttentionEvent event = new ProjectAttentionEvent();
                                    triggerSubjectEvent(event);
                                }
                            });
                } else {
                    MyLibraryAttentionRequestUtil.addProjectAttentioned(mProjectBean.code,
                            new MyLibraryAttentionRequestUtil.XCommonCallback() {
                                @Override
                                public void onFail(String reason) {
                                    // Shows a tip looked up by code, then restores the button with
                                    // its unchanged state.
                                    TipManager.getInstance().show(ProjectCustomDetailActivity.this, "-10063");
                                    refreshAttentionState();
                                }

                                @Override
                                public void onSucc(String response) {
                                    isCustom = true;
                                    // The new record id is kept so a later tap can cancel it. If
                                    // the response has no parsable "id", isCustom is still true
                                    // but projectId keeps its previous value.
                                    JSONObject obj = null;
                                    try {
                                        obj = new JSONObject(response);
                                        projectId = obj.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    refreshAttentionState();
                                    //发送已收藏 事件
                                    ProjectAttentionEvent event = new ProjectAttentionEvent();
                                    triggerSubjectEvent(event);
                                }
                            });
                }
            }
        } else {//未登录用户本地直接添加
            // Local toggle: the cache entry is keyed by the project code in sortcode, the same
            // field queryAttentionState matches on.
            if (isCustom) {
                MyLibraryCacheDataManager.delItemProjct(mProjectBean.code);
                isCustom = false;
                refreshAttentionState();
            } else {
                //收藏Project
                ProjectAttentionTitleBean databean = new ProjectAttentionTitleBean();
                databean.sortcode = mProjectBean.code;
                databean.name = mProjectBean.name;
                MyLibraryCacheDataManager.addProject2Cache(databean);
                isCustom = true;
                refreshAttentionState();
            }
            // 通知主界面刷新关注列表
            ProjectAttentionEvent event = new ProjectAttentionEvent();
            // Posted on both add and remove for local users, since neither cache call reports
            // failure here.
            triggerSubjectEvent(event);
        }

    }

    /**
     * 刷新添加关注按钮状态
     */
    private void refreshAttentionState() {
        // Not followed shows the add icon with the order label; followed shows the minus icon with
        // the no_order label. Either way the button is re-enabled at the end.
        if (!isCustom) {
            Drawable d = getResources().getDrawable(R.mipmap.add);
            iv_custom.setBackground(d);
            order.setText(R.string.order);
        } else {

            Drawable d = getResources().getDrawable(R.mipmap.minus);
            iv_custom.setBackground(d);
            order.setText(R.string.no_order);
        }
        mIsAttentionEnable = true;
    }

    /**
     * 发送消息通知
     * @param event 关注变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void triggerSubjectEvent(ProjectAttentionEvent event) {
        // Sends the event to every subscriber registered on the default EventBus for
        // ProjectAttentionEvent.
        EventBus.getDefault().post(event);
    }
}
