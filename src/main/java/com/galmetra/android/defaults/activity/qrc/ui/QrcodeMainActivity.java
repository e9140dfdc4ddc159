package com.galmetra.android.defaults.activity.qrc.ui;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;

/**
 * 扫一扫界面 (extra "enter_from": HOME, TAM_SIGN...). Its callers only open it; scanning needs the camera, so this is a plain screen.
 */
public class QrcodeMainActivity extends BaseAppCompatActivity {
}
