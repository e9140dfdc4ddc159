/*
 * Lists an activity's comments for a manager and routes the actions available on each list entry.
 * The activity id comes from the intent. The list adapter reports clicks through two listener
 * interfaces. Starring a comment goes to the presenter's markImportant, while the micro action,
 * micro set and sign buttons open a web page, the activity detail screen or the sign management
 * screen. initPresenter supplies a TamActionReviewManagePresenter with this activity as its view.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.tam.adapter.TamActionReviewManageListAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamActionReviewManagePresenter;
import com.galmetra.android.defaults.activity.tam.view.TamPrimaryMVPView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 评论管理页面
 */
public class TamActionReviewManageActivity extends BaseMVPActivity<TamActionReviewManagePresenter> implements TamPrimaryMVPView {
    // 活动ID
    private String mActivityId;

    // 上下文
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_action_review_manage);

        // 初始化数据
        initData();

        // 初始化UI组件
        initComponents();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        mActivityId = getIntent().getStringExtra("activityId");
    }

    /**
     * 初始化互动视图组件
     */
    private void initComponents() {
        initFinishBtn(R.id.iv_back);

        TbcListView actionReviewManageListView = (TbcListView) findViewById(R.id.tam_action_review_manage_listview);
        // If the layout has no list view, nothing is wired and no comments are shown.
        if (null != actionReviewManageListView) {
            TamActionReviewManageListAdapter actionReviewManageListAdapter =
                    new TamActionReviewManageListAdapter(actionReviewManageListView, mActivityId, false, mContext);
            actionReviewManageListView.setAdapter(actionReviewManageListAdapter);
            // The first data load is requested right after the adapter is attached, before the
            // click listeners are set.
            actionReviewManageListAdapter.updateData(true);

            // 为评论列表添加标为精评按钮的点击事件监听器
            actionReviewManageListAdapter.setOnStarClickListener(new TamActionReviewManageListAdapter.OnStarClickListener() {
                // Both ids come from the adapter on each click, not from mActivityId.
                @Override
                public void onStarClick(String activityId, String commentId) {
                    // 调用Presenter中的标为精评方法
                    mPresenter.markImportant(activityId, commentId);
                }
            });

            // 给评论管理列表项中的“微行动”跳转按钮添加点击事件监听器
            actionReviewManageListAdapter.setOnActionClickListener(new TamActionReviewManageListAdapter.OnActionClickListener() {
                @Override
                public void onMicroActionClick(String url) {
                    // 点击“微行动”按钮，跳转到网页
                    Intent intent = new Intent(mContext, TamWebViewActivity.class);
                    // The URL comes from the clicked entry and is passed on unchanged under
                    // web_url.
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }

                @Override
                public void onMicroSetClick() {
                    // 用户点击“微设置”按钮，跳转到活动管家详细页面
                    Intent microSetIntent = new Intent(mContext, TamActivityDetailActivity.class);
                    // Uses this screen's mActivityId rather than an id taken from the clicked
                    // entry, and the sign button below does the same.
                    microSetIntent.putExtra("activityId", mActivityId);
                    startActivity(microSetIntent);
                }

                @Override
                public void onSignClick() {
                    // 用户点击“签到”按钮，跳转到活动签到管理页面
                    Intent signIntent = new Intent(mContext, TamSignManageActivity.class);
                    signIntent.putExtra("activityId", mActivityId);
                    startActivity(signIntent);
                }
            });
        }
    }

    @Override
    protected TamActionReviewManagePresenter initPresenter() {
        // Gives the presenter this activity as its TamPrimaryMVPView.
        return new TamActionReviewManagePresenter(this);
    }
}
