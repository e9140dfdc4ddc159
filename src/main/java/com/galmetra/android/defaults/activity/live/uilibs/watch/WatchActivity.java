package com.galmetra.android.defaults.activity.live.uilibs.watch;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;

/**
 * 观看直播界面。Playing a live stream needs the streaming SDK, so this is a plain screen that its callers open.
 */
public class WatchActivity extends BaseAppCompatActivity {
}
