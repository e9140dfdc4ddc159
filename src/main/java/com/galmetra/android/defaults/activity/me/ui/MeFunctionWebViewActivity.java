/*
 * Shows a web page whose url and title come from the launching intent, under a custom title bar
 * whose return button steps back through web history before closing the screen. A static handler
 * lets other code ask this screen to open course download, course player or knowledge download
 * screens by posting a message with the matching what code and payload. onCreate prepares the data
 * and the handler before the base setup runs. onResume reclaims the static handler and may reload
 * the page, and onDestroy drains the handler and releases it.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.activity.km.ui.KnowledgeDownloadActivity;

/**
 * @desc 各种功能WebView展示
 */
public class MeFunctionWebViewActivity extends BaseWebViewActivity {

    /**
     * Message codes for handler: DOWNLOAD_MESSAGEWHAT expects a String course id in obj,
     * PLAY_MESSAGEWHAT a Pair of course id and sco id, and ALLOWED_DOWNLOADKM a String knowledge
     * id; any other what value is ignored.
     */
    public static final int DOWNLOAD_MESSAGEWHAT = 100;
    public static final int PLAY_MESSAGEWHAT = 101;
    /**
     * Request code given to startActivityForResult when the player screen is launched.
     */
    public final static int REQUESTCODE = 102;
    public static final int ALLOWED_DOWNLOADKM = 104;

    /**
     * Static entry point for posting to the most recently resumed instance; it refers to that
     * instance's ownHandler until another instance resumes, or until this one is destroyed while
     * still holding it.
     */
    public static Handler handler;
    /**
     * This instance's own handler, kept so onResume can reinstall it and onDestroy can tell
     * whether handler still refers to it.
     */
    private Handler ownHandler;
    private String url;
    private String title;
    private X5WebView x5WebView;

    @Override
    protected TextView showPageTitle() {
        return null;
    }

    /**
     * Reads the page address and title extras; either one is null when the launcher leaves it out.
     */
    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    private void initHandler() {
        // Bound to the looper of the calling thread, which is the main thread here because
        // onCreate creates it, so the startActivity calls below run on the UI thread.
        handler = ownHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOAD_MESSAGEWHAT:
                        Intent intent = new Intent();
                        intent.setClass(MeFunctionWebViewActivity.this, CourseDownloadDetailActivity.class);
                        intent.putExtra("courseId", (String) msg.obj);
                        startActivity(intent);
                        break;
                    case PLAY_MESSAGEWHAT:
                        Intent elsIntent = new Intent();
                        // The cast relies on the sender; a payload of any other type throws
                        // ClassCastException while the message is handled.
                        Pair<String, String> pair = (Pair<String, String>) msg.obj;
                        elsIntent.setClass(MeFunctionWebViewActivity.this, ElsScoPlayerActivity.class);
                        elsIntent.putExtra("course_id", pair.first);
                        elsIntent.putExtra("sco_id", pair.second);
                        startActivityForResult(elsIntent, REQUESTCODE);
                        break;
                    case ALLOWED_DOWNLOADKM:
                        Intent intentKm = new Intent();
                        intentKm.setClass(MeFunctionWebViewActivity.this, KnowledgeDownloadActivity.class);
                        intentKm.putExtra("knowledgeId", (String) msg.obj);
                        startActivity(intentKm);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    @Override
    protected View initTitleLayout() {
        View h5TitleLayout = LayoutInflater.from(MeFunctionWebViewActivity.this).inflate(R.layout.me_card_webview, null);
        TextView webview_title = (TextView) h5TitleLayout.findViewById(R.id.webview_title);
        if (webview_title != null) {
            webview_title.setText(title);
        }
        TextView close_btn = (TextView) h5TitleLayout.findViewById(R.id.close_btn);
        if (close_btn != null) {
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView webview_return_btn = (TextView) h5TitleLayout.findViewById(R.id.app_webview_return_btn);
        // The layout must contain app_webview_return_btn, because initReturnBtn uses the view
        // without a null check, unlike the title and close lookups above.
        initReturnBtn(webview_return_btn);
        return h5TitleLayout;
    }

    private void initReturnBtn(TextView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until initWebView stores the view, x5WebView is null and a tap just closes the
                // screen; after one followed link, the first tap returns to the start page and the
                // second tap closes.
                if (x5WebView != null && x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initWebView(@NonNull X5WebView x5WebView) {
        StringBuilder builder = new StringBuilder();
        // If the url extra was missing, append writes the text null, so that literal string is
        // what gets loaded.
        builder.append(url);
        x5WebView.loadUrl(builder.toString());
        Log.e(">>>>>>+++",builder.toString());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        x5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Stored so the return button and onResume can reach the view; before this line both see
        // null.
        this.x5WebView=x5WebView;
        GlobalH5UrlDefine.setWebViewClient(this.x5WebView);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // url, title and the handler are set before super.onCreate, so they are ready if the base
        // class calls initTitleLayout and initWebView during its own onCreate.
        initData();
        initHandler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the static handler back, since another instance may have claimed it while this one
        // was in the background.
        handler = ownHandler;
        // When the inherited webView_title equals the literal checked here, the page reloads on
        // every resume; posting runs the reload on the view's thread after the current work, and
        // it needs initWebView to have set x5WebView already.
        if ("课程详情".equals(webView_title)) {
            x5WebView.post(new Runnable() {
                @Override
                public void run() {
                    x5WebView.reload();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (ownHandler != null) {
            // Dropping every pending message and callback keeps a queued message from starting
            // another screen after this one is gone.
            ownHandler.removeCallbacksAndMessages(null);
        }
        // Cleared only while it still refers to this instance, so a newer instance that took over
        // handler keeps it.
        if (handler == ownHandler) {
            handler = null;
        }
        super.onDestroy();
    }
}
