/*
 * Hosts the training-aide main screen: a container that swaps between a home fragment and a mine
 * fragment, plus a link that opens ReportActivity. On create it saves the current user's id, name
 * and organization through the presenter. The home tab is first shown only when the presenter
 * calls saveUserInfoSuccess, so the container stays empty until then. Tab switches hide the
 * current fragment and add or show the target, keeping both fragments alive instead of recreating
 * them.
 */
package com.galmetra.android.defaults.activity.cultivateaide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.CultivateAideHomeFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateAideMainPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateAideMainView;
import com.galmetra.android.defaults.activity.cultivateaide.mine.fragment.CultivateAideMineFragment;
import com.galmetra.android.defaults.activity.cultivateaide.report.ReportActivity;

/**
 * @描述： 培训辅导-主页
 */

public class CultivateAideMainActivity extends BaseMVPActivity<CultivateAideMainPresenter> implements View.OnClickListener, CultivateAideMainView {

    private TextView tvMine;
    private TextView tvBaoDao;
    private ImageView imgHome;

    private FragmentManager manager;
    private CultivateAideHomeFragment homeFragment;
    private CultivateAideMineFragment mineFragment;
    /**
     * Fragment currently visible in the container; null until the first switchTab, which is what
     * makes that call add the fragment instead of hiding one.
     */
    private Fragment mContent;

    /**
     * 初始化view
     */
    private void initView() {
        tvBaoDao = (TextView) findViewById(R.id.tvBaoDao);
        tvBaoDao.setOnClickListener(this);
        tvMine = (TextView) findViewById(R.id.tvMine);
        tvMine.setOnClickListener(this);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgHome.setOnClickListener(this);
        manager = getSupportFragmentManager();
        // Both fragments are created once here and reused on every switch, so switchTab compares
        // them by identity.
        homeFragment = CultivateAideHomeFragment.newInstance();
        mineFragment = CultivateAideMineFragment.newInstance();
    }


    /**
     * 切换fragment
     *
     * @param fragment
     */
    private void switchTab(Fragment fragment) {
        //捕捉transaction
        FragmentTransaction transaction = manager.beginTransaction();
        //如果content不为空，替换，移除之前的
        if (null != mContent && mContent != fragment) {
            // A fragment not yet attached is added to the container; one added earlier is shown
            // again, so its state survives the switch.
            if (!fragment.isAdded()) {
                transaction.hide(mContent).add(R.id.ChangedFL, fragment).commit();
            } else {
                transaction.hide(mContent).show(fragment).commit();
            }
            // Tapping the tab already shown changes nothing, since neither branch commits when
            // mContent already equals fragment.
            mContent = fragment;
        }
        //加载新的
        if (null == mContent) {
            // Runs only on the first call: the branch above has already set mContent whenever a
            // switch happened, so this add cannot repeat. executePendingTransactions below applies
            // the commit at once, so isAdded is accurate on the next switch.
            mContent = fragment;
            transaction.add(R.id.ChangedFL, fragment).commit();
        }
        //一定要加这一句
        manager.executePendingTransactions();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onClick(View view) {
        // tvBaoDao starts ReportActivity on top of this screen, while imgHome and tvMine swap
        // fragments in place.
        switch (view.getId()) {
            case R.id.imgHome: {
                switchTab(homeFragment);
                break;
            }
            case R.id.tvBaoDao: {
                startActivity(new Intent(this, ReportActivity.class));
                break;
            }
            case R.id.tvMine: {
                switchTab(mineFragment);
                break;
            }
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cultivate_aide_main);
        initView();
        //保存用户信息
        UserInfo userInfo = MainApplication.getUserInfo();
        // MainApplication.getUserInfo must return non-null here; the outcome arrives later through
        // saveUserInfoSuccess.
        mPresenter.saveUserInfo(userInfo.getUserId(), userInfo.getUserName(), userInfo.getOrganizeId(), userInfo.getOrganizeName());
    }

    @Override
    public void saveUserInfoSuccess() {
        // At start-up only this callback shows the home tab; onCreate does not.
        switchTab(homeFragment);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    protected CultivateAideMainPresenter initPresenter() {
        return new CultivateAideMainPresenter(this);
    }
}
