/*
 * Small static helpers for chat messages: file names from picture URLs, text measurement on a
 * TextView's paint, and dp to pixel conversion.
 */
package com.drarorel.android.cnkimoble.message;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import java.util.List;

public class MessageUtil {
    /**
     * Turns path-like names into a single file name, so "a\b.png" becomes "a-b.png". A null name
     * throws.
     */
    public static String getFormatPicName(String picName) {
        return picName.replace("\\", "-");
    }

    /**
     * Returns the widest tight text bounds among the strings using the view's current paint, or 0
     * for a null or empty list.
     */
    public static int getMaxWidth(TextView tv, List<String> strs) {
        if (strs == null || strs.size() == 0) {
            return 0;
        }
        int maxWidth = 0;
        Rect rect = new Rect();
        Paint textPaint = tv.getPaint();
        for (int i = 0; i < strs.size(); i++) {
            String item = strs.get(i);
            textPaint.getTextBounds(item, 0, item.length(), rect);
            if (maxWidth < rect.width()) {
                maxWidth = rect.width();
            }
        }
        return maxWidth;
    }

    /**
     * Returns {width, height} of the sample's tight bounds, which can be smaller than the line
     * height the view uses.
     */
    public static int[] getTextSize(TextView tv, String sampleContent) {
        Rect rect = new Rect();
        Paint textPaint = tv.getPaint();
        textPaint.getTextBounds(sampleContent, 0, sampleContent.length(), rect);
        int width = rect.width();
        int height = rect.height();

        int[] textSize = {width, height};
        return textSize;
    }

    /**
     * Keeps everything after the first "=", so "get?name=x.png" gives "x.png" and "a=b=c" gives
     * "b=c". Without "=" it returns null.
     */
    public static String parsePicName(String url) {
        String strUrl;
        int index = url.indexOf("=");
        if (index != -1) {
            strUrl = url.substring(index + 1);
        } else {
            strUrl = null;
        }
        return strUrl;
    }

    /**
     * Rounds to the nearest pixel: 140 dp at density 1.5 is 210.5, which becomes 210.
     */
    public static int dp2Px(int dpValue) {
        return ((int) (dpValue * ScreenInfomationLoader.getInstance().getDensity() + 0.5f));
    }
}
