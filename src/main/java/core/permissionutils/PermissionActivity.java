/*
 * Short-lived Activity that asks the system for the permissions in its intent, passes the result
 * to whichever listener was registered last through the static slot, and then finishes. Only one
 * request can be pending, since a new registration replaces the old listener.
 */
package core.permissionutils;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <p>透明的请求页：向系统请求权限，把结果交给发起请求的 {@link DefaultRequest}，然后关闭。</p>
 */
public final class PermissionActivity extends Activity {

    static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";

    interface RequestListener {
        void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    private static RequestListener sRequestListener;

    static void setRequestListener(RequestListener requestListener) {
        sRequestListener = requestListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        // Runtime requests exist only from API 23 (Android 6.0). Below that, or with no
        // permissions, the Activity closes without asking.
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        // The fixed request code does not matter, since the result is routed through the static
        // listener.
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        RequestListener listener = sRequestListener;
        // Cleared before the callback so the same listener is not notified again by a later
        // result.
        sRequestListener = null;
        if (listener != null) {
            listener.onRequestPermissionsResult(permissions, grantResults);
        }
        finish();
    }
}
