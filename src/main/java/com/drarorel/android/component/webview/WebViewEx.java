/*
 * Extends WebView into a book reader with three jobs: text selection with a popup toolbar,
 * paragraph-by-paragraph text-to-speech, and serving font files from a local directory. Reading
 * starts when loadUrlEx hands the target file to mTextSelectionSupport and then loads a fixed
 * frame page from assets. For speech, startTTS asks the page for the first paragraph. Each
 * paragraph comes back through getParaResult, which queues a ParaPackage in mParas and posts
 * PARA_DATA_ARRIVED; the handler then calls speech(), and the engine's onFinish calls it again for
 * the next chunk. Every constructor runs initSetUp, which creates the toolbars and
 * mTextSelectionSupport that nearly every other method uses.
 */
package com.drarorel.android.component.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.R;
import com.drarorel.android.component.TTSBase;
import com.drarorel.android.component.listener.ExplainListener;
import com.drarorel.android.component.listener.TranslateListener;
import com.drarorel.android.component.webview.webviewmaker.TextSelectionSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WebViewEx extends WebView {
    private final String TAG = WebViewEx.class.getSimpleName();
    /**
     * Text from the latest selectionChanged callback; copy, explain, translate and
     * getSelectionText all read this value.
     */
    private String mText;
    private Context mContext;
    /**
     * Set to true on the UI thread whenever the selection changes, and back to false when
     * endSelection is reported.
     */
    private boolean mInSelectionMode = false;
    private TextSelectionSupport mTextSelectionSupport;
    /**
     * Both toolbars are created in initWebView; onTouchEvent uses whether each one is showing to
     * decide whether the gesture detector sees an event.
     */
    private TextSelectionPopup mTSToolbar;
    private TextToSpeechPopup mTTSToolbar;

    public boolean canSelectText() {
        return true;
    }

    // TTS Test
    boolean tts_test = false;
    /**
     * Message code posted by getParaResult once a paragraph is queued; handleMsg turns it into a
     * call to speech().
     */
    private final int PARA_DATA_ARRIVED = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so speech()
     * runs there when it is triggered by a message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };
    /**
     * CFI of the paragraph before the one being spoken. startTTS seeds it with the start CFI,
     * speech() moves it forward each time it takes a new paragraph, and getCurParaCfi returns it.
     */
    private String mPrevCfi;

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case PARA_DATA_ARRIVED:
                speech();
                break;
            default:
                break;
        }
    }

    /**
     * The factor is written into the script with %d, so the page receives a plain integer literal.
     */
    public void updateFontSize(long factor) {
        mTextSelectionSupport.loadJS(String.format("android.updateHtmlFontInfo(%d);", factor));
    }

    /**
     * One paragraph reported by the page. The constructor takes the CFI first and the text second,
     * and getParaResult passes its arguments in that order.
     */
    public class ParaPackage {
        public String mParaCFI;
        public String mParaContent;

        ParaPackage(String cfi, String context) {
            mParaCFI = cfi;
            mParaContent = context;
        }
    }

    /**
     * FIFO of paragraphs waiting to be spoken. getParaResult adds to it and speech() removes from
     * it, and every access locks on the list itself.
     */
    private List<ParaPackage> mParas = new ArrayList<>();

    // TTS FUNCTION
    public void startTTS(String cfi) {

        // A call made while speech is already active is ignored; only stopSpeech clears mInSpeech
        // again.
        if (mInSpeech) return;

        // Clearing the current paragraph means the first paragraph speech() takes does not
        // overwrite the start CFI just stored in mPrevCfi.
        mCurPara = null;
        mPrevCfi = cfi; //update TTS start CFI
        mInSpeech = true;
        mTTSToolbar.setPanelInfo((Activity) mContext, WebViewEx.this, null);
        TTSBase tts = TTSBase.getInstance();
        mTTSToolbar.show_(WebViewEx.this, 0, 0);
        mTTSToolbar.update(true);
        // Nothing is spoken here. The paragraph arrives later through getParaResult, whose message
        // is what calls speech().
        mTextSelectionSupport.getFirstParagraph(cfi);
        // play() and the listener are set only when an engine instance exists; the toolbar is
        // shown and mInSpeech is set either way.
        if (tts != null) {
            tts.play();
            tts.setListener(mTTSListener);
        }
        if (tts_test) {
            testGetNextParagraph();
        }
    }

    /**
     * stopSpeech runs first so mInSpeech is false before the queue is cleared. Any
     * PARA_DATA_ARRIVED message or onFinish callback still pending then finds speech() returning
     * early. Clearing mParas and mCurParaContent makes the next startTTS begin with no leftover
     * text.
     */
    public void stopTTS(boolean alertCompleteInfo) {
        stopSpeech();
        synchronized (mParas) {
            mParas.clear();
        }
        mCurParaContent = null;
        mTextSelectionSupport.clearTTS();
        if (alertCompleteInfo) {
            Toast.makeText(mContext, R.string.tts_finish, Toast.LENGTH_SHORT).show();
        }
        mTTSToolbar.hide_();
    }

    /**
     * Calls the engine instance without a null check. Returns the playing state after the toggle,
     * and the toolbar is updated to match it.
     */
    public boolean toggleTTS() {
        TTSBase tts = TTSBase.getInstance();
        if (tts.isPlaying()) {
            tts.pause();
        } else {
            tts.resume();
            if (tts_test) testGetNextParagraph();
        }
        mTTSToolbar.update(tts.isPlaying());
        return tts.isPlaying();
    }

    public boolean isInSpeech() {
        return mInSpeech;
    }

    /**
     * mSpeeching is true while one chunk is being spoken and is cleared by onFinish or onError.
     * mInSpeech covers the whole span from startTTS to stopSpeech.
     */
    private boolean mSpeeching = false;
    private boolean mInSpeech = false;
    private ParaPackage mCurPara;
    /**
     * The unspoken rest of the current paragraph. When it is null or empty, speech() takes the
     * next paragraph from the queue.
     */
    private String mCurParaContent;
    /**
     * onError only clears the flag and does not call speech(), so nothing more is spoken until
     * another PARA_DATA_ARRIVED message or the test timer calls it.
     */
    private TTSBase.Listener mTTSListener = new TTSBase.Listener() {
        @Override
        public void onError(String s, int i) {
            mSpeeching = false;
        }

        @Override
        public void onFinish(String s) {

            Log.d(TAG, "onFinish:" + s);
            mSpeeching = false;
            // Chains the next chunk, or the next paragraph, as soon as the current chunk finishes.
            speech();
        }
    };

    /**
     * Synchronized on the view so that handler messages and engine callbacks cannot interleave
     * inside this method. For example, with maxSpeech 100 and a 250-character paragraph,
     * successive calls speak characters 0–99, 100–199 and 200–249. The last call sets the
     * remainder to "", so the call after it pulls a new paragraph.
     */
    private synchronized void speech() {
        Log.d(TAG, "speech:" + mSpeeching);
        if (!mInSpeech) return;
        if (mSpeeching) return;
        String content;
        TTSBase tts = TTSBase.getInstance();
        if (TextUtils.isEmpty(mCurParaContent)) {
            synchronized (mParas) {
                // With an empty queue it asks the page for the next paragraph and returns; the
                // paragraph's arrival message calls this method again.
                if (mParas.size() == 0) {
                    mTextSelectionSupport.getNextParagraph();
                    return;
                }
                // Before switching paragraphs, the CFI of the paragraph just finished becomes
                // mPrevCfi.
                if (mCurPara != null) {
                    mPrevCfi = mCurPara.mParaCFI;
                }
                mCurPara = mParas.get(0);
                // The paragraph is marked in the page before it is removed from the queue.
                mTextSelectionSupport.setMarkPara(mCurPara.mParaCFI);
                mParas.remove(0);
            }
            mCurParaContent = mCurPara.mParaContent;
        }
        // Splits by char count, not by words or sentences, so a chunk can end in the middle of a
        // word.
        if (mCurParaContent.length() > tts.maxSpeech()) {
            content = mCurParaContent.substring(0, tts.maxSpeech());
            mCurParaContent = mCurParaContent.substring(tts.maxSpeech());
        } else {
            content = mCurParaContent;
            mCurParaContent = "";
        }
        Log.d(TAG, "speech:" + content);
        // Set before tts.speech, so any speech() call that arrives before onFinish returns early
        // instead of starting a second chunk.
        mSpeeching = true;
        tts.speech(content);
        if (tts.isPlaying() && tts_test) {
            testGetNextParagraph();
        }
    }

    /**
     * If the engine is unavailable, only the flag is cleared; the stop call, the listener and the
     * activity notification are skipped.
     */
    private void stopSpeech() {
        if (!isTTSEnable()) {
            mInSpeech = false;
            return;
        }
        TTSBase tts = TTSBase.getInstance();
        tts.stop();
        mSpeeching = false;
        mInSpeech = false;
        tts.setListener(mTTSListener);
        // The hosting activity is told that speech stopped only when the context is a
        // HtmlReadActivity.
        if (mContext instanceof HtmlReadActivity) {
            ((HtmlReadActivity) mContext).onStopSpeech();
        }
    }


    /**
     * Used only when tts_test is true: it calls speech() again after 5000 ms instead of waiting
     * for onFinish.
     */
    private void testGetNextParagraph() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speech();
            }
        }, 5000);
    }

    /**
     * Inject the localFont-face into an XHTML document.
     */
    private final static String INJECT_CUSTOM_FONT = "<style type=\"text/css\">\n" +
            "@font-face {\n" +
            "    font-family: HGB1_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGB1X_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGBS_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGH2_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGHT_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGKT_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGSS_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "@font-face {\n" +
            "    font-family: HGXBS_ZW;\n" +
            "    src: url(\"%s\")\n" +
            "}\n" +
            "</style>";
    /**
     * shouldInterceptRequest checks the last path segment with String.contains on this list. That
     * is a substring match, so a segment such as "ZW.ttf" also matches and is looked up in the
     * font directory.
     */
    private final static String LocalFont = "HGB1_ZW.ttf, HGB1X_ZW.ttf, HGBS_ZW.ttf, HGH2_ZW.ttf, HGHT_ZW.ttf, HGKT_ZW.ttf, HGSS_ZW.ttf, HGXBS_ZW.ttf";

    private AssetManager getAssets() {
        return mContext.getAssets();
    }

    /**
     * Returns null when there is no EpubBase instance. Otherwise it fills the eight %s slots with
     * bare file names. The names resolve relative to the stylesheet URL, and the font branch of
     * shouldInterceptRequest catches them by their last path segment.
     */
    private static String getInjectCustomFont() {
        if (EpubBase.getInstance() == null) {
            return null;
        }

        String fontUrl = String.format("file://%s", EpubBase.getInstance().getFontPath());
        if (fontUrl.charAt(fontUrl.length() - 1) != '/') {
            fontUrl = fontUrl + "/";
        }
        // font files are referenced by name only and served by the request interceptor
        return String.format(WebViewEx.INJECT_CUSTOM_FONT, "HGB1_ZW.ttf", "HGB1X_ZW.ttf",
                "HGBS_ZW.ttf", "HGH2_ZW.ttf", "HGHT_ZW.ttf", "HGKT_ZW.ttf",
                "HGSS_ZW.ttf", "HGXBS_ZW.ttf");

    }

    /**
     * The requested file is not loaded directly. It is handed to mTextSelectionSupport, and then
     * the fixed reader frame page is loaded from assets.
     */
    public void loadUrlEx(String fileUrl) {
        mTextSelectionSupport.setUrl(fileUrl);
        loadUrl("file:///android_asset/payloads/readerframe.html");
    }

    /**
     * Each constructor stores the context and calls initSetUp, which casts it to Activity, so the
     * view must be created with an Activity context.
     */
    public WebViewEx(Context context) {
        super(context);
        mContext = context;
        initSetUp();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initSetUp();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initSetUp();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initSetUp();
    }

    /**
     * Every callback only logs, and the boolean ones return true.
     */
    private MyOnGestureListener onGestureListener = new MyOnGestureListener();

    public class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown ");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d(TAG, "onFling ");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "onLongPress ");

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll ");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(TAG, "onShowPress ");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(TAG, "onSingleTapUp ");
            return true;
        }

    }

    /**
     * All callbacks return true; only onDoubleTap logs.
     */
    GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "onDoubleTap ");
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    };
    private GestureDetector mGestureScanner;

    /**
     * initWebView runs before TextSelectionSupport.support, so the clients and both toolbars
     * already exist when selection support attaches to this view.
     */
    private void initSetUp() {
        mGestureScanner = new GestureDetector(mContext, onGestureListener);
        mGestureScanner.setOnDoubleTapListener(doubleTapListener);
        initWebView();
        mTextSelectionSupport = TextSelectionSupport.support((Activity) mContext, this);
        mTextSelectionSupport.setSelectionListener(new TextSelectionSupport.SelectionListener() {
            @Override
            public void startSelection() {
            }

            @Override
            public void selectionChanged(final String text, final Rect rect) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        WebViewEx.this.mText = text;
                        WebViewEx.this.showPopAtLocation(rect);
                        WebViewEx.this.mInSelectionMode = true;
                    }
                });
            }

            @Override
            public void endSelection() {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        WebViewEx.this.mInSelectionMode = false;
                    }
                });

            }

            @Override
            public void getParaResult(String para, String paraCFI) {
                // ParaPackage takes the CFI first, so the two strings are passed in reverse of the
                // order they arrive in.
                ParaPackage pp = new ParaPackage(paraCFI, para);
                synchronized (mParas) {
                    mParas.add(pp);
                }
                // Posting a message instead of calling speech() directly makes speech run on the
                // handler's looper thread.
                mHandler.sendEmptyMessage(PARA_DATA_ARRIVED);
            }

            // When the page has no paragraphs left, TTS stops and the finish toast is shown.
            @Override
            public void endEnumPara() {
                // when paragraph enumeration completes, stop TTS
                stopTTS(true);
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        // Lets media in the page play without a user gesture.
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= 16) {
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());

        mTSToolbar = new TextSelectionPopup();
        mTTSToolbar = new TextToSpeechPopup();
    }

    /**
     * Used by MyWebViewClient.evaluateJavascript so script calls are made on the UI thread.
     */
    private void runOnUiThread(Runnable r) {
        ((Activity) mContext).runOnUiThread(r);
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text".
     */
    private void setTextToClipbord(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * On a tap dismiss, the selection is kept when the tap lands on a selection handle, so the
     * user can drag the handle. Any other dismiss clears the selection.
     */
    private void showPopAtLocation(Rect rect) {
        mTSToolbar.setPanelInfo((Activity) mContext, WebViewEx.this, new PopupPanel.OnDismissListener() {
            @Override
            public void onDismiss(int x, int y) {
                Log.d(TAG, "onDismiss x=" + x + ", y=" + y);

                if (mTextSelectionSupport.hitSelectionHandle(x, y) == TextSelectionSupport.HandleType.UNKNOWN) {
                    mTextSelectionSupport.clearSelection();
                }
            }

            @Override
            public void onDismiss() {
                mTextSelectionSupport.clearSelection();
            }
        });
        mTSToolbar.show_(this, rect);
    }

    /**
     * Copies mText from the latest selection, then shows a toast.
     */
    public void copy() {
        //copy text to clip board
        setTextToClipbord(mText);
        Toast.makeText(mContext, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
    }

    public void endSelectionMode() {
        mTextSelectionSupport.clearSelection();
    }

    /**
     * Does nothing when no ExplainListener instance is registered; translate follows the same
     * pattern.
     */
    public void explain() {
        if (ExplainListener.getInstance() != null)
            ExplainListener.getInstance().explain((Activity) mContext, this, mText);
    }

    public void translate() {
        if (TranslateListener.getInstance() != null)
            TranslateListener.getInstance().translate((Activity) mContext, this, mText);
    }

    public void showCatalog() {
        mTextSelectionSupport.loadJS("showMenu();");
    }

    public String getSelectionText() {
        return mText;
    }

    public boolean isInSelectionMode() {
        return mInSelectionMode;
    }

    /**
     * Returns the paragraph before the one being spoken, or the start CFI if no paragraph has been
     * taken yet.
     */
    public String getCurParaCfi() {
        return mPrevCfi;
    }

    /**
     * With tts_test on, this always returns true. Otherwise it requires an engine instance that
     * reports successful initialization.
     */
    public boolean isTTSEnable() {
        if (!tts_test) {
            TTSBase tts = TTSBase.getInstance();
            return tts != null && tts.isInitSuccess();
        }
        return true;
    }

    public class MyWebChromeClient extends WebChromeClient {
    }

    public final class MyWebViewClient extends WebViewClient {
        private static final String UTF_8 = "utf-8";
        private static final String HTTP = "http";

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "onLoadResource: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished: " + url);
        }

        /**
         * Handles three cases: article.xsl is fetched here and rewritten, names from LocalFont are
         * served from the font directory, and everything else goes to default loading.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            Log.d(TAG, "-------- shouldInterceptRequest: " + url);

            final String fontFileName = request.getUrl().getLastPathSegment();
            Log.d(TAG, "-------- shouldInterceptRequest: " + fontFileName);

            // The stylesheet is read fully with caches off, and the font-face style is injected
            // into its head before it is returned as application/xsl. On any exception the error
            // is logged, the stream and connection are closed, and the request falls through to
            // default loading.
            if (url.endsWith("article.xsl")) {
                HttpURLConnection httpCon = null;
                InputStream is = null;
                try {
                    URL httpUrl = new URL(url);
                    URLConnection con = httpUrl.openConnection();
                    httpCon = (HttpURLConnection) con;
                    httpCon.setUseCaches(false);
                    byte[] buf = new byte[1024];
                    is = con.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int len = 0;
                    // Reads in 1024-byte blocks until read returns -1; only positive counts are
                    // written.
                    while (len != -1) {
                        len = is.read(buf);
                        if (len > 0) {
                            baos.write(buf, 0, len);
                        }
                    }
                    byte[] responseData = HTMLUtil.htmlByInjectingIntoHead(baos.toByteArray(), getInjectCustomFont());
                    return new WebResourceResponse("application/xsl", null, new ByteArrayInputStream(responseData));
                } catch (Exception e) {
                    Log.e(TAG, "FAIL: " + url + " -- " + e.getMessage(), e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpCon != null) {
                        httpCon.disconnect();
                    }
                }
            } else if (fontFileName != null && LocalFont.contains(fontFileName)) {
                // font interceptor
                {
                    // Serves the font from EpubBase's font directory, using the requested segment
                    // as the file name.
                    InputStream is;
                    // file based font
                    if (EpubBase.getInstance() != null && EpubBase.getInstance().getFontPath() != null) {
                        File localFile;
                        try {
                            localFile = new File(EpubBase.getInstance().getFontPath(), fontFileName);
                            is = new FileInputStream(localFile);
                        } catch (IOException e) {
                            Log.e(TAG, "local file fail!");
                            // A missing file or a missing font directory yields an empty response
                            // instead of falling through, so the request is never fetched from
                            // anywhere else.
                            return new WebResourceResponse(null, UTF_8, new ByteArrayInputStream("".getBytes()));
                        }
                    } else {
                        return new WebResourceResponse(null, UTF_8, new ByteArrayInputStream("".getBytes()));
                    }

                    // The open file stream is handed to WebView, which reads from it.
                    return new WebResourceResponse("application/octet-stream", UTF_8, is);
                }
            }
            Log.d(TAG, "RESOURCE FETCH ... " + url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("http://")) {
                return true;
            }
            return false;
        }

        /**
         * Runs on the UI thread. On API 19 and up it uses evaluateJavascript and logs the result.
         * Older versions wrap the script in a function and run it through a javascript: URL.
         */
        private void evaluateJavascript(final String script) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "WebView evaluateJavascript: " + script);
                    if (Build.VERSION.SDK_INT >= 19) {
                        Log.d(TAG, "WebView evaluateJavascript KitKat+ API");
                        WebViewEx.this.evaluateJavascript(script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "WebView evaluateJavascript RETURN: " + value);
                            }
                        });
                    } else {
                        Log.d(TAG, "WebView loadUrl() API");
                        loadUrl("javascript:var exec = function(){\n" + script + "\n}; exec();");
                    }
                }
            });

        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The gesture detector sees the event only when the selection toolbar is not hit and the TTS
     * toolbar is hidden. An ACTION_DOWN outside the selection toolbar hides it. Every event still
     * goes to WebView's own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, ev.toString());

        if (mTSToolbar.isShowing() && mTSToolbar.hitTest((int) ev.getRawX(), (int) ev.getRawY()))
            ;
        else if (!mTTSToolbar.isShowing())
            mGestureScanner.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //down click outside, hide the selection toolbar
            if (mTSToolbar != null && !mTSToolbar.hitTest((int) ev.getRawX(), (int) ev.getRawY())) {
                mTSToolbar.hide_();
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Both colors are placed inside single quotes in the script, so the strings are passed to the
     * page as-is.
     */
    public void setDayNight(String bgColor, String fontColor) {
        mTextSelectionSupport.loadJS(String.format("android.updateHtmlColor('%s', '%s');", bgColor, fontColor));
    }
}
