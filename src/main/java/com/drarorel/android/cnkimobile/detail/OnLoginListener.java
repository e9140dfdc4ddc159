package com.drarorel.android.cnkimobile.detail;

/**
 * Told the login status that LoginReceiver receives (0 when the broadcast carries none).
 */
public interface OnLoginListener {
    void onLoginListenr(int status);
}
