/*
 * Holds a user token and a code in private fields with plain getters and setters, and has no other
 * behavior.
 */
package com.drarorel.android.cnkimoble.bean;

public class FocusCreatorBean {
    private String usertoken;
    private String code;

    public String getCode( ) {
        return code;
    }
    public String getUsertoken( ) {
        return usertoken;
    }

    public void setCode( String code ) {
        this.code = code;
    }
    public void setUsertoken( String usertoken ) {
        this.usertoken = usertoken;
    }
}
