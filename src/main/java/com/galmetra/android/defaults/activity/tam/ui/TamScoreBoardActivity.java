/*
 * Shows the ranking for the activity id received in the intent, through a TamScoreBoardAdapter
 * bound to a TbcListView and loaded once at creation. Tapping a row past the second position opens
 * TamUserScoreAcitvity as a manager, passing the activity id, user id and face URL.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.tam.adapter.TamScoreBoardAdapter;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 成绩排行页面。
 *
 */

public class TamScoreBoardActivity extends BaseAppCompatActivity {

    private Context mContext;
    // 页面获取的活动id
    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_score_board);
        initData();
        initComponents();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
    }

    /**
     * 初始化页面控件
     */
    private void initComponents(){
        initFinishBtn(R.id.iv_back);
        TbcListView scoreListView = (TbcListView)findViewById(R.id.tam_score_board_listview);
        if (scoreListView != null){
            BaseListViewAdapter<UserScoreInfo> adapter = new TamScoreBoardAdapter(scoreListView,
                    mActivityId,mContext);
            scoreListView.setAdapter(adapter);
            // Loads the list right after binding; nothing on this page reloads it later.
            adapter.updateData(true);
            scoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 and 1 do nothing; from position 2 on, the row's UserScoreInfo is
                    // read from the AdapterView at that position.
                    if (position > 1) {
                        UserScoreInfo userScoreInfo = (UserScoreInfo) parent.getItemAtPosition(position);
                        navigateToUserScoreActivity(userScoreInfo.getUserId(), userScoreInfo.getFaceUrl());
                    }
                }
            });
        }
    }

    /**
     * 根据排名列表中用户的userId和头像地址，管理者身份跳转到[TamUserScoreAcitvity]，查看用户成绩详情
     * @param mSelectedUserId
     */
    private void navigateToUserScoreActivity(String mSelectedUserId, String faceFileId) {
        Intent intent = new Intent(mContext, TamUserScoreAcitvity.class);
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("userId", mSelectedUserId);
        intent.putExtra("faceUrl", faceFileId);
        // isManager is always true when the user score page is opened from here.
        intent.putExtra("isManager",true);
        startActivity(intent);
    }
}
