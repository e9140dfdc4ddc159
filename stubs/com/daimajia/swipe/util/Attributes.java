/*
 * Stand-in for com.daimajia.swipe.util.Attributes (AndroidSwipeLayout, not served by any registry):
 * whether one or several rows of a swipe adapter may be open at a time.
 */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
