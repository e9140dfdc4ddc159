/*
 * Settings screen that links to the phone and password editors and performs logout. It is opened
 * for a result with REQUEST_CODE_1, and a logout sends RESULT_OK back to the opener before the
 * registered logout callback runs and the factory's state is cleared.
 */
package com.dormenex.pxb.component.setting;

import android.app.Activity;
import android.content.Intent;

import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.ILogoutCallback;
import com.dormenex.pxb.component.PxbServiceFactory;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.setting.phone.ModifyPhoneActivity;
import com.dormenex.pxb.component.setting.pwd.ModifyPwdActivity;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

import retrofit2.entity.VVoid;

public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements SettingContract.View {

    private ToolbarActionBar mToolbar;

    /**
     * Started for a result so that the opener learns through RESULT_OK that the user logged out.
     */
    public static void startActivity(Activity context) {
        context.startActivityForResult(new Intent(context, SettingActivity.class), Constants.REQUEST_CODE_1);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);

        findViewById(R.id.pxb_ll_modify_phone).setOnClickListener(v -> ModifyPhoneActivity.startActivity(this));

        findViewById(R.id.pxb_ll_modify_pwd).setOnClickListener(v -> ModifyPwdActivity.startActivity(this));

        findViewById(R.id.pxb_bt_logout).setOnClickListener(v -> {
            // With no callback registered, the logout button does nothing.
            ILogoutCallback logoutCallback = PxbServiceFactory.getsLogoutCallback();
            if (logoutCallback != null) {
                // The result is set before finish so that it reaches the caller. The callback then
                // gets this activity, and clearAll runs last so the callback still sees the
                // factory's state.
                setResult(RESULT_OK);
                finish();
                logoutCallback.onLogout(SettingActivity.this);
                PxbServiceFactory.clearAll();
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_setting);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder().title(R.string.pxb_setting)
            .backButton(R.drawable.pxb_back, v -> finish()).build());
    }

    @Override
    public void showLogoutSuccess(VVoid aVoid) {

    }
}
