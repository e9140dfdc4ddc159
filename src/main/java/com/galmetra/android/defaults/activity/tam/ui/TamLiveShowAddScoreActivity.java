/*
 * Adds a score for one member of an activity, whose id, name and face URL arrive as intent extras.
 * The face is drawn as a circle, a reason is picked on a wheel and a value on a scale seekbar.
 * Submit passes the activity id, seekbar value, user id and current reason straight to the
 * presenter's addScore, with no confirmation step. The presenter reports through the
 * TamLiveShowAddScoreView callbacks: showSuccessTip shows a toast and backToLiveShow closes the
 * page.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamWheelViewAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamLiveShowAddScorePresenter;
import com.galmetra.android.defaults.activity.tam.util.TbcScaleSeekbar;
import com.galmetra.android.defaults.activity.tam.util.wheel.TextWheelView;
import com.galmetra.android.defaults.activity.tam.util.wheel.TosAdapterView;
import com.galmetra.android.defaults.activity.tam.view.TamLiveShowAddScoreView;

/**
 * 课堂表加分页面
 */
public class TamLiveShowAddScoreActivity extends BaseAppCompatActivity implements TamLiveShowAddScoreView {

    private Context mContext;
    private String mActivityId;
    private String mUserId;
    private String mFaceUrl;
    private String mUserName;
    private TbcProgressBar progressBar;
    private TbcScaleSeekbar mScaleSeekbar;
    private TamWheelViewAdapter wheelViewAdapter;
    private TamLiveShowAddScorePresenter mPresenter;
    /**
     * Holds the reason last picked on the wheel; it stays null until gainValidTime finds a
     * matching position, or for good if the wheel is missing.
     */
    private String mAddScoreReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_scene_bonus_point);

        initData();
        initComponents();
    }

    private void initData() {
        mContext = this;
        mPresenter = new TamLiveShowAddScorePresenter(this);
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
        mUserId = intent.getStringExtra("userId");
        mUserName = intent.getStringExtra("userName");
        // Each extra is null if the caller left it out; mUserName then reaches setText and
        // mFaceUrl reaches Glide.
        mFaceUrl = intent.getStringExtra("faceUrl");
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);

        final ImageView headView = (ImageView) findViewById(R.id.tam_live_show_add_score_head_iv);
        if (headView != null) {
            // The default cover is shown while loading and also when the load fails.
            Glide.with(mContext).load(mFaceUrl)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.user_head_img_default_cover)
                    .placeholder(R.drawable.user_head_img_default_cover)
                    .into(new BitmapImageViewTarget(headView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Only the loaded bitmap passes through here; it is wrapped in a
                            // circular RoundedBitmapDrawable instead of being set as a square
                            // image.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            headView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        TextView userNameView = (TextView) findViewById(R.id.tam_live_show_add_score_user_name_tv);
        if (userNameView != null) {
            userNameView.setText(mUserName);
        }

        mScaleSeekbar = (TbcScaleSeekbar) findViewById(R.id.tam_live_show_add_score_seek);
        TextWheelView addReasonWheel = (TextWheelView) findViewById(R.id.tam_live_show_add_score_reason_wheelView);
        if (addReasonWheel != null) {
            addReasonWheel.setScrollCycle(true);
            // The "String" mode makes the adapter's reason array the source here, while the
            // sign-in page uses "int" with its time array.
            wheelViewAdapter = new TamWheelViewAdapter(mContext, addReasonWheel, "String");
            addReasonWheel.setAdapter(wheelViewAdapter);
            addReasonWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(TosAdapterView<?> parent) {
                }

                @Override
                public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                    gainValidTime(addReasonWheel);
                }
            });
            // Reads the initial selection so a reason is set even if the user never scrolls the
            // wheel.
            gainValidTime(addReasonWheel);
        }

        TextView submitBtn = (TextView) findViewById(R.id.tam_live_show_add_score_submit_btn);
        if (submitBtn != null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the reason and seekbar value as they stand at the click;
                    // mAddScoreReason may still be null if no wheel position ever matched.
                    mPresenter.addScore(mActivityId, mScaleSeekbar.getCurrentValue(), mUserId, mAddScoreReason);
                }
            });
        }
    }

    /**
     * Despite its name, this copies the reason at the wheel's selected position into
     * mAddScoreReason, assigning only where the index equals the position; position 0 takes the
     * first reason, and a position past the array end leaves the previous value.
     */
    private void gainValidTime(TextWheelView effectiveTimeWheel) {
        int position = effectiveTimeWheel.getSelectedItemPosition();
        wheelViewAdapter.notifyDataSetChanged();
        String[] chooseReason = wheelViewAdapter.getChooseReason();
        for (int i = 0; i < chooseReason.length; i++) {
            if (position < chooseReason.length){
                if (position == i) {
                    mAddScoreReason = chooseReason[i];
                }
            }
        }
    }

    @Override
    public void showProgress() {
        // Each call builds a new progress bar and keeps only the latest one for hideProgress.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress() {
        // The guard makes hideProgress do nothing when no bar was shown or it is already closed.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }

    @Override
    public void showSuccessTip() {
        // Unlike the error path, this toast is shown in the middle of the screen and uses a fixed
        // string resource.
        ActivityUtils.showMiddleShortToast(mContext, R.string.tam_add_score_success_tip);
    }

    @Override
    public void backToLiveShow() {
        // The page just finishes without setting a result, so the member list page receives
        // nothing back.
        finish();
    }
}
