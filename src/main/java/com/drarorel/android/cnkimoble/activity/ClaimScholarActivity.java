/*
 * Shows a list of two blank ClaimBean entries through Adapter_Claim_Scholar. The back icon reopens
 * MainActivity with "figure" set to 3 and posts an AchieveLibCreateEvent before finishing. On
 * destroy, the adapter handler's queue is emptied.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.AchieveLibCreateEvent;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.adapter.Adapter_Claim_Scholar;
import com.drarorel.android.cnkimoble.bean.ClaimBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 认领学者
 */

public class ClaimScholarActivity extends BaseActivity {
    private ArrayList<ClaimBean> list;
    private Adapter_Claim_Scholar adapter;
    @ViewInject(R.id.listView)
    private ListView listView;


    private void initData() {
        // listView is filled by the ViewInject annotation, so inject must run before setAdapter is
        // called on it.
        ViewUtils.inject(this);
        list = new ArrayList<>();
        list.add(new ClaimBean());
        list.add(new ClaimBean());
        adapter = new Adapter_Claim_Scholar(mContext, list);
        listView.setAdapter(adapter);

    }


    public void onClick(View v) {
        // Only iv_back is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent(mContext, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity to the front instead of
                // starting another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("figure", 3);
                startActivity(intent);
                //刷新我的页面
                EventBus.getDefault().post(
                        new AchieveLibCreateEvent(false, ""));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_scholar);
        initData();
    }

    public class MyHandler extends WeakHandler {

        public MyHandler(Object object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tag = (String) msg.obj;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none of them run after the
        // activity is gone. adapter is always set in onCreate before this runs.
        adapter.getHandler().removeCallbacksAndMessages(null);
    }
}
