/*
 * Shows the recently played tracks in a list; the tracks arrive through the view callback
 * showRecentPlayList, which binds them to the recycler view.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkRecentPlayAdapter;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkRecentPlayPresenter;
import com.galmetra.android.defaults.activity.qtk.view.QtkRecentPlayView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkRecentPlayActivity extends BaseMVPActivity<QtkRecentPlayPresenter> implements QtkRecentPlayView {
    RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_recent_play);
        initViews();
    }

    /**
     * Wires the back button through the base class helper and looks up the list that
     * showRecentPlayList fills.
     */
    private void initViews() {
        initFinishBtn(R.id.iv_back);
        mRecyclerView = findViewById(R.id.qtk_recent_play_recyclerview);
    }

    @Override
    protected QtkRecentPlayPresenter initPresenter() {
        return new QtkRecentPlayPresenter(this);
    }

    @Override
    public void showRecentPlayList(List<Track> trackList) {
        QtkRecentPlayAdapter qtkRecentPlayAdapter = new QtkRecentPlayAdapter(trackList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(qtkRecentPlayAdapter);
    }
}
