/*
 * Shows one row per notice app, each with a name and an unread badge, and implements
 * NoticeCenterView so the presenter can fill it. onCreate binds every view before creating
 * NoticeCenterPresenter and calling loadNoticeInfo, because the presenter calls straight back into
 * those views; onDestroy detaches the presenter. Tapping a row looks the app up by its code in
 * MobileAppLocalDataSource and opens it through MobileAppUtil. Badges are shown with the count or
 * set to GONE. The progress indicator is a TbcProgressBar built anew for each request.
 */
package com.galmetra.android.defaults.activity.nc.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.nc.presenter.NoticeCenterPresenter;
import com.galmetra.android.defaults.activity.nc.view.NoticeCenterView;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

/**
 * 通知中心界面：即时交流、考试、调查、评估、消息中心的名称和未读数，点一行打开该应用（同首页九宫格）
 */
public class NoticeCenterActivity extends BaseAppCompatActivity implements NoticeCenterView {

    /**
     * The activity itself, kept for building the progress bar and the toasts.
     */
    private Context mContext;
    private NoticeCenterPresenter mPresenter;
    private TbcProgressBar progressBar;

    /**
     * Whole rows, set to GONE when MobileAppUtil reports that app as absent.
     */
    private View mEimLayout, mEmsLayout, mQsmLayout, mOemLayout, mNewsCenterLayout;
    private TextView mEimNameTv, mEmsNameTv, mQsmNameTv, mOemNameTv, mNewsCenterNameTv;
    /**
     * Badge labels: either set to the count and made visible, or set to GONE.
     */
    private TextView mEimBadgeTv, mEmsBadgeTv, mQsmBadgeTv, mOemBadgeTv, mNewsCenterBadgeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nc_notice_center_activity);
        mContext = this;
        initFinishBtn(R.id.iv_back);
        initComponents();
        // Created only after initComponents, since loadNoticeInfo immediately calls the show and
        // hide methods, and they need the views bound.
        mPresenter = new NoticeCenterPresenter(this);
        mPresenter.loadNoticeInfo();
    }

    private void initComponents() {
        mEimLayout = initAppLayout(R.id.nc_eim_layout, NoticeCenterPresenter.EIM_APP_CODE);
        mEmsLayout = initAppLayout(R.id.nc_ems_layout, NoticeCenterPresenter.EMS_APP_CODE);
        mQsmLayout = initAppLayout(R.id.nc_qsm_layout, NoticeCenterPresenter.QSM_APP_CODE);
        mOemLayout = initAppLayout(R.id.nc_oem_layout, NoticeCenterPresenter.OEM_APP_CODE);
        mNewsCenterLayout = initAppLayout(R.id.nc_news_center_layout, NoticeCenterPresenter.NEWS_CENTER_APP_CODE);
        mEimNameTv = (TextView) findViewById(R.id.nc_eim_name_tv);
        mEmsNameTv = (TextView) findViewById(R.id.nc_ems_name_tv);
        mQsmNameTv = (TextView) findViewById(R.id.nc_qsm_name_tv);
        mOemNameTv = (TextView) findViewById(R.id.nc_oem_name_tv);
        mNewsCenterNameTv = (TextView) findViewById(R.id.nc_news_center_name_tv);
        mEimBadgeTv = (TextView) findViewById(R.id.nc_eim_badge_tv);
        mEmsBadgeTv = (TextView) findViewById(R.id.nc_ems_badge_tv);
        mQsmBadgeTv = (TextView) findViewById(R.id.nc_qsm_badge_tv);
        mOemBadgeTv = (TextView) findViewById(R.id.nc_oem_badge_tv);
        mNewsCenterBadgeTv = (TextView) findViewById(R.id.nc_news_center_badge_tv);
    }

    /** 点一行打开该应用 */
    private View initAppLayout(int layoutId, final String appCode) {
        View layout = findViewById(layoutId);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appCode is captured from the final parameter, and the app record is looked up
                // when the row is tapped, not when it is bound.
                MobileAppUtil.openApp(NoticeCenterActivity.this, MobileAppLocalDataSource.getMobileAppByAppCode(appCode), "android_banner");
            }
        });
        return layout;
    }

    /**
     * Shows the raw count with no cap; for example, 120 is displayed as "120". The int count from
     * the IM row widens to long here.
     */
    private void showBadge(TextView badgeTv, long unReadCount) {
        badgeTv.setText(String.valueOf(unReadCount));
        badgeTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching closes the model and clears the presenter's reference to this activity.
        mPresenter.detachView();
    }

    @Override
    public void showProgress() {
        // A new bar is built on each call, and hideProgress dismisses only the latest one.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress() {
        // Checks for null and isShowing, so it does nothing when progress was never shown or is
        // already dismissed.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // Only the error's cause text is shown, as a short toast.
        ActivityUtils.showShortToast(mContext, errorInfo.getCause());
    }

    @Override
    public void hideEimLayout() {
        // GONE removes the row from the layout, so the remaining rows close up.
        mEimLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideEimBadge() {
        mEimBadgeTv.setVisibility(View.GONE);
    }

    @Override
    public void showEimBadge(int unReadCount) {
        showBadge(mEimBadgeTv, unReadCount);
    }

    @Override
    public void showEimName(String name) {
        mEimNameTv.setText(name);
    }

    @Override
    public void hideEmsLayout() {
        mEmsLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideEmsBadge() {
        mEmsBadgeTv.setVisibility(View.GONE);
    }

    @Override
    public void showEmsBadge(Long unReadCount) {
        // The Long is unboxed for showBadge; the presenter calls this only with a non-null count
        // above 0.
        showBadge(mEmsBadgeTv, unReadCount);
    }

    @Override
    public void showEmsName(String name) {
        mEmsNameTv.setText(name);
    }

    @Override
    public void hideQsmLayout() {
        mQsmLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideQsmBadge() {
        mQsmBadgeTv.setVisibility(View.GONE);
    }

    @Override
    public void showQsmBadge(Long unReadCount) {
        showBadge(mQsmBadgeTv, unReadCount);
    }

    @Override
    public void showQsmName(String name) {
        mQsmNameTv.setText(name);
    }

    @Override
    public void hideOemLayout() {
        mOemLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideOemBadge() {
        mOemBadgeTv.setVisibility(View.GONE);
    }

    @Override
    public void showOemBadge(Long unReadCount) {
        showBadge(mOemBadgeTv, unReadCount);
    }

    @Override
    public void showOemName(String name) {
        mOemNameTv.setText(name);
    }

    @Override
    public void hideNewsCenterLayout() {
        mNewsCenterLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideNewsCenterBadge() {
        mNewsCenterBadgeTv.setVisibility(View.GONE);
    }

    @Override
    public void showNewsCenterBadge(Long unReadCount) {
        showBadge(mNewsCenterBadgeTv, unReadCount);
    }

    @Override
    public void showNewsCenterName(String name) {
        mNewsCenterNameTv.setText(name);
    }
}
