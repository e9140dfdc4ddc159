package com.drarorel.android.cnkimobile.event;

import android.app.Activity;
import android.content.Intent;

/**
 * EventBus event: a scan screen returned its result to the activity that started it.
 */
public class ScanEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;
    public Activity mActivity;

    public ScanEvent(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.mActivity = activity;
    }
}
