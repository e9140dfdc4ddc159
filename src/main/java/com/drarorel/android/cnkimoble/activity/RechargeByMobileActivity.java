/*
 * First step of a mobile card recharge: the user picks 50, 100, 300 or 500, and the next-step
 * button passes that amount as text to RechargeByMobileStep2Activity and closes this screen. No
 * server request is made in this step.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;

public class RechargeByMobileActivity extends CommonBaseActivity implements View.OnClickListener {
    private RadioGroup mRg;
    private TextView mTvNextStep;

    /**
     * -1 means no choice has been made yet; nextStep refuses to continue while the value is
     * negative.
     */
    private int mMoney=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_by_mobile);
        setDefaultInit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setCommonTitleBackListener();
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unmatched ids, including -1 when the group is cleared, leave the last amount in
                // place.
                if (checkedId==R.id.rb_50_recharge_by_mobile){
                    rechargeMoney(50);
                }else if (checkedId==R.id.rb_100_recharge_by_mobile){
                    rechargeMoney(100);
                }else if (checkedId==R.id.rb_300_recharge_by_mobile){
                    rechargeMoney(300);
                }else if (checkedId==R.id.rb_500_recharge_by_mobile){
                    rechargeMoney(500);
                }
            }
        });
        mTvNextStep.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setCommonTitleBarTitle(R.string.mobile_recharge_card);
        TextView view = findViewById(R.id.tv_tips_recharge_mobile);
        view.setText(getResources().getString(R.string.tips_recharge_mobile));
        mRg = findViewById(R.id.rg_recharge_by_mobile);
        mTvNextStep = findViewById(R.id.tv_next_step_recharge_by_mobile);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.tv_next_step_recharge_by_mobile){
            nextStep();
        }
    }

    private void nextStep(){
        if (mMoney<0) {
            showToast(getResources().getString(R.string.please_select_money));
        }else {
            Intent nextStepIntent = new Intent(RechargeByMobileActivity.this,RechargeByMobileStep2Activity.class);
            //充值金额
            nextStepIntent.putExtra("recharge_money",mMoney+"");
            startActivity(nextStepIntent);
            // Finishing here means the back button in step 2 does not return to this amount
            // picker.
            finish();
        }
    }

    private void rechargeMoney(int money){
        mMoney =money;


    }
}
