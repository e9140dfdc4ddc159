/*
 * Static helpers for loosely typed values, toasts, dp-to-pixel conversion, reflective bean-to-map
 * conversion, JSON output and saving bitmaps as JPEG files. The null2 converters for strings and
 * non-Number, non-Boolean input go through null2String, so the same inputs count as empty
 * everywhere and become "", 0 or false.
 */
package core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用工具：空值转换、提示、尺寸换算、图片保存
 */
public class CommonUtil {

    /**
     * null、空串、只含空白的字符串以及字符串 "null" 都算空
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Judged by the trimmed toString of any object, so a StringBuilder holding "null" also
        // counts as empty.
        String s = obj.toString().trim();
        return s.length() == 0 || "null".equals(s);
    }

    public static String null2String(Object obj) {
        return isNullOrEmpty(obj) ? "" : obj.toString().trim();
    }

    /**
     * 无法转换时为 0；"12.7" 取整为 12
     */
    public static int null2Int(Object obj) {
        // Numbers are converted directly, so a Double 12.7 becomes 12 without going through a
        // string.
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            // Parsing as a double lets "12.7" and "1e3" work. The cast truncates toward zero and,
            // by Java's narrowing rules, clamps values beyond the int range to its limits, while
            // "NaN" becomes 0. Empty input throws inside parseDouble and gives 0.
            return (int) Double.parseDouble(null2String(obj));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long null2Long(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        try {
            // Same parsing as null2Int, but over the long range.
            return (long) Double.parseDouble(null2String(obj));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 只有 Boolean.TRUE 或字符串 "true"（不分大小写）为真
     */
    public static boolean null2Boolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return "true".equalsIgnoreCase(null2String(obj));
    }

    public static void showToast(Context context, String msg) {
        // A null context or an empty message shows nothing instead of failing.
        if (context == null || isNullOrEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        // Uses the context that AppContext supplies, so it can be called without a local Context.
        showToast(AppContext.getContext(), msg);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 实体的非静态属性转为参数表，值为 null 的属性不放入
     */
    public static Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        if (obj == null) {
            return map;
        }
        // Walks from the object's class up to, but not including, Object, so inherited fields are
        // included.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // A subclass field is visited first, so it wins over a superclass field of the
                // same name.
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value != null) {
                        map.put(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static String ObjectToString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 取路径中最后一个分隔符之后的部分，如 ("http://a/b/c.jpg", "/") 得 "c.jpg"
     */
    public static String getPathName(String path, String separator) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf(separator);
        // With no separator the whole path is returned. The substring skips the full separator
        // length, so multi-character separators work.
        return index < 0 ? path : path.substring(index + separator.length());
    }

    /**
     * 存到缓存目录，返回文件路径；失败返回空串
     */
    public static String saveBitmap(Bitmap bitmap) {
        String dir = AppContext.getCacheDirPath();
        if (dir == null && AppContext.getContext() != null) {
            // When AppContext offers no cache path, the context's cache directory plus a separator
            // is used.
            dir = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator;
        }
        if (dir == null || bitmap == null) {
            return "";
        }
        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // use the same path.
        String path = dir + System.currentTimeMillis() + ".jpg";
        return saveBitmap(bitmap, path) ? path : "";
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || isNullOrEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes JPEG at quality 90, and the result is whatever compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
