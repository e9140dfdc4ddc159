/*
 * Shows a web page for one training class inside a WebView. getInstance stores the class id in a
 * field and in the argument Bundle, and onCreate reads it back from the arguments, so the id is
 * kept when the system recreates the fragment. onCreateView inflates the layout and then calls
 * initVIew, which sets up the WebView and loads the page with the class id and the current user's
 * id added as query parameters. initVIew reads mfragmentView, so it has to run after inflation.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;

public class CertificationFragment extends BaseAppFragment{

    private String classId;

    private View mfragmentView;

    private WebView webView;

    public static CertificationFragment getInstance(String classId){
        CertificationFragment certificationFragment = new CertificationFragment();
        certificationFragment.classId = classId;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        certificationFragment.setArguments(args);
        return certificationFragment;
    }

    /**
     * Base page address. initVIew appends a query string that starts with '?', so this value must
     * not already contain a query of its own.
     */
    String url ="https://test.training.example/th_web/html/certificate/certificate.html";
    /**
     * 初始化控件
     */
    private void initVIew() {
        // Sets several WebView options before loading. When the same setter is called twice, the
        // later call is the one that takes effect.
        webView = mfragmentView.findViewById(R.id.web_certificate);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Zoom is turned on through the built-in controls, and this later call hides the on-screen
        // zoom buttons, so the user zooms by pinching only.
        webSettings.setDisplayZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//告诉WebView以何种方式显示
        webSettings.setLoadWithOverviewMode(true);

        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置 Javascript 是否允许 Window.open()
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setBlockNetworkImage(false);

        // setMixedContentMode exists only from LOLLIPOP onward. Compatibility mode lets an https
        // page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // With classId "42" and user id "7" the loaded address is url?classId=42&stdId=7. The
        // values are appended exactly as given, with no URL encoding.
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?").append("classId=").append(classId)
                     .append("&stdId=").append(MainApplication.getUserId_2());
        webView.loadUrl(stringBuilder.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without getInstance. In that case
        // classId keeps whatever the field already holds.
        if (getArguments() != null) {
            classId = getArguments().getString("classId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_certificate, container, false);
        initVIew();
        return mfragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
