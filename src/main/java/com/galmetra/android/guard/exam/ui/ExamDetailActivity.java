/*
 * Shows one exam's details for the logged-in employee and lets them sign in to it with their
 * current location. onCreate binds the views, builds the location client, and asks the presenter
 * to load the exam named by the exam_id extra; the result is applied in showExam. The location
 * client runs only while the screen is in the foreground: onResume starts it, onPause stops it and
 * onDestroy releases it. SignInClickListener reads the location field and the exam_id extra, so
 * sign-in is refused until a location string is present.
 */
package com.galmetra.android.guard.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.guard.exam.domain.ExamBean;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import app.exam.presenter.ExamPresenter;
import app.common.util.EmptyUtils;
import app.exam.view.ExamView;

/**
 * ExamDetailActivity
 * 考试详情
 */
public class ExamDetailActivity extends BaseMVPActivity<ExamPresenter> implements ExamView {
    private TbcDrawableTextView backButton;
    private TextView batchNumberView;
    private TextView examNameView;
    private TextView subjectView;
    private TextView levelView;
    private TextView ticketNumberView;
    private TextView centreNameView;
    private TextView seatStatusView;
    private TextView seatNumberView;
    private TextView buildNameView;
    private TextView examPlaceView;
    private TextView examStartTimeView;
    private TextView examEndTimeView;
    private TextView examResultView;
    private TextView examStatusView;
    private TextView contactsView;
    private TextView phoneNumberView;
    private TextView signInTimeView;
    TextView signInButton;
    /**
     * Location text read by SignInClickListener, which refuses to sign in while it is null or
     * empty. Nothing in this class assigns it.
     */
    String location;


    private ExamBean exam;

    //声明AMapLocationClient类对象
    AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Receives location results once initLocation registers it with the client.
     */
    AMapLocationListener locationListener = new ExamDetailLocationListener(this);

    /**
     * 销毁定位客户端
     */
    private void stopLocation() {
        // A second call does nothing, because the first call nulls the client. Nulling both fields
        // also drops the references to the released client.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // Builds options for continuous high-accuracy location: an update every 2000 ms, a 30000
        // ms network timeout, reverse-geocoded addresses, Wi-Fi scanning and cached fixes, with
        // GPS not preferred and sensors off. The protocol setter is static, so it applies to the
        // option class as a whole, not just to this object.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //可选，设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置不优先使用gps
        locationOption.setGpsFirst(false);
        //可选，设置网络请求超时时间为30秒
        locationOption.setHttpTimeOut(30000);
        //可选，设置定位间隔为2秒
        locationOption.setInterval(2000);
        //可选，设置返回逆地理地址信息
        locationOption.setNeedAddress(true);
        //可选，设置为持续定位
        locationOption.setOnceLocation(false);
        //可选，设置不等待wifi刷新
        locationOption.setOnceLocationLatest(false);
        //可选，设置定位协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置不使用传感器
        locationOption.setSensorEnable(false);
        //可选，设置开启wifi扫描
        locationOption.setWifiScan(true);
        //可选，设置使用缓存定位
        locationOption.setLocationCacheEnable(true);
        //可选，设置逆地理信息的语言为默认语言
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // The options are applied and the listener is registered here, but no location is
        // requested until startLocation runs from onResume.
        locationOption = createLocationOption();
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
    }

