/*
 * Shows an H5 page in an X5WebView inside the shared web view activity base. The title and
 * material-id extras are read before super.onCreate, so they are set for whatever the base runs
 * there. initWebView installs the shared client, loads the formatted URL and exposes a JavaScript
 * bridge. The back key and the return button step back through web history and close the screen
 * only when there is none.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.activity.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.mc.character.StringUtils;

public class TamWebViewActivity extends BaseWebViewActivity{

    private String referenceTitle;
    private TextView mTitleTextView;
    /**
     * The raw web_url extra, before formatting. It is recorded in getUrl, and isHomePage compares
     * against it.
     */
    private String home_url;

    X5WebView tbcWebView;
    /**
     * Copied into EimPopupActUtil.finishedMaterialId in onCreate when it is not empty.
     */
    private String mImmediatelyFinishedId;
    private String scanUrl;

    /**
     * As a side effect this stores the unformatted URL in home_url. What gets loaded is the link
     * LinkUtil builds from web_url and enter_from.
     */
    private String getUrl(){
        Intent i = getIntent();
        String webUrl = i.getStringExtra("web_url");
        String enter_from = i.getStringExtra("enter_from");
        home_url = webUrl;
        System.out.println("url------------>" + webUrl);
        return LinkUtil.getFormatLink(webUrl,enter_from);
    }

    @Override
    protected View initTitleLayout() {
        View tamWebViewLayout = LayoutInflater.from(this).inflate(R.layout.tam_webview, null);
        TextView tbcCloseBtn = (TextView) tamWebViewLayout.findViewById(R.id.close_btn);
        //显示关闭按钮
        initFinishBtn(tbcCloseBtn);
        //显示返回按钮
        TextView tbcReturnBtn = (TextView)tamWebViewLayout.findViewById(R.id.app_webview_return_btn);
        initReturnBtn(tbcReturnBtn);
        mTitleTextView = (TextView) tamWebViewLayout.findViewById(R.id.tam_webview_title_tv);
        // A fixed title from the intent takes priority. Without one, showPageTitle hands this view
        // back for page titles.
        if (mTitleTextView != null && StringUtils.isNotEmpty(referenceTitle)){
            mTitleTextView.setText(referenceTitle);
        }
        return tamWebViewLayout;
    }

    @Override
    protected void initWebView(@NonNull X5WebView tbcWebView) {
        this.tbcWebView = tbcWebView;
        // The client is set before loadUrl, so the first page load already goes through it.
        GlobalH5UrlDefine.setWebViewClient(this.tbcWebView);
        String url = getUrl();
        tbcWebView.loadUrl(url);

        //绑定Javascript跟android native
        TamWebViewActivityJsInterface mTamWebViewActivityJsInterface = new TamWebViewActivityJsInterface(this, this.tbcWebView) ;
        // Page scripts reach the native methods under the global name mobile_android.
        tbcWebView.addJavascriptInterface(mTamWebViewActivityJsInterface, "mobile_android");


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so referenceTitle and the material id are already set.
        initData();
        super.onCreate(savedInstanceState);
        if (StringUtils.isNotEmpty(mImmediatelyFinishedId)) {
            EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
        }
    }

    private void initData() {
        Intent mTamIntent = getIntent();
        referenceTitle = mTamIntent.getStringExtra("web_title");
        mImmediatelyFinishedId = mTamIntent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
    }

    private void initReturnBtn(TextView returnBtn) {
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tbcWebView stays null until initWebView runs, so in that case a tap simply
                // finishes the activity.
                if (tbcWebView != null && tbcWebView.canGoBack()){
                    tbcWebView.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    private boolean isHomePage(String url){
         // Only an exact string match with the unformatted web_url counts, and a null home_url
         // always gives false.
         if (home_url != null && home_url.equals(url)){
             return true;
         }else {
             return false;
         }
    }

    @Override
    protected TextView showPageTitle() {
        // Returning null means a title from the intent is never overwritten by the page title.
        return StringUtils.isNotEmpty(referenceTitle) ? null : mTitleTextView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is handled here. Every other key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
            if (tbcWebView.canGoBack()){
                tbcWebView.goBack();
            }else {
                finish();
            }
            return true; //相当于很返回键一样的操作
        }
        return super.onKeyDown(keyCode, event);
    }

}
