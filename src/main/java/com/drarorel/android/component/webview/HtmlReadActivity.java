/*
 * Shows one URL in a WebViewEx reader and keeps three kinds of reader state in the
 * "html_read_activity" preferences: font size, day or night mode, and a per-URL speech position
 * (cfi) stored under the SHA-1 of the URL. onCreate loads this state and loads the page,
 * contentReady reapplies font and colors to the content, the overflow menu changes them, and
 * onDestroy writes them back. Visible time is summed between onResume and onPause or finish. It is
 * returned in the result intent as whole seconds under "ReadDuration".
 */
package com.drarorel.android.component.webview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.R;

public class HtmlReadActivity extends ActivityBase {
    private WebViewEx mWebview;
    /**
     * Both values are milliseconds: mStartTime marks the latest resume and mDurTime collects each
     * visible span up to a pause or finish.
     */
    private long mDurTime = 0, mStartTime = 0;
    /**
     * Kept between 20 and 300 in steps of 10 by the menu, starting from 100 when nothing is
     * stored.
     */
    private long fontSize = 100;
    private boolean mDay = true;
    private String url_sha1;
    /**
     * Saved speech position for the current URL; when empty, no position is offered and the stored
     * key is removed on destroy.
     */
    private String cfi;

    public static final String REQUEST_URL = "url";

    /**
     * Only the defaults differ by mode; a value stored under "background_color" or "text_color" is
     * used in both day and night.
     */
    private void setDayNight() {
        SharedPreferences _pref = getSharedPreferences("epub_html_reading_setting", MODE_PRIVATE);
        String bkg, color;
        if (mDay) {
            bkg = _pref.getString("background_color", "#f9f9f9");
            color = _pref.getString("text_color", "");
        } else {
            bkg = _pref.getString("background_color", "#303030");
            color = _pref.getString("text_color", "#fcfcfc");
        }
        mWebview.setDayNight(bkg, color);
    }

