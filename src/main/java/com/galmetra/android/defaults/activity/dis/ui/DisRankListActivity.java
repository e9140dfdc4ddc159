/*
 * Shows a weekly rank page in an X5 web view, titled by the rank type passed in the intent.
 * GlobalH5UrlDefine builds the page URL from the corp code, session id and app version, and the
 * rank type is appended as a rankType query parameter. A modal progress bar and the thin progress
 * bar in the layout both follow ProgressBarWebChromeClient and hide when loading reaches 100. The
 * rank button opens AwardRankActivity with the same rank type, and the close button finishes the
 * screen.
 */
package com.galmetra.android.defaults.activity.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class DisRankListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private String rankType;
    private TbcImgButton imgButton;
    String resultUrl = "";
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private TbcProgressBar progressBar;
    private TextView titleText;

    private void initCloseBtn() {
        TextView closeBtn = (TextView) this.findViewById(R.id.close_btn);
        // The close button is optional; without it in the layout no listener is set.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void initComponents() {
        initCloseBtn();
        rankType = getIntent().getStringExtra(rankType);
        titleText = (TextView) findViewById(R.id.title_text);
        // Only RANK_LOGIN, RANK_STUDY and RANK_REGISTER set a title; any other type keeps the
        // title from the layout.
        if (rankType.equals("RANK_LOGIN")) {
            titleText.setText("周活跃榜");
        } else if (rankType.equals("RANK_STUDY")) {
            titleText.setText("周学霸榜");
        } else if (rankType.equals("RANK_REGISTER")) {
            titleText.setText("周贡献榜");
        }
        initWebView();
    }


    private void initWebView() {
        mWebView = (X5WebView) findViewById(R.id.dis_rank_list_webView);
        StringBuilder sb = new StringBuilder();
        // RANK_STUDY loads rankActiveUrl, and every other type, including RANK_LOGIN and
        // RANK_REGISTER, loads loginRankUrl.
        if (rankType.equals("RANK_STUDY")) {
            resultUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.rankActiveUrl, true,
                    MainApplication.getCorpCode(), MainApplication.getSessionId(),
                    AppInfoUtil.getVersionName(getApplicationContext()), "homePage");
        } else {
            resultUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.loginRankUrl, true,
                    MainApplication.getCorpCode(), MainApplication.getSessionId(),
                    AppInfoUtil.getVersionName(getApplicationContext()), "homePage");
        }

        // The parameter is joined with "&", so the formatted URL is expected to carry a query
        // string already; for example, a URL ending in ?a=1 becomes ?a=1&rankType=RANK_STUDY.
        sb.append(resultUrl).append("&rankType=" + rankType);
        mWebView.loadUrl(sb.toString());
        mProgressBar = (ProgressBar) this.findViewById(R.id.dis_rank_list_progressbar);

        // This modal bar stays up until the chrome client reports 100 percent.
        progressBar = new TbcProgressBar.Builder().createOn(this).build();
        progressBar.show();

        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        GlobalH5UrlDefine.setWebViewClient(mWebView);

        imgButton = (TbcImgButton) this.findViewById(R.id.weak_rank_button);
        imgButton.setOnClickListener(this);
    }

    /**
     * The rank button is the only view registered with this listener, so any click here opens
     * AwardRankActivity with the current rank type under "type".
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("type", rankType);
        intent.setClass(this, AwardRankActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_rank_list);

        initComponents();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the web view destroyed before super.onDestroy, so its
        // resources are released while the activity still exists.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100. The thin bar tracks each value, and at 100 both
            // indicators are hidden.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                progressBar.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
