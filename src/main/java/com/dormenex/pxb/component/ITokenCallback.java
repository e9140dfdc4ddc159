/*
 * Passes a newly obtained token string to the implementer.
 */
package com.dormenex.pxb.component;

public interface ITokenCallback {
    void onAuth(String newToken);
}
