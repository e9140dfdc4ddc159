/*
 * Converts dp to pixels by screen density; adding 0.5 rounds, so 3 dp at 1.5 gives 5 px.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DimenUtils {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
