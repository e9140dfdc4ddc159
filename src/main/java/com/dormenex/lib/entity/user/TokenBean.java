/*
 * Holds the single token string read from the login answer.
 */
package com.dormenex.lib.entity.user;

/**
 * The login token.
 */
public class TokenBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
