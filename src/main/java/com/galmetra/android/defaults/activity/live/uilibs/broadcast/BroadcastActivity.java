package com.galmetra.android.defaults.activity.live.uilibs.broadcast;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;

/**
 * 发起直播界面。Broadcasting needs the camera and the streaming SDK, so this is a plain screen that its callers open.
 */
public class BroadcastActivity extends BaseAppCompatActivity {
}
