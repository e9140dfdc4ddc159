package com.galmetra.android.defaults.activity.nc.ui;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;

/**
 * 通知中心界面。Its callers only open it; the notice counts come from NcService.
 */
public class NoticeCenterActivity extends BaseAppCompatActivity {
}
