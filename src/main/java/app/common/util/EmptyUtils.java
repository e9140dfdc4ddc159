/*
 * Reports whether a value holds nothing: null, a zero-length String or array, or an empty
 * collection, map or Android sparse array. The checks run in order and the first match returns
 * true; any other value is non-empty, and isNotEmpty returns the opposite.
 */
package app.common.util;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    /**
     * Throwing here means even reflective construction gets no instance; every member is static.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Only String is treated as text. A whitespace string such as " " has length 1 and is not
        // empty, and an empty StringBuilder falls through to false.
        if (obj instanceof String && obj.toString().length() == 0) {
            return true;
        }
        // Array.getLength also handles primitive arrays, so new int[0] counts as empty.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        // SparseLongArray only exists from API 18, so older platforms skip this check and never
        // touch the class.
        if (Build.VERSION.SDK_INT >= 18) {
            if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断对象是否非空
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }


}
