/*
 * Lets the user pick users from a list and award each of them the score set on a scale seek bar.
 * Unlike the other screens here, it extends BaseAppCompatActivity and creates its presenter itself
 * in initData. The adapter reports each selection change, mSelectedUserList tracks the chosen user
 * ids, and setOkBtn keeps the confirm button's label and enabled state in step with the list's
 * size. Pressing confirm sends the activity id, the activity-material id, the seek bar value and
 * the selected ids to the presenter. The presenter reports back through showSuccessTip,
 * resetOkBtn, updateAddScoreBtnState and the progress and error methods.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamTestRankAddScoreAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamTestRankAddScorePresenter;
import com.galmetra.android.defaults.activity.tam.util.TbcScaleSeekbar;
import com.galmetra.android.defaults.activity.tam.view.TamTestRankAddScoreView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.util.ArrayList;
import java.util.List;

public class TamTestRankAddScoreActivity extends BaseAppCompatActivity implements TamTestRankAddScoreView
{
    private TamTestRankAddScoreAdapter addScoreAdapter;
    private TbcProgressBar progressBar;
    private String mActivityId;
    private String mMaterialId;
    private String mActMatId;
    private Context mContext;
    /**
     * Ids of the users currently checked; both the confirm button's count and the addScore request
     * come from this list.
     */
    private List<String> mSelectedUserList;
    private TamTestRankAddScorePresenter mPresenter;
    private TbcScaleSeekbar mScaleSeekbar;
    private TbcTextView okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_test_bonus_point);
        initData();
        initComponents();
    }

    private void initData()
    {
        mContext = this;
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
        mMaterialId = intent.getStringExtra("materialId");
        mActMatId = intent.getStringExtra("actMatId");
        mSelectedUserList = new ArrayList<String>();
        mPresenter = new TamTestRankAddScorePresenter(this);

    }

    private void initComponents()
    {
        //导航module下方返回按钮
        int id = R.id.iv_back;
        initFinishBtn(id);

        mScaleSeekbar = (TbcScaleSeekbar) findViewById(R.id.tam_test_rank_add_score_seek);
        TbcListView listView = (TbcListView) findViewById(R.id.tam_test_rank_add_score_listview);
        // The adapter is built even if the list view lookup fails, because the listener and
        // updateAddScoreBtnState use it.
        addScoreAdapter = new TamTestRankAddScoreAdapter(listView, mActivityId, mMaterialId, mActMatId, mContext);

        // The listener is registered before the adapter is attached and loaded.
        addScoreAdapter.setOnUserSelectedChangeListener(new TamTestRankAddScoreAdapter.OnUserSelectedChangeListener()
        {
            @Override
            public void onUserSelectedChanged(boolean hasCheck, String userId, Integer score)
            {
                if (hasCheck)
                {
                    mSelectedUserList.add(userId);
                }
                else
                {
                    // remove(Object) drops the first entry equal to the id, so one unchecking
                    // undoes one checking.
                    if (mSelectedUserList.contains(userId))
                    {
                        mSelectedUserList.remove(userId);
                    }
                }

                // Refreshes the button after every change, so its count always matches the list
                // size.
                setOkBtn(mSelectedUserList);

            }
        });

        if (listView != null)
        {
            listView.setAdapter(addScoreAdapter);
            addScoreAdapter.updateData(true);
        }

        okBtn = (TbcTextView) findViewById(R.id.tam_test_rank_score_board_btn);
        if (okBtn != null)
        {
            okBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Reads the seek bar when the button is clicked, so the score sent is whatever
                    // the bar shows at that moment.
                    mPresenter.addScore(mActivityId, mActMatId, mScaleSeekbar.getCurrentValue(), mSelectedUserList);
                }
            });
        }

    }

    /**
     * The parameter has the same name as the field. With 3 users selected, the label is the count
     * string formatted with 3 and the button is enabled; with none selected, the plain label is
     * shown and the button is disabled.
     */
    private void setOkBtn(List<String> mSelectedUserList)
    {
        if (mSelectedUserList.size() != 0)
        {
            okBtn.setText(ResourcesUtils.getString(R.string.tam_add_score_confirm_count, mSelectedUserList.size()));
            okBtn.setEnabled(true);
        }
        else
        {
            okBtn.setText(R.string.tam_add_score_confirm);
            okBtn.setEnabled(false);
        }
    }

    @Override
    public void showSuccessTip()
    {
        ActivityUtils.showMiddleShortToast(mContext, R.string.tam_add_score_success_tip);
    }


    @Override
    public void showProgress()
    {
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress()
    {
        if (progressBar != null && progressBar.isShowing())
        {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo)
    {
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }

    @Override
    public void resetOkBtn()
    {
        // Clearing first means setOkBtn takes the empty branch and disables the button.
        mSelectedUserList.clear();
        setOkBtn(mSelectedUserList);
    }

    @Override
    public void updateAddScoreBtnState()
    {
        // Reloads the adapter, so the rows reflect the scores just added.
        addScoreAdapter.updateData(true);
    }
}
