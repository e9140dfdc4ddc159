package core.permissionutils;

/**
 * <p>跳系统设置页面，打开App的具体设置项。</p>
 */
public interface SettingService extends Cancelable {

    /**
     * 跳系统设置页面，打开App的具体设置项。
     */
    void execute();
}
