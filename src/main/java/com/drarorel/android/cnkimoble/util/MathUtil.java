/*
 * Number-to-text helpers: fixed decimal formatting that cuts off digits rather than rounding, and
 * lenient integer parsing that falls back to 0.
 */
package com.drarorel.android.cnkimoble.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class MathUtil {

    /**
     * 保留float小数点几位
     *
     * @param value       目标数
     * @param demicalNum  保留小数位
     */
    public static String keepDecimal(float value, int demicalNum) {
        if (demicalNum < 0) {
            demicalNum = 2;
        }
        String stringValue = "" + value;
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return stringValue;
        }
        // Plain notation removes Float.toString's exponent form before digits are counted, so
        // "1.0E-5" becomes "0.000010".
        stringValue = new BigDecimal(stringValue).toPlainString();
        if (stringValue.indexOf('.') < 0) {
            stringValue = stringValue + ".0";
        }
        int index = stringValue.lastIndexOf(".");

        // Zero places keeps only the integer part, cut toward zero: -2.9f gives "-2".
        if (demicalNum == 0) {
            stringValue = stringValue.substring(0, index);
        } else {
            int length = stringValue.length() - 1;
            int currentDecimalNum = length - index;

            // Digits are padded or cut off, never rounded: 2.5f with 3 places becomes "2.500", and
            // 3.14159f with 2 places becomes "3.14".
            if (currentDecimalNum < demicalNum) {
                for (int i = 0; i < demicalNum - currentDecimalNum; i++) {
                    stringValue = stringValue + "0";
                }
            } else {
                stringValue = stringValue.substring(0, index + demicalNum + 1);
            }
        }

        return stringValue;
    }

    /**
     * 将文本转为整数。
     * @param valueStr 数字文本
     * @return 该文本对应的整数；转化失败返回0
     */
    public static int getIntValue(String valueStr) {
        int result = 0;

        if (!TextUtils.isEmpty(valueStr)) {
            try {
                // Surrounding whitespace, a decimal point, or a value beyond int range such as
                // "3000000000" makes parseInt throw, which leaves 0.
                result = Integer.parseInt(valueStr);
            } catch (Exception e) {

            }
        }

        return result;
    }
}
