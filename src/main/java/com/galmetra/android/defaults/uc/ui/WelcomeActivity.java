/*
 * Acts as the step after sign-in: it hands the credentials from its intent to WelcomePresenter and
 * reacts to the result through the WelcomeView callbacks. On success it registers a push alias for
 * the user and moves on to AdActivity when an ad image URL is stored, or to IndexActivity
 * otherwise, forwarding messageType and messageValue. On failure it stops the presenter and
 * reopens LoginNewActivity with the error. The presenter must exist before loadData is called and
 * is detached when the activity is destroyed.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class WelcomeActivity extends BaseAppCompatActivity implements
        WelcomeView {
    /**
     * Created in initComponents and used from initData, so onCreate must call initComponents first
     * or loadData would run on a null field.
     */
    private WelcomePresenter mWelcomePresenter;
    private PushAgent mPushAgent;
    private String navigateType;
    private String navigateValue;
    private String tokenFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_welcome_activity);

        initComponents();
        initData();
    }

    /**
     * Empty body: this screen makes no status-bar changes.
     */
    @Override
    protected void setStatusBar() {
    }

    private void initComponents() {
        mWelcomePresenter = new WelcomePresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // These may be null if the activity was started without them; they go to the presenter as
        // they are.
        String corpCode = intent.getStringExtra(LoginNewActivity.CORPCODE);
        String loginName = intent.getStringExtra(LoginNewActivity.LOGINNAME);
        String password = intent.getStringExtra(LoginNewActivity.PASSWORD);

        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");

        mWelcomePresenter.loadData(corpCode, loginName, password);
    }

    @Override
    public void navigationToNextPage() {
        mPushAgent = PushAgent.getInstance(MainApplication.getInstance());
        // Registers the user id as an alias under CLOUD_STUDY_PUSH; the callback only logs the
        // result, so navigation below does not wait for it.
        mPushAgent.addAlias(MainApplication.getUserId_2(), "CLOUD_STUDY_PUSH", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                Log.i("TAG===push:", message);
            }
        });

        // A non-blank AD_IMG_URL sends the user to AdActivity, otherwise to IndexActivity; both
        // branches forward the same two extras and finish this screen.
        String imgUrl = TbcSharedpreferences.get("AD_IMG_URL", "");
        if (!StringUtils.isBlank(imgUrl)) {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, AdActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo errorInfo) {
        // Stops the presenter's loading before leaving; the LOGINFAILURE extra makes the login
        // screen show errorInfo's cause as a toast.
        mWelcomePresenter.stopGetData();
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, LoginNewActivity.class);
        intent.putExtra(LoginNewActivity.LOGINFAILURE, errorInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        ActivityUtils.showShortToast(MainApplication.getInstance(), errorInfo.getCause());
    }

    @Override
    protected void onDestroy() {
        mWelcomePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike LoginNewActivity, back here always opens the exit dialog, with no canFinish()
        // check.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(WelcomeActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
