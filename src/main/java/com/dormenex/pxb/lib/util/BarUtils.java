/*
 * Colours the status bar on API 21 and up, and does nothing on older versions. It can make the bar
 * a solid colour, or draw black at a given alpha over content that extends under the bar. In the
 * second case one view is padded down by the bar's height so it stays below it.
 */
package com.dormenex.pxb.lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring.
 */
public class BarUtils {

    private BarUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * A solid status bar of the given colour.
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with the translucent flag cleared and the
            // system-bar-background flag set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * A transparent status bar over the content; the view below it is moved down by the bar's
     * height.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        // An alpha of 0 makes the bar fully transparent.
        setTranslucentForImageView(activity, 0, needOffsetView);
    }

    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets steady as the bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        // The tag marks a view that is already padded, so repeat calls don't add the bar height
        // twice; a view that already carries any tag is never padded.
        if (needOffsetView != null && needOffsetView.getTag() == null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Without the system dimension the offset is 0, yet the tag is still set.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + height,
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
            needOffsetView.setTag(true);
        }
    }
}
