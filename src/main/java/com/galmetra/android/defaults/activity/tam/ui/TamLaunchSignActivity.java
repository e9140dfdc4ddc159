/*
 * Lets the user start a sign-in for an activity from three inputs: an effective time picked on a
 * wheel, a value from a scale seekbar, and a picture flag from a checkbox. The wheel and checkbox
 * values are kept in fields as they change. The seekbar is read only when the user confirms the
 * release dialog, and all three are then handed to the presenter's launchSign. The presenter
 * answers through the TamLaunchSignView callbacks. On success, backToTamChat returns the material
 * id and effective time to the caller as the activity result and closes the page.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.tam.adapter.TamWheelViewAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamLaunchSignPresenter;
import com.galmetra.android.defaults.activity.tam.util.TbcScaleSeekbar;
import com.galmetra.android.defaults.activity.tam.util.wheel.TextWheelView;
import com.galmetra.android.defaults.activity.tam.util.wheel.TosAdapterView;
import com.galmetra.android.defaults.activity.tam.view.TamLaunchSignView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

/**
 * tam发起签到页面
 */
public class TamLaunchSignActivity extends BaseAppCompatActivity implements TamLaunchSignView {

    private Context mContext;
    private TbcProgressBar progressBar;
    private TamWheelViewAdapter wheelViewAdapter;
    private TamLaunchSignPresenter mLaunchSignPresenter;
    private TbcScaleSeekbar scaleSeekbar;
    private String mActivityId;
    /**
     * Defaults to 1 and is overwritten by gainValidTime with the entry at the wheel's selected
     * position; it stays 1 if the wheel is missing or no position matches.
     */
    private int mEffectiveTime = 1;
    /**
     * Mirrors the checkbox state and is false until the user checks it.
     */
    private boolean mEnablePic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_launch_sign);

        // initData must run first, because the presenter and mActivityId it sets are used by the
        // listeners that initComponents installs.
        initData();
        initComponents();
    }

    private void initData() {
        mContext = this;
        // This is null if the caller put no "activityId" extra, and it is passed to the presenter
        // unchanged.
        mActivityId = getIntent().getStringExtra("activityId");
        mLaunchSignPresenter = new TamLaunchSignPresenter(this);
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        TextWheelView effectiveTimeWheel = (TextWheelView) findViewById(R.id.tam_launch_sign_wheelView);
        // Without this wheel the whole setup is skipped, so wheelViewAdapter stays null and
        // mEffectiveTime keeps its default of 1.
        if (effectiveTimeWheel != null) {
            effectiveTimeWheel.setScrollCycle(true);
            wheelViewAdapter = new TamWheelViewAdapter(TamLaunchSignActivity.this, effectiveTimeWheel, "int");
            effectiveTimeWheel.setAdapter(wheelViewAdapter);
            effectiveTimeWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(TosAdapterView<?> parent) {
                }

                @Override
                public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                    gainValidTime(effectiveTimeWheel);
                }
            });
            // Reads the initial selection so mEffectiveTime is set even if the user never moves
            // the wheel.
            gainValidTime(effectiveTimeWheel);
        }

        // Unlike the other views this one is not null-checked, yet it is read when OK is pressed
        // in the confirm dialog.
        scaleSeekbar = (TbcScaleSeekbar) findViewById(R.id.tam_launch_sign_score_seek);
        CheckBox checkBox = (CheckBox) findViewById(R.id.tam_launch_sign_checkbox);
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mEnablePic = isChecked;
                }
            });
        }

        TextView releaseBtn = (TbcTextView) findViewById(R.id.tam_launch_sign_release_btn);
        if (releaseBtn != null) {
            releaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReleaseConfirmDialog();
                }
            });
        }
    }

    private void showReleaseConfirmDialog() {
        TbcDialog tbcDialog = new TbcDialog.Builder().context(mContext)
                .setTitle(R.string.tam_whether_submit_dialog_text)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int index, Dialog dialog) {
                        // The index follows the setBtnList order, so 0 is cancel and 1 is OK; only
                        // OK launches the sign-in, using the seekbar value as it stands at that
                        // moment.
                        if (index == 1) {
                            mLaunchSignPresenter.launchSign(mActivityId, mEffectiveTime, scaleSeekbar.getCurrentValue(), mEnablePic);

                        }
                        // The dialog is dismissed after either button.
                        dialog.dismiss();
                    }
                })
                .setShadow(true)
                .build();
        tbcDialog.show();
    }

    /**
     * Copies the entry at the wheel's selected position into mEffectiveTime by walking the
     * adapter's choose-time array and assigning only where the index equals the position; position
     * 2 takes the third entry, and a position past the array end leaves the previous value.
     */
    private void gainValidTime(TextWheelView effectiveTimeWheel) {
        int position = effectiveTimeWheel.getSelectedItemPosition();
        wheelViewAdapter.notifyDataSetChanged();
        int[] chooseTime = wheelViewAdapter.getChooseTime();
        for (int i = 0; i < chooseTime.length; i++) {
            if (position == i) {
                mEffectiveTime = chooseTime[i];
            }
        }
    }

    @Override
    public void showProgress() {
        // Each call builds a new progress bar and keeps only the latest one in progressBar for
        // hideProgress.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress() {
        // The guard makes hideProgress do nothing when showProgress was never called or the bar is
        // already closed.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }

    @Override
    public void backToTamChat(String data, int signEffectTime) {
        // The intent only carries the result for setResult; EimChatActivity is not started from
        // here.
        Intent resultIntent = new Intent(mContext, EimChatActivity.class);
        resultIntent.putExtra("materialId", data);
        resultIntent.putExtra("signEffectTime", signEffectTime);
        // A caller that started this page for a result receives RESULT_OK with the "materialId"
        // and "signEffectTime" extras.
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void showFailedTipDialog(String desc) {
        // Has a single OK button and no listener, and is shown without the shadow that the confirm
        // dialog uses.
        TbcDialog tbcDialog = new TbcDialog.Builder().context(mContext)
                .setTitle(desc)
                .setBtnList(new int[]{R.string.app_ok})
                .setShadow(false)
                .build();
        tbcDialog.show();
    }
}
