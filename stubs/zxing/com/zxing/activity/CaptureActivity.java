/*
 * Stand-in for the QR scanner screen of the zxing.com.zxing library (no registry serves it; the
 * decoder, com.google.zxing core, is in the pom). The camera is a device and is not rebuilt: the
 * screen opens and, with nothing scanned, goes back with RESULT_CANCELED (a scan would answer
 * RESULT_OK with the text under "result", as the callers read it).
 */
package zxing.com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

}
