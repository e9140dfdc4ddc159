/*
 * Fluent request interface: each configuration method returns a Request, so code, permissions,
 * rationale and callback calls chain before start() runs the request; send() is the deprecated
 * equivalent.
 */
package core.permissionutils;

import android.support.annotation.NonNull;

public interface Request {

    /**
     * 请求码。
     */
    @NonNull
    Request requestCode(int requestCode);

    /**
     * 要请求的权限。
     */
    @NonNull
    Request permission(String... permissions);

    /**
     * 要请求的权限组。
     */
    @NonNull
    Request permission(String[]... permissions);

    /**
     * 请求时，被拒绝的提示哦。
     */
    @NonNull
    Request rationale(RationaleListener rationale);

    /**
     * 请求结果监听回调。
     */
   Request callback(Object listener);

    /**
     * 执行请求。
     */
    void start();

    /**
     * 执行请求。
     */
    @Deprecated
    void send();

}
