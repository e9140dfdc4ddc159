/*
 * Shows a list of offline activities and opens the one the user taps. DiscoverListAdapter loads
 * the list contents and is refreshed with updateData(true) on every resume. showDiscoverActList,
 * called through the DiscoverMainView interface, binds a new adapter and refreshes it the same
 * way. Items of type act_operational open their page link in an in-app web view, and all other
 * types go to TamUtil.openActivityByState.
 */
package com.galmetra.android.defaults.activity.dis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.activity.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.activity.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.activity.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.List;

public class DisOfflineActivity extends BaseMVPActivity<DiscoverMainPresenter> implements
        DiscoverMainView {
    private TbcListView mDiscoverActLv;
    private DiscoverListAdapter mListAdapter;
    private Context mContext;

    private void initComponents() {
        //线下活动模块列表
        mDiscoverActLv = (TbcListView) findViewById(R.id.discover_main_listview);
        mDiscoverActLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Tapped items are read back from the adapter and cast to ActInfo, so the adapter
                // must supply ActInfo items.
                ActInfo actInfo = (ActInfo) parent.getItemAtPosition(position);
                if ("act_operational".equals(actInfo.getActType())) {
                    // An operational item with an empty link does nothing when tapped. A non-empty
                    // link is passed through LinkUtil.getFormatLink with the "android_discover"
                    // tag before it is loaded.
                    if (StringUtils.isNotEmpty(actInfo.getPageLink())) {
                        Intent intent = new Intent(DisOfflineActivity.this,
                                AppWebViewActivity.class);
                        intent.putExtra("url", LinkUtil
                                .getFormatLink(actInfo.getPageLink(), "android_discover"));
                        startActivity(intent);
                    }
                } else {
                    TamUtil.openActivityByState(actInfo, DisOfflineActivity.this);
                }
            }
        });
        mListAdapter = new DiscoverListAdapter(mDiscoverActLv, this);
        mDiscoverActLv.setAdapter(mListAdapter);

    }

    /**
     * Only wires the back button to finish the screen; the null check covers a layout without that
     * view.
     */
    private void initData(){
        TbcDrawableTextView backBtn = (TbcDrawableTextView) this.findViewById(R.id.dis_offline_return_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DisOfflineActivity.this.finish();
                }
            });
        }
    }
    /**
     * Runs from onResume, so the list reloads each time the screen comes to the front, including
     * its first display after onCreate.
     */
    private void loadRefreshData() {
        mListAdapter.updateData(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_offline);
        initComponents();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRefreshData();
    }

    @Override
    public void showDiscoverActList(List<ActInfo> actInfoList) {
        mListAdapter = new DiscoverListAdapter(mDiscoverActLv, this);
        mDiscoverActLv.setAdapter(mListAdapter);
        mListAdapter.updateData(true);
    }

    @Override
    public void showWorkmateCircle(WorkmateCircle workmateCircle) {

    }

    /**
     * Supplies the presenter used by the MVP base class, with this activity as its view.
     */
    @Override
    protected DiscoverMainPresenter initPresenter() {
        return new DiscoverMainPresenter(this);
    }
}
