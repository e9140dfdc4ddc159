package com.galmetra.android.defaults.activity.dis.ui;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;

/**
 * 同事圈界面。Its callers only open it.
 */
public class DisWorkmateCircleActivity extends BaseAppCompatActivity {
}
