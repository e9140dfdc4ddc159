package core.permissionutils;

/**
 * 取消handler。
 */
public interface Cancelable {

    /**
     * 当用户拒绝授权时，停止请求权限。
     */
    void cancel();

}
