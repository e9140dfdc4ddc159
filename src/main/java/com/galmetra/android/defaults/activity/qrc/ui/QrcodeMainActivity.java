package com.galmetra.android.defaults.activity.qrc.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.qrc.util.QrcResultDispenseCenter;
import com.galmetra.android.mc.character.StringUtils;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * 扫一扫界面 (extra "enter_from": HOME, TAM_SIGN, TAM_WALL; TAM_WALL also "activityId"): opens the
 * scanner (CaptureActivity) and hands the text it scanned to QrcResultDispenseCenter, which opens
 * what the code names (or, for the wall, answers the chat) and finishes this page; a cancelled scan
 * closes it.
 */
public class QrcodeMainActivity extends BaseAppCompatActivity {

    private static final int SCAN_REQUEST_CODE = 0x101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN_REQUEST_CODE) {
            return;
        }
        String result = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("result") : null;
        if (StringUtils.isBlank(result)) {
            finish();
            return;
        }
        String enterFrom = getIntent().getStringExtra("enter_from");
        String activityId = getIntent().getStringExtra("activityId");
        if (activityId != null) {
            // 上墙：活动id随扫码结果传入（onwall 的 resourceId）
            QrcResultDispenseCenter.dispenseResult(enterFrom, this, result, activityId);
        } else {
            QrcResultDispenseCenter.dispenseResult(enterFrom, this, result);
        }
    }
}
