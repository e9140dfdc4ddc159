/*
 * Immutable pair of a thirdLogin flag and an integer tokenStatus, both fixed at construction and
 * exposed only through getters.
 */
package com.drarorel.android.cnkimobile.event;

public class ThirdLoginEvent {

    private boolean thirdLogin;
    private int tokenStatus;

    public ThirdLoginEvent(boolean thirdLogin, int tokenStatus) {
        this.thirdLogin = thirdLogin;
        this.tokenStatus = tokenStatus;
    }

    public int getTokenStatus() {
        return tokenStatus;
    }

    public boolean isThirdLogin() {
        return thirdLogin;
    }
}
