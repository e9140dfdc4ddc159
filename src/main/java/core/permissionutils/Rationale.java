package core.permissionutils;

/**
 * 解释。
 */
public interface Rationale extends Cancelable {

    /**
     * 继续请求权限。
     */
    void resume();

}