    /**
     * Posts to the UI thread because WebView methods must run there, then pushes the current font
     * size and colors into the web view; it does nothing if no web view is set.
     */
    public void contentReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebview != null) {
                    mWebview.updateFontSize(fontSize);
                    setDayNight();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_activity_html_read);

        mWebview = (WebViewEx) findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        SharedPreferences _pref = getSharedPreferences("html_read_activity", MODE_PRIVATE);
        fontSize = _pref.getLong("fontSize", 100L);
        mDay = _pref.getBoolean("day", true);

        ImageButton button = (ImageButton) findViewById(R.id.back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        button = (ImageButton) findViewById(R.id.more);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu does not open while speech is playing.
                if (mWebview.isInSpeech()) return;
                PopupMenu popupMenu = new PopupMenu(HtmlReadActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.component_webview_option_menu, popupMenu.getMenu());
                // With a saved position, the single speak item is swapped for "from head", "from
                // latest" and "clear record"; otherwise the menu layout's own visibility applies.
                if (!TextUtils.isEmpty(cfi)) {
                    MenuItem item = popupMenu.getMenu().findItem(com.drarorel.android.component.R.id.tts);
                    if (item != null) item.setVisible(false);
                    item = popupMenu.getMenu().findItem(com.drarorel.android.component.R.id.tts_from_head);
                    if (item != null) item.setVisible(true);
                    item = popupMenu.getMenu().findItem(com.drarorel.android.component.R.id.tts_from_latest);
                    if (item != null) item.setVisible(true);
                    item = popupMenu.getMenu().findItem(com.drarorel.android.component.R.id.tts_clear_record);
                    if (item != null) item.setVisible(true);
                }
                // Only the item for the other mode is shown, and either item flips mDay.
                if (mDay)
                    popupMenu.getMenu().findItem(com.drarorel.android.component.R.id.night).setVisible(true);
                else
                    popupMenu.getMenu().findItem(com.drarorel.android.component.R.id.day).setVisible(true);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int _id = item.getItemId();
                        if (_id == com.drarorel.android.component.R.id.tts || _id == com.drarorel.android.component.R.id.tts_from_head) {
                            mWebview.startTTS(null);
                        } else if (_id == com.drarorel.android.component.R.id.tts_from_latest) {
                            mWebview.startTTS(cfi);
                        } else if (_id == com.drarorel.android.component.R.id.tts_clear_record) {
                            // Only clears the field; the stored key is removed when onDestroy
                            // finds cfi empty.
                            cfi = "";
                        } else if (_id == com.drarorel.android.component.R.id.day || _id == com.drarorel.android.component.R.id.night) {
                            mDay = !mDay;
                            setDayNight();
                        } else if (_id == com.drarorel.android.component.R.id.toc) {
                            mWebview.showCatalog();
                        } else if (_id == com.drarorel.android.component.R.id.inc) {
                            // Steps stop at the bounds, for example 290 goes to 300 and further
                            // taps leave it at 300, while 30 goes down to 20 and stops.
                            if (fontSize < 300) {
                                fontSize += 10;
                                mWebview.updateFontSize(fontSize);
                            }
                        } else if (_id == com.drarorel.android.component.R.id.dec) {
                            if (fontSize > 20) {
                                fontSize -= 10;
                                mWebview.updateFontSize(fontSize);
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        String url = getIntent().getExtras().getString(REQUEST_URL);
        if (!TextUtils.isEmpty(url)) {
            // Hashing the URL gives a fixed-length preference key, so each page keeps its own
            // saved position in the same file as the font and mode settings.
            url_sha1 = GeneralUtil.SHA1(url);
            cfi = _pref.getString(url_sha1, "");
            mWebview.loadUrlEx(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Speech is stopped before the position is saved, so the saved position is the latest cfi
        // known here.
        mWebview.stopTTS(false);

        SharedPreferences _pref = getSharedPreferences("html_read_activity", MODE_PRIVATE);
        SharedPreferences.Editor _e = _pref.edit();
        _e.putLong("fontSize", fontSize);
        _e.putBoolean("day", mDay);
        // Positions are saved only for a page that was loaded from a non-empty URL; an empty cfi
        // deletes the page's entry so no old position comes back.
        if (!TextUtils.isEmpty(url_sha1)) {
            if (!TextUtils.isEmpty(cfi)) {
                _e.putString(url_sha1, cfi);
            } else
                _e.remove(url_sha1);
        }
        // apply writes in the background, so onDestroy does not wait for storage.
        _e.apply();

        ((ViewGroup) mWebview.getParent()).removeView(mWebview);
        // The web view is taken out of its parent before it is destroyed, and its cache and
        // history are cleared on the way out.
        mWebview.removeAllViews();
        mWebview.clearCache(true);
        mWebview.clearHistory();
        mWebview.destroy();
    }

    @Override
    protected void onPause() {

        long curTime = System.currentTimeMillis();
        // Adds the span since the last resume, for example a resume at 10,000 ms and a pause at
        // 70,500 ms adds 60,500.
        mDurTime += curTime - mStartTime;
        // The result is set before super.onPause for a pause that does not finish; finish sends
        // the result before onPause runs, so it sets its own (see finish).
        setResultData();

        super.onPause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebview.onResume();

        // Starts a new visible span, so time spent paused is not counted.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // Counts the time since onResume and sets the result while finish can still send it.
        long curTime = System.currentTimeMillis();
        mDurTime += curTime - mStartTime;
        // Moving the start mark to now means the onPause that follows finish adds almost nothing,
        // so the span is not counted twice.
        mStartTime = curTime;
        setResultData();
        super.finish();
    }

    public void onStopSpeech() {
        // Keeps where speech stopped so the "from latest" item and onDestroy can use it.
        cfi = mWebview.getCurParaCfi();
    }

    protected void setResultData() {
        Intent intent = getIntent();
        // Whole seconds by integer division: 61,500 ms is sent as 61; the launching intent is
        // reused, so its extras are returned as well.
        intent.putExtra("ReadDuration", (int) (mDurTime / 1000));
        setResult(RESULT_OK, intent);
    }
}
