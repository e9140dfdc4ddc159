/*
 * Activity that only logs each lifecycle callback under the tag ActivitTest and otherwise keeps
 * the platform's default behaviour.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.drarorel.android.cnkimoble.util.MyLog;

public class ActivitTest extends Activity {
    private String TAG = "ActivitTest";
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.v(TAG, "onCreate");
    }

    protected void onStart() {
        super.onStart();
        MyLog.v(TAG, "onStart");
    }
    
    /**
     * Resume, pause, stop, restart and destroy log before calling super, while create and start
     * log after it.
     */
    protected void onResume() {
        MyLog.v(TAG, "onResume");
        super.onResume();
    }
    
    protected void onPause() {
        MyLog.v(TAG, "onPause");
        super.onPause();
    }
    
    protected void onStop() {
        MyLog.v(TAG, "onStop");
        super.onStop();
    }

    protected void onRestart() {
        MyLog.v(TAG, "onRestart");
        super.onRestart();
    }

    protected void onDestroy() {
        MyLog.v(TAG, "onDestroy");
        super.onDestroy();
    }
    
    /**
     * Key events go straight to Activity's default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
