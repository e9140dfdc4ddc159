/*
 * Screen that either sets up a new gesture password or verifies one before login, chosen by the
 * GESTURE_TYPE extra, where 1 or an absent extra means set-up. onCreate runs initData, which reads
 * the extras and creates the presenter, before initViews wires the lock view. In set-up mode,
 * GesturePasswordSettingHandler sends the encrypted pattern through the presenter, and
 * onSaveSuccess stores the decrypted pattern under gesture_locus. In verify mode, the fetched
 * record refreshes gesture_locus and gesture_enable, and GestureEventHandler sends a matching
 * pattern on to navigateToWelcome, which forwards the stored login credentials and message extras.
 */
package com.galmetra.android.guard.locus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.base.mvp.BaseActivity;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.galmetra.android.defaults.activity.view.lock.GestureLockViewGroup;
import com.galmetra.android.defaults.activity.view.lock.listener.GestureEventListener;
import com.galmetra.android.defaults.activity.view.lock.listener.GesturePasswordSettingListener;
import com.galmetra.android.guard.locus.model.GestureInfo;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class GestureLocusActivity extends BaseActivity implements GestureLocusContract.View2, View.OnClickListener {
    private static final String TAG = "GestureLocusActivity";
    /**
     * Any value other than 1 selects verification.
     */
    public final static String EXTRA_GESTURE_TYPE = "GESTURE_TYPE"; // 手势设置类型:1为创建手势密码/其他为验证手势密码

    /**
     * Created in initData and nulled in onDestroy. It is package-private so
     * GesturePasswordSettingHandler can reach it.
     */
    GestureLocusPresenter presenter;           //获取ui和数据的接口
    private GesturePasswordSettingListener passwordSettingListener;             //处理创建密码事件的监听器
    private GestureEventListener gestureEventListener;          //处理登入验证密码事件的监听器

    private ImageView backButton;     //返回键图标

    private TextView titleView; //标题
    /**
     * Package-private so both handlers can write hint text here.
     */
    TextView infoView; //承载提示文字 infoText控件
    /**
     * Package-private so both handlers can call resetView after a rejected pattern.
     */
    GestureLockViewGroup lockView; //手势面板控件，实现了手势交互的逻辑


    /**
     * Overwritten from the intent in initData, so it stays 1 only when the extra is missing or the
     * intent is null.
     */
    private int gestureType = 1; //默认为创建手势密码
    /**
     * Copied from the launching intent and passed on unchanged to the welcome screen.
     */
    private String messageType;
    private String messageValue;

    /**
     * Both handlers are built here, before onCreate runs, but initViews attaches only the one that
     * matches gestureType.
     */
    public GestureLocusActivity() {
        //绑定验证密码事件的监听器
        gestureEventListener = new GestureEventHandler(this);
        //绑定创建密码事件的监听器
        passwordSettingListener = new GesturePasswordSettingHandler(this);
    }

    /**
     * Reads the saved login name and the DES-encrypted password, decrypts the password, and
     * launches the welcome screen with both plus the message extras. finish() then removes this
     * screen so that pressing back does not return to the lock.
     */
    final void navigateToWelcome() {
        // Missing values fall back to empty strings.
        String name = TbcSharedpreferences.get("auto_login_name", "");
        String psw = TbcSharedpreferences.get("auto_login_pwd", "");
        psw = DesEncrypt.decrypt(psw, "DES_KEY_PLACEHOLDER");
        Intent intent = new Intent();
        intent.putExtra("corpCode", "lbox");
        intent.putExtra("loginName", name);
        intent.putExtra("passWord", psw);
        intent.putExtra("messageType", messageType);
        intent.putExtra("messageValue", messageValue);
        intent.setClass(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only set-up mode changes the hint. In verify mode, infoView keeps its current text until
     * GestureEventHandler writes a result.
     */
    private void updateTitleHint() { // 更新标题
        // 创建手势事件直接设置标题
        if (this.gestureType == 1) {  // 如果为创建手势 则修改的信息
            infoView.setText("绘制解锁图案");
        }

    }

    // 根据传递参数 ，获取数据
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 1 for the type and null for the two message strings.
            this.gestureType = intent.getIntExtra(EXTRA_GESTURE_TYPE, 1);
            this.messageType = intent.getStringExtra("messageType");
            this.messageValue = intent.getStringExtra("messageValue");
        }

        // Must happen before initViews, which calls presenter.loadGestureInfo in verify mode and
        // would throw NullPointerException if presenter were still null.
        presenter = new GestureLocusPresenter(this);
    }

    //初始化控件
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        // 返回标题文字 + 底部提示文字
        titleView = (TextView) findViewById(R.id.tv_locus_title);
        if (this.gestureType == 1) {
            titleView.setText("设置手势密码");
        } else {
            titleView.setText("手势密码登录");
        }
        infoView = (TextView) findViewById(R.id.tv_locus_info);
        //手势视图
        lockView = (GestureLockViewGroup) findViewById(R.id.gl_locus);
        if (gestureType == 1) {
            //如果是创建密码，设置密码监听设置
            lockView.setGesturePasswordSettingListener(passwordSettingListener);
            lockView.setStatus(true);
        } else {
            // 拉取手势信息并保存到本地
            presenter.loadGestureInfo();
            // 验证密码，设置手势事件监听
            lockView.setGestureEventListener(gestureEventListener);
            // The fetch is asynchronous, so gesture_locus may still hold its previous value when
            // the user draws the first pattern.
            lockView.setStatus(false);
        }
        // Runs after infoView has been found, because updateTitleHint writes to it.
        updateTitleHint();
    }

    /**
     * Called by GestureUpdateSubscriber with the encrypted string that was sent to the server.
     * Decrypting it gives back the raw pattern signature, which is the form kept locally.
     */
    @Override
    public void onSaveSuccess(String gestures) {
        // 保存数据
        String lockString = DesEncrypt.decrypt(gestures, "DES_KEY_PLACEHOLDER"); // 解密后， 保存至本地
        infoView.setText("手势密码设置成功");
        TbcSharedpreferences.save("gesture_locus", lockString);
        Toast.makeText(this, "设置成功!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Clears the drawn pattern so the user can start the two-draw setup again; errInfo is not
     * shown to the user.
     */
    @Override
    public void onSaveError(String errInfo) { // 更新失败，重新设置
        lockView.resetView();
        Toast.makeText(this, "手势设置失败，请重新设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetch failures leave the previously stored gesture_locus and gesture_enable untouched.
     */
    @Override
    public void onFetchError(String errInfo) { //  此错误忽略
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this activity as its click listener.
        if (v.getId() == R.id.iv_back)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_locus);

        initData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // destory() drops the presenter's view, so any in-flight subscriber stops calling back
        // into this activity.
        if (presenter != null) {
            presenter.destory();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied in onResume so it takes effect each time the screen returns to the foreground.
        StatusBarUtil.setStatusBarDark(this);
    }

    @Override
    public void saveGestureInfo(GestureInfo info) {
        // A null record resets local state: gesture_locus gets the literal string "null" and
        // gesture_enable is set to false.
        if (info == null) {
            TbcSharedpreferences.save("gesture_locus", "null");
            TbcSharedpreferences.save("gesture_enable", false);
            return;
        }

        // An empty gestures field leaves the stored pattern as it was, while the switch below is
        // still updated.
        if (!TextUtils.isEmpty(info.gestures)) {
            TbcSharedpreferences.save("gesture_locus", DesEncrypt.decrypt(info.gestures, "DES_KEY_PLACEHOLDER"));
        }
        // A gesturesSwitch of "1" enables gestures; any other value disables them.
        TbcSharedpreferences.save("gesture_enable", info.gesturesSwitch.equals("1"));
    }

}
