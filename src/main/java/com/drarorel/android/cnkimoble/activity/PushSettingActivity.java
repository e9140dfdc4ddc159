/*
 * Push notification settings screen with six toggles that xUtils' ViewUtils.inject fills from the
 * layout. Only the new-message toggle has a listener: switching it sets the five other toggles to
 * the same state. The other toggles change only by direct taps, and onClick acts only on the back
 * id.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.drarorel.android.cnkimobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PushSettingActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in onCreate and null before it; the view ids must exist in the
     * activity_push_setting layout.
     */
    @ViewInject(R.id.tbn_accept_new_message_setting)
    private ToggleButton newMessageBtn;

    @ViewInject(R.id.tbn_chat_setting)
    private ToggleButton chatBtn;

    @ViewInject(R.id.tbn_system_message_setting)
    private ToggleButton systemMessageBtn;

    @ViewInject(R.id.tbn_org_message_setting)
    private ToggleButton orgMessageBtn;

    @ViewInject(R.id.tbn_subscribe_setting)
    private ToggleButton subscribeBtn;

    @ViewInject(R.id.tbn_scholar_claim_setting)
    private ToggleButton scholarClaimBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // Must follow setContentView, because injection looks the ids up in the content view just
        // set.
        ViewUtils.inject(this);
        initView();
    }


    private void initView() {
        // The listener is attached before setChecked(true), so if that call changes the state,
        // setButton(true) runs and turns the other toggles on as well.
        newMessageBtn.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

        // 接收新消息通知默认打开
        newMessageBtn.setChecked(true);
    }



    /**
     * Sets the five dependent toggles to the master toggle's state.
     */
    private void setButton(boolean checked) {
        chatBtn.setChecked(checked);
        systemMessageBtn.setChecked(checked);
        systemMessageBtn.setChecked(checked);
        orgMessageBtn.setChecked(checked);
        subscribeBtn.setChecked(checked);
        scholarClaimBtn.setChecked(checked);
    }

    /**
     * Only the back id finishes the screen; every toggle case is a no-op.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tbn_accept_new_message_setting:
                break;
            case R.id.tbn_chat_setting:
                break;
            case R.id.tbn_system_message_setting:
                break;
            case R.id.tbn_org_message_setting:
                break;
            case R.id.tbn_subscribe_setting:
                break;
            case R.id.tbn_scholar_claim_setting:
                break;
            default:
                break;
        }
    }

    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the new-message toggle has this listener in the shown code, so only its case
            // acts.
            int id = buttonView.getId();
            switch (id) {
                case R.id.tbn_accept_new_message_setting:
                    setButton(isChecked);
                    break;
                case R.id.tbn_chat_setting:
                    break;
                case R.id.tbn_system_message_setting:
                    break;
                case R.id.tbn_org_message_setting:
                    break;
                case R.id.tbn_subscribe_setting:
                    break;
                case R.id.tbn_scholar_claim_setting:
                    break;
                default:
                    break;
            }

        }

    }
}
