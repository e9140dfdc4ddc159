package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: a sign-in finished (or the user signed out).
 */
public class LoginEvent {
    private final boolean mLogin;

    public LoginEvent(boolean login) {
        mLogin = login;
    }

    public boolean isLogin() {
        return mLogin;
    }
}
