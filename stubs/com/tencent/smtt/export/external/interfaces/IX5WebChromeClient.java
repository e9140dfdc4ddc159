/*
 * Stand-in for Tencent X5 (TBS) IX5WebChromeClient (no registry serves the X5 SDK): the callback a
 * page's full-screen view is closed through.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
