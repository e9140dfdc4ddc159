package core.permissionutils;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * <p>授权回调。</p>
 */
public interface PermissionListener {

    /**
     * 请求权限成功。
     *
     * @param requestCode 请求码。
     * @param grantPermissions 授予的哪些权限。
     */
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    /**
     * 请求权限失败。
     *
     * @param requestCode 请求码。
     * @param deniedPermissions 拒绝的哪些权限。
     */
    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);

}
