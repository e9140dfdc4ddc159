/*
 * Checks that a string, once trimmed, is eleven digits starting with 1 and then 3 to 9; null
 * fails.
 */
package core.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

    /* 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
