/*
 * Lets the user choose between public viewing and password-protected viewing for a live session
 * and returns that choice to the caller as an activity result. The caller's viewType and passWord
 * extras preselect the state in initData. After that, isPublic drives which item is highlighted,
 * whether the password field can be edited and what the finish button returns. The finish button
 * is usable in public mode, and in password mode only once the field holds at least six
 * characters. Only the finish button calls setResult.
 */
package com.galmetra.android.defaults.activity.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.live.util.UmengStatistics;
import com.galmetra.android.mc.character.StringUtils;

public class CreateLivePermissionActivity extends BaseAppCompatActivity {

    private ImageView itemPublic;
    private ImageView itemPassword;
    private TextView finishBtn;
    private EditText passWordEditText;
    /**
     * True for public and false for password. Every handler checks it, and it must be set before
     * the password field's text changes so that the text watcher sees the new mode.
     */
    private boolean isPublic = true;
    /**
     * Result extra keys and values read by CreateLiveActivity; PASSWORDCONTENT is present only
     * together with PERMISSIONTYPE_PASSWORD.
     */
    public static final String PERMISSIONTYPE = "permissionType";
    public static final String PERMISSIONTYPE_PUBLIC = "permission_public";
    public static final String PERMISSIONTYPE_PASSWORD = "permission_password";
    public static final String PASSWORDCONTENT = "passwordcontent";

    private void initComponents() {

        // initViews runs before initData because initData writes to the views and relies on the
        // text watcher already being attached.
        initFinishBtn(R.id.iv_back);
        initViews();
        initData();


    }

    private void initData() {
        Intent intent = getIntent();
        String viewType = intent.getStringExtra("viewType");
        String passWord = intent.getStringExtra("passWord");
        // Any view type other than PUBLIC or PRIVATE leaves the layout's default state, with
        // isPublic still true.
        if ("PUBLIC".equals(viewType)) {
            isPublic = true;
            passWordEditText.setText("");
            itemPublic.setImageResource(R.drawable.create_live_permission_item_selected);
            itemPassword.setImageResource(R.drawable.create_live_permission_item_normal);
            finishBtn.setClickable(true);
            finishBtn.setBackgroundResource(R.drawable.create_live_permission_finish_btn_able_bg);
            passWordEditText.setEnabled(false);
        } else if ("PRIVATE".equals(viewType)) {
            isPublic = false;
            itemPassword.setImageResource(R.drawable.create_live_permission_item_selected);
            itemPublic.setImageResource(R.drawable.create_live_permission_item_normal);
            // setText fires the watcher, which may disable the button for a short password. The
            // next two lines enable it again, so a previously saved password can be confirmed
            // unchanged.
            passWordEditText.setText(passWord);
            finishBtn.setBackgroundResource(R.drawable.create_live_permission_finish_btn_able_bg);
            finishBtn.setClickable(true);
            passWordEditText.setEnabled(true);
        }
    }

    private void initViews() {
        itemPublic = (ImageView) findViewById(R.id.create_live_permission_item_public);
        itemPassword = (ImageView) findViewById(R.id.create_live_permission_item_password);
        passWordEditText = (EditText) findViewById(R.id.create_live_permission_password_edittext);
        finishBtn = (TextView) findViewById(R.id.create_live_permission_finish_btn);

        itemPublic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when switching modes. isPublic is set before the field is cleared, so
                // the watcher sees public mode and leaves the button enabled.
                if (!isPublic) {
                    isPublic = true;
                    passWordEditText.setText("");
                    itemPublic.setImageResource(R.drawable.create_live_permission_item_selected);
                    itemPassword.setImageResource(R.drawable.create_live_permission_item_normal);
                    finishBtn.setClickable(true);
                    finishBtn.setBackgroundResource(R.drawable.create_live_permission_finish_btn_able_bg);
                    passWordEditText.setEnabled(false);
                }
            }
        });

        itemPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field was cleared when public was chosen, so the button stays disabled until
                // the watcher counts six characters.
                if (isPublic) {
                    isPublic = false;
                    itemPassword.setImageResource(R.drawable.create_live_permission_item_selected);
                    itemPublic.setImageResource(R.drawable.create_live_permission_item_normal);
                    finishBtn.setBackgroundResource(R.drawable.create_live_permission_finish_btn_enabled_bg);
                    finishBtn.setClickable(false);
                    passWordEditText.setEnabled(true);
                }
            }
        });


        finishBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is recorded on every tap, including a tap rejected for a blank
                // password.
                UmengStatistics umengStatistics = new UmengStatistics(CreateLivePermissionActivity.this);
                umengStatistics.recordEvent("live_finish_limit");
                if (isPublic) {
                    Intent intent = new Intent();
                    intent.putExtra(PERMISSIONTYPE, PERMISSIONTYPE_PUBLIC);
                    // RESULT_OK is the only result code the caller handles.
                    setResult(RESULT_OK, intent);
                } else {
                    // The watcher counts untrimmed length. For example, two spaces, abc and two
                    // spaces make seven characters and enable the button, but the trimmed value
                    // abc is what gets returned.
                    String password = passWordEditText.getText().toString().trim();
                    // A field of only spaces passes the six-character gate yet trims to blank, and
                    // that case is caught here.
                    if (StringUtils.isBlank(password)) {
                        ActivityUtils.showShortToast(CreateLivePermissionActivity.this, "密码不能为空哦");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(PERMISSIONTYPE, PERMISSIONTYPE_PASSWORD);
                    intent.putExtra(PASSWORDCONTENT, password);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        passWordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In password mode, five characters keep the button disabled and a sixth enables
                // it. In public mode it is always enabled.
                int length = passWordEditText.getText().length();
                if (!isPublic && length < 6) {
                    finishBtn.setClickable(false);
                    finishBtn.setBackgroundResource(R.drawable.create_live_permission_finish_btn_enabled_bg);
                } else {
                    finishBtn.setClickable(true);
                    finishBtn.setBackgroundResource(R.drawable.create_live_permission_finish_btn_able_bg);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the screen view, then sets the layout whose views initComponents looks up.
        UmengStatistics umengStatistics = new UmengStatistics(this);
        umengStatistics.recordEvent("LimitsView");
        setContentView(R.layout.create_live_permission);
        initComponents();


    }


}
