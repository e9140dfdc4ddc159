/*
 * Shows a web page whose address arrives in the launching intent, with a progress bar and a
 * tap-to-retry panel. onCreate binds the views, then initData configures the WebView, installs its
 * callbacks and starts the load, then the retry panel gets its click listener. Every link the page
 * tries to follow is intercepted: the home address calls onBackPressed, and any other link is
 * decoded and either opens a journal detail screen or also calls onBackPressed. The flag
 * mIsUrlEnable is shared by the error callback, the progress callback and the retry click, so that
 * a load that finishes after an error keeps the retry panel visible.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.LeaderManagerFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.net.URLDecoder;

/**
 * 加载传入链接的WebViewActivity
 */
public class OnlineReadWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private RelativeLayout mRlTryAgain;
    private ProgressBar mPb;
    private TextView mTvTip;
    /**
     * Set to false by onReceivedError and back to true on retry; while false, reaching 100%
     * progress leaves the retry panel shown.
     */
    private boolean mIsUrlEnable = true;
    public static final String INTENT_URL = "intent_url";
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_read);

        // initView must run first, because initData and initListener use the views it looks up and
        // would hit null fields otherwise.
        initView();
        initData();
        initListener();
    }

    /**
     * 处理shouldOverrideUrlLoading拦截到的actionUrl。
     * @param actionUrl
     */
    private void handleActionUrl(String actionUrl){
        String decodedUrl = null;
        try{
            decodedUrl = URLDecoder.decode(actionUrl, "UTF-8");
            // Example: for "x?type=JournalInfo&id=ABC", rest1 is the first '=' and rest2 the first
            // '&', so type is "JournalInfo", and rest3 points just past the last '=', so the id is
            // "ABC".
            int rest1 = decodedUrl.indexOf("=");
            int rest2 = decodedUrl.indexOf("&");
            int rest3 = decodedUrl.lastIndexOf("=") + 1;
            // If there is no '&', or it comes before the first '=', substring throws and the catch
            // below handles it.
            String type = decodedUrl.substring(rest1 + 1, rest2);

            LogSuperUtil.i("leadermanager", "type=" + type);

            if("JournalInfo".equals(type)){
                // The id is everything after the last '=', so only the final query value is passed
                // on.
                String id = decodedUrl.substring(rest3);
                Intent intent = new Intent(OnlineReadWebViewActivity.this, SourceJournalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                intent.putExtras(bundle);
                startActivity(intent);
            } else{
                // Any link whose first query value is not JournalInfo leaves this screen.
                onBackPressed();
            }
        }
        catch (Exception e){
            // Decoding or substring failures end here and are only logged: the screen neither
            // navigates nor goes back.
            LogSuperUtil.i("leadermanager", "e=" + e);
        }

        LogSuperUtil.i("leadermanager", "actionUrl=" + decodedUrl);
    }

    private void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不读缓存，直接从网络获取
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mPb.setProgress(newProgress);
                // The progress bar hides on completion, but the retry panel hides only if no error
                // was reported since the last load or retry.
                if (newProgress == 100) {
                    mPb.setVisibility(View.GONE);
                    if(mIsUrlEnable){
                        mRlTryAgain.setVisibility(View.GONE);
                    }
                }
                LogSuperUtil.i("leadermanager", "newProgress=" + newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogSuperUtil.i("leadermanager", "failingUrl=" + failingUrl);

                // Clearing the flag stops the later 100% progress callback from hiding the retry
                // panel again.
                mIsUrlEnable = false;
                mTvTip.setText(getResources().getString(R.string.load_failed_click_to_try_again));
                mRlTryAgain.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogSuperUtil.i("leadermanager", "url=" + url);

                if(LeaderManagerFragment.URL_HOME.equals(url)){
                    onBackPressed();
                } else{
                    handleActionUrl(url);
                }

                // Returning true means the WebView never navigates by itself: every link is
                // handled by the code above.
                return true;
            }
        });

        // The address is kept in mUrl so the retry click can load the same page again.
        mUrl = getIntent().getStringExtra(INTENT_URL);
        mWebView.loadUrl(mUrl);
    }

    private void initListener() {
        mRlTryAgain.setOnClickListener(this);
    }

    private void initView() {
        mPb = ((ProgressBar) findViewById(R.id.pb_online_read));
        mWebView = ((WebView) findViewById(R.id.webView_online_read));
        mRlTryAgain = ((RelativeLayout) findViewById(R.id.rl_try_again_online_read));
        mTvTip = ((TextView) findViewById(R.id.tv_tip_online_read));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_try_again_online_read:
                // Retry restores the loading text, reloads mUrl, shows the progress bar and resets
                // the error flag, so a successful reload hides the panel.
                mTvTip.setText(getResources().getString(R.string.loading));
                mWebView.loadUrl(mUrl);
                mPb.setVisibility(View.VISIBLE);
                mIsUrlEnable = true;
                break;

            default:
                break;
        }
    }
}
