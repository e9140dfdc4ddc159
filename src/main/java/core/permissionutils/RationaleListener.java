package core.permissionutils;

/**
 * <p>当用户拒绝一次时，可以给用户提示信息。</p>
 */
public interface RationaleListener {

    /**
     * 当用户拒绝一次时，可以给用户提示信息。
     *
     * @param requestCode 请求码。
     * @param rationale   解释对象，如果继续请求{@link Rationale#resume()}，否则{@link Rationale#cancel()}。
     */
    void showRequestPermissionRationale(int requestCode, Rationale rationale);

}
