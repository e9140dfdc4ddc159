package com.galmetra.android.defaults.activity.square.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hx.huanxin.HuanxinHelper;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.init.InitCenter;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.square.adapter.SquareAppListAdapter;
import com.galmetra.android.defaults.activity.square.presenter.AppSquarePresenter;
import com.galmetra.android.defaults.activity.square.view.AppSquareView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps whose code starts with "other_" in a grid and shows the unread message count on
 * the item tagged "light_xxq".
 */
public class AppSquareActivity extends BaseMVPActivity<AppSquarePresenter> implements AppSquareView, HuanxinHelper.MessageNotifier {
    private RecyclerView mAppListview;
    private Context mContext;
    // 其他应用列表
    private ArrayList<MobileApp> mOtherApps;
    private int unreadMsg = 0;


    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        mAppListview = (RecyclerView) findViewById(R.id.square_app_listview);
        if (mAppListview != null) {
            // Four app icons per row.
            mAppListview.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
    }

    @Override
    public void notifyNewMessageUser(String msg_user) {

    }

    @Override
    public void notifyUnreadMsgCount(final int count) {
        this.unreadMsg = count;
        // The count may arrive off the main thread, so the badge is changed only inside
        // runOnUiThread.
        runOnUiThread(() -> {
            if (mAppListview != null) {
                // The badge is found by its tag. If no such view is bound yet, the count is only
                // kept in unreadMsg.
                View component = mAppListview.findViewWithTag("light_xxq");
                if (component != null && component instanceof TextView) {
                    // A count of zero or less hides the badge with INVISIBLE, so it still keeps
                    // its space.
                    if (count > 0) {
                        component.setVisibility(TextView.VISIBLE);
                        ((TextView) component).setText(count + "");
                    } else {
                        ((TextView) component).setVisibility(TextView.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Post-login initialization runs before the layout is set and the app list is requested.
        InitCenter.initAfterLogin(MainApplication.getInstance());
        setContentView(R.layout.app_square_activity);
        mContext = this;
        initComponents();
        mPresenter.getMobileApps();
    }

    @Override
    protected void onDestroy() {
        HuanxinHelper.getInstance().removeMessageNotifier(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notifier is added on every resume and removed in onStop. onDestroy removes it again.
        HuanxinHelper.getInstance().addMessageNotifier(this);
    }

    @Override
    public void onStop() {
        HuanxinHelper.getInstance().removeMessageNotifier(this);
        super.onStop();
    }

    @Override
    public void showMobileAppList(List<MobileApp> mobileApps) {
        if (mOtherApps == null) {
            mOtherApps = new ArrayList<>();
        }
        mOtherApps.clear();

        for (MobileApp mobileApp : mobileApps) {
            if (!TextUtils.isEmpty(mobileApp.getAppName())) {
                // The new code is set on the passed objects themselves, before the "other_" filter
                // below.
                if (mobileApp.getAppName().equals("微课大赛")) {
                    mobileApp.setAppCode("light_wkds");
                } else if (mobileApp.getAppName().equals("学习圈")) {
                    mobileApp.setAppCode("light_xxq");
                }
            }
            // Apps with an empty code, or a code without the "other_" prefix, are not shown.
            if (!TextUtils.isEmpty(mobileApp.getAppCode()) && (mobileApp.getAppCode().startsWith("other_"))) {
                mOtherApps.add(mobileApp);
            }
        }

        // A new adapter is built on every call, replacing the previous list.
        SquareAppListAdapter squareAppListAdapter = new SquareAppListAdapter(mOtherApps, this);
        mAppListview.setAdapter(squareAppListAdapter);
    }


    @Override
    protected AppSquarePresenter initPresenter() {
        return new AppSquarePresenter(this);
    }
}
