package com.drarorel.android.cnkimobile.library.re;

import android.content.Intent;

/**
 * EventBus event: the reading screen (request code 1) has returned to the library.
 */
public class ReadActivityFinish2 {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public ReadActivityFinish2(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
