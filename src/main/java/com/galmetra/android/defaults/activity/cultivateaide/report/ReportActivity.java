/*
 * Shows one page per training check-in record and feeds each page the device's current position.
 * onCreate requests the record list for the id from MainApplication.getUserId_2 and starts
 * location updates. reportListSuccess builds one ReportFragment per record and installs them in
 * the ViewPager. Every successful location fix is pushed to all pages through location, so each
 * page decides whether the user is close enough to check in. Location updates stop in onPause and
 * restart in onResume, and the client is released in onDestroy.
 */
package com.galmetra.android.defaults.activity.cultivateaide.report;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.ReportInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.presenter.ReportPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.report.view.ReportView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训报道Activity
 *
 */
public class ReportActivity extends BaseMVPActivity<ReportPresenter> implements  ReportView, View.OnClickListener{
    private TbcDrawableTextView btnReturn;
    private ViewPager viewPager;

    /**
     * Created in initLocation and used by the pause, resume and destroy callbacks; onDestroy
     * checks it for null before releasing it.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Last coordinates from a successful fix; the listener writes them and passes them straight on
     * to the pages.
     */
    private double mLatitude;
    private double mLongitude;
    private MyLocationListener mLocationListener;
    private Context mContext;

    /**
     * Null until reportListSuccess runs; both the location listener and the pager adapter read it.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cultivate_aide_report);

        initView();
        // The listener must exist before initLocation, which registers it with the client.
        mLocationListener = new MyLocationListener();
        initLocation();
    }

    private void initView() {
        mPresenter.reportList(MainApplication.getUserId_2());
        btnReturn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        btnReturn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);


    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for an address with each fix, though the listener reads only latitude and
        // longitude.
        option.setNeedAddress(true);
        // Asks for a fix every 10_000 ms, which is every 10 seconds. Pages keep re-checking their
        // distance while the activity is shown: onPause stops the fixes and onResume starts them.
        option.setInterval(10_000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected ReportPresenter initPresenter() {
        return new ReportPresenter(this);
    }

    @Override
    public void reportListSuccess(List<ReportInfo> list) {
        // Each call replaces the pages: one ReportFragment per record, in list order, under a
        // fresh adapter. An empty list leaves the pager with no pages.
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            fragments.add(ReportFragment.getInstance(list.get(i)));
        }
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

    }

    @Override
    public void clkReportSuccess() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationClient.stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    public class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Only error code 0 is handled; a fix with any other code is ignored, and the
                // pages keep their last state.
                switch (aMapLocation.getErrorCode()) {
                    case 0:// 获取位置信息成功
                        mLatitude = aMapLocation.getLatitude();
                        mLongitude = aMapLocation.getLongitude();
                        // the report list may not have arrived yet
                        if (fragments == null) {
                            break;
                        }
                        // The cast holds because reportListSuccess fills the list only with
                        // ReportFragment instances.
                        for (int i = 0; i < fragments.size(); i++) {
                            ((ReportFragment)fragments.get(i)).location(mLatitude, mLongitude);
                        }
                        break;
                }
            }
        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The adapter is created only after fragments is built, so the size is never read from a
         * null list.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages carry no titles.
            return "";
        }
    }
}
