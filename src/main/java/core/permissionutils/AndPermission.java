/*
 * Static entry point for runtime permission requests. The with overloads each build a
 * DefaultRequest around a context, while the helpers check grant state and build the settings
 * dialog used when permissions are refused for good.
 */
package core.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * <p>运行时权限请求入口。</p>
 */
public class AndPermission {

    private AndPermission() {
    }

    public static Request with(@NonNull Activity activity) {
        return new DefaultRequest(activity);
    }

    public static Request with(@NonNull Fragment fragment) {
        // The fragment's host Activity is used, so rationale checks and the request page work as
        // they do for an Activity.
        return new DefaultRequest(fragment.getActivity());
    }

    public static Request with(@NonNull Context context) {
        return new DefaultRequest(context);
    }

    /**
     * 是否已有全部权限
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Any permission not granted makes the result false; with no permissions given the result
        // is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 被拒绝的权限中是否有勾了“不再询问”的（系统不再给出说明的机会）
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull Context context, @NonNull List<String> deniedPermissions) {
        // Rationale state can only be asked of an Activity, so any other context reports no
        // permanent denial.
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : deniedPermissions) {
            // For a permission refused in a request, no rationale being offered means the user
            // chose not to be asked again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(@NonNull Context context, int requestCode) {
        return new SettingDialog(context, requestCode);
    }
}
