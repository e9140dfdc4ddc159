/*
 * Loads a fixed page with one contenteditable div and exposes this object to it under the name RE.
 * Java commands go through exec, which runs them at once after the page has loaded and otherwise
 * queues them in pending until onPageFinished. Values are escaped in two layers: escape for HTML
 * text and attributes, quote for JavaScript string literals.
 */
package com.elretec.topic.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 话题的富文本编辑器：WebView 里一个可编辑的区域，内容以 HTML 读写。
 * 页面里的改动经 JS 回调记到 mContents，getHtml 读它；插入图片、链接、待办都在光标处插入 HTML。
 */
public class RichEditor extends WebView {
    /**
     * The :empty:before rule shows the placeholder attribute only while the div is empty. sync
     * sends innerHTML on each input event; ins focuses the div, inserts at the caret and then
     * calls sync directly.
     */
    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>#editor:empty:before{content:attr(placeholder);color:#999}img{max-width:100%}</style></head>"
            + "<body style=\"margin:0\"><div id=\"editor\" contenteditable=\"true\" style=\"min-height:100%\"></div><script>"
            + "var e=document.getElementById('editor');"
            + "function sync(){RE.onTextChange(e.innerHTML);}"
            + "e.addEventListener('input',sync);"
            + "function ins(h){e.focus();document.execCommand('insertHTML',false,h);sync();}"
            + "</script></body></html>";

    private String mContents = "";
    private boolean isReady = false;
    private final StringBuilder pending = new StringBuilder();

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page reaches onTextChange as RE.onTextChange; bridge calls arrive on a WebView
        // background thread, not the UI thread.
        addJavascriptInterface(this, "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = true;
                if (pending.length() > 0) {
                    // exec joined the queued commands with ';', so they run as one script in the
                    // order they were issued.
                    evaluateJavascript(pending.toString(), null);
                    pending.setLength(0);
                }
            }
        });
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "UTF-8", null);
    }

    @JavascriptInterface
    public void onTextChange(String html) {
        // Only page input and ins update this field; it is the copy getHtml returns.
        mContents = html;
    }

    private void exec(String js) {
        if (isReady) {
            evaluateJavascript(js, null);
        } else {
            pending.append(js).append(';');
        }
    }

    /** 把文字作为 JS 字符串字面量 */
    private static String quote(String s) {
        // Backslashes are doubled first so the escapes added afterwards are not doubled again. For
        // it's the result is 'it\'s'.
        return "'" + (s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
                .replace("\r", "").replace("<", "\\x3c")) + "'";
    }

    public void setHtml(String html) {
        // Set here directly because assigning innerHTML from script fires no input event, so sync
        // would not report the change.
        mContents = html == null ? "" : html;
        exec("e.innerHTML=" + quote(mContents));
    }

    public String getHtml() {
        return mContents;
    }

    public void setEditorFontSize(int px) {
        exec("e.style.fontSize='" + px + "px'");
    }

    public void setPlaceholder(String placeholder) {
        exec("e.setAttribute('placeholder'," + quote(placeholder) + ")");
    }

    public void focusEditor() {
        requestFocus();
        exec("e.focus()");
    }

    public void insertImage(String url, String width, String height, String alt) {
        String html = "<img src=\"" + escape(url) + "\" alt=\"" + escape(alt) + "\""
                + (width == null || width.isEmpty() ? "" : " width=\"" + escape(width) + "\"")
                + (height == null || height.isEmpty() ? "" : " height=\"" + escape(height) + "\"") + ">";
        insertHtml(html);
    }

    public void insertLink(String href, String title) {
        insertHtml("<a href=\"" + escape(href) + "\">" + escape(title) + "</a>");
    }

    /** 插入一个待办勾选框 */
    public void insertTodo() {
        insertHtml("<input type=\"checkbox\">&nbsp;");
    }

    private void insertHtml(String html) {
        exec("ins(" + quote(html) + ")");
    }

    private static String escape(String s) {
        // & is replaced first so the entities from the later replacements are not escaped again:
        // a"b<c becomes a&quot;b&lt;c.
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
