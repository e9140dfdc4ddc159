/*
 * Shows one user's score for an activity. It reads ids, an avatar URL and a manager flag from the
 * launching Intent, then asks a presenter, which takes this activity as its view, to load the
 * data. The presenter answers through the view callbacks: progress show and hide, an error toast,
 * and showUserScoreInfo, which builds the list with a header of name, rank, total score and round
 * avatar. The manager flag switches the title and hides the scoreboard button.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamUserScoreAdapter;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamUserScorePresenter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamUserScoreView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * @title 用户成绩详情页(我的成绩页面)
 */
public class TamUserScoreAcitvity extends BaseAppCompatActivity implements TamUserScoreView {

    /**
     * activityId, userId and faceUrl are null when their extras are missing, and mIsManager is
     * false then.
     */
    private String activityId;
    private String userId;
    private boolean mIsManager;

    private TamUserScorePresenter mTamUserScorePresenter;
    private TamUserScoreAdapter mTamUserScoreAdapter;

    /**
     * A new bar is built on each showProgress call, and hideProgress only reaches the latest one.
     */
    private TbcProgressBar progressBar;
    private TbcListView mTamUserScoreListView;
    /**
     * The header avatar uses this intent extra, not a field of UserScoreInfo.
     */
    private String faceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_user_score);
        init();
    }

    private void init() {
        // This must run before loadData, or the presenter would receive null ids.
        initData();
        mTamUserScorePresenter = new TamUserScorePresenter(this);
        // Results arrive later through the view callbacks, so the list is not built here but in
        // showUserScoreInfo.
        mTamUserScorePresenter.loadData(activityId,userId);
        initFinishBtn(R.id.iv_back);
        TextView tamUserScoreTitle = (TextView)findViewById(R.id.tam_user_score_title);
        if (tamUserScoreTitle != null) {
            //根据当前进入的页面，显示不同的标题
            tamUserScoreTitle.setText(mIsManager ? ResourcesUtils.getString(R.string.tam_score_detail) : ResourcesUtils.getString(R.string.tam_my_score));
        }

        TextView tamScoreBoardBtn = (TextView)findViewById(R.id.tam_user_score_score_board_btn);
        if (tamScoreBoardBtn != null) {
            // Only the non-manager view offers the scoreboard, opened for the same activityId.
            if (mIsManager) {
                tamScoreBoardBtn.setVisibility(View.GONE);
            }else{
                //进入排行榜页面
                tamScoreBoardBtn.setVisibility(View.VISIBLE);
                tamScoreBoardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TamUtil.navigateToScoreBoard(activityId, TamUserScoreAcitvity.this);
                    }
                });
            }
        }
    }

    private void initData() {
        Intent mIntent = getIntent();
        activityId = mIntent.getStringExtra("activityId");
        userId = mIntent.getStringExtra("userId");
        faceUrl =  mIntent.getStringExtra("faceUrl");
        mIsManager = mIntent.getBooleanExtra("isManager", false);
    }

    /**
     * Runs on each showUserScoreInfo call. Every call finds the list view and creates a fresh
     * adapter. The result only fills the header, while the list rows come from the adapter's own
     * updateData call.
     */
    private void initTamMyScoreListView(UserScoreInfo result) {
        mTamUserScoreListView = (TbcListView)findViewById(R.id.tam_my_score_listview);
        mTamUserScoreAdapter = new TamUserScoreAdapter(this, mTamUserScoreListView, activityId, userId);

        //添加头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.tam_user_score_header, null);
        TextView username = (TextView) headerView.findViewById(R.id.tam_my_score_header_username);
        TextView userRank = (TextView)headerView.findViewById(R.id.tam_my_score_header_rank);
        TextView userScore = (TextView)headerView.findViewById(R.id.tam_my_score_header_score);
        final ImageView userHeader = (ImageView)headerView.findViewById(R.id.tam_my_score_header);

        // With a null result the header is still added, but its texts keep their layout defaults
        // and no avatar is requested.
        if (result != null) {
            // Concatenating with an empty string turns each value into text, and a null field
            // shows as blank.
            username.setText(result.getUserName() != null ? "" + result.getUserName() : "");
            userRank.setText(result.getRanking() != null ? "" + result.getRanking() : "");
            // intValue drops any fraction, so a total of 87.9 shows as 87.
            userScore.setText(result.getTotalScore() != null ? "" + result.getTotalScore().intValue() : "");

            //加载图片
            Glide.with(this).load(faceUrl).asBitmap().centerCrop()
                    .placeholder(R.drawable.user_head_img_default_cover)
                    .error(R.drawable.user_head_img_default_cover)
                    .into(new BitmapImageViewTarget(userHeader) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            userHeader.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        // The header is added in both branches, so the list always has it above the adapter rows.
        mTamUserScoreListView.addHeaderView(headerView);

        mTamUserScoreListView.setAdapter(mTamUserScoreAdapter);
        mTamUserScoreAdapter.updateData(true);
    }

    @Override
    public void showProgress() {
        progressBar = new TbcProgressBar.Builder().createOn(this).build();
        progressBar.show();

    }

    @Override
    public void hideProgress() {
        // If hide is called before any show, or after the bar has closed, nothing happens.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // The toast shows only the error's cause text.
        ActivityUtils.showShortToast(this, errorInfo.getCause());
    }

    @Override
    public void showUserScoreInfo(UserScoreInfo result) {
        initTamMyScoreListView(result);
    }

}
