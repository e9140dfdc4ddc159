/*
 * Shows a welcome screen while WelcomePresenter signs in with the credentials LoginNewActivity put
 * in the intent, then routes by the result. The presenter is created in initComponents before
 * initData calls loadData, and it is detached in onDestroy. On failure, navigationToLoginActivity
 * sends a password-rule error to ResetPswActivity and any other error back to login. On success,
 * navigationToNextPage registers a push alias and then opens the ad page, the PXB home or the
 * index. The navigation extras are passed along on every route.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.activity.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.activity.uc.view.WelcomeView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.dormenex.pxb.component.PxbServiceFactory;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView {

    private WelcomePresenter mWelcomePresenter;
    private String navigateType;
    private String navigateValue;
    private String tokenFlag;
    private PushAgent mPushAgent;

    private void initComponents() {
        mWelcomePresenter = new WelcomePresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String corpCode = intent.getStringExtra(LoginNewActivity.CORPCODE);
        String loginName = intent.getStringExtra(LoginNewActivity.LOGINNAME);
        String password = intent.getStringExtra(LoginNewActivity.PASSWORD);
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        // Login starts as soon as the activity is created; the presenter reports back through
        // navigationToNextPage or navigationToLoginActivity.
        mWelcomePresenter.loadData(corpCode, loginName, password);
    }

    //广告页跳转
    private void jump2Ad() {
        Intent intent = new Intent();
        intent.setClass(this, AdActivity.class);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        finish();
    }

    //跳转首页
    private void jump2Index() {
        Intent intent = new Intent();
        intent.setClass(this, IndexActivity.class);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo error) {
        //检测密码是否符合规则，不符合则跳转到设置页
        if(error.getCause().equalsIgnoreCase("uc:login:modify:lbox:zh_CN")){
            Toast.makeText(this,"您的密码不符规范，请重新设置", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this,ResetPswActivity.class));
            return;
        }
        // Stops loading before leaving, so no later result triggers a second navigation.
        mWelcomePresenter.stopGetData();
        Intent intent = new Intent();
        intent.setClass(this, LoginNewActivity.class);
        // AppErrorInfo goes as a parcelable extra; LoginNewActivity.setView reads it and shows its
        // cause.
        intent.putExtra(LoginNewActivity.LOGINFAILURE, error);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigationToNextPage() {

        mPushAgent = PushAgent.getInstance(MainApplication.getInstance());
        // Links the current user id to the push service under a fixed alias type; the callback
        // only logs the result and does not affect navigation.
        mPushAgent.addAlias(MainApplication.getUserId_2(),"CLOUD_STUDY_PUSH", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i("TAG===push:",message);
            }
        });
        String adUrl = TbcSharedpreferences.get("AD_IMG_URL",
                "");
        // A stored ad image URL that is not blank takes priority over all other destinations.
        if (!StringUtils.isBlank(adUrl)) {
            jump2Ad();
        } else {
            //判断用户是不是来自PXB，是的话就去PXB主页
            UserInfo user = MainApplication.getUserInfo();
            // Short-circuit order matters: PxbServiceFactory.startActivity is only tried for users
            // whose employee code starts with "abc", and if it returns false the user goes to the
            // index instead.
            if (user != null &&
                    user.getEmployeeCode().startsWith("abc") &&
                    PxbServiceFactory.startActivity(this, 1)) {
                finish();
            } else {
                jump2Index();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_welcome_activity);
        initComponents();
        initData();
    }

    @Override
    protected void onDestroy() {
        mWelcomePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showErrorMessage(AppErrorInfo error) {
        // Uses the application context for the toast rather than this activity.
        ActivityUtils.showShortToast(MainApplication.getInstance(), error.getCause());
    }

    @Override
    protected void setStatusBar(){}
}
