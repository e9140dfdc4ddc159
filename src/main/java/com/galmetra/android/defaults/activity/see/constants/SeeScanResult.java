/*
 * String status codes for a scan lookup: found, not found, or resource mismatch.
 */
package com.galmetra.android.defaults.activity.see.constants;

public class SeeScanResult {
    /**
     * 查找成功
     */
    public static final String SUCCESS = "SUCCESS";
    /**
     * 未找到
     */
    public static final String NO_FIND = "NO_FIND";
    /**
     * 资源不匹配
     */
    public static final String NO_MATCH = "NO_MATCH";
}
