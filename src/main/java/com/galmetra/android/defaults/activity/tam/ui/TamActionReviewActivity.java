/*
 * Shows the comment list for one activity, built from values the launching intent supplies, and
 * can offer a button into the activity's group chat. init reads the extras first because both the
 * list adapter and the chat button depend on them. The adapter takes the activity id, the name and
 * the micro-set flag; the button uses normalChatEnable, the group id and the name.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.tam.adapter.TamActionReviewListAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 打开评论页面
 */
public class TamActionReviewActivity extends BaseAppCompatActivity {

    private String activityId;

    private String activityState;

    private String groupId;

    private String activityName;

    private String activityManageIds;

    private TamActionReviewListAdapter adapter;

    private TbcListView tamListView;

    private boolean normalChatEnable;

    /**
     * A boxed Boolean filled from the mircoSet extra, which defaults to false when the extra is
     * absent.
     */
    private Boolean mHasMicroSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_action_review);
        init();
    }

    private void init() {
        initDatas();
        initTamActionReviewListView();
        returnBtn();
        initRightBtn();
    }

    /**
     * 返回按钮
     */
    private void returnBtn() {
        initFinishBtn(R.id.iv_back);
    }

    /**
     * 初始化右按钮
     */
    private void initRightBtn(){
        TextView textView = (TextView) findViewById(R.id.tam_action_review_right_text_btn);

        // The chat button stays hidden unless the caller passed normalChatEnable as true; a
        // missing extra counts as false.
        if(!normalChatEnable){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Opens the group chat with the group id and activity name taken from the
                        // intent.
                        EimUtil.navigateToGroupChatActivity(TamActionReviewActivity.this,groupId,activityName);
                }
            });
        }


    }

    /**
     * 初始化信息
     */
    private void initDatas() {
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        groupId = intent.getStringExtra("activity_group_id");
        activityName = intent.getStringExtra("activityName");
        activityManageIds = intent.getStringExtra("activity_charge_preson_id");
        activityState = intent.getStringExtra("activityState");
        mHasMicroSet = intent.getBooleanExtra("mircoSet",false);
        normalChatEnable = intent.getBooleanExtra("normalChatEnable",false);
    }

    /**
     * 初始化列表
     */
    private void initTamActionReviewListView() {
        tamListView = (TbcListView) findViewById(R.id.tam_action_detail_listview);
        adapter = new TamActionReviewListAdapter(tamListView, activityId, activityName, mHasMicroSet,this);
        tamListView.setAdapter(adapter);
        // Starts the adapter's data load as soon as the adapter is attached to the list.
        adapter.updateData(true);
    }

}
