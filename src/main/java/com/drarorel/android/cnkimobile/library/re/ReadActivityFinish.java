/*
 * Carries which reader closed, CAJ as 1 or EPUB as 2, in iActivity.
 */
package com.drarorel.android.cnkimobile.library.re;

public class ReadActivityFinish {

    public static final int CAJ = 1;

    public static final int EPUB = 2;

    public int iActivity;

    public ReadActivityFinish(int activity) {
        iActivity = activity;
    }

}
