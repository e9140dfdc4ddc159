/*
 * Shows a web page inside the base web-view screen with its own title bar: a custom layout with a
 * fixed caption and a close button that finishes the activity. The page URL is the environment
 * protocol and host plus a fixed path and query parameters for the corp code, session id, app
 * version name, device info and OS version. initWebView builds this URL and hands it to the web
 * view.
 */
package com.galmetra.android.defaults.activity.dis.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.utils.DeviceInfoUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

public class GuanghuafuliActivity extends BaseWebViewActivity {
    @Override
    protected TextView showPageTitle() {
        // No title TextView is supplied here; the caption lives in the layout returned by
        // initTitleLayout instead.
        return null;
    }

    @Override
    protected View initTitleLayout() {
        // Inflated with a null parent, so the root's layout_* attributes are not applied until the
        // base class attaches the view.
        View titleView = LayoutInflater.from(this).inflate(R.layout.discover_fulishe_webview, null);
        TextView title = (TextView) titleView.findViewById(R.id.webview_title);
        // The null checks let the layout omit the title or the close button without crashing; a
        // missing view is simply not configured.
        if (title != null) {
            title.setText("星河福利社");
        }
        TextView close_btn = (TextView) titleView.findViewById(R.id.close_btn);
        if (close_btn != null) {
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        return titleView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        // Each parameter is appended in a fixed order, each value taken from the application,
        // package or device helpers at the moment this method runs.
        String url = GlobalH5UrlDefine.protocol
                + AppEnvConstants.host
                + "/imall/html/user/mobile/mobileIndex.do?&app_id=CloudStudy&terminal=app&mobileType=android&channel=FIND"
                + "&corp_code="+ MainApplication.getCorpCode()
                + "&eln_session_id="+MainApplication.getSessionId()
                + "&cloud_version="+ AppInfoUtil.getVersionName(getApplicationContext())
                + "&device_info="+ DeviceInfoUtil.getDeviceInfo()
                + "&os_version="+DeviceInfoUtil.getPhoneOsVersion();


        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
