/*
 * Shows a web page in an X5 web view, taking the URL, an optional title and whether to show the
 * native header from the launching intent. initData runs before super.onCreate, so these fields
 * are already filled if the base class calls the overridden hooks during its own onCreate. The
 * return button steps back through web history and closes the screen only when there is none left.
 * onDestroy tears down the web view before the base class runs.
 */
package com.galmetra.android.defaults.activity.wb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.mc.character.StringUtils;

public class WbMainWebViewActivity extends BaseWebViewActivity{

    private String title;
    private String url;
    /**
     * Also ends up true when the intent lacks the show_native_head extra, because true is the
     * default passed to getBooleanExtra.
     */
    private  boolean isShowNativeHead = true;
    X5WebView mWebView;
    TextView mTextView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initData();
        super.onCreate(savedInstanceState);

    }

    private void initData(){
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isShowNativeHead = intent.getBooleanExtra("show_native_head",true);
    }

    @Override
    protected View initTitleLayout() {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        RelativeLayout relativeLayout = (RelativeLayout)titleLayout.findViewById(R.id.app_webview_title_layout);
        // GONE rather than INVISIBLE, so a hidden header takes no space above the page.
        relativeLayout.setVisibility(isShowNativeHead?View.VISIBLE:View.GONE);
        initFinishBtn((TextView)titleLayout.findViewById(R.id.close_btn));
        initReturnBtn((TextView)titleLayout.findViewById(R.id.app_webview_return_btn));
        mTextView = (TextView) titleLayout.findViewById(R.id.app_webview_title_tv);
        // A null or empty title leaves the text view untouched.
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        return titleLayout;
    }

    @Override
    protected void initWebView(@NonNull X5WebView mWebView) {
        this.mWebView  = mWebView;
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        System.out.println("webview.url------->"+url);
        mWebView.loadUrl(url);
    }

    /**
     * Returns the title view only when the intent gave no title. An explicit title is therefore
     * never overwritten through this hook.
     */
    @Override
    protected TextView showPageTitle() {
        if(StringUtils.isNotEmpty(title)){
            return null;
        }else {
            return mTextView;
        }
    }

    private void initReturnBtn(TextView returnBtn) {
        returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mWebView stays null until initWebView runs. After that, back goes through web
                // history first and calls finish only when canGoBack is false.
                if(mWebView != null && mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy. super.onDestroy runs last, after the web view is
        // released.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
