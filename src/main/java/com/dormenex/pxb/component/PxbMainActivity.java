/*
 * Main tab screen that records which entry point opened it, closes itself when a child started
 * with REQUEST_CODE_1 succeeds, and hands the back press to the host's logout callback when one is
 * registered.
 */
package com.dormenex.pxb.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

public class PxbMainActivity extends PxbTabActivity {

    /**
     * Entry point code read from INTENT_KEY_FROM; it is FROM_LAUNCH when the extra is missing.
     */
    private int from;

    public static void startActivity(Context context, int from) {
        Intent intent = new Intent(context, PxbMainActivity.class);
        intent.putExtra(Constants.INTENT_KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_main);
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra(Constants.INTENT_KEY_FROM, Constants.FROM_LAUNCH);
        }
    }

    public int getFrom() {
        return from;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A player or other child screen started with REQUEST_CODE_1 that returns RESULT_OK also
        // closes this screen.
        if (requestCode == Constants.REQUEST_CODE_1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 如果启动方提供了回退回调，则触发回调处理，否则默认处理。
        ILogoutCallback callback = PxbServiceFactory.getsLogoutCallback();
        if (callback != null) {
            // The host gets this activity and the entry point code, and decides on the exit
            // itself; the default back handling is skipped.
            callback.onExitApp(this, from);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setStatusBar() {
    }
}
