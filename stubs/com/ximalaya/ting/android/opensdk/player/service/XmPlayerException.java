/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    public XmPlayerException(String message) {
        super(message);
    }
}
