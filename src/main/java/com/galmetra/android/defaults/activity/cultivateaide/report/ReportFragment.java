/*
 * Shows one training check-in record and lets the user check in once the device is within range of
 * the class's check-in point. getInstance stores the record both in a field and as JSON in the
 * arguments, and onCreate rebuilds it from that JSON when the field is empty. initVIew draws the
 * checked-in or not-checked-in state from the record. location compares each position the activity
 * reports with the check-in point to enable or disable the button. onClick sends the check-in
 * through the presenter and switches the page to the checked-in state.
 */
package com.galmetra.android.defaults.activity.cultivateaide.report;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elretec.video.util.Log;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.LocationInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.ReportInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.presenter.ReportPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.report.view.ReportView;
import com.galmetra.android.defaults.activity.cultivateaide.util.LocationUtils;

import java.util.List;

/**
 * 培训报到Fragment
 *
 */
public class ReportFragment extends BaseMVPFragment<ReportPresenter> implements View.OnClickListener, ReportView{
    private View mfragmentView;
    private TextView tvAddress;
    private TextView tvName;
    private TextView tvState;
    private TextView tvYear;
    private TextView tvTime;
    private TextView tvExpound;
    private LinearLayout llReport;


    private Context mContext;
    private ReportInfo reportInfo;


    /**
     * Check-in point parsed from signupAddrPoint; it stays null when the record has none, and
     * location then does nothing.
     */
    private LocationInfo locationInfo;
    /**
     * Set once the user taps check in, so that later location fixes cannot put the page back into
     * the not-checked-in state.
     */
    private boolean reportSent;
    private static final String KEY_REPORT_INFO = "reportInfo";
    //传入信息
    public static ReportFragment getInstance(ReportInfo reportInfo) {
        ReportFragment fragment = new ReportFragment();
        // The field is set directly for immediate use. The JSON copy in the arguments lets
        // onCreate rebuild the record when the field is empty, for example on an instance the
        // system recreates.
        fragment.reportInfo = reportInfo;
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putString(KEY_REPORT_INFO, gson.toJson(reportInfo));
        fragment.setArguments(args);
        // signupAddrPoint is itself a JSON string holding the lat and lng of the check-in point.
        if (!TextUtils.isEmpty(reportInfo.signupAddrPoint)) {
            fragment.locationInfo = gson.fromJson(reportInfo.signupAddrPoint, LocationInfo.class);
        }
        return fragment;
    }

    private void initVIew() {
        tvName = (TextView) mfragmentView.findViewById(R.id.tvName);
        tvName.setText(reportInfo.className);
        //地址
        tvAddress = (TextView) mfragmentView.findViewById(R.id.tvAddress);
        tvAddress.setText("培训地址：" + reportInfo.classAddress);
        //显示状态
        tvState = (TextView) mfragmentView.findViewById(R.id.tvState);
        //年
        tvYear = (TextView) mfragmentView.findViewById(R.id.tvYear);
        //时间
        tvTime = (TextView) mfragmentView.findViewById(R.id.tvTime);
        tvExpound = (TextView) mfragmentView.findViewById(R.id.tvExpound);

        llReport = (LinearLayout) mfragmentView.findViewById(R.id.llReport);
        llReport.setOnClickListener(this);
        // Starts disabled whatever the state; only location can enable it, once a fix falls within
        // range.
        llReport.setClickable(false);
//        如果为空，则未报道
        if (TextUtils.isEmpty(reportInfo.classStdRegTime)) {
            llReport.setBackgroundResource(R.drawable.un_report);
            tvState.setText("我要报到");
            tvExpound.setText(reportInfo.userName + ",你好！" + "您未到达打卡范围，不能报道");
            if (!TextUtils.isEmpty(reportInfo.signupEtime)) {
                // The end time is split at spaces: for a value "A B", A goes to tvYear and B goes
                // to tvTime.
                String[] strings = reportInfo.signupEtime.split(" ");
                tvYear.setText(strings[0]);
                tvTime.setText(strings[1]);
            }
        } else {
            llReport.setBackgroundResource(R.drawable.is_report);
            tvState.setText("已报到");
            if (!TextUtils.isEmpty(reportInfo.signUpAddr)) {
                tvExpound.setText(reportInfo.userName + ",你好！" + "您已完成报道。报道地址：" + reportInfo.signUpAddr);

            } else {
                tvExpound.setText(reportInfo.userName + ",你好！" + "您已完成报道。");

            }
            String[] strings = reportInfo.classStdRegTime.split(" ");
            tvYear.setText(strings[0]);
            tvTime.setText(strings[1]);
        }
    }

    @Override
    protected ReportPresenter initPresenter() {
        return new ReportPresenter(this);
    }

    @Override
    public void reportListSuccess(List<ReportInfo> list) {
    }

    @Override
    public void clkReportSuccess() {
        Toast.makeText(mContext, "报名成功", Toast.LENGTH_SHORT).show();
    }

    public void location(double latitude, double longitude) {
        // no check-in point configured, or the page's view is not created yet
        if (locationInfo == null || mfragmentView == null) {
            return;
        }
        // Distance from the reported position to the check-in point, compared below with
        // signupCircle.
        double dis = LocationUtils.getDistance(latitude, longitude, locationInfo.lat, locationInfo.lng);
        Log.d("ReportFragment","mLatitude:" + latitude + " mLongitude:" + longitude + " dis:" + dis);
        // Only a page whose record has no check-in time and that has not been tapped reacts;
        // checked-in pages keep what initVIew drew.
        if (TextUtils.isEmpty(reportInfo.classStdRegTime) && !reportSent) {
            // With signupCircle 100, a distance of 120 disables the button and a distance of 80
            // enables it. A distance of exactly 100 counts as in range.
            if (dis > reportInfo.signupCircle) {
                llReport.setClickable(false);
                tvState.setText("我要报到");
                tvExpound.setText(reportInfo.userName + ",你好！" + "您未到达打卡范围，不能报道");
            } else {
                tvState.setText("我要报到");
                llReport.setClickable(true);
                tvExpound.setText(reportInfo.userName + ",你好！" + "您已到达打卡范围，可以报道");
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llReport:
                reportSent = true;
                mPresenter.clkReport(MainApplication.getUserId_2(), reportInfo.classId);
                //我要报到变为已报到
                llReport.setBackgroundResource(R.drawable.is_report);
                tvState.setText("已报到");
                tvExpound.setText(reportInfo.userName + ",你好！" + "您已完成报道。");
                llReport.setClickable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilds the record from the arguments only when the field is empty; a fragment made by
        // getInstance already has it.
        if (reportInfo == null && getArguments() != null) {
            String json = getArguments().getString(KEY_REPORT_INFO);
            if (json != null) {
                Gson gson = new Gson();
                reportInfo = gson.fromJson(json, ReportInfo.class);
                if (!TextUtils.isEmpty(reportInfo.signupAddrPoint)) {
                    locationInfo = gson.fromJson(reportInfo.signupAddrPoint, LocationInfo.class);
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_report, container, false);
        mContext = mfragmentView.getContext();
        // Reads reportInfo, which getInstance sets or onCreate rebuilds.
        initVIew();
        return mfragmentView;
    }
}
