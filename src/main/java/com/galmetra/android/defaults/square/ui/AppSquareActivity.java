package com.galmetra.android.defaults.square.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hx.huanxin.HuanxinHelper;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;
import com.galmetra.android.defaults.square.presenter.AppSquarePresenter;
import com.galmetra.android.defaults.square.view.AppSquareView;

import java.util.List;

public class AppSquareActivity extends BaseMVPActivity<AppSquarePresenter> implements AppSquareView, HuanxinHelper.MessageStatisticsListener {
    private Context mContext;
    private RecyclerView mAppListview;
    private int unreadMsg = 0;

    @Override
    protected AppSquarePresenter initPresenter() {
        return new AppSquarePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitCenter.initAfterLogin(MainApplication.getInstance());

        setContentView(R.layout.app_square_activity);
        mContext = this;
        initComponents();

        mPresenter.getMobileApps();
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        mAppListview = (RecyclerView) findViewById(R.id.square_app_listview);
        if (mAppListview != null) {
            mAppListview.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
    }

    @Override
    public void showMobileAppList(List<MobileApp> mobileAppList) {
        for (MobileApp app : mobileAppList) {
            if (app.getAppName().equals("微课大赛")) {
                app.setAppCode("light_wkds");
            } else if (app.getAppName().equals("学习圈")) {
                app.setAppCode("light_xxq");
            }
        }
        SquareAppListAdapter adapter = new SquareAppListAdapter(mobileAppList, this);
        mAppListview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        HuanxinHelper.getInstance().addMessageStatisticsListener(this);
    }

    @Override
    public void notifyUnreadMsgCount(final int unreadMsg) {
        this.unreadMsg = unreadMsg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAppListview != null) {
                    final View notify = mAppListview.findViewWithTag("light_xxq");
                    if (notify != null && notify instanceof TextView) {
                        if (unreadMsg > 0) {
                            notify.setVisibility(View.VISIBLE);
                            ((TextView) notify).setText("" + unreadMsg);
                        } else {
                            ((TextView) notify).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void notifyNewMessageUser(String s) {
    }

    @Override
    public void onStop() {
        HuanxinHelper.getInstance().removeMessageStatisticsListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        HuanxinHelper.getInstance().removeMessageStatisticsListener(this);
        super.onDestroy();
    }
}
