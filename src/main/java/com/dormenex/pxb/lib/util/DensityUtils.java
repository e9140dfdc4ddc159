/*
 * Turns dimension resources and dp values into whole pixels.
 */
package com.dormenex.pxb.lib.util;

import android.content.Context;
import android.support.annotation.DimenRes;

public class DensityUtils {

    private DensityUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static int getDimensionPixelSize(Context context, @DimenRes int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimension(Context context, @DimenRes int resId) {
        // getDimension is truncated here, while getDimensionPixelSize rounds and keeps a nonzero
        // size at least 1 pixel.
        return (int) context.getResources().getDimension(resId);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
