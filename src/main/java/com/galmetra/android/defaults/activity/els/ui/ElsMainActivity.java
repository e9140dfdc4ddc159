/*
 * Shows a web page in an X5WebView, taking the page URL and an optional title from intent extras,
 * and starts the ELS sync service on creation. Page script calls courseDownload and playSco on the
 * object registered as mobile_android. These bridge methods only post messages to a Handler, which
 * opens the course download screen or the sco player. When the player returns, the page reloads,
 * and the back button steps through web history before closing.
 */
package com.galmetra.android.defaults.activity.els.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.activity.els.service.ElsSyncServiceUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * @描述： 用于加载网页的activity
 */
public class ElsMainActivity extends BaseWebViewActivity {
    private TextView mTitleTv;
    private String title;
    private String url;
    private X5WebView mX5WebView;
    /**
     * Message codes for the two bridge actions, and the request code that marks a return from the
     * sco player.
     */
    private static final int DOWNLOAD_MESSAGEWHAT = 100;
    private static final int PLAY_MESSAGEWHAT = 101;
    private static final int REQUESTCODE = 102;
    private Handler handler;


    /**
     * Either extra may be null when absent; an empty title leaves the title view untouched and
     * makes showPageTitle return it.
     */
    private void initData(){
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");

    }
    private void initHandler() {
        // Bound to the main thread's looper, since onCreate runs there; bridge calls hand their
        // activity launches over through this handler.
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case DOWNLOAD_MESSAGEWHAT:
                        Intent intent = new Intent();
                        intent.setClass(ElsMainActivity.this, CourseDownloadDetailActivity.class);
                        intent.putExtra("courseId",(String)msg.obj);
                        startActivity(intent);
                        break;
                    case PLAY_MESSAGEWHAT:
                        Intent intent1 = new Intent();
                        intent1.setClass(ElsMainActivity.this,ElsScoPlayerActivity.class);
                        // The cast holds because playSco is the only sender of PLAY_MESSAGEWHAT
                        // and always sends a Pair.
                        Pair<String,String> p = (Pair<String,String>)msg.obj;
                        intent1.putExtra("course_id",p.first);
                        intent1.putExtra("sco_id",p.second);
                        startActivityForResult(intent1,REQUESTCODE);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ElsSyncServiceUtil.startService(this,new Intent());
        initData();
        // initTitleLayout reads title and initWebView reads url and handler, so all three are set
        // before super.onCreate in case the base class calls those hooks there.
        initHandler();
        super.onCreate(savedInstanceState);
    }

    private void initReturnBtn(TextView returnBtn) {
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mX5WebView is null until initWebView runs; until then, or with no page history
                // left, the button closes the activity.
                if (mX5WebView != null && mX5WebView.canGoBack()) {
                    mX5WebView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.els_main,null);
        TextView closeBtn = (TextView)view.findViewById(R.id.close_btn);
        TextView returnBtn = (TextView)view.findViewById(R.id.app_webview_return_btn);
        mTitleTv = (TextView)view.findViewById(R.id.els_main_title_tv);
        initFinishBtn(closeBtn);
        initReturnBtn(returnBtn);
        if (mTitleTv != null && StringUtils.isNotEmpty(title)) {
            mTitleTv.setText(title);
        }
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Returns null when an intent title exists and the title view when it does not; for
        // example, a missing title gives mTitleTv.
        return StringUtils.isNotEmpty(title) ? null : mTitleTv;
    }

    @Override
    protected void initWebView(@NonNull X5WebView mX5WebView) {
        mX5WebView.loadUrl(url);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mX5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        this.mX5WebView = mX5WebView;
        // Registered under the name mobile_android, so page script calls
        // mobile_android.courseDownload(id) and mobile_android.playSco(courseId, scoId).
        mX5WebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String s) {
            }

            @JavascriptInterface
            public void courseDownload(String courseId) {
                // Only queues a message on the handler; the download screen opens when
                // handleMessage runs, with courseId as an extra.
                Message.obtain(handler,DOWNLOAD_MESSAGEWHAT,courseId).sendToTarget();
            }

            @JavascriptInterface
            public void playSco(String courseId,String scoId) {
                Pair<String,String> p = new Pair<String, String>(courseId,scoId);
                Message.obtain(handler,PLAY_MESSAGEWHAT,p).sendToTarget();
            }

        }, "mobile_android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the sco player reloads the page regardless of resultCode; posting to the
        // web view runs the reload on its UI queue.
        if(requestCode == REQUESTCODE){
            mX5WebView.post(new Runnable() {
                @Override
                public void run() {
                    mX5WebView.reload();
                }
            });

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try{
            super.onConfigurationChanged(newConfig);
            System.out.println("------------onconfig");
            if (this.getResources().getConfiguration().orientation != 2) {
                int o = this.getResources().getConfiguration().orientation;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
