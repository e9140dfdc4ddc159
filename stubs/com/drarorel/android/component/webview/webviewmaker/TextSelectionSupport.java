/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component.webview.webviewmaker;

import android.app.Activity;
import android.graphics.Rect;
import android.webkit.WebView;

/**
 * The text selection and paragraph script of the reading page. The page script is not part of
 * this build, so there are no selection handles and no paragraphs: asking for a paragraph ends the
 * enumeration at once.
 */
public class TextSelectionSupport {

    public enum HandleType {
        START, END, UNKNOWN
    }

    public interface SelectionListener {
        void startSelection();

        void selectionChanged(String text, Rect rect);

        void endSelection();

        void getParaResult(String para, String paraCFI);

        void endEnumPara();
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private SelectionListener mListener;
    private String mUrl;

    private TextSelectionSupport(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public static TextSelectionSupport support(Activity activity, WebView webView) {
        return new TextSelectionSupport(activity, webView);
    }

    public void setSelectionListener(SelectionListener listener) {
        mListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void loadJS(String js) {
        mWebView.loadUrl("javascript:" + js);
    }

    public HandleType hitSelectionHandle(int x, int y) {
        return HandleType.UNKNOWN;
    }

    public void clearSelection() {
        loadJS("window.getSelection().removeAllRanges();");
        if (mListener != null) {
            mListener.endSelection();
        }
    }

    public void getFirstParagraph(String cfi) {
        if (mListener != null) {
            mListener.endEnumPara();
        }
    }

    public void getNextParagraph() {
        if (mListener != null) {
            mListener.endEnumPara();
        }
    }

    public void setMarkPara(String cfi) {
    }

    public void clearTTS() {
    }
}
