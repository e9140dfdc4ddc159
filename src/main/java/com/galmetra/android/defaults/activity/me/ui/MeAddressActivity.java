/*
 * Shows the user's delivery addresses by loading a web page into an embedded web view. onCreate
 * inflates the layout, and initData sets the title, wires the close button and then calls
 * initWebView, which builds the page address from the protocol, the host and the current session
 * id before loading it. The back key and the close button both finish the activity, so navigation
 * back inside the page is never used.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;

/**
 * 个人中心-收货地址
 */
public class MeAddressActivity extends BaseAppCompatActivity {

    private X5WebView add_webView;

    private void initData() {
        ((TextView) findViewById(R.id.webview_title)).setText("收货地址");
        // The close button is optional in the layout; when it is absent, only the back key leaves
        // this screen.
        TextView close_btn = (TextView) findViewById(R.id.close_btn);
        if (close_btn != null) {
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initWebView();

    }


    private void initWebView() {
        add_webView = (X5WebView) findViewById(R.id.address_tbc_webview);

        String url = GlobalH5UrlDefine.protocol + AppEnvConstants.host;
        // This starts with "&" because it is appended after a path whose query string already
        // begins with "?".
        String eln_session_id = "&eln_session_id="+ MainApplication.getSessionId();
        add_webView.loadUrl(url + "/imall/html/user/mobile/cardAddress.do?mobileType=android&cloud_version=6.0.6"+eln_session_id);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_address);
        initData();

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed here, so the web view never sees it, and returning true
        // stops the superclass's default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
