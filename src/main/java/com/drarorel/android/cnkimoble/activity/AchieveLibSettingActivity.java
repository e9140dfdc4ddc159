/*
 * Shows and toggles a push-notification setting for the item named by the "code" extra. initData
 * injects the views, shows status 0 and asks the server for the current status. Replies arrive on
 * handler tagged PUSH_SETTING or SET_PUSH and are parsed into status, and switchImg reflects
 * status as the selected state of ivSetting. A tap on ivSetting requests the opposite value, and
 * status changes only once a reply confirms it.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送设置
 */
public class AchieveLibSettingActivity extends BaseActivity {
    @ViewInject(R.id.iv_setting)
    private ImageView ivSetting;

    private String token;
    private String code;

    private boolean settingFlag = false;

    /**
     * 0 or 1 as returned by the server; starts at 0 until the first reply.
     */
    private int status = 0;

    /**
     * Sent to AchieveLibData as the message what, so handleMessage can tell the two replies apart.
     */
    public final int PUSH_SETTING = 1;
    public final int SET_PUSH = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievelib_setting);

        initData();
    }

    private void initData() {
        // Must run before switchImg below, which reads ivSetting.
        ViewUtils.inject(this);
        token = MainActivity.GetSyncUtility().getToken();
        code = getIntent().getStringExtra("code");
        switchImg(status);
        getPushSetting();
    }

    private void  getPushSetting(){
        AchieveLibData.getPushSetting(handler,code,PUSH_SETTING);}

    /**
     * Created with no Looper argument, so it delivers messages on the looper of the thread that
     * builds the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = (String) msg.obj;
            switch(msg.what){
                case SET_PUSH:
                    parseSetPush(info);
                    break;
                case PUSH_SETTING:
                    parsePushSetting(info);
                    break;
            }
        }
    };

    private void parsePushSetting(String info) {
        try {
            JSONObject object = new JSONObject(info);
            if(object.getBoolean("result")){
                // A false result or a failed parse leaves both status and the image unchanged.
                status = object.getInt("status");
                switchImg(status);
            }
        } catch (JSONException e) {
           e.printStackTrace();
        }
    }


    private void parseSetPush(String info) {
        try {
            JSONObject object = new JSONObject(info);
            if(object.getBoolean("result")){
                status = object.getInt("status");
                switchImg(status);
            }else
            CommonUtils.show(mContext,object.getString("message"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void click(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.iv_back:
                finish();
               break;
            case R.id.iv_setting:
                //设置推送
                int change = (status +1)%2;
                // Example: status 0 requests 1 and status 1 requests 0; the local status is not
                // changed until parseSetPush reads the reply.
                AchieveLibData.pushSetting(handler,token,change,code,SET_PUSH);
               break;
            case R.id.rl_claim_manage:
                //学者认证管理
                intent = new Intent(mContext,ScholarClaimManageActivity.class);
                break;
        }
        // Only the claim-manage row sets an intent; back and the setting toggle start no activity.
        if(intent != null)
        startActivity(intent);
    }


    /**
     * Any value other than 0 or 1 leaves the current selection as it is.
     */
    private void switchImg(int status){
        if(status == 0){
            ivSetting.setSelected(false);
        }else if(status == 1){
            ivSetting.setSelected(true);
        }
    }
}
