/*
 * Screen for switching the app's backend environment. The adapter lists the environments. Choosing
 * one overwrites the static connection settings in AppEnvConstants, stores the choice as JSON,
 * shows a toast and returns to the login page. The back button returns to login without changing
 * anything.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppEnv;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.uc.adapter.AppEnvListAdapter;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * app环境列表页
 * 
 */
public class AppEnvListActivity extends BaseAppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners can reach it for intents and toasts.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_env_list);
        mContext = this;
        initFinishBtn();
        initListView();
    }

    private void handleBack() {
        Intent intent = new Intent(mContext, LoginNewActivity.class);
        // A negative request code means no result is ever delivered. Finishing keeps this list off
        // the back stack under the login page.
        startActivityForResult(intent, -1);
        this.finish();
    }

    private void initFinishBtn() {
        TextView finishBtn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        // A layout without the back view simply gets no back handler.
        if (finishBtn != null) {
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleBack();
                }
            });
        }
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.app_env_listview);
        if (listView != null) {
            AppEnvListAdapter adapter = new AppEnvListAdapter(mContext);
            listView.setAdapter(adapter);
            adapter.setEnvSelectListener(new AppEnvListAdapter.OnAppEnvSelectListener() {
                @Override
                public void onAppEnvSelected(AppEnv appEnv) {
                    AppEnvConstants.host = appEnv.getHost();
                    AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
                    AppEnvConstants.appKey = appEnv.getAppKey();
                    AppEnvConstants.appSecret = appEnv.getAppSecret();
                    //存储用户环境
                    TbcSharedpreferences.save("CURRENTENV", new Gson().toJson(appEnv));
                    ActivityUtils.showMiddleShortToast(mContext, ResourcesUtils.getString(R.string.app_env_switch_success, appEnv.getName()));
                    handleBack();
                }
            });
        }
    }

}