    private void initView() {
        backButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ExamDetailBackListener(this));
        // tv_1 to tv_17 are bound to the detail fields in order, and tv_18 is the sign-in button.
        // The id given to each field decides which bean value shows where, so renumbering the
        // layout means changing these lines together.
        batchNumberView = (TextView) findViewById(R.id.tv_1);
        examNameView = (TextView) findViewById(R.id.tv_2);
        subjectView = (TextView) findViewById(R.id.tv_3);
        levelView = (TextView) findViewById(R.id.tv_4);
        ticketNumberView = (TextView) findViewById(R.id.tv_5);
        centreNameView = (TextView) findViewById(R.id.tv_6);
        seatStatusView = (TextView) findViewById(R.id.tv_7);
        seatNumberView = (TextView) findViewById(R.id.tv_8);
        buildNameView = (TextView) findViewById(R.id.tv_9);
        examPlaceView = (TextView) findViewById(R.id.tv_10);
        examStartTimeView = (TextView) findViewById(R.id.tv_11);
        examEndTimeView = (TextView) findViewById(R.id.tv_12);
        examResultView = (TextView) findViewById(R.id.tv_13);
        examStatusView = (TextView) findViewById(R.id.tv_14);
        contactsView = (TextView) findViewById(R.id.tv_15);
        phoneNumberView = (TextView) findViewById(R.id.tv_16);
        signInTimeView = (TextView) findViewById(R.id.tv_17);
        signInButton = (TextView) findViewById(R.id.tv_18);
        signInButton.setOnClickListener(new SignInClickListener(this));
    }

    /**
     * Passes the exam id under EXAM_ID, the key that onCreate and SignInClickListener both read.
     */
    public static void toActivity(Context context, String examId) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra(EXAM_ID, examId);
        context.startActivity(intent);
    }

    /**
     * SignInClickListener uses this same string as a literal, so the two must change together.
     */
    public static final String EXAM_ID = "exam_id";


    @Override
    public void showLoadError(String error) {
        // 加载考试详情出错
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSubmitError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        signInButton.setText("已签到");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail_layout);
        initView();
        // 初始化定位请求的属性配置
        initLocation();
        // An absent extra gives null, which is handed to the presenter unchecked.
        String examId = getIntent().getStringExtra(EXAM_ID);
        // The employee code always comes from the logged-in user here, unlike the list screen,
        // which can take it from its intent.
        String employeeCode = MainApplication.getUserInfo().getEmployeeCode();
        mPresenter.loadExam(examId, employeeCode);
    }


    @Override
    protected void onDestroy() {
        // Releases the client after the base class teardown. stopLocation nulls it, so any later
        // call is skipped.
        super.onDestroy();
        //销毁定位客户端
        stopLocation();
    }

    @Override
    protected void onPause() {
        // locationClient is non-null here, because onCreate creates it and only onDestroy clears
        // it.
        super.onPause();
        // 暂停定位，onResume 时重新启动
        locationClient.stopLocation();
    }

    @Override
    protected void onResume() {
        // Starts continuous updates every 2000 ms, or restarts them after onPause.
        super.onResume();
        // 启动定位
        startLocation();

    }

    @Override
    public void showFailure(String failureMessage) {
        Toast.makeText(getApplicationContext(), failureMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected ExamPresenter initPresenter() {
        return new ExamPresenter(this);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 启动定位
        locationClient.startLocation();

    }

    @Override
    public void showExam(ExamBean bean) {
        // A bean that EmptyUtils treats as empty leaves every view as it is. Otherwise the bean is
        // kept in exam and each field is copied through, except seat status, which is always shown
        // as "--".
        if (EmptyUtils.isNotEmpty(bean)) {
            this.exam = bean;
            batchNumberView.setText(bean.getBatchNumber());
            examNameView.setText(bean.getExamName());
            subjectView.setText(bean.getSubject());
            levelView.setText(bean.getLevel());
            ticketNumberView.setText(bean.getTicketNumber());
            centreNameView.setText(bean.getCentreName());
            seatStatusView.setText("--");
            seatNumberView.setText(bean.getSeatNumber());
            buildNameView.setText(bean.getBuildName());
            examPlaceView.setText(bean.getExamPlace());
            examStartTimeView.setText(bean.getExamStartTime());
            examEndTimeView.setText(bean.getExamEndTime());
            examResultView.setText(bean.getExamResult());
            examStatusView.setText(bean.getExamStatus());
            contactsView.setText(bean.getContacts());
            phoneNumberView.setText(bean.getPhoneNumber());
        }
    }

}
