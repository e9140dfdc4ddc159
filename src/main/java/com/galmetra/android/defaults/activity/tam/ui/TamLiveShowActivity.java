/*
 * Shows the members of an activity, each with an add-score button, and a search box that narrows
 * the list. onCreate reads the "activityId" extra, wires the views and asks the presenter for
 * members. showMemberList then fills the adapter and keeps the full list, which the search box
 * filters on every text change. Tapping a member's add-score button opens
 * TamLiveShowAddScoreActivity with the activity id and that member's id, name and face URL. The
 * score board button goes through TamUtil.navigateToScoreBoard.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamLiveShowListAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamLiveShowPresenter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamLiveShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂表现页面
 */
public class TamLiveShowActivity extends BaseAppCompatActivity implements TamLiveShowView {

    private Context mContext;
    private ListView memberListview;
    private TamLiveShowPresenter mLiveShowPresenter;
    private TamLiveShowListAdapter mMemberListAdapter;
    private String mActivityId;
    private TbcProgressBar progressBar;
    /**
     * Holds the unfiltered list last delivered by showMemberList; it starts as an empty list, so
     * typing before the load filters an empty list rather than null.
     */
    private List<EimContacts> mEimContactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_live_show);

        initData();
        initComponents();
        // loadData runs last, after the adapter exists, because showMemberList writes into that
        // adapter.
        loadData();
    }

    private void initData() {
        mContext = this;
        mActivityId = getIntent().getStringExtra("activityId");
        mLiveShowPresenter = new TamLiveShowPresenter(this);
        mEimContactsList = new ArrayList<>();
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);

        TextView scoreBoardBtn = (TextView) findViewById(R.id.tam_live_show_score_board_btn);
        if (scoreBoardBtn != null) {
            scoreBoardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TamUtil.navigateToScoreBoard(mActivityId,mContext);
                }
            });
        }

        //列表
        memberListview = (ListView) findViewById(R.id.tam_live_show_listview);
        // The adapter must exist before the search listener and showMemberList use it;
        // memberListview itself is not null-checked.
        mMemberListAdapter = new TamLiveShowListAdapter(mContext);
        memberListview.setAdapter(mMemberListAdapter);
        mMemberListAdapter.setItemClickListener(new TamLiveShowListAdapter.OnMemberItemClickListener() {
            @Override
            public void onAddScoreBtnClick(String userId, String userName, String imgUrl) {
                // The score page gets the member's data through extras and is started without
                // expecting a result.
                Intent intent = new Intent(mContext, TamLiveShowAddScoreActivity.class);
                intent.putExtra("activityId", mActivityId);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                intent.putExtra("faceUrl", imgUrl);
                startActivity(intent);
            }
        });

        EditText searchEditText = (EditText) findViewById(R.id.tam_search_et);
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering always starts from the full mEimContactsList, so deleting
                    // characters widens the results again; only the adapter receives the filtered
                    // list.
                    mMemberListAdapter.setListData(TamUtil.filterContactsData(s.toString(), mEimContactsList));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void loadData() {
        // The members come back through the TamLiveShowView callbacks, with showMemberList
        // delivering the list.
        mLiveShowPresenter.getMemberList(mActivityId);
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
    public void showMemberList(List<EimContacts> data) {
        mMemberListAdapter.setListData(data);
        // The same list reference is kept, so the filter works on exactly the data the adapter was
        // first given.
        mEimContactsList = data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initData.
        mLiveShowPresenter.detachView();
    }
}
