/*
 * Pairs a user token with a code, as two package-private strings with public getters and setters
 * and no other logic.
 */
package com.drarorel.android.cnkimoble.bean;

public class DeletCrectorBean {
    String usertoken;
    String code;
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
