/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.weixin, which no registry
 * serves). With no WeChat to return from, it has nothing to hand on and closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
