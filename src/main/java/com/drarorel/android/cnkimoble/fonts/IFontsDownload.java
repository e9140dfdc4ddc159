/*
 * Two font-fetch overloads, one given a url, the other a save directory and font name.
 */
package com.drarorel.android.cnkimoble.fonts;

import android.os.Handler;

/**
 * 下载阅读字体：完成或失败经 handler 以 tag 通知
 */
public interface IFontsDownload {
    void getFont(String url, Handler handler, int tag);

    void getFont(String saveDir, Handler handler, int tag, String fontName);
}
