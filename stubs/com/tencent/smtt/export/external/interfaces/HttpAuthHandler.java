/*
 * Stand-in for Tencent X5 (TBS) HttpAuthHandler (no registry serves the X5 SDK): answers an HTTP
 * authentication request of a page; here it wraps the system WebView's handler.
 */
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void proceed(String username, String password);

    void cancel();
}
