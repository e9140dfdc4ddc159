/*
 * Builds the management hub for one activity: it reads the activity's ids from the launching
 * intent, wires each row of the layout to open a management screen, and asks a presenter for the
 * current user's profile. initData must run before loadData because it creates the
 * TamActionManagePresenter and hands it this activity as its view, so results can come back
 * through showUserInfo, showProgress, hideProgress and showErrorMessage. Most rows start a native
 * screen with the activity id. The quick vote, exam, questionnaire and evaluation rows instead go
 * through openTamWebViewActivity, which opens a web page for a management type.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.tam.presenter.TamActionManagePresenter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamActionManageView;

/**
 * 活动管家Activity
 */
public class TamActionManageActivity extends BaseAppCompatActivity implements TamActionManageView {
    /**
     * Holds the dialog from the most recent showProgress call and stays null until the first one,
     * which hideProgress has to allow for.
     */
    private TbcProgressBar progressBar;

    // context
    private Context mContext;

    // 活动Id
    private String mActivityId;

    // 活动名称
    private String mActivityName;

    // 管理人ID
    private String mManagerIds;

    //群组id
    private String mGroupId;

    // presenter
    private TamActionManagePresenter mActionManagePresenter;

    @Override
    public void hideProgress() {
        // The null check covers hideProgress being called before any showProgress, and isShowing
        // avoids dismissing a dialog that is already closed.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents looks up its rows, and initData must come
        // before loadData because it creates the presenter that loadData calls.
        setContentView(R.layout.tam_action_manage);
        //初始化数据
        initData();
        //初始化UI组件
        initComponents();
        //加载数据
        loadData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Kept so the anonymous click listeners and the Glide callback can start activities and
        // read resources through it.
        mContext = this;
        // The presenter receives this activity as its TamActionManageView, so anything it reports
        // arrives through the view methods of this class.
        mActionManagePresenter = new TamActionManagePresenter(this);

        Intent mIntent = getIntent();
        // Each extra is null when the caller did not set it. The ids are not checked here; they
        // are only forwarded to later screens when a row is tapped.
        mActivityId = mIntent.getStringExtra("activityId");
        mActivityName = mIntent.getStringExtra("activityName");
        mManagerIds = mIntent.getStringExtra("activity_charge_preson_id");
        mGroupId = mIntent.getStringExtra("activity_group_id");
    }

    /**
     * 初始化UI组件
     */
    private void initComponents() {
        initFinishBtn(R.id.iv_back);

        // Each row is looked up and null-checked, so a layout without a given row simply gets no
        // listener for it.
        RelativeLayout photoWallLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_photo_wall_layout);
        if (photoWallLayout != null) {
            photoWallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TamPhotoWallActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout alumniManageLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_alumni_manage_layout);
        if (alumniManageLayout != null) {
            alumniManageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TamAlumniActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    // Unlike the other rows, the alumni screen also receives the manager ids, the
                    // group id and an isManagerToTamAlumniActivity flag of true.
                    intent.putExtra("activity_charge_preson_id", mManagerIds);
                    intent.putExtra("isManagerToTamAlumniActivity", true);
                    intent.putExtra("activity_group_id", mGroupId);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout reviewManageLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_review_manage_layout);
        if (reviewManageLayout != null) {
            reviewManageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TamActionReviewManageActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout liveShowLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_live_show_layout);
        if (liveShowLayout != null) {
            liveShowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TamLiveShowActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout testRankLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_test_rank_layout);
        if (testRankLayout != null) {
            testRankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TamTestRankActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout quickVoteLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_quick_vote_manager_layout);
        if (quickVoteLayout != null) {
            quickVoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Web-based rows pass only a type string. openTamWebViewActivity combines it
                    // with the activity id to form the page address.
                    openTamWebViewActivity("QUICK_VOTE");
                }
            });
        }

        RelativeLayout signManageLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_sign_manage_layout);
        if (signManageLayout != null) {
            signManageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TamSignManageActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout testLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_test_layout);
        if (testLayout != null) {
            testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTamWebViewActivity("EXAM");
                }
            });
        }

        RelativeLayout surveyLayout = (RelativeLayout) findViewById(R.id.tam_action_manage_survey_layout);
        if (surveyLayout != null) {
            surveyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTamWebViewActivity("QUESTIONNAIRE");
                }
            });
        }

        RelativeLayout evaluateLayout = (RelativeLayout) findViewById(R.id.ttam_action_manage_evaluate_layout);
        if (evaluateLayout != null) {
            evaluateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTamWebViewActivity("EVALUATION");
                }
            });
        }

    }

    @Override
    public void showErrorMessage(AppErrorInfo info) {
        // Shows the cause text carried by the error info as a short toast. info is dereferenced
        // directly, so it must not be null.
        ActivityUtils.showShortToast(mContext, info.getCause());
    }

    @Override
    public void showProgress() {
        // Builds a fresh dialog on every call and replaces the stored reference, so hideProgress
        // acts only on the latest one.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();

        progressBar.show();
    }

    @Override
    public void showUserInfo(String userName, final String headUrl, String organizeName) {
        // The text views are null-checked in the same way as the rows, so a layout without them
        // does not fail.
        TextView usernameView = (TextView) findViewById(R.id.tam_action_manage_username);
        if (usernameView != null) {
            usernameView.setText(userName);
        }

        TextView organizeNameView = (TextView) findViewById(R.id.tam_action_manage_organizename);
        if (organizeNameView != null) {
            organizeNameView.setText(organizeName);
        }

        // Declared final because the anonymous Glide target below sets the finished drawable on
        // it.
        final ImageView headView = (ImageView) findViewById(R.id.tam_action_manage_head_show_image);

        if (headView != null) {
            // Loads the head image as a bitmap and center-crops it. The default cover drawable is
            // shown while loading and takes its place if the load fails.
            Glide.with(mContext).load(headUrl).asBitmap().centerCrop().error(R.drawable.user_head_img_default_cover).placeholder(R.drawable.user_head_img_default_cover)
                    .into(new BitmapImageViewTarget(headView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource wraps the loaded bitmap in a circular
                            // drawable, so the avatar is drawn as a circle instead of the plain
                            // cropped square.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                    mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            headView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * 打开加载管理页面的网页Activity
     * @param manageType 管理类型
     */
    private void openTamWebViewActivity(String manageType) {
        // TamUtil builds the management page address from the type and the activity id. The
        // address is handed to TamWebViewActivity under the web_url extra, the same key the review
        // management screen uses.
        String actionManageLink = TamUtil.getActionManageLink(manageType, mActivityId);
        Intent webIntent = new Intent(this, TamWebViewActivity.class);
        webIntent.putExtra("web_url", actionManageLink);
        startActivity(webIntent);
    }

    /**
     * 加载数据方法
     */
    private void loadData() {
        // 加载用户信息视图
        mActionManagePresenter.getUserInfo();
    }
}
