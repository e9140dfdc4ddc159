package retrofit2.logging;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ================================================
 * 展示 {@link Level} 的用法
    <p>
        1、NONE,        不打印任何信息 <br>
        2、REQUEST,     打印请求信息 <br>
        3、RESPONSE,    打印响应信息 <br>
        4、ALL,         打印全部信息 <br>
 
 * ================================================
 */

@Retention(RetentionPolicy.SOURCE)
public @interface Level {
    /**
     * 并不打印任何信息
     */
    int NONE = 0x1;
    /**
     * 只打印请求信息
     */
    int REQUEST = 0x2;
    /**
     * 只打印响应信息
     */
    int RESPONSE = 0x3;
    /**
     * 打印所有信息
     */
    int ALL = 0x4;
}
